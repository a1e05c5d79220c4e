/*
 * Wizard page that lists proteins in a table where each row's check state is the descriptor's
 * selectedForImport flag. It provides the checked descriptors to later wizard steps.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.ui.AbstractProteinTableWizardPageUi;

public class ProteinSelectionWizardPageUi extends AbstractProteinTableWizardPageUi implements IProvider {

	public ProteinSelectionWizardPageUi() {	
	}

	protected ProteinSelectionWizardPageUi(List<ProteinDescriptor> proteins) {
		super(proteins);
	}

	
	public Collection<Class<?>> getProvidedTypes() {
		return CollectionUtils.genericCollection(Class.class, ProteinDescriptor.class);
	}
	
	@SuppressWarnings("unchecked")
	public <T> Collection<T> provide(Class<T> type) {
		// Collects the descriptors whose import flag is set, presizing the list from the selected
		// count; any other requested type gets null.
		if (ProteinDescriptor.class==type) {
			Collection<ProteinDescriptor> selected = new ArrayList<ProteinDescriptor>(getNumProteinsSelected());
			for (ProteinDescriptor desc : getProteins()) {
				if (desc.isSelectedForImport()) {
					selected.add(desc);
				}
			}
			return (Collection<T>) selected;
		}
		return null;
	}

	/**
	 * Check state is read from and written to the descriptor flag directly, so provide sees every
	 * change the user makes.
	 */
	@Override
	protected boolean isSelected(ProteinDescriptor proteinDescriptor) {
		return proteinDescriptor.isSelectedForImport();
	}
	
	@Override
	protected void setSelected(ProteinDescriptor proteinDescriptor, boolean selected) {
		proteinDescriptor.setSelectedForImport(selected);
	}

}
