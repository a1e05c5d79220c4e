/*
 * Local home whose create() gives an in-JVM ProteinLocalInterface.
 */
package org.lanvitro.mrm.targetlist.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ProteinLocalHomeInterface extends EJBLocalHome {
	ProteinLocalInterface create() throws CreateException;
}
