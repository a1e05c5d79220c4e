package org.jalberex.aebersoldlab.mrm.transitionTable.views.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.TransitionsTableContentProvider;

/**
 * Exports the contents of the target transition table to a file.
 */
public class ExportHandler
{

	/***
	 * Writes a list of items to a CSV file.
	 * @throws IOException 
	 */
	public static void writeToFile(TransitionsTableContentProvider provider, List<String> columnNames, String fileName) throws IOException
	{
		List<Integer> columnNumbers = new ArrayList<Integer>();
		String eol = System.getProperty("line.separator");
    	for (int i = 0; i < columnNames.size(); i ++) {
    		columnNumbers.add(provider.getColumnNumber(columnNames.get(i)));
    	}
    	FileOutputStream fOut = null;
		PrintWriter out = null;
		String sep = ",";
		fOut = new FileOutputStream(fileName);
		out = new PrintWriter(fOut);
    	for (int i = 0; i < provider.getNumElements(); i ++) {
    		StringBuffer sb = new StringBuffer().append(quote(provider.getTableValue(i, columnNumbers.get(0))));
			for (int j = 1; j < columnNumbers.size(); j ++) {
    			String val = provider.getTableValue(i, columnNumbers.get(j));
    			sb.append(sep).append(quote(val));
    		}
			out.write(sb.toString() + eol);
    	}
    	
		out.close();
		fOut.close();
	}

	/**
	 * Quotes a CSV value if it contains a separator, quote or line break.
	 */
	private static String quote(String val)
	{
		if (val == null || (val.indexOf(',') < 0 && val.indexOf('"') < 0
				&& val.indexOf('\n') < 0 && val.indexOf('\r') < 0)) {
			return val;
		}
		return "\"" + val.replace("\"", "\"\"") + "\"";
	}
}
