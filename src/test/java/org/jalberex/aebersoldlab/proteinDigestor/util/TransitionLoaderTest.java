/*
 * JUnit 4 test that digests a short protein sequence with TrypsinDigestor and wraps each piece in
 * an unsaved Peptide. It then runs TransitionLoader for precursor charges 2 and 3 with an
 * N-terminal and a lysine modification. Finally it checks the modification string stored on rows
 * whose peptide sequence equals the whole protein.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PeptideIO;
import org.jalberex.aebersoldlab.proteinDigestor.util.enzymes.TrypsinDigestor;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.TransitionGeneratorBean;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;

public class TransitionLoaderTest
{
	private static final String PROTEIN = "APYGPRPK";
	private static final ModificationBean NTERM_MOD = new ModificationBean("iTRAQ_nterm", PeptideTerminus.N,(float)144.10207,(float)144.1543,false);
	private static final ModificationBean K_MOD = new ModificationBean("Guanidination", AminoAcid.K,(float)42.0218,(float)42.0382,true);
	private static final String EXPECTED_MODIFICATION_OVERLAY = "iTRAQ_nterm::::::::Guanidination:"; // N-terminal modification plus a modification on K
	
	@Test
	public void testMakeTransitions() throws Exception
	{
		// The loader re-reads each peptide by its id, so the peptides are stored in a project first.
		TransDb.connect();
		PDProjectIO.deletePDProject("TransitionLoaderTest");
		PDProject project = new PDProject();
		project.setName("TransitionLoaderTest");
		PDProjectIO.storePDProject(project);
		Protein protein = new Protein();
		protein.setName(PROTEIN);
		PDProjectIO.addProtein(protein, project.getId());
		List<String> sequences = new TrypsinDigestor().digest(PROTEIN);
		List<Peptide> peptides = PeptideIO.storePeptides(project.getId(), protein, sequences);
		try {
   	
		TransitionGeneratorBean bean = new TransitionGeneratorBean();
		bean.setModificationList(Arrays.asList(new ModificationBean[]{NTERM_MOD,K_MOD}));
		bean.setPeptides(peptides);
		// No ion series is set, so the loader's default series is used for both charges.
		bean.setZ1List(Arrays.asList(new Integer[]{2,3}));
		
		TransitionLoader transLoader = new TransitionLoader();
		transLoader.setBean(bean);
		transLoader.makeTransitions();
		
		List<TransitionTableRow> rows = transLoader.getLoadedTransitionTableRowList();
		for(TransitionTableRow row : rows)
		{
			// Only rows for a digestion product identical to the whole protein are checked; if no
			// such row exists, the loop asserts nothing.
			if(row.getPeptide().getSequence().equals(PROTEIN))
			{
				Assert.assertEquals(row.getModifiedPeptideSequence(),EXPECTED_MODIFICATION_OVERLAY);
			}
		}
		} finally {
			PDProjectIO.deletePDProject(project.getName());
		}
	}
}
