/*
 * Writes one in-memory transition row through each ExportType and reads back the file that format
 * produced. The chosen path goes through getOutputFilename, which swaps its extension for the
 * format's own. The collision energy in each line depends on both the format and the precursor
 * charge.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lines each export format writes for DLGEEHFK 2+ 487.733 -> y4+ 560.283. */
public class ExportFormatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the precursor charge varies between calls; every other value of the row stays fixed.
	 */
	private static TransitionsTableContentProvider provider(int z1) {
		Protein protein = new Protein();
		protein.setName("ALBU_BOVIN");
		Peptide pep = new Peptide();
		pep.setSequence("DLGEEHFK");
		pep.setProtein(protein);
		TransitionTableRow row = new TransitionTableRow();
		row.setPeptide(pep);
		row.setModifiedPeptideSequence(":::::::::");
		row.setQ1(487.733f);
		row.setZ1(z1);
		row.setQ3(560.283f);
		row.setZ3(1);
		row.setQ3Label("y4+");
		row.setIonSeries("y");
		row.setIonNumber(4);
		TransitionsTableContentProvider provider = new TransitionsTableContentProvider();
		provider.setObjList(Arrays.asList(row));
		provider.getColumnNames(); // the view builds its columns from these
		return provider;
	}

	/**
	 * Reads the file at the name the format derives from the chosen path, so a format that wrote
	 * anywhere else fails here.
	 */
	private List<String> write(ExportType type, int z1) throws Exception {
		String chosen = new File(tmp.getRoot(), "transitions.xyz").getPath();
		type.write(provider(z1), chosen);
		return FileUtils.readLines(new File(type.getOutputFilename(chosen)), "UTF-8");
	}

	@Test
	public void eachFormatWritesItsLinesToItsOwnFile() throws Exception {
		assertEquals(Arrays.asList("ALBU_BOVIN,DLGEEHFK,2,487.733,1,560.283,y,4,20,26.960253,:::::::::"),
				write(ExportType.FULL, 2));
		// By the header, the data line leaves five columns empty, puts 26.960253 under CE and puts
		// 20 under Retention Time.
		assertEquals(Arrays.asList(
				"Use\tQ1 Mass\tQ3 Mass\tSequence\tStart Position\tEnd Position\tFragment Type\tFragment Mass\tCharge\tCE\tRetention Time",
				"Use\t487.733\t560.283\tDLGEEHFK:ALBU_BOVIN\t\t\t\t\t\t26.960253\t20"), write(ExportType.MIDAS, 2));
		// The same row gives 19.896923 here but 26.960253 in the FULL, MIDAS and Q-TRAP lines.
		assertEquals(Arrays.asList("487.733,560.283,20,19.896923"), write(ExportType.THERMO, 2));
		assertEquals(Arrays.asList("487.733,560.283,20,DLGEEHFK,26.960253"), write(ExportType.QTRAP, 2));
		assertEquals(Arrays.asList("a.csv", "a.txt", "a.thermo", "a.q-trap"), Arrays.asList(
				ExportType.FULL.getOutputFilename("a.xyz"), ExportType.MIDAS.getOutputFilename("a.xyz"),
				ExportType.THERMO.getOutputFilename("a.xyz"), ExportType.QTRAP.getOutputFilename("a.xyz")));
	}

	@Test
	public void aNameWithoutExtensionInADottedFolderStaysInThatFolder() throws Exception {
		String chosen = new File(tmp.newFolder("run.1"), "transitions").getPath();
		// The dot in run.1 is not taken as an extension; the format's extension is appended to the
		// file name.
		assertEquals(chosen + ".csv", ExportType.FULL.getOutputFilename(chosen));
	}

	@Test
	public void collisionEnergiesByPrecursorCharge() throws Exception {
		// For charge 1 the Thermo energy is NaN, while Q-TRAP gives 37.288513. For charge 3,
		// Q-TRAP gives 25.374382.
		assertEquals(Arrays.asList("487.733,560.283,20,NaN"), write(ExportType.THERMO, 1));
		assertEquals(Arrays.asList("487.733,560.283,20,DLGEEHFK,37.288513"), write(ExportType.QTRAP, 1));
		assertEquals(Arrays.asList("487.733,560.283,20,DLGEEHFK,25.374382"), write(ExportType.QTRAP, 3));
	}
}
