/*
 * Checks that MolecularFormula parses formulas into element counts and masses. For H2O and OH, the
 * masses must equal the sums of their elements' masses; repeated symbols, as in CH3CH2OH, must add
 * up to the same counts and mass as C2H6O.
 */
package org.jalberex.aebersoldlab.core.chem;

import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

public class MolecularFormulaTest {
    @Test
    public void testParse() {
        MolecularFormula h2o = new MolecularFormula("H2O");
        assertMassEquals(h2o, Element.H, Element.H, Element.O);

        MolecularFormula oh = new MolecularFormula("OH");
        assertMassEquals(oh, Element.O, Element.H);
    }

    @Test
    public void testGetElement() {
        MolecularFormula h2o = new MolecularFormula("H2O");
        Collection<Element> elts = h2o.getElements();
        Assert.assertEquals(2, elts.size());

        Assert.assertEquals(2, h2o.getElementCount(Element.H));
        Assert.assertEquals(1, h2o.getElementCount(Element.O));
    }

    @Test
    public void testRepeatedElementsAddUp() {
        MolecularFormula ethanol = new MolecularFormula("CH3CH2OH");
        Assert.assertEquals(2, ethanol.getElementCount(Element.C));
        // Hydrogens from CH3, CH2 and OH are 3 + 2 + 1 = 6.
        Assert.assertEquals(6, ethanol.getElementCount(Element.H));
        Assert.assertEquals(new MolecularFormula("C2H6O").getMonoisotopicMass(), ethanol.getMonoisotopicMass(), 1e-4);
    }

    /**
     * Compares boxed Floats, so the masses must match exactly, with no tolerance.
     */
    private void assertMassEquals(MolecularFormula mf, Element... elts) {
        float avg = 0;
        float mono = 0;

        for (Element elt : elts) {
            avg += elt.getAverageMass();
            mono += elt.getMonoisotopicMass();
        }

        Assert.assertEquals(Float.valueOf(avg), Float.valueOf(mf.getAverageMass()));
        Assert.assertEquals(Float.valueOf(mono), Float.valueOf(mf.getMonoisotopicMass()));
    }
}
