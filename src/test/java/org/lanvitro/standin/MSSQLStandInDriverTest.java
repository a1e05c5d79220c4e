package org.lanvitro.standin;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The stand-in database's rewriting of the T-SQL forms of the server beans, and H2 running the result. */
public class MSSQLStandInDriverTest {

    /**
     * Collects the first column of every row, in order.
     */
    private static List<String> column(ResultSet rs) throws Exception {
        List<String> values = new ArrayList<String>();
        while (rs.next()) values.add(rs.getString(1));
        return values;
    }

    @Test
    public void distinctTopBecomesTopDistinct() throws Exception {
        String sql = "SELECT DISTINCT top 2 B.biosequence_name AS protein FROM LanviTro.dbo.biosequence B"
                + " JOIN LanviTro.dbo.peptide_mapping PM ON (B.biosequence_id = PM.matched_biosequence_id) ORDER BY protein";
        // Only the keyword order changes; the rest of the text stays as written.
        assertEquals(sql.replace("SELECT DISTINCT top 2", "SELECT TOP 2 DISTINCT"), MSSQLStandInDriver.rewrite(sql));
        // On its first connection the in-memory LanviTro database is filled from the class-path
        // script if it has no tables.
        try (Connection c = DriverManager.getConnection("jdbc:lanvitro:mem:LanviTro;DB_CLOSE_DELAY=-1");
             Statement st = c.createStatement()) {
            // Two distinct proteins in ascending order, with TOP 2 applied after DISTINCT.
            assertEquals(List.of("ENSP00000265995", "ENSP00000360305"), column(st.executeQuery(sql)));
        }
    }

    @Test
    public void likeWithCharacterClassBecomesRegexp() throws Exception {
        // % becomes .*, the class [^X] is copied as a regex class, ^ and $ anchor the whole value,
        // and NOT carries over.
        assertEquals("P.peptide_sequence REGEXP '^.*N[^X]S.*$' OR P.peptide_sequence NOT REGEXP '^.*N[^X]T.*$'",
                MSSQLStandInDriver.rewrite("P.peptide_sequence LIKE '%N[^X]S%' OR P.peptide_sequence NOT LIKE '%N[^X]T%'"));
        // LIKE without a class, and the forms H2 takes as written, stay as they are
        String asWritten = "SELECT top 2 * FROM LanviTro.dbo.atlas_build where atlas_build_name like ? AND x LIKE 'y%' AND c='1' AND l != '';";
        // The ? placeholder is no quoted literal and 'y%' has no '[', so neither LIKE is touched,
        // and H2 takes the other forms unchanged.
        assertEquals(asWritten, MSSQLStandInDriver.rewrite(asWritten));
        // prepareStatement goes through the connection proxy, which rewrites the text before H2
        // prepares it.
        try (Connection c = DriverManager.getConnection("jdbc:lanvitro:mem:LanviTro;DB_CLOSE_DELAY=-1");
             PreparedStatement ps = c.prepareStatement("SELECT P.peptide_sequence FROM LanviTro.dbo.peptide P"
                     + " WHERE ( P.peptide_sequence LIKE '%N[^X]S%' OR P.peptide_sequence LIKE '%N[^X]T%' )"
                     + " AND P.peptide_sequence NOT LIKE '%[KR]Q%' AND P.peptide_id > ? ORDER BY 1")) {
            // A string bound against the numeric peptide_id, a form H2 takes as written.
            ps.setString(1, "0");
            assertEquals(List.of("ENFNETSLQK", "GLNVSLAQR"), column(ps.executeQuery()));
        }
    }
}
