/*
 * Edits modification definitions on one tab and modification scheme sets on another, each shown as
 * a table with an edit form. Scheme sets are loaded from the database when the dialog is
 * constructed. Modifications come from ModificationManager, and that one list feeds both the
 * modification table and the Light and Heavy list boxes of the scheme form. Both forms add to the
 * dialog's shared objectsToPersist and objectsToDelete collections, the list boxes are refreshed
 * after each modification save or delete, and afterCommit hands the list back to
 * ModificationManager. Leaving a tab or pressing OK requires the current form to validate.
 */
package org.jalberex.aebersoldlab.tiqam.modification.dialog;

import java.io.IOException;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.rcp.db.DatabaseDependantDialog;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.viewers.ViewerFactory;
import org.jalberex.aebersoldlab.rcp.widgets.layout.TabFolderGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.TableFormGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.DatabaseDependantTableForm;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.ITableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm;
import org.jalberex.aebersoldlab.tiqam.TiqamMessages;
import org.jalberex.aebersoldlab.tiqam.modification.Modification;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationManager;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationSchemeSet;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationSchemeSetDao;

public class ModificationDialog extends DatabaseDependantDialog
{
    private TabFolder tabFolder;
    private TableForm<Modification> modForm;
    private TableForm<ModificationSchemeSet> schemeForm;
    /**
     * This same instance is set as input of the modification table and both list viewers, so
     * modifications added or removed on the first tab are the choices offered on the second.
     */
    private List<Modification> modifications = ModificationManager.getModifications();
    private List<ModificationSchemeSet> modificationSchemeSets;
    private ListViewer lightMods;
    private ListViewer heavyMods;

    private static final class ModificationViewerServices extends SimpleViewerServices<Modification>
    {
        public ModificationViewerServices()
        {
            super(Modification.class);
        }

        @Override
        protected String toString(Modification element)
        {
            return element.getName();
        }
    }

    public ModificationDialog(Shell shell) throws IOException, XMLStreamException, HibernateException
    {
        super(shell);
        // Loads every scheme set through the named query; failures surface as the declared
        // exceptions, which OpenModificationDialogHandler reports in an error dialog.
        this.modificationSchemeSets = DaoUtils.select(ModificationSchemeSetDao.getInstance(), "SelectAllModificationSchemeSets_FetchAll");
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL | getDefaultOrientation());
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText("Modifications and Schemes");
        modForm = new DatabaseDependantTableForm<Modification>(Modification.class, getShell(), TiqamMessages.getInstance(), "modificationDialog.modificationTab.", super.objectsToPersist, super.objectsToDelete)
        {
            @Override
            protected boolean isFieldRequired(TableWidgetColumn<Modification> column, ITableFormField<?> field)
            {
                // Because && binds tighter than ||, this reads (AA column and target "Amino Acid")
                // or required by default.
                if (ModificationColumn.AA == column && "Amino Acid".equals(getField(ModificationColumn.TARGET).getText()) || super.isFieldRequired(column, field)) return true;
                return false;
            }

            @Override
            protected boolean isEnabled(TableWidgetColumn<Modification> column, ITableFormField<?> field, boolean defaultValue)
            {
                // Only narrows the default: the AA field stays enabled just while the target field
                // holds "Amino Acid", and a field disabled by default is never turned on.
                if (defaultValue && ModificationColumn.AA == column)
                {
                    ITableFormField<?> targetField = getField(ModificationColumn.TARGET);
                    if (targetField.hasValue() && "Amino Acid".equals(targetField.getText())) return true;
                    return false;
                }

                return defaultValue;
            }

            @Override
            protected void afterSave(Modification object)
            {
                // The list boxes share the modification list but do not see its changes until
                // refreshed, so new, renamed or removed modifications show up only after this.
                lightMods.refresh();
                heavyMods.refresh();
            }

            @Override
            protected void afterDelete(Modification object)
            {
                lightMods.refresh();
                heavyMods.refresh();
            }
        };

