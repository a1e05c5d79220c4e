package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class Protein implements IEntity<Long>, Comparable<Protein> {

    /** Primary key field */
    private Long id = null;

    private String name = null;

    //*** Relationship fields *************************************************************************

    private Experiment experiment = null;

    private List<Peptide> peptides = new ArrayList<Peptide>();

    //*** Methods *************************************************************************************

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Peptide> getPeptides() {
        return peptides;
    }

    public void setPeptides(List<Peptide> peptides) {
        this.peptides = peptides;
    }

    public Experiment getExperiment() {
        return experiment;
    }

    public void setExperiment(Experiment experiment) {
        this.experiment = experiment;
    }

    /**
     * Method to add an existing peptide into the collection associated with the protein.
     */
    public void addPeptide (Peptide peptide) {
        this.peptides.add(peptide);
        peptide.setProtein(this);
    }

    /**
     * Method that will determine if the peptide already exists on this protein.  If the peptide does
     * not exist, the peptide is added to the collection of peptides.  If the peptide does exist, the transitions specified
     * in the peptide parameter are added to the peptide from the protein collection.
     */
    public void addOrUpdatePeptide (Peptide peptideToAdd) {
        if (hasPeptideSequence(peptideToAdd.getSequence())) {
            for (Iterator<Peptide> iterExistingPeptides = this.peptides.iterator(); iterExistingPeptides.hasNext();) {
                Peptide existingPeptide = iterExistingPeptides.next();

                if (existingPeptide.getSequence().equals(peptideToAdd.getSequence())) {
                    for (Iterator<Transition> iterTransitionsToAdd = peptideToAdd.getTransitions().iterator();
                            iterTransitionsToAdd.hasNext();) {
                        Transition transitionToAdd = iterTransitionsToAdd.next();
                        existingPeptide.addTransition(transitionToAdd);
                    }
                }
            }
        } else {
            this.peptides.add(peptideToAdd);
            peptideToAdd.setProtein(this);
        }
    }
    
    /**
     * Returns true if the protein already has a peptide for the specified sequence.
     */
    public boolean hasPeptideSequence (String peptideSequence) {
        for (Iterator<Peptide> iterExistingPeptides = this.peptides.iterator(); iterExistingPeptides.hasNext();) {
            Peptide existingPep = iterExistingPeptides.next();
            if (existingPep.getSequence().equals(peptideSequence)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the peptide for the specified peptide sequence or null if
     * none exists on this protein.
     */
    public Peptide getPeptide (String peptideSequence) {
        for (Iterator<Peptide> iterExistingPeptides = this.peptides.iterator(); iterExistingPeptides.hasNext();) {
            Peptide existingPep = iterExistingPeptides.next();
            if (existingPep.getSequence().equals(peptideSequence)) {
                return existingPep;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Protein o) {
        return LangUtils.compare(this.getName(), o.getName());
    }
}
