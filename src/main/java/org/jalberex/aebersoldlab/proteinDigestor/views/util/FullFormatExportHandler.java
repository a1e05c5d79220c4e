/*
 * Writes the transitions table as comma-separated lines, one per row, with no header line. Each
 * field is found by turning a Cols ordinal into a column name and back into an index through the
 * provider, then reading the trimmed cell text with getTableValue. That lookup needs
 * getColumnNames to have been called on the provider first; otherwise getColumnNumber returns null
 * and unboxing it throws NullPointerException. The dwell time is a fixed 20 and the collision
 * energy comes from the QTRAP column.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;

public class FullFormatExportHandler {
	
	public static final String eol = System.getProperty("line.separator");	
	/**
	 * Public and mutable, so any caller can change the delimiter for every later export.
	 */
	public static String sep = ",";

	public static void writeToFile( TransitionsTableContentProvider provider, String fileName ) throws IOException {

		FileOutputStream fOut = null;
		PrintWriter out = null;
		
		// If opening the file fails, the exception propagates before the writer exists, so there
		// is nothing to close.
		fOut = new FileOutputStream(fileName);
		out = new PrintWriter(fOut);
		try {

		// The row count is read from the provider on each pass, and rows are addressed by
		// position.
		for (int rowNum = 0; rowNum < provider.getNumElements(); rowNum++) {			
			// Charges are placed before their masses here, so a line reads protein, sequence, Z1,
			// Q1, Z3, Q3, which differs from the on-screen column order.
			StringBuffer sb = new StringBuffer(getProteinName(provider, rowNum)) 
				.append(sep).append(getPeptideSequence(provider, rowNum))
				.append(sep).append(getZ1(provider, rowNum))
				.append(sep).append(getQ1(provider, rowNum))
				.append(sep).append(getZ3(provider, rowNum))
				.append(sep).append(getQ3(provider, rowNum))
				.append(sep).append(getIonSeries(provider, rowNum))
				.append(sep).append(getIonNumber(provider, rowNum))
				.append(sep).append(getDwellTime(provider, rowNum))
				.append(sep).append(getCollisionEnergy(provider, rowNum))
				.append(sep).append(getModifiedPeptideSequence(provider, rowNum))
				;
			out.write(sb.toString() + eol);
		}

		} finally {
			// Closing the writer also closes the stream beneath it, and closing an already closed
			// stream has no effect.
			out.close();
			fOut.close();
		}
	}

	/**
	 * Every getter trims the cell text, so a cell whose text is null, such as an unset Q1, makes
	 * trim throw NullPointerException and aborts the export.
	 */
	private static String getProteinName (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.PROTEIN.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();		
	}

	private static String getPeptideSequence (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.PEPTIDE_SEQUENCE.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}
	
	private static String getZ1 (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Z1.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}	

	private static String getQ1 (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Q1.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}	
	
	private static String getZ3 (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Z3.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}	
	
	private static String getQ3 (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.Q3.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}	

	private static String getIonSeries (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.ION_SERIES.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}	

	private static String getIonNumber (TransitionsTableContentProvider provider, int rowNum ) {
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.ION_NUMBER.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();
	}

	/**
	 * Fixed at 20 for every row.
	 */
	private static String getDwellTime (TransitionsTableContentProvider provider, int rowNum ) {		
		return "20";		
	}

	/**
	 * Reads the QTRQP_CE column, the one headed "QTRAP-CE"; the Thermo value is not part of this
	 * format.
	 */
	private static String getCollisionEnergy (TransitionsTableContentProvider provider, int rowNum ) {		
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.QTRQP_CE.ordinal()));
		 return provider.getTableValue(rowNum, colNum).trim();		
	}

	private static String getModifiedPeptideSequence (TransitionsTableContentProvider provider, int rowNum ) {		
		int colNum = provider.getColumnNumber(provider.getColumnName(TransitionsTableContentProvider.Cols.MODIFIED_PEPTIDE_SEQUENCE.ordinal()));
		 return provider. getTableValue(rowNum, colNum).trim();		
	}

}