        schemeForm = new DatabaseDependantTableForm<ModificationSchemeSet>(ModificationSchemeSet.class, getShell(), TiqamMessages.getInstance(), "modificationDialog.modificationSchemeTab.", super.objectsToPersist,
                super.objectsToDelete)
        {
            @Override
            protected boolean validateFields(StringBuilder emptyRequiredFields)
            {
                // When both LIGHT and HEAVY are empty, a message is appended to
                // emptyRequiredFields but true is still returned, so the outcome depends on how
                // the caller treats the appended text.
                if (super.validateFields(emptyRequiredFields))
                {
                    if (!getField(ModificationSchemeSetColumn.LIGHT).hasValue() && !getField(ModificationSchemeSetColumn.HEAVY).hasValue())
                    {
                        emptyRequiredFields.append("Light and/or Heavy");
                    }
                    return true;
                }
                return false;
            }
        };

        final TabFolderGridBuilder builder = new TabFolderGridBuilder(parent);

        // The lookups of the Target and Amino Acid combos below by position depend on the order of
        // the fields built in this chain.
        builder.tab("Modifications").tableForm(modForm).table(false, 15, ModificationColumn.values()).endRow().required(true).textField("Name*:").required(true).textField("Mass*:").required(true)
                .comboField("Target*:").enabled(false).comboField("Amino Acid:").check("Last Amino Acid Only").endChild().endChild();
        // The list box is built with two lists labelled Light and Heavy, fetched below as the
        // field viewers of the LIGHT and HEAVY columns.
        builder.tab("Schemes").tableForm(schemeForm).table(false, 10, ModificationSchemeSetColumn.values()).endRow().required(true).textField("Name*:").textareaField("Description:", 5, true)
                .addViewers(true).listBox(SWT.MULTI | SWT.V_SCROLL | SWT.BORDER, false, false, 5, new String[] {"Light", "Heavy"}).endChild().endChild();

        modForm.getTableViewer().setInput(modifications);

        final TableFormGridBuilder modFormBuilder = (TableFormGridBuilder) builder.getTab(0).getChildBuilder(0);
        final Combo targetCombo = (Combo) modFormBuilder.get(3, 1);
        final Combo aaCombo = (Combo) modFormBuilder.get(4, 1);

        targetCombo.setItems(Modification.TARGET_NAMES);
        targetCombo.addSelectionListener(new SelectionAdapter()
                                         {
                                             public void widgetSelected(SelectionEvent e)
                                             {
                                                 String selection = targetCombo.getItem(targetCombo.getSelectionIndex());
                                                 // Mirrors isEnabled above so the amino-acid combo
                                                 // reacts as soon as a target is chosen.
                                                 aaCombo.setEnabled("Amino Acid".equals(selection));
                                             }
                                         }
        );
        ViewerFactory.createEnumComboViewer(aaCombo, AminoAcid.class, AminoAcid.values());

        schemeForm.getTableViewer().setInput(modificationSchemeSets);
        lightMods = (ListViewer) schemeForm.getFieldViewer(ModificationSchemeSetColumn.LIGHT);
        // Each viewer gets its own services instance, which labels modifications by name.
        new ModificationViewerServices().attach(lightMods);
        lightMods.setInput(modifications);

        heavyMods = (ListViewer) schemeForm.getFieldViewer(ModificationSchemeSetColumn.HEAVY);
        new ModificationViewerServices().attach(heavyMods);
        heavyMods.setInput(modifications);

        tabFolder = builder.getTabFolder();
        // switching tabs is only allowed when the form being left validates
        tabFolder.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The event names the tab just selected, so choosing Modifications means the
                // scheme form was left; if it fails to validate, the selection goes back to that
                // tab.
                TabItem item = (TabItem) e.item;
                String text = item.getText();
                if ("Modifications".equals(text))
                {
                    if (!schemeForm.validate()) tabFolder.setSelection(1);
                }
                else
                {
                    if (!modForm.validate()) tabFolder.setSelection(0);
                }
            }
        });
        return tabFolder;
    }


    protected void okPressed()
    {
        // Only the form on the visible tab is validated before the dialog goes on to commit.
        if ((tabFolder.getSelectionIndex() == 0 && modForm.validate()) || (tabFolder.getSelectionIndex() == 1 && schemeForm.validate())) super.okPressed();
    }

    /**
     * Publishes the edited list only after the dialog's commit has finished.
     */
    protected void afterCommit()
    {
        ModificationManager.setModifications(modifications);
    }
}
