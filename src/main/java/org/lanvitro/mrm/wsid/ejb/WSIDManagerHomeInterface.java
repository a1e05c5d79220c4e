package org.lanvitro.mrm.wsid.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home Interface for WSIDManager EJB.
 */
public interface WSIDManagerHomeInterface 
    extends EJBHome 
{
    /** 
     * Method for creating a new Bean
     */
    public WSIDManagerRemoteInterface create()
        throws RemoteException, CreateException;
}
