/*
 * Builds the single page of the save-report wizard and binds each widget directly to a shared
 * SaveCriteria, so every edit takes effect in the criteria as it happens. The directory field sets
 * or clears the criteria's directory and then asks the container to refresh its buttons, which
 * re-runs isPageComplete. That check decides whether Finish is enabled and also shows or clears
 * the error message. The checkboxes and the format combo are first seeded from the criteria and
 * then write back to it on every change.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import java.io.File;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.viewers.EnumViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionReportFormat;

class SaveReportPage extends WizardPage {

    public static final String NAME = "save";

    /**
     * Passed in by the wizard and shared with it; this page writes the user's choices here and the
     * wizard reads them when saving.
     */
    private final SaveCriteria criteria;

    SaveReportPage(SaveCriteria criteria) {
        super(NAME);
        this.criteria = criteria;
        setTitle("Save Criteria");
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.minimumWidth = 400;
        gd.minimumHeight = 200;

        Composite body = new Composite(parent, SWT.NONE);
        body.setLayout(SwtUtils.createGridLayout(5, 5, 8));
        body.setLayoutData(gd);

        final Text dir = SwtUtils.createDirectorySelectionWidgets(body, "Directory:", true);
        // A directory already in the criteria is shown on open; this runs before the modify
        // listener is added, so filling the field does not reset the criteria.
        if (criteria.getDirectory() != null) {
            dir.setText(criteria.getDirectory().getAbsolutePath());
        }

        dir.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Cleared first so an empty field or a path that does not exist leaves no
                // directory. Only text naming an existing path is kept, so typing a path partway
                // clears it until the full existing path is entered.
                criteria.setDirectory(null);
                if (!SwtUtils.isEmpty(dir)) {
                    File d = new File(dir.getText());
                    if (d.exists()) {
                        criteria.setDirectory(d);
                    }
                }
                // Makes the container re-query isPageComplete, which updates the Finish button and
                // the error message.
                getContainer().updateButtons();
            }
        });

        gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        gd.horizontalSpan = 5;
        // The same span-5 GridData is given to this and the peptides checkbox, so each takes a
        // whole row.
        final Button proteins = SwtUtils.createGridCheckbox(body, "Include proteins", gd);
        proteins.setSelection(criteria.isIncludeProteins());
        proteins.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                criteria.setIncludeProteins(proteins.getSelection());
            }
        });

        final Button peptides = SwtUtils.createGridCheckbox(body, "Include peptides", gd);
        peptides.setSelection(criteria.isIncludePeptides());
        peptides.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                criteria.setIncludePeptides(peptides.getSelection());
            }
        });

        gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        gd.horizontalSpan = 5;
        gd.minimumHeight = 26;
        gd.verticalAlignment = SWT.BEGINNING;
        // A nested form-layout row keeps the checkbox, the format combo and the trailing label on
        // one line, so it reads as 'Include transitions in <format> format'.
        Composite inclTransComp = new Composite(body, SWT.NONE);
        inclTransComp.setLayoutData(gd);
        inclTransComp.setLayout(SwtUtils.createFormLayout(0, 5));
        final Button transitions = new Button(inclTransComp, SWT.CHECK);
        FormData fd = SwtUtils.createFormData();
        fd.height = 26;
        transitions.setLayoutData(fd);
        transitions.setText("Include transitions in");
        transitions.setSelection(criteria.isIncludeTransitions());
        transitions.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                criteria.setIncludeTransitions(transitions.getSelection());
            }
        });

        Combo format = SwtUtils.createCombo(inclTransComp);
        format.setLayoutData(SwtUtils.createInlineFormData(transitions));
        ComboViewer formatViewer = new ComboViewer(format);
        EnumViewerServices.attach(TransitionReportFormat.class, formatViewer);
        // The combo lists every TransitionReportFormat constant and starts on the criteria's
        // current format.
        formatViewer.setInput(TransitionReportFormat.values());
        formatViewer.setSelection(new StructuredSelection(criteria.getTransitionReportFormat()));
        formatViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // The first element of the structured selection is taken as the chosen format,
                // since the combo holds one selection at a time.
                TransitionReportFormat format = (TransitionReportFormat) ((StructuredSelection) event.getSelection()).getFirstElement();
                criteria.setTransitionReportFormat(format);
            }
        });

        SwtUtils.createLabel(inclTransComp, "format").setLayoutData(SwtUtils.createInlineFormData(format));

        setControl(body);
    }

    /**
     * Returning false keeps Next disabled; this is the wizard's only page.
     */
    public boolean canFlipToNextPage() {
        return false;
    }

    /**
     * Completeness depends only on whether a directory is set. The check also sets or clears the
     * page's error message, so every call refreshes the message shown.
     */
    public boolean isPageComplete() {
        if (criteria.getDirectory() == null) {
            setErrorMessage("Invalid save directory");
            return false;
        } else {
            setErrorMessage(null);
            return true;
        }
    }
}
