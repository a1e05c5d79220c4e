/*
 * Resolves external entities referenced from XML by looking the systemId up in a bundle. Each
 * configured directory is tried in order, a stream on the first URL found is returned, and null is returned
 * when no directory holds the file.
 */
package org.jalberex.aebersoldlab.rcp.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;
import org.osgi.framework.Bundle;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;

/**
 * This class enables XML files in a bundle to resolve DTDs and other XML files which are located
 * inside the same bundle.  It can be used by creating an XMLInputFactory and setting the resolver
 * before parsing begins.
 * @see javax.xml.stream.XMLInputFactory#setXMLResolver(javax.xml.stream.XMLResolver)
 */
public class BundleXMLResolver implements XMLResolver {
	private static final Logger log = Logger.getLogger(BundleXMLResolver.class);
	private final Bundle bundle;
	private final String[] bundleLocations;

	/**
	 * Creates a new XMLResolver for the given bundle.
	 * @param bundle the bundle to resolve to.
	 */
	public BundleXMLResolver(Bundle bundle) {
		// An empty location makes the systemId be looked up at the bundle root, since blank
		// entries get no directory prefix.
		this(bundle, "");
	}

	/**
	 * Creates a new XMLResolver for the given bundle and directories within that bundle.
	 * @param bundle the bundle to resolve to.
	 * @param bundleLocations the directories within the bundle in which the resolver should search.
	 */
	public BundleXMLResolver(Bundle bundle, String... bundleLocations) {
		this.bundle = bundle;
		// The varargs array is kept as passed; a call with no locations gives an empty array, so
		// nothing will resolve.
		this.bundleLocations = bundleLocations;
	}

	@Override
	public Object resolveEntity(String publicId, String systemId, String baseURI, String namespace) throws XMLStreamException {
		InputStream in = null;
		// A null systemId skips the search, and the method returns null.
		if (systemId != null) {
			for (String loc : bundleLocations) {
				StringBuilder path = new StringBuilder();
				try {
					// Null or blank locations add no prefix; for example, loc "dtd" with systemId
					// "a.dtd" gives "dtd/a.dtd", while loc "" gives "a.dtd".
					if ((loc != null) && (loc.trim().length() > 0)) {
						path.append(loc).append('/');
					}
					path.append(systemId);
					URL url = FileFinder.findFile(bundle, path.toString(), false);
					if (url != null) {
						in = url.openStream();
						// The first location that yields a URL wins, and later ones are not tried.
						break;
					}
				} catch (IOException ex) {
					// An IOException for one location is logged, and the loop goes on to the next
					// location.
					log.error("Error resolving bundle path: " + path.toString(), ex);
				}
			}
		}
		return in;
    }
}
