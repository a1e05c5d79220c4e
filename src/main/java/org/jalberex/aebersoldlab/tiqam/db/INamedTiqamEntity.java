package org.jalberex.aebersoldlab.tiqam.db;

/**
 * A persistent Tiqam application object that provides a persistent name.  The name is guaranteed to be
 * unique across all entities of same type.
 */
public interface INamedTiqamEntity extends ITiqamEntity {

    /**
     * Returns the object name.
     */
    public String getName();

    /**
     * Sets the object name; must not be <code>null</code>.
     * @param name object name, must not be <code>null</code>
     */
    public void setName(String name);
}
