/*
 * Finishes the protein import wizard by storing each chosen protein and linking it to the current
 * project. performFinish reads the project and the descriptors from the wizard context, upserts
 * each descriptor's protein, builds one ProjectProtein per descriptor, ticks the monitor once for
 * each, and saves all links in one batch at the end.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractDatabaseDependantWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDao;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;

public class ImportProteinsWizardPathHandler extends AbstractDatabaseDependantWizardPathHandler {
	
	/**
	 * The progress total is the number of ProteinDescriptor objects consumed, which matches the one
	 * monitor tick per descriptor in performFinish.
	 */
	public int getTotalWork(List<String> pathElts, Consumer contextObjects) {
		return contextObjects.countConsumed(ProteinDescriptor.class);
	}

	@Override
	public void performFinish(AutowireWizard wizard, List<String> path, DatabaseWizardContext context,
			IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		Project project = context.getObject(Project.class);
		List<ProteinDescriptor> proteinDescriptors = context.getObjects(ProteinDescriptor.class);
		List<ProjectProtein> projectProteins = new ArrayList<ProjectProtein>(proteinDescriptors.size());
		for (ProteinDescriptor proteinDesc : proteinDescriptors) {
			// The protein returned by updateOrInsert is the one that gets linked, rather than the
			// descriptor's own object.
			Protein prot = ProteinDao.getInstance().updateOrInsert(proteinDesc.getProtein());
			// A stored protein keeps its own accessions: link the one the default was merged into.
			ProteinAccession acc = proteinDesc.getDefaultAccession();
			if (prot != proteinDesc.getProtein()) {
				for (ProteinAccession stored : prot.getAccessions()) {
					if (acc == null || LangUtils.nullOrEqual(stored.getNumber(), acc.getNumber())) {
						acc = stored;
						break;
					}
				}
			}
			
			ProjectProtein projProt = new ProjectProtein();
			projProt.setProject(project);
			projProt.setProtein(prot);
			projProt.setDefaultAccession(acc);
			projectProteins.add(projProt);
			monitor.worked(1);
		}
		// Links are saved together only after the loop ends, so a failure partway skips every link
		// even though earlier proteins were already stored.
		context.saveObjects(ProjectProtein.class, projectProteins);
	}

}
