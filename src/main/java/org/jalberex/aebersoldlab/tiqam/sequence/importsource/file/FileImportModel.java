/*
 * Wraps a fixed array of files as a stream source that a parser walks one file at a time.
 * hasNextStream and nextStream share one iterator created in the constructor, so the files can be
 * walked only once, in array order.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportModel;

public class FileImportModel implements IStreamImportModel {
	private File[] files;
	private Iterator<File> fileItr;

	FileImportModel(File[] files) {
		this.files = files;
		fileItr = Arrays.asList(files).iterator();
	}

	public File[] getFiles() {
		return files;
	}

	public int countSources() {
		return getFiles().length;
	}
	
	public boolean hasNextStream() {
		return fileItr.hasNext();
	}

	/**
	 * Each call opens a new stream on the next file, and the caller is responsible for closing it;
	 * calling past the last file throws from the iterator.
	 */
	public InputStream nextStream() throws IOException {
		return new FileInputStream(fileItr.next());
	}
}
