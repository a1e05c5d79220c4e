/*
 * Tests the export task against the small imported set: each test builds ExportCriteria, runs an
 * ExportTask without a progress display and reads back which proteins, peptides and transitions
 * the report includes. setUp recreates the database, imports a fresh project and writes
 * validations and retention times into it through the peptide DAO, so every test starts from the
 * same data. The criteria tests check that the MS2, validation and protein filters combine, and
 * how the per-protein and per-peptide limits pick their rows through each ranking strategy. The
 * private rows helper turns report pages into short strings so the expected results can be written
 * as lists.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2Dao;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;
import org.jalberex.aebersoldlab.tiqam.report.Report;
import org.jalberex.aebersoldlab.tiqam.report.ReportPage;
import org.jalberex.aebersoldlab.tiqam.report.ReportRow;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideRow;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionColumn;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionRow;
import org.junit.Before;
import org.junit.Test;

/**
 * The export task on the small set after the peptide view saved validations and retention times:
 * LVNELTEFAK weak (MS2 0.98, peak 30000), YLYEIAR strong (MS2 0.40, peak 9000), GGLEPINFQTAADQAR
 * not valid (no MS2, peak 3000).
 */
public class ExportTaskTest {
    /**
     * The experiment imported in setUp, which criteria() uses for its id; each test gets a new one
     * because the database is recreated first.
     */
    private Experiment exp;

    @Before
    public void setUp() throws Exception {
        // The database must be recreated before the import, because the import adds a new project
        // and the tests expect only the small set.
        MrmTestDb.recreate();
        exp = ImportTaskTest.importNewProject();
        // The retention times 60, 90 and 120 s go with the peak intensities named in the class
        // comment, which are found within 2 s of each time.
        validate("ALBU_BOVIN", "LVNELTEFAK", PeptideValidation.WEAK, 60);
        validate("ALBU_BOVIN", "YLYEIAR", PeptideValidation.STRONG, 90);
        validate("OVAL_CHICK", "GGLEPINFQTAADQAR", PeptideValidation.NOT_VALID, 120);
    }

    @Test
    public void withoutCriteriaEverythingIsExported() throws Exception {
        // Criteria holding only a name and an experiment id set no filter or limit, so both
        // ALBU_BOVIN peptides and the one OVAL_CHICK peptide come through.
        Report report = export(criteria());
        assertEquals(Arrays.asList("ALBU_BOVIN:2", "OVAL_CHICK:1"), rows(report, "getProteins"));
        assertEquals(3, rows(report, "getPeptides").size());
        assertEquals(5, rows(report, "getTransitions").size());
        // an m/z of 1000 and more keeps its three decimals
        assertTrue(rows(report, "getTransitions").contains("GGLEPINFQTAADQAR 1190.583"));
    }

    @Test
    public void criteriaFilterProteinsPeptidesAndTransitions() throws Exception {
        // Only LVNELTEFAK passes both peptide filters: YLYEIAR fails the MS2 filter with 0.40 <
        // 0.5, and GGLEPINFQTAADQAR is not valid and has no MS2 spectrum. ALBU_BOVIN then has one
        // such peptide, which meets "at least 1", and OVAL_CHICK has none. The two transitions
        // kept by intensity come out with 951.478 before 837.435.
        ExportCriteria c = criteria();
        c.setProteinOp(ComparisonOperator.AT_LEAST);
        c.setProteinPeptides(1);
        c.setProteinPeptidesType(PeptidesType.VALIDATED);
        c.setPeptidesPerProtein(2);
        c.setPeptideRankingStrategy(RankingStrategy.MAX_INTENSITY);
        c.setMs2Op(ComparisonOperator.AT_LEAST);
        c.setMs2Score(0.5f);
        c.setValidationOp(ComparisonOperator.AT_LEAST);
        c.setValidation(PeptideValidation.WEAK);
        c.setTransitionsPerPeptide(2);
        c.setTransitionRankingStrategy(RankingStrategy.MAX_INTENSITY);
        Report report = export(c);
        assertEquals(Arrays.asList("ALBU_BOVIN:1"), rows(report, "getProteins"));
        assertEquals(Arrays.asList("LVNELTEFAK"), rows(report, "getPeptides"));
        assertEquals(Arrays.asList("LVNELTEFAK 951.478", "LVNELTEFAK 837.435"), rows(report, "getTransitions"));

        // no protein has two validated peptides with an MS2 score of at least 0.5
        c.setProteinPeptides(2);
        // With "more than 2" no protein qualifies, and the test expects the task to produce a null
        // report instead of an empty one.
        c.setProteinOp(ComparisonOperator.MORE_THAN);
        assertEquals(null, export(c));
    }

