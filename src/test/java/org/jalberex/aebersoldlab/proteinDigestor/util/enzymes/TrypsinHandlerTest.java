/*
 * Runs TrypsinDigestor on short sequences and checks the exact fragments and their order. It
 * covers a cut after K and after R, no cut before proline, and a final K at the end of the string.
 * It uses the JUnit 3 TestCase style and also has a suite and a main method for the text runner.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TrypsinHandlerTest extends TestCase {

   protected void setUp() throws Exception {
   }

   protected void tearDown() throws Exception {
   }

   public void testOperateOnSequence() {
      String seq = "GASPDKRLGA";
      TrypsinDigestor cleaver = new TrypsinDigestor();
      //also need to test filters
      cleaver.setMinimumPeptideLength(new Integer(0));
      cleaver.setMinimumMass(new Float(0));
      // Only Exception is caught. Failed assertions are Errors, so they still fail the test.
      try {
         List<String> peptides = cleaver.digest(seq);
         assertNotNull(peptides);
         assertTrue(peptides.size() == 3);
         // K at 5 and R at 6 are followed by non-proline residues, so both cut, which gives
         // "GASPDK", "R" and "LGA".
         assertEquals(peptides.get(0), "GASPDK");
         assertEquals(peptides.get(1), "R");
         assertEquals(peptides.get(2), "LGA");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   public void testOperateOnSequence2() {
      String seq = "GASPDKPRLGA";
      TrypsinDigestor cleaver = new TrypsinDigestor();
      //also need to test filters
      cleaver.setMinimumPeptideLength(new Integer(0));
      cleaver.setMinimumMass(new Float(0));
      try {
         List<String> peptides = cleaver.digest(seq);
         assertNotNull(peptides);
         assertTrue(peptides.size() == 2);
         // The K in "KP" is followed by proline and does not cut, so only the R splits the
         // sequence.
         assertEquals(peptides.get(0), "GASPDKPR");
         assertEquals(peptides.get(1), "LGA");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   public void testOperateOnSequence6() {
      String seq = "PSTSAGPSTSTAHQNSDRVAHGIFAVPHVLRSAAYVYIHSK";
      TrypsinDigestor cleaver = new TrypsinDigestor();
      //also need to test filters
      cleaver.setMinimumPeptideLength(new Integer(0));

      // The minimum mass stays at the default of 500, so the test expects all three fragments to
      // fall within the default mass window.
      try {
         List<String> peptides = cleaver.digest(seq);
         assertNotNull(peptides);
         assertTrue(peptides.size() == 3);
         // The final fragment ends in K at the end of the string, which the lookahead accepts, so
         // no empty tail follows it.
         assertEquals(peptides.get(0), "PSTSAGPSTSTAHQNSDR");
         assertEquals(peptides.get(1), "VAHGIFAVPHVLR");
         assertEquals(peptides.get(2), "SAAYVYIHSK");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Collects every test method of this class for the text runner that main starts.
    */
   public static Test suite() {
      System.out.println("Creating a TestSuite for TrypsinHandler");
      return new TestSuite(TrypsinHandlerTest.class);
   }

   public static void main(String args[]) {
      TestRunner.run(suite());
   }
}
