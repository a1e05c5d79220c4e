package org.lanvitro.mrm.targetlist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Protein bean class: a protein name and its peptides.
 */
public class Protein implements java.io.Serializable {

  private String name = null;
  private List<Peptide> peptides = null;

  // Constructor

  public Protein(String proteinName) {
    name = proteinName;
    peptides = new ArrayList<Peptide>();
  }

  public Protein(String proteinName, List<Peptide> peptideList) {
    name = proteinName;
    peptides = peptideList;
  }

  // Methods corresponding to the attributes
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

  public void addPeptide(Peptide pep) {
    peptides.add(pep);
  }
  
  // return list index of the peptide with the specified sequence, modified sequence
  // and precursor charge, whose precursor m/z lies within the given tolerance; null if none.
  public Integer getPeptideIndex(String sequence, String ptm, Float mz, Integer precursorChg, Float tolerance){

    for(int i = 0; i < peptides.size(); i++){
      
      Peptide existingPep = peptides.get(i);
      
      float diff = Math.abs(existingPep.getPrecursorMz().floatValue() - mz.floatValue());
      
      if(existingPep.getSequence().equals(sequence) && diff < tolerance.floatValue() && 
          existingPep.getPrecursorCharge().intValue() == precursorChg.intValue()){
        
        if(existingPep.getModifiedSequence() != null && ptm != null){
          if(existingPep.getModifiedSequence().equals(ptm)){
            return  new Integer(i);
          }
        }else if(existingPep.getModifiedSequence() == null && ptm == null){
          return new Integer(i);
        }
      }
    }
    return null;
  }


  @Override
  public String toString(){
    StringBuffer sb = new StringBuffer(name);
    for(int i = 0; i < peptides.size(); i++){
      sb.append(":::").append(peptides.get(i).getSequence()).append(":").append(peptides.get(i).getModifiedSequence());
    }
    return sb.toString();
  }
}
