/*
 * Static Hibernate helpers that read and create Peptide entities scoped to one project id: lookups
 * by protein or by project, creation of peptides under a protein, filtering peptides by whether
 * they have transition table rows, and matching stored transitions by Q1/Q3. Each method follows
 * one pattern: it takes the current session from HibernateUtil, begins a transaction, runs HQL,
 * flushes, commits, and calls closeSession in finally. A HibernateException is printed to standard
 * error and rethrown as a new HibernateException that carries only the message. The fetch-join
 * variants load protein and project in the same query rather than on later access.
 */
package org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;

public class PeptideIO {
	
	/**
	 * Returns the distinct peptides of the given proteins within project pdProjectId. An empty
	 * protein list returns an empty list without opening a session. Protein ids go into the HQL
	 * text as quoted literals in the IN list, while the project id is bound as :pdid.
	 */
	public static List<Peptide> getPeptides(List<Protein> proteins, Long pdProjectId)  throws HibernateException{
		List<Peptide> peptides = new ArrayList<Peptide>();
		if(proteins.size()==0) return peptides;
		try {
			StringBuffer sql = new StringBuffer("select distinct pep from Peptide pep ").append(" where pep.protein.id IN (");
			if(proteins.size()>0)sql.append("'").append(proteins.get(0).getId()).append("'");
			for(int i=0; i<proteins.size(); i++){
				sql.append(",'").append(proteins.get(i).getId()).append("'");
			}
			sql.append(")");
			sql.append(" and pep.protein.pdProject.id = :pdid");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();    					
			// The untyped list() result replaces the empty list created above.
			peptides = s.createQuery(sql.toString()).setLong("pdid", pdProjectId).list();
			s.flush();	
			s.getTransaction().commit();
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		} finally {
			// Runs on both success and failure, so closeSession is reached even when the exception
			// is rethrown.
			HibernateUtil.closeSession();
		}
		return peptides;
	}
	
	/**
	 * Same filter as getPeptides, but join fetch loads each peptide's protein and that protein's
	 * project in the same query.
	 */
	public static List<Peptide> getPeptidesWithAncestors(List<Protein> proteins, Long pdProjectId)  throws HibernateException{
		List<Peptide> peptides = new ArrayList<Peptide>();
		try {
			StringBuffer sql = new StringBuffer("select distinct pep from Peptide pep ")
			.append(" join fetch pep.protein prot join fetch prot.pdProject ").append(" where pep.protein.id IN (");
			if(proteins.size()>0)sql.append("'").append(proteins.get(0).getId()).append("'");
			for(int i=0; i<proteins.size(); i++){
				sql.append(",'").append(proteins.get(i).getId()).append("'");
			}
			sql.append(")");
			sql.append(" and pep.protein.pdProject.id = :pdid");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();    					
			peptides = s.createQuery(sql.toString()).setLong("pdid", pdProjectId).list();
			s.flush();	
			s.getTransaction().commit();
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		} finally {
			HibernateUtil.closeSession();
		}
		return peptides;
	}
	
	/**
	 * Returns every peptide in the project, with protein and project fetched, and applies no
	 * protein filter.
	 */
	public static List<Peptide> getPeptidesWithAncestors(Long pdProjectId)  throws HibernateException{
		List<Peptide> peptides = new ArrayList<Peptide>();
		try {
			StringBuffer sql = new StringBuffer("select distinct pep from Peptide pep ")
				.append(" join fetch pep.protein prot join fetch prot.pdProject ")
				.append(" where pep.protein.pdProject.id = :pdid");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();    					
			peptides = s.createQuery(sql.toString()).setLong("pdid", pdProjectId).list();
			s.flush();	
			s.getTransaction().commit();
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		} finally {
			HibernateUtil.closeSession();
		}
		return peptides;
	}

