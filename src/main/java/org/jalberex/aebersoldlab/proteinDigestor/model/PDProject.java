/*
 * Persistent project entity, keyed by a Long id, that groups a collection of proteins under a name
 * and description.
 */
package org.jalberex.aebersoldlab.proteinDigestor.model;

import java.util.ArrayList;
import java.util.Collection;

import org.jalberex.aebersoldlab.core.db.IEntity;

public class PDProject implements IEntity<Long> {
	private Long id = null;
	private String name = null;
	private String description = null;
	/**
	 * Starts as an empty ArrayList. setProteins swaps in the caller's collection, and getProteins
	 * and addProtein then work on that same object.
	 */
	private Collection<Protein> proteins = new ArrayList<Protein>();

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<Protein> getProteins() {
		return this.proteins;
	}

	public void setProteins(Collection<Protein> proteins) {
		this.proteins = proteins;
	}

	public void addProtein(Protein protein) {
		this.proteins.add(protein);
	}

	/**
	 * Returns the name, so a project without a name prints as null.
	 */
	public String toString() {
		return this.name;
	}
}
