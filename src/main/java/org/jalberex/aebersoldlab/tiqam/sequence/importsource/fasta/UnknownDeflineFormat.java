/*
 * Fallback handler that accepts any defline and adds one accession built from its ID and DE header
 * terms or, lacking those, from its id and comment.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import org.jalberex.aebersoldlab.core.fasta.FastaDefline;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;

public class UnknownDeflineFormat implements IDeflineFormatHandler {

	@Override
	public boolean handleDefline(ProteinDescriptor proteinDesc, FastaDefline defline, FastaSequence sequence,
			FastaFile fastaFile) {
		ProteinAccession acc = new ProteinAccession();
		// The database comes from the file's name header only when the file has header blocks;
		// otherwise it stays unset.
		if (fastaFile.hasHeaderBlocks()) {
			acc.setSequenceDatabase(SequenceDatabaseManager.getDatabase(fastaFile.getHeader("name")));
		}
		String accNumber = defline.hasHeaderTerm("ID") ? defline.getHeaderTerm("ID")[0] : defline.getId();
		String description = defline.hasHeaderTerm("DE") ? defline.getHeaderTerm("DE")[0] : defline.getComment();
		acc.setNumber(accNumber);
		acc.setName(accNumber);
		acc.setDescription(description);
		proteinDesc.getProtein().addAccession(acc);
		// It always returns true, so handlers ordered after this one never see the defline.
		return true;
	}

}
