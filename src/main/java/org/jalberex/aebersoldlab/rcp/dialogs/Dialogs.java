/*
 * Static helpers that show error, information and question dialogs, each run through
 * Display.syncExec, so a caller on any thread waits until the user closes the dialog. When no
 * shell is passed, the display's active shell becomes the parent. The error variants that take a
 * Throwable first log it. They then turn its stack trace into child statuses of a MultiStatus, so
 * ErrorDialog can show the trace under its details.
 */
package org.jalberex.aebersoldlab.rcp.dialogs;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jalberex.aebersoldlab.rcp.Activator;
import org.osgi.framework.Bundle;

/**
 * Static helpers for the standard message dialogs. Every dialog opens on the display thread,
 * so they may be called from a forked runnable too.
 */
public final class Dialogs {
    private static final Logger log = Logger.getLogger(Dialogs.class);

    private Dialogs() {
    }

    public static void error(final Shell shell, final String title, final String msg) {
        syncExec(new Runnable() {
            public void run() {
                MessageDialog.openError(shell(shell), title, msg);
            }
        });
    }

    public static void error(Shell shell, String title, String msg, Throwable t) {
        error(shell, title, msg, t, null);
    }

    public static void error(String title, String msg, Throwable t) {
        error(null, title, msg, t, null);
    }

    public static void error(String title, String msg, Throwable t, Bundle bundle) {
        error(null, title, msg, t, bundle);
    }

    public static void error(final Shell shell, final String title, final String msg, final Throwable t, Bundle bundle) {
        // Logged before anything else, including when t is null.
        log.error(msg, t);
        if (t == null) {
            error(shell, title, msg);
            return;
        }
        // The status carries the given bundle's symbolic name, or this plug-in's id when no bundle
        // is given.
        final String pluginId = bundle == null ? Activator.PLUGIN_ID : bundle.getSymbolicName();
        final MultiStatus status = new MultiStatus(pluginId, IStatus.ERROR, String.valueOf(t), t);
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        // Adds one child status per trace line, with each tab turned into four spaces for the
        // details list; the optional carriage return in the pattern handles both line-ending
        // styles.
        for (String line : trace.toString().split("\\r?\\n")) {
            status.add(new Status(IStatus.ERROR, pluginId, line.replace("\t", "    ")));
        }
        syncExec(new Runnable() {
            public void run() {
                ErrorDialog.openError(shell(shell), title, msg, status);
            }
        });
    }

    public static void info(final Shell shell, final String title, final String msg) {
        syncExec(new Runnable() {
            public void run() {
                MessageDialog.openInformation(shell(shell), title, msg);
            }
        });
    }

    public static boolean okCancel(final Shell shell, final String title, final String msg) {
        // The array carries the answer out of the runnable, because syncExec returns nothing and
        // an inner class can only change the contents of a captured final variable.
        final boolean[] result = new boolean[1];
        syncExec(new Runnable() {
            public void run() {
                result[0] = MessageDialog.openConfirm(shell(shell), title, msg);
            }
        });
        return result[0];
    }

    /**
     * @return <code>SWT.YES</code>, <code>SWT.NO</code> or <code>SWT.CANCEL</code>
     */
    public static int yesNo(final Shell shell, final String title, final String msg) {
        final int[] result = new int[1];
        syncExec(new Runnable() {
            public void run() {
                MessageBox box = new MessageBox(shell(shell), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
                box.setText(title);
                box.setMessage(msg);
                result[0] = box.open();
            }
        });
        return result[0];
    }

    private static Shell shell(Shell shell) {
        // getActiveShell may return null when no application window has focus.
        return shell != null ? shell : Display.getDefault().getActiveShell();
    }

    private static void syncExec(Runnable r) {
        // Display.getDefault creates a display when none exists yet, and when called on the UI
        // thread, syncExec runs the runnable at once.
        Display.getDefault().syncExec(r);
    }
}
