/*
 * Finish step of the digestion wizard path: each project protein ticked for digestion is digested
 * and its peptides are stored and linked. The digestor comes from the wizard context, where the digest page provides
 * it, already configured. Each peptide is saved or merged in the database and then linked to its
 * protein in both directions. It is also recorded as a project peptide carrying its flanking
 * residues. Progress advances once per protein.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.digest;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractDatabaseDependantWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.enzyme.IEnzymaticDigestor;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.sequence.Peptide;
import org.jalberex.aebersoldlab.tiqam.sequence.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.sequence.PeptideDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;

public class DigestProteinsWizardPathHandler extends AbstractDatabaseDependantWizardPathHandler {

  /**
   * Reports one unit of work per consumed protein descriptor, matching the single
   * monitor.worked(1) call made per protein in performFinish.
   */
  public int getTotalWork(List<String> pathElts, Consumer contextObjects) {
    return contextObjects.countConsumed(ProteinDescriptor.class);
  }

  @SuppressWarnings("unchecked")
  public void performFinish(AutowireWizard wizard, List<String> path,
    DatabaseWizardContext context, IProgressMonitor monitor)
    throws InvocationTargetException, InterruptedException {

    Project project = context.getObject(Project.class);
    List<ProjectProtein> projectProteins = context.getObjects(ProjectProtein.class);
    IEnzymaticDigestor digestor = context.getObject(IEnzymaticDigestor.class);
    // The import handler made one ProjectProtein per descriptor, in the same order.
    List<ProteinDescriptor> ticks = context.getObjects(ProteinDescriptor.class);
    int i = 0;

    for (ProjectProtein projectProtein : projectProteins) {
      Protein protein = projectProtein.getProtein();
      if (!ticks.get(i++).isSelectedForDigestion()) {
        monitor.worked(1);
        continue;
      }

      for (PeptideDescriptor peptideDesc : digestor.digest(protein)) {
        // updateOrInsert returns the stored peptide, which is then linked. A sequence produced by
        // several proteins therefore resolves to one row shared by all of them.
        Peptide peptide =
            PeptideDao.getInstance().updateOrInsert(peptideDesc.getPeptide());

        protein.addPeptide(peptide);
        peptide.addProtein(protein);

        ProjectPeptide projectPeptide = new ProjectPeptide();

        projectPeptide.setProject(project);
        projectPeptide.setPeptide(peptide);
        // The flanking residues belong to this project peptide rather than to the shared Peptide,
        // since the same sequence can sit in different contexts in different proteins.
        projectPeptide.setPrecedingResidue(peptideDesc.getPrecedingResidue());
        projectPeptide.setFollowingResidue(peptideDesc.getFollowingResidue());

        projectProtein.addPeptide(projectPeptide);
      }
      
      monitor.worked(1);
    }

    // All proteins are saved in one call after the loop, so the new peptide links are persisted
    // only once every protein has been digested.
    context.saveObjects(ProjectProtein.class);
  }

}
