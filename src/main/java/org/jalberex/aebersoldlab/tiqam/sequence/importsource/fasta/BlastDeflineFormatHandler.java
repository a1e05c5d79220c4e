/*
 * Reads BLAST-style pipe-separated FASTA ids and adds one accession to the protein. A field layout
 * for each database prefix is loaded lazily from an extension point into dbFormats. handleDefline
 * splits the id, skips an optional leading gi number, looks up the layout by prefix, and takes the
 * accession and name from the positions that layout declares. It returns false for ids with fewer
 * than two parts or an unknown prefix, so another handler can try them.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import static org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.BlastIdFormat.Field.ACCESSION;
import static org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.BlastIdFormat.Field.NAME;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.jalberex.aebersoldlab.core.fasta.FastaDefline;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.BlastIdFormat.Field;

public class BlastDeflineFormatHandler implements IDeflineFormatHandler {
	
	/**
	 * This is a regular expression for split, so the pipe is escaped.
	 */
	public static final String DELIM = "\\|";
	
	public static final String GI_PREFIX = "gi";

	/**
	 * Maps a prefix to its layout; it stays null until the first lookup.
	 */
	private Map<String, BlastIdFormat> dbFormats;
	
	@Override
	public boolean handleDefline(ProteinDescriptor protein, FastaDefline defline, FastaSequence sequence,
			FastaFile fastaFile) {
		String[] idParts = defline.getId().split(DELIM);
		if (idParts.length<2) {
			return false;
		}
		
		String gid = null;
		int offset = 0;
		if (GI_PREFIX.equals(idParts[0])) {
			if (idParts.length<3) {
				return false;
			}
			gid = idParts[1];
			offset = 2;
		}
		// The prefix is consumed too. For gi|123|db|A1|N1 the gi number is 123, the prefix is db,
		// and offset ends at 3, which leaves two parts for the layout's fields.
		String dbPrefix = idParts[offset++];
		
		// Find format using database identifier. 
		BlastIdFormat format = getDbFormat(dbPrefix);
		if (format==null) {
			return false;
		}
		
		List<Field> fields = format.getFields();
		// The layout must cover exactly the remaining parts; a mismatch aborts the whole parse
		// instead of falling through to another handler.
		if (fields.size()!=idParts.length-offset) {
			throw new RuntimeException("Invalid BLAST sequence ID: " + defline.getId());
		}
		// Without an ACCESSION field the whole id is used; a missing NAME tries the ID header term
		// first, then the whole id.
		String accNumber = getFieldValue(ACCESSION, fields, idParts, offset);
		if (accNumber==null) {
			accNumber = defline.getId();
		}
		String alias = getFieldValue(NAME, fields, idParts, offset);
		if (alias==null && defline.hasHeaderTerm("ID")) {
			alias = defline.getHeaderTerm("ID")[0];
		}
		if (alias==null) {
			alias = defline.getId();
		}
		// The description prefers the DE header term over the defline comment.
		String description = defline.hasHeaderTerm("DE") ? defline.getHeaderTerm("DE")[0] : defline.getComment();
		
		ProteinAccession acc = new ProteinAccession();
		acc.setGiNumber(gid);
		acc.setSequenceDatabase(format.getDatabase());
		acc.setNumber(accNumber);
		acc.setName(alias);
		acc.setDescription(description);
		protein.getProtein().addAccession(acc);
		return true;
	}

	private BlastIdFormat getDbFormat(String db) {
		if (dbFormats==null) {
			loadDbFormats();
		}
		return dbFormats.get(db);
	}

	private void loadDbFormats() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint deflineEp = registry.getExtensionPoint(
				"org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.defline.blast");
		Map<String, BlastIdFormat> formats = new HashMap<String, BlastIdFormat>();
		for (IExtension ext : deflineEp.getExtensions()) {
			for (IConfigurationElement elt : ext.getConfigurationElements()) {
				String id = elt.getAttribute("id");
				SequenceDatabase database = SequenceDatabaseManager.getDatabase(elt.getAttribute("databaseName"));
				IConfigurationElement[] fieldElts = elt.getChildren();
				List<Field> fields = new ArrayList<Field>(fieldElts.length);
				for (IConfigurationElement fieldElt : fieldElts) {
					// Each child's name attribute must match a Field constant ignoring case; any
					// other name makes valueOf throw.
					fields.add(Field.valueOf(fieldElt.getAttribute("name").toUpperCase()));
				}
				formats.put(id, new BlastIdFormat(id, database, fields));
			}
		}
		// Assigned only after every entry is read, so a failed load leaves dbFormats null and the
		// next lookup tries again.
		dbFormats = formats;
	}

	private String getFieldValue(Field field, List<Field> fields, String[] idParts, int offset) {
		int idx = fields.indexOf(field);
		// Maps the field's position in the layout to its id part, shifted past the gi and prefix
		// parts.
		return idx<0 ? null : idParts[idx+offset];
	}

}
