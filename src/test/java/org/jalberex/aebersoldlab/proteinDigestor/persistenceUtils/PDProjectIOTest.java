/*
 * Tests against the local database connected through TransDb. It creates a project, adds a protein
 * with a sequence, one peptide and one transition row, and counts them with HQL. It then deletes
 * the project as it is returned by the listing. Afterwards the project, protein, peptide,
 * transition row and sequence must all be gone.
 */
package org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.ProteinSequence;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.junit.Test;

/** A created project is listed; deleting the listed project deletes everything under it. */
public class PDProjectIOTest {

	/**
	 * Linear search of the listed projects by name. It returns null when no project has that name.
	 */
	private static PDProject listed(String name) throws Exception {
		for (PDProject p : PDProjectIO.getAvailablePDProjects())
			if (name.equals(p.getName()))
				return p;
		return null;
	}

	@Test
	public void createdProjectIsListedAndDeleteCascades() throws Exception {
		// newProject first deletes any project of this name, so a rerun after a failed run starts
		// clean.
		PDProject project = TransDb.newProject("pdCascadeTest");
		assertNotNull(listed("pdCascadeTest"));

		Protein protein = new Protein();
		protein.setName("pdCascadeProt");
		// Both sides of the protein-sequence link are set before the protein is stored.
		ProteinSequence seq = new ProteinSequence();
		seq.setSequence("MKDLGEEHFK");
		seq.setProtein(protein);
		protein.setProteinSequence(seq);
		PDProjectIO.addProtein(protein, project.getId());
		List<Peptide> peptides = PeptideIO.storePeptides(project.getId(), protein, Arrays.asList("DLGEEHFK"));
		// The peptide is fetched again together with its transition rows before a row is added and
		// the peptide updated.
		Peptide pep = PeptideIO.getPeptideWithTransitionTableRows(peptides.get(0).getId());
		TransitionTableRow row = new TransitionTableRow();
		row.setPeptide(pep);
		row.setQ1(487.733f);
		row.setQ3(560.283f);
		row.setZ1(2);
		// The row is linked both ways, through setPeptide and through the peptide's collection.
		pep.addTransitionTableRow(row);
		PeptideIO.updatePeptide(pep);
		// The count follows the path row to peptide to protein name, which proves the row was
		// stored under this protein.
		assertEquals(1, TransDb.count("select count(*) from TransitionTableRow t where t.peptide.protein.name = ?", "pdCascadeProt"));
		assertEquals(1, TransDb.count("select count(*) from ProteinSequence s where s.sequence = ?", "MKDLGEEHFK"));

		// as the delete wizard does: the project picked from the list (detached)
		PDProjectIO.deletePDProject(listed("pdCascadeTest"));

		assertEquals(null, listed("pdCascadeTest"));
		assertEquals(0, TransDb.count("select count(*) from Protein p where p.name = ?", "pdCascadeProt"));
		// pep's id was kept from before the deletion, so its peptide and rows can still be looked
		// up by id afterwards.
		assertEquals(0, TransDb.count("select count(*) from Peptide p where p.id = ?", pep.getId()));
		assertEquals(0, TransDb.count("select count(*) from TransitionTableRow t where t.peptide.id = ?", pep.getId()));
		// The sequence row goes with its protein.
		assertEquals(0, TransDb.count("select count(*) from ProteinSequence s where s.sequence = ?", "MKDLGEEHFK"));
	}
}
