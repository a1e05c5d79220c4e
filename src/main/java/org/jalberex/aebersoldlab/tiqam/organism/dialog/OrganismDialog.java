/*
 * Builds a two-tab editor: an organism table with its form, and a sample table with its form whose
 * rows come from the organism chosen in a combo. Both forms queue changes in the superclass's
 * objectsToPersist and objectsToDelete, and each form's save and delete hooks refresh the other
 * side so sample counts and the organism combo stay current. Leaving a tab, changing the combo and
 * pressing OK are each gated by validating the form in view. Name checks reject duplicates among
 * organisms or among one organism's samples. createDialogArea must run before okPressed or the
 * private helpers, since it creates every widget they touch.
 */
package org.jalberex.aebersoldlab.tiqam.organism.dialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.db.DatabaseDependantDialog;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.DateDialog;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.ChildGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.TabFolderGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.TableFormGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.DatabaseDependantTableForm;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.ITableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm;
import org.jalberex.aebersoldlab.tiqam.TiqamMessages;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationScheme;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationSchemeDao;
import org.jalberex.aebersoldlab.tiqam.modification.dialog.OpenModificationDialogHandler;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.OrganismDao;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.preferences.PreferencesUtils;

/**
 * Dialog for displaying/editing/deleting Organism and Sample objects.
 */
public class OrganismDialog extends DatabaseDependantDialog
{
    /**
     * Tab indexes follow the order the tabs are added in createDialogArea: Organisms first,
     * Samples second.
     */
    public static final int ORGANISM_TAB = 0;
    public static final int SAMPLE_TAB = 1;

    /**
     * Values from the opener, applied once at the end of createDialogArea; a null organism id
     * skips all initial selection.
     */
    private final Long initialOrganismId;
    private final Long initialSampleId;
    private final int initialTab;

    private TabFolder tabFolder;

    /**
     * Loaded once in createDialogArea; the same list feeds the organism table, the sample organism
     * combo and the organism name check.
     */
    private List<Organism> organisms;

    private TableForm<Organism> orgForm;
    private TableForm<Sample> sampleForm;

    private ComboViewer sampleOrgViewer;

    /**
     * Last accepted selections. selectedSampleOrg stays null until the combo first accepts a
     * change, and it is what the combo is reset to when the sample form is invalid.
     */
    private transient IStructuredSelection selectedOrg;
    private transient IStructuredSelection selectedSampleOrg;
    private transient IStructuredSelection selectedSample;

    public OrganismDialog(final Shell parentShell)
    {
        this(parentShell, null, null, ORGANISM_TAB);
    }

    public OrganismDialog(final Shell parentShell,
                          final Long organismId,
                          final Long sampleId,
                          final int tab)
    {
        super(parentShell);

        initialOrganismId = organismId;
        initialSampleId = sampleId;
        initialTab = tab;

        // Application modal and resizable, with a title bar and close box.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.RESIZE | getDefaultOrientation());
    }

