/*
 * Looks up the WSIDManager EJB through JNDI and either creates or validates a web service ID for a
 * user. When any argument is null it returns null without contacting the EJB. If the user has no
 * ID yet, a new record is created. Otherwise the question and answer are checked, and the result
 * carries a status message.
 */
package org.lanvitro.mrm.wsid.ejbAccess;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.lanvitro.mrm.wsid.bean.WSIDDataBean;
import org.lanvitro.mrm.wsid.ejb.WSIDManagerHomeInterface;
import org.lanvitro.mrm.wsid.ejb.WSIDManagerRemoteInterface;

public class WSIDManagerUtility {
	
	public static WSIDDataBean checkAndGetWSIDManager(String userName, String securityQuestion, String securityAnswer)
			throws NamingException, RemoteException, CreateException {
		Context ctx;
		Object obj;
		WSIDManagerHomeInterface home;
		WSIDManagerRemoteInterface ejBean;
		
		if (userName != null && securityQuestion != null && securityAnswer != null){
			String jndiName = "java:comp/env/ejb/WSIDManager";
			WSIDDataBean dataBean=null;
			ctx = new InitialContext();
			obj = ctx.lookup(jndiName);
			// The remote home must be narrowed before it can be cast to the home interface.
			home = (WSIDManagerHomeInterface)PortableRemoteObject.narrow(obj, WSIDManagerHomeInterface.class);
			ejBean = home.create();
			// A null ID means the user has no record yet, which decides between creating one and
			// validating the user.
			String tmpWsID = ejBean.getWsID(userName);
			if (tmpWsID == null){
				dataBean=ejBean.createWSID(userName, securityQuestion, securityAnswer);
				dataBean.setMessage("Created new record for user "+userName+".");
			}else{
				// A null result here is returned as is, without a message.
				dataBean=ejBean.getWSIDDataBean(userName, securityQuestion, securityAnswer);
				if(dataBean != null){
					dataBean.setMessage("User is validated.");
				}
			}
			return dataBean;
		}else{
				return null;
		}
	}
}
