/*
 * Each export format pairs a file extension with the handler that writes the transitions table in
 * that format. Its write method first forces the chosen file name onto the format's extension and
 * then delegates to the matching static writeToFile.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.io.IOException;

import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;

public enum ExportType {

	FULL("csv") {
		public void write( TransitionsTableContentProvider transitionProvider, String fileName ) throws IOException {
			String outputPath = getOutputFilename(fileName);
			FullFormatExportHandler.writeToFile(transitionProvider, outputPath);
		}
	},
	
	MIDAS("txt") {
		public void write( TransitionsTableContentProvider transitionProvider, String fileName ) throws IOException {
			String outputPath = getOutputFilename(fileName);
			MidasFormatExportHandler.writeToFile(transitionProvider, outputPath);
		}
	},
	
	THERMO("thermo") {
		public void write( TransitionsTableContentProvider transitionProvider, String fileName ) throws IOException {
			String outputPath = getOutputFilename(fileName);
			ThermoFormatExportHandler.writeToFile(transitionProvider, outputPath);
		}	
	},

	QTRAP("q-trap") {
		public void write( TransitionsTableContentProvider transitionProvider, String fileName ) throws IOException {
			String outputPath = getOutputFilename(fileName);
			QTrapFormatExportHandler.writeToFile(transitionProvider, outputPath);
		}	
	};
	
	private String ext;
	
	ExportType( String ext ) {
		this.ext = ext;
	}
	
	public String getExt() {
		return ext;
	}
	
	public abstract void write( TransitionsTableContentProvider transitionProvider, String fileName ) throws IOException;
	
	/**
	 * Replaces the text after the last dot, or appends a dot and the extension when there is no
	 * dot or the last dot sits before the last slash or backslash. With ext "txt", "out/data.csv"
	 * becomes "out/data.txt", while "run.d/data" becomes "run.d/data.txt" because its dot belongs
	 * to a directory name. A name ending in a dot, such as "data.", becomes "data.txt".
	 */
	public String getOutputFilename( String fileName ) {
		int dotIndex = fileName.lastIndexOf(".");
		int sepIndex = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		if ( dotIndex <= sepIndex ) {
			fileName = fileName + "." + ext;
		} else {
			fileName = fileName.substring(0,dotIndex+1) + ext;
		}
		
		return fileName;		
	}
}
