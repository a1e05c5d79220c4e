/*
 * Runs the import task the way the import wizard would, against files picked by hand, and reads
 * the results back through the DAOs. importSet builds a wizard without a display, points it at the
 * small set's transition, mzXML and pepXML files and returns the statistics the task recorded. The
 * tests then check those counts and the stored projects, experiments, proteins, peptides,
 * transitions, traces and MS2 spectra inside transactions opened by inTx. importNewProject and
 * importSecondExperiment are public so other tests can start from the same imported data, and
 * importSecondExperiment needs a project to exist already.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.tiqam.Activator;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2Dao;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.model.Protein;
import org.jalberex.aebersoldlab.tiqam.model.ProteinDao;
import org.jalberex.aebersoldlab.tiqam.model.QuantitationDao;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.model.TransitionDao;
import org.junit.Before;
import org.junit.Test;

import sun.misc.Unsafe;

/**
 * The import wizard's task on the small set (2 proteins, 3 peptides, 5 transitions, 2 mzXML runs,
 * one pepXML), read back through the DAOs the project browser, trace and peptide views use.
 */
public class ImportTaskTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty database, so the first project found is the one the test
        // imported.
        MrmTestDb.recreate();
    }

    @Test
    public void newProjectImportIsReadBackByTheViews() throws Exception {
        // The counts are, in order, proteins, peptides, transitions, traces, trace matches, MS2
        // matches and MS2 scores.
        ImportStatistics stats = importSet(ImportType.NEW_PROJECT, newProject("BSA_test"), newExperiment("exp1"), false);
        assertEquals(Arrays.asList(2, 3, 5, 6, 6, 2, 4), Arrays.asList(stats.proteins(), stats.peptides(),
                stats.transitions(), stats.traces(), stats.traceMatches(), stats.ms2Matches(), stats.ms2Scores()));

        inTx(new ITransactionCallable<Void>() {
            public Void run(Transaction tx) {
                List<Project> projects = ProjectDao.getInstance().getProjects_Minimal();
                assertEquals("BSA_test", projects.get(0).getName());
                List<Experiment> exps = ExperimentDao.getInstance().findAllByProjectId(projects.get(0).getId());
                assertEquals("exp1", exps.get(0).getName());
                List<Protein> proteins = ProteinDao.getInstance().findAllForExperimentId(exps.get(0).getId());
                // The lists are sorted by their natural order, so that index 0 is always
                // ALBU_BOVIN and then LVNELTEFAK, whatever order the queries return.
                Collections.sort(proteins);
                assertEquals("ALBU_BOVIN", proteins.get(0).getName());
                List<Peptide> peptides = PeptideDao.getInstance().findByProteins(proteins.subList(0, 1));
                Collections.sort(peptides);
                assertEquals("LVNELTEFAK", peptides.get(0).getSequence());
                assertEquals("K.LVNELTEFAK.T", peptides.get(0).getSequenceWithTermini());
                List<Transition> transitions = TransitionDao.getInstance().findByPeptides(peptides.subList(0, 1));
                assertEquals(3, transitions.size());
                // y8 is picked out by its fragment ion number and not by its position. If no
                // transition has number 8 it stays null and the next assertion fails with a
                // NullPointerException.
                Transition y8 = null;
                for (Transition t : transitions) {
                    if (t.getFragmentIonNumber() == 8) y8 = t;
                }
                assertEquals(30000f, y8.getMaxTraceIntensity(), 0f);
                // There is one quantitation per mzXML run for a single import of two runs. The
                // next test sees four after importing twice.
                assertEquals(2, QuantitationDao.getInstance().findByTransitionId(y8.getId()).size());
                assertEquals(Arrays.asList(61f), MassSpectrum2Dao.getInstance().getRetentionTimesForTransition(y8.getId()));
                assertEquals(0.98f, TransitionDao.getInstance().getPeptidePropertyViewBean(y8.getId()).getBestMS2Score(), 1e-6);
                // the project browser's minimum MS2 score
                List<Long> ids = Arrays.asList(peptides.get(0).getId(), peptides.get(1).getId());
                assertEquals(Arrays.asList(peptides.get(0).getId()),
                        PeptideDao.getInstance().findPeptideIdsWithMinMs2Score(ids, 0.5f));
                return null;
            }
        });
    }

    @Test
    public void importIntoNewAndExistingExperimentMatchingProteinsAndPeptides() throws Exception {
        importSet(ImportType.NEW_PROJECT, newProject("BSA_test"), newExperiment("exp1"), false);
        // The project must be loaded back from the database so the second import attaches to the
        // stored row, which has an id, and not to a new object.
        Project project = inTx(new ITransactionCallable<Project>() {
            public Project run(Transaction tx) {
                return ProjectDao.getInstance().findAll_Shallow().get(0);
            }
        });
        Experiment exp2 = newExperiment("exp2");
        // Passing true matches proteins and peptides against those already stored, so the second
        // experiment reuses them.
        ImportStatistics stats = importSet(ImportType.NEW_EXPERIMENT, project, exp2, true);
        assertEquals(4, stats.ms2Scores());
        // again into the same experiment: transitions are merged, traces and spectra added
        stats = importSet(ImportType.EXISTING_EXPERIMENT, project, exp2, true);
        assertEquals(5, stats.transitions());

        final Long exp2Id = exp2.getId();
        inTx(new ITransactionCallable<Void>() {
            public Void run(Transaction tx) {
                // The project holds exp1 and exp2. The repeated import into exp2 did not create a
                // third experiment.
                assertEquals(2L, ProjectDao.getInstance().findById_Deep(ProjectDao.getInstance().findAll_Shallow().get(0).getId()).getExperiments().size());
                assertEquals(true, ExperimentDao.getInstance().exists("BSA_test", "exp2"));
                Experiment full = ExperimentDao.getInstance().findById_Deep(exp2Id);
                assertEquals(2, full.getProteins().size());
                assertEquals(3, full.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK").getTransitions().size());
                Long y8 = full.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK").getTransitions().get(0).getId();
                // Two imports of two runs each give y8 in exp2 four quantitations. Each import
                // adds one MS2 retention time, so there are two, against the single [61] in exp1.
                assertEquals(4, QuantitationDao.getInstance().findByTransitionId(y8).size());
                assertEquals(2, MassSpectrum2Dao.getInstance().getRetentionTimesForTransition(y8).size());
                return null;
            }
        });
    }

    @Test
    public void scansNestedInASurveyScanAreImported() throws Exception {
        // The scan with msLevel 2 sits inside the msLevel 1 scan instead of next to it. The import
        // has to descend into the nested scan to find it.
        File mzXml = File.createTempFile("exp1_nested", ".mzXML");
        mzXml.deleteOnExit();
        Files.write(mzXml.toPath(), ("<mzXML><msRun>"
                + "<scan num=\"1\" msLevel=\"1\" peaksCount=\"0\" scanType=\"Full\" retentionTime=\"PT59.0S\">"
                + "<scan num=\"2\" msLevel=\"2\" peaksCount=\"1\" scanType=\"SRM\" retentionTime=\"PT60.0S\""
                + " basePeakMz=\"951.478\" basePeakIntensity=\"12000\"><precursorMz>582.319</precursorMz>"
                + "<peaks precision=\"32\" byteOrder=\"network\">RG3emEY7gAA=</peaks></scan>"
                + "</scan></msRun></mzXML>").getBytes("UTF-8"));
        // No pepXML file is given, so only the traces from this one mzXML are imported. The single
        // SRM scan gives exactly one trace match.
        ImportWizard wizard = newWizard();
        wizard.setType(ImportType.NEW_PROJECT);
        wizard.setProject(newProject("BSA_test"));
        wizard.setExperiment(newExperiment("exp1"));
        InputFiles files = new InputFiles();
        files.getTransitionFiles().add(MrmTestDb.inputFile("exp1_transitions.csv"));
        files.getMzXmlFiles().add(mzXml);
        new ImportTask(wizard, files).run(new NullProgressMonitor());
        assertEquals(1, wizard.getStats().traceMatches());
    }

    /** Imports the small set as the wizard does (files picked by hand); returns the statistics. */
    public static ImportStatistics importSet(Object type, Project project, Experiment experiment,
            boolean matchProteins) throws Exception {
        // type must be an ImportType, because it is cast here. Any other object throws a
        // ClassCastException.
        ImportWizard wizard = newWizard();
        wizard.setType((ImportType) type);
        wizard.setProject(project);
        wizard.setExperiment(experiment);
        InputFiles files = new InputFiles();
        files.getTransitionFiles().add(MrmTestDb.inputFile("exp1_transitions.csv"));
        files.getMzXmlFiles().add(MrmTestDb.inputFile("exp1_run1.mzXML"));
        files.getMzXmlFiles().add(MrmTestDb.inputFile("exp1_run2.mzXML"));
        files.getPepXmlFiles().add(MrmTestDb.inputFile("exp1_run1.pepXML.xml"));
        files.setMatchProteins(matchProteins);
        // When Activator.getDefault() returns null, an Activator is constructed before the import
        // task runs.
        if (Activator.getDefault() == null) {
            new Activator();
        }
        // The task records its counts in the wizard's stats field, which newWizard sets up, and
        // they are read back after run returns.
        new ImportTask(wizard, files).run(new NullProgressMonitor());
        return wizard.getStats();
    }

    /** The small set as a new project "BSA_test" with experiment "exp1". */
    public static Experiment importNewProject() throws Exception {
        // The same Experiment object is returned after the import, so callers can use its id and
        // its proteins.
        Experiment exp = newExperiment("exp1");
        importSet(ImportType.NEW_PROJECT, newProject("BSA_test"), exp, false);
        return exp;
    }

    /** The small set again as experiment "exp2" of the first project (after importNewProject). */
    public static void importSecondExperiment() throws Exception {
        // The first project is taken, so importNewProject or another import must have run before
        // this. Without one, get(0) throws on the empty list.
        Project project = inTx(tx -> ProjectDao.getInstance().findAll_Shallow().get(0));
        importSet(ImportType.NEW_EXPERIMENT, project, newExperiment("exp2"), true);
    }

    static <T> T inTx(ITransactionCallable<T> c) throws Exception {
        // The callable runs inside a Hibernate transaction through HibernateUtil, and its return
        // value is passed back to the caller.
        return HibernateUtil.runInTransaction(c);
    }

    private static Project newProject(String name) {
        Project p = new Project();
        p.setName(name);
        p.setOrganism("Bos taurus");
        return p;
    }

    private static Experiment newExperiment(String name) {
        Experiment e = new Experiment();
        e.setName(name);
        return e;
    }

    /** The wizard's JFace constructor needs a display: the test allocates it without one. */
    private static ImportWizard newWizard() throws Exception {
        // Unsafe.allocateInstance creates the wizard without running any constructor or field
        // initialiser, so every field starts null or zero. stats must therefore be set by
        // reflection, or the task would find no statistics object to fill.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        ImportWizard w = (ImportWizard) ((Unsafe) f.get(null)).allocateInstance(ImportWizard.class);
        Field stats = ImportWizard.class.getDeclaredField("stats");
        stats.setAccessible(true);
        stats.set(w, new ImportStatistics());
        return w;
    }
}
