/*
 * Offers three charge choices whose text form is the signed charge, e.g. PLUS2 prints "+2".
 */
package org.jalberex.aebersoldlab.proteinDigestor.model.convenience;

public enum Z1Enum
{
    PLUS1("+1"),
    PLUS2("+2"),
    PLUS3("+3");

    private final String z1;

    private Z1Enum(String charge)
    {
        this.z1 = charge;
    }

    public String toString()
    {
        return z1;
    }
}
