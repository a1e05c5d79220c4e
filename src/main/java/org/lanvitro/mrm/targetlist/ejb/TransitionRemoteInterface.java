/*
 * Remote business view of TransitionBean, obtained from TransitionHomeInterface.create(); every
 * call may throw RemoteException, and TransitionTest drives getTransitions through it to check a
 * full query round-trip.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;

/**
 * Use this interface to run query on transitions.
 * 
 *
 */
public interface TransitionRemoteInterface extends EJBObject {
	 public Map<String, Protein> getTransitions(QueryBean bean) throws RemoteException;
	 public Protein getTransition(QueryBean bean, String proteinName) throws RemoteException;
	 public Map<String, Protein> getOtherTransitions(QueryBean bean, float q1, float q3) throws RemoteException;
}
