/*
 * Builds the id-to-Enzyme registry from two Eclipse extension points on first use and caches it
 * for the rest of the run. The first pass gathers digestor factories from the digestor extension
 * point, grouped by their "enzyme" attribute. The second pass creates one Enzyme per entry of the
 * enzyme extension point and attaches the factories whose group key equals that enzyme's name.
 * Loading is lazy and thread-safe: readers check a volatile field, and only one thread fills it.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public final class EnzymeManager 
{
	/**
	 * Returns null for an unknown id.
	 */
	public static Enzyme getEnzyme(String id)
	{
		return getEnzymes().get(id);
	}
	
	/**
	 * Double-checked lazy load: the unsynchronized null test keeps later calls cheap, and
	 * loadEnzymes repeats the test under its lock.
	 */
	public static Map<String, Enzyme> getEnzymes()
	{
		if(enzymes == null)
		{
			loadEnzymes();
		}
		
		return enzymes;
	}
	
	private static synchronized void loadEnzymes()
	{
		// A second thread that waited on the lock finds the map already published and returns, so
		// extensions are never read twice.
		if(enzymes != null)
		{
			return;
		}

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint digestorEp = reg.getExtensionPoint("org.jalberex.aebersoldlab.tiqam.enzymaticDigestor");

		// we will insert the digestor factories into a map keyed on the enzyme name and
		// later pull them back out when wiring up the enzymes
		Map<String, List<IEnzymaticDigestorFactory<?>>> digestors = new HashMap<String, List<IEnzymaticDigestorFactory<?>>>();
		for(IExtension ext : digestorEp.getExtensions())
		{
			for(IConfigurationElement elt : ext.getConfigurationElements())
			{
				// create the digestor factory
				String enzyme = elt.getAttribute("enzyme");
				IEnzymaticDigestorFactory<?> factory = createDigestorFactory(enzyme, elt);

				// check for another digestor factory associated with same enzyme
				List<IEnzymaticDigestorFactory<?>> factories = digestors.get(enzyme);
				if(factories == null)
				{
					factories = new ArrayList<IEnzymaticDigestorFactory<?>>();
					digestors.put(enzyme, factories);
				}
				
				factories.add(factory);
			}
		}
		
		IExtensionPoint enzymeEp = reg.getExtensionPoint("org.jalberex.aebersoldlab.tiqam.enzyme");
		// Fills a local map and assigns the field only at the end, so readers of the volatile
		// field never see a partly built registry.
		Map<String, Enzyme> enzymes = new HashMap<String,Enzyme>();
		for(IExtension ext: enzymeEp.getExtensions())
		{
			for(IConfigurationElement elt : ext.getConfigurationElements())
			{
				String id = elt.getAttribute("id");
				String name = elt.getAttribute("name");
				String description = elt.getAttribute("description");
				
				// The enzyme element's own class or factoryClass child provides the default
				// factory.
				IEnzymaticDigestorFactory<?> defaultFactory = createDigestorFactory(name, elt);
				// Extra factories are looked up by the enzyme's name, not its id; a null result
				// makes Enzyme fall back to a list holding only the default.
				Enzyme enzyme = new Enzyme(id, name, description, defaultFactory, digestors.get(name));
				enzymes.put(id, enzyme);
			}
		}
		
		EnzymeManager.enzymes = enzymes;
	}
	
	
	/**
	 * A "class" child gives a SimpleEnzymaticDigestorFactory named by its name attribute, or
	 * "Default <enzyme> Digestor" when that attribute is absent. Otherwise the first
	 * "factoryClass" child is instantiated through the extension registry. If neither child
	 * exists, indexing the empty array throws, and that failure, like any other such as
	 * ClassNotFoundException, comes out wrapped in a RuntimeException.
	 */
	private static IEnzymaticDigestorFactory createDigestorFactory(String enzyme, IConfigurationElement elt)
	{
		try
		{
			if(elt.getChildren("class").length > 0)
			{
				IConfigurationElement classElt = elt.getChildren("class")[0];
				String name = classElt.getAttribute("name");
				if(name == null)
				{
					name = MessageFormat.format("Default {0} Digestor", enzyme);
				}
				Class<? extends IEnzymaticDigestor> clazz = (Class<? extends IEnzymaticDigestor>) 
					Class.forName(classElt.getAttribute("class"));
				return new SimpleEnzymaticDigestorFactory(name, clazz);
			}
			else
			{
				IConfigurationElement factoryElt = elt.getChildren("factoryClass")[0];
				return (IEnzymaticDigestorFactory<?>) factoryElt.createExecutableExtension("class");
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	
	private EnzymeManager()
	{
	}


	/**
	 * Null until the first load finishes. It is volatile so the map built under the lock is fully
	 * visible to threads that read it without locking.
	 */
	private static volatile Map<String, Enzyme> enzymes;
}
