/*
 * JUnit 3 tests for ProteinNamesParser. They check that '|' stays inside a name while spaces and
 * newlines split, so "protein2|protein3" remains a single entry.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ProteinNamesParserTest extends TestCase {

	protected void setUp() throws Exception
	{
	}

	protected void tearDown() throws Exception
	{
	}

	
	public void testParseStringIntoNameList() {
		
		// Single space and newline separators: the expected pieces are protein1, protein2|protein3
		// and protein4.
		String str = "protein1 protein2|protein3\nprotein4";
		List<String> names =  ProteinNamesParser.parseStringIntoNameList(str);
		assertTrue(names.size() == 3 );
		assertEquals(names.get(0),"protein1");
		assertEquals(names.get(1),"protein2|protein3");
		assertEquals(names.get(2),"protein4");
	}

	public void testParseStringIntoNameList2() {
		
		// The double space leaves an empty piece between its two separators, which must be dropped
		// to keep the count at three.
		String str = "protein1  protein2|protein3\nprotein4";
		List<String> names =  ProteinNamesParser.parseStringIntoNameList(str);
		assertTrue(names.size() == 3 );
		assertEquals(names.get(0),"protein1");
		assertEquals(names.get(1),"protein2|protein3");
		assertEquals(names.get(2),"protein4");
	}
	
   public static Test suite()
   {
		System.out.println("Creating a TestSuite for ProteinParser");
		return new TestSuite(ProteinNamesParserTest.class);
	}

   public static void main(String[] args)
   {
      TestRunner.run(suite());
   }

}
