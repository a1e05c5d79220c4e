package org.lanvitro.mrm.wsid.ejb;

import javax.ejb.EJBLocalObject;

import org.lanvitro.mrm.wsid.bean.WSIDDataBean;

/**
 * Local component interface for WSIDManagerLocal EJB.
 * This is intended for use by local classes that are in the same J2EE
 * application
 */
public interface WSIDManagerLocalInterface
    extends EJBLocalObject 
{
    public WSIDDataBean createWSID(String userName, String question, String answer);
    
    public String getWsID(String userName);
    
    public WSIDDataBean getWSIDDataBean(String userName, String question, String answer);
    
    public boolean updateLastDateUsed(String userName);
    
    public boolean deleteWSID(String userName);
    
    public boolean isValid(String wsid);
}
