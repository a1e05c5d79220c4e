/*
 * Holds three formulas shared as constants, parsed once when the class is loaded.
 */
package org.jalberex.aebersoldlab.core.chem;

public final class CommonMolecules
{
    /**
     * Monoisotopic mass 15.99491 + 1.00783 = 17.00274.
     */
    public static final MolecularFormula OH = new MolecularFormula("OH");
    public static final MolecularFormula CO = new MolecularFormula("CO");
    public static final MolecularFormula NH2 = new MolecularFormula("NH2");

    private CommonMolecules() { }
}
