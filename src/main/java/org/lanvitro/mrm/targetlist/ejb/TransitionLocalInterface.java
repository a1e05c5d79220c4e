/*
 * Local business view of TransitionBean: the same three queries as the remote interface, called
 * in-process without RemoteException; getTransitions returns null when no organism id is set.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.util.Map;

import javax.ejb.EJBLocalObject;

import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;

/**
 * Client local business methods.
 * 
 *
 */
public interface TransitionLocalInterface extends EJBLocalObject {
	 public Map<String, Protein> getTransitions(QueryBean bean);
	 public Protein getTransition(QueryBean bean, String protein);
	 public Map<String, Protein> getOtherTransitions(QueryBean bean, float q1, float q3);
}
