/*
 * Base for report rows; every row starts included, so new rows count toward ReportPage's total of
 * included rows.
 */
package org.jalberex.aebersoldlab.tiqam.report;

public abstract class ReportRow {

   
   private boolean included = true;


   public boolean isIncluded() {
      return included;
   }


   public void setIncluded(boolean included) {
      this.included = included;
   }
}
