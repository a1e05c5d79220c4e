/*
 * Checks a WSID from outside the container: it looks up the remote WSIDManager home through JNDI,
 * creates a bean and delegates to that bean's isValid.
 */
package org.lanvitro.mrm.wsid.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.lanvitro.mrm.wsid.ejb.WSIDManagerHomeInterface;
import org.lanvitro.mrm.wsid.ejb.WSIDManagerRemoteInterface;

public class WSIDAuthenticator {
    
    public static boolean isValid(String wsid) throws NamingException, RemoteException, CreateException {
        // A null WSID is rejected before any JNDI lookup or remote call.
        if (wsid == null) {
            return false;
        }
        String jndiName = "WSIDManager";
        Context ctx = new InitialContext();
        Object obj = ctx.lookup(jndiName);
        //Cast the object to its home
        WSIDManagerHomeInterface home = 
            (WSIDManagerHomeInterface)
                PortableRemoteObject.narrow(obj, WSIDManagerHomeInterface.class); 
        // Each call asks the home for a new remote reference; naming, remote and create failures
        // propagate to the caller unchanged.
        WSIDManagerRemoteInterface ejBean = home.create();
        return ejBean.isValid(wsid);
    } 
}
