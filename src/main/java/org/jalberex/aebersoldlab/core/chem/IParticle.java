/*
 * Anything with a mass, in both monoisotopic and average form.
 */
package org.jalberex.aebersoldlab.core.chem;

public interface IParticle
{
    float getAverageMass();
    float getMonoisotopicMass();
}
