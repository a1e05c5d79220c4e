/*
 * Writes the transitions table as tab-separated text: a header of eleven column names, then one
 * line per row that starts with the word "Use". Only Q1, Q3, a sequence:protein label and the
 * QTRAP collision energy come from the table; the five columns from start position to charge are
 * left empty and retention time is fixed at 20. Columns are found through the same name-to-index
 * round trip as the full export, so getColumnNames must have been called on the provider first.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;

public class MidasFormatExportHandler {
	
	private static final String eol = System.getProperty("line.separator");
	private static String sep = "\t";
	
	public static void writeToFile( TransitionsTableContentProvider provider, String fileName ) throws IOException {
		FileOutputStream fOut = null;
		PrintWriter out = null;
		
		fOut = new FileOutputStream(fileName);
		try {
		// Created inside try, so finally must check for null before closing it.
		out = new PrintWriter(fOut);
		
		StringBuffer sb = new StringBuffer("Use")
		.append(sep).append("Q1 Mass")
		.append(sep).append("Q3 Mass")
		.append(sep).append("Sequence")
		.append(sep).append("Start Position")
		.append(sep).append("End Position")
		.append(sep).append("Fragment Type")
		.append(sep).append("Fragment Mass")
		.append(sep).append("Charge")
		.append(sep).append("CE")
		.append(sep).append("Retention Time")
		;

		out.write(sb.toString() + eol);		
		
		for ( int i = 0; i < provider.getNumElements(); i++ ) {
			// The five empty fields keep the data under the header's Start Position to Charge
			// columns, so each line has the header's eleven fields.
			sb = new StringBuffer("Use")
			.append(sep).append(getQ1(provider, i))
			.append(sep).append(getQ3(provider, i))
			.append(sep).append(getSequence(provider, i))
			.append(sep).append("")
			.append(sep).append("")
			.append(sep).append("")
			.append(sep).append("")
			.append(sep).append("")
			.append(sep).append(getCollisionEnergy(provider, i))
			.append(sep).append("20");
			out.write(sb.toString() + eol);		
		}
		
		} finally {
			if (out != null) {
				out.close();
			}
			fOut.close();
		}
	}
	
	private static String getSequence(TransitionsTableContentProvider provider, int i) {
		int colNumber1 = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.PEPTIDE_SEQUENCE.ordinal()));
		int colNumber2 = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.PROTEIN.ordinal()));
		
		// Joins sequence and protein name with a colon; for example, "PEPTIDEK" and "protA" give
		// "PEPTIDEK:protA".
		return provider.getTableValue(i, colNumber1).trim() + ":" + provider.getTableValue(i, colNumber2).trim();
	}

	private static String getQ1(TransitionsTableContentProvider provider, int rowNumber ) {
		int colNumber = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Q1.ordinal()));
		return getFormattedTableFloat(provider,rowNumber, colNumber);
	}
	
	private static String getQ3(TransitionsTableContentProvider provider, int rowNumber ) {
		int colNumber = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Q3.ordinal()));
		return getFormattedTableFloat(provider,rowNumber, colNumber);
	}
		
	/**
	 * Only trims the text and applies no number formatting, so values appear as the row's toString
	 * produced them.
	 */
	private static String getFormattedTableFloat(TransitionsTableContentProvider provider, int rowNumber, int colNumber) {
		return provider.getTableValue(rowNumber,colNumber).trim();
	}
	
	private static String getCollisionEnergy (TransitionsTableContentProvider provider, int rowNum ) {		
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.QTRQP_CE.ordinal()));
		 return provider.getTableValue(rowNum, colNum).trim();		
	}
	
}
