/*
 * Splits a protein sequence into tryptic peptides and returns descriptors for those that pass the
 * mass, length and pattern filters. digest first scans with the cleavage regex to collect start
 * and end positions as Indices, then turns each surviving range into a Peptide wrapped in a
 * PeptideDescriptor with its neighbouring residues. matches tests one PeptidePattern against the
 * peptide and the protein residues just before and after it, and serves both the include and the
 * exclude filter.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme.trypsin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.tiqam.enzyme.AbstractEnzymaticDigestor;
import org.jalberex.aebersoldlab.tiqam.enzyme.PeptidePattern;
import org.jalberex.aebersoldlab.tiqam.sequence.Peptide;
import org.jalberex.aebersoldlab.tiqam.sequence.PeptideDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;

public class TrypsinDigestor extends AbstractEnzymaticDigestor {

    // cleaves after K or R, unless followed by P
    private static final Pattern CLEAVING_REGEX = Pattern.compile("[K|R]{1}(?=$|[^P])");

    /**
     * Inclusive start and end positions of one peptide in the full protein sequence; both are
     * absolute even when leading residues were skipped, so getSequence adds one to last.
     */
    private static class Indices {
        int first;
        int last;

        Indices(int first, int last) {
            this.first = first;
            this.last = last;
        }

        CharSequence getSequence(CharSequence proteinSequence) {
            return proteinSequence.subSequence(this.first, this.last + 1);
        }

        AminoAcid getPreceding(CharSequence proteinSequence) {
            // Returns null when the peptide starts at protein position 0, otherwise the residue
            // just before it.
            if (this.first == 0)
                return null;
            else
                return AminoAcid.valueOf(proteinSequence.charAt(this.first - 1));
        }

        AminoAcid getFollowing(CharSequence proteinSequence) {
            // Returns null when the peptide ends at the last protein residue.
            if ((this.last + 1) >= proteinSequence.length())
                return null;
            else
                return AminoAcid.valueOf(proteinSequence.charAt(this.last + 1));
        }
    }

    @Override
    public List<PeptideDescriptor> digest(Protein protein) {
        final List<Indices> indices = new ArrayList<Indices>();
        final String proteinSequence = protein.getSequence();
        final int proteinLength = protein.getSequenceLength();
        final int offset;
        final  Matcher matcher;
        // With a skip count, the regex runs on the sequence after the skipped residues, so match
        // positions are relative and offset is added back below.
        if (this.getNumberOfLeadingAAsToSkip() == null) {
            offset = 0;
            matcher = CLEAVING_REGEX.matcher(proteinSequence);
        } else {
            offset = this.getNumberOfLeadingAAsToSkip();
            matcher = CLEAVING_REGEX.matcher(proteinSequence.subSequence(offset,
                    proteinLength));                
        }

        int prevIdx = offset;
        // Each match is the cleaving K or R itself; the lookahead consumes nothing, so end() is
        // start()+1 and the next peptide begins right after it. Example "AKPRGK": K at 1 is
        // followed by P and is not cut, giving [0,3] "AKPR" and [4,5] "GK".
        while (matcher.find()) {
            indices.add(new Indices(prevIdx, matcher.start() + offset));
            prevIdx = matcher.end() + offset;
        }
        // Adds the remainder when the sequence does not end at a cleavage site; in the example
        // prevIdx is 6, so nothing is added.
        if (prevIdx < proteinLength)
            indices.add(new Indices(prevIdx, proteinLength - 1));


        final List<PeptideDescriptor> peptides = new ArrayList<PeptideDescriptor>(indices.size());
        for (Indices i : indices) {
            final CharSequence seq = i.getSequence(proteinSequence);
            if (this.isWithinMassRange(seq) && isWithinLengthRange(seq, proteinLength)) {
                // The peptide must match at least one include pattern; a null or empty list
                // applies no include filter.
                if (this.getIncludePatterns() != null && !this.getIncludePatterns().isEmpty()) { // filter for include patterns
                    boolean pass = false;
                    for (PeptidePattern p : this.getIncludePatterns()) {
                        if (this.matches(seq, i, p, proteinSequence)) {
                            pass = true;
                            break;
                        }
                    }
                    if (! pass)
                        continue;
                }

                // A match on any exclude pattern drops the peptide.
                if (this.getExcludePatterns() != null && ! this.getExcludePatterns().isEmpty()) { // filter for exclude patterns
                    boolean pass = true;
                    for (PeptidePattern p : this.getExcludePatterns()) {
                        if (this.matches(seq, i, p, proteinSequence)) {
                            pass = false;
                            break;
                        }
                    }
                    if (! pass)
                        continue;
                }
                
                final Peptide peptide = new Peptide();
                peptide.setSequence(seq.toString());
                final PeptideDescriptor peptideDesc = new PeptideDescriptor();
                peptideDesc.setPeptide(peptide);
                // protein isn't set here
                peptideDesc.setPrecedingResidue(i.getPreceding(proteinSequence));
                peptideDesc.setFollowingResidue(i.getFollowing(proteinSequence));
                peptides.add(peptideDesc);
            }
        }

        return peptides;
    }

    private boolean matches(CharSequence sequence, Indices indices,
                            PeptidePattern pattern, CharSequence proteinSequence) {
        if (! pattern.sequenceMatches(sequence))
            return false;

        if (pattern.hasLeading()) {
            final int first = indices.first;
            final int len = pattern.getLeadingLength();
            // Fails when fewer than len residues precede the peptide, which also keeps subSequence
            // from going below zero.
            if (len > first)
                return false;

            final CharSequence leading = proteinSequence.subSequence(first - len, first);
            if (!pattern.leadingMatches(leading))
                return false;
        }

        if (pattern.hasTrailing()) {
            final int last = indices.last;
            final int len = pattern.getTrailingLength();
            // length - last - 1 residues follow the peptide; for length 10 and last 7 that leaves
            // 2, so len 2 passes and reads positions 8 to 9, while len 3 fails.
            if (len >= proteinSequence.length() - last)
                return false;
            
            final CharSequence trailing = proteinSequence.subSequence(last + 1,
                                                                      last + len + 1);
            if (!pattern.trailingMatches(trailing))
                return false;
        }

        return true;
    }    
}
