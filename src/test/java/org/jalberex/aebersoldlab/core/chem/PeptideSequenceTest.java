/*
 * Checks PeptideSequence against one 16-residue peptide: parsing with and without a modification
 * overlay, applying modifications by target, m/z at charges 1 to 3, and doubly charged y-ion
 * fragments. The shared constants hold the expected sequences and masses. The two maps filled in
 * static blocks give the two ways modifications are supplied, by name and by target. Float
 * comparisons use a 0.01 tolerance, except the residue mass sums, which must match exactly.
 */
package org.jalberex.aebersoldlab.core.chem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests {@link PeptideSequence}
 * @see PeptideSequence
 */
public class PeptideSequenceTest  {

    private static final String PEPTIDE = "GLSDGEWQQVLNVWGK";
    private static final List<AminoAcid> SEQUENCE = Arrays.asList(AminoAcid.G, AminoAcid.L, AminoAcid.S,
                                                                  AminoAcid.D, AminoAcid.G, AminoAcid.E,
                                                                  AminoAcid.W, AminoAcid.Q, AminoAcid.Q,
                                                                  AminoAcid.V, AminoAcid.L, AminoAcid.N,
                                                                  AminoAcid.V, AminoAcid.W, AminoAcid.G,
                                                                  AminoAcid.K);
    private static final float UNMODIFIED_MASS = 1814.8951f;
    /**
     * Each expected m/z fits (M + z × 1.00728) / z; for z = 2, (1814.8951 + 2.01456) / 2 =
     * 908.45483.
     */
    private static final float MZ_1 = 1815.9023f;
    private static final float MZ_2 = 908.45483f;
    private static final float MZ_3 = 605.9723f;
    private static final Modification<PeptideTerminus> NTERM_MOD = new Modification<PeptideTerminus>(
        "iTRAQ_nterm", PeptideTerminus.N, 144.10207f, 144.1543f, false);
    private static final Modification<AminoAcid> K_MOD = new Modification<AminoAcid>("Guanidination", AminoAcid.K,
                                                                             42.0218f, 42.0382f, true);
    /**
     * Read with the AKGK test, the overlay has a first slot for the N-terminus, then one slot per
     * residue, then a trailing slot. Here "Guanidination" falls in the sixteenth residue slot, on
     * the final K, and the last slot is empty.
     */
    private static final String MODIFICATION_OVERLAY = "iTRAQ_nterm::::::::::::::::Guanidination:";
    /**
     * The N-terminal modification is its own leading member and K_MOD takes the place of the final
     * K, giving 17 members.
     */
    private static final List<IPeptideSequenceMember> MODIFIED_SEQUENCE = Arrays.asList(
        (IPeptideSequenceMember)NTERM_MOD, AminoAcid.G, AminoAcid.L, AminoAcid.S, AminoAcid.D, AminoAcid.G,
        AminoAcid.E, AminoAcid.W, AminoAcid.Q, AminoAcid.Q, AminoAcid.V, AminoAcid.L, AminoAcid.N,
        AminoAcid.V, AminoAcid.W, AminoAcid.G, K_MOD);
    /**
     * Unmodified mass plus both monoisotopic deltas: 1814.8951 + 144.10207 + 42.0218 = 2001.019.
     */
    private static final float MODIFIED_MASS = 2001.018933f;

    /**
     * parseModified receives this map to resolve the names written in the overlay.
     */
    private static final Map<String, Modification<?>> NAME_TO_MOD = new HashMap<String, Modification<?>>();

    static {
        NAME_TO_MOD.put(NTERM_MOD.getFullyQualifiedName(), NTERM_MOD);
        NAME_TO_MOD.put(K_MOD.getFullyQualifiedName(), K_MOD);
    }

    /**
     * Keyed by target, so at most one modification per residue type or terminus; modify receives
     * this map.
     */
    private static final Map<IModifiable, Modification<?>> TARGET_TO_MOD = new HashMap<IModifiable, Modification<?>>();

    static {
        TARGET_TO_MOD.put(NTERM_MOD.getTarget(), NTERM_MOD);
        TARGET_TO_MOD.put(K_MOD.getTarget(), K_MOD);
    }

    /**
     * Expected y1++ to y15++ values in ion-number order; sixteen residues give fifteen y ions.
     */
    private static final float[] UNMODIFIED_Y2_FRAG_MZ = new float[] {
        74.06032f,
        102.5710449f,
        195.6107f,
        245.1449f,
        302.1663818f,
        358.7084f,
        408.2426f,
        472.2718711f,
        536.3012f,
        629.3408447f,
        693.8621f,
        722.3728848f,
        779.88635f,
        823.402344f,
        879.9444f
    };

    /**
     * Each entry is the matching unmodified value plus 21.0109, half of the 42.0218 K delta, since
     * every y ion holds the C-terminal K and carries two charges. The N-terminal modification
     * never shows up, because y15 stops short of the first residue.
     */
    private static final float[] MODIFIED_Y2_FRAG_MZ = new float[] {
        95.07121f,
        123.5819473f,
        216.6216f,
        266.1558f,
        323.1772766f,
        379.7193f,
        429.2535f,
        493.2828f,
        557.3121f,
        650.3517456f,
        714.8730468f,
        743.3837891f,
        800.8972f,
        844.4132690f,
        900.9552612f
    };


