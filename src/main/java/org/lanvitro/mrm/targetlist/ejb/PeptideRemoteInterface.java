/*
 * Remote view of the peptide bean with the same two lookups as the local view; every call can fail
 * with RemoteException, which PeptideTest catches and reports.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;

public interface PeptideRemoteInterface extends EJBObject {
	
	public Map<String, Protein> getPeptides(QueryBean bean) throws RemoteException;
	public Protein getPeptides(QueryBean bean, String proteinName) throws RemoteException;

}
