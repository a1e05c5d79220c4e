/*
 * Describes one enzyme by id, name and description, together with the factories that can build
 * digestors for it. EnzymeManager builds instances from plugin extensions through the
 * package-private constructor. Outside code can only read the fields.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import java.util.ArrayList;
import java.util.List;

public class Enzyme 
{
	private final String id;
	private final String name;
	private final String description;

	private final IEnzymaticDigestorFactory<?> defaultDigestorFactory;
	private final List<IEnzymaticDigestorFactory<?>> digestorFactories;
	
	/**
	 * Package-private, so EnzymeManager decides which factories an enzyme gets.
	 */
	Enzyme(String id, String name, String description, IEnzymaticDigestorFactory<?> defaultDigestorFactory, List<IEnzymaticDigestorFactory<?>> digestorFactories)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.defaultDigestorFactory = defaultDigestorFactory;
		
		// With no separate digestor factories, the list holds only the default one, so
		// getDigestorFactories never returns null. A list that is passed in is kept as the same
		// object and is not copied.
		if(digestorFactories == null)
		{
			this.digestorFactories = new ArrayList<IEnzymaticDigestorFactory<?>>(1);
			this.digestorFactories.add(defaultDigestorFactory);
		}
		else
		{
			this.digestorFactories = digestorFactories;
		}
	}
	
	
	public String getId() 
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription() 
	{
		return description;
	}

	public IEnzymaticDigestorFactory<?> getDefaultDigestorFactory()
    {
    	return defaultDigestorFactory;
    }
	
	public List<IEnzymaticDigestorFactory<?>> getDigestorFactories()
    {
    	return digestorFactories;
    }
}
