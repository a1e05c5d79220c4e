package org.jalberex.aebersoldlab.proteinDigestor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Peptide {
	private Long id = null;
  	private String sequence = null;
  	private Collection<TransitionTableRow> transitionTableRows = new ArrayList<TransitionTableRow>(); 
  	private Protein protein = null;
  	
  	public Long getId() {
  		return this.id;
  	}
  	
  	public void setId(Long id) {
  		this.id = id;
  	}
  	public String getSequence() {
  		return this.sequence;
  	}
  	
  	public void setSequence(String seq) {
  		this.sequence = seq;
  	}
  	public Collection<TransitionTableRow> getTransitionTableRows() {
  		return this.transitionTableRows;
  	}
  	
  	public void setTransitionTableRows(Collection<TransitionTableRow> transitionTableRows) {
  		this.transitionTableRows = transitionTableRows;
  	}
  	
  	public Protein getProtein() {
  		return this.protein;
  	}
  	
  	public void setProtein(Protein protein) {
  		this.protein = protein;
  	}
  	  	
  	public void addTransitionTableRow(TransitionTableRow transitionTableRow) {
  		transitionTableRows.add(transitionTableRow);
  	}
	/** 
	 * Adds a Transition to the Collection of TransitionTableRows ONLY 
	 * if a row with the same protein name, peptide sequence, Q1 and Q3 values
	 * is not already in the Collection of TransitionTableRows.
	 */
	public void addTransitionTableRowWithCheckForExistence(TransitionTableRow transitionTableRow) {
		if(!hasTransitionTableRow(transitionTableRow)) {
			transitionTableRows.add(transitionTableRow);
		}
	}
	
	/**
	 * Checks to see if a TransitionTableRow already exists in the
	 * Collection of Transitions for a Peptide.
	 * Is meant to help filter out duplicate Transitions from being
	 * put in to the Collection of Transitions 
	 *    
	 * @param t	Transition to be compared against Transitions in the Peptide.
	 * @return	whether Transition already exists in the Peptide.
	 */
	private boolean hasTransitionTableRow(TransitionTableRow t) {
		boolean test1, test2, test3, test4;
		float tol = 0.01f;
		
		for (Iterator<TransitionTableRow> iter = transitionTableRows.iterator(); iter.hasNext();) {
			TransitionTableRow l = iter.next();
			test1 = l.getPeptide().getProtein().getName().equals( t.getPeptide().getProtein().getName() );
			test2 = l.getPeptide().getSequence().equals( t.getPeptide().getSequence() );
			test3 = Math.abs(l.getQ1() - t.getQ1()) < tol;
			test4 = Math.abs(l.getQ3() - t.getQ3()) < tol;
			if(test1 && test2 && test3 && test4) {
				return true;
			}
		}
		
		return false;
	}
	
	public String toString() {
		return sequence;
	}
}
