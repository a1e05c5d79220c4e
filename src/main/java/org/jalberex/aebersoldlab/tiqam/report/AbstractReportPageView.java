/*
 * Shows one page of a report as a checkbox table whose checks decide which rows are included when
 * the report is saved. A subclass supplies the row and column types. ReportManager calls
 * setReportPage after the part control exists, then setPagesToNotify to chain the views together.
 * Checking a row, unchecking a row, or pressing Select All or Select None updates the ReportPage's
 * included count and refreshes the "selected/total" label. The change then goes to the downstream
 * views, which uncheck the descendants of any rows that were turned off.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

public abstract class AbstractReportPageView<R extends ReportRow, E extends TableWidgetColumn<R>> extends ViewPart {


   private final String elementName;
   /**
    * Column definitions for the table; the entry at index 1 also serves as the default sort
    * column.
    */
   private final E[]   columnEnumValues;

   private Composite           composite;
   private Label               selected;
   private CheckboxTableViewer viewer;

   private ReportPage<R>          page;
   /**
    * Views further down the chain that receive row and bulk changes from here; while this is null,
    * no notifications go out.
    */
   private List<AbstractReportPageView> pagesToNotify;
   /**
    * True while includeAll is running, so per-row include calls made during the bulk change are
    * ignored and neither the count nor the downstream views see them one row at a time.
    */
   private boolean                updatingAll = false;


   protected AbstractReportPageView(
      String elementName, Class<R> rowType, Class<E> columnEnumType, E[] columnEnumValues) {

      this.elementName = elementName;
      this.columnEnumValues = columnEnumValues;

      // The tab shows the bare element name until setReportPage appends the row count.
      setPartName(elementName);
   }


   @Override
   public void createPartControl(Composite parent) {
      
      composite = new Composite(parent, SWT.NONE);
      composite.setLayout(SwtUtils.createGridLayout(1, 10, 10));

      Composite buttonPanel = new Composite(composite, SWT.NONE);
      buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      buttonPanel.setLayout(SwtUtils.createFormLayout(0, 10));

      Button selectAll = new Button(buttonPanel, SWT.PUSH);
      selectAll.setText("Select All");
      selectAll.setLayoutData(SwtUtils.createFormData());

      Button selectNone = new Button(buttonPanel, SWT.PUSH);
      selectNone.setText("Select None");
      selectNone.setLayoutData(SwtUtils.createInlineFormData(selectAll));

      Label totalLabel = new Label(buttonPanel, SWT.NONE);
      totalLabel.setText("selected/total:");
      totalLabel.setLayoutData(SwtUtils.createInlineFormData(selectNone));

      selected = new Label(buttonPanel, SWT.NONE);
      selected.setText("0/0");
      selected.setLayoutData(SwtUtils.createInlineFormData(totalLabel));

      Table table = new Table(
         composite, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
      table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      table.setHeaderVisible(true);
      table.setLinesVisible(true);

      viewer = new CheckboxTableViewer(table);
      SwtUtils.prepareTableViewer(
         viewer, columnEnumValues, getDefaultComparator());
      // A user's click on a row checkbox reaches include, which keeps the page's count, the label
      // and the downstream views in step.
      viewer.addCheckStateListener(new ICheckStateListener() {
         @Override
         public void checkStateChanged(CheckStateChangedEvent e) {
            @SuppressWarnings("unchecked") R row = (R) e.getElement();
            boolean checked = e.getChecked();
            include(row, checked);
         }
      });

      selectAll.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            includeAll(true);
         }
      });

      selectNone.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            includeAll(false);
         }
      });

   }


   /**
    * Sorts by the second column value, so columnEnumValues needs at least two entries or
    * createPartControl throws ArrayIndexOutOfBoundsException; subclasses may override it.
    */
   protected E getDefaultComparator() {
      return columnEnumValues[1];
   }


   @Override
   public void setFocus() {
   }


   /**
    * Must run after createPartControl, because it uses composite, viewer and the label. A page of
    * 12 rows, for example, turns the tab title into the element name followed by " (12)".
    */
   public void setReportPage(ReportPage<R> page) {

      this.page = page;

      // update the part text so the number of rows appears in the tab
      setPartName(elementName + " (" + page.size() + ")");
      
      try {

         // Redraw is switched off while the input is replaced, and finally turns it back on even
         // if filling the table throws.
         composite.setRedraw(false);
         viewer.setInput(page.rows());
         // ReportRow starts every row as included, so checking all rows matches a freshly built
         // page and its count.
         viewer.setAllChecked(true);
         updateSelectedLabel();

      } finally {
         composite.setRedraw(true);
      }
   }


   protected ReportPage<R> getReportPage() {
      return page;
   }
   
   
   /**
    * ReportManager wires proteins to peptides and transitions, and peptides to transitions.
    */
   public void setPagesToNotify(AbstractReportPageView... pages) {
      pagesToNotify = Arrays.asList(pages);
   }
   
   
   private void notifyPages(R row, boolean checked) {
      if (pagesToNotify != null) {
         for (AbstractReportPageView page : pagesToNotify) {
            page.ancestorRowSelected(row, checked);
         }
      }      
   }
   
   
   /**
    * Only deselection is handled. Unchecking an ancestor unchecks each child from getChildren and
    * routes it through include, so the count drops and the change travels further down. Checking
    * an ancestor leaves the children as they are.
    */
   protected void ancestorRowSelected(ReportRow row, boolean selected) {
      if (!selected) {
         List<R> children = getChildren(row);
         if (children != null) {
            for (R child : children) {
               // The check mark and the page state are updated separately; include then forwards
               // the child to this view's own downstream views.
               viewer.setChecked(child, false);
               include(child, false);
            }
         }
      }
   }
   
   
   /**
    * Returns null by default, which makes ancestorRowSelected do nothing; subclasses map an
    * ancestor row to their own rows.
    */
   protected List<R> getChildren(ReportRow ancestor) { return null; }


   private void notifyPages(boolean allChecked) {
      if (pagesToNotify != null) {
         for (AbstractReportPageView page : pagesToNotify) {
            page.allAncestorRowsSelected(allChecked);
         }
      }
   }
   
   
   /**
    * Select None upstream clears this whole page and, through includeAll, the views below it.
    * Select All upstream changes nothing here.
    */
   protected void allAncestorRowsSelected(boolean selected) {
      if (!selected) {
         includeAll(false);
      }
   }


   private void includeAll(boolean include) {

      try {

         updatingAll = true;
         viewer.setAllChecked(include);
         page.includeAll(include);
         updateSelectedLabel();
         notifyPages(include);

      } finally {

         // Reset in finally so that a failure part way through still leaves later single-row
         // changes working.
         updatingAll = false;
      }
   }


   private void include(R row, boolean include) {

      // Skipped while includeAll is running, since the bulk step has already set every row and the
      // count.
      if (!updatingAll) {
         page.include(row, include);
         updateSelectedLabel();
         notifyPages(row, include);
      }
   }


   private void updateSelectedLabel() {
      // With 7 of 12 rows included, for example, the label reads "7/12".
      selected.setText(page.included() + "/" + page.size());
   }


}
