package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Utility class designed to handle the parsing of protein identifier lines.  The
 * identifier in the Fasta file format is that line starting with ">".
 *	
 *
 */
public class ProteinIdentifierParser {

	private String proteinName = null;
	private String description = null;
	
	/**
	     * @param line
	     * @return true - is an identifier, false otherwise
	 */
	public boolean isIdentifier(String line) throws PatternSyntaxException  {
		
		// assumption: protein name ends at first white space
		// well-known conflict of this assumption: gi|15674252|ref|NP_268425.1| -----> gi|15674252|ref|NP_268425.1|
		String idPattern = "^(>)([^\\s]+)([\\s]*)(.*)";
		Pattern pattern = null;
		
		try {
			pattern = Pattern.compile(idPattern); 
		} catch(PatternSyntaxException ex) {
			System.err.println(ex.getMessage());
			throw new PatternSyntaxException(ex.getDescription(), ex.getPattern(), ex.getIndex());
		}
		
				
		Matcher m = pattern.matcher(line);
		
		if (m.find()) {
			proteinName = m.group(2);
			if (m.groupCount() > 3) description = m.group(4);
			return true;
		} else {
			return false;
		}
		
	}

	public String getDescription() {
		return description;
	}

	public String getProteinName() {
		return proteinName;
	}
	
}
