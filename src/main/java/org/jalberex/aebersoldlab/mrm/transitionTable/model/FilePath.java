/*
 * Mutable holder for one path string; the no-argument constructor leaves it null until setPath is
 * called.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.model;

public class FilePath {
	
	private String path;
	
	public FilePath () {
		
	}
	public FilePath (String filePath) {
		this.path = filePath;
	}
	
	public String getPath () {
		return path;
	}
	
	public void setPath (String filePath) {
		this.path = filePath;
	}

}
