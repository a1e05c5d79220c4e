/*
 * Saves a light/heavy modification scheme set the way the dialog builds it, by writing each field
 * through the ModificationSchemeSetColumn values. It then reloads the set, edits it, saves it
 * again and reads it back. Saving goes through ProjectManagerTest.saveAsDialog, and
 * ModificationManager is refreshed by hand after the commit. Finally the stored heavy scheme is
 * attached to a new sample through the sample table column, and the sample's modifications are
 * read back through the sample DAO.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.modification.dialog.ModificationSchemeSetColumn;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.organism.SampleDao;
import org.jalberex.aebersoldlab.tiqam.organism.dialog.SampleTableColumn;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManagerTest;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modifications and light/heavy schemes as the Modifications and Schemes dialog saves them (its
 * scheme form writes the Light and Heavy lists through the columns), the refresh of
 * {@link ModificationManager} after the commit, and a sample of the Organisms dialog using a scheme.
 */
public class ModificationDialogSaveTest {

    @BeforeClass
    public static void connect() throws Exception {
        // The connection is opened once for the whole class. Each test creates its own names, so
        // nothing here clears the database first.
        TiqamTestDatabase.connect();
    }

    /**
     * Scans every stored set with its fetched contents and returns the first one whose name
     * matches, or null if none does.
     */
    private static ModificationSchemeSet find(String name) {
        for (ModificationSchemeSet set : DaoUtils.select(ModificationSchemeSetDao.getInstance(), ModificationSchemeSetDao.SELECT_ALL_FETCH)) {
            if (set.getName().equals(name)) {
                return set;
            }
        }
        return null;
    }

    @Test
    public void schemeSetWithLightAndHeavyModificationsIsSavedAndEdited() throws Exception {
        Modification carbamidomethyl = new Modification("Carbamidomethyl", AminoAcid.C, 57.021464f, false);
        Modification labelK8 = new Modification(TiqamTestDatabase.unique("Label_K8"), AminoAcid.K, 8.014199f, true);
        // The set and one modification get names passed through unique, so rows left by earlier
        // runs on the same database are not found by name instead of the new ones.
        String name = TiqamTestDatabase.unique("SILAC-K8");
        ModificationSchemeSet set = new ModificationSchemeSet();
        ModificationSchemeSetColumn.NAME.setText(name, set);
        ModificationSchemeSetColumn.DESCRIPTION.setText("lysine +8", set);
        ModificationSchemeSetColumn.LIGHT.setValue(Arrays.asList(carbamidomethyl), set);
        ModificationSchemeSetColumn.HEAVY.setValue(Arrays.asList(carbamidomethyl, labelK8), set);
        ProjectManagerTest.saveAsDialog(set, carbamidomethyl, labelK8);
        List<Modification> modifications = Arrays.asList(carbamidomethyl, labelK8);
        // The manager is refreshed by hand the way the dialog's afterCommit does it. assertSame
        // then shows that lookups by name and amino acid return the very instance passed in.
        ModificationManager.setModifications(modifications); // afterCommit
        assertSame(labelK8, ModificationManager.getModification(labelK8.getName(), AminoAcid.K));

        ModificationSchemeSet loaded = find(name);
        assertEquals("Carbamidomethyl", ModificationSchemeSetColumn.LIGHT.getText(loaded));
        // The heavy scheme is stored under the set's name plus " HEAVY" and holds both
        // modifications, while the light list's text shows only Carbamidomethyl.
        assertEquals(2, loaded.getModificationScheme(ModificationSchemeType.HEAVY).getModifications().size());
        assertEquals(name + " HEAVY", loaded.getModificationScheme(ModificationSchemeType.HEAVY).getName());

        // edited in the dialog opened again: the light list emptied
        ModificationSchemeSetColumn.LIGHT.setValue(null, loaded);
        ModificationSchemeSetColumn.DESCRIPTION.setText("heavy lysine", loaded);
        ProjectManagerTest.saveAsDialog(loaded);
        loaded = find(name);
        assertEquals("heavy lysine", loaded.getDescription());
        assertEquals("", ModificationSchemeSetColumn.LIGHT.getText(loaded));

        // a sample labelled with the heavy scheme (Organisms dialog, Modifications combo)
        ModificationScheme heavy = null;
        // The heavy scheme is searched for by its derived name among all schemes. If several
        // match, the last one wins, and assertNotNull fails if none does.
        for (ModificationScheme scheme : DaoUtils.select(ModificationSchemeDao.getInstance(), ModificationSchemeDao.SELECT_ALL_FETCH_MODIFICATIONS)) {
            if (scheme.getName().equals(name + " HEAVY")) {
                heavy = scheme;
            }
        }
        assertNotNull(heavy);
        Organism organism = ProjectManagerTest.organismWithSample(TiqamTestDatabase.unique("Mus musculus"), "liver-1");
        Sample sample = organism.getSamples().get(0);
        // Only the sample's modification scheme is set through the MODIFICATIONS column. Reading
        // the sample back through the organism query shows the scheme's name and its two
        // modifications.
        SampleTableColumn.MODIFICATIONS.setValue(heavy, sample);
        ProjectManagerTest.saveAsDialog(sample);
        Sample read = DaoUtils.select(SampleDao.getInstance(), SampleDao.SELECT_BY_ORGANISM, "organismId", organism.getId()).get(0);
        assertEquals(name + " HEAVY", SampleTableColumn.MODIFICATIONS.getText(read));
        assertEquals(2, read.getModifications().getModifications().size());
    }
}
