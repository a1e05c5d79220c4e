/*
 * Database tests for the two loaders, each working in its own project from TransDb.newProject that
 * is deleted by name in finally. The first writes a three-entry FASTA file and fills the names box
 * from its deflines, leaving out the "tr/" entry. It then checks that ProteinLoader stores only
 * the named proteins, with multi-line sequences joined. The other two load a comma- or
 * semicolon-separated peptide list through loadPeptideList and check the peptides and proteins
 * created.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jalberex.aebersoldlab.core.fasta.FastaParser;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.ProteinSequenceIO;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.PeptideGeneratorBean;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ProteinLoaderBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Proteins from FASTA, peptides from a list, stored in a project. */
public class LoadersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsTheIdsTheNameBoxGetsFromTheFastaFile() throws Exception {
		File fasta = tmp.newFile("p.fasta");
		FileUtils.writeStringToFile(fasta,
				">IPI:IPI00000001.2|SWISS-PROT:O95793 Double-stranded RNA-binding protein\nMSQVQVQVQNPSAALSGSQILNK\n"
				+ ">sp|P02769|ALBU_BOVIN Serum albumin\nMKWVTFISLLLLFSSAYSR\nGVFRRDTHK\n"
				+ ">tr/Q99999 not asked for\nMAAAK\n", "UTF-8");
		// the names box is filled the way ProteinLoaderView does it
		StringBuilder names = new StringBuilder();
		// Names are the defline ids joined by spaces, with a trailing space. The third entry's id
		// starts with "tr/" and is skipped, so only two names are passed.
		for (FastaSequence seq : FastaParser.parseFile(fasta).getSequences())
			if (!seq.getDefline().getId().startsWith("tr/"))
				names.append(seq.getDefline().getId()).append(' ');
		PDProject project = TransDb.newProject("pdFastaTest");
		try {
			ProteinLoaderBean bean = new ProteinLoaderBean();
			bean.setFastaFilePath(fasta.getPath());
			bean.setProteinNames(names.toString());
			bean.setPdProjectId(project.getId());
			ProteinLoader loader = new ProteinLoader();
			loader.setBean(bean);
			loader.loadProteins();

			List<Protein> proteins = PDProjectIO.getProteins(project.getId());
			// Only the two named entries are loaded, even though the file holds three.
			assertEquals(2, proteins.size());
			List<String> loaded = new ArrayList<String>();
			for (Protein p : proteins) {
				loaded.add(p.getName());
				// The "IPI:" prefix tells the two proteins apart. The albumin sequence spans two
				// FASTA lines and must come back joined.
				if (p.getName().startsWith("IPI:"))
					assertEquals("MSQVQVQVQNPSAALSGSQILNK", ProteinSequenceIO.getProteinSequence(p));
				else
					assertEquals("MKWVTFISLLLLFSSAYSRGVFRRDTHK", ProteinSequenceIO.getProteinSequence(p));
			}
			// The id ends at the first space of the defline, and the proteins are listed in FASTA
			// file order.
			assertEquals(Arrays.asList("IPI:IPI00000001.2|SWISS-PROT:O95793", "sp|P02769|ALBU_BOVIN"), loaded);
		} finally {
			// Runs in finally, so a failed assertion still removes the project and everything
			// stored under it.
			PDProjectIO.deletePDProject(project.getName());
		}
	}

	@Test
	public void loadsAPeptideListWithCommaAndSemicolon() throws Exception {
		File list = tmp.newFile("peptides.csv");
		// Each line is sequence then protein, split on a comma or a semicolon. ALBU_BOVIN appears
		// on two lines.
		FileUtils.writeStringToFile(list, "AAGDGFTGFIK,rir2p\nLVNELTEFAK;ALBU_BOVIN\nDLGEEHFK,ALBU_BOVIN\n", "UTF-8");
		PDProject project = TransDb.newProject("pdPeptideListTest");
		try {
			PeptideLoader loader = loadPeptideList(list, project);

			List<String> loaded = new ArrayList<String>();
			for (Peptide p : loader.getLoadedPeptides())
				loaded.add(p.getProtein().getName() + ":" + p.getSequence());
			// Sorted, since the test does not rely on the order peptides are loaded in.
			java.util.Collections.sort(loaded);
			assertEquals(Arrays.asList("ALBU_BOVIN:DLGEEHFK", "ALBU_BOVIN:LVNELTEFAK", "rir2p:AAGDGFTGFIK"), loaded);
			// Two distinct proteins, rir2p and ALBU_BOVIN, so the second ALBU_BOVIN line reuses
			// the same protein.
			assertEquals(2, PDProjectIO.getProteins(project.getId()).size());
			// A protein created from a peptide list has no FASTA sequence. Its stored sequence
			// text is "NO PROTEIN SEQ".
			assertEquals("NO PROTEIN SEQ", ProteinSequenceIO.getProteinSequence(loader.getLoadedPeptides().get(0).getProtein()));
		} finally {
			PDProjectIO.deletePDProject(project.getName());
		}
	}

	@Test
	public void skipsABlankLineInAPeptideList() throws Exception {
		File list = tmp.newFile("blank.csv");
		// The empty middle line must be skipped rather than loaded as a peptide or treated as an
		// error.
		FileUtils.writeStringToFile(list, "AAGDGFTGFIK,rir2p\n\nDLGEEHFK,ALBU_BOVIN\n", "UTF-8");
		PDProject project = TransDb.newProject("pdBlankLineTest");
		try {
			PeptideLoader loader = loadPeptideList(list, project);
			// 2 peptides are loaded, not 3.
			assertEquals(2, loader.getLoadedPeptides().size());
		} finally {
			PDProjectIO.deletePDProject(project.getName());
		}
	}

	/**
	 * Sets the list path and project id, runs loadPeptides, and returns the loader so callers can
	 * read its loaded peptides.
	 */
	private static PeptideLoader loadPeptideList(File list, PDProject project) throws Exception {
		PeptideGeneratorBean bean = new PeptideGeneratorBean();
		bean.setPeptideListFilePath(list.getPath());
		bean.setPdProjectId(project.getId());
		PeptideLoader loader = new PeptideLoader();
		loader.setBean(bean);
		loader.loadPeptides();
		return loader;
	}
}
