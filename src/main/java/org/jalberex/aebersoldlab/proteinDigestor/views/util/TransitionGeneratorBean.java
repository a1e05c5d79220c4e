/*
 * Holds the settings for one transition-generation run as a plain mutable bean: a project id, the
 * peptides, Q1 and Q3 m/z bounds, charge states, ion series, modifications, a per-precursor
 * transition count, two minimum deltas and an exclusion flag. The constructor starts every list
 * empty and leaves every numeric setting null, so a reader must check for null before unboxing.
 * Setters store the given reference, and getters hand back the stored list itself, so a caller
 * that edits a returned list edits the bean's state.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.ProductIonType;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;

/**
 * Transfer object holding the settings used to generate transitions
 * for the peptides of a PD project.
 */
public class TransitionGeneratorBean
{
    /**
     * Package-private, like the fields below, so classes in this package can read and write them
     * without going through the accessors.
     */
    Long pdProjectId;
    List<Peptide> peptides;
    Float minimumQ1;  // min precursor ion mz
    Float maximumQ1;  // max precursor ion mz
    Float minimumQ3;  // min fragment ion mz
    Float maximumQ3;  // max fragment ion mz
    List<Integer> z1List;  // list of charge states
    List<ProductIonType> ionSeriesList;
    List<ModificationBean> modificationList;
    /**
     * Stays null until set, and unboxing it to an int while it is null throws a
     * NullPointerException.
     */
    Integer numTransPerPrecursorIon;  // number of transitions to create for each precursor ion
    boolean excludePeptidesWithTransitions;

    /**
     * The constructor does not set either delta, so both read as null until their setters run.
     */
    private Float q3Q1MinDelta;
    private Float q1Q3MinDelta;

    /**
     * Builds empty ArrayLists rather than null lists, so the list getters on a new bean can be
     * iterated straight away.
     */
    public TransitionGeneratorBean()
    {
        this.pdProjectId = null;
        this.peptides = new ArrayList<Peptide>();
        this.minimumQ1 = null;
        this.maximumQ1 = null;
        this.minimumQ3 = null;
        this.maximumQ3 = null;
        this.z1List = new ArrayList<Integer>();
        this.ionSeriesList = new ArrayList<ProductIonType>();
        this.modificationList = new ArrayList<ModificationBean>();
        this.numTransPerPrecursorIon = null;
        this.excludePeptidesWithTransitions = false;
    }


    public List<ProductIonType> getIonSeriesList()
    {
        return ionSeriesList;
    }


    public void setIonSeriesList(List<ProductIonType> ionSeriesList)
    {
        this.ionSeriesList = ionSeriesList;
    }


    public Float getMaximumQ1()
    {
        return maximumQ1;
    }


    public void setMaximumQ1(Float maximumQ1)
    {
        this.maximumQ1 = maximumQ1;
    }


    public Float getMinimumQ3()
    {
        return minimumQ3;
    }


    public void setMinimumQ3(Float minimumQ3)
    {
        this.minimumQ3 = minimumQ3;
    }


    public Float getMaximumQ3()
    {
        return maximumQ3;
    }


    public void setMaximumQ3(Float maximumQ3)
    {
        this.maximumQ3 = maximumQ3;
    }


    public Float getMinimumQ1()
    {
        return minimumQ1;
    }


    public void setMinimumQ1(Float minimumQ1)
    {
        this.minimumQ1 = minimumQ1;
    }

    public void setQ3Q1MinDelta(Float q3Q1MinDelta)
    {
        this.q3Q1MinDelta = q3Q1MinDelta;
    }

    public void setQ1Q3MinDelta(Float q1Q3MinDelta)
    {
        this.q1Q3MinDelta = q1Q3MinDelta;
    }

    public List<ModificationBean> getModificationList()
    {
        return modificationList;
    }


    public void setModificationList(List<ModificationBean> modificationList)
    {
        this.modificationList = modificationList;
    }


    public Integer getNumTransPerPrecursorIon()
    {
        return numTransPerPrecursorIon;
    }


    public void setNumTransPerPrecursorIon(Integer numTransPerPrecursorIon)
    {
        this.numTransPerPrecursorIon = numTransPerPrecursorIon;
    }


    public Long getPdProjectId()
    {
        return pdProjectId;
    }


    public void setPdProjectId(Long pdProjectId)
    {
        this.pdProjectId = pdProjectId;
    }


    public List<Peptide> getPeptides()
    {
        return peptides;
    }


    public void setPeptides(List<Peptide> peptides)
    {
        this.peptides = peptides;
    }


    public List<Integer> getZ1List()
    {
        return z1List;
    }


    /**
     * Stores the argument as it is, so passing null makes getZ1List return null instead of an
     * empty list.
     */
    public void setZ1List(List<Integer> list)
    {
        z1List = list;
    }



    /**
     * The setter and the getter share this name and differ only by the argument; the flag starts
     * false.
     */
    public void excludePeptidesWithTransitions(boolean exclude)
    {
        this.excludePeptidesWithTransitions = exclude;
    }


    public boolean excludePeptidesWithTransitions()
    {
        return this.excludePeptidesWithTransitions;
    }


    public Float getQ3Q1MinDelta()
    {
        return q3Q1MinDelta;
    }


    public Float getQ1Q3MinDelta()
    {
        return q1Q3MinDelta;
    }
}
