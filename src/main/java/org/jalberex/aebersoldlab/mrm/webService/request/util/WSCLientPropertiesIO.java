/*
 * Reads and rewrites the properties file found in the bundle at data/wsclient.properties, which
 * holds the service url, the id wsid and the sign-up page wsid.app.url. readProperties fills the
 * fields in that order and stops with an IOException at the first missing key, so a file that
 * lacks only wsid still leaves url and wsid.app.url set. getWsidAppURL and writeWsid rely on that
 * partial state to work before an id exists, while getUrlAddress and getWsid let the exception
 * through.
 */
package org.jalberex.aebersoldlab.mrm.webService.request.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.jalberex.aebersoldlab.rcp.io.FileFinder;

public class WSCLientPropertiesIO {

    private String urlAddress = null;
    private String wsid = null;
    private String wsidAppURL = null;
    
    /**
     * Each getter and writeWsid calls readProperties while this is false.
     */
    boolean fileHasBeenRead = false;

    
    /**
     * The running platform's line separator, appended to error messages.
     */
    private static String sep = System.getProperty("line.separator");

    private File getPropertiesFileName() throws IOException {
        return (FileFinder.findBundleFile("data/wsclient.properties"));
    }

    /**
     * Returns the loaded Properties. Fields set before an exception keep their values, and the
     * callers' catch blocks depend on that.
     */
    private Properties readProperties() 
                    throws FileNotFoundException, IOException {
        InputStream is = null;
        Properties props = null;

        try {
            File propertiesFileName = getPropertiesFileName();
            is = new FileInputStream(propertiesFileName);
            if (is == null) {
                throw new FileNotFoundException(
                            "[ERROR] Could not find resource file " +
                            propertiesFileName +
                            sep);
            }
        
            props = new Properties();
            props.load(is);
        
            if (!props.containsKey("url")) {
                throw new IOException(
                            "[ERROR] Could not find url property in " +
                            propertiesFileName + sep +
                            "May be missing wsclient.properties file..." +
                            sep);
            }
        
            this.urlAddress = props.getProperty("url");
        
            if (!props.containsKey("wsid.app.url")) {
                throw new IOException(
                            "[ERROR] Could not find wsid.app.url property in " +
                            propertiesFileName +
                            ". Please visit " + 
                            props.getProperty("wsid.app.url")+
                            sep);
            }
            
            this.wsidAppURL = props.getProperty("wsid.app.url");
        
            if (!props.containsKey("wsid")) {
                throw new IOException(
                            "[WARNING] Could not find wsid property in " + 
                            "wsclient.properties." + sep +
                            "Please visit " + wsidAppURL + sep +
                            "and follow the directions on " +
                            "the page that is opening now." + sep);
            }
            
            this.wsid = props.getProperty("wsid");
            
        } finally {
            
            // Closes the file stream whether loading succeeded or a key check threw.
            if (is != null) is.close();
            
        }
        
        return props;

    }

    public String getUrlAddress() throws FileNotFoundException, IOException {
        if (! fileHasBeenRead) {
            readProperties();
        }
        return urlAddress;
    }
    public String getWsidAppURL() throws FileNotFoundException, IOException {
        if (! fileHasBeenRead) {
            try {
                readProperties();
            } catch (IOException e) {
                // a first-time file has no wsid yet: the sign-up page is what it needs
                if (wsidAppURL == null) throw e;
            }
        }
        return wsidAppURL;
    }
    public String getWsid() throws FileNotFoundException, IOException {
        if (! fileHasBeenRead) {
            readProperties();
        }
        return wsid;
    }
    
    /**
     * Saves id as wsid and rewrites the whole file as exactly three lines, wsid, url and
     * wsid.app.url, using the values just read; any other keys in the file are dropped. Example:
     * on a fresh instance, a file with url and wsid.app.url but no wsid makes readProperties throw
     * after both are set. The catch carries on, and the file is rewritten with the new id. If url
     * or wsid.app.url is missing, wsidAppURL stays null and the exception is rethrown before
     * anything is written.
     */
    public void writeWsid(String id) 
        throws FileNotFoundException, IOException {
        if (! fileHasBeenRead) {
            try {
                readProperties();
            } catch (IOException e) {
                // a first-time file has no wsid yet: the one being saved
                if (wsidAppURL == null) throw e;
            }
        }
        
        this.wsid = id;
        
        File propertiesFileName = getPropertiesFileName();
        // PrintWriter(File) creates or truncates the file before anything is written.
        PrintWriter out = new PrintWriter(propertiesFileName);
        
        out.println("wsid=" + wsid);
        out.println("url=" + this.urlAddress);
        out.println("wsid.app.url=" + this.wsidAppURL);
        
        out.flush();
        // A write failure is only reported on standard error; the method still returns normally.
        if (out.checkError()) {
            System.err.println("There was an error while writing to stream." +
                    sep);
        }
        out.close();
    }
    

 
}
