package org.jalberex.aebersoldlab.mrm.transitionTable.views.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.webService.receiver.ResponseToOptionsHandler;
import org.jalberex.aebersoldlab.mrm.webService.request.WSRequest;
import org.jalberex.aebersoldlab.mrm.webService.request.util.TargetOption;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;

/**
 * Provides methods to help call services or other actions needed to populate
 * the target transition table.
 */
public class OptionsHandler
{
	final static String sep = System.getProperty("file.separator");
	
	private static File getOptionsFilePath() throws IOException
	{	
		
		return FileFinder.findBundleFile("data/targetOptions.xml");

	}
	
	public static boolean updateOptions() throws IOException {
		WSRequest wsRequest = new WSRequest();
		wsRequest.setParam("getOptions");
		// the reply replaces the options file only when it is no <error message=...> (e.g. a wrong id)
		File reply = ResponseHandler.getTmpPathFileName();
		try {
			wsRequest.sendToFile(reply.getAbsolutePath());
			ResponseHandler.getTransitionTableRowList(reply.getAbsolutePath());
			Files.copy(reply.toPath(), getOptionsFilePath().toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) { // the server's message
			throw new IOException(e.getMessage());
		} finally {
			reply.delete();
		}
		return true;
	}

	public static List<TargetOption> getTargetOptions() throws IOException
	{
    File path = getOptionsFilePath();
    
    FileInputStream fis = new FileInputStream(path);
    List<TargetOption> options = ResponseToOptionsHandler.getTargetOptions(fis);
    fis.close();
    
    return options;
	}
}
