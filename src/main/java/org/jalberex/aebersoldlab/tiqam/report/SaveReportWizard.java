/*
 * Runs the report save as a wizard: its one page fills a SaveCriteria, and Finish hands that
 * criteria to ReportManager inside a forked, cancellable progress operation. It then shows either
 * the list of saved files or an error dialog.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.tiqam.Activator;

class SaveReportWizard extends Wizard {
    private static final Logger log = Logger.getLogger(SaveReportWizard.class);

    private final SaveCriteria criteria = new SaveCriteria();

    /**
     * Written by the background save and read on the UI thread after run returns.
     */
    private List<File> savedFiles;

    SaveReportWizard() {
        setWindowTitle("Save Report");
        setNeedsProgressMonitor(true);
    }

    public void addPages() {
        addPage(new SaveReportPage(criteria));
    }

    public boolean needsPreviousAndNextButtons() {
        return false;
    }

    /**
     * Returns false only when saving throws, which keeps the dialog open. Success, an empty result
     * and a cancel all close it.
     */
    public boolean performFinish() {
        try {
            getContainer().run(true, true, new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        savedFiles = ReportManager.saveCurrentReport(criteria, monitor);
                    } catch (IOException ex) {
                        // IRunnableWithProgress may throw only InvocationTargetException or
                        // InterruptedException, so the IOException is wrapped here and unwrapped
                        // below for the error dialog.
                        throw new InvocationTargetException(ex, "Error saving report");
                    }
                }
            });
            if (!savedFiles.isEmpty()) {
                StringBuilder msg = new StringBuilder("Saved files:");
                for (File file : savedFiles) {
                    msg.append("\n").append(file.getAbsolutePath());
                }
                Dialogs.info(getShell(), "Save Sucessful", msg.toString());
                return true;
            } else {
                Dialogs.info(getShell(), "No Files Saved", "No files were saved");
            }
        } catch (InvocationTargetException ex) {
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Activator.errorDialog(getShell(), "Save Error", "Error saving report: " + ReportManager.getCurrentReport().getName(), t);
            return false;
        } catch (InterruptedException ex) {
            // Interruption is only logged; control falls through to return true and the wizard
            // closes.
            log.debug("Save interrupted", ex);
        }
        return true;
    }
}