    protected Control createDialogArea(final Composite parent)
    {
        getShell().setText("Organisms and Samples");

        // Both forms receive the same persist and delete collections, so edits from either tab are
        // handled together with the dialog.
        orgForm = new DatabaseDependantTableForm<Organism>(
            Organism.class, getShell(), TiqamMessages.getInstance(), "organismDialog.organismTab.",
            super.objectsToPersist, super.objectsToDelete) {

            @Override
            protected boolean validateField(final TableWidgetColumn<Organism> column,
                                            final ITableFormField<?> field)
            {
                boolean valid = super.validateField(column, field);
                // The uniqueness check runs only for the name column and only after the base check
                // has passed.
                if (valid && (OrganismTableColumn.NAME == column))
                {
                    valid = isOrganismNameUnique(field.getText());
                }

                return valid;
            }

            @Override
            protected void afterSave(final Organism organism)
            {
                // use the active organism if nothing is selected in the sample organism combo
                sampleOrgViewer.refresh();
                // If no organism is chosen on the sample tab yet, selecting the saved one fires
                // the combo listener, which enables the sample form and loads its table.
                if (selectedSampleOrg == null)
                {
                    sampleOrgViewer.setSelection(new StructuredSelection(organism), true);
                }
            }

            @Override
            protected void afterDelete(final Organism object)
            {
                sampleOrgViewer.refresh();
            }
        };

        sampleForm = new DatabaseDependantTableForm<Sample>(
            Sample.class, getShell(), TiqamMessages.getInstance(), "organismDialog.sampleTab.",
            super.objectsToPersist, super.objectsToDelete) {

            @Override
            protected boolean validateField(final TableWidgetColumn<Sample> column,
                                            final ITableFormField<?> field)
            {
                boolean valid = super.validateField(column, field);
                if (valid && (SampleTableColumn.NAME == column))
                {
                    valid = isSampleNameUnique(field.getText());
                }

                return valid;
            }

            @Override
            protected Sample createObject()
            {
                // A new sample is attached to the organism selected in the combo, whose samples
                // are also the list the sample name check searches.
                final Sample sample = super.createObject();
                sample.setOrganism(getSelectedSampleOrganism());
                return sample;
            }

            @Override
            protected void afterSave(final Sample object)
            {
                // The organism table shows a sample count, so it is refreshed after a sample is
                // saved or deleted.
                orgForm.getTableViewer().refresh();
            }

            @Override
            protected void afterDelete(final Sample object)
            {
                orgForm.getTableViewer().refresh();
            }
        };


        // The grid positions used below (combo at 0,1 of the tab; New button at 4,2 and date text
        // and button at 5,1 and 5,2 of its child) depend on this chain's field order, so adding or
        // reordering fields means updating them.
        final TabFolderGridBuilder builder = new TabFolderGridBuilder(parent);

        //noinspection unchecked
        builder.tab("Organisms")
            .tableForm(orgForm).table(false, 5, OrganismTableColumn.values()).endRow()
                .required(true)
                .textField("Name*:")
                .textareaField("Description:", 5, true)
                .required(false)
                .displayField("Samples:", false)
            .endChild()
            .endChild()

            .tab("Samples")
                .comboField("Organism:")
                    .defaultEnabled(false)
                .tableForm(sampleForm).table(false, 5, SampleTableColumn.values()).endRow()
                    .required(true)
                    .textField("Name*:", true)
                    .textareaField("Description:", 5, true)
                    .addViewers(true)
                    .comboPushField("Modifications:", "New")
                    .textPushField("Date:", false, new String[] { "Choose" })
                    .textField("Anatomical Site:")
                    .textField("Development Stage:")
                    .textField("Pathology:")
                    .textField("Cell Type:")
                .endChild()
            .endChild();

        // load the organisms
        organisms = DaoUtils.select(OrganismDao.getInstance(), OrganismDao.SELECT_ALL_FETCH);
        // The organism table and, below, the combo take this list; the sample count column and the
        // sample tab read getSamples() from its elements.
        orgForm.getTableViewer().setInput(organisms);

        final ChildGridBuilder<TabFolderGridBuilder> sampleTab = builder.getTab(SAMPLE_TAB);

        // setup the organism combo
        final Combo orgCombo = sampleTab.get(0, 1);
        // Wraps the combo at row 0, column 1 of the sample tab; its entries are labelled with
        // organism names.
        sampleOrgViewer = new ComboViewer(orgCombo);
        new SimpleViewerServices<Organism>(Organism.class) {
            protected String toString(final Organism organism) { return organism.getName(); }
        }.attach(sampleOrgViewer);
        sampleOrgViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(final SelectionChangedEvent event)
            {
                // A change is accepted only while the sample form is valid; otherwise the
                // previously accepted selection is restored, so pending sample edits must be saved
                // or cancelled before switching organisms.
                if (sampleForm.validate())
                {
                    final IStructuredSelection sel = (IStructuredSelection)event.getSelection();
                    selectedSampleOrg = sel;
                    // The form's second flag is true only when an organism is selected, and the
                    // table is then reloaded from that organism's samples.
                    sampleForm.setEnabled(false, !sel.isEmpty());
                    updateSampleTable();
                }
                else // switch it back since we're invalid and should have to be save/cancel
                {
                    sampleOrgViewer.setSelection(selectedSampleOrg);
                }
            }
        });
        // Input is set after the listener is attached and before the initial selection below,
        // which relies on that listener firing.
        sampleOrgViewer.setInput(organisms);


        // the modification combo
        final ComboViewer modifications = (ComboViewer)sampleForm.getFieldViewer(SampleTableColumn.MODIFICATIONS);
        new SimpleViewerServices<ModificationScheme>(ModificationScheme.class) {
            protected String toString(final ModificationScheme scheme) { return scheme.getName(); }
        }.attach(modifications);
        // Schemes are shown by name in the modifications combo.
        modifications.setInput(
            DaoUtils.select(ModificationSchemeDao.getInstance(), "SelectAllModificationSchemes_FetchModifications"));

        // hook up the new modification button
        final Button newModification = sampleTab.getChildBuilder(0).get(4, 2);
        newModification.setEnabled(true); // built disabled with the tab; not a field of the form
        newModification.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e)
            {
                // Opens the modification dialog; only an OK result reloads the scheme list so a
                // newly created scheme can be picked.
                final Integer rc = (Integer)OpenModificationDialogHandler.SINGLETON.execute();
                if (rc == Dialog.OK)
                {
                    modifications.setInput(DaoUtils.selectAll(ModificationSchemeDao.getInstance()));
                }
            }
        });

        // add a date chooser
        final Text dateField = sampleTab.getChildBuilder(0).get(5, 1);
        final Button chooseDate = sampleTab.getChildBuilder(0).get(5, 2);
        chooseDate.setEnabled(true);
        chooseDate.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e)
            {
                Calendar initialCal = null;

                // Seeds the date dialog with the field's current date; empty or unparseable text
                // leaves initialCal null, and the dialog opens without a preset date.
                if (!SwtUtils.isEmpty(dateField))
                {
                    try
                    {
                        final Date d = PreferencesUtils.parseDate(dateField.getText());
                        initialCal = Calendar.getInstance();
                        initialCal.setTime(d);
                    }
                    catch (ParseException ex)
                    {
                        // don't care
                    }
                }

                final Date date = DateDialog.show(dateField, initialCal);
                if (date != null)
                {
                    // Written in the same preference format that the DATE column parses; a null
                    // result from the dialog leaves the field unchanged.
                    dateField.setText(PreferencesUtils.formatDate(date));
                }
            }
        });

        tabFolder = builder.getTabFolder();

        // select the initial organism and sample, then open the desired tab
        if (initialOrganismId != null)
        {
            // The loop does not stop at a match. For the matching organism it selects the table
            // row, fills the form and selects the organism in the combo, which through the combo
            // listener sets selectedSampleOrg and loads the sample table.
            for (final Organism organism : organisms)
            {
                if (initialOrganismId.equals(organism.getId()))
                {
                    selectedOrg = new StructuredSelection(organism);
                    orgForm.getTableViewer().setSelection(selectedOrg);
                    orgForm.setFormEnabled(true);
                    orgForm.populateFields();

                    sampleOrgViewer.setSelection(new StructuredSelection(organism), true);
                }
            }

            // The sample id is looked up only among the samples of the organism selected just
            // above, so it takes effect only together with an organism id.
            if (initialSampleId != null)
            {
                for (final Sample sample : getSelectedSampleOrganism().getSamples())
                {
                    if (initialSampleId.equals(sample.getId()))
                    {
                        selectedSample = new StructuredSelection(sample);
                        sampleForm.getTableViewer().setSelection(selectedSample);
                        sampleForm.setFormEnabled(true);
                        sampleForm.populateFields();
                    }
                }
            }
        }
        // Applied after the selections, so the chosen tab opens with its form already filled.
        tabFolder.setSelection(initialTab);


        // add a selection listener so we can validate whenever the selected tab changes
        tabFolder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e)
            {
                // Tabs are told apart by their label, which must match the "Samples" text given to
                // the builder. Moving to Samples requires a valid organism form, moving away from
                // Samples requires a valid sample form, and a failure switches back.
                final TabItem item = (TabItem)e.item;
                final String text = item.getText();
                if ("Samples".equals(text))
                {
                    if (!orgForm.validate())
                    {
                        tabFolder.setSelection(ORGANISM_TAB);
                    }
                }
                else
                {
                    if (!sampleForm.validate())
                    {
                        tabFolder.setSelection(SAMPLE_TAB);
                    }
                }
            }
        });

        return tabFolder;
    }

    protected void okPressed()
    {
        // Only the form on the visible tab is checked here; the other one was validated when its
        // tab was left.
        if (((tabFolder.getSelectionIndex() == ORGANISM_TAB) && orgForm.validate()) ||
            ((tabFolder.getSelectionIndex() == SAMPLE_TAB) && sampleForm.validate()))
        {
            super.okPressed();
        }
    }

    private boolean isOrganismNameUnique(final String orgName)
    {
        // While adding there is no current object, so any existing organism with that name
        // clashes; while editing, the selected object itself is skipped by reference. E.g. editing
        // "Mouse" and keeping the name passes, adding a second "Mouse" fails, and "mouse" passes
        // because equals is case sensitive.
        final Organism current = (LangUtils.testFlags(orgForm.getStatus(), TableForm.ADDING) ? null :
                                  orgForm.getSelectedObject());
        for (final Organism organism : organisms)
        {
            if ((organism != current) && orgName.equals(organism.getName()))
            {
                Dialogs.error(getShell(), "Invalid Organism",
                    "The organism is invalid because it has the same name as another organism.");

                return false;
            }
        }

        return true;
    }

    private boolean isSampleNameUnique(final String sampleName)
    {
        // Same rule as for organisms, but only the selected organism's samples are searched, so
        // one sample name may recur under different organisms.
        final Sample current = (LangUtils.testFlags(sampleForm.getStatus(), TableForm.ADDING) ? null :
                                sampleForm.getSelectedObject());
        
        for (final Sample sample : getSelectedSampleOrganism().getSamples())
        {
            if ((sample != current) && sampleName.equals(sample.getName()))
            {
                Dialogs.error(getShell(), "Invalid Sample",
                    "The sample is invalid because it has the same name as another sample.");

                return false;
            }
        }

        return true;
    }

    private void updateSampleTable()
    {
        // With no selection or an empty selection in the combo, the sample table is cleared.
        if ((selectedSampleOrg == null) || selectedSampleOrg.isEmpty())
        {
            sampleForm.getTableViewer().setInput(null);
        }
        else
        {
            sampleForm.getTableViewer().setInput(getSelectedSampleOrganism().getSamples());
        }

        sampleForm.getTableViewer().refresh();
    }

    private Organism getSelectedSampleOrganism()
    {
        // Null until the combo first accepts a selection; an empty selection also yields null,
        // from getFirstElement.
        return (selectedSampleOrg == null ? null : (Organism)selectedSampleOrg.getFirstElement());
    }
}
