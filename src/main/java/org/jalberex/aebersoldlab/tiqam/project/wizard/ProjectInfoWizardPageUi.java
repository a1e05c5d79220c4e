/*
 * Collects a name, an optional description, an organism, an enzyme and an instrument for a new
 * project. It provides a Project built from them, plus the chosen Organism and Enzyme as separate
 * objects. Enzymes and instruments are filled once from their managers when the controls are
 * built. Organisms are reloaded from the database each time the page is shown and after the
 * organism command returns OK. validate reports only the first missing field, checked in the order
 * name, organism, enzyme, instrument.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.commands.Commands;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.enzyme.Enzyme;
import org.jalberex.aebersoldlab.tiqam.enzyme.EnzymeManager;
import org.jalberex.aebersoldlab.tiqam.instrument.Instrument;
import org.jalberex.aebersoldlab.tiqam.instrument.InstrumentManager;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.OrganismDao;
import org.jalberex.aebersoldlab.tiqam.project.Project;

public class ProjectInfoWizardPageUi extends AbstractWizardPageUi
	implements IProvider {

	private Text name;
	private Text description;
	private ComboViewer organism;
	private ComboViewer enzyme;
	private ComboViewer instrument;

	public void addControls(GridBuilder builder) {
		builder
			.textField("Name*:", true)
			.textareaField("Description:", 5, true)
			.comboPushField("Organism*:", "New")
			.comboField("Enzyme*:")
			.comboField("Instrument*:");

		// Cell coordinates follow the order of the fields added above, so inserting a field shifts
		// every later row.
		name = (Text) builder.get(0, 1);
		name.addModifyListener(this);

		description = (Text) builder.get(2, 0);

		organism = new ComboViewer((Combo) builder.get(3, 1));
		new SimpleViewerServices<Organism>(Organism.class) {
			protected String toString(Organism organism) { return organism.getName(); }
		}.attach(organism);
		organism.addSelectionChangedListener(this);

		((Button) builder.get(3, 2)).addSelectionListener(new SelectionAdapter() {
			// Runs the organism command with no parameters. Only an OK return code reloads the
			// organism list, so that a newly created organism can be chosen.
			public void widgetSelected(SelectionEvent e) {
				Integer rc = (Integer) Commands.execute("org.jalberex.aebersoldlab.tiqam.organism.open");
				if (rc.intValue() == IStatus.OK) {
					refreshOrganisms();
				}
			}
		});

		enzyme = new ComboViewer((Combo) builder.get(4, 1));
		new SimpleViewerServices<Enzyme>(Enzyme.class) {
			protected String toString(Enzyme enzyme) { return enzyme.getName(); }
		}.attach(enzyme);
		// The enzyme list is set only here, from the values of the manager's map, unlike
		// organisms, which are reloaded.
		enzyme.setInput(EnzymeManager.getEnzymes().values());
		enzyme.addSelectionChangedListener(this);

		instrument = new ComboViewer((Combo) builder.get(5, 1));
		new SimpleViewerServices<Instrument>(Instrument.class) {
			protected String toString(Instrument instrument) { return instrument.getName(); }
		}.attach(instrument);
		instrument.setInput(InstrumentManager.getInstruments().values());
		instrument.addSelectionChangedListener(this);
	}

	@Override
	public void onSetVisible(boolean visible) {
		// Reloads only when the page is shown, not when it is hidden.
		if (visible) {
			refreshOrganisms();
		}
	}

	public String validate() {
		String errMsg = null;
		if (SwtUtils.isEmpty(name)) {
			errMsg = "Missing project name";
		} else if (SwtUtils.isEmpty(organism)) {
			errMsg = "Missing organism";
		} else if (SwtUtils.isEmpty(enzyme)) {
			errMsg = "Missing enzyme";
		} else if (SwtUtils.isEmpty(instrument)) {
			errMsg = "Missing instrument";
		}
		return errMsg;
	}

	private void refreshOrganisms() {
		// Keeps the selection by id because the reloaded organisms are new instances. For example,
		// with organism id 3 selected, the organism with id 3 in the new list is selected again;
		// if it no longer exists, no selection is set.
		IStructuredSelection sel = (IStructuredSelection) organism.getSelection();
		Long selectedId = sel.isEmpty() ? null : ((Organism) sel.getFirstElement()).getId();
		List<Organism> orgs = DaoUtils.selectAll(OrganismDao.getInstance());
		organism.setInput(orgs);
		if (selectedId != null) {
			for (Organism org : orgs) {
				if (org.getId().equals(selectedId)) {
					organism.setSelection(new StructuredSelection(org));
					break;
				}
			}
		}
	}


	public Collection<Class<?>> getProvidedTypes() {
		return CollectionUtils.genericCollection(Class.class, Project.class, Organism.class, Enzyme.class);
	}
	/**
	 * Builds a new Project on each call and stores only the ids of the chosen enzyme and
	 * instrument. It relies on validate having passed, because an empty enzyme or instrument
	 * selection would be cast and then dereferenced. Types outside the provided list yield null.
	 */
	public <T> Collection<T> provide(Class<T> type) {
		if (Project.class.equals(type)) {
			Project project = new Project();
			project.setName(name.getText());
			project.setDescription(SwtUtils.isEmpty(description) ? null : description.getText());
			project.setOrganism((Organism) SwtUtils.getSelection(organism));
			project.setEnzymeId(((Enzyme) SwtUtils.getSelection(enzyme)).getId());
			project.setInstrumentId(((Instrument) SwtUtils.getSelection(instrument)).getId());
			return CollectionUtils.genericCollection(Project.class, project);
		} else if (Organism.class.equals(type)) {
			return CollectionUtils.genericCollection(Organism.class, getSelectedOrganism());
		} else if (Enzyme.class.equals(type)) {
			return CollectionUtils.genericCollection(Enzyme.class, (Enzyme) SwtUtils.getSelection(enzyme));
		}
		return null;
	}

	private Organism getSelectedOrganism() { return (Organism) SwtUtils.getSelection(organism); }
}
