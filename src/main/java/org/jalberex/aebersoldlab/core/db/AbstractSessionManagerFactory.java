/*
 * Builds session managers in a fixed order: createSessionManager makes a SessionManagerImpl, sets
 * its mappings from getMappingsFile(), then passes it to the subclass hook before returning it.
 */
package org.jalberex.aebersoldlab.core.db;

public abstract class AbstractSessionManagerFactory implements SessionManagerFactory {
    
    
    public ISessionManager createSessionManager() {
        
        SessionManagerImpl sessionManager = new SessionManagerImpl();
        sessionManager.setMappings( this.getMappingsFile() );
        
        this.configureSessionManager( sessionManager );
        return sessionManager;
    }
    
    
    protected abstract void configureSessionManager( SessionManagerImpl sessionManager );
}
