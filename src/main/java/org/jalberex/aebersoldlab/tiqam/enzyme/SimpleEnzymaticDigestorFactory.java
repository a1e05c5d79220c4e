/*
 * Pairs a display name with a digestor class and leaves building instances of that class to
 * SimpleFactory. EnzymeManager creates these for extension entries that have a class child.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import org.jalberex.aebersoldlab.core.patterns.factory.SimpleFactory;

public class SimpleEnzymaticDigestorFactory<T extends IEnzymaticDigestor> 
	extends SimpleFactory<T>
	implements IEnzymaticDigestorFactory<T>
{
	public SimpleEnzymaticDigestorFactory(String name, Class<T> type)
	{
		super(type);
		this.name = name;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	
	private final String name;
}
