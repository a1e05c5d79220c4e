/*
 * Wizard page that lets the user choose which import-source page comes next. The wizard calls
 * setContainer and addControls, then addNextActionControls, which fills the combo with next-page
 * keys. The chosen key is returned as the next page, and validation holds the wizard back until a
 * key is selected.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import java.util.Map;

import org.apache.commons.collections15.map.ListOrderedMap;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Combo;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.IWizardPageUi;

public class ImportSourceWizardPageUi implements IWizardPageUi {

	private IWizardContainer container;
	
	private ComboViewer importSource;
	
	/**
	 * Maps next-page keys to their display labels; it is set by addNextActionControls and read by
	 * the combo's label provider.
	 */
	private ListOrderedMap<String, String> nextPages;
	
	public void setArguments(Map<String, String> arguments) {
		
	}

	public void setContainer(IWizardContainer container) {
		this.container = container;
	}

	public void addControls(GridBuilder builder) {
		builder.comboField("Source:");
		importSource = new ComboViewer((Combo) builder.getLast());
		// Combo items are the keys, shown through their labels in nextPages, so labels resolve
		// only after nextPages has been set.
		new SimpleViewerServices<String>(String.class) {
			@Override
			public String toString(String element) {
				return nextPages.get(element);
			}
		}.attach(importSource);
		// Refreshes the wizard buttons on every selection change so the container can re-check
		// whether moving on is allowed.
		importSource.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				container.updateButtons();
			}
		});
	}

	public void addNextActionControls(GridBuilder builder, ListOrderedMap<String, String> nextPages,
			String defaultNextPage) {
		this.nextPages = nextPages;
		// addControls must have run first; otherwise importSource is still null here.
		importSource.setInput(nextPages.keySet());
	}

	public String getNextPage() {
		return SwtUtils.getSelection(importSource);
	}

	public void onSetVisible(boolean visible) {
		
	}

	/**
	 * An empty selection blocks the page with a message; null means the page is valid.
	 */
	public String validate() {
		if (importSource.getSelection().isEmpty()) {
			return "You need to select an import source";
		}
		return null;
	}

}
