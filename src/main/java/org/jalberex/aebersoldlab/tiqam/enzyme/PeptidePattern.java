/*
 * Turns textual peptide patterns into compiled regular expressions and tests peptides and their
 * flanking residues against them. A pattern is either a bare sequence part or
 * leading.sequence.trailing. In each part '_' stands for any one residue. The sequence part may
 * mix amino-acid letters with regex symbols and matches anywhere within a peptide. The optional
 * flanking parts must match whole and record how many residues they span. Instances come only from
 * parse or parseList and have no setters.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class PeptidePattern 
{
	/**
	 * The delimiter is a regex, and one invalid entry makes the whole call throw.
	 */
	public static List<PeptidePattern> parseList(String patternList, String delimiterPattern)
	{
		String[] pats = patternList.split(delimiterPattern);
		List<PeptidePattern> patterns = new ArrayList<PeptidePattern>(pats.length);
		for(String pattern : pats)
		{
			patterns.add(parse(pattern));
		}
		
		return patterns;
	}
	
	
	public static PeptidePattern parse(String pattern)
	{
		// With a limit of 3 the split keeps empty parts, so "K.AB." gives three parts with an
		// empty trailing part, which is later set to null. Two parts, as in "K.AB", are rejected.
		String[] parts = pattern.split("\\.", 3);
		String leadingPart = null;
		String trailingPart = null;
		String sequencePart;
		int leadingSize = 0;
		int trailingSize = 0;

		if(parts.length == 1)
		{
			sequencePart = parts[0];
		}
		else if(parts.length == 3)
		{
			leadingPart = parts[0];
			sequencePart = parts[1];
			trailingPart = parts[2];
		}
		else
		{
			throw new IllegalArgumentException("Invalid peptide pattern: " + pattern);
		}
		
		// validate the sequence part
		StringTokenizer tokenizer = new StringTokenizer(sequencePart, "_[]^.*+{},");
		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			for(char c : token.toCharArray())
			{
				if(!isAA(c))
				{
					throw new IllegalArgumentException("Invalid AA: " + c);
				}
			}
		}
		
		// After the split the sequence part cannot contain '.', so '_' is its only wildcard, and
		// it becomes the regex any-character.
		sequencePart = sequencePart.replace('_', '.');

		// Wrapping in ".*" lets matches() accept the pattern anywhere in the peptide: "K_P"
		// becomes ".*K.P.*". An empty sequence part becomes ".*", which matches every peptide.
		if(!sequencePart.startsWith(".*"))
		{
			sequencePart = ".*" + sequencePart;
		}

		if(!sequencePart.endsWith(".*"))
		{
			sequencePart += ".*";
		}

		try
		{
			Pattern sequencePattern = Pattern.compile(sequencePart);

			Pattern leadingPattern = null;
			// An absent or empty flanking part leaves its pattern null and its size 0, which makes
			// hasLeading and hasTrailing return false.
			if(LangUtils.nullOrEmpty(leadingPart))
			{
				leadingPart = null;
			}
			else
			{
				leadingPart = leadingPart.replace('_', '.');
				leadingSize = countChars(leadingPart);
				leadingPattern = Pattern.compile(leadingPart);
			}

			Pattern trailingPattern = null;
			if(LangUtils.nullOrEmpty(trailingPart))
			{
				trailingPart = null;
			}
			else
			{
				trailingPart = trailingPart.replace('_', '.');
				trailingSize = countChars(trailingPart);
				trailingPattern = Pattern.compile(trailingPart);
			}

			return new PeptidePattern(sequencePattern, leadingPattern, leadingSize, trailingPattern, trailingSize);
		}
		catch(PatternSyntaxException ex)
		{
			throw new IllegalArgumentException("Invalid pattern: " + pattern, ex);
		}
	}
	
	
	/**
	 * Count the number of AAs in the pattern, character classes
	 * will be counted as one AA
	 */
	private static int countChars(String pattern)
	{
		int count = 0;
		int ccNesting = 0;
		int ccChars = 0;
		
		for(char c : pattern.toCharArray())
		{
			if('[' == c)
			{
				++ccNesting;
			}
			else if(']' == c && ccNesting > 0)
			{
				--ccNesting;
				// Only the outermost closing bracket counts, and only if the class held letters:
				// "[KR]P" counts 2, and "[]" adds nothing.
				if(ccNesting == 0 && ccChars > 0)
				{
					// the character class counts as a single character
					++count;
					ccChars = 0;
				}
			}
			else if('.' != c && !isAA(c))
			{
					throw new IllegalArgumentException("Invalid leading/trailing pattern: " + pattern);
			}
			else
			{
				if(ccNesting == 0)
				{
					// a single character
					++count;
				}
				else
				{
					// a character in a character class, not yet counted
					++ccChars;
				}
			}
		}
		
		// An unclosed '[' would otherwise be counted wrongly or fail later in compiling the
		// pattern.
		if(ccNesting > 0)
		{
			throw new IllegalArgumentException("Invalid leading/trailing pattern: " + pattern);
		}
		
		return count;
	}
	
	
	/**
	 * Relies on AminoAcid.valueOf throwing IllegalArgumentException for a character that is not an
	 * amino-acid code.
	 */
	private static boolean isAA(char c)
	{
		try
		{
			AminoAcid.valueOf(c);
			return true;
		}
		catch(IllegalArgumentException ex)
		{
			return false;
		}		
	}
	
	
	private PeptidePattern(Pattern sequence, Pattern leading, int leadingLength, Pattern trailing, int trailingLength)
	{
		this.sequence = sequence;

		this.leading = leading;
		this.leadingLength = leadingLength;
		
		this.trailing = trailing;
		this.trailingLength = trailingLength;
	}

	
	public boolean sequenceMatches(CharSequence sequence)
	{
		// The pattern carries ".*" on both ends, so this finds the motif anywhere in the sequence.
		return this.sequence.matcher(sequence).matches();
	}
	
	
	public boolean hasLeading()
	{
		if(getLeadingLength() > 0)
		{
			return true;
		}

		return false;
	}
	
	
	public int getLeadingLength()
	{
		return leadingLength;
	}
	
	
	/**
	 * Call only when hasLeading is true, because the leading pattern is null otherwise. The text
	 * must match as a whole, since this pattern is not wrapped in ".*".
	 */
	public boolean leadingMatches(CharSequence leading)
	{
		return this.leading.matcher(leading).matches();
	}
	
	
	public boolean hasTrailing()
	{
		if(getTrailingLength() > 0)
		{
			return true;
		}

		return false;
	}
	
	
	public int getTrailingLength()
	{
		return trailingLength;
	}
	
	
	/**
	 * Call only when hasTrailing is true; like the leading part, the whole text must match.
	 */
	public boolean trailingMatches(CharSequence trailing)
	{
		return this.trailing.matcher(trailing).matches();		
	}
	
	
	private Pattern sequence;
	
	private Pattern leading;
	private int leadingLength;
	
	private Pattern trailing;
	private int trailingLength;		
}
