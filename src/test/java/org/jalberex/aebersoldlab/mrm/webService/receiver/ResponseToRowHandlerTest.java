/*
 * Reads server replies into table rows the way the result table does. Each reply is written to a
 * temporary file named by ResponseHandler and parsed with getTransitionTableRowList. The tests
 * cover four cases: transition replies give one row per transition, and peptide-only replies give
 * one row per peptide. An error element raises an exception carrying the server's message, and a
 * truncated document raises XMLStreamException instead of returning a partial list.
 */
package org.jalberex.aebersoldlab.mrm.webService.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ResponseHandler;
import org.junit.Test;

/** Server replies, saved as the query form saves them, read into table rows. */
public class ResponseToRowHandlerTest {

    /**
     * The file is deleted in finally, so a parse that throws leaves no temporary file behind.
     */
    private static List<TransitionTableRow> rows(String xml) throws Exception {
        File f = ResponseHandler.getTmpPathFileName();
        try {
            Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
            return ResponseHandler.getTransitionTableRowList(f.getAbsolutePath());
        } finally {
            f.delete();
        }
    }

    @Test
    public void transitionReplyGivesOneRowPerTransition() throws Exception {
        List<TransitionTableRow> r = rows("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mrmTargetListWS><response>"
                + "<protein name=\"YBL016W\"><peptide sequence=\"DLGEEHFK\" modified_sequence=\"DLGEEHFK\" m_z=\"487.73\" z=\"2\""
                + " best_probability=\"0.99\" n_observations=\"12\" n_genome_locations=\"1\" spectrum_url=\"http://localhost/spec?id=1\">"
                + "<transition Q1=\"487.73\" Q3=\"560.28\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y4\"></transition>"
                + "<transition Q1=\"487.73\" Q3=\"673.36\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y5\"></transition>"
                + "</peptide></protein>"
                + "<protein name=\"YBR121C\"><peptide sequence=\"AVNEK\" modified_sequence=\"null\" m_z=\"280.6\" z=\"2\""
                + " best_probability=\"null\" n_observations=\"3\" n_genome_locations=\"1\">"
                + "<transition Q1=\"280.6\" Q3=\"361.2\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y3\"></transition>"
                + "</peptide></protein></response></mrmTargetListWS>");
        // Worked count: two transitions under the first peptide plus one under the second gives 3
        // rows.
        assertEquals(3, r.size());
        // Index 1 is the second transition of the first peptide, so the protein and peptide fields
        // must be repeated on every transition row, not only on the first.
        TransitionTableRow t = r.get(1);
        assertEquals("YBL016W", t.getProteinName());
        assertEquals("DLGEEHFK", t.getPeptideSequence());
        // Floats are compared with a 0.001 tolerance because the XML decimals are not exact in
        // float.
        assertEquals(487.73f, t.getQ1(), 0.001f);
        assertEquals(673.36f, t.getQ3(), 0.001f);
        assertEquals(Integer.valueOf(2), t.getZ1());
        assertEquals(Integer.valueOf(1), t.getZ3());
        assertEquals("y5", t.getQ3Label());
        assertEquals(0.99f, t.getBestProbability(), 0.001f);
        assertEquals(Integer.valueOf(12), t.getNObservations());
        assertEquals("http://localhost/spec?id=1", t.getSpectrumURL());
        // the server writes a missing probability as "null": no value, not the previous peptide's
        assertEquals("YBR121C", r.get(2).getProteinName());
        // The literal "null" must become no value at all, not a parse failure and not the 0.99
        // carried over from the previous peptide.
        assertNull(r.get(2).getBestProbability());
        assertEquals(Integer.valueOf(3), r.get(2).getNObservations());
    }

    @Test
    public void peptideOnlyReplyGivesOneRowPerPeptide() throws Exception {
        List<TransitionTableRow> r = rows("<mrmTargetListWS><response><protein name=\"ENSP00000360305\">"
                + "<peptide sequence=\"NLSK\" modified_sequence=\"NLSK\" m_z=\"238.1\" z=\"2\" best_probability=\"null\""
                + " n_observations=\"4\" n_genome_locations=\"1\"></peptide>"
                + "<peptide sequence=\"NVTR\" modified_sequence=\"NVTR\" m_z=\"245.6\" z=\"2\" best_probability=\"1.0\""
                + " n_observations=\"7\" n_genome_locations=\"1\"></peptide>"
                + "</protein></response></mrmTargetListWS>");
        // With no transition elements, each peptide becomes one row: 2 peptides give 2 rows.
        assertEquals(2, r.size());
        assertEquals("ENSP00000360305", r.get(0).getProteinName());
        // In a peptide-only row, Q1 is taken from the peptide's m_z (238.1) and Z1 from its z.
        assertEquals(238.1f, r.get(0).getQ1(), 0.001f);
        assertEquals(Integer.valueOf(2), r.get(0).getZ1());
        assertNull(r.get(0).getBestProbability());
        // Q3 stays null because there is no transition to supply it.
        assertNull(r.get(0).getQ3());
        assertEquals(1.0f, r.get(1).getBestProbability(), 0.001f);
    }

    @Test
    public void errorReplyIsThrownWithTheServersMessage() throws Exception {
        try {
            rows("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mrmTargetListWS><response>"
                    + "<error message=\"Web service ID is not valid.\" /></response></mrmTargetListWS>");
            // fail throws an AssertionError, which is an Error rather than an Exception, so the
            // catch below cannot swallow it.
            fail("error reply accepted");
        } catch (Exception e) {
            // The actual message is passed as the assertion message, so a mismatch shows what the
            // parser reported.
            assertTrue(e.getMessage(), e.getMessage().contains("Web service ID is not valid."));
        }
    }

    @Test
    public void cutOffReplyIsAnErrorNotAShorterTable() throws Exception {
        String peptide = "<mrmTargetListWS><response><protein name=\"YBL016W\"><peptide sequence=\"DLGEEHFK\""
                + " modified_sequence=\"DLGEEHFK\" m_z=\"487.73\" z=\"2\" best_probability=\"0.99\" n_observations=\"12\">";
        // One reply is cut inside a transition attribute, the other inside a second peptide of a
        // peptide-only reply. Both must be rejected.
        String[] cutOff = { peptide + "<transition Q1=\"487.73\" Q3=\"560.28\" Q1_charge=\"2\" Q3_charge=\"1\""
                + " Q3_label=\"y4\"></transition><transition Q1=\"487.73\" Q3=", // with transitions
                peptide + "</peptide><peptide sequence=" }; // peptides only
        for (String xml : cutOff) {
            try {
                rows(xml);
                // Only XMLStreamException is caught, so any other exception type escapes and fails
                // the test, just as a returned list does through fail.
                fail("cut-off reply read as a table: " + xml);
            } catch (XMLStreamException e) {
            }
        }
    }
}
