/*
 * Persists one protein linked to two projects, with two peptides linked to the first project and
 * one to the second. It then checks that ProjectDao.findSummary counts only the requested
 * project's rows. All rows are saved in one transaction, and the summary is read afterwards with
 * no transaction open.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.sequence.Peptide;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The summary counts of the project editor's Overview page ({@link ProjectDao#findSummary}), read
 * outside a transaction as the page reads them.
 */
public class ProjectSummaryTest {

    @BeforeClass
    public static void connect() throws Exception {
        TiqamTestDatabase.connect();
    }

    @Test
    public void summaryCountsTheProjectsProteinsAndPeptidesOnly() throws Exception {
        Organism organism = ProjectManagerTest.organismWithSample(TiqamTestDatabase.unique("org"), "s");
        Project project = newProject(organism);
        // A second project sharing the protein and one peptide, so counting another project's rows
        // would raise both totals.
        Project other = newProject(organism);

        Protein protein = new Protein();
        protein.setSequence("MKLVNELTEFAKSAFLQK");
        ProjectProtein projectProtein = new ProjectProtein();
        projectProtein.setProject(project);
        projectProtein.setProtein(protein);
        ProjectProtein otherProtein = new ProjectProtein();
        otherProtein.setProject(other);
        otherProtein.setProtein(protein);
        // Both peptides lie inside the protein's sequence, which reads MK, then LVNELTEFAK, then
        // SAFLQK.
        Peptide p1 = peptide("LVNELTEFAK"), p2 = peptide("SAFLQK");
        // as the import wizard's context commits them
        final List<Object> rows = Arrays.<Object>asList(protein, p1, p2, projectProtein, otherProtein,
            projectPeptide(project, projectProtein, p1), projectPeptide(project, projectProtein, p2),
            projectPeptide(other, otherProtein, p1));
        // Rows are persisted in list order, each through the DAO registered for it, so the protein
        // and peptides are stored before the project rows that refer to them.
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run(Transaction tx) {
                for (Object row : rows) {
                    DaoRegistry.getDao((IEntity) row).makePersistent((IEntity) row);
                }
            }
        });

        // Expected 1 protein and 2 peptides; the second project's link to the same protein and to
        // LVNELTEFAK is not counted.
        SequenceSummary summary = ProjectDao.getInstance().findSummary(project.getId());
        assertEquals(1, summary.getProteinCount());
        assertEquals(2, summary.getPeptideCount());
        // A fresh project with no rows gives a peptide count of 0.
        assertEquals(0, ProjectDao.getInstance().findSummary(newProject(organism).getId()).getPeptideCount());
    }

    /**
     * Saved through the dialog path, as the dialog's OK saves it.
     */
    private static Project newProject(Organism organism) throws Exception {
        Project project = new Project();
        project.setName(TiqamTestDatabase.unique("summary"));
        project.setOrganism(organism);
        ProjectManagerTest.saveAsDialog(project);
        return project;
    }

    private static Peptide peptide(String sequence) {
        Peptide peptide = new Peptide();
        peptide.setSequence(sequence);
        return peptide;
    }

    private static ProjectPeptide projectPeptide(Project project, ProjectProtein protein, Peptide peptide) {
        ProjectPeptide pp = new ProjectPeptide();
        pp.setProject(project);
        pp.setProtein(protein);
        pp.setPeptide(peptide);
        return pp;
    }
}
