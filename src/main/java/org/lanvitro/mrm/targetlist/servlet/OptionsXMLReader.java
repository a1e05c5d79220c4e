package org.lanvitro.mrm.targetlist.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Reads options.xml file and makes available sets for param and query strings.
 *
 */
public class OptionsXMLReader {

    private Set<String> paramSet = new HashSet<String>();
    private Set<String> querySet = new HashSet<String>();
    private Set<String> requiredParamSet = new HashSet<String>();    
    
    /**
     * Read options.xml in order to initialize private variables. 
     * 
     * @param fileName
     * @throws FileNotFoundException
     */
    public void read(String fileName) throws FileNotFoundException {
        File fl = new File(fileName);
        InputStream is = new FileInputStream(fl);
        
        try {
            read(is);
        }
        finally {
            try {
                is.close();
            }
            catch( IOException e ) {
                e.printStackTrace();
            }
        }
    }
    
    private void read(InputStream is) {
        InputSource inSrc = new InputSource(is);
        XMLReader xr =null;

        try {
            xr = XMLReaderFactory.createXMLReader();

            ContentHandler handler = 
                new OptionsXMLContentHandler(this.paramSet, this.querySet, this.requiredParamSet);
            //set the options handler as the content handler
            xr.setContentHandler(handler);
            //no error handler to be set at this time

            //begin parsing
            xr.parse(inSrc);

        }
        catch(SAXParseException e) {
            e.printStackTrace();
        }
        catch( IOException e ) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * @return the paramSet
     */
    public Set<String> getParamSet() {
        return paramSet;
    }

    /**
     * @return the querySet
     */
    public Set<String> getQuerySet() {
        return querySet;
    }

    /**
     * @return the requiredParamSet
     */
    public Set<String> getRequiredParamSet() {
        return requiredParamSet;
    }
    
    
    
}
