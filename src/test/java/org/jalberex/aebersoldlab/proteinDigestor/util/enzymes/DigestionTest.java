/*
 * Digests a fixed protein sequence with a TrypsinDigestor and checks the peptides, their
 * monoisotopic masses, and the length, mass and pattern filters. It also runs the same digest
 * through PeptideLoader into a stored project. The direct digests keep the peptides in protein
 * order; only the stored digest is sorted before comparing.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.ProteinSequence;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.util.MonoisotopicMassCalculator;
import org.jalberex.aebersoldlab.proteinDigestor.util.PeptideLoader;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.PeptideGeneratorBean;
import org.junit.Test;

/** Trypsin digestion of a stored protein, its length, mass and pattern filters. */
public class DigestionTest {

	// first 86 residues of bovine serum albumin
	private static final String ALBUMIN = "MKWVTFISLLLLFSSAYSRGVFRRDTHKSEIAHRFKDLGEEHFKGLVLIAFSQYLQQCPFDEHVKLVNELTEFAKTCVADESHAGCEK";

	/**
	 * A null argument leaves the digestor's own setting in place, so each test names only the
	 * filters it checks.
	 */
	private static List<String> digest(Integer minLength, Float minMass, Float maxMass, String include, String exclude) {
		TrypsinDigestor d = new TrypsinDigestor();
		if (minLength != null) d.setMinimumPeptideLength(minLength);
		if (minMass != null) d.setMinimumMass(minMass);
		if (maxMass != null) d.setMaximumMass(maxMass);
		if (include != null) d.setIncludePatterns(include);
		if (exclude != null) d.setExcludePatterns(exclude);
		return d.digest(ALBUMIN);
	}

	@Test
	public void makePeptidesStoresTheDigestOfTheSelectedProtein() throws Exception {
		PDProject project = TransDb.newProject("pdDigestTest");
		try {
			Protein protein = new Protein();
			protein.setName("ALBU_BOVIN");
			ProteinSequence seq = new ProteinSequence();
			seq.setSequence(ALBUMIN);
			seq.setProtein(protein);
			protein.setProteinSequence(seq);
			PDProjectIO.addProtein(protein, project.getId());

			PeptideGeneratorBean bean = new PeptideGeneratorBean(); // values as the view's defaults
			bean.setMinPepLen(6);
			bean.setMinPepMass(500f);
			bean.setMaxPepMass(5000f);
			bean.setProteins(PDProjectIO.getProteins(project.getId()));
			PeptideLoader loader = new PeptideLoader("trypsin");
			loader.setBean(bean);
			loader.makePeptides();

			List<String> stored = new ArrayList<String>();
			for (Peptide p : loader.getLoadedPeptides())
				stored.add(p.getSequence());
			// Sorting makes the check independent of the order the loader returns peptides in.
			// Against the full digest, MK, GVFR, R, DTHK and FK are shorter than six residues and
			// drop out, while SEIAHR, at exactly six, stays.
			java.util.Collections.sort(stored);
			assertEquals(Arrays.asList("DLGEEHFK", "GLVLIAFSQYLQQCPFDEHVK", "LVNELTEFAK", "SEIAHR",
					"TCVADESHAGCEK", "WVTFISLLLLFSSAYSR"), stored);
		} finally {
			PDProjectIO.deletePDProject(project.getName());
		}
	}

	@Test
	public void cleavesAfterKAndR() {
		// The digest cuts after every K and R, including the two in a row in GVFRR, which leaves a
		// lone R. Every peptide but the last keeps its C-terminal K or R.
		assertEquals(Arrays.asList("MK", "WVTFISLLLLFSSAYSR", "GVFR", "R", "DTHK", "SEIAHR", "FK", "DLGEEHFK",
				"GLVLIAFSQYLQQCPFDEHVK", "LVNELTEFAK", "TCVADESHAGCEK"), digest(0, 0f, null, null, null));
	}

	@Test
	public void monoisotopicMasses() {
		MonoisotopicMassCalculator calc = new MonoisotopicMassCalculator();
		assertEquals(973.450, calc.calculate("DLGEEHFK"), 0.005);
		assertEquals(1162.623, calc.calculate("LVNELTEFAK"), 0.005);
		assertEquals(711.366, calc.calculate("SEIAHR"), 0.005);
		assertEquals(2002.093, calc.calculate("WVTFISLLLLFSSAYSR"), 0.005);
		// The second argument is the charge: (1162.623 + 2 × 1.00728) / 2 ≈ 582.319.
		assertEquals(582.319, calc.calculate("LVNELTEFAK", 2f), 0.01);
	}

	@Test
	public void lengthAndMassLimitsAreInclusive() {
		// A minimum length of 7 removes SEIAHR, which has six residues.
		assertEquals(Arrays.asList("WVTFISLLLLFSSAYSR", "DLGEEHFK", "GLVLIAFSQYLQQCPFDEHVK", "LVNELTEFAK",
				"TCVADESHAGCEK"), digest(7, 500f, 5000f, null, null));
		// A 700–1000 window keeps SEIAHR (711.366) and DLGEEHFK (973.450) but not LVNELTEFAK
		// (1162.623).
		assertEquals(Arrays.asList("SEIAHR", "DLGEEHFK"), digest(6, 700f, 1000f, null, null));
		// Bounds 0.01 on either side of 973.450 keep DLGEEHFK alone.
		assertEquals(Arrays.asList("DLGEEHFK"), digest(6, 973.44f, 973.46f, null, null));
	}

	@Test
	public void includeAndExcludePatterns() {
		// In both hits an H is followed by one residue and then K (HFK, HVK).
		assertEquals(Arrays.asList("DLGEEHFK", "GLVLIAFSQYLQQCPFDEHVK"), digest(6, null, null, "H_K", null));
		// [CM] drops any peptide holding C or M, which removes GLVLIAFSQYLQQCPFDEHVK for its C.
		assertEquals(Arrays.asList("DLGEEHFK"), digest(6, null, null, "H_K", "[CM]"));
		assertEquals(Arrays.asList("WVTFISLLLLFSSAYSR", "SEIAHR", "DLGEEHFK", "LVNELTEFAK"),
				digest(6, null, null, null, "[CM]"));
		// leading and trailing residues: DLGEEHFK follows ...FK and is followed by G
		assertEquals(Arrays.asList("DLGEEHFK"), digest(6, null, null, "K.D_*.G", null));
		// Either pattern may match: SEIAHR contains EIA and LVNELTEFAK contains NELT.
		assertEquals(Arrays.asList("SEIAHR", "LVNELTEFAK"), digest(6, null, null, "EIA NELT", null));
	}
}
