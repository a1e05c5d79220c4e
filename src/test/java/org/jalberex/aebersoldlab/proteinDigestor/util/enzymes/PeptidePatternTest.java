/*
 * Checks PeptidePattern parsing. It covers a bare sequence, empty and filled leading and trailing
 * parts, bracket classes in the flanks, and inputs that must be rejected with
 * IllegalArgumentException.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import org.junit.Assert;
import org.junit.Test;

public class PeptidePatternTest {


   @Test
   public void testParse() {
      // '_' becomes a wildcard, so "A_*E" matches any fragment containing A followed later by E.
      PeptidePattern p = PeptidePattern.parse("A_*E");
      Assert.assertFalse(p.hasLeading());
      Assert.assertFalse(p.hasTrailing());
      Assert.assertTrue(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithLeading() {
      // The trailing part is empty, so no trailing pattern is set.
      PeptidePattern p = PeptidePattern.parse("Q.A_*E.");
      Assert.assertTrue(p.leadingMatches("Q"));
      Assert.assertFalse(p.hasTrailing());
      Assert.assertTrue(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithTrailing() {
      PeptidePattern p = PeptidePattern.parse(".A_*E.Q");
      Assert.assertFalse(p.hasLeading());
      Assert.assertTrue(p.trailingMatches("Q"));
      Assert.assertTrue(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithLeadingAndTrailing() {
      PeptidePattern p = PeptidePattern.parse("F.A_*E.Q");
      Assert.assertTrue(p.leadingMatches("F"));
      Assert.assertTrue(p.trailingMatches("Q"));
      Assert.assertTrue(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithLeadingPattern() {
      // The leading part "Q_[AC]" spans three residues, so "QA" fails. The sequence part "AE" must
      // appear contiguously, which "BCAEDF" satisfies and "ABCDE" does not.
      PeptidePattern p = PeptidePattern.parse("Q_[AC].AE.");
      Assert.assertTrue(p.leadingMatches("QFA"));
      Assert.assertTrue(p.leadingMatches("QFC"));
      Assert.assertFalse(p.leadingMatches("QA"));
      Assert.assertTrue(p.sequenceMatches("BCAEDF"));
      Assert.assertFalse(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithTrailingPattern() {
      PeptidePattern p = PeptidePattern.parse(".AE.Q_[AC]");
      Assert.assertTrue(p.trailingMatches("QFA"));
      Assert.assertTrue(p.trailingMatches("QFC"));
      Assert.assertFalse(p.trailingMatches("QA"));
      Assert.assertTrue(p.sequenceMatches("BCAEDF"));
      Assert.assertFalse(p.sequenceMatches("ABCDE"));
   }

   @Test
   public void testParseWithInvalidPattern() {
      // These are rejected because "B" fails the amino acid check, "A.C" has two parts, "A["
      // leaves a bracket unclosed, and "A*" contains a quantifier.
      testParseError("B");
      testParseError("A.C");
      testParseError("A[.]C.");
      testParseError("A*.C.");
   }

   private void testParseError(String pattern) {
      try {
         PeptidePattern.parse(pattern);
         Assert.fail("Expected exception for pattern: " + pattern);
      } catch (IllegalArgumentException ex) {
         // test passes
      }
   }


}
