/*
 * Local view of the peptide bean with both lookups: all proteins named in a query bean keyed by
 * name, or a single protein.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.util.Map;

import javax.ejb.EJBLocalObject;

import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;

public interface PeptideLocalInterface extends EJBLocalObject {

	public Map<String, Protein> getPeptides(QueryBean bean);
	public Protein getPeptides(QueryBean bean, String proteinName);

}
