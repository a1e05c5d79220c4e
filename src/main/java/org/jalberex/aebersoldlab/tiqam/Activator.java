/*
 * Plug-in lifecycle class that keeps a static reference to its single instance. On start it points
 * log4j at a log4j.xml taken from the platform configuration area, or else from this bundle, and
 * installs the preferences-based session manager factory for HibernateUtil. The static helpers
 * reach the bundle through that shared instance, so they work only between construction and stop.
 */
package org.jalberex.aebersoldlab.tiqam;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;
import org.jalberex.aebersoldlab.tiqam.db.PreferencesSessionManagerFactory;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "mrm";
    /**
     * Holds the same value as PLUGIN_ID.
     */
    public final static String ID = "mrm";

    // The shared instance
    private static Activator plugin;
    
    /**
     * Returns the shared instance
     *
     * @return The shared instance
     */
    public static Activator getDefault() {
      return plugin;
    }

    /**
     * The constructor
     */
	public Activator() {
        // The instance is published from the constructor rather than from start, so getDefault
        // returns it even before start has run.
        plugin = this;
    }
	
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
     */
    @Override
    protected void initializeImageRegistry( ImageRegistry reg ) 
    {
    }
    
    /**
     * Get an image from the plugin
     * @param key the image registry key
     * @return the image, or null if none is registered under the key
     */
    public Image getImage(String key) 
    {
        // initializeImageRegistry registers nothing, so this returns null for any key unless
        // entries are added elsewhere.
        return getImageRegistry().get(key);
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The base class starts first; logging is then configured before the database factory is
		// installed.
		super.start(context);
        configureLogging();
        configureDb();
	}

	 /**
     * Configures logging for this system. First looks for a log4j.xml file in the platform
     * configuration location. If it is not found there, looks for the file in this bundle.
     * If the configuration file is not found, logging is not configured.
	 * @throws IOException 
     */
    private void configureLogging() throws IOException {
    	String loggingConfigUrl = null;
        URL configDir = Platform.getConfigurationLocation().getURL();
        if(configDir != null) {
            File path = new File(configDir.getPath(), "log4j.xml");
            if(path.exists()) {
                // A file found in the configuration area takes precedence over the bundle copy;
                // its URL is built from the file's URI.
                loggingConfigUrl = path.toURI().toURL().toExternalForm();
            }
        }
        if(loggingConfigUrl == null) {
            URL url = FileLocator.find(getBundle(), new Path("/log4j.xml"), null);
            if(url != null) {
                // FileLocator.resolve turns the bundle-internal URL into one that can be read
                // outside the bundle, such as a file or jar URL.
                loggingConfigUrl = FileLocator.resolve(url).toExternalForm();	
            }
        }
        if(loggingConfigUrl != null) {
            // Only the system property is set here; log4j reads it when it first initializes, so
            // the setting has no effect if logging was already set up. When neither file is found,
            // the property is left unchanged.
            System.setProperty("log4j.configuration",loggingConfigUrl);
        }
    }
    
    private void configureDb() {
    	HibernateUtil.setSessionManagerFactory(PreferencesSessionManagerFactory.INSTANCE);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Once this reference is cleared, getDefault returns null, and the static helpers below
		// then throw a NullPointerException.
		plugin = null;
	}

	public static URL findFile(String path, boolean extractToWorkspace) throws IOException {
		// The extractToWorkspace flag is passed through to FileFinder together with this plug-in's
		// bundle.
		return FileFinder.findFile(getDefault().getBundle(), path, extractToWorkspace);
	}

	public static void errorDialog(String title, String message, Throwable error) {
		// This must run on the UI thread, because Display.getCurrent returns null on any other
		// thread.
		Shell shell = Display.getCurrent().getActiveShell();
		errorDialog(shell, title, message, error);
	}

	public static void errorDialog(Shell shell, String title, String message, Throwable error) {
		// With a null shell, nothing is shown.
		if (shell != null) {
			Dialogs.error(shell, title, message, error, getDefault().getBundle());
		}
	}
}
