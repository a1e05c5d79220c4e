/*
 * Checks that a ColorFactory built from one RGB keeps giving out a usable color while the shells
 * that own it come and go. Two shells take the color, the first is disposed, and a third shell
 * must still get a color that is not disposed.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assert;
import org.junit.Test;

/** Needs a display (e.g. xvfb-run); skipped without one. */
public class ColorFactoryTest {
    @Test
    public void testColorSurvivesDisposalOfOneOwner() {
        Display display = TestDisplay.get();
        ColorFactory factory = new ColorFactory(new RGB(12, 34, 56));
        Shell first = new Shell(display);
        Shell second = new Shell(display);
        try {
            Assert.assertNotNull(factory.createColor(first));
            Assert.assertNotNull(factory.createColor(second));
            // Disposing one owner while the second shell still holds the color is the case under
            // test.
            first.dispose();
            Shell third = new Shell(display);
            Assert.assertNotNull(factory.createColor(third));
            Assert.assertFalse(factory.createColor(third).isDisposed());
            third.dispose();
        } finally {
            second.dispose();
        }
    }
}
