/*
 * Lists the four chemical elements that MolecularFormula can parse, each with its display name,
 * atomic number, monoisotopic mass and average mass.
 */
package org.jalberex.aebersoldlab.core.chem;

public enum Element implements IParticle
{
    /**
     * MolecularFormula resolves symbols with Element.valueOf, so only H, C, N and O are accepted
     * in formulas.
     */
    H("Hydrogen", 1, 1.00783f, 1.00794f),
    C("Carbon", 6, 12.0000f, 12.0107f),
    N("Nitrogen", 7, 14.00307f, 14.0067f),
    O("Oxygen", 8, 15.99491f, 15.9994f);

    private String displayName;
    private int number;
    private float monoisotopicMass;
    private float averageMass;

    Element(String displayName, int number, float monoisotopicMass, float averageMass)
    {
        this.displayName = displayName;
        this.number = number;
        this.monoisotopicMass = monoisotopicMass;
        this.averageMass = averageMass;
    }

    public String getDisplayName() { return displayName; }
    public int getNumber() { return number; }
    public float getMonoisotopicMass() { return monoisotopicMass; }
    public float getAverageMass() { return averageMass; }
    
    
}
