/*
 * Autowire wizard for creating a project; implementing INewWizard makes it usable as a workbench
 * New wizard.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import org.eclipse.ui.INewWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;

public class NewProjectWizard extends AutowireWizard implements INewWizard {
	public NewProjectWizard() {
		super("org.jalberex.aebersoldlab.tiqam.project.newProject");
	}
}
