/*
 * Wizard page for entering proteins by hand and editing or removing them in the list inherited
 * from the superclass. A form of text fields, a database combo and a sequence area is bound to the
 * protein selected in the table. The status bit field records whether a new protein is being
 * added, saved or deleted. The table's selection listener consults these bits before letting the
 * selection move, so unsaved or invalid edits trigger a prompt first. The New, Save, Delete and
 * Reset buttons each drive one of the private methods, and all of them meet in reset, which
 * repopulates or clears the form and zeroes status.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.manual;

import java.util.ArrayList;
import java.util.regex.Pattern;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.ControlGroup;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.ProteinSelectionWizardPageUi;

public class AddProteinsWizardPageUi extends ProteinSelectionWizardPageUi {
	/**
	 * Accepts only upper-case one-letter residue codes without J and O. For example "MKT" matches,
	 * while "mkt" or "MJ" does not.
	 */
	private static final Pattern sequencePattern = Pattern.compile("^[ABCDEFGHIKLMNPQRSTUVWXYZ]*$");
	
	/**
	 * The three flags use separate bits so they can be combined in status.
	 */
	private static final int ADDING = 1 << 1;
	private static final int SAVING = 1 << 2;
	private static final int DELETING = 1 << 3;
	
	private Text name;
	private Text accession;
	private ComboViewer database;
	private Text gi;
	private Text ipi;
	private Text description;

	private Text sequence;

	private Button add;
	private Button save;
	private Button delete;
	private Button reset;

	private ControlGroup<Control> controls;
	private IStructuredSelection selected;
	private int status;


	public AddProteinsWizardPageUi() {
		super(new ArrayList<ProteinDescriptor>());
	}
	
	
	public void addControls(GridBuilder builder) {
		super.addControls(builder);
		
		builder
			.textField("Name*:")
			.textField("Accession:")
			.comboField("Database:")
			.textField("IPI Number:")
			.textField("GI Number:")
			.textField("Description:")
			.textareaField("Sequence*:", 5, true)
			.pushBox(SWT.RIGHT, new String[] { "New", "Save", "Delete", "Reset" })
				.endRow()
				;
		
		proteins.addSelectionChangedListener(
			new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection currentSel = selected;
					IStructuredSelection newSel = (IStructuredSelection) event.getSelection();
					
					// Re-selecting the current row, including the revert below that re-enters this
					// listener, is ignored.
					if (currentSel != null && currentSel.equals(newSel)) {
						return;
					} else if (LangUtils.testFlags(status, SAVING) || LangUtils.testFlags(status, DELETING) || validateForm()) {
						selected = newSel;
						reset();
					} else {
						// Moving the selection back keeps the form and the highlighted row
						// consistent when validation is refused.
						proteins.setSelection(currentSel);
					}
				}
			});
		
		// These row and column indices follow the field order built above, so inserting or
		// reordering a field requires shifting them.
		name = (Text) builder.get(2, 1);
		accession = (Text) builder.get(3, 1);
		
		database = new ComboViewer((Combo) builder.get(4, 1));
		new SimpleViewerServices<SequenceDatabase>(SequenceDatabase.class) {
			@Override
			public String toString(SequenceDatabase db) {
				return db.getName();
			}
		}.attach(database);
		database.setInput(SequenceDatabaseManager.getDatabases());
		
		ipi = (Text) builder.get(5, 1);
		gi = (Text) builder.get(6, 1);
		description = (Text) builder.get(7, 1);
		sequence = (Text) builder.get(9, 0);

		add = (Button) builder.getCompositeRow(10).getChildControl(0, 0);
		add.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					add();
				}
			});
		
		save = (Button) builder.getCompositeRow(10).getChildControl(0, 1);
		save.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					save();
				}
			});
		
		delete = (Button) builder.getCompositeRow(10).getChildControl(0, 2);
		delete.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					delete();
				}
			});
		
		reset = (Button) builder.getCompositeRow(10).getChildControl(0, 3);
		reset.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					reset();
				}
			});
		
		controls = builder.toControlGroup(false);
		
		// The selection controls and the New button stay enabled
		controls.remove(selectAll, selectNone, proteins.getTable(), add);
		
		// Editing stays disabled until New is pressed or a protein is selected.
		controls.setEnabled(false);
	}

	
	/**
	 * Returns whether the form may be left. Pending edits are either accepted, discarded or kept
	 * after prompting the user.
	 */
	private boolean validateForm() {
		boolean valid = true;
		
		// An invalid sequence always blocks, before any required-field prompt.
		if (!checkSequence()) {
			Dialogs.error(getContainer().getShell(), "Invalid Protein Sequence", "The protein sequence you have entered contains invalid characters.");
			valid = false;
		} else if (LangUtils.testFlags(status, ADDING) && !checkRequired()) {
			boolean answer = Dialogs.okCancel(getContainer().getShell(), "Invalid Protein",
				"The Protein is invalid because one or more required fields are empty. Press OK to discard your changes or Cancel to go back and edit it.");
			if (answer) {
				clear();
				status = LangUtils.removeFlags(status, ADDING);
			} else {
				valid = false;
			}
		} else if (isDirty()) {
			int answer = Dialogs.yesNo(getContainer().getShell(), "Save Protein?",
				"You have not saved the Protein you are currently adding. Click Yes to save it, No to discard it, or Cancel to go back and edit it.");
			
			if (SWT.YES == answer) {
				valid = save();
			} else if (SWT.NO == answer) {
				clear();
				status = LangUtils.removeFlags(status, ADDING);
			} else {
				valid = false;
			}
		}
		
		return valid;
	}
	
	
	/**
	 * For an existing protein, the form is dirty when any field differs from its default
	 * accession. When adding, or when nothing with accessions is selected, the form is dirty when
	 * any field holds a value.
	 */
	private boolean isDirty() {
		ProteinDescriptor proteinDesc = getSelectedProtein();
		
		if (proteinDesc != null && proteinDesc.getProtein().hasAccessions() && !LangUtils.testFlags(status, ADDING)) {
			ProteinAccession acc = proteinDesc.getDefaultAccession();
			return !(SwtUtils.equals(name, acc.getName()) &&
				SwtUtils.equals(accession, acc.getNumber()) &&
				SwtUtils.equals(database, acc.getSequenceDatabase()) &&
				SwtUtils.equals(gi, acc.getGiNumber()) &&
				SwtUtils.equals(ipi, proteinDesc.getProtein().getIpiNumber()) &&
				SwtUtils.equals(description, acc.getDescription()) &&
				SwtUtils.equals(sequence, proteinDesc.getProtein().getSequence()));
		} else {
			return !(SwtUtils.isEmpty(name) && SwtUtils.isEmpty(accession) && SwtUtils.getSelection(database) == null &&
				SwtUtils.isEmpty(gi) && SwtUtils.isEmpty(ipi) && SwtUtils.isEmpty(description) && SwtUtils.isEmpty(sequence));
		}
	}

	
	private void clear() {
		SwtUtils.clearText(name);
		SwtUtils.clearText(accession);
		SwtUtils.clearSelection(database);
		SwtUtils.clearText(gi);
		SwtUtils.clearText(ipi);
		SwtUtils.clearText(description);
		SwtUtils.clearText(sequence);
	}

	
	/**
	 * Expects a selected protein. Accession fields are blanked when it has no default accession,
	 * while the IPI number and sequence always come from the protein.
	 */
	private void populate() {
		ProteinDescriptor proteinDesc = getSelectedProtein();
		ProteinAccession acc = proteinDesc.getDefaultAccession();
		
		SwtUtils.setText(name, acc == null ? "" : acc.getName());
		SwtUtils.setText(accession, acc == null ? "" : acc.getNumber());
		if (acc == null) {
			SwtUtils.clearSelection(database);
		} else {
			SwtUtils.setSelection(database, acc.getSequenceDatabase());
		}
		SwtUtils.setText(gi, acc == null ? "" : acc.getGiNumber());
		SwtUtils.setText(ipi, proteinDesc.getProtein().getIpiNumber());
		SwtUtils.setText(description, acc == null ? "" : acc.getDescription());
		SwtUtils.setText(sequence, proteinDesc.getProtein().getSequence());
	}

	
	/**
	 * With no selection the form is cleared and disabled, otherwise it shows the selected protein;
	 * either way any add, save or delete state ends here.
	 */
	private void reset() {
		if (getSelectedProtein() == null) {
			clear();
			controls.setEnabled(false);
		} else {
			populate();
		}
		
		status = 0;
	}
	
	private void add() {
		if (validateForm()) {
			clear();
			controls.setEnabled(true);
			name.setFocus();
			status = LangUtils.addFlags(status, ADDING);
		}
	}


	// Returns true if the protein was saved, false if the form is invalid.
	private boolean save() {
		if (!checkSequence()) {
			Dialogs.error(getContainer().getShell(), "Invalid Protein Sequence",
				"The protein sequence you have entered contains invalid characters.");
			return false;
		}
		
		if (!checkRequired()) {
			Dialogs.error(getContainer().getShell(), "Invalid Protein",
				"The protein is invalid because one or more required fields are empty.");
			return false;
		}
		
		boolean adding = LangUtils.testFlags(status, ADDING);
		ProteinAccession acc = null;

		try {
			status = LangUtils.addFlags(status, SAVING);
			ProteinDescriptor proteinDesc;
			
			// A new descriptor is built when adding or when nothing is selected; otherwise the
			// selected protein is edited in place.
			if (adding || selected == null || selected.isEmpty()) {
				proteinDesc = new ProteinDescriptor();
			} else {
				proteinDesc = getSelectedProtein();
				acc = proteinDesc.getDefaultAccession();
			}
			
			// A protein without a default accession gets a fresh one, so the form fields always
			// have a target.
			if (acc == null) {
				acc = new ProteinAccession();
				
				proteinDesc.getProtein().addAccession(acc);
			}

			acc.setName(SwtUtils.getText(name));
			acc.setNumber(SwtUtils.getText(accession));
			acc.setSequenceDatabase((SequenceDatabase) SwtUtils.getSelection(database));
			acc.setGiNumber(SwtUtils.getText(gi));
			acc.setDescription(SwtUtils.getText(description));
			
			proteinDesc.getProtein().setIpiNumber(SwtUtils.getText(ipi));
			proteinDesc.getProtein().setSequence(SwtUtils.getText(sequence));

			// Only new proteins join the list and the table; edits to an existing one just need a
			// redraw.
			if (adding) {
				getProteins().add(proteinDesc);
				proteins.refresh();

				addProteinToTable(proteinDesc);
				getContainer().updateButtons();
			} else {
				proteins.refresh();
			}

			// Selecting the saved protein runs the listener with SAVING set, so it moves without
			// re-validation.
			proteins.setSelection(new StructuredSelection(proteinDesc));
		} finally {
			// Status is cleared even if saving throws, so the listener never stays in saving mode.
			status = 0;
		}
		
		return true;
	}


	/**
	 * Returns whether a protein was removed. Nothing is removed when no protein is selected or
	 * when an in-progress addition is kept by the user.
	 */
	private boolean delete() {
		boolean deleted = false;
		
		try {
			// While adding, the pending form must be resolved first; validateForm may discard it
			// or save it.
			if (getSelectedProtein() != null && (!LangUtils.testFlags(status, ADDING) || validateForm())) {
				status = LangUtils.addFlags(status, DELETING);
				
				ProteinDescriptor protein = getSelectedProtein();
				
				getProteins().remove(protein);
				// The protein is also marked as not included, besides being removed from the list.
				include(protein, false);
				
				proteins.refresh();
				 
				clear();
				getContainer().updateButtons();
				deleted = true;
			}
			
			// The form is reset and disabled whether or not anything was deleted.
			reset();
			controls.setEnabled(false);
		} finally {
			status = 0;
		}
		
		getContainer().updateButtons();
		return deleted;
	}

	
	private boolean checkRequired() {
		if (!SwtUtils.isEmpty(name) && !SwtUtils.isEmpty(sequence)) {
			return true;
		} else {
			return false;
		}
	}

	
	private boolean checkSequence() {
		// An empty sequence passes here, because emptiness is reported separately by
		// checkRequired.
		if (SwtUtils.isEmpty(sequence)) {
			return true;
		} else {
			return sequencePattern.matcher(SwtUtils.getText(sequence)).matches();
		}
	}
	
	
	/**
	 * Only the first element of the selection is used, and the result is null when nothing is
	 * selected.
	 */
	private ProteinDescriptor getSelectedProtein() {
		return selected == null ? null : (ProteinDescriptor) selected.getFirstElement();
	}
}
