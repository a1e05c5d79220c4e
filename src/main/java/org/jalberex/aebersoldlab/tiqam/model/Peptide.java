/*
 * Persistent peptide entity that belongs to one protein and owns its transitions. It also holds
 * validation state, a comment, and summary values such as retention time and maximum intensity.
 * addTransition skips transitions whose precursor and fragment m/z and charges all match an
 * existing one, and sets the back-reference on each transition it adds. Peptides order by
 * sequence, ignoring case.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Peptide entity.
 */
public class Peptide
implements IEntity<Long>, Comparable<Peptide>
{
	private Long id;
	private String sequence = null;
	private String sequenceWithTermini = null;
	/**
	 * Starts empty so addTransition works on a new instance. setTransitions swaps in a list
	 * without setting back-references.
	 */
	private List<Transition> transitions = new ArrayList<Transition>();
	private Protein protein = null;
    /**
     * New peptides start as UNKNOWN.
     */
    private PeptideValidation validation = PeptideValidation.UNKNOWN;
	private String comment;
	private Float retentionTime;
	private Float maxIntensity;

	public Long getId()
	{
		return id;
	}

	public void setId(final Long id)
	{
		this.id = id;
	}

	public String getSequence()
	{
		return sequence;
	}

	public void setSequence(final String sequence)
	{
		this.sequence = sequence;
	}

	public List<Transition> getTransitions()
	{
		return transitions;
	}

    public void setTransitions(final List<Transition> transitions)
	{
		this.transitions = transitions;
	}
    
    public void addTransition(final Transition transition)
    {
        // A duplicate is ignored, and its peptide reference is left unchanged.
        if (hasTransition(transition))
        {
            return;
        }
        
        transitions.add(transition);
        transition.setPeptide(this);
    }

	public boolean hasTransition(final Transition trans)
	{
	    Iterator<Transition> iter = transitions.iterator();
	    while (iter.hasNext())
	    {
	        Transition tmp = iter.next();
            // Masses compare as floats and charges as ints, so values that differ only below float
            // precision count as equal. All four values must be non-null on both transitions.
            // Example: two transitions with the same masses but different fragment charges are
            // both kept.
            if (tmp.getPrecursorMz().floatValue() == trans.getPrecursorMz()
                .floatValue()
                && tmp.getFragmentMz().floatValue() == trans
                    .getFragmentMz().floatValue()
                && tmp.getPrecursorCharge().intValue() == trans
                    .getPrecursorCharge().intValue()
                && tmp.getFragmentCharge().intValue() == trans
                    .getFragmentCharge().intValue())
            {
                return true;
            }
	    }
        
	    return false;
	}
	
	public Protein getProtein()
	{
		return protein;
	}

	public void setProtein(final Protein protein)
	{
		this.protein = protein;
	}

	/**
	 * @return the sequenceWithTermini
	 */
	public String getSequenceWithTermini() {
		return sequenceWithTermini;
	}

	/**
	 * @param sequenceWithTermini the sequenceWithTermini to set
	 */
	public void setSequenceWithTermini(String sequenceWithTermini) {
		this.sequenceWithTermini = sequenceWithTermini;
	}

	public Float getRetentionTime()
	{
		return retentionTime;
	}

	public void setRetentionTime(final Float retentionTimeSecs)
	{
		this.retentionTime = retentionTimeSecs;
	}

	/**
     * @return the validation
     */
    public PeptideValidation getValidation() {
        return validation;
    }

    /**
     * @param validation the validation to set
     */
    public void setValidation(PeptideValidation validation) {
        this.validation = validation;
    }

    /**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}


	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
     * @return the maxIntensity
     */
    public Float getMaxIntensity() {
        return maxIntensity;
    }

    /**
     * @param maxIntensity the maxIntensity to set
     */
    public void setMaxIntensity(Float maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

	/**
	 * Lower-cases both sequences before comparing, so "PEPTIDE" and "peptide" compare as equal.
	 * Both sequences must be non-null.
	 */
	public int compareTo(final Peptide o) {
        return LangUtils.compare(
                getSequence().toLowerCase(),
                o.getSequence().toLowerCase());
    }
}
