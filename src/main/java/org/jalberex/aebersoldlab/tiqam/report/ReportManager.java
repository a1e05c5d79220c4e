/*
 * Keeps a static registry of open reports keyed by perspective id and drives their lifecycle in
 * the workbench. createReport clones the report perspective under a unique "report." id and binds
 * the three page views to the report's pages. It also chains the views so that deselections flow
 * from proteins to peptides to transitions. The current report is whichever report perspective is
 * active, and the close, save, reopen-export and print entry points find it through
 * getCurrentReportId. init must run once so that closing a perspective also removes its report
 * from the registry.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.sv.TableSvWriter;
import org.jalberex.aebersoldlab.tiqam.export.ExportAction;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideReportFormat;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideReportPageView;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideRow;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinReportFormat;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinReportPageView;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionReportPageView;

public final class ReportManager {


   /**
    * Every report perspective id starts with this prefix; getCurrentReportId uses it to tell
    * report perspectives from others.
    */
   public static final String REPORT_PREFIX = "report.";
   
   
   /**
    * Reports by perspective id. Entries are added in createReport and removed in closeReport or
    * when the perspective is closed.
    */
   private static final Map<String, Report> reports = new HashMap<String, Report>();
   
   /**
    * Shared by every save; the transition format comes from SaveCriteria instead.
    */
   private static final ReportFormat<ProteinRow> proteinFormat = new ProteinReportFormat();
   private static final ReportFormat<PeptideRow> peptideFormat = new PeptideReportFormat();
   

   
   /**
    * Listens only on the window that is active at the time of the call.
    */
   public static void init() {

      // remove report when it is closed
      getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(new PerspectiveAdapter() {
         @Override
         public void perspectiveClosed(
            IWorkbenchPage page, IPerspectiveDescriptor perspective) {

            reports.remove(perspective.getId());
         }
      });
   }


   /**
    * Returns null when no window is open or when the active perspective id lacks the "report."
    * prefix and is not the factory report perspective, so callers on a non-report perspective act
    * on nothing.
    */
   public static String getCurrentReportId() {

      IWorkbenchWindow currentWindow = getWorkbench().getActiveWorkbenchWindow();

      // fall back to the first window when there is no active one
      if (currentWindow == null && getWorkbench().getWorkbenchWindowCount() > 0) {
         currentWindow = getWorkbench().getWorkbenchWindows()[0];
      }
      
      String id = null;
      if (currentWindow != null) {
        id = currentWindow.getActivePage().getPerspective().getId();
      }
      return id != null && (id.startsWith(REPORT_PREFIX) || id.equals(ReportPerspective.ID)) ? id : null;
   }


   public static Report getCurrentReport() {
      return getReport(getCurrentReportId());
   }


   public static Report getReport(String id) {
      return reports.get(id);
   }


   /**
    * The steps must stay in this order. The perspective has to be shown before its views can be
    * looked up, and the pages have to be set before the views are chained. showView can throw
    * PartInitException.
    */
   public static String createReport(Report report) throws PartInitException {

      IWorkbenchPage page = getWorkbench().getActiveWorkbenchWindow().getActivePage();
      IPerspectiveRegistry reg = getWorkbench().getPerspectiveRegistry();
      
      IPerspectiveDescriptor base = reg.findPerspectiveWithId(ReportPerspective.ID);
      
      String finalName = report.getName();
      String id = REPORT_PREFIX + finalName;

      // Picks the first free id. For a report named run, if report.run exists the loop tries
      // report.run-1, then report.run-2, and so on.
      int idx = 1;
      while (reg.findPerspectiveWithId(id) != null) {
         finalName = report.getName() + "-" + idx++;
         id = REPORT_PREFIX + finalName;
      }
      
      // Clone the factory perspective
      IPerspectiveDescriptor p = reg.clonePerspective(id, report.getName(), base);
      // The Eclipse 4 workbench clones no perspective (null): the report then takes the factory
      // perspective itself, one report at a time.
      if (p == null) {
         p = base;
         id = base.getId();
      }
      // Add report to currently tracked reports
      reports.put(id, report);
      // The clone is labelled with the unsuffixed report name; only the id carries the suffix.
      page.setPerspective(p);
      
      // Each view is found by its view id plus the perspective id as secondary id, which matches
      // the compound ids that ReportPerspective adds; showView creates the view if needed.
      ProteinReportPageView proteinPage = (ProteinReportPageView)
         page.showView("mrm.view.proteinReportPage", id, IWorkbenchPage.VIEW_CREATE);
      proteinPage.setReportPage(report.getProteins());

      PeptideReportPageView peptidePage = (PeptideReportPageView) 
         page.showView("mrm.view.peptideReportPage", id, IWorkbenchPage.VIEW_CREATE);
      peptidePage.setReportPage(report.getPeptides());

      TransitionReportPageView transitionPage = (TransitionReportPageView) 
         page.showView("mrm.view.transitionReportPage", id, IWorkbenchPage.VIEW_CREATE);
      transitionPage.setReportPage(report.getTransitions());

      // Proteins notify both other views and peptides notify transitions, so unchecking a protein
      // reaches the transitions directly and again through its peptides.
      proteinPage.setPagesToNotify(peptidePage, transitionPage);
      peptidePage.setPagesToNotify(transitionPage);

      // show the proteins view in the new perspective
      page.showView("mrm.view.proteinReportPage", id, IWorkbenchPage.VIEW_ACTIVATE);
      
      return id;
   }


   /**
    * Ids not in the registry, including null, are ignored.
    */
   public static void openReport(String id) {
      
      if (reports.containsKey(id)) {
         IWorkbenchPage page = getWorkbench().getActiveWorkbenchWindow().getActivePage();
         IPerspectiveRegistry reg = getWorkbench().getPerspectiveRegistry();
         page.setPerspective(reg.findPerspectiveWithId(id));
      }
   }


   public static void closeCurrentReport() {
      closeReport(getCurrentReportId());
   }


   /**
    * Does nothing unless the id was tracked. The report leaves the registry first; then the
    * perspective is closed and deleted from the perspective registry.
    */
   public static void closeReport(String id) {

      IPerspectiveRegistry reg = getWorkbench().getPerspectiveRegistry();
      IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
      if (window == null && getWorkbench().getWorkbenchWindowCount() > 0) {
         window = getWorkbench().getWorkbenchWindows()[0];
      }
     
      if (reports.remove(id) != null) {
         IWorkbenchPage page = window.getActivePage();
         String currentReportId = getCurrentReportId();

         // make sure we're not showing the perspective to be deleted
         if (id.equals(currentReportId)) {
            // Switches to the main application perspective first, so the active page never shows
            // the perspective being deleted.
            page.setPerspective(reg.findPerspectiveWithId("mrm.perspectives.mrmPerspective"));
         }

         IPerspectiveDescriptor desc = reg.findPerspectiveWithId(id);

         // Closes the perspective without saving parts and without closing the page.
         page.closePerspective(desc, false, false);

         // only a clone has a custom definition for the registry to delete; the Eclipse 4 workbench
         // reads this key as a saved perspective, so the factory perspective gets none
         if (!id.equals(ReportPerspective.ID)) {
            getWorkbench().getPreferenceStore().setValue(id + "_persp", "hack");
         }
         
         reg.deletePerspective(desc);
       }         
   }


   public static List<File> saveCurrentReport(
      SaveCriteria criteria, IProgressMonitor monitor) throws IOException {

      return saveReport(getCurrentReportId(), criteria, monitor);
   }


   /**
    * Returns the files actually written, in protein, peptide, transition order; pages with no
    * included rows are skipped and add no file. Progress gets one unit per selected page, whether
    * it is empty or not. An IOException from any page stops the save, and files already written
    * stay on disk.
    */
   public static List<File> saveReport(
      String id, SaveCriteria criteria, IProgressMonitor monitor) throws IOException {

      Report report = getReport(id);

      if (report == null) {
         return Collections.emptyList();
      }

      int includedPages = criteria.includedPages();
      List<File> files = new ArrayList<File>(includedPages);
      // A relative directory is resolved against the working directory before use.
      File dir = criteria.getDirectory().getAbsoluteFile();

      monitor.beginTask("Saving", includedPages);

      if (criteria.isIncludeProteins()) {
         writeReportPage(
            report.getName(), report.getProteins(), dir, proteinFormat, "proteins", monitor, files);
      }

      if (criteria.isIncludePeptides()) {
         writeReportPage(
            report.getName(), report.getPeptides(), dir, peptideFormat, "peptides", monitor, files);
      }

      if (criteria.isIncludeTransitions()) {
         writeReportPage(
            report.getName(), report.getTransitions(), dir, 
            criteria.getTransitionReportFormat(), "transitions", monitor, files);
      }

      return files;
   }


   /**
    * Writes only rows marked included and closes the writer in finally. The file is recorded only
    * after every row has been written. For example, a report named run gives a file named
    * run-peptides followed by the format's extension.
    */
   private static <T extends ReportRow> boolean writeReportPage(
      String reportName, ReportPage<T> page, 
      File outputDir, ReportFormat<T> format, String subtaskName, IProgressMonitor monitor,
      List<File> files) throws IOException {

      // isEmpty counts included rows, so a page whose rows are all unchecked writes nothing.
      boolean hasRows = !page.isEmpty();

      if (hasRows) {
         monitor.subTask(subtaskName);
         SvFormat fileFormat = format.getFileFormat();
         String fileName = reportName + "-" + subtaskName + format.getFileExtension();
         File file = new File(outputDir, fileName);

         TableSvWriter<T> writer = null;

         try {

            writer = new TableSvWriter<T>(file, fileFormat, format.getColums());

            if (format.writeHeader()) {
               writer.writeHeader();
            }

            for (T row : page) {
               if (row.isIncluded()) {
                  writer.write(row);
               }
            }

         } finally {

            if (writer != null) {
               writer.close();
            }
         }

         files.add(file);
      }

      // Ticks even when nothing was written, so the monitor's total matches includedPages.
      monitor.worked(1);
      return hasRows;
   }


   public static void reopenExportForCurrentReport() {
      reopenExport(getCurrentReportId());
   }


   /**
    * Runs a new export action with the stored criteria as its only selection; unknown ids do
    * nothing.
    */
   public static void reopenExport(String id) {
      
      Report report = getReport(id);
      
      if (report != null) {
         
         Object criteria = report.getCriteria();
         
         ExportAction action = new ExportAction();
         action.init(getWorkbench().getActiveWorkbenchWindow());
         action.setSelection(new StructuredSelection(criteria));
         action.run(null);
      }
   }


   public static void printCurrentReport() {
      printReport(getCurrentReportId());
   }


   public static void printReport(String id) {

   }


   private static IWorkbench getWorkbench() {
      return PlatformUI.getWorkbench();
   }


   private ReportManager() {
      // prevent external instantiation
   }
}
