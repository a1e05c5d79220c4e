/*
 * Builds on first use a registry of sequence databases read from an Eclipse extension point. One
 * map is keyed by normalized canonical names and serves the listing methods. A second map is keyed
 * by normalized names and aliases and serves getDatabase. As a result, any spelling that differs
 * only in case, surrounding spaces, hyphens or underscores finds the same database.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Interface to the sequence database registry. 
 */
public final class SequenceDatabaseManager
{
	private static Map<String,SequenceDatabase> databases;
	private static Map<String,SequenceDatabase> databaseAliases;
	private static volatile boolean loaded = false;
	
	public static Collection<String> getDatabaseNames()
	{
		return getDatabaseMap().keySet();
	}
	
	public static Collection<SequenceDatabase> getDatabases()
	{
		return getDatabaseMap().values();
	}
	
	public static SequenceDatabase getDatabase(String name)
	{
		return getAliasMap().get(normalize(name));
	}
	
	private static Map<String,SequenceDatabase> getDatabaseMap()
	{
		// The unsynchronized check is a fast path; loadDatabases is synchronized and checks the
		// flag again itself.
		if(!loaded) loadDatabases();
		return databases;
	}
	
	private static Map<String,SequenceDatabase> getAliasMap()
	{
		if(!loaded) loadDatabases();
		return databaseAliases;
	}
	
	private synchronized static void loadDatabases()
	{
		// A thread that waited for the lock while another finished loading returns here without
		// rebuilding the maps.
		if(loaded) return;
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint databaseExtPt = registry.getExtensionPoint("org.jalberex.aebersoldlab.tiqam.sequence.importsource.database");
		IExtension[] databaseExtensions = databaseExtPt.getExtensions();
		databases = new HashMap<String,SequenceDatabase>();
		databaseAliases = new HashMap<String,SequenceDatabase>();
		
		for(IExtension ext : databaseExtensions)
		{
			for(IConfigurationElement elt : ext.getConfigurationElements())
			{
				String name = elt.getAttribute("name");
				String description = elt.getAttribute("description");
				
				IConfigurationElement[] aliasElts = elt.getChildren("alias");
				String[] aliases = new String[aliasElts.length];
				for(int i = 0; i < aliasElts.length; i++)
				{
					aliases[i] = aliasElts[i].getAttribute("name");
				}
				
				SequenceDatabase db = new SequenceDatabase(name, aliases, description);
				// A later entry with the same normalized name replaces an earlier one, and an
				// alias equal to another database's name overwrites that name in the alias map, so
				// the outcome depends on registry order.
				databases.put(normalize(name), db);
				
				// The canonical name is added to the alias map too, so getDatabase accepts it as
				// well as any alias.
				databaseAliases.put(normalize(name), db);
				for(String alias : aliases)
				{
					databaseAliases.put(normalize(alias), db);
				}
			}
		}
		
		// The flag is set only after both maps are filled, so the fast path never hands out a
		// half-built map.
		loaded = true;
	}
	
	private static String normalize(String s)
	{
		// For example, " My_DB-1 " becomes "mydb1". A null input throws a NullPointerException,
		// and lower-casing follows the default locale.
		return s.trim().toLowerCase().replaceAll("[-_]", "");
	}

	private SequenceDatabaseManager() { }
}
