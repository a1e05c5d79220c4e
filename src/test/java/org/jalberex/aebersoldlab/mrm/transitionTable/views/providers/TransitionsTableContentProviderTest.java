/*
 * Checks the transition table's content provider against a fixed set of rows: sorting by every
 * column it declares, deleting a row by index, and exporting chosen columns to CSV through
 * ExportHandler. Before each test, setUp builds a fresh provider holding rows B, empty, A, C in
 * that order, so every test starts from the same unsorted list. proteins() reads the current
 * displayed order back through getElements.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ExportHandler;
import org.junit.Before;
import org.junit.Test;

/** Sorting, deleting and exporting the rows of a result table. */
public class TransitionsTableContentProviderTest {

    private TransitionsTableContentProvider provider;
    private List<String> columns;

    /**
     * Builds one row with every displayed field set. Any argument may be null, which is how the
     * second row in setUp is empty in every column.
     */
    private static TransitionTableRow row(String protein, String pep, Float q1, Float q3, Integer z1, Integer z3,
            String label, Float p, Integer nObs, String modPep, String url) {
        TransitionTableRow r = new TransitionTableRow();
        r.setProteinName(protein);
        r.setPeptideSequence(pep);
        r.setQ1(q1);
        r.setQ3(q3);
        r.setZ1(z1);
        r.setZ3(z3);
        r.setQ3Label(label);
        r.setBestProbability(p);
        r.setNObservations(nObs);
        r.setModifiedPeptideSequence(modPep);
        r.setSpectrumURL(url);
        return r;
    }

    @Before
    public void setUp() {
        provider = new TransitionsTableContentProvider();
        // The column names come from the provider itself, so the sort test covers exactly the
        // columns the provider declares.
        columns = provider.getColumnNames(); // as the view does when it builds its columns
        provider.setObjList(new ArrayList<TransitionTableRow>(Arrays.asList(
                row("B", "BB", 2f, 2f, 2, 2, "y2", 0.2f, 2, "BB", "u2"),
                row(null, null, null, null, null, null, null, null, null, null, null),
                row("A", "AA", 1f, 1f, 1, 1, "y1", 0.1f, 1, "AA", "u1"),
                row("C", "CC", 3f, 3f, 3, 3, "y3", 0.3f, 3, "CC", "u3"))));
    }

    private String proteins() {
        StringBuilder sb = new StringBuilder();
        // getElements is given the provider as its input. Its array is the order the table shows.
        for (Object r : provider.getElements(provider)) {
            sb.append(((TransitionTableRow) r).getProteinName()).append(' ');
        }
        // A null protein name is appended as "null" by StringBuilder. trim removes only the
        // trailing space.
        return sb.toString().trim();
    }

    @Test
    public void everyColumnSortsForwardAndBackWithEmptyCellsLast() {
        // rows A < B < C in every column; the fourth row is empty in every column
        for (String c : columns) {
            provider.sortByColumn(c, "forward");
            // The column name is the assertion message, so a failure names the column that sorted
            // wrongly.
            assertEquals(c, "A B C null", proteins());
            provider.sortByColumn(c, "reverse");
            // The reverse order is the exact mirror of the forward one, so the empty row moves
            // from last to first.
            assertEquals(c, "null C B A", proteins());
        }
    }

    @Test
    public void deleteRowAndExportTickedColumns() throws Exception {
        provider.sortByColumn("protein", "forward");
        // After the forward sort the order is A, B, C, empty. Index 1 removes B, leaving A, C,
        // empty, and index 1 is then C.
        provider.deleteSelectedObs(new int[] { 1 });
        ((TransitionTableRow) provider.getElements(provider)[1]).setBestProbability(null);
        File f = File.createTempFile("export", ".csv");
        try {
            // the empty row's first ticked column is empty too
            ExportHandler.writeToFile(provider, Arrays.asList("protein", "Q3", "P", "spectrum url"), f.getPath());
            // Only the four listed columns are written, in the listed order. Floats are written as
            // Float.toString gives them (1f becomes "1.0"), and the probability cleared on C comes
            // out as "null".
            assertEquals(Arrays.asList("A,1.0,0.1,u1", "C,3.0,null,u3", "null,null,null,null"),
                    Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
        } finally {
            // Runs in finally, so the temporary file is removed even when the assertion fails.
            f.delete();
        }
    }
}
