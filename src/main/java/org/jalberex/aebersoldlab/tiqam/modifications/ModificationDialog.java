/*
 * Modal, resizable dialog that edits the modification list in a table paired with an entry form.
 * The list is fetched from ModificationManager when the dialog is constructed and is set as the
 * table's input. When OK is pressed and the form validates, the list is passed back to
 * ModificationManager.setModifications. The form's overrides tie the Amino Acid field to the
 * Target field and block saving a row whose name already exists in the list.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import java.io.IOException;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.ViewerFactory;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.TableFormGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.ITableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm;
import org.jalberex.aebersoldlab.tiqam.TiqamMessages;

public class ModificationDialog extends TrayDialog {

    private TableForm<ModificationBean> modForm;
    /**
     * Filled by the field initializer, so a load failure surfaces as one of the exceptions the
     * constructor declares.
     */
    private List<ModificationBean> modifications = ModificationManager.getModifications();

    public ModificationDialog( Shell shell) throws IOException, XMLStreamException, HibernateException {
        super( shell );
        setShellStyle( SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE | getDefaultOrientation() );
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText( "Organisms and Samples" );

        modForm = new TableForm<ModificationBean>(
                ModificationBean.class, getShell(),
                TiqamMessages.getInstance(), "modificationDialog.modificationTab." ) {

            @Override
            protected boolean isFieldRequired(
                    TableWidgetColumn<ModificationBean> column,
                    ITableFormField<?> field ) {

                // The amino acid becomes required exactly when the target text is the Amino Acid
                // label; otherwise the default rule decides.
                if ( ( ModificationColumn.AA == column && ModificationBean.AMINO_ACID.equals( getField( ModificationColumn.TARGET ).getText() )) ||
                        super.isFieldRequired( column, field ) ) {

                    return true;
                }
                return false;
            }

            @Override
            protected boolean isEnabled( TableWidgetColumn<ModificationBean> column, ITableFormField<?> field, boolean defaultValue ) {
                // Only narrows a field that would be enabled anyway: the amino acid field stays
                // enabled only while the target holds the Amino Acid label.
                if ( defaultValue && ModificationColumn.AA == column ) {
                    ITableFormField<?> targetField = getField( ModificationColumn.TARGET );
                    if ( targetField.hasValue() && ModificationBean.AMINO_ACID.equals( targetField.getText())) {
                        return true;
                    }
                    return false;
                }
                return defaultValue;
            }



            @Override
            protected boolean save() {
                ITableFormField<?> fieldName = getField( ModificationColumn.NAME );
                String frmName = fieldName.getText();
                // The duplicate check runs when adding, or when editing and the name was changed.
                // An edited row that keeps its own name skips the check, so it is not reported as
                // its own duplicate.
                if ( LangUtils.testFlags( getStatus(), TableForm.ADDING ) || hasSelection() &&
                    getSelectedObject().getName().compareTo(frmName) != 0 ) {

                    for ( int i = 0; i < modifications.size(); i++ ) {
                        if ( frmName.equals( modifications.get(i).getName())) {
                            Dialogs.info( ModificationDialog.this.getShell(), getMessage( "name.duplicated.title" ), getMessage( "name.duplicated.message" ));
                            // Returning false keeps the form from saving the entry.
                            return false;
                        }
                    }
                }
                return super.save();
            }
        };

        GridBuilder builder = new GridBuilder(parent);
        builder.tableForm(modForm)
            .table( false, 15, ModificationColumn.values() ).endRow()
                .required( true ).textField( "Name*:" )
                .required( true ).textField( "Mass*:" )
                .required( true ).comboField( "Target*:" )
                .enabled( false).comboField( "Amino Acid:" )
                .check( "Last Amino Acid Only" ).endChild()
            .finish();

        modForm.getTableViewer().setInput( modifications );

        TableFormGridBuilder modFormBuilder = (TableFormGridBuilder)builder.getChildBuilder( 0 );
        // The grid positions (3,1) and (4,1) follow the field order in the builder chain above;
        // inserting or reordering fields shifts them.
        final Combo target = (Combo)modFormBuilder.get( 3, 1 );
        final Combo aa = (Combo)modFormBuilder.get( 4, 1 );
        target.setItems( ModificationBean.TARGET_NAMES );
        // Keeps the amino acid combo enabled only while the Amino Acid label is selected, matching
        // isEnabled for direct combo selections.
        target.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String selection = target.getItem( target.getSelectionIndex());
                aa.setEnabled( ModificationBean.AMINO_ACID.equals(selection) );
            };
        });
        ViewerFactory.createEnumComboViewer( aa, AminoAcid.class, AminoAcid.values());

        return builder.getComposite();
    }

    @Override
    protected void okPressed() {
        // Invalid form input keeps the dialog open. After a save error, the error is shown and the
        // dialog still closes.
        if (  modForm.validate() ) {
            try {
                ModificationManager.setModifications( modifications );
            } catch (IOException ex) {
                Dialogs.error( getShell(), "Save Error", "Error saving modifications to database.", ex );
            }
            super.okPressed();
        }
    }

}
