/*
 * Sequence import wizard that adds nothing beyond passing its fixed identifier to AutowireWizard.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;

public class ImportSequencesWizard extends AutowireWizard {
	
	public ImportSequencesWizard() {
		super("org.jalberex.aebersoldlab.tiqam.sequences.import");
	}

}
