/*
 * JUnit 3 tests for how ProteinIdentifierParser splits a FASTA header into a name and a
 * description. The name is everything after '>' up to the first whitespace, and the description is
 * what follows that whitespace run. The cases cover plain, dotted, underscored and pipe-delimited
 * names, plus a header with no description.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * @see ProteinIdentifierParser
 *	
 *
 */
public class ProteinIdentifierParserTest extends TestCase {

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}
	

	public void testParseIsIdentifierWithSpaces() {
		// Only the first space separates the name from the description; later spaces stay inside
		// the description.
		String str = ">protein1 long story about protein1";
		ProteinIdentifierParser parser = new ProteinIdentifierParser();
		assertTrue(parser.isIdentifier(str));
		assertEquals(parser.getProteinName(), "protein1");
		assertEquals(parser.getDescription(), "long story about protein1");
	}
	
	public void testParseIsIdentifierWithPeriod() {
		// Periods in the name are kept, and colon-separated fields after the name reach the
		// description unchanged.
		String str = ">MTCE.4 pep:known chromosome:CEL150:MtDNA:549:779:1 gene:MTCE.4 transcript:MTCE.4";
		ProteinIdentifierParser parser = new ProteinIdentifierParser();
		assertTrue(parser.isIdentifier(str));
		assertEquals(parser.getProteinName(), "MTCE.4");
		assertEquals(parser.getDescription(), "pep:known chromosome:CEL150:MtDNA:549:779:1 gene:MTCE.4 transcript:MTCE.4");		
	}
	
	public void testParseWithOnlyAName() {
		// With no whitespace the description group still matches, so the description is an empty
		// string rather than null.
		String str = ">CE0001";
		ProteinIdentifierParser parser = new ProteinIdentifierParser();
		assertTrue(parser.isIdentifier(str));
		assertEquals(parser.getProteinName(), "CE0001");
		assertEquals(parser.getDescription(), "");		
	}

	public void testParseWithUnderscore() {
		String str = ">Q99YU9_STRP1 Glucose kinase (EC 2.7.1.2) (Glucokinase/Xylose repressor).";
		ProteinIdentifierParser parser = new ProteinIdentifierParser();
		assertTrue(parser.isIdentifier(str));
		assertEquals(parser.getProteinName(), "Q99YU9_STRP1");
		assertEquals(parser.getDescription(), "Glucose kinase (EC 2.7.1.2) (Glucokinase/Xylose repressor).");		
	}
	
	public void testParseWithGenbankIdentifier() {
		// Pipes do not split the name, so the whole pipe-delimited token, trailing pipe included,
		// becomes the protein name.
		String str = ">gi|15674252|ref|NP_268425.1| DNA polymerase III subunit beta [Streptococcus pyogenes M1 GAS]";
		ProteinIdentifierParser parser = new ProteinIdentifierParser();
		assertTrue(parser.isIdentifier(str));
		assertEquals(parser.getProteinName(), "gi|15674252|ref|NP_268425.1|");
		assertEquals(parser.getDescription(), "DNA polymerase III subunit beta [Streptococcus pyogenes M1 GAS]");		
	}
	
	
	/**
	 * Create a TestSuite containing all the Tests associated with this class.
	 * 
	 * @return the test suite   
	 */
	public static Test suite() {	
		System.out.println("Creating a TestSuite for ProteinParser");
		// Builds the suite by reflection from this class's test methods.
		return new TestSuite(ProteinIdentifierParserTest.class);
	}

	public static void main(String[] args) {
		// Lets the tests run from the command line through the JUnit text runner.
		TestRunner.run(suite());
	}
	
}
