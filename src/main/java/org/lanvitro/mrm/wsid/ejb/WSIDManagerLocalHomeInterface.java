package org.lanvitro.mrm.wsid.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home Interface for WSIDManagerLocal EJB.
 */
public interface WSIDManagerLocalHomeInterface 
    extends EJBLocalHome 
{
    /** 
     * Method for creating a new Bean
     */
    public WSIDManagerLocalInterface create()
        throws CreateException;
    
}
