/*
 * Holds one database's BLAST id layout: its prefix id, its target database, and in order the
 * meaning of each pipe-separated part after the prefix, where UNUSED marks parts that are skipped.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import java.util.List;

import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;

class BlastIdFormat {

	public enum Field {
		ACCESSION,
		NAME,
		UNUSED
	}
	
	private String id;
	private SequenceDatabase database;
	private List<Field> fields;
	
	public BlastIdFormat(String id, SequenceDatabase database, List<Field> fields) {
		this.id = id;
		this.database = database;
		this.fields = fields;
	}

	public String getId() {
		return id;
	}

	public SequenceDatabase getDatabase() {
		return database;
	}
	
	public List<Field> getFields() {
		return fields;
	}
	
}
