package org.lanvitro.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lanvitro.standin.MSSQLStandInDriver;

/**
 * The org.lanvitro.mrm server as run-server.sh starts it (both web apps in TomEE embedded, on the
 * stand-in database of stubs/lanvitro-db), on a free port of localhost, asked over HTTP.
 */
public class ServerIT {

    private static final String WSID = "0123456789abcdef0123456789abcdef"; // MRMWSID row of the stand-in data
    private static final String RESPONSE = "<mrmTargetListWS><response>";
    /**
     * Set once in start and shared by every test; stop closes the server only if start got that
     * far.
     */
    private static LocalServer server;
    private static String base;
    /**
     * The cookie handler lets the GET of a JSF form and its POST run in the same HTTP session.
     */
    private static final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    @BeforeClass
    public static void start() throws Exception {
        server = new LocalServer();
        base = server.getBase();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
    }

    /**
     * Sends a GET to a path under base and returns only the body, whatever the status code.
     */
    private static String get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String query(String params) throws Exception {
        return get("mrmTargetListWS/?id=" + WSID + "&" + params);
    }

    @Test
    public void optionsFileIsSent() throws Exception {
        // Sent directly, not through query, so the Content-Type header can be checked too.
        HttpResponse<String> res = http.send(HttpRequest.newBuilder(URI.create(base + "mrmTargetListWS/?id=" + WSID + "&getOptions")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals("text/xml;charset=UTF-8", res.headers().firstValue("Content-Type").get());
        // readAllLines drops line terminators, so the reply must equal the file's lines run
        // together with no separator.
        String file = String.join("", Files.readAllLines(new File("server/mrmTargetListWS/WEB-INF/options.xml").toPath()));
        assertEquals(file, res.body());
        assertTrue(res.body().contains("<param name=\"id\" status=\"available\""));
    }

    @Test
    public void transitionsOfTwoProteins() throws Exception {
        // The probability, observation and genome-location limits narrow the peptides; only the
        // start of the reply is compared exactly, the rest by counts.
        String xml = query("org=Sc&lib=NISTSc&pepLowLimP=0.99&pepLowLimNObs=100&pepNumGenLocs=1&getTrans&prots=YBL016W,YBR121C");
        assertTrue(xml, xml.startsWith(RESPONSE + "<protein name=\"YBL016W\">"
                + "<peptide sequence=\"DLKPSNLLLNSNCDLK\" modified_sequence=\"DLKPSNLLLNSNC[160]DLK\" m_z=\"943.0021\" z=\"2\""
                + " best_probability=\"0.999\" n_observations=\"120\" n_genome_locations=\"1\">"
                + "<transition Q1=\"943.0021\" Q3=\"357.2133\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"b3\"></transition>"
                + "<transition Q1=\"943.0021\" Q3=\"501.27\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y4\"></transition>"
                + "<transition Q1=\"943.0021\" Q3=\"518.255\" Q1_charge=\"2\" Q3_charge=\"2\" Q3_label=\"y9\"></transition>"
                + "<transition Q1=\"943.0021\" Q3=\"1035.5023\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y9\"></transition></peptide>"
                + "<peptide sequence=\"LIDFGLAR\" modified_sequence=\"null\" m_z=\"452.7687\""));
        // the replicate spectrum and the peptide below the limits (TSLEEQFK) are left out; z 2 and z 3 spectra are two peptides
        assertEquals(2, count(xml, "<protein "));
        assertEquals(5, count(xml, "<peptide "));
        // 16 transitions over 5 peptides; the first peptide gives the 4 listed above.
        assertEquals(16, count(xml, "<transition "));
        assertFalse(xml.contains("TSLEEQFK"));
        assertTrue(xml.contains("<protein name=\"YBR121C\"><peptide sequence=\"EGLNDIFEAQK\""));
        assertTrue(xml.endsWith("</protein></response></mrmTargetListWS>"));
    }

    @Test
    public void transitionsWithIonSeriesTopIonsAndSpectrumUrl() throws Exception {
        // With specNumHighIntIons=1 each peptide keeps one transition, and getLibSpecURL adds
        // spectrum_url. That URL is the mrm.spectrumURL property LocalServer sets plus the library
        // spectrum id, so it carries this run's port.
        String xml = query("org=Sc&lib=NISTSc&getTrans&prots=YBL016W&getYIons&specNumHighIntIons=1&z1=2&getLibSpecURL");
        assertEquals(RESPONSE + "<protein name=\"YBL016W\">"
                + "<peptide sequence=\"DLKPSNLLLNSNCDLK\" modified_sequence=\"DLKPSNLLLNSNC[160]DLK\" m_z=\"943.0021\" z=\"2\""
                + " best_probability=\"0.999\" n_observations=\"120\" n_genome_locations=\"1\""
                + " spectrum_url=\"" + base + "spectrum/ShowOneSpectrum?NIST_library_spectrum_id=2\">"
                + "<transition Q1=\"943.0021\" Q3=\"1035.5023\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y9\"></transition></peptide>"
                + "<peptide sequence=\"LIDFGLAR\" modified_sequence=\"null\" m_z=\"452.7687\" z=\"2\" best_probability=\"1.0\""
                + " n_observations=\"250\" n_genome_locations=\"1\""
                + " spectrum_url=\"" + base + "spectrum/ShowOneSpectrum?NIST_library_spectrum_id=1\">"
                + "<transition Q1=\"452.7687\" Q3=\"660.3817\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y6\"></transition></peptide>"
                + "</protein></response></mrmTargetListWS>", xml);
        // the link opens that library spectrum's peaks (stand-in page on this machine)
        String page = get("spectrum/ShowOneSpectrum?NIST_library_spectrum_id=2");
        // The page lists each peak as m/z, intensity and label; y9^2 at 518.255 matches the
        // charge-2 y9 transition of the previous test.
        assertTrue(page, page.contains("Peptide DLKPSNLLLNSNCDLK (DLKPSNLLLNSNC[160]DLK), charge 2")
                && page.contains("<tr><td>518.255</td><td>0.5</td><td>y9^2</td></tr>")
                && page.contains("<tr><td>1035.5023</td><td>1.0</td><td>y9</td></tr></table>"));
    }

    @Test
    public void peptidesOfTwoProteins() throws Exception {
        // Without lib and getTrans the peptides carry no transitions, and modified_sequence is the
        // plain sequence, not the library form with C[160] or "null" seen in getTrans replies.
        String xml = query("org=Sc&pepLowLimP=0.99&getPep&prots=YBL016W,YBR121C");
        assertEquals(RESPONSE + "<protein name=\"YBL016W\">"
                + "<peptide sequence=\"DLKPSNLLLNSNCDLK\" modified_sequence=\"DLKPSNLLLNSNC[160]DLK\" m_z=\"943.0021\" z=\"2\" best_probability=\"0.999\" n_observations=\"120\" n_genome_locations=\"1\"></peptide>"
                + "<peptide sequence=\"LIDFGLAR\" modified_sequence=\"LIDFGLAR\" m_z=\"452.7687\" z=\"2\" best_probability=\"1.0\" n_observations=\"250\" n_genome_locations=\"1\"></peptide>"
                + "</protein><protein name=\"YBR121C\">"
                + "<peptide sequence=\"EGLNDIFEAQK\" modified_sequence=\"EGLNDIFEAQK\" m_z=\"943.31\" z=\"2\" best_probability=\"0.9995\" n_observations=\"150\" n_genome_locations=\"1\"></peptide>"
                + "<peptide sequence=\"VAIGSPEYQK\" modified_sequence=\"VAIGSPEYQK\" m_z=\"364.5255\" z=\"3\" best_probability=\"0.998\" n_observations=\"310\" n_genome_locations=\"1\"></peptide>"
                + "<peptide sequence=\"VAIGSPEYQK\" modified_sequence=\"VAIGSPEYQK\" m_z=\"546.2846\" z=\"2\" best_probability=\"0.998\" n_observations=\"310\" n_genome_locations=\"1\"></peptide>"
                + "</protein></response></mrmTargetListWS>", xml);
    }

    @Test
    public void proteinNamesComeFromTheProteinBeanWithoutProts() throws Exception {
        // With no prots the protein names come from the database for the organism, giving two Hs
        // proteins here.
        String xml = query("org=Hs&pepLowLimP=0.99&getPep");
        assertEquals(2, count(xml, "<protein "));
        assertTrue(xml, xml.contains("<protein name=\"ENSP00000360305\">") && xml.contains("<protein name=\"ENSP00000265995\">"));
    }

    @Test
    public void patternWithNotResidue() throws Exception {
        // *N-XS*,*N-XT*: N, any residue but X, then S or T (T-SQL class [^X]); ALEQDLR has neither
        String xml = query("org=Hs&lib=NISTHs&pepSeqPat=*N-XS*,*N-XT*&getTrans&prots=ENSP00000360305,ENSP00000265995");
        // One peptide of each protein passes the pattern, two in all.
        assertEquals(2, count(xml, "<peptide "));
        assertTrue(xml, xml.contains("<protein name=\"ENSP00000360305\"><peptide sequence=\"GLNVSLAQR\""));
        assertTrue(xml, xml.contains("<protein name=\"ENSP00000265995\"><peptide sequence=\"ENFNETSLQK\""));
    }

    @Test
    public void patternWithFlankingResidues() throws Exception {
        // R.EGLNDIFEAQK.A: getTrans matches the library's Fullname and the whole peptide; getPep the peptide only
        String pep = "<protein name=\"YBR121C\"><peptide sequence=\"EGLNDIFEAQK\"";
        assertTrue(query("org=Sc&lib=NISTSc&pepSeqPat=R.EGLNDIFEAQK.A&getTrans&prots=YBR121C").contains(pep));
        assertTrue(query("org=Sc&getPep&pepSeqPat=R.EGLNDIFEAQK*.A&prots=YBR121C").contains(pep));
    }

    @Test
    public void patternWithoutNotOrFlanks() throws Exception {
        // *K: peptides ending in K only (LIDFGLAR left out); *AR,*DLK: either ending
        String xml = query("org=Sc&lib=NISTSc&pepSeqPat=*K&getTrans&prots=YBL016W");
        assertEquals(1, count(xml, "<peptide "));
        assertTrue(xml, xml.contains("<protein name=\"YBL016W\"><peptide sequence=\"DLKPSNLLLNSNCDLK\""));
        // Comma-separated patterns are alternatives: YBL016W's two peptides end in AR and DLK, so
        // both count.
        assertEquals(2, count(query("org=Sc&getPep&pepSeqPat=*AR,*DLK&prots=YBL016W"), "<peptide "));
    }

    @Test
    public void wrongOrganismWithoutProts() throws Exception {
        // no prots: the Protein bean has no names for an unknown organism; the organism error is sent
        assertEquals(error("The organism abbreviation org is either incorrect or not available."),
                query("org=Xx&lib=NISTSc&getTrans"));
    }

    @Test
    public void otherTransitionsNearQ1AndQ3() throws Exception {
        // pepNumGenLocs is bound too (its ? was left unset before)
        String xml = query("org=Sc&lib=NISTSc&getOtherTrans&q1=943.0&q3=501.0&Q1Q3Uniq=0.5&pepNumGenLocs=1");
        // The one YBL016W transition kept has Q1 943.0021 and Q3 501.27, close to the q1 of 943.0
        // and q3 of 501.0 asked for.
        assertEquals(2, count(xml, "<protein "));
        assertTrue(xml, xml.contains("<protein name=\"YBL016W\"><peptide sequence=\"DLKPSNLLLNSNCDLK\" modified_sequence=\"DLKPSNLLLNSNC[160]DLK\" m_z=\"943.0021\" z=\"2\""
                + " best_probability=\"0.999\" n_observations=\"120\" n_genome_locations=\"1\">"
                + "<transition Q1=\"943.0021\" Q3=\"501.27\" Q1_charge=\"2\" Q3_charge=\"1\" Q3_label=\"y4\"></transition></peptide></protein>"));
        assertTrue(xml, xml.contains("<protein name=\"YBR121C\"><peptide sequence=\"EGLNDIFEAQK\""));
        assertEquals(2, count(xml, "<transition "));
    }

    @Test
    public void databaseFailureIsAnErrorNotAnEmptyReply() throws Exception {
        sql("LanviTro", "ALTER TABLE dbo.NIST_library RENAME TO NIST_library_away");
        try {
            assertEquals(RESPONSE + "<error message=\"The query could not be completed. Please notify us.\" /></response></mrmTargetListWS>",
                    query("org=Sc&lib=NISTSc&getTrans&prots=YBL016W"));
        } finally {
            // Renamed back in finally so tests that run later still find the table, whatever order
            // JUnit picks.
            sql("LanviTro", "ALTER TABLE dbo.NIST_library_away RENAME TO NIST_library");
        }
    }

    @Test
    public void errorReplies() throws Exception {
        // The same no-id reply also comes from an inner servlet reached directly, checked at the
        // end.
        String noId = "Need a web service ID.  To obtain one please visit http://db.example/webapps/mrmWSID";
        assertEquals(error(noId), get("mrmTargetListWS/?org=Sc"));
        assertEquals(error("Web service ID is not valid. To retrieve your ID or get a new one please visit http://db.example/webapps/mrmWSID"),
                get("mrmTargetListWS/?id=1234&org=Sc"));
        // Each case pairs query parameters with the expected error message; query adds a valid id,
        // so every case tests a check made after the id check. P1 to P21 are 21 proteins, one over
        // the limit of 20.
        String[][] cases = {
            {"org=Sc&foo=1", "foo param is not an available option."},
            {"lib=NISTSc", "org required param is missing."},
            {"org=Sc&lib=NISTSc&getTrans&prots=P1&pepLowLimP=abc", "param is not a valid number."},
            {"org=Xx&lib=NISTSc&getTrans&prots=P1", "The organism abbreviation org is either incorrect or not available."},
            {"org=Sc&getTrans&prots=P1", "lib required param is missing."},
            {"org=Sc&lib=NISTSc&getTrans&prots=P1&pepSeqPat=N1", "contains unrecognized characters"},
            {"org=Sc&lib=NISTSc&getTrans&prots=P1,P2,P3,P4,P5,P6,P7,P8,P9,P10,P11,P12,P13,P14,P15,P16,P17,P18,P19,P20,P21",
                "too many proteins have been requested  (which would result in very large execution time for query). Please reduce your protein list to 20 or less."},
            {"org=Sc&lib=NISTSc&getOtherTrans&q1=943.0", "required param is missing. q1 and/or q3 "},
        };
        for (String[] c : cases) {
            // The parameters serve as the assertion message, naming the failing case.
            assertEquals(c[0], error(c[1]), query(c[0]));
        }
        // the inner servlets refuse requests that did not pass the entry servlet
        assertEquals(error(noId), get("mrmTargetListWS/handleQuery?getPep&org=Sc"));
    }

    /**
     * Error replies begin with an XML declaration and end their lines with CRLF, so the whole
     * expected body is built here instead of being compared from RESPONSE on.
     */
    private static String error(String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + RESPONSE + "<error message=\"" + message + "\" /></response></mrmTargetListWS>\r\n";
    }

    @Test
    public void signUpCreatesThenFindsAnId() throws Exception {
        // The first sign-up of a new user creates an id; a second with the same question and
        // answer returns that id, and a wrong answer is refused.
        String page = signUp("carol", "First pet?", "Rex");
        assertTrue(page, page.contains("<span id=\"validLabel\">valid</span>"));
        assertTrue(page, page.contains("Created new record for user carol."));
        // Captures the 32 lowercase hex digits of the id from the result page.
        String id = find(page, "<span id=\"wsID\">([0-9a-f]{32})</span>");

        page = signUp("carol", "First pet?", "Rex");
        assertTrue(page, page.contains("User is validated."));
        assertEquals(id, find(page, "<span id=\"wsID\">([0-9a-f]{32})</span>"));

        assertFalse("Rex".equals(sql("MRMWSID", "SELECT securityAnswer FROM MRMWSID WHERE userName='carol'")));

        page = signUp("carol", "First pet?", "Max");
        assertTrue(page, page.contains("<span id=\"validLabel\">notValid</span>"));
        assertTrue(page, page.contains("Security question and answer do not match our records for user."));

        // the new id opens the query service
        String xml = get("mrmTargetListWS/?id=" + id + "&org=Sc&lib=NISTSc&getTrans&prots=YBL016W");
        // The target-list service accepts the new id, shown by a reply with protein data instead
        // of an error.
        assertTrue(xml, xml.startsWith(RESPONSE + "<protein name=\"YBL016W\"><peptide "));
    }

    @Test
    public void createServletMakesAnId() throws Exception {
        // the form posts its fields: an answer in the query string creates nothing
        assertEquals(405, http.send(HttpRequest.newBuilder(URI.create(base + "mrmWSID/createWSID?name=dave&question=q&answer=a")).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode());
        // The name holds a non-ASCII letter, sent as UTF-8, and the reply must echo it intact.
        String page = post("mrmWSID/createWSID", "name=" + enc("dåve") + "&question=q&answer=a");
        String id = find(page, "Created web service ID ([0-9a-f]{32}) for user dåve.");
        assertTrue(get("mrmTargetListWS/?id=" + id + "&getOptions").contains("<param name=\"id\""));
        // A second post for the same name creates no further id.
        assertTrue(post("mrmWSID/createWSID", "name=" + enc("dåve") + "&question=q&answer=a").contains("No web service ID created for user dåve."));
    }

    /**
     * Loads the sign-up form to take its JSF view state, then posts the fields under their
     * component ids (%3A is an encoded colon) along with that state, and returns the resulting
     * page.
     */
    private static String signUp(String user, String question, String answer) throws Exception {
        String form = get("mrmWSID/wsid.xhtml");
        String state = find(form, "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"");
        return post("mrmWSID/wsid.xhtml", "signup_SUBMIT=1&signup%3AuserName=" + enc(user) + "&signup%3AsecurityQuestion=" + enc(question)
                + "&signup%3AsecurityAnswer=" + enc(answer) + "&signup%3Asubmit=Get+ID&javax.faces.ViewState=" + enc(state));
    }

    private static String post(String path, String form) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** A statement on the stand-in database that the server's DataSource of that name reaches (H2 in this JVM). */
    private static String sql(String database, String statement) throws Exception {
        Properties login = new Properties();
        login.setProperty("user", "sa"); // the DataSources' user
        login.setProperty("password", "");
        try (Connection c = new MSSQLStandInDriver().connect("jdbc:lanvitro:mem:" + database + ";DB_CLOSE_DELAY=-1", login);
                Statement st = c.createStatement()) {
            // Returns null for a statement that yields an update count and for an empty result;
            // otherwise the first column of the first row.
            if (!st.execute(statement)) return null;
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void queryPageChecksRequiredFields() throws Exception {
        String form = get("mrmTargetListWS/query.xhtml");
        String state = find(form, "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"");
        // Posts only the id and organism and leaves the other required fields empty.
        String page = post("mrmTargetListWS/query.xhtml",
                "query_SUBMIT=1&query%3AwsID=" + WSID + "&query%3Aorg=Sc&query%3Acheck=Check&javax.faces.ViewState=" + enc(state));
        assertTrue(page, page.contains("Missing required fields."));
    }

    @Test
    public void testServletsPass() throws Exception {
        // A POST with no body; the test servlet reports in its page whether its transitions test
        // passed.
        String page = http.send(HttpRequest.newBuilder(URI.create(base + "mrmTargetListWS/test/transition")).POST(HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(page, page.contains("Passed 'get transitions' test."));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The text is the failure message, so a missing match shows the whole page.
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a part at the very end still counts. "a<p
        // b<p " split on "<p " gives a, b and an empty piece, so the count is 3 - 1 = 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
