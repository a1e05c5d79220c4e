/*
 * Tests the request URL that WSRequest builds, and the id saving done by WSCLientPropertiesIO.
 * Both work through a temporary wsclient.properties, which the mocked FileFinder returns for the
 * bundle path. The first test fixes the order and form of the URL parts. The second starts from a
 * file with no wsid line and checks that saving an id keeps the other two entries.
 */
package org.jalberex.aebersoldlab.mrm.webService.request;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockStatic;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jalberex.aebersoldlab.mrm.webService.request.util.WSCLientPropertiesIO;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedStatic;

/** The request the query form sends, and the id the id form saves, in data/wsclient.properties. */
public class WSRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MockedStatic<FileFinder> finder;
    private File props;

    @Before
    public void setUp() throws Exception {
        // outside OSGi the bundle's data file is a temporary copy
        props = tmp.newFile("wsclient.properties");
        finder = mockStatic(FileFinder.class);
        // Only this one bundle path is stubbed.
        finder.when(() -> FileFinder.findBundleFile("data/wsclient.properties")).thenReturn(props);
    }

    @After
    public void tearDown() {
        finder.close();
    }

    private void writeProps(String text) throws Exception {
        // The file is written in ISO-8859-1.
        Files.write(props.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void requestUrlCarriesIdValuesAndFlags() throws Exception {
        writeProps("url=http://localhost:8080/mrmTargetListWS/\nwsid.app.url=http://localhost:8080/mrmWSID/\n"
                + "wsid=0123456789abcdef0123456789abcdef\n");
        // as QueryForm.populateWSRequest fills it: combos, then text boxes, then ticked query boxes
        WSRequest w = new WSRequest();
        // Parameters appear in the URL in the order they are set, after the id taken from the
        // properties file.
        w.setParam("org", "Sc");
        w.setParam("lib", "NISTSc");
        w.setParam("prots", "YBL016W,YBR121C");
        // A flag set without a value is appended as its bare name, with no "=".
        w.setParam("getTrans");
        // Worked: url + "?id=" + wsid, then "&org=Sc", "&lib=NISTSc", "&prots=YBL016W,YBR121C"
        // with its comma left as is, then "&getTrans".
        assertEquals("http://localhost:8080/mrmTargetListWS/?id=0123456789abcdef0123456789abcdef"
                + "&org=Sc&lib=NISTSc&prots=YBL016W,YBR121C&getTrans", w.getURLString());
    }

    @Test
    public void saveIdIntoAFirstTimeFileWithoutId() throws Exception {
        // There is no wsid line, as in a file where no id has been saved yet.
        writeProps("url=http://localhost:8080/mrmTargetListWS/\nwsid.app.url=http://localhost:8080/mrmWSID/\n");
        // the id form names the sign-up page before any id is saved
        assertEquals("http://localhost:8080/mrmWSID/", new WSCLientPropertiesIO().getWsidAppURL());
        // Each step uses a new instance, so every value is read back from the file rather than
        // from one object's state.
        new WSCLientPropertiesIO().writeWsid("fedcba9876543210fedcba9876543210");
        WSCLientPropertiesIO read = new WSCLientPropertiesIO();
        assertEquals("fedcba9876543210fedcba9876543210", read.getWsid());
        // Saving the id must keep the url and wsid.app.url entries that were already in the file.
        assertEquals("http://localhost:8080/mrmTargetListWS/", read.getUrlAddress());
        assertEquals("http://localhost:8080/mrmWSID/", read.getWsidAppURL());
    }
}
