/*
 * Lists the twenty standard residues, each with a three-letter code, a common name and residue
 * masses. The enum constant name serves as the one-letter code. Amino acids can be targets of a
 * Modification and are members of a peptide sequence that are not modifications.
 */
package org.jalberex.aebersoldlab.core.chem;

public enum AminoAcid implements IModifiable, IPeptideSequenceMember
{
    /**
     * Arguments are the three-letter code, the common name, then the monoisotopic and average
     * residue masses.
     */
    A("Ala", "Alanine", 71.03712f, 71.08f),
    C("Cys", "Cysteine", 103.00919f, 103.1f),
    D("Asp", "Aspartate", 115.02694f, 115.1f),
    E("Glu", "Glutamate", 129.04259f, 129.1f),
    F("Phe", "Phenylalanine", 147.06840f, 147.2f),
    G("Gly", "Glycine", 57.021465f, 57.05f),
    H("His", "Histidine", 137.05891f, 137.1f),
    I("Ile", "Isoleucine", 113.08406f, 113.2f),
    K("Lys", "Lysine", 128.09496f, 128.2f),
    L("Leu", "Leucine", 113.08406f, 113.2f),
    M("Met", "Methionine", 131.04048f, 131.2f),
    N("Asn", "Asparagine", 114.04293f, 114.1f),
    P("Pro", "Proline", 97.052765f, 97.12f),
    Q("Gln", "Glutamine", 128.05858f, 128.1f),
    R("Arg", "Arginine", 156.10110f, 156.2f),
    S("Ser", "Serine", 87.03203f, 87.08f),
    T("Thr", "Threonine", 101.04768f, 101.1f),
    V("Val", "Valine", 99.06841f, 99.13f),
    W("Trp", "Tryptophan", 186.07932f, 186.2f),
    Y("Tyr", "Tyrosine", 163.06332f, 163.2f);

    /**
     * Looks up the constant whose name is the character. Enum.valueOf throws
     * IllegalArgumentException for any letter not listed, for example 'B' or a lower-case 'a'.
     */
    public static AminoAcid valueOf(char c) { return valueOf(String.valueOf(c)); }

    private String threeLetterCode;
    private String commonName;
    private float residueMonoisotopicMass;
    private float residueAverageMass;

    // ctor is private
    AminoAcid(String threeLetterCode, String commonName, float monoisotopicMass, float averageMass)
    {
        this.threeLetterCode = threeLetterCode;
        this.commonName = commonName;
        this.residueMonoisotopicMass = monoisotopicMass;
        this.residueAverageMass = averageMass;
    }

    public String getOneLetterCode()
    {
        // The enum constant name is the one-letter code.
        return name();
    }

    public String getThreeLetterCode()
    {
        return threeLetterCode;
    }

    public String getCommonName()
    {
        return commonName;
    }

    public float getAverageMass()
    {
        return residueAverageMass;
    }

    public float getMonoisotopicMass()
    {
        return residueMonoisotopicMass;
    }

    public boolean isModification()
    {
        return false;
    }

    public String getFullyQualifiedName(String modificationName)
    {
        // Joins the modification name and the one-letter code with an underscore, for example "Ox"
        // and M give "Ox_M". String.valueOf turns a null name into "null".
        return new StringBuilder(String.valueOf(modificationName)).append("_").append(name()).toString();
    }
}
