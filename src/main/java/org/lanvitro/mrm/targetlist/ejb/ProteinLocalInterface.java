package org.lanvitro.mrm.targetlist.ejb;

import java.util.List;

import javax.ejb.EJBLocalObject;

import org.lanvitro.mrm.targetlist.bean.QueryBean;

public interface ProteinLocalInterface extends EJBLocalObject {

	/**
	 * Get a list of matching proteins for an atlas build's organism.
	 * 
	 * @param   bean
	 * @return  List<String>
	 */
	public List<String> getProteinNames(QueryBean bean);
}
