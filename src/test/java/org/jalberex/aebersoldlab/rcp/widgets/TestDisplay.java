package org.jalberex.aebersoldlab.rcp.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.Assume;

/** For tests that open SWT widgets: the display (the test is skipped without one) and the widgets under a parent. */
public final class TestDisplay {

    public static Display get() {
        try {
            return Display.getDefault();
        } catch (SWTError | UnsatisfiedLinkError ex) {
            Assume.assumeNoException(ex);
            return null;
        }
    }

    /** The widgets of a type under a parent, in order; with a text, those showing it (a combo: as an item). */
    public static <T extends Control> List<T> find(Composite parent, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c) && (text == null
                    || (c instanceof Button && text.equals(((Button) c).getText()))
                    || (c instanceof Combo && Arrays.asList(((Combo) c).getItems()).contains(text)))) {
                found.add(type.cast(c));
            }
            if (c instanceof Composite) {
                found.addAll(find((Composite) c, type, text));
            }
        }
        return found;
    }

    private TestDisplay() {
    }
}
