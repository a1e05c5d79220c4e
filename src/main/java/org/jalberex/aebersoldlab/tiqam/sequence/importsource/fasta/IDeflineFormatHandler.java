/*
 * Handler contract: add whatever accessions a defline yields to the protein and return true, or
 * return false so the next registered handler tries it.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import org.jalberex.aebersoldlab.core.fasta.FastaDefline;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;

public interface IDeflineFormatHandler {

	boolean handleDefline(ProteinDescriptor protein, FastaDefline defline, FastaSequence sequence, FastaFile fastaFile);

}
