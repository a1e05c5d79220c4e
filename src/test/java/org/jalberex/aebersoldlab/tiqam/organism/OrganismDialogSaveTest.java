/*
 * Builds organisms and samples the way the Organisms and Samples dialog does, writing each field
 * through the OrganismTableColumn and SampleTableColumn values, and saves them with
 * ProjectManagerTest.saveAsDialog. It then reloads them through the organism and sample DAO
 * queries. A second save edits the reloaded organism and adds a sample, checking that the first
 * sample survives and that empty fields read back as empty text. The class-wide date format
 * preference controls how SampleTableColumn.DATE parses, formats and validates dates.
 */
package org.jalberex.aebersoldlab.tiqam.organism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.organism.dialog.OrganismTableColumn;
import org.jalberex.aebersoldlab.tiqam.organism.dialog.SampleTableColumn;
import org.jalberex.aebersoldlab.tiqam.preferences.GeneralPreferencePage;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManagerTest;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Organisms and samples as the Organisms and Samples dialog builds them (its table forms write
 * each field through the column's setText) and saves them, read back by the dialog's and the New
 * Experiment page's queries.
 */
public class OrganismDialogSaveTest {

    @BeforeClass
    public static void connect() throws Exception {
        TiqamTestDatabase.connect();
        // Dates are set to dd/MM/yyyy for the whole class, so "24/12/2008" parses and formats back
        // to the same text.
        TiqamTestDatabase.preferences().setValue(GeneralPreferencePage.DATE_FORMAT, "dd/MM/yyyy");
    }

    private static Sample sample(Organism organism, String name, String date) {
        Sample sample = new Sample();
        sample.setOrganism(organism); // the sample form's createObject
        // The texts are matched to the columns by position, so the array must be at least as long
        // as SampleTableColumn.values(). A null entry writes no value. The assertions read back
        // the name, the description "first draw", the date and the anatomical site "blood".
        SampleTableColumn[] fields = SampleTableColumn.values();
        String[] texts = { name, "first draw", null, date, "blood", null, null, null };
        for (int i = 0; i < fields.length; i++) {
            // MODIFICATIONS is skipped because it takes a scheme object through setValue, not
            // text.
            if (fields[i] != SampleTableColumn.MODIFICATIONS) {
                fields[i].setText(texts[i], sample);
            }
        }
        organism.getSamples().add(sample); // the table's input
        return sample;
    }

    private static Organism find(String name) {
        for (Organism organism : DaoUtils.select(OrganismDao.getInstance(), OrganismDao.SELECT_ALL_FETCH)) {
            if (organism.getName().equals(name)) {
                return organism;
            }
        }
        return null;
    }

    @Test
    public void newAndEditedOrganismsKeepTheirNewSamples() throws Exception {
        String name = TiqamTestDatabase.unique("Homo sapiens");
        Organism organism = new Organism();
        OrganismTableColumn.NAME.setText(name, organism);
        OrganismTableColumn.DESCRIPTION.setText("human", organism);
        // The SAMPLES column is given "0" as it would be for a new row. After two saved samples
        // its text reads "2".
        OrganismTableColumn.SAMPLES.setText("0", organism);
        Sample first = sample(organism, "plasma-1", "24/12/2008");
        ProjectManagerTest.saveAsDialog(first, organism);

        // the dialog opened again: the organism is edited and gets a second sample
        Organism loaded = find(name);
        assertEquals("human", loaded.getDescription());
        OrganismTableColumn.DESCRIPTION.setText("Homo sapiens sapiens", loaded);
        sample(loaded, "plasma-2", null);
        // The loaded organism and only its second, new sample are passed to the save.
        ProjectManagerTest.saveAsDialog(loaded, loaded.getSamples().get(1));

        loaded = find(name);
        assertEquals("Homo sapiens sapiens", loaded.getDescription());
        assertEquals("2", OrganismTableColumn.SAMPLES.getText(loaded));
        List<Sample> samples = DaoUtils.select(SampleDao.getInstance(), SampleDao.SELECT_BY_ORGANISM, "organismId", loaded.getId());
        assertEquals(2, samples.size());
        assertEquals("plasma-1", samples.get(0).getName());
        assertEquals("24/12/2008", SampleTableColumn.DATE.getText(samples.get(0)));
        assertEquals("blood", samples.get(0).getAnatomicalSite());
        assertEquals("first draw", samples.get(0).getDescription());
        // A sample saved with a null date and no scheme reads back as empty text in both columns.
        assertEquals("", SampleTableColumn.DATE.getText(samples.get(1)));
        assertEquals("", SampleTableColumn.MODIFICATIONS.getText(samples.get(1)));
    }

    @Test
    public void sampleDatesFollowTheDateFormatPreference() {
        // Validation follows the dd/MM/yyyy pattern set in connect, so an ISO-style date with
        // trailing text fails, while the NAME column accepts any text.
        assertTrue(SampleTableColumn.DATE.validate("01/02/2009"));
        assertFalse(SampleTableColumn.DATE.validate("2009-02-01x"));
        assertTrue(SampleTableColumn.NAME.validate("anything"));
    }
}
