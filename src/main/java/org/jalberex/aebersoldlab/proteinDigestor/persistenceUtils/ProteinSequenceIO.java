/*
 * Returns the sequence text of a protein by loading its ProteinSequence entity by protein id in
 * one transaction on the current HibernateUtil session, which is closed in finally.
 */
package org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.ProteinSequence;

public class ProteinSequenceIO {

	public static String getProteinSequence(Protein protein) throws HibernateException {
		ProteinSequence proteinSequence = null;
		try {
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
			// uniqueResult expects at most one ProteinSequence per protein id.
			proteinSequence = (ProteinSequence)s.createQuery("select p from ProteinSequence p where p.protein.id = :protid").
				setLong("protid", protein.getId()).uniqueResult();
			s.flush();
			// The entity is evicted and the session cleared before commit, so the session no
			// longer tracks it. Only its sequence string is returned.
			s.evict(proteinSequence);
		    s.clear();
			s.getTransaction().commit();
		} catch (HibernateException ex) {
			System.err.println(ex.getMessage());
    		throw new HibernateException(ex.getMessage());
    	}finally{
    		HibernateUtil.closeSession();
    	}
    	return proteinSequence.getSequence();
	}
}
