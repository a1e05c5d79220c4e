package org.jalberex.aebersoldlab.tiqam.sequence;

import java.util.Arrays;
import java.util.List;

/**
 * A registered sequence database with its name, aliases and description, built by
 * SequenceDatabaseManager inside this package and ordered by name.
 */
public class SequenceDatabase implements Comparable<SequenceDatabase>
{
	private String name;
	private List<String> aliases;
	private String description;
	
	SequenceDatabase(String name, String[] aliases, String description)
	{
		this.name = name;
		this.aliases = Arrays.asList(aliases);
		this.description = description;
	}
	
	public String getName()
	{
		return name;
	}
	
	public List<String> getAliases()
	{
		return aliases;
	}
	
	public String getDescription()
	{
		return description;
	}

	/**
	 * The name, as tables and combos show a database.
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	public int compareTo(SequenceDatabase db)
	{
		// A null argument sorts before this database; the name must not be null or compareTo
		// throws.
		return db == null ? 1 : this.getName().compareTo(db.getName());
	}
}
