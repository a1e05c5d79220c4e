/*
 * Something a Modification can target, which builds a combined name from a modification name.
 */
package org.jalberex.aebersoldlab.core.chem;

public interface IModifiable extends IParticle
{
    String getFullyQualifiedName(String modificationName);
}
