/*
 * Shows a checkable table of protein descriptors on a wizard page and keeps a running count of
 * checked rows so the page is valid only while at least one is checked. The list arrives through
 * the constructor or through consume, and the viewer exists only after addControls, so either path
 * fills the table once both are present. Subclasses hold the real per-protein flag through
 * isSelected and setSelected. Checks made by the user or by the two buttons go through
 * includeInternal, which updates the viewer, the flag and numSelected together, and then the
 * wizard buttons are refreshed.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.ui;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.jalberex.aebersoldlab.core.autowire.IConsumer;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;

/**
 * A wizard page showing a checkable table of proteins.
 */
public abstract class AbstractProteinTableWizardPageUi extends AbstractWizardPageUi
        implements IConsumer {
    // Proteins shown in the table
    private List<ProteinDescriptor> proteinDescriptors;
    protected Button selectAll;
    protected Button selectNone;
    /**
     * Null until addControls runs; consume checks it before touching the table.
     */
    protected CheckboxTableViewer proteins;
    // Number of proteins selected
    private int numSelected;
    // Set while includeAll(...) updates every table element, so that
    // check state events are not handled one element at a time.
    private boolean updatingAll = false;

    /**
     * Leaves the list null, so the table stays empty until consume supplies proteins.
     */
    public AbstractProteinTableWizardPageUi() {
    }

    protected AbstractProteinTableWizardPageUi(List<ProteinDescriptor> proteinDescriptors) {
        this.proteinDescriptors = proteinDescriptors;
    }

    /**
     * Compares class identity, so a subclass of ProteinDescriptor is not accepted.
     */
    public boolean canConsume(Class<?> type) {
        if (ProteinDescriptor.class == type) {
            return true;
        }
        return false;
    }

    public <T> boolean consume(Class<T> type, Collection<T> elts) {
        if (ProteinDescriptor.class == type) {
            // If the viewer does not exist yet, addControls shows this list later.
            proteinDescriptors = CollectionUtils.copyList(elts);
            if (proteins != null) {
                setTableInput();
            }
            return true;
        }
        return false;
    }

    public void addControls(GridBuilder builder) {
        builder
                .pushBox(SWT.LEFT, "Select All", "Select None")
                .endRow()
                .table(SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.CHECK | SWT.SINGLE, true, 10)
                .endRow();

        // Relies on the buttons sitting in row 0 in the same order as the labels given to pushBox.
        selectAll = (Button) builder.getCompositeRow(0).getChildControl(0, 0);
        selectAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                includeAll(true);
            }
        });
        selectNone = (Button) builder.getCompositeRow(0).getChildControl(0, 1);
        selectNone.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                includeAll(false);
            }
        });

        // The table is the control at row 1, column 0 of the grid built above.
        proteins = new CheckboxTableViewer((Table) builder.get(1, 0));
        SwtUtils.prepareTableViewer(proteins, ProteinDescriptorColumn.getImportColumns(),
                ProteinDescriptorColumn.ACCESSION);
        proteins.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event) {
                if (!updatingAll) {
                    ProteinDescriptor protein = (ProteinDescriptor) event.getElement();
                    boolean checked = event.getChecked();
                    // Routing user clicks through include keeps the subclass flag and the count in
                    // step with the checkbox.
                    include(protein, checked);
                }
            }
        });

        // Covers a list that arrived before the controls were built.
        if (proteinDescriptors != null) {
            setTableInput();
        }
    }

    /**
     * A null result means the page is valid; any string is the error shown.
     */
    public String validate() {
        if (numSelected == 0) {
            return "You need to select at least one protein";
        }
        return null;
    }

    protected List<ProteinDescriptor> getProteins() {
        return proteinDescriptors;
    }

    protected int getNumProteinsSelected() {
        return numSelected;
    }

    /**
     * Rebuilds the count from scratch using the subclass flags: for five proteins with two
     * flagged, numSelected ends at 2. The finally block turns redraw back on even if filling
     * fails. Both the viewer and the list must be non-null; the callers check this.
     */
    protected void setTableInput() {
        numSelected = 0;
        proteins.getTable().setRedraw(false);
        try {
            proteins.setInput(proteinDescriptors);
            for (ProteinDescriptor protein : proteinDescriptors) {
                addProteinToTable(protein);
            }
        } finally {
            proteins.getTable().setRedraw(true);
        }
        // The count may have moved to or from zero, which changes validity.
        getContainer().updateButtons();
    }

    /**
     * Only reads the subclass flag and sets the checkbox; it does not write the flag.
     */
    protected void addProteinToTable(ProteinDescriptor proteinDescriptor) {
        boolean selected = isSelected(proteinDescriptor);
        proteins.setChecked(proteinDescriptor, selected);
        if (selected) {
            numSelected++;
        }
    }

    /**
     * The buttons are refreshed once at the end instead of once per changed row, and the finally
     * block resets the flag and redraw even if a row fails.
     */
    protected void includeAll(boolean include) {
        try {
            updatingAll = true;
            proteins.getTable().setRedraw(false);
            for (ProteinDescriptor protein : proteinDescriptors) {
                includeInternal(protein, include);
            }
        } finally {
            proteins.getTable().setRedraw(true);
            updatingAll = false;
            getContainer().updateButtons();
        }
    }

    protected void include(ProteinDescriptor proteinDescriptor, boolean include) {
        // Nothing happens when the protein is already in the requested state. Example: checking
        // the first row moves the count from 0 to 1, which triggers an update, and so does
        // unchecking from 2 to 1, where the count is still below 2.
        if (includeInternal(proteinDescriptor, include)) {
            // Validity can only change when moving between zero and one
            // selected elements.
            if (numSelected < 2) {
                getContainer().updateButtons();
            }
        }
    }

    /**
     * Returns true only when the state changed, so the count moves by exactly one per real change
     * and never drifts on repeated checks.
     */
    private boolean includeInternal(ProteinDescriptor proteinDescriptor, boolean include) {
        if (isSelected(proteinDescriptor) != include) {
            proteins.setChecked(proteinDescriptor, include);
            setSelected(proteinDescriptor, include);
            if (include) {
                numSelected++;
            } else {
                numSelected--;
            }
            return true;
        }
        return false;
    }

    /**
     * The source of truth for checked state; setTableInput and includeInternal both read it.
     */
    protected abstract boolean isSelected(ProteinDescriptor proteinDescriptor);

    protected abstract void setSelected(ProteinDescriptor proteinDescriptor, boolean include);
}
