package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

import org.lanvitro.mrm.targetlist.bean.QueryBean;

public interface ProteinRemoteInterface extends EJBObject {

	/**
	 * Get a list of matching proteins for an atlas build's organism.
	 * 
	 * @param   bean
	 * @return  List<String>
	 */
	public List<String> getProteinNames(QueryBean bean) throws RemoteException;
}
