/*
 * Pairs a registered defline handler with its id and name; isDefault makes FastaStreamImportParser
 * try it only after all non-default formats.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

class DeflineFormat {

	private String id;
	private String name;
	private IDeflineFormatHandler handler;
	private boolean isDefault;
	
	public DeflineFormat(String id, String name, IDeflineFormatHandler handler, boolean isDefault) {
		this.id = id;
		this.name = name;
		this.handler = handler;
		this.isDefault = isDefault;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IDeflineFormatHandler getHandler() {
		return handler;
	}
	
	public boolean isDefault() {
		return isDefault;
	}
}