	/**
	 * Creates peptides for the sequences not yet stored under this protein in this project and
	 * returns only the newly created ones. A null or empty sequence list returns null, not an
	 * empty list. Example: if {A,B} are stored and the input is [B,C,D], the result holds new
	 * peptides C and D. No save is called on them. They are linked to the protein loaded in this
	 * session before the flush.
	 */
	public static List<Peptide> storeNewPeptides(Long pdProjectId, Protein protein, List<String> peptideSequences){
		
		if(peptideSequences == null || peptideSequences.size() == 0) return null;
		List<String> existingPeptideSequences = new ArrayList<String>();
		List<Peptide> addedPeptides = new ArrayList<Peptide>();
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct pep.sequence from Peptide pep ")
			.append("where pep.protein.id = :protid and pep.protein.pdProject.id = :pid ")
			.append("and pep.sequence IN(:seqs)");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
			existingPeptideSequences = s.createQuery(sql.toString()).
				setLong("protid", protein.getId()).setLong("pid", pdProjectId)
				.setParameterList("seqs", peptideSequences).list();
			// Keeps the contains check below from hitting a null list.
			if(existingPeptideSequences == null)existingPeptideSequences = new ArrayList<String>();
			// Reloads the protein inside this session, restricted to the project, so new peptides
			// are attached to a session-managed instance rather than the caller's object.
			Protein prot = (Protein)s.createQuery("select distinct p from Protein p where p.id = :protid and p.pdProject.id = :pid").
				setLong("protid", protein.getId()).setLong("pid", pdProjectId).uniqueResult();
				
			for(int i=0; i<peptideSequences.size(); i++){
				
				// The existing list is not updated inside the loop, so a sequence repeated in the
				// input yields one new peptide per occurrence. For example, [C,C] with nothing
				// stored gives two peptides C.
				if(!existingPeptideSequences.contains(peptideSequences.get(i))){
					Peptide newPeptide = new Peptide();
					newPeptide.setSequence(peptideSequences.get(i));
					newPeptide.setProtein(prot);
					prot.addPeptide(newPeptide);
					addedPeptides.add(newPeptide);
				}
			}
			s.flush();
			s.getTransaction().commit();
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		} finally{
			HibernateUtil.closeSession();
		}
		return addedPeptides;
	}

	/**
	 * Works like storeNewPeptides when creating missing peptides, but it returns the result of a
	 * second query over all input sequences, run after those peptides are attached. Example: if
	 * {A,B} are stored and the input is [B,C], the second query covers B and C. A null or empty
	 * input returns null.
	 */
	public static List<Peptide> storePeptides(Long pdProjectId, Protein protein, List<String> peptideSequences){
		
		if(peptideSequences == null || peptideSequences.size() == 0) return null;
		List<Peptide> addedPeptides = new ArrayList<Peptide>();
		List<String> existingPeptideSequences = new ArrayList<String>();
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct pep.sequence from Peptide pep ")
			.append("where pep.protein.id = :protid and pep.protein.pdProject.id = :pid ")
			.append("and pep.sequence IN(:seqs)");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
			// get the sequences that are already there.
			existingPeptideSequences = s.createQuery(sql.toString()).
				setLong("protid", protein.getId()).setLong("pid", pdProjectId)
				.setParameterList("seqs", peptideSequences).list();
			if(existingPeptideSequences == null)existingPeptideSequences = new ArrayList<String>();
			Protein prot = (Protein)s.createQuery("select distinct p from Protein p where p.id = :protid and p.pdProject.id = :pid").
				setLong("protid", protein.getId()).setLong("pid", pdProjectId).uniqueResult();
			// for each peptide, if it doesn't exist, make it and add it
			for(int i=0; i<peptideSequences.size(); i++){
				
				if(!existingPeptideSequences.contains(peptideSequences.get(i))){
					Peptide newPeptide = new Peptide();
					newPeptide.setSequence(peptideSequences.get(i));
					newPeptide.setProtein(prot);
					prot.addPeptide(newPeptide);
				} 
			}
			// Selects whole Peptide entities for the same protein, project and sequences. It runs
			// before the explicit flush below.
			StringBuffer sql2 = new StringBuffer();
			sql2.append("select distinct pep from Peptide pep ")
			.append("where pep.protein.id = :protid and pep.protein.pdProject.id = :pid ")
			.append("and pep.sequence IN(:seqs)");
			addedPeptides = s.createQuery(sql2.toString()).
			setLong("protid", protein.getId()).setLong("pid", pdProjectId)
			.setParameterList("seqs", peptideSequences).list();
			s.flush();
			s.getTransaction().commit();
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
    		throw new HibernateException(ex.getMessage());
		} finally{
			HibernateUtil.closeSession();
		}
		return addedPeptides;
	}
	
	/**
	 * Keeps the input peptides that have no transition table rows, matching by sequence. It first
	 * queries the sequences of peptides among the given ids and proteins in the project that have
	 * at least one row. It then keeps each input peptide whose sequence is not among them.
	 * Example: P1 has sequence X and rows, and P2 has sequence Y and none. The query yields {X},
	 * so the result is [P2]. Null or empty peptides or proteins return null.
	 */
	public static List<Peptide> getSubListOfPeptidesWithoutTransitions(List<Peptide> peptides, List<Protein> proteins, Long pdProjectId){

		List<Peptide> subList = new ArrayList<Peptide>();
		if(peptides == null || peptides.size() == 0) return null;
		if(proteins == null || proteins.size() == 0) return null;
		List<String> existingPeptideSequences = new ArrayList<String>();
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct pep.sequence from Peptide pep ")
			.append("where pep.protein.pdProject.id = :pid and pep.transitionTableRows.size > 0 ")
			.append("and pep.protein.id IN(");
			// The first id is written without a comma and the loop starts at 1, giving a list such
			// as '5','7','9'.
			sql.append("'").append(proteins.get(0).getId()).append("'");
			for(int i=1; i<proteins.size(); i++){
				sql.append(",'").append(proteins.get(i).getId()).append("'");
			}
			sql.append(")");
			sql.append("and pep.id IN(");
			sql.append("'").append(peptides.get(0).getId()).append("'");
			for(int i=1; i<peptides.size(); i++){
				sql.append(",'").append(peptides.get(i).getId()).append("'");
			}
			sql.append(")");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
    		existingPeptideSequences = s.createQuery(
				sql.toString()).setLong("pid", pdProjectId).list();
			if(existingPeptideSequences == null)existingPeptideSequences = new ArrayList<String>();
			if(existingPeptideSequences != null){
				for(int i=0; i<peptides.size(); i++){
					Peptide peptideToAdd = peptides.get(i);
    				// The result keeps the caller's own Peptide objects in input order.
    				if(!existingPeptideSequences.contains(peptideToAdd.getSequence())){
    					subList.add(peptides.get(i));
    				}
    			}
    		}
    		s.flush();
    		s.getTransaction().commit();
    	}catch (HibernateException ex) {
    		System.err.println(ex.getMessage());
    		throw new HibernateException(ex.getMessage());
    	} finally{
    		HibernateUtil.closeSession();
    	}
    	return subList;
	}
	
	/**
	 * Returns, from the database, the peptides among the given ids in the project whose
	 * transitionTableRows collection is empty. The entries are query-loaded instances, not the
	 * caller's objects, and their order is not tied to the input. A null or empty input returns
	 * null.
	 */
	public static List<Peptide> getSubListOfPeptidesWithoutTransitions(List<Peptide> peptides, Long pdProjectId){

		List<Peptide> subList = new ArrayList<Peptide>();
		if(peptides == null || peptides.size() == 0) return null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" select distinct pep from Peptide pep ")
			.append(" where pep.protein.pdProject.id = :pid and pep.transitionTableRows.size = '0' ");
			sql.append(" and pep.id IN(");
			// Same comma pattern as above: the first id alone, then ",'id'" for each later one.
			sql.append("'").append(peptides.get(0).getId()).append("'");
			for(int i=1; i<peptides.size(); i++){
				sql.append(",'").append(peptides.get(i).getId()).append("'");
			}
			sql.append(")");
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
    		subList = s.createQuery(
				sql.toString()).setLong("pid", pdProjectId).list();
			s.flush();
    		s.getTransaction().commit();
    	}catch (HibernateException ex) {
    		System.err.println(ex.getMessage());
    		throw new HibernateException(ex.getMessage());
    	} finally{
    		HibernateUtil.closeSession();
    	}
    	return subList;
	}
	
	/**
	 * Session.update attaches the given peptide to this session so its current state is written at
	 * flush, inside one transaction.
	 */
	public static void updatePeptide(Peptide peptide){
		try {
			Session s = HibernateUtil.currentSession();
			s.beginTransaction();
			s.update(peptide);
			s.flush();    		
			s.getTransaction().commit();
		} catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		} finally {
			HibernateUtil.closeSession();
		}
	}
	
	/**
	 * Loads one peptide by id, fetching its transition table rows, protein and project. Left joins
	 * keep a peptide that has no rows. The method returns null when no peptide has this id. The
	 * distinct keyword collapses the repeated root rows the collection fetch produces, so
	 * uniqueResult sees a single peptide.
	 */
	public static Peptide getPeptideWithTransitionTableRows(Long peptideId) throws HibernateException{
		
		Peptide peptide = null;
		try{		
			StringBuffer sql = new StringBuffer(
					"select distinct pep from Peptide pep left join fetch pep.transitionTableRows")
			.append(" left join fetch pep.protein pr left join fetch pr.pdProject ")
			.append(" where pep.id = :pid");
			
			Session s = HibernateUtil.currentSession() ; 
			s.beginTransaction() ;
			peptide = (Peptide)s.createQuery(sql.toString()).setLong("pid", peptideId).uniqueResult();
			s.flush() ;  											
			s.getTransaction().commit() ; 
			
		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		}
		finally {HibernateUtil.closeSession();	}
		return peptide;
	}
	
	/**
	 * Returns the stored transition table rows of pep that match any (q1, q3) pair formed by equal
	 * indexes of q1List and q3List. A match needs both coordinates within 0.01. Example: a stored
	 * row Q1=500.254, Q3=600.301 matches (500.26, 600.30), since the differences 0.006 and 0.001
	 * are below 0.01. A row matching several pairs is added once per pair. q3List needs at least
	 * as many entries as q1List.
	 */
	public static List<TransitionTableRow> getTransitionTableRows(Peptide pep, List<Float> q1List, List<Float> q3List){
		
		List<TransitionTableRow> ttrList = new ArrayList<TransitionTableRow>();
		try{		
			StringBuffer sql = new StringBuffer(
					"select distinct pep from Peptide pep left join fetch pep.transitionTableRows tr ")
			.append(" left join fetch tr.peptide tp ")
			.append(" left join fetch tp.protein tpr ")
			.append(" left join fetch tpr.pdProject ")
			.append(" where pep.id = :pid");			
			Session s = HibernateUtil.currentSession() ; 
			s.beginTransaction() ;
			// Reloads by id so each row, the row's peptide, protein and project are fetched in
			// this session. From the caller's pep, only the id is used.
			Peptide peptide = (Peptide)s.createQuery(sql.toString()).setLong("pid", pep.getId()).uniqueResult();
			// The raw cast allows indexed access and needs the mapped collection to be a List.
			List<TransitionTableRow> tempTTR = (List) peptide.getTransitionTableRows();
			
			// The comparison is strict, so a difference of exactly the tolerance does not match.
			float tol = (float)0.01;
			for(int i=0; i<q1List.size(); i++){
				
				float q1 = q1List.get(i);
				float q3 = q3List.get(i);
				for(int j=0; j<tempTTR.size(); j++){
					TransitionTableRow t = tempTTR.get(j);// existing transition in the DB
					boolean test1 = Math.abs(t.getQ1()-q1)<tol;
					boolean test2 = Math.abs(t.getQ3()-q3)<tol;
					if(test1 && test2){
						ttrList.add(t);
					}
				}
			}
			s.flush() ;  											
			s.getTransaction().commit() ; 

		}catch (HibernateException ex) {
			System.err.println(ex.getMessage());
			throw new HibernateException(ex.getMessage());
		}
		finally {HibernateUtil.closeSession();	}
		return ttrList;
	}

}
