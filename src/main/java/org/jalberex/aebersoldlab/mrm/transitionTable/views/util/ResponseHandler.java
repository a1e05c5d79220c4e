/*
 * Reads an XML response file into transition table rows, choosing one of two parse modes. It first
 * scans the file to learn whether any transition element appears. It then reopens the file and
 * parses it into either one row per transition or one row per peptide. The temp-file helper gives
 * callers a place to store a reply before parsing.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.webService.receiver.ResponseToRowHandler;

/**
 * Provides methods to help call services or other actions needed to populate
 * the target transition table.
 */
public class ResponseHandler
{
	public static File getTmpPathFileName() throws IOException {
		return File.createTempFile("Response", ".txt");		
	}
	
	public static List<TransitionTableRow> getTransitionTableRowList(String path) throws Exception
	{
    List<TransitionTableRow> tTRList = null;
    
    //Read the XML Response File
    BufferedReader in = null;
    in = new BufferedReader(new FileReader(path));
    
    // This first pass uses up the reader, so the file is reopened below for the real parse.
    boolean hasTransitions = ResponseToRowHandler.hasTransitions(in);
    
    if (in != null) { in.close(); }
    
    
    in = new BufferedReader(new FileReader(path));
    try {
    if (hasTransitions) {
	    tTRList = ResponseToRowHandler.getTransitionTableRowList(in);
    }
    else {
    	tTRList = ResponseToRowHandler.getTransitionTableRowListWOTrans(in);
    }
    } finally {
    if (in != null) { in.close(); }
    }
    return tTRList;
	}	
}
