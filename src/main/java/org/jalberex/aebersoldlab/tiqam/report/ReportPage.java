/*
 * Holds the rows of one report page with a running count of included rows, which the views display
 * and the save code checks. The count stays in step only when changes go through add, include and
 * includeAll, so rows should not be toggled with setIncluded directly.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReportPage<T extends ReportRow> implements Iterable<T> {

   
   private List<T> rows;
   private int                              included;


   public ReportPage() {
      rows = new ArrayList<T>();
   }


   void add(T row) {

      rows.add(row);

      if (row.isIncluded()) {
         included++;
      }
   }


   /**
    * Changes the count only when the state actually flips. With 3 of 3 included, excluding a row
    * gives 2; excluding the same row again keeps 2.
    */
   void include(T row, boolean include) {

      boolean alreadyIncluded = row.isIncluded();

      if (alreadyIncluded != include) {
         row.setIncluded(include);

         if (include) {
            included++;
         } else {
            included--;
         }
      }
   }


   void includeAll(boolean include) {

      for (T row : rows) {
         row.setIncluded(include);
      }

      included = include ? rows.size() : 0;
   }


   int size() {
      return rows.size();
   }


   int included() {
      return included;
   }


   /**
    * A read-only view of the rows.
    */
   List<T> rows() {
      return Collections.unmodifiableList(rows);
   }


   /**
    * True when no row is included, even if the page has rows.
    */
   boolean isEmpty() {
      if (included() == 0) {
         return true;
      } else {
         return false;
      }
   }


   @Override
   public Iterator<T> iterator() {
      return rows.iterator();
   }
}
