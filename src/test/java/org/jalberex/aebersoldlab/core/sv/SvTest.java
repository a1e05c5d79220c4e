/*
 * Round-trip and parsing tests for the separated-values code. Every SvFormat writes three rows (a
 * header, a full row, and one with an empty cell) to a temporary file, and the file must parse
 * back to the same cells. A CSV string also checks the quoting rules.
 */
package org.jalberex.aebersoldlab.core.sv;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SvTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void testWriteThenParse() throws Exception {
        List<String[]> rows = Arrays.asList(new String[] { "Protein", "Peptide", "m/z" },
            new String[] { "P12345", "PEPTIDEK", "465.7" }, new String[] { "Q9", "", "1.5" });
        for (SvFormat format : SvFormat.values()) {
            File file = tmp.newFile("rows" + format.getExtension());
            SvWriter.write(file, format, rows);
            // An empty cell must come back as "", neither dropped nor merged, for the arrays to
            // match.
            List<String[]> parsed = SvParser.parse(file, format);
            Assert.assertEquals(rows.size(), parsed.size());
            for (int i = 0; i < rows.size(); i++) {
                Assert.assertArrayEquals(format.name(), rows.get(i), parsed.get(i));
            }
        }
    }

    @Test
    public void testParseQuotedValues() throws Exception {
        // Holds a quoted comma, doubled quotes inside quotes and a quoted line break; each must
        // stay inside one cell.
        String csv = "a,\"b,c\",\"say \"\"hi\"\"\"\n\"two\nlines\",x\n";
        SvParser parser = new SvParser(new BufferedReader(new StringReader(csv)), SvFormat.CSV);
        Assert.assertArrayEquals(new String[] { "a", "b,c", "say \"hi\"" }, parser.next());
        Assert.assertArrayEquals(new String[] { "two\nlines", "x" }, parser.next());
        Assert.assertFalse(parser.hasNext());
    }
}
