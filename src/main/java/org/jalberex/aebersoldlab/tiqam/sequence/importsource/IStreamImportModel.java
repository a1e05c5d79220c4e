/*
 * Supplies input streams one at a time for a parser to consume until hasNextStream reports none
 * left.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import java.io.IOException;
import java.io.InputStream;

public interface IStreamImportModel {

	int countSources();
	
	boolean hasNextStream();
	
	InputStream nextStream() throws IOException;

}
