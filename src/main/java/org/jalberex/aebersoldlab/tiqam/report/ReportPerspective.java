/*
 * Builds the layout of a report perspective: a hidden editor area, the report action set, and one
 * folder holding the three page views, none of which can be closed.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ReportPerspective implements IPerspectiveFactory {

   
   public static final String ID = "mrm.perspective.report";

   private static final String[] VIEW_IDS = {
      "mrm.view.proteinReportPage", "mrm.view.peptideReportPage", "mrm.view.transitionReportPage"
   };
   

   @Override
   public void createInitialLayout(IPageLayout page) {

      String ref = page.getEditorArea();
      
      page.setEditorAreaVisible(false);

      page.addActionSet("mrm.actionSet.report");

      // add the views
      IFolderLayout top = page.createFolder("right", IPageLayout.TOP, 1f, ref);

      // Each view gets the perspective id as its secondary id, so every cloned perspective, such
      // as report.run, holds its own view instances that ReportManager finds by the same pair.
      String perspectiveId = page.getDescriptor().getId();
      
      for (String id : VIEW_IDS) {
         String compoundId = id + ":" + perspectiveId;
         top.addView(compoundId);
         page.getViewLayout(compoundId).setCloseable(false);
      }
   }
}
