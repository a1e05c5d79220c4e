/*
 * No-op listener, so subclasses override only the session manager events they need.
 */
package org.jalberex.aebersoldlab.core.db;

public class SessionManagerAdapter implements ISessionManagerListener
{
	public void sessionManagerClosing(ISessionManager sessionManager)
	{

	}

	public void sessionManagerCreated(ISessionManager sessionManager)
	{

	}
}
