/*
 * Splits a free-text list of protein names into separate names. Any whitespace character or plus
 * sign acts as a separator, and empty pieces between adjacent separators are dropped.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ProteinNamesParser
{
   public static List<String> parseStringIntoNameList(String proteinNames) throws PatternSyntaxException
   {
   	List<String> proteinNameList  = new ArrayList<String>();
   	Pattern pattern = null;
   	try
   	{
   		// Inside the brackets '+' is a literal, so each match is exactly one whitespace or plus
   		// character.
   		pattern = Pattern.compile("[\\s+\n\r\u0085\u2028\u2029]");
   		Matcher m = pattern.matcher(proteinNames);
   		int prevIndex = 0;
   		while (m.find()) {
   			String name = proteinNames.substring(prevIndex, m.start());
   			// Adjacent separators yield an empty piece here; for example, the two spaces in "a  b"
   			// produce "" between them.
   			if(!name.equals(" ") && !name.equals(""))
   			    proteinNameList.add(proteinNames.substring(prevIndex, m.start()));
   			prevIndex = m.end();
   		}
   		// Adds the text after the last separator; an empty input never matches and returns an
   		// empty list.
   		if (prevIndex < proteinNames.length())
   			proteinNameList.add(proteinNames.substring(prevIndex));
   	}
   	catch(PatternSyntaxException ex)
   	{
   		System.err.println(ex.getMessage());
   		throw new PatternSyntaxException(ex.getDescription(), ex.getPattern(), ex.getIndex()); 
   	}
   	return proteinNameList;
   }
}
