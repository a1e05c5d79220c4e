/*
 * Factory for digestors of type T that also gives a display name.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import org.jalberex.aebersoldlab.core.patterns.factory.IFactory;

public interface IEnzymaticDigestorFactory<T extends IEnzymaticDigestor> extends IFactory<T> 
{
	public String getName();
	

}
