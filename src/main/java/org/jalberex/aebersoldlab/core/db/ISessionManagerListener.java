/*
 * HibernateUtil notifies these after installing a manager and before disposing it.
 */
package org.jalberex.aebersoldlab.core.db;

public interface ISessionManagerListener
{
	void sessionManagerCreated( ISessionManager sessionManager );
	void sessionManagerClosing( ISessionManager sessionManager );
}
