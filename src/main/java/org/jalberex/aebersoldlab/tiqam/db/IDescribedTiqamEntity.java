package org.jalberex.aebersoldlab.tiqam.db;

/**
 * A persistent Tiqam application object that provides both a persistent name as well as a description.
 * The name of the object is guaranteed to be unique across all objects of same type.
 */
public interface IDescribedTiqamEntity extends INamedTiqamEntity {

    /**
     * Returns the entity description.  Not all entities may have a description, so <code>null</code> may be
     * returned.
     */
    public String getDescription();

    /**
     * Sets the entity description; must be <code>null</code> for entities that may not have a description.
     * @param description entity description or <code>null</code>.
     */
    public void setDescription(String description);
}
