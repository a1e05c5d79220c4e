/*
 * Checks how ModificationManager.setModifications stores a list of modifications. Each save is
 * read back through the DAO as sorted strings of name, target, last-occurrence flag and deleted
 * flag. A second save with one entry removed, one edited and one added must keep the removed row,
 * now marked deleted, beside the others.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.junit.Test;

/**
 * What OK in the modifications dialog does: the first save stores every row, a later one inserts
 * new rows, updates edited ones and marks removed ones deleted.
 */
public class ModificationManagerTest {

    @Test
    public void modificationsAreSaved() throws Exception {
        MrmTestDb.recreate();
        ModificationBean cam = new ModificationBean("Carbamidomethyl", AminoAcid.C, 57.021464f, false);
        ModificationBean k8 = new ModificationBean("Label_K8", AminoAcid.K, 8.014199f, true);
        ModificationBean acetyl = new ModificationBean("Acetyl", PeptideTerminus.N, 42.010565f, false);
        // The target prints as the amino acid letter or, for a terminus, as "N Terminus". The
        // sorted strings put Acetyl before Carbamidomethyl before Label_K8.
        ModificationManager.setModifications(new ArrayList<ModificationBean>(Arrays.asList(cam, k8, acetyl)));
        assertEquals(Arrays.asList("Acetyl N Terminus false false", "Carbamidomethyl C false false", "Label_K8 K true false"), stored());

        // The edited list starts from the manager's own list. Removing k8 from it leads to a
        // stored row flagged deleted instead of a missing row.
        List<ModificationBean> edited = ModificationManager.getModifications();
        edited.remove(k8);
        cam.setMassModification(57.0215f);
        edited.add(new ModificationBean("Oxidation", AminoAcid.M, 15.994915f, false));
        ModificationManager.setModifications(edited);
        assertEquals(Arrays.asList("Acetyl N Terminus false false", "Carbamidomethyl C false false", "Label_K8 K true true",
                "Oxidation M false false"), stored());
        // The lookup key "Carbamidomethyl_C" is the name joined to the target, and the edited mass
        // 57.0215 is what the manager returns after the second save.
        assertEquals(57.0215f, ModificationManager.getModification("Carbamidomethyl_C").getMonoisotopicMassDelta(), 0f);
    }

    /**
     * The rows are sorted here so the assertions do not depend on the order findAll returns.
     */
    private static List<String> stored() throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<List<String>>() {
            public List<String> run(Transaction tx) {
                List<String> rows = new ArrayList<String>();
                for (ModificationBean m : ModificationDao.getInstance().findAll()) {
                    rows.add(m.getName() + " " + m.getTarget() + " " + m.isModifiesLastOccurrenceOnly() + " " + m.isDeleted());
                }
                Collections.sort(rows);
                return rows;
            }
        });
    }
}
