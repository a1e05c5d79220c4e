package org.jalberex.aebersoldlab.core.chem;

/**
 * AminoAcids and Modifications all implement this interface
 */
public interface IPeptideSequenceMember extends IParticle
{
    boolean isModification();
}
