package org.jalberex.aebersoldlab.tiqam.delete;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;
import org.junit.Before;
import org.junit.Test;

/**
 * The delete wizards: a project or an experiment picked from the list their pages load is deleted
 * with everything below it.
 */
public class DeleteTest {
    private static final String[] TABLES = {
        "project", "experiment", "protein", "peptide", "transition", "quantitation", "mass_spectrum2" };

    @Before
    public void setUp() throws Exception {
        MrmTestDb.recreate();
        ImportTaskTest.importNewProject();
    }

    @Test
    public void deletingAProjectDeletesItsExperimentsAndTheirData() throws Exception {
        assertEquals(Arrays.asList(1L, 1L, 2L, 3L, 5L, 6L, 4L), counts());
        final Project picked = HibernateUtil.runInTransaction(new ITransactionCallable<Project>() {
            public Project run(Transaction tx) {
                return ProjectDao.getInstance().findAll_Shallow().get(0);
            }
        });
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            public void run(Transaction tx) {
                ProjectDao.getInstance().makeTransient(picked);
            }
        });
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L, 0L), counts());
    }

    @Test
    public void deletingAnExperimentKeepsItsProject() throws Exception {
        final Experiment picked = HibernateUtil.runInTransaction(new ITransactionCallable<Experiment>() {
            public Experiment run(Transaction tx) {
                Long pid = ProjectDao.getInstance().findAll_Shallow().get(0).getId();
                return ExperimentDao.getInstance().findAllByProjectId(pid).get(0);
            }
        });
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            public void run(Transaction tx) {
                ExperimentDao.getInstance().makeTransient(picked);
            }
        });
        assertEquals(Arrays.asList(1L, 0L, 0L, 0L, 0L, 0L, 0L), counts());
    }

    static List<Long> counts() throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<List<Long>>() {
            public List<Long> run(Transaction tx) {
                Long[] counts = new Long[TABLES.length];
                for (int i = 0; i < TABLES.length; i++) {
                    counts[i] = ((Number) HibernateUtil.currentSession()
                            .createSQLQuery("select count(*) from " + TABLES[i]).uniqueResult()).longValue();
                }
                return Arrays.asList(counts);
            }
        });
    }
}
