/*
 * Builds transitions for one peptide stored in a new database project, using a TransitionLoader
 * driven by a TransitionGeneratorBean, and checks the precursor and product m/z values. One bean
 * is reused for three runs, so each run keeps every setting of the runs before it and changes only
 * what it sets. Each run stores its rows on the peptide, and the row count after the second run
 * depends on that. The finally block deletes the project by name whether or not an assertion
 * fails.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.ProductIonType;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PeptideIO;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.TransitionGeneratorBean;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;
import org.junit.Test;

/** Transitions of one stored peptide for two precursor charges, y+ and b+ and an N-terminal modification. */
public class TransitionGenerationTest {

	/**
	 * Gives a new loader the bean, runs it once and returns the rows that run loaded.
	 */
	private static List<TransitionTableRow> make(TransitionGeneratorBean bean) throws Exception {
		TransitionLoader loader = new TransitionLoader();
		loader.setBean(bean);
		loader.makeTransitions();
		return loader.getLoadedTransitionTableRowList();
	}

	@Test
	public void makesAndStoresTransitionsOfOnePeptide() throws Exception {
		PDProject project = TransDb.newProject("pdTransitionTest");
		try {
			Protein protein = new Protein();
			protein.setName("ALBU_BOVIN");
			PDProjectIO.addProtein(protein, project.getId());
			List<Peptide> peptides = PeptideIO.storePeptides(project.getId(), protein, Arrays.asList("DLGEEHFK"));

			// the view's defaults: +2, y+, Q3-Q1 > 20
			TransitionGeneratorBean bean = new TransitionGeneratorBean();
			bean.setPeptides(peptides);
			bean.setZ1List(Arrays.asList(2));
			bean.setIonSeriesList(Arrays.asList(ProductIonType.YPLUS));
			bean.setQ3Q1MinDelta(20f);
			// A TreeMap keeps the labels sorted, so the key list can be compared as a fixed
			// string. A repeated label would overwrite the earlier value.
			Map<String, Float> plain = new TreeMap<String, Float>();
			// Q1 for charge 2 is (973.450 + 2 × 1.00728) / 2 ≈ 487.733. The Q3-Q1 limit of 20
			// keeps only products above 507.733, so y3+ (431.240) is left out and y4+ is the first
			// label.
			for (TransitionTableRow r : make(bean)) {
				assertEquals(487.733f, r.getQ1(), 0.005f);
				assertEquals(Integer.valueOf(1), r.getZ3());
				plain.put(r.getQ3Label(), r.getQ3());
			}
			assertEquals("[y4+, y5+, y6+, y7+]", plain.keySet().toString());
			assertEquals(560.283f, plain.get("y4+"), 0.005f);
			assertEquals(689.326f, plain.get("y5+"), 0.005f);
			assertEquals(746.347f, plain.get("y6+"), 0.005f);
			assertEquals(859.431f, plain.get("y7+"), 0.005f);

			// +2 and +3, y+ and b+, iTRAQ on the N-terminus: Q1 and b ions move, y ions do not
			bean.setZ1List(Arrays.asList(2, 3));
			bean.setIonSeriesList(Arrays.asList(ProductIonType.YPLUS, ProductIonType.BPLUS));
			bean.setModificationList(Arrays.asList(new ModificationBean("iTRAQ_nterm", PeptideTerminus.N, 144.10207f, false)));
			Map<String, Float> modified = new TreeMap<String, Float>();
			// The N-terminal modification adds 144.10207 to the precursor mass, giving (1117.552 +
			// 2 × 1.00728) / 2 ≈ 559.783 and (1117.552 + 3 × 1.00728) / 3 ≈ 373.525. Under charge
			// 3 the limit drops to 393.525, which admits y3+ and b3+. Under charge 2, y4+
			// (560.283) falls short of 579.783.
			for (TransitionTableRow r : make(bean)) {
				assertEquals(r.getZ1() == 2 ? 559.783f : 373.525f, r.getQ1(), 0.005f);
				assertTrue(r.getModifiedPeptideSequence().startsWith("iTRAQ_nterm:"));
				assertEquals(r.getQ3Label().substring(0, 1), r.getIonSeries());
				// The charge prefix keeps rows with the same label but different precursor charges
				// apart.
				modified.put(r.getZ1() + " " + r.getQ3Label(), r.getQ3());
			}
			assertEquals("[2 b5+, 2 b6+, 2 b7+, 2 y5+, 2 y6+, 2 y7+, 3 b3+, 3 b4+, 3 b5+, 3 b6+, 3 b7+, "
					+ "3 y3+, 3 y4+, 3 y5+, 3 y6+, 3 y7+]", modified.keySet().toString());
			assertEquals(825.386f, modified.get("2 b6+"), 0.005f);
			assertEquals(689.326f, modified.get("2 y5+"), 0.005f);
			assertEquals(430.242f, modified.get("3 b3+"), 0.005f);
			assertEquals(431.240f, modified.get("3 y3+"), 0.005f);

			// the rows are stored on the peptide
			assertEquals(4 + 16, PeptideIO.getPeptideWithTransitionTableRows(peptides.get(0).getId()).getTransitionTableRows().size());

			// read back from the stored rows, an m/z of 1000 and more keeps its three decimals (y9+ of LVNELTEFAK)
			bean.setPeptides(PeptideIO.storePeptides(project.getId(), protein, Arrays.asList("LVNELTEFAK")));
			Float y9 = null;
			// Only the peptide changes: charges 2 and 3, both ion series and the modification
			// carry over from the second run.
			for (TransitionTableRow r : make(bean)) {
				if ("y9+".equals(r.getQ3Label()))
					y9 = r.getQ3();
			}
			assertEquals(1050.547f, y9, 0.001f);
		} finally {
			PDProjectIO.deletePDProject(project.getName());
		}
	}
}
