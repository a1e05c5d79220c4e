/*
 * Declares an instance method that takes a response as an input stream.
 */
package org.jalberex.aebersoldlab.mrm.webService.receiver;

import java.io.InputStream;

public class ResponseToXMLHandler {

	public ResponseToXMLHandler() {
		
	}
	
	public void parseResponse(InputStream is) {
	}
}
