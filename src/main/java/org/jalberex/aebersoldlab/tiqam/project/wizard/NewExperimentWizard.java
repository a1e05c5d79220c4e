/*
 * Autowire wizard for creating an experiment, built from the identifier passed to its base class.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;

public class NewExperimentWizard extends AutowireWizard {
	public NewExperimentWizard() {
		super("org.jalberex.aebersoldlab.tiqam.project.newExperiment");
	}
}
