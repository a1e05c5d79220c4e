/*
 * Local home that creates TransitionLocalInterface references for in-container callers.
 */
package org.lanvitro.mrm.targetlist.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TransitionLocalHomeInterface extends EJBLocalHome {
	public TransitionLocalInterface create() throws CreateException;
}
