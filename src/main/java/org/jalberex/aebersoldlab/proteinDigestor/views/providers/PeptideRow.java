/*
 * Holds one peptide of the summary table together with its annotations, keyed by annotation name.
 * getKey joins the protein name and the sequence to identify the row. The protein and sequence
 * accessors need a peptide whose protein is set.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.HashMap;
import java.util.Map;

import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;

public class PeptideRow {
    private Peptide peptide;
    /**
     * Adding an annotation whose name is already present replaces the earlier one.
     */
    private Map<String, IAnnotation> annotations = new HashMap<String, IAnnotation>();
    
    public String getProteinName(){
        return getPeptide().getProtein().getName();
    }
    
    public String getPeptideSequence(){
        return getPeptide().getSequence();
    }
    
    public Peptide getPeptide() {
        return peptide;
    }
    public void setPeptide(Peptide peptide) {
        this.peptide = peptide;
    }
    public void addAnnotation(IAnnotation annotation) {
        annotations.put(annotation.getName(), annotation);
    }
    
    public boolean hasAnnotation(String name){
        return annotations.containsKey(name);
    }
    
    public IAnnotation getAnnotation(String name){
        return this.annotations.get(name);
    }
    
    public String getKey(){
        // String.valueOf turns a null protein name into "null". For example, protein P1 with
        // sequence ACDK gives "P1:ACDK".
        return new StringBuilder(String.valueOf(getProteinName())).append(':').append(getPeptideSequence()).toString();
    }
}