    @Test
    public void peptidesAreRankedByValidationIntensityOrMs2Score() throws Exception {
        ExportCriteria c = criteria();
        // With one peptide per protein the ranking decides which peptide each protein keeps. By
        // validation ALBU_BOVIN keeps YLYEIAR, which is strong, over LVNELTEFAK, which is weak. By
        // intensity it keeps LVNELTEFAK at 30000 over YLYEIAR at 9000.
        c.setPeptidesPerProtein(1);
        c.setPeptideRankingStrategy(RankingStrategy.VALIDATION);
        assertEquals(Arrays.asList("YLYEIAR", "GGLEPINFQTAADQAR"), rows(export(c), "getPeptides"));
        c.setPeptideRankingStrategy(RankingStrategy.MAX_INTENSITY);
        assertEquals(Arrays.asList("LVNELTEFAK", "GGLEPINFQTAADQAR"), rows(export(c), "getPeptides"));
        // proteins without MS2 spectra have no peptide ranked by MS2 score
        c.setPeptideRankingStrategy(RankingStrategy.MS2_SCORE);
        assertEquals(Arrays.asList("LVNELTEFAK"), rows(export(c), "getPeptides"));
        // The transition limit is applied after the peptide ranking, so only the most intense
        // transition of the one surviving peptide is left.
        c.setTransitionsPerPeptide(1);
        c.setTransitionRankingStrategy(RankingStrategy.MAX_INTENSITY);
        assertEquals(Arrays.asList("LVNELTEFAK 951.478"), rows(export(c), "getTransitions"));
    }

    @Test
    public void ms2FilterAppliesToEachTransition() throws Exception {
        // the spectrum of LVNELTEFAK's y8 (the first transition) now scores 0.1
        final Long y8 = exp.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK").getTransitions().get(0).getId();
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            public void run(Transaction tx) {
                for (MassSpectrum2 ms2 : MassSpectrum2Dao.getInstance().findByTransition(y8)) {
                    ms2.setScore(0.1f);
                }
            }
        });
        // The filter is applied to each transition's own spectra. y8 drops out at 0.1, while
        // LVNELTEFAK's other two transitions keep scores above 0.5. YLYEIAR and GGLEPINFQTAADQAR
        // drop out at the peptide level. Sets are compared because this assertion does not fix the
        // order.
        ExportCriteria c = criteria();
        c.setMs2Op(ComparisonOperator.AT_LEAST);
        c.setMs2Score(0.5f);
        assertEquals(new HashSet<String>(Arrays.asList("LVNELTEFAK 837.435", "LVNELTEFAK 708.392")),
                new HashSet<String>(rows(export(c), "getTransitions")));
        // After y8 is filtered out, the most intense transition left is 837.435 and not 951.478.
        c.setTransitionsPerPeptide(1);
        c.setTransitionRankingStrategy(RankingStrategy.MAX_INTENSITY);
        assertEquals(Arrays.asList("LVNELTEFAK 837.435"), rows(export(c), "getTransitions"));
    }

    /**
     * A new criteria object has no filters set, so each test sets only the fields it checks.
     */
    private ExportCriteria criteria() {
        ExportCriteria c = new ExportCriteria();
        c.setName("r1");
        c.setExperimentId(exp.getId());
        return c;
    }

    /**
     * The task fills its report during run, so getReport is only meaningful afterwards. It may be
     * null when nothing qualifies.
     */
    private static Report export(ExportCriteria c) throws Exception {
        ExportTask task = new ExportTask(c);
        task.run(new NullProgressMonitor());
        return task.getReport();
    }

    /**
     * The validation and the retention time are written in a single transaction. The 2f passed
     * with the retention time is the search window used to find the trace peaks.
     */
    private void validate(String protein, String peptide, final PeptideValidation v, final int rtSecs) throws Exception {
        final Peptide pep = exp.getProtein(protein).getPeptide(peptide);
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            public void run(Transaction tx) {
                PeptideDao.getInstance().updateValidation(pep.getId(), v);
                PeptideDao.getInstance().updateRTAndFindPeakTraceIntensities(pep.getId(), new Duration(rtSecs, TimeScale.SECOND), 2f);
            }
        });
    }

    /** The included rows of a report page, in order, as short strings. */
    private static List<String> rows(Report report, String page) throws Exception {
        // The page getters are looked up by name among Report's declared methods and made
        // accessible, so they can be called whatever their access level.
        Method m = Report.class.getDeclaredMethod(page);
        m.setAccessible(true);
        List<String> result = new ArrayList<String>();
        for (Object o : (ReportPage<?>) m.invoke(report)) {
            ReportRow row = (ReportRow) o;
            // A protein row is written as "name:number of peptides", a peptide row as its
            // sequence, and any other row is cast to a transition row and written as its peptide
            // and m/z column texts, for example "LVNELTEFAK 951.478".
            if (row instanceof ProteinRow) {
                result.add(((ProteinRow) row).getName() + ":" + ((ProteinRow) row).getNumPeptides());
            } else if (row instanceof PeptideRow) {
                result.add(((PeptideRow) row).getSequence());
            } else {
                TransitionRow t = (TransitionRow) row;
                result.add(TransitionColumn.PEPTIDE.getText(t) + " " + TransitionColumn.MZ.getText(t));
            }
        }
        return result;
    }
}
