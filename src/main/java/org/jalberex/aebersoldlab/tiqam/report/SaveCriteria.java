/*
 * Holds the user's save choices: which of the three pages to write, the output directory and the
 * transition file format. ReportManager.saveReport reads it to decide which files to write and how
 * many progress steps to announce.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.io.File;

import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionReportFormat;

class SaveCriteria {

   private boolean includeProteins     = true;
   private boolean includePeptides     = true;
   private boolean includeTransitions  = true;
   private File    directory            = new File("");
   /**
    * Applies only to the transitions page; proteins and peptides use fixed formats in
    * ReportManager.
    */
   private TransitionReportFormat transitionReportFormat = 
      TransitionReportFormat.SIMPLE;


   File getDirectory() {
      return directory;
   }


   void setDirectory(File directory) {
      this.directory = directory;
   }


   boolean isIncludePeptides() {
      return includePeptides;
   }


   void setIncludePeptides(boolean includePeptides) {
      this.includePeptides = includePeptides;
   }


   boolean isIncludeProteins() {
      return includeProteins;
   }


   void setIncludeProteins(boolean includeProteins) {
      this.includeProteins = includeProteins;
   }


   boolean isIncludeTransitions() {
      return includeTransitions;
   }


   void setIncludeTransitions(boolean includeTransitions) {
      this.includeTransitions = includeTransitions;
   }


   public TransitionReportFormat getTransitionReportFormat() {
      return transitionReportFormat;
   }


   public void setTransitionReportFormat(
      TransitionReportFormat transitionReportFormat) {
      this.transitionReportFormat = transitionReportFormat;
   }


   /**
    * Counts the selected pages, from 0 to 3. Proteins and transitions alone, for example, give 2,
    * which sizes the progress task.
    */
   int includedPages() {
      return
         (isIncludeProteins()    ? 1 : 0)
         + (isIncludePeptides()    ? 1 : 0)
         + (isIncludeTransitions() ? 1 : 0);
   }
}
