/*
 * Handles IPI-style ids, where the first pipe-separated part starts with IPI and each later part
 * is a database:accession cross-reference that is added as its own accession.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta;

import org.jalberex.aebersoldlab.core.fasta.FastaDefline;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;

public class IpiDeflineFormatHandler implements IDeflineFormatHandler {
	
	public static final String DB_DELIM = "\\|";
	
	public static final String IPI_PREFIX = "IPI";

	public static final String ACC_DELIM = ":";
	
	@Override
	public boolean handleDefline(ProteinDescriptor proteinDesc, FastaDefline defline, FastaSequence sequence,
			FastaFile fastaFile) {
		String[] dbs = defline.getId().split(DB_DELIM);
		// Any id not starting with IPI is declined so other handlers can try it.
		if (!dbs[0].startsWith(IPI_PREFIX)) {
			return false;
		}
		// For example IPI:IPI00012345.1 gives 00012345.1 once the repeated prefix is dropped; a
		// first part with no colon makes index 1 throw.
		String ipiNum = dbs[0].split(ACC_DELIM)[1];
		if (ipiNum.startsWith(IPI_PREFIX)) {
			ipiNum = ipiNum.substring(IPI_PREFIX.length());
		}
		proteinDesc.getProtein().setIpiNumber(ipiNum);
		for (int i=1; i<dbs.length; i++) {
			String[] accParts = dbs[i].split(ACC_DELIM);
			// Skip cross-references without a database prefix
			if (accParts.length<2) {
				continue;
			}
			// Each later part adds one accession, using its number as the name and the defline
			// comment as the description; for example db:A1 gives number A1 in database db.
			SequenceDatabase db = SequenceDatabaseManager.getDatabase(accParts[0]);
			String accNum = accParts[1];
			ProteinAccession acc = new ProteinAccession();
			acc.setNumber(accNum);
			acc.setName(accNum);
			acc.setSequenceDatabase(db);
			acc.setDescription(defline.getComment());
			proteinDesc.getProtein().addAccession(acc);
		}
		return true;
	}

}
