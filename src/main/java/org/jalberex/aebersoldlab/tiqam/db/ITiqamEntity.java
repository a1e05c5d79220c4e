package org.jalberex.aebersoldlab.tiqam.db;

import java.util.Date;

import org.jalberex.aebersoldlab.core.db.IEntity;

/**
 * A persistent object.  All persistent Tiqam objects expose the following properties:
 * <ul>
 *   <li><b>ID</b> - primary key, generated automatically on instance save, immutable.
 *   <li><b>Updated at</b> - the date and time the object was last saved.
 */
public interface ITiqamEntity extends IEntity<Long> {

    /**
     * Returns the entity ID (primary key).  The ID is populated automatically during the
     * save operation and should never be set manually by the user code.  It is a read-only
     * property.
     */
    public Long getId();

    /**
     * Sets object ID.
     * This method should only be used by Hibernate.
     */
    public void setId(Long id);

    /**
     * Returns date and time of the last update to the entity.  If this property is
     * <code>null</code>, then the object hasn't been yet saved to the database.
     */
    public Date getUpdatedAt();

    /**
     * Sets the last update date for this instance.
     * This method should only be used by Hibernate.
     */
    public void setUpdatedAt(Date date);
}