	@Test
    public void testParseUnmodified() {
        PeptideSequence seq = PeptideSequence.parseUnmodified(PEPTIDE);

        Assert.assertEquals(SEQUENCE, seq.getUnmodifiedSequence());
        Assert.assertEquals(SEQUENCE, seq.getSequence());
        assertMassEquals(seq.getUnmodifiedSequence(), seq.getResidueAverageMass(),
                         seq.getResidueMonoisotopicMass());
        Assert.assertEquals(UNMODIFIED_MASS, seq.getMonoisotopicMass(), 0.01f);
    }

	@Test
    public void testParseModified() throws InvalidModificationException {
        PeptideSequence seq = PeptideSequence.parseModified(PEPTIDE, MODIFICATION_OVERLAY, NAME_TO_MOD);

        Assert.assertEquals(SEQUENCE, seq.getUnmodifiedSequence());
        Assert.assertEquals(MODIFIED_SEQUENCE, seq.getSequence());
        assertMassEquals(seq.getSequence(), seq.getResidueAverageMass(),
                         seq.getResidueMonoisotopicMass());
        Assert.assertEquals(MODIFIED_MASS, seq.getMonoisotopicMass(), 0.01f);
    }

	/**
	 * The N-terminus takes slot 0, so slot 2 of this overlay lands on the first K, and parsing
	 * must reject it.
	 */
	@Test(expected = InvalidModificationException.class)
    public void testParseModifiedLastOccurrenceOnlyNotLast() throws InvalidModificationException {
        // Guanidination modifies the last K only; here it is put on the first of two
        PeptideSequence.parseModified("AKGK", "::Guanidination:::", NAME_TO_MOD);
    }

	/**
	 * Round-trip: applying the target map must give the same members as parsing the overlay, and
	 * must reproduce that overlay string.
	 */
	@Test
    public void testModify() {
        PeptideSequence seq = PeptideSequence.modify(PEPTIDE, TARGET_TO_MOD);

        Assert.assertEquals(SEQUENCE, seq.getUnmodifiedSequence());
        Assert.assertEquals(MODIFIED_SEQUENCE, seq.getSequence());
        Assert.assertEquals(MODIFICATION_OVERLAY, seq.getModificationString());
    }

	@Test
    public void testMz() {
        PeptideSequence seq = PeptideSequence.parseUnmodified(PEPTIDE);

        Assert.assertEquals(MZ_1, seq.getMz(1), 0.01f);
        Assert.assertEquals(MZ_2, seq.getMz(2), 0.01f);
        Assert.assertEquals(MZ_3, seq.getMz(3), 0.01f);
    }

	@Test
    public void testFragmentUnmodified() {
        PeptideSequence seq = PeptideSequence.parseUnmodified(PEPTIDE);
        // The y series at charge 2 matches the "++" suffix in the expected labels.
        PeptideFragmentIonType ionType = new PeptideFragmentIonType(PeptideFragmentIonSeries.y, 2);

        List<PeptideFragment> frags = seq.fragment(ionType);

        Assert.assertEquals(Integer.valueOf(15), Integer.valueOf(frags.size()));
        for (int i = 0; i < 15; i++) {
            PeptideFragment frag = frags.get(i);
            Assert.assertEquals(UNMODIFIED_Y2_FRAG_MZ[i], frag.getMz(), 0.01f);
            // Ion numbers run 1 to 15 in list order, so index i holds y(i+1).
            Assert.assertEquals(Integer.valueOf(i+1), Integer.valueOf(frag.getIonNumber()));
            Assert.assertEquals("y" + (i + 1) + "++", frag.getLabel());
        }
    }

	@Test
    public void testFragmentModified() throws InvalidModificationException {
        PeptideSequence seq = PeptideSequence.parseModified(PEPTIDE, MODIFICATION_OVERLAY, NAME_TO_MOD);
        PeptideFragmentIonType ionType = new PeptideFragmentIonType(PeptideFragmentIonSeries.y, 2);

        List<PeptideFragment> frags = seq.fragment(ionType);

        Assert.assertEquals(Integer.valueOf(15), Integer.valueOf(frags.size()));
        for (int i = 0; i < 15; i++) {
            PeptideFragment frag = frags.get(i);
            Assert.assertEquals(MODIFIED_Y2_FRAG_MZ[i], frag.getMz(), 0.01f);
            Assert.assertEquals(Integer.valueOf(i+1), Integer.valueOf(frag.getIonNumber()));
            Assert.assertEquals("y" + (i + 1) + "++", frag.getLabel());
        }
    }

    /**
     * Sums member masses in list order and compares with exact Float equality, not a tolerance.
     * Float addition depends on order, so the sequence must produce the identical sum.
     */
    private void assertMassEquals(List<? extends IPeptideSequenceMember> seq, float avg, float mono) {
        float testAvg = 0.0f;
        float testMono = 0.0f;
        for (IPeptideSequenceMember m : seq) {
            testAvg += m.getAverageMass();
            testMono += m.getMonoisotopicMass();
        }
        Assert.assertEquals(Float.valueOf(testAvg), Float.valueOf(avg));
        Assert.assertEquals(Float.valueOf(testMono), Float.valueOf(mono));
    }
}
