/*
 * Remote home whose create() hands out a ProteinRemoteInterface stub for getProteinNames.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProteinHomeInterface extends EJBHome {
	ProteinRemoteInterface create() throws RemoteException, CreateException;
}
