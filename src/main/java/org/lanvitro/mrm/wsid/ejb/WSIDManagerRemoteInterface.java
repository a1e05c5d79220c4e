package org.lanvitro.mrm.wsid.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import org.lanvitro.mrm.wsid.bean.WSIDDataBean;

/**
 * Remote component interface for WSIDManager EJB.
 * This is intended for use by remote callers on other tiers.
 */
public interface WSIDManagerRemoteInterface
    extends EJBObject 
{
    public WSIDDataBean createWSID(String userName, String question, String answer) throws RemoteException;
    
    public String getWsID(String userName) throws RemoteException;
    
    public WSIDDataBean getWSIDDataBean(String userName, String question, String answer) throws RemoteException;
    
    public boolean updateLastDateUsed(String userName) throws RemoteException;
    
    public boolean deleteWSID(String userName) throws RemoteException;
    
    public boolean isValid(String wsid) throws RemoteException;
}
