/*
 * Tests OptionsHandler.updateOptions with FileFinder's static lookup mocked, so the handler reads
 * a temporary wsclient.properties and a temporary targetOptions.xml. The properties url is the
 * file: URL of reply.xml, which makes the content written to reply.xml the server's answer. An
 * error reply must raise an IOException carrying the server's message and leave the options file
 * untouched. A valid reply must then replace the file verbatim and parse into its two options.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mockStatic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jalberex.aebersoldlab.rcp.io.FileFinder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedStatic;

/** Update options: the server's reply replaces data/targetOptions.xml, unless it is an error. */
public class OptionsHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MockedStatic<FileFinder> finder;
    private File options;
    private File reply;

    @Before
    public void setUp() throws Exception {
        // the "server" is a file: URL, which ignores the ?id=…&getOptions the request appends
        reply = tmp.newFile("reply.xml");
        File props = tmp.newFile("wsclient.properties");
        // The wsid is sent but never checked, because a file URL ignores the query. Only the reply
        // content decides the outcome.
        write(props, "url=" + reply.toURI() + "\nwsid.app.url=http://localhost:8080/mrmWSID/\nwsid=wrong\n");
        options = tmp.newFile("targetOptions.xml");
        write(options, "<options><param name=\"id\" status=\"available\"/></options>");
        // A static mock is registered on the current thread until it is closed. tearDown closes
        // it, so the next test can register its own without Mockito refusing a second one.
        finder = mockStatic(FileFinder.class);
        finder.when(() -> FileFinder.findBundleFile("data/wsclient.properties")).thenReturn(props);
        finder.when(() -> FileFinder.findBundleFile("data/targetOptions.xml")).thenReturn(options);
    }

    @After
    public void tearDown() {
        finder.close();
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String optionsFile() throws IOException {
        return new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void optionsReplyReplacesTheFileAnErrorReplyIsTheServersMessage() throws Exception {
        String before = optionsFile();
        write(reply, "<mrmTargetListWS><response><error message=\"Web service ID is not valid.\"/>"
                + "</response></mrmTargetListWS>");
        try {
            OptionsHandler.updateOptions();
            fail("error reply taken for options");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Web service ID is not valid."));
        }
        // A rejected reply leaves the options file exactly as it was before the call.
        assertEquals(before, optionsFile());

        String newOptions = "<mrmTargetListWSOptions><param name=\"id\" status=\"available\"/>"
                + "<query name=\"getPep\" status=\"available\"/></mrmTargetListWSOptions>";
        write(reply, newOptions);
        assertTrue(OptionsHandler.updateOptions());
        assertEquals(newOptions, optionsFile());
        // The new file holds one param and one query element, giving 2 parsed options.
        assertEquals(2, OptionsHandler.getTargetOptions().size());
    }
}
