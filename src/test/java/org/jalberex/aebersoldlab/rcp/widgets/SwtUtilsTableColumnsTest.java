/*
 * Exercises SwtUtils on live widgets. One test adds columns to a prepared TableViewer, removes
 * one, and reads the cells back through the viewer's table label provider. The other parses an
 * integer from a Text field. Both tests build their widgets under a throwaway shell that the
 * finally block disposes.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import java.util.Collections;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.widgets.table.StaticTableWidgetColumn;
import org.junit.Assert;
import org.junit.Test;

/** A column added after prepareTableViewer (e.g. a peptide annotation) shows its text. Needs a display. */
public class SwtUtilsTableColumnsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void testAddedColumnShowsTextAndRemovedColumnGoes() {
        Display display = TestDisplay.get();
        Shell shell = new Shell(display);
        try {
            TableViewer viewer = new TableViewer(shell);
            StaticTableWidgetColumn<String> name = new StaticTableWidgetColumn<String>("Name", SWT.LEFT, 50, String.class, null, "n");
            SwtUtils.prepareTableViewer(viewer, new StaticTableWidgetColumn[] { name }, name);
            StaticTableWidgetColumn<String> score = new StaticTableWidgetColumn<String>("score", SWT.LEFT, 50, String.class, null, "0.85");
            SwtUtils.addTableColumn(viewer, score);
            StaticTableWidgetColumn<String> other = new StaticTableWidgetColumn<String>("other", SWT.LEFT, 50, String.class, null, "x");
            SwtUtils.addTableColumn(viewer, other);
            ITableLabelProvider labels = (ITableLabelProvider) viewer.getLabelProvider();
            // Index 1 is the first added column. The test expects each StaticTableWidgetColumn
            // here to yield its fixed text whatever the element, so "PEPTIDE" only stands in as a
            // row.
            Assert.assertEquals("0.85", labels.getColumnText("PEPTIDE", 1));

            // Removing score leaves name and other. The label provider fetched before the removal
            // must now map index 1 to other, so "x" is expected.
            SwtUtils.removeTableColumns(viewer, Collections.singletonMap("score", score), name);
            Assert.assertEquals(2, viewer.getTable().getColumnCount());
            Assert.assertEquals("x", labels.getColumnText("PEPTIDE", 1));
        } finally {
            shell.dispose();
        }
    }

    @Test
    public void testIntegerWithSurroundingBlanks() {
        Display display = TestDisplay.get();
        Shell shell = new Shell(display);
        try {
            Text text = new Text(shell, SWT.BORDER);
            text.setText(" 7 ");
            // The blanks around 7 must not stop the parse.
            Assert.assertEquals(Integer.valueOf(7), SwtUtils.getInteger(text));
        } finally {
            shell.dispose();
        }
    }
}
