/*
 * Parses an XML options response with a StAX pull loop, turning each param or query element into
 * either a pipe-joined string or a TargetOption. In both methods a start element builds the
 * current item from its attributes, and the matching end element appends that item to the list. An
 * error element stops reading: the string parser then returns what it had, while the option parser
 * throws. External entities are disabled on each factory before a reader is created.
 */
package org.jalberex.aebersoldlab.mrm.webService.receiver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.jalberex.aebersoldlab.mrm.webService.request.util.TargetOption;

public class ResponseToOptionsHandler {
	
	public ResponseToOptionsHandler() {
		
	}
	
	public static List<String> getOptions(InputStream is) {
		List<String> list = new ArrayList<String>();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// With external entities off, entity references declared in the response are not resolved
		// from outside the document.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(is);	
	    // The new reader is positioned at START_DOCUMENT, so the loop handles the current event
	    // first and advances with next() only at the bottom.
	    int event = r.getEventType();
	    boolean hasError = false;
	    String errorMessage = null;

	    // Holds the entry being built; it is shared between an element's start event and its
	    // matching end event.
	    StringBuffer sb = null;
	    while (true) {
	    	switch (event) {
					case XMLStreamConstants.START_DOCUMENT:
		    		break;
					case XMLStreamConstants.START_ELEMENT:
		    		// The first attribute is taken as the message, whatever its name.
		    		if (r.getName().toString().equals("error")) {
		    			hasError = true;
		    			errorMessage = r.getAttributeValue(0);
		    			System.out.println("[ERROR] : " + errorMessage);
		    		} else if (r.getName().toString().equals("param")) {
		    			// Example: <param name="a" mandatory="yes"/> becomes
		    			// param|name="a"|mandatory="yes"; an attribute without a value adds only
		    			// its name.
		    			sb = new StringBuffer("param");
		            for (int i = 0, n = r.getAttributeCount(); i < n; ++i) {
		    					if (r.getAttributeName(i) != null) {
		    						sb.append("|").append(r.getAttributeName(i));
		    						if (r.getAttributeValue(i) != null) {
		    							sb.append("=").append('"').append(r.getAttributeValue(i)).append('"');
		    						}
		    					}
		            }
		    		} else if (r.getName().toString().equals("query")) {
		    			// Unlike param, query values are appended without quotes, e.g. <query
		    			// name="x"/> becomes query|name=x.
		    			sb = new StringBuffer("query");
		            for (int i = 0, n = r.getAttributeCount(); i < n; ++i) {
		    					if (r.getAttributeName(i) != null) {
		    						sb.append("|").append(r.getAttributeName(i));
		    						if (r.getAttributeValue(i) != null) {
		    							sb.append("=").append(r.getAttributeValue(i));
		    						}
		    					}
		            }
		    		}
		    		break;

					case XMLStreamConstants.END_ELEMENT:
		    		String tag = r.getName().toString();
		    		if (tag.equals("param") || tag.equals("query")) {
		    			// Adding on the end tag yields one entry per element, built from the
		    			// attributes read at its start tag.
		    			list.add(sb.toString());
		    		}
		    		break;

				  default:
				    break;
	    	}
	    	// Reading stops at the end of input, or right after an error element so nothing past
	    	// it is parsed.
	    	if (r.hasNext() && !hasError) {	    			    		
	    		event = r.next();	    		
	    	} else {
	    		break;
	    	}
	    }
    } catch (XMLStreamException e) {
			// A parse error is printed, and the entries built so far are still returned.
			e.printStackTrace();
		} finally {
    	try {
    		if (r != null) {
				r.close();
    		}
			} catch (XMLStreamException e) {
				e.printStackTrace();
			}
    }
    // Empty when the document held no param or query elements.
    return list;
	}

	/**
	 * Builds TargetOption objects instead of strings. An error element or malformed XML raises
	 * IllegalStateException rather than returning a partial list.
	 */
	public static List<TargetOption> getTargetOptions(InputStream is)
	{
    List<TargetOption> list = new ArrayList<TargetOption>();
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(is);	
	    int event = r.getEventType();
	    boolean hasError = false;
	    String errorMessage = null;
	    
	    TargetOption option = null;
	    while (true) {
	    	switch (event) {
	    		case XMLStreamConstants.START_DOCUMENT:
	    			break;
	    			
	    		case XMLStreamConstants.START_ELEMENT:
	    			if (r.getName().toString().equals("error")) {
	    				hasError = true;
	    				errorMessage = r.getAttributeValue(0);
	    				System.out.println("[ERROR] : " + errorMessage);
	    				// The finally block below still closes the stream reader before this
	    				// exception reaches the caller.
	    				throw new IllegalStateException("Options response contains an error: " + errorMessage);
	    			} else if (r.getName().toString().equals("param") || r.getName().toString().equals("query")) {
	    				option = new TargetOption();
	    				if (r.getName().toString().equals("param")) {
	    					option.setType("param");
	    				} else {
	    					option.setType("query");
	    				}
		            // Attribute names are matched exactly, and any name not listed is ignored.
		            for (int i = 0, n = r.getAttributeCount(); i < n; ++i) {
		            	String attrName = r.getAttributeName(i).toString();
		            	if (attrName != null){
		            		if (attrName.equals("name")) {
		            			option.setName(r.getAttributeValue(i));
		            		} else if (attrName.equals("mandatory")) {
		            			// Any value other than "yes", such as "no", sets false.
		            			if (r.getAttributeValue(i).equals("yes")) {
		            				option.setMandatory(new Boolean(true));
		            			} else {
		            				option.setMandatory(new Boolean(false));
		            			}
		            		} else if (attrName.equals("required")) {
		            			if (r.getAttributeValue(i).equals("yes")) {
		            				option.setRequired(new Boolean(true));
		            			} else {
		            				option.setRequired(new Boolean(false));
		            			}
		            		} else if (attrName.equals("description")) {
		            			option.setDescription(r.getAttributeValue(i));
		            		} else if (attrName.equals("default")) {
		            			// Only "yes" sets the default selection; any other value leaves it
		            			// unchanged.
		            			if (r.getAttributeValue(i).equals("yes")) {
		            				option.setDefaultSelection(true);
		            			}
		            		} else if (attrName.equals("status")) {
		            			option.setStatus(r.getAttributeValue(i));
		            		} else if (attrName.equals("possibleValues")) {
		            			// Example: "a,b,c" adds three values in order. Nothing is trimmed,
		            			// so "a, b" adds "a" and " b".
		            			String[] vals = r.getAttributeValue(i).split(",");
		            			for (int j = 0; j < vals.length; j ++) { 
		            				option.addPossibleValue(vals[j]);  
		            			}
		            		}
		            	}
		            }
	    			}
	    			break;

	    		case XMLStreamConstants.END_ELEMENT:
	    			String tag = r.getName().toString();
	    			if (tag.equals("param") || tag.equals("query")) {
	    				// The option created at the matching start tag is added here.
	    				list.add(option);
	    			}
	    			break;

	    		default:
	    			break;
	    	}
	    	if (r.hasNext() && !hasError) {	    			    		
	    		event = r.next();	    		
	    	} else {
	    		break;
	    	}
	    }
    } catch (XMLStreamException e) {
			// Wraps parser errors in an unchecked exception that keeps the original as its cause.
			throw new IllegalStateException("Malformed options response", e);
		} finally {
    	try {
    		if (r != null) {
				r.close();
    		}
			} catch (XMLStreamException e) {
				// A failure to close is only printed, so it does not replace the result or an
				// exception already thrown.
				e.printStackTrace();
			}
    }
    return list;
	}

}
