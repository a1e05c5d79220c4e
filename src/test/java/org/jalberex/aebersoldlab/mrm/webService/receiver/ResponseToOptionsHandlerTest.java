package org.jalberex.aebersoldlab.mrm.webService.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.mrm.webService.request.util.TargetOption;
import org.junit.Test;

/** The options file the ralroRa bundle ships, as the query form reads it. */
public class ResponseToOptionsHandlerTest {

    @Test
    public void shippedOptionsFileGivesTheFormItsOptions() throws Exception {
        List<TargetOption> options;
        InputStream in = new FileInputStream("bundles/ralroRa/data/targetOptions.xml");
        try {
            options = ResponseToOptionsHandler.getTargetOptions(in);
        } finally {
            in.close();
        }
        Map<String, TargetOption> byName = new HashMap<String, TargetOption>();
        for (TargetOption o : options) {
            byName.put(o.getName(), o);
        }
        // the server rejects any parameter not listed, the id included; the form hides the id
        assertEquals("available", byName.get("id").getStatus());
        TargetOption org = byName.get("org");
        assertEquals("param", org.getType());
        assertTrue(org.getRequired() && org.getMandatory());
        assertEquals("Sc", org.getPossibleValues().get(0));
        TargetOption lib = byName.get("lib"); // attributes left out take the defaults the form reads
        assertFalse(lib.getRequired() || lib.getMandatory());
        assertEquals(0, byName.get("prots").getPossibleValues().size());
        assertEquals("query", byName.get("getTrans").getType());
        assertTrue(byName.get("getTrans").getDefaultSelection());
        assertFalse(byName.get("getPep").getDefaultSelection());
        assertEquals("notAvailable", byName.get("useQ1Q3Excl").getStatus());
        // the same file the server sends for getOptions
        assertEquals(new String(Files.readAllBytes(Paths.get("server/mrmTargetListWS/WEB-INF/options.xml"))),
                new String(Files.readAllBytes(Paths.get("bundles/ralroRa/data/targetOptions.xml"))));
    }
}
