/*
 * HibernateUtil calls createSessionManager when auto-init finds no manager set.
 */
package org.jalberex.aebersoldlab.core.db;

import java.net.URL;

public interface SessionManagerFactory 
{
	public URL getMappingsFile(); 
	public ISessionManager createSessionManager(); 
}
