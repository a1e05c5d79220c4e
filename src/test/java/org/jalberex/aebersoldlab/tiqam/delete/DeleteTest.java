/*
 * Before each test the mrm schema is recreated and one project imported, so every test starts from
 * the same row counts. One test deletes the project through ProjectDao. The other drives
 * DeleteExperimentWizard's page by selecting from its combos and firing their Selection events,
 * then finishes it. counts() reads each table's row count with plain SQL.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.rcp.widgets.TestDisplay;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;
import org.junit.Before;
import org.junit.Test;

/**
 * The delete wizards: a project or an experiment picked from the list their pages load is deleted
 * with everything below it.
 */
public class DeleteTest {
    /**
     * Order matters: counts() returns one number per table in this order, and the expected lists
     * are written against it.
     */
    private static final String[] TABLES = {
        "project", "experiment", "protein", "peptide", "transition", "quantitation", "mass_spectrum2" };

    @Before
    public void setUp() throws Exception {
        MrmTestDb.recreate();
        ImportTaskTest.importNewProject();
    }

    @Test
    public void deletingAProjectDeletesItsExperimentsAndTheirData() throws Exception {
        // Counts after one import, table by table: one project, one experiment, two proteins and
        // so on, down to four mass_spectrum2 rows.
        assertEquals(Arrays.asList(1L, 1L, 2L, 3L, 5L, 6L, 4L), counts());
        // The project is read in one transaction and deleted in a second one.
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
        // All zeros show that the delete reached every table below the project.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L, 0L), counts());
    }

    @Test
    public void anExperimentPickedOnThePageIsDeletedAndTheOtherStays() throws Exception {
        Display display = TestDisplay.get();
        ImportTaskTest.importSecondExperiment();
        // AUTOMATED_MODE keeps JFace error dialogs from opening and blocking the test.
        ErrorDialog.AUTOMATED_MODE = true;
        Shell shell = new Shell(display);
        try {
            DeleteExperimentWizard wizard = new DeleteExperimentWizard();
            new WizardDialog(shell, wizard).create();
            // Children 1 and 3 of the page's composite are taken as the project and experiment
            // combos, so these indices follow the page's layout.
            Control[] controls = ((Composite) wizard.getPages()[0].getControl()).getChildren();
            Combo projects = (Combo) controls[1];
            Combo experiments = (Combo) controls[3];
            projects.select(0);
            // select alone fires no Selection event, so the listeners that load the experiment
            // list are called by hand.
            projects.notifyListeners(SWT.Selection, new Event());
            assertEquals(Arrays.asList("exp1", "exp2"), Arrays.asList(experiments.getItems()));
            experiments.select(0);
            experiments.notifyListeners(SWT.Selection, new Event());
            wizard.performFinish();
        } finally {
            shell.dispose();
        }
        // With exp1 deleted, the counts return to those after the first import.
        assertEquals(Arrays.asList(1L, 1L, 2L, 3L, 5L, 6L, 4L), counts());
        // The cast picks the callable form of runInTransaction for the lambda. The project is
        // loaded deep so that its experiments can be read.
        List<Experiment> left = HibernateUtil.runInTransaction((ITransactionCallable<List<Experiment>>) tx -> ProjectDao.getInstance()
                .findById_Deep(ProjectDao.getInstance().findAll_Shallow().get(0).getId()).getExperiments());
        assertEquals("exp2", left.get(0).getName());
        assertEquals(1, left.size());
    }

    static List<Long> counts() throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<List<Long>>() {
            public List<Long> run(Transaction tx) {
                Long[] counts = new Long[TABLES.length];
                for (int i = 0; i < TABLES.length; i++) {
                    // count(*) is read as a Number and converted with longValue, so the exact
                    // numeric type returned does not matter.
                    counts[i] = ((Number) HibernateUtil.currentSession()
                            .createSQLQuery("select count(*) from " + TABLES[i]).uniqueResult()).longValue();
                }
                return Arrays.asList(counts);
            }
        });
    }
}
