/*
 * Runs the client against a LocalServer that is started once for the whole class, on localhost.
 * Before each test, the properties and options files are fresh temporary files that the mocked
 * FileFinder hands to the client. A request goes out through WSRequest.sendToFile and its reply is
 * read with ResponseHandler. The tests check the transition rows for two proteins, a real
 * updateOptions round trip, and the server's message for an unknown id.
 */
package org.jalberex.aebersoldlab.mrm.webService.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mockStatic;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.OptionsHandler;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ResponseHandler;
import org.jalberex.aebersoldlab.mrm.webService.request.util.TargetOption;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;
import org.lanvitro.mrm.LocalServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedStatic;

/**
 * The client against the org.lanvitro.mrm server as run-server.sh starts it (TomEE embedded on the
 * stand-in database), on a free port of localhost: query, reply rows, options update, wrong id.
 */
public class TargetListClientIT {

    /**
     * Static, so all tests share one server. url is the mrmTargetListWS path under the server's
     * base.
     */
    private static LocalServer server;
    private static String url;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MockedStatic<FileFinder> finder;
    private File props;
    private File options;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
        url = server.getBase() + "mrmTargetListWS/";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // If the LocalServer constructor threw, server is still null when this runs, and the check
        // avoids a NullPointerException.
        if (server != null) server.close();
    }

    @Before
    public void setUp() throws Exception {
        // the bundle's data files, as copies the client reads and rewrites
        props = tmp.newFile("wsclient.properties");
        options = tmp.newFile("targetOptions.xml");
        // useId writes into props, so it must run after props is created above.
        useId("0123456789abcdef0123456789abcdef"); // MRMWSID row of the stand-in data
        finder = mockStatic(FileFinder.class);
        finder.when(() -> FileFinder.findBundleFile("data/wsclient.properties")).thenReturn(props);
        finder.when(() -> FileFinder.findBundleFile("data/targetOptions.xml")).thenReturn(options);
    }

    @After
    public void tearDown() {
        finder.close();
    }

    private void useId(String wsid) throws Exception {
        // The sign-up URL is derived by swapping the path segment: base + "mrmTargetListWS/"
        // becomes base + "mrmWSID/".
        Files.write(props.toPath(), ("url=" + url + "\nwsid.app.url=" + url.replace("mrmTargetListWS", "mrmWSID")
                + "\nwsid=" + wsid + "\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Sends the request as the query form does and reads the reply as the result table does. */
    private List<TransitionTableRow> send(WSRequest w) throws Exception {
        // A fresh reply file per request, removed in finally whether parsing succeeds or throws.
        File reply = ResponseHandler.getTmpPathFileName();
        try {
            // A false result fails the test here instead of parsing an empty file.
            assertTrue(w.sendToFile(reply.getPath()));
            return ResponseHandler.getTransitionTableRowList(reply.getPath());
        } finally {
            reply.delete();
        }
    }

    /**
     * Filters on probability 0.99, 100 observations and one genome location. getTrans is a bare
     * flag asking for transitions.
     */
    private static WSRequest twoProteins() {
        WSRequest w = new WSRequest();
        w.setParam("org", "Sc");
        w.setParam("lib", "NISTSc");
        w.setParam("pepLowLimP", "0.99");
        w.setParam("pepLowLimNObs", "100");
        w.setParam("pepNumGenLocs", "1");
        w.setParam("prots", "YBL016W,YBR121C");
        w.setParam("getTrans");
        return w;
    }

    @Test
    public void queryForTwoProteinsGivesTransitionRows() throws Exception {
        List<TransitionTableRow> rows = send(twoProteins());
        // 16 transition rows in total, with YBL016W rows first and the last row (index 15) from
        // YBR121C.
        assertEquals(16, rows.size());
        TransitionTableRow first = rows.get(0);
        assertEquals("YBL016W", first.getProteinName());
        assertEquals("DLKPSNLLLNSNCDLK", first.getPeptideSequence());
        assertEquals(943.0021f, first.getQ1(), 0.0001f);
        assertEquals(357.2133f, first.getQ3(), 0.0001f);
        assertEquals("b3", first.getQ3Label());
        assertEquals(0.999f, first.getBestProbability(), 0.0001f);
        assertEquals("YBR121C", rows.get(15).getProteinName());
    }

    @Test
    public void updateOptionsRewritesTheLocalFile() throws Exception {
        assertTrue(OptionsHandler.updateOptions());
        List<TargetOption> updated = OptionsHandler.getTargetOptions();
        // The server sends 23 options, with id listed first.
        assertEquals(23, updated.size());
        assertEquals("id", updated.get(0).getName());
    }

    @Test
    public void wrongIdGivesTheServersMessage() throws Exception {
        // Overwrites the id in props for this test only. setUp writes the valid id again before
        // the next test.
        useId("1234");
        try {
            send(twoProteins());
            fail("error reply accepted");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Web service ID is not valid."));
        }
    }
}
