package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;

/**
 * In order to pull transition values from a table column, use the 
 * TransitionsTableContentProvider to pull out a value for a given
 * row and column:
 * 
 *    provider.getTableValue(rowIndex, colIndex)
 *    
 * In order to get the transition, the following fields must be obtained:
 * 
 * Q1 ("precursor m/z"): the col value for Cols.Q1
 * 
 * Q3 ("fragment m/z"):  the col value for Cols.Q3
 * 
 * 
 * For each row, the above values (Q1, Q3) are matched up together
 * on a line that looks like this
 * 
 * xxx,yyy,zzz,CE
 * 
 * "xxx" is Q1 (described above)
 * "yyy" is Q3 (described above)
 * "zzz" is the dwell time -- in the proteinDigestor project, this is currently set at 20 for all transitions
 * "CE" is the collision energy
 * 
 * The collision energy value is taken from the collision energy column for this instrument for each row
 * and used as is (no transformation on this value)
 * 
 * A sample output file might look like:
 * 
 *  382.2,426.5,20,4
 *  293.5,414.2,20,33
 *  116.8,524.4,20,2
 */
public class ThermoFormatExportHandler
{
    public final static String eol = System.getProperty("line.separator");
    
    public static String sep = ",";
    
    
    public static void writeToFile(TransitionsTableContentProvider prov, String filename) throws IOException
    {
        FileOutputStream fOut = null;
        PrintWriter out = null;;
        
        fOut = new FileOutputStream(filename);
        try
        {
        out = new PrintWriter(fOut);
        
        for(int ii = 0; ii < prov.getNumElements(); ii++)
        {
            StringBuffer sb =
                new StringBuffer(getQ1(prov,ii))
                    .append(sep)
                    .append(getQ3(prov,ii))
                    .append(sep)
                    .append(getDwellTime(prov,ii))
                    .append(sep)                    
                    .append(getCollisionEnergy(prov,ii));
            

            out.write(sb.toString() + eol);            
        }
                    
        }
        finally
        {
            if (out != null) out.close();
            fOut.close();
        }
    }
    
    
    private static String getQ1(TransitionsTableContentProvider prov, int row)
    {
        int colNum = 
            prov.getColumnNumber(
                prov.getColumnName(TransitionsTableContentProvider.Cols.Q1.ordinal()));
        
        // not sure if we should get exactly what is put in, or whether 
        // we need to reformat it -- for now, just trim it.
        // (the trim can probably be eliminated when we perform the mz (Q) calculations...
        return prov.getTableValue(row, colNum).trim();
    }

    
    private static String getQ3(TransitionsTableContentProvider prov, int row)
    {
        int colNum = 
            prov.getColumnNumber(
                prov.getColumnName(TransitionsTableContentProvider.Cols.Q3.ordinal()));
        return prov.getTableValue(row, colNum).trim();
    }
    
    
    /**
     * Just return 20 for now
     */
    private static String getDwellTime(TransitionsTableContentProvider prov, int row)
    {
        return "20";
    }
    
    private static String getCollisionEnergy(TransitionsTableContentProvider prov, int row)
    {
        int colNum = 
            prov.getColumnNumber(
                prov.getColumnName(TransitionsTableContentProvider.Cols.THERMO_CE.ordinal()));
        return prov.getTableValue(row, colNum).trim();
    }
}
