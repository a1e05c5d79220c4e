/*
 * Holds the files chosen for an import in three lists (transition, mzXML and pepXML), plus a flag
 * for whether proteins should be matched. The getters return the live lists, so callers add to and
 * clear them directly. isValid requires at least one transition file and one mzXML file, and
 * toString gives a per-type summary that leaves out empty lists.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class InputFiles {

	private List<File> transitionFiles = new ArrayList<File>();
	
	private List<File> mzXmlFiles = new ArrayList<File>();
	
	private List<File> pepXmlFiles = new ArrayList<File>();
	

	private boolean matchProteins = false;

	public List<File> getTransitionFiles() {
		return transitionFiles;
	}

	public List<File> getMzXmlFiles() {
		return mzXmlFiles;
	}

	public List<File> getPepXmlFiles() {
		return pepXmlFiles;
	}

	public void setMatchProteins(boolean match) {
		this.matchProteins = match;
	}

	public boolean isMatchProteins() {
		return matchProteins;
	}
	
	/**
	 * Counts the selected files of all three types; for example, 2 transition, 3 mzXML and 1
	 * pepXML files give 6.
	 */
	public int totalSize() {
		return getTransitionFiles().size() + getMzXmlFiles().size() + getPepXmlFiles().size();
	}

	public boolean isValid() {
		
		// Required: transition and mzXML files
		if (getTransitionFiles().isEmpty() ||
				getMzXmlFiles().isEmpty()) {
			return false;
		}
		
		return true;
	}

	public void clear() {
		getTransitionFiles().clear();
		getPepXmlFiles().clear();
		getMzXmlFiles().clear();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendFiles(transitionFiles, "Transition", sb);
		appendFiles(mzXmlFiles, "mzXML", sb);
		appendFiles(pepXmlFiles, "pepXML", sb);
		return sb.toString();
	}

	/**
	 * Appends, for example, "mzXML File(s): /a.mzXML, /b.mzXML" followed by a blank line; a null
	 * or empty list adds nothing.
	 */
	private void appendFiles(List<File> files, String name, StringBuilder sb) {

		if (files == null || files.isEmpty()) {
			return;
		}

		sb.append(name).append(" File(s)").append(": ");
		boolean first = true;
		for (File f : files) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			sb.append(f.getAbsolutePath());
		}
		sb.append("\n\n");
	}
}
