package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;

/**
 * All hibernate mapped domain objects should implement this interface.
 */
public interface IEntity<ID extends Serializable> 
{
    public ID getId();
    public void setId( ID id );
}
