package org.jalberex.aebersoldlab.mrm.webService.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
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
        int combos = 0, texts = 0, notAvailable = 0, queries = 0;
        for (TargetOption o : options) {
            byName.put(o.getName(), o);
            if (o.getType().equals("query")) {
                queries++;
            } else if (o.getStatus().equals("notAvailable")) {
                notAvailable++;
            } else if (o.getPossibleValues().size() > 0) {
                combos++;
            } else {
                texts++;
            }
        }
        // the server rejects any parameter not listed, the id included
        TargetOption id = byName.get("id");
        assertNotNull(id);
        assertEquals("available", id.getStatus());
        TargetOption org = byName.get("org");
        assertEquals("param", org.getType());
        assertTrue(org.getRequired());
        assertFalse(org.getMandatory());
        assertTrue(org.getPossibleValues().contains("Sc"));
        assertEquals("notAvailable", byName.get("pepLowLimNSamples").getStatus());
        assertTrue(byName.get("getTrans").getDefaultSelection());
        assertFalse(byName.get("getPep").getDefaultSelection());
        // the form's layout needs one of each kind
        assertTrue(combos > 0 && texts > 0 && notAvailable > 0 && queries > 0);
    }
}
