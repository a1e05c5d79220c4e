/*
 * Common navigator view whose root input is a new NavigatorRoot created each time the input is
 * requested.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.navigator.CommonNavigator;

public class NavigatorView extends CommonNavigator {

    public static final String ID = "mrm.navigatorView";

    @Override
    protected IAdaptable getInitialInput() {
        return new NavigatorRoot();
    }
}
