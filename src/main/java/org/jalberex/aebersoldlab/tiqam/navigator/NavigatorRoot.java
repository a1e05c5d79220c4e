package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.core.runtime.PlatformObject;

/**
 * The (hidden) root element of the older navigator view; content extensions bound to the view
 * provide its children.
 */
public class NavigatorRoot extends PlatformObject {
}
