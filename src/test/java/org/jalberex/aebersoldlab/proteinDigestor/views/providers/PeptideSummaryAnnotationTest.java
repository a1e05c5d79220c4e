/*
 * Gives a PeptideSummaryContentProvider five peptides from two proteins plus TSV annotation files.
 * It checks the rows getElements returns after value filters, a required annotation, a per-protein
 * limit and clicks on sort columns. Every test starts from the @Before state, where YLYEIAR has no
 * score and the other four do. rows() renders the result as one string, so each expectation shows
 * both which peptides remain and their order.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.tiqam.annotation.FloatAnnotationFilterFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.tsv.BooleanTsvAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.tsv.FloatTsvAnnotationFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TSV annotations imported into the peptide summary, filtered, required, top N per protein. */
public class PeptideSummaryAnnotationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rebuilt before every test, so filters and sort clicks never carry over.
	 */
	private PeptideSummaryContentProvider provider;
	/**
	 * Shared by the setup and the tests, so filter factories come from the factory that created
	 * the score annotations.
	 */
	private FloatTsvAnnotationFactory scores = new FloatTsvAnnotationFactory();
	private List<IAnnotation> scoreAnnotations;

	private static void add(List<Peptide> list, Protein protein, String sequence) {
		Peptide p = new Peptide();
		p.setSequence(sequence);
		p.setProtein(protein);
		list.add(p);
	}

	/**
	 * Writes the content to a file named after the annotation, reads it back as annotations and
	 * registers them with the provider under that name. The list is returned so filters can be
	 * built over the same annotations.
	 */
	private List<IAnnotation> importTsv(String name, IAnnotationFactory factory, String content, boolean required) throws Exception {
		File file = tmp.newFile(name + ".tsv");
		FileUtils.writeStringToFile(file, content, "UTF-8");
		List<IAnnotation> annotations = new ArrayList<IAnnotation>(factory.createAnnotations(name, file));
		provider.addAnnotation(name, factory, required, 80, annotations);
		return annotations;
	}

	/**
	 * Writes each row as SEQUENCE=score, or as the bare sequence when the row has no score,
	 * separated by spaces. trim drops the last space.
	 */
	private String rows() {
		StringBuilder sb = new StringBuilder();
		for (Object o : provider.getElements(null)) {
			PeptideRow row = (PeptideRow) o;
			sb.append(row.getPeptideSequence());
			if (row.hasAnnotation("score"))
				sb.append('=').append(row.getAnnotation("score").getValue());
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	@Before
	public void importScores() throws Exception {
		Protein a = new Protein();
		a.setName("ALBU_BOVIN");
		Protein b = new Protein();
		b.setName("rir2p");
		List<Peptide> peptides = new ArrayList<Peptide>();
		add(peptides, a, "DLGEEHFK");
		add(peptides, a, "LVNELTEFAK");
		add(peptides, a, "SEIAHR");
		add(peptides, a, "YLYEIAR");
		add(peptides, b, "AAGDGFTGFIK");
		provider = new PeptideSummaryContentProvider();
		provider.setPeptides(peptides);
		scoreAnnotations = importTsv("score", scores, "DLGEEHFK\t0.97\nLVNELTEFAK\t0.40\nSEIAHR\t0.80\nAAGDGFTGFIK\t0.55\n", false);
	}

	@Test
	public void importedValuesShowInTheirColumn() {
		// Values print as floats, so 0.40 from the file shows as 0.4.
		assertEquals("DLGEEHFK=0.97 LVNELTEFAK=0.4 SEIAHR=0.8 YLYEIAR AAGDGFTGFIK=0.55", rows());
		assertEquals("score", provider.getColumnNames()[3]);
	}

	@Test
	public void valueAndRangeFiltersDropOnlyAnnotatedPeptidesOutside() throws Exception {
		// At least 0.5 drops LVNELTEFAK (0.40) but keeps YLYEIAR, which has no score to compare.
		provider.addAnnotationFilter("score", scores.createFilterFactory((List) scoreAnnotations).createFilter(ComparisonOperator.AT_LEAST, "0.5"));
		assertEquals("DLGEEHFK=0.97 SEIAHR=0.8 YLYEIAR AAGDGFTGFIK=0.55", rows());
		// the range spinners give hundredths: 0.50 .. 0.90; filters add up
		FloatAnnotationFilterFactory ff = (FloatAnnotationFilterFactory) scores.createFilterFactory((List) scoreAnnotations);
		// The second filter narrows the range to 0.50–0.90, so DLGEEHFK (0.97) goes too.
		provider.addAnnotationFilter("score", ff.createFilter(50, 90));
		assertEquals("SEIAHR=0.8 YLYEIAR AAGDGFTGFIK=0.55", rows());
	}

	@Test
	public void requiredAnnotationLeavesOutPeptidesWithoutIt() throws Exception {
		// LVNELTEFAK and YLYEIAR are not in the file and drop out. SEIAHR stays although its value
		// is false, so only presence counts. Both proteins still have peptides, hence 2.
		importTsv("seen", new BooleanTsvAnnotationFactory(), "DLGEEHFK\ttrue\nSEIAHR\tfalse\nAAGDGFTGFIK\ttrue\n", true);
		assertEquals("DLGEEHFK=0.97 SEIAHR=0.8 AAGDGFTGFIK=0.55", rows());
		assertEquals(2, provider.countProteins(false));
	}

	@Test
	public void topNPerProteinByTheScore() {
		// ALBU_BOVIN keeps its two lowest scores (0.4, 0.8) and rir2p keeps its only peptide. The
		// rows are ordered by score across proteins, not grouped by protein.
		provider.setPeptidesPerProteinFilter(2);
		// no sort column chosen: the numeric annotation, ascending
		assertEquals("LVNELTEFAK=0.4 AAGDGFTGFIK=0.55 SEIAHR=0.8", rows());
		// two clicks on the score header: descending
		provider.setSortColumn("score");
		provider.setSortColumn("score");
		provider.setPeptidesPerProteinFilter(2);
		// Sorted descending, the two highest scores of ALBU_BOVIN are 0.97 and 0.8.
		assertEquals("DLGEEHFK=0.97 SEIAHR=0.8 AAGDGFTGFIK=0.55", rows());
	}

	@Test
	public void aNewSortColumnStartsAscending() throws Exception {
		importTsv("area", scores, "DLGEEHFK\t3\nLVNELTEFAK\t1\nSEIAHR\t2\nYLYEIAR\t4\nAAGDGFTGFIK\t5\n", false);
		// one click on score, then one on area: top 2 per protein by the smallest area
		provider.setSortColumn("score");
		// Areas are 3, 1, 2, 4 and 5. Ascending keeps LVNELTEFAK (1) and SEIAHR (2), whereas
		// descending would have kept YLYEIAR (4) and DLGEEHFK (3). The score column still shows
		// beside them.
		provider.setSortColumn("area");
		provider.setPeptidesPerProteinFilter(2);
		assertEquals("LVNELTEFAK=0.4 SEIAHR=0.8 AAGDGFTGFIK=0.55", rows());
	}
}
