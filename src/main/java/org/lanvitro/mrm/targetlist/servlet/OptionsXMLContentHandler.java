package org.lanvitro.mrm.targetlist.servlet;

import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills sets for query strings and param strings in options.xml.
 * 
 */
public class OptionsXMLContentHandler extends DefaultHandler {

    //sets of param and query strings
    Set<String> optionsParamSet = null;
    Set<String> optionsQuerySet = null;
    Set<String> optionsRequiredParamSet = null;  //required parameters set
    

    /**
     * Constructor allows setting the string sets of options.xml
     * 
     * @param paramSet
     * @param querySet
     * @param requiredParamSet
     */
    public OptionsXMLContentHandler(Set<String> paramSet, 
                                      Set<String> querySet, 
                                      Set<String> requiredParamSet )
    {
        optionsParamSet = paramSet;
        optionsQuerySet = querySet;
        optionsRequiredParamSet = requiredParamSet;
    }    
    
      
    @Override
    public void startElement(String namespaceURI, 
            String localName, 
            String qualifiedName, 
            Attributes attrs) throws SAXException
    {
        if( localName.equalsIgnoreCase("param") ) {
            //if status is available add to param set, else ignore
            if(attrs.getValue("status").equals("available")) { 
        	   	optionsParamSet.add( attrs.getValue("name") );
        	}
            //if param is required add it to the set
        	if( (attrs.getValue("required") != null) && ( attrs.getValue("required").equals("yes") ) ) {
        	    optionsRequiredParamSet.add(attrs.getValue("name"));
        	}
        } else if ( localName.equalsIgnoreCase("query") ) {
            //if status is available add to query set, else ignore
            if(attrs.getValue("status").equals("available")) { 
                optionsQuerySet.add( attrs.getValue("name") );
            }            
        }
        

    }
    
}
