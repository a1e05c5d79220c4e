/*
 * Carries one database change: the operation, the entity's id and the entity, all fixed at
 * construction with no setters.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;

public class EntityEvent<ID extends Serializable, E extends IEntity<ID>> {
    
    private DatabaseOperation type;
    private ID entityId;
    private E entity;
    
    
    /**
     * Package-private, so only code in this package can create events.
     */
    EntityEvent(DatabaseOperation eventType, ID entityId, E entity) {
        this.type = eventType;
        this.entityId = entityId;
        this.entity = entity;
    }
    
    public DatabaseOperation getType() {
        return this.type;
    }
    
    public ID getEntityId() {
        return this.entityId;
    }
    
    public E getEntity() {
        return this.entity;
    }
}
