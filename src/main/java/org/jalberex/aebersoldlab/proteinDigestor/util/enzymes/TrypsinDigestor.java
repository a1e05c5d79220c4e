/*
 * Splits a protein sequence into tryptic fragments by cleaving after K or R unless proline
 * follows. Each fragment is then passed through the inherited filters in order: mass window,
 * minimum length, include patterns (at least one must match) and exclude patterns (none may
 * match). Fragments are tracked as index ranges rather than plain strings, so pattern checks can
 * look at the residues just before and after each fragment in the full sequence.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.DigestionEnzyme;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.ProteinSequenceIO;

public class TrypsinDigestor extends AbstractEnzymaticDigestor {

   /**
    * The lookahead is zero-width, so the residue after K or R is not consumed and starts the next
    * fragment. The end of the string also counts as a valid position after K or R.
    */
   private static final Pattern CLEAVING_REGEX = Pattern.compile("[K|R]{1}(?=$|[^P])");

   /**
    * Marks an inclusive range of positions in the protein sequence.
    */
   private static class Indices {
      int first;
      int last;

      Indices(int first, int last) {
         this.first = first;
         this.last = last;
      }

      /**
       * last + 1 is needed because last is inclusive.
       */
      String getSequence(String proteinSequence) {
         return proteinSequence.substring(first, last + 1);
      }
   }

   public TrypsinDigestor() {
      super(DigestionEnzyme.TRYPSIN);
   }

   public List<String> digest(Protein protein) {
      return digest(ProteinSequenceIO.getProteinSequence(protein));
   }


   public List<String> digest(String proteinSequence) {
      List<Indices> indices = new ArrayList<Indices>();
      Matcher matcher = CLEAVING_REGEX.matcher(proteinSequence);
      int prevIdx = 0;
      // Each match ends a fragment at the cleaving residue. For "GASPDKRLGA", K at 5 gives (0,5)
      // and R at 6 gives (6,6), and prevIdx then moves to 7.
      while (matcher.find()) {
         indices.add(new Indices(prevIdx, matcher.start()));
         prevIdx = matcher.end();
      }
      // This adds the tail after the last cut, such as (7,9) "LGA". It is skipped when the
      // sequence ends in a cleaved K or R.
      if (prevIdx < proteinSequence.length()) {
         indices.add(new Indices(prevIdx, proteinSequence.length() - 1));
      }
      // This point is reached only for an empty sequence. The range (0,-1) then yields "".
      if (indices.isEmpty()) {
         indices.add(new Indices(0, proteinSequence.length() - 1)); // no match keep sequence intact
      }
      List<String> peptides = new ArrayList<String>(indices.size());
      for (Indices i : indices) {
         String seq = i.getSequence(proteinSequence);
         if (!isWithinMassRange(seq)) {
            continue;
         }
         if (!isMinimumLength(seq)) {
            continue;
         }
         // A null or empty include list disables this filter.
         if (getIncludePatterns() != null && !getIncludePatterns().isEmpty()) {
            // only include matches
            boolean pass = false;
            for (PeptidePattern p : getIncludePatterns()) {
               if (matches(seq, i, p, proteinSequence)) {
                  pass = true;
                  break;
               }
            }
            if (!pass) {
               continue;
            }
         }
         if (getExcludePatterns() != null && !getExcludePatterns().isEmpty()) {
            // exclude matches
            boolean pass = true;
            for (PeptidePattern p : getExcludePatterns()) {
               if (matches(seq, i, p, proteinSequence)) {
                  pass = false;
                  break;
               }
            }
            if (!pass) {
               continue;
            }
         }
         peptides.add(seq);

      }
      return peptides;
   }

   /**
    * The fragment must contain the sequence part, and any leading or trailing part must fully
    * match the residues just outside the fragment.
    */
   private boolean matches(String sequence, Indices indices, PeptidePattern pattern, String proteinSequence) {
      if (!pattern.sequenceMatches(sequence)) {
         return false;
      }
      if (pattern.hasLeading()) {
         int first = indices.first;
         int len = pattern.getLeadingLength();
         // This rejects the fragment when there are fewer than len residues before it, which is
         // always the case for a fragment at position 0.
         if (len > first) {
            return false;
         }
         String leading = proteinSequence.substring(first - len, first);
         if (!pattern.leadingMatches(leading)) {
            return false;
         }
      }
      if (pattern.hasTrailing()) {
         int last = indices.last;
         int len = pattern.getTrailingLength();
         // Fewer than len residues exist after the fragment. For example, with length 10 and last
         // 7, two residues remain: len 2 passes and cuts substring(8,10), while len 3 fails.
         if (len >= (proteinSequence.length() - last)) {
            return false;
         }
         String trailing = proteinSequence.substring(last + 1, last + len + 1);
         if (!pattern.trailingMatches(trailing)) {
            return false;
         }
      }
      return true;
   }

}
