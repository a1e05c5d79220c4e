package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Defines methods for getting remote references
 *  to MRM transition stub.
 * 
 */
public interface TransitionHomeInterface extends EJBHome {
	public TransitionRemoteInterface create() throws RemoteException, CreateException;
}
