/*
 * Local home interface: clients in the same container call create to get a PeptideLocalInterface,
 * with no RemoteException.
 */
package org.lanvitro.mrm.targetlist.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface PeptideLocalHomeInterface extends EJBLocalHome {
	/*
	 * Local client can call create method on the
	 * LocalHome Interface to create a new Local Object
	 */
	public PeptideLocalInterface create() throws CreateException;
}
