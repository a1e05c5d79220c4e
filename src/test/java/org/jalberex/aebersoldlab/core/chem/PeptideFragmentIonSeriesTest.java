/*
 * Checks that series y at charge 2 labels as "y++".
 */
package org.jalberex.aebersoldlab.core.chem;

import org.junit.Assert;
import org.junit.Test;

public class PeptideFragmentIonSeriesTest {
    @Test
    public void testGetIonType() {
        String type = PeptideFragmentIonSeries.y.getIonTypeLabel(2);
        Assert.assertEquals("y++", type);
    }
}
