/*
 * Checks that the FASTA stream parser turns a one-record input into one protein descriptor. With a
 * full pipe-separated header, the gi number, database, accession number, name and description each
 * land in their own field. With a bare gi header, the whole token is kept as the accession number.
 * A new parser is built before each test.
 */
package org.jalberex.aebersoldlab.tiqam.sequences.importsource.fasta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.jalberex.aebersoldlab.tiqam.TestPlatform;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportModel;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.FastaStreamImportParser;
import org.jalberex.aebersoldlab.tiqam.sequences.importsource.MockStreamImportModel;

public class FastaImportParserTest {
    private FastaStreamImportParser parser;

    @BeforeClass
    public static void registry() throws Exception {
        TestPlatform.registry();
    }

    @Before
    public void setup() {
        parser = new FastaStreamImportParser();
    }

    @Test
    public void simpleBlast() throws Exception {
        // The header splits as gi, 129295, sp, P01013, OVAX_CHICK, and the text after the first
        // space becomes the description. The asserts below expect "sp" to resolve to the SwissProt
        // database and the second line to be the sequence.
        IStreamImportModel model = new MockStreamImportModel(
                ">gi|129295|sp|P01013|OVAX_CHICK makes eggs delicious!\n" +
                "ACIDGRAMPS");
        Collection<ProteinDescriptor> proteins = parser.parse(model);
        assertNotNull(proteins);
        assertEquals(1, proteins.size());
        ProteinDescriptor desc = proteins.iterator().next();
        ProteinAccession acc = desc.getDefaultAccession();
        assertEquals("129295", acc.getGiNumber());
        assertEquals(SequenceDatabaseManager.getDatabase("SwissProt"), acc.getSequenceDatabase());
        assertEquals("P01013", acc.getNumber());
        assertEquals("OVAX_CHICK", acc.getName());
        assertEquals("makes eggs delicious!", acc.getDescription());
        assertEquals("ACIDGRAMPS", desc.getProtein().getSequence());
    }

    @Test
    public void giNumberAloneIsLeftToTheDefaultFormat() throws Exception {
        IStreamImportModel model = new MockStreamImportModel(
                ">gi|129295 ovalbumin-related protein X\n" +
                "ACIDGRAMPS");
        Collection<ProteinDescriptor> proteins = parser.parse(model);
        assertEquals(1, proteins.size());
        ProteinDescriptor desc = proteins.iterator().next();
        assertEquals("gi|129295", desc.getDefaultAccession().getNumber());
        assertEquals("ACIDGRAMPS", desc.getProtein().getSequence());
    }
}
