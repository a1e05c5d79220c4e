/*
 * Holds one generated report: its name, the criteria object it was built from, and three
 * ReportPage instances for protein, peptide and transition rows. Callers fill it through the add
 * methods. ReportManager then reads the package-private getters to bind each page to its view, to
 * save the included rows to files, and to hand the criteria back to the export action on reopen.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideRow;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionRow;

public class Report {


   private String               name;
   private ReportPage<ProteinRow>  proteins;
   private ReportPage<PeptideRow>  peptides;
   private ReportPage<TransitionRow> transitions;
   /**
    * Kept only to be handed back as the selection of a new export action; its type is never
    * inspected here.
    */
   private Object               criteria;


   public Report(String name, Object criteria) {

      this.name = name;
      this.criteria = criteria;

      proteins = new ReportPage<ProteinRow>();
      peptides = new ReportPage<PeptideRow>();
      transitions = new ReportPage<TransitionRow>();
   }


   public void addProtein(String name, int numPeptides) {
      proteins.add(new ProteinRow(name, numPeptides));
   }


   public void addPeptide(
      String protein, String peptideSequence, PeptideValidation validated, Duration retentionTime, 
      Float maxIntensity, String comment) {

      peptides.add(
         new PeptideRow(protein, peptideSequence, validated, retentionTime, maxIntensity, comment));      
   }
   
   
   /**
    * The argument order differs from the TransitionRow constructor: modifiedPeptideSequence moves
    * up next to peptideSequence, and retentionTime and maxIntensity follow it.
    */
   public void addTransition(
         String protein, String peptideSequence, Duration retentionTime, 
         Float maxIntensity, String modifiedPeptideSequence, Float collisionEnergy, 
         String comment, Float precursorMz, Integer precursorCharge, 
         PeptideFragmentIonSeries ionSeries, Integer ionNumber, Integer charge, 
         Float mz) {

      transitions.add(
         new TransitionRow(
            protein, peptideSequence, modifiedPeptideSequence, retentionTime, maxIntensity, 
            collisionEnergy, comment, precursorMz, precursorCharge, ionSeries, ionNumber, charge,
            mz));
  }


   /**
    * The base name. createReport may add a "-n" suffix to the id, but saved file names use this
    * value.
    */
   String getName() {
      return name;
   }


   ReportPage<ProteinRow> getProteins() {
      return proteins;
   }
   
   
   ReportPage<PeptideRow> getPeptides() {
      return peptides;
   }
   
   
   ReportPage<TransitionRow> getTransitions() {
      return transitions;
   }
   
   
   Object getCriteria() {
      return criteria;
   }
}
