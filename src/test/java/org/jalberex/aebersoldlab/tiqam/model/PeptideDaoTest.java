/*
 * Checks what the peptide DAO writes when a peptide's validation and retention time are saved, and
 * what the protein DAO's validated and unvalidated queries return afterwards. It imports the small
 * set, writes the values in one transaction and reads them back in a second, through the property
 * bean, the peptide row, the compact transition table rows and the protein queries.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.tiqam.peptide.TransitionTableRow;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.junit.Test;

/**
 * What the peptide properties view saves: the validation, and the retention time with the peak
 * intensities found within 2 s of it; the project browser's validated / unvalidated queries.
 */
public class PeptideDaoTest {

    @Test
    public void validationAndRetentionTimeAreSaved() throws Exception {
        MrmTestDb.recreate();
        final Experiment exp = ImportTaskTest.importNewProject();
        final Peptide lvn = exp.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK");
        // The transition ids of LVNELTEFAK are collected before any transaction, for the
        // transition table query later on.
        final List<Long> tids = new ArrayList<Long>();
        for (Transition t : lvn.getTransitions()) {
            tids.add(t.getId());
        }
        HibernateUtil.runInTransaction(new ITransactionCallable<Void>() {
            public Void run(Transaction tx) {
                // The test expects updateValidation to return 1 for the single peptide id it was
                // given.
                assertEquals(1, PeptideDao.getInstance().updateValidation(lvn.getId(), PeptideValidation.WEAK));
                // A retention time of 1.0 minute is read back as 60 s. The peak intensities are
                // found around that time.
                PeptideDao.getInstance().updateRTAndFindPeakTraceIntensities(lvn.getId(), new Duration(1.0, TimeScale.MINUTE), 2f);
                return null;
            }
        });
        // The reads happen in a second transaction, so they see the committed values and not just
        // the objects changed in the first one.
        HibernateUtil.runInTransaction(new ITransactionCallable<Void>() {
            public Void run(Transaction tx) {
                PeptidePropertyViewBean bean = PeptideDao.getInstance().getPeptidePropertyViewBean(lvn.getId());
                assertEquals(PeptideValidation.WEAK, bean.getPeptideValidation());
                assertEquals(60f, bean.getRetentionTime(), 0f);
                assertEquals(30000f, PeptideDao.getInstance().findById(lvn.getId()).getMaxIntensity(), 0f);
                List<Float> peaks = new ArrayList<Float>();
                // The three peaks found near 60 s are 9000, 18000 and 30000. They are sorted
                // because the row order is not checked, and the peptide's maximum of 30000 is the
                // largest of them.
                for (TransitionTableRow row : TransitionDao.getInstance().getCompactTransitionTableRows(tids)) {
                    peaks.add(row.getMrmMaxIntensity());
                }
                Collections.sort(peaks);
                assertEquals(Arrays.asList(9000f, 18000f, 30000f), peaks);

                // Only ALBU_BOVIN counts as validated, because it now has one validated peptide.
                // Both proteins are still returned as unvalidated.
                List<Protein> valid = ProteinDao.getInstance().findValidForExperimentId(exp.getId());
                assertEquals(1, valid.size());
                assertEquals("ALBU_BOVIN", valid.get(0).getName());
                // ALBU_BOVIN still has YLYEIAR unvalidated
                assertEquals(2, ProteinDao.getInstance().findInvalidForExperimentId(exp.getId()).size());
                return null;
            }
        });
    }
}
