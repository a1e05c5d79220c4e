/*
 * Lets the user pick an existing project from a combo, then provides that project along with its
 * organism and enzyme. These are the same three types the new-project page provides. The project
 * list is loaded once from ProjectManager when the controls are built.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import java.util.Collection;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Combo;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.enzyme.Enzyme;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManager;

public class SelectProjectWizardPageUi extends AbstractWizardPageUi
	implements IProvider {

	private ComboViewer project;

	public void addControls(GridBuilder builder) {
		builder.comboField("Project:");
		project = new ComboViewer((Combo) builder.getLast());
		new SimpleViewerServices<Project>(Project.class) {
			protected String toString(Project element) {
				return element.getName();
			}
		}.attach(project);
		project.addSelectionChangedListener(this);
		project.setInput(ProjectManager.getProjects());
	}

	/**
	 * An empty selection is the only failure; any chosen project passes.
	 */
	public String validate() {
		if (project.getSelection().isEmpty()) {
			return "You need to select a project";
		}
		return null;
	}

	public Collection<Class<?>> getProvidedTypes() {
		return CollectionUtils.genericCollection(Class.class, Project.class, Organism.class, Enzyme.class);
	}

	/**
	 * Returns null when no project is selected or the type is not one of the three provided.
	 * Organism and Enzyme are read from the selected project, not chosen separately.
	 */
	public <T> Collection<T> provide(Class<T> type) {
		Project selected = (Project) SwtUtils.getSelection(project);
		if (selected != null) {
			if (Project.class.equals(type)) {
				return CollectionUtils.genericCollection(Project.class, selected);
			} else if (Organism.class.equals(type)) {
				return CollectionUtils.genericCollection(Organism.class, selected.getOrganism());
			} else if (Enzyme.class.equals(type)) {
				return CollectionUtils.genericCollection(Enzyme.class, selected.getEnzyme());
			}
		}
		return null;
	}
}
