/*
 * Parses a text pattern of up to three dot-separated parts (leading.sequence.trailing) into
 * compiled regexes used to filter peptides. The sequence part is wrapped in ".*" so it tests
 * whether a fragment contains it anywhere. The leading and trailing parts are full matches over a
 * counted, fixed number of residues. The caller uses that count to cut the right slice of the
 * protein before or after the fragment.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class PeptidePattern {

   /**
    * Compiled with ".*" at both ends, so the whole-string match in sequenceMatches acts as a
    * contains test.
    */
   private Pattern sequence;
   private Pattern leading;
   /**
    * Number of residues the leading regex spans, as counted by countChars. It is zero when there
    * is no leading part, and hasLeading relies on that.
    */
   private int leadingLength;
   private Pattern trailing;
   private int trailingLength;


   /**
    * Parse a peptide pattern for inclusion/exclusion in a peptide dictionary. Patterns consist of a sequence
    * component, containing both literal amino acid characters and regex patterns (using '_' as an escape character,
    * mixing regexes with normal sequence characters is supported though its use is discouraged), optionally
    * prepended with a leading component, and/or optionally appended with a trailing component.
    *
    * @param pattern the pattern to parse
    */
   public static PeptidePattern parse(String pattern) {
      // The '.' character separates parts, so a regex wildcard must be written as '_'. Input must
      // have exactly one or three parts: "A.C" gives two parts and is rejected, while "Q.AE."
      // gives an empty trailing part.
      String[] parts = pattern.split("\\.", 3);
      String leading = null;
      String trailing = null;
      String sequence;
      int leadingLen = 0;
      int trailingLen = 0;
      if (parts.length == 1) {
         sequence = parts[0];
      } else if (parts.length == 3) {
         leading = parts[0];
         sequence = parts[1];
         trailing = parts[2];
      } else {
         throw new IllegalArgumentException("Invalid peptide pattern: " + pattern);
      }
      sequence = sequence.replace('_', '.');

      // Regex symbols pass this check, but every letter must be accepted by AminoAcid.valueOf.
      for (char c : sequence.toCharArray()) {
         if (Character.isLetter(c) && !isAA(c)) {
            throw new IllegalArgumentException("Invalid peptide pattern: " + pattern);
         }
      }
      // For example, "A_*E" becomes ".*A.*E.*".
      if (!sequence.startsWith(".*")) {
         sequence = ".*" + sequence;
      }
      if (!sequence.endsWith(".*")) {
         sequence = sequence + ".*";
      }
      try {
         Pattern seqPat = Pattern.compile(sequence);
         Pattern leadingPat = null;
         if (LangUtils.nullOrEmpty(leading)) {
            leading = null;
         } else {
            leading = leading.replace('_', '.');
            // Counting happens before compiling, so a leading part that countChars rejects throws
            // before the regex engine sees it.
            leadingLen = countChars(leading);
            leadingPat = Pattern.compile(leading);
         }
         Pattern trailingPat = null;
         if (LangUtils.nullOrEmpty(trailing)) {
            trailing = null;
         } else {
            trailing = trailing.replace('_', '.');
            trailingLen = countChars(trailing);
            trailingPat = Pattern.compile(trailing);
         }
         return new PeptidePattern(seqPat, leadingPat, leadingLen, trailingPat, trailingLen);
      } catch (PatternSyntaxException ex) {
         throw new IllegalArgumentException("Invalid pattern: " + pattern, ex);
      }
   }

   /**
    * Counts how many residues a leading or trailing regex consumes. Each '.' or amino acid outside
    * brackets counts 1, and each bracket class counts 1 once it closes. For example, "Q.[AC]"
    * gives 3. Any other character, such as '*', throws, and so does an unclosed '['. Together
    * these keep the match length fixed.
    */
   private static int countChars(String pattern) {
      int count = 0;
      int ccNesting = 0;
      int ccChars = 0;
      for (char c : pattern.toCharArray()) {
         if ('[' == c) {
            ccNesting++;
         } else if (']' == c && ccNesting > 0) {
            ccNesting--;
            // A class that held no counted characters adds nothing.
            if (ccNesting == 0 && ccChars > 0) {
               count++;
               ccChars = 0;
            }
         } else if ('.' == c || isAA(c)) {
            if (ccNesting == 0) {
               count++;
            } else {
               ccChars++;
            }
         } else {
            throw new IllegalArgumentException("Invalid leading/trailing pattern: " + pattern);
         }
      }
      if (ccNesting > 0) {
         throw new IllegalArgumentException("Invalid leading/trailing pattern: " + pattern);
      }
      return count;
   }

   /**
    * AminoAcid.valueOf signals an unknown code by throwing IllegalArgumentException, which this
    * method turns into false.
    */
   private static boolean isAA(char c) {
      try {
         AminoAcid.valueOf(c);
         return true;
      } catch (IllegalArgumentException ex) {
         return false;
      }
   }

   private PeptidePattern(Pattern sequence, Pattern leading, int leadingLength, Pattern trailing, int trailingLength) {
      this.sequence = sequence;
      this.leading = leading;
      this.leadingLength = leadingLength;
      this.trailing = trailing;
      this.trailingLength = trailingLength;
   }

   public boolean sequenceMatches(String sequence) {
      return this.sequence.matcher(sequence).matches();
   }

   public boolean hasLeading() {
      return getLeadingLength() > 0;
   }

   public int getLeadingLength() {
      return leadingLength;
   }

   /**
    * The argument should be exactly getLeadingLength residues long. Call this only when hasLeading
    * is true, because otherwise the field is null.
    */
   public boolean leadingMatches(String leading) {
      return this.leading.matcher(leading).matches();
   }

   public boolean hasTrailing() {
      return getTrailingLength() > 0;
   }

   public int getTrailingLength() {
      return trailingLength;
   }

   /**
    * The same contract applies here as for leadingMatches, using getTrailingLength and
    * hasTrailing.
    */
   public boolean trailingMatches(String trailing) {
      return this.trailing.matcher(trailing).matches();
   }

}
