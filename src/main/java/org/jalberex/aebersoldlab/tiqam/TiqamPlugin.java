/*
 * Plug-in class that stores its single instance in a static field on start and clears it on stop.
 * While starting, it registers four icons in its image registry under short keys, so callers fetch
 * them with getImage and one of the IMG constants.
 */
package org.jalberex.aebersoldlab.tiqam;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class TiqamPlugin extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "org.jalberex.aebersoldlab.tiqam";

    // Icon ids
    public static final String IMG_ORGANISM = "organism";
    public static final String IMG_PROJECT = "project";
    public static final String IMG_SAMPLE = "sample";
    public static final String IMG_EXPERIMENT = "experiment";

    /**
     * Every key listed here is loaded on start from icons/<key>.gif in this bundle; for example,
     * IMG_SAMPLE maps to icons/sample.gif.
     */
    private static final String[] IMAGES = {
    	IMG_ORGANISM, IMG_PROJECT, IMG_SAMPLE, IMG_EXPERIMENT
    };
    
    // The shared instance
    private static TiqamPlugin plugin;
    
    /**
     * Returns the shared instance
     *
     * @return The shared instance
     */
    public static TiqamPlugin getDefault() {
      return plugin;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
    	super.start(context);
    	// The instance is published only after super.start returns, so getDefault is null until
    	// start runs.
    	plugin = this;
    	for (String img : IMAGES) {
    		String path = "icons/" + img + ".gif";
    		// The registry stores descriptors, so each image is created when it is first fetched
    		// through getImage.
    		getImageRegistry().put(img, getImageDescriptor(path));
    	}
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // The reference is cleared before super.stop, so getDefault is already null while the base
        // class shuts down.
        plugin = null;
        super.stop(context);
    }
    

    /**
     * Returns an image descriptor for the image file at the given
     * plug-in relative path
     *
     * @param path the path
     * @return the image descriptor
     */
    public ImageDescriptor getImageDescriptor(String path) {
        // The path is taken relative to the bundle whose id is PLUGIN_ID.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Get an image from the plugin
     * @param key the image registry key
     * @return the image, or null if none is registered under the key
     */
    public Image getImage(String key)
    {
        // Returns null for any key not listed in IMAGES, since only those keys are registered
        // here.
        return getImageRegistry().get(key);
    }
}
