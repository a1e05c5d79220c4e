/*
 * Names the three kinds of change an EntityEvent reports as its type.
 */
package org.jalberex.aebersoldlab.core.db;

public enum DatabaseOperation {
    
    INSERT,
    
    UPDATE,
    
    DELETE;
}
