/*
 * Remote home interface: remote clients call create to get a PeptideRemoteInterface, as
 * PeptideTest does after narrowing its JNDI lookup.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PeptideHomeInterface extends EJBHome {
	
	/*
	 * Remote client must call create method on the Home Interface
	 * to acquire a Remote Interface reference.
	 */
	public PeptideRemoteInterface create() throws RemoteException, CreateException;
	
}
