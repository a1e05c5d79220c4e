/*
 * Checks TrypsinDigestor's cleavage and its filters on a 75-residue sequence that cleaves into MK,
 * LVNELTEFAK, TCVADESHAGCEK, SLHTLFGDELCK, VASLR, ETYGDMADCCEK, QEPER, NECFLSHK and DDSPDLPK. A
 * fresh digestor is made before each test, so filters set in one test do not leak into another.
 * digest() wraps a sequence in a Protein and keeps only the peptide sequences, in order.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme.trypsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.tiqam.enzyme.PeptidePattern;
import org.jalberex.aebersoldlab.tiqam.sequence.PeptideDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.junit.Before;
import org.junit.Test;

public class TrypsinDigestorTest {
    private static final String OVAX = "MKLVNELTEFAKTCVADESHAGCEKSLHTLFGDELCKVASLRETYGDMADCCEKQEPERNECFLSHKDDSPDLPK";

    private TrypsinDigestor digestor;

    @Before
    public void setup() {
        digestor = new TrypsinDigestor();
    }

    private List<String> digest(String sequence) {
        Protein protein = new Protein();
        protein.setSequence(sequence);
        List<String> peptides = new ArrayList<String>();
        for (PeptideDescriptor desc : digestor.digest(protein)) {
            peptides.add(desc.getPeptide().getSequence());
        }
        return peptides;
    }

    @Test
    public void cleavesAfterKOrRUnlessBeforePAndKeepsTheFlanks() {
        Protein protein = new Protein();
        // K before P does not cleave, so AAKPAAR is the first peptide and has no preceding
        // residue. AAK sits between R and C, and CCR ends the protein without a following residue.
        protein.setSequence("AAKPAARAAKCCR");
        List<PeptideDescriptor> peptides = digestor.digest(protein);
        assertEquals(3, peptides.size());
        assertEquals("AAKPAAR", peptides.get(0).getPeptide().getSequence());
        assertNull(peptides.get(0).getPrecedingResidue());
        assertEquals(AminoAcid.A, peptides.get(0).getFollowingResidue());
        assertEquals("AAK", peptides.get(1).getPeptide().getSequence());
        assertEquals(AminoAcid.R, peptides.get(1).getPrecedingResidue());
        assertEquals(AminoAcid.C, peptides.get(1).getFollowingResidue());
        assertEquals("CCR", peptides.get(2).getPeptide().getSequence());
        assertNull(peptides.get(2).getFollowingResidue());
    }

    @Test
    public void lengthRangeInResiduesAndInPercentOfTheProtein() {
        // Both bounds are inclusive: the 5-residue VASLR and QEPER and the 10-residue LVNELTEFAK
        // are kept, while MK and the 12- and 13-residue peptides are dropped.
        digestor.setPeptideLengthRange(new IntRange(5, 10));
        assertEquals(List.of("LVNELTEFAK", "VASLR", "QEPER", "NECFLSHK", "DDSPDLPK"), digest(OVAX));

        // the digest page passes percent bounds: 12-13 of 75 residues are 16-17.3 %
        digestor.setPeptideLengthRange(null);
        // LVNELTEFAK's 10 of 75 residues is 13.3 %, below the range, so only the 12- and
        // 13-residue peptides pass.
        digestor.setPeptideLengthPercentRange(new Range(15.9, 18));
        assertEquals(List.of("TCVADESHAGCEK", "SLHTLFGDELCK", "ETYGDMADCCEK"), digest(OVAX));
    }

    @Test
    public void massRangeAndSkippedLeadingResidues() {
        // The test expects only VASLR and QEPER to fall between 500 and 700.
        digestor.setPeptideMassRange(new Range(500, 700));
        assertEquals(List.of("VASLR", "QEPER"), digest(OVAX));

        digestor.setPeptideMassRange(null);
        // Skipping the first two residues removes MK, so the list starts with LVNELTEFAK.
        digestor.setNumberOfLeadingAAsToSkip(2);
        assertEquals("LVNELTEFAK", digest(OVAX).get(0));
    }

    @Test
    public void includeAndExcludePatternsWithFlanks() throws Exception {
        digestor.setIncludePatterns(PeptidePattern.parseList("C", "\\s+"));
        digestor.setExcludePatterns(PeptidePattern.parseList("M", "\\s+"));
        // Four peptides contain C, but ETYGDMADCCEK also contains M and is excluded.
        assertEquals(List.of("TCVADESHAGCEK", "SLHTLFGDELCK", "NECFLSHK"), digest(OVAX));

        // The \\s+ separator splits this text into two patterns. Clearing the exclude list below
        // lets ETYGDMADCCEK, excluded above for its M, be the one expected match.
        digestor.setIncludePatterns(PeptidePattern.parseList("R.[DQ]+. N_[ST]", "\\s+"));
        digestor.setExcludePatterns(new ArrayList<PeptidePattern>());
        assertEquals(List.of("ETYGDMADCCEK"), digest(OVAX));
    }
}
