/*
 * Loads the proteins of one project whose names appear in a given list, fetching each protein's
 * project in the same HQL query within one transaction on the current HibernateUtil session, which
 * is closed in finally.
 */
package org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;

public class ProteinIO {

	  /**
	   * Names are bound as a parameter list rather than written into the query text. The result
	   * can hold fewer proteins than names, in no set order. On HibernateException the message is
	   * printed and a new exception is thrown.
	   */
	  public static List<Protein> getProteins(List<String> names, Long pdProjectId) throws HibernateException {
	    List<Protein> proteins = null;
	    try {
	    		
	      Session s = HibernateUtil.currentSession() ; 
	      s.beginTransaction() ; 
	 	  StringBuffer sql = new StringBuffer("select p from Protein p ")
	 	  .append(" join fetch p.pdProject pj ")
	 	  .append(" where pj.id = :pid ")
	 	  .append(" and p.name IN (:names) ");
	      proteins = s.createQuery(sql.toString()).setLong("pid", pdProjectId)
	    		  .setParameterList("names", names).list() ;
	      s.flush() ;  											
	      s.getTransaction().commit() ; 
	    } catch (HibernateException ex) {
	      System.err.println(ex.getMessage()) ;
	      throw new HibernateException(ex.getMessage()) ;
	    }
	    finally { HibernateUtil.closeSession() ; }
	    return proteins;
	  }
}
