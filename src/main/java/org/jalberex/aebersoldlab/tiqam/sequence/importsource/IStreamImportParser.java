/*
 * Turns every stream an import model supplies into protein descriptors; any failure while reading
 * or parsing surfaces as an exception.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import java.util.Collection;

import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;

public interface IStreamImportParser {
	
	Collection<ProteinDescriptor> parse(IStreamImportModel model) throws Exception;

}
