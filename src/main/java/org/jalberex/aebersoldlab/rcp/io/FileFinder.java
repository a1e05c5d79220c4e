package org.jalberex.aebersoldlab.rcp.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;

/**
 * Finds files a plug-in ships; a copy in the workspace (instance location) overrides the
 * bundle's own.
 */
public final class FileFinder {

    private FileFinder() {
    }

    /**
     * @param bundle The bundle that ships the file
     * @param path The path inside the bundle, and inside the workspace for a user copy
     * @param extractToWorkspace Whether to copy the bundle's file into the workspace
     * @return The file's URL, or null if it is found nowhere
     */
    public static URL findFile(Bundle bundle, String path, boolean extractToWorkspace) throws IOException {
        File userFile = workspaceFile(path);
        if (userFile != null && userFile.exists()) {
            return userFile.toURI().toURL();
        }
        URL url = FileLocator.find(bundle, new Path(path), null);
        if (url != null && extractToWorkspace && userFile != null) {
            InputStream in = url.openStream();
            try {
                FileUtils.copyInputStreamToFile(in, userFile);
            } finally {
                in.close();
            }
            return userFile.toURI().toURL();
        }
        return url;
    }

    /**
     * @param path The path inside the product's defining bundle
     * @return The file on disk (extracted if the bundle is a jar)
     */
    public static File findBundleFile(String path) throws IOException {
        Bundle bundle = Platform.getProduct().getDefiningBundle();
        URL url = FileLocator.find(bundle, new Path(path), null);
        if (url == null) {
            throw new IOException("File not found in bundle " + bundle.getSymbolicName() + ": " + path);
        }
        return new File(FileLocator.toFileURL(url).getPath());
    }

    private static File workspaceFile(String path) {
        Location location = Platform.getInstanceLocation();
        if (location == null || !location.isSet()) {
            return null;
        }
        return new File(location.getURL().getPath(), path);
    }
}
