/*
 * Parses every stream of an import model as FASTA and builds one protein descriptor per sequence.
 * Each defline is offered to the handlers registered on an extension point, tried in order until
 * one accepts it. The handler list is loaded once, with default formats placed last so specific
 * formats get the first chance.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.jalberex.aebersoldlab.core.fasta.FastaDefline;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaParser;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportModel;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportParser;

public class FastaStreamImportParser implements IStreamImportParser {

	private static final Logger log = Logger.getLogger(FastaStreamImportParser.class);
	
	/**
	 * Non-default formats come first, then defaults; the list is null until the first
	 * createProtein call.
	 */
	private List<DeflineFormat> formats;

	@Override
	public Collection<ProteinDescriptor> parse(IStreamImportModel model) throws Exception {
		// A HashSet, so descriptors equal to each other collapse into one and the input order is
		// not kept.
		Collection<ProteinDescriptor> proteins = new HashSet<ProteinDescriptor>();
		while (model.hasNextStream()) {
			FastaFile result = FastaParser.parseStream(model.nextStream());
			for (FastaSequence seq : result.getSequences()) {
				ProteinDescriptor desc = createProtein(seq, result);
				// The createProtein shown here never returns null, so this branch matters only for
				// subclasses that override it.
				if (desc==null) {
					String id = seq.hasDeflines() ? seq.getDefline().getId() : "unknown";
					log.warn("Unable to parse sequence " + id);
				}else {
					proteins.add(desc);
				}
			}
		}
		return proteins;
	}

	protected ProteinDescriptor createProtein(FastaSequence seq, FastaFile file) {
		// Lazy load; loadFormats checks again under its lock, so concurrent first calls load only
		// once.
		if (formats==null) {
			loadFormats();
		}
		ProteinDescriptor protein = new ProteinDescriptor();
		protein.getProtein().setSequence(seq.getSequence());
		// Every defline is handled, so one sequence can gather accessions from several deflines; a
		// sequence without deflines keeps only its residues.
		if (seq.hasDeflines()) {
			for (FastaDefline defline : seq.getDeflines()) {
				handleDefline(protein, defline, seq, file);
			}
		}else {
			return protein;
		}
		return protein;
	}

	private void handleDefline(ProteinDescriptor protein, FastaDefline defline, FastaSequence sequence,
			FastaFile fastaFile) {
		for (DeflineFormat format : formats) {
			IDeflineFormatHandler handler = format.getHandler();
			// The first handler that returns true ends the search; if none accepts, the defline
			// adds nothing.
			if (handler.handleDefline(protein, defline, sequence, fastaFile)) {
				break;
			}
		}
	}

	private synchronized void loadFormats() {
		if (this.formats!=null) {
			return;
		}
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint deflineEp = registry.getExtensionPoint(
				"org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.defline");
		List<DeflineFormat> formats = new ArrayList<DeflineFormat>();
		List<DeflineFormat> defaultFormats = new ArrayList<DeflineFormat>();
		for (IExtension ext : deflineEp.getExtensions()) {
			for (IConfigurationElement elt : ext.getConfigurationElements()) {
				DeflineFormat format;
				// A handler class that cannot be created becomes an unchecked exception that stops
				// the load and leaves formats null.
				try {
					format = new DeflineFormat(
						elt.getAttribute("id"), 
						elt.getAttribute("name"),
						(IDeflineFormatHandler)elt.createExecutableExtension("handler"),
						Boolean.valueOf(elt.getAttribute("default")));
				} catch (CoreException ex) {
					throw new RuntimeException(ex);
				}
				// A missing default attribute reads as false, so such formats are treated as
				// specific ones.
				if (format.isDefault()) {
					defaultFormats.add(format);
				} else {
					formats.add(format);
				}
			}
		}
		// The list is built in full before the field points to it.
		this.formats = new ArrayList<DeflineFormat>();
		this.formats.addAll(formats);
		this.formats.addAll(defaultFormats);
	}

}
