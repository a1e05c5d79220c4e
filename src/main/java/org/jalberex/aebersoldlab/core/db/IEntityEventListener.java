/*
 * Callback for entity events, registered per entity class and database operation.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;

public interface IEntityEventListener<ID extends Serializable, E extends IEntity<ID>>
{
	public void handleEvent( EntityEvent<ID,E> evt );
}
