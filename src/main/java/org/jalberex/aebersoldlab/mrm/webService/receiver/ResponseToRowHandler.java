/*
 * Converts XML transition responses into TransitionTableRow lists using StAX. The InputStream and
 * Reader entry points each create a stream reader and delegate to the XMLStreamReader parser. That
 * parser emits one row per transition element and copies the protein and peptide values seen
 * before it onto the row. getTransitionTableRowListWOTrans instead emits one row per peptide,
 * storing its m_z and z as Q1 and Z1; hasTransitions is a quick scan that lets ResponseHandler
 * choose between the two. An error element in a response is thrown as an Exception carrying its
 * first attribute.
 */
package org.jalberex.aebersoldlab.mrm.webService.receiver;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;

public class ResponseToRowHandler
{
	public ResponseToRowHandler() {   
	}
	
	/**
	 * Stream entry point: a parse error is printed and an empty list returned, whereas the Reader
	 * version rethrows it.
	 */
	public static List<TransitionTableRow> getTransitionTableRowList(InputStream is) throws Exception
	{
		List<TransitionTableRow> tTRList = new ArrayList<TransitionTableRow>();
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(is);
	    // The list is assigned only when parsing completes, so a failure partway leaves the empty
	    // list created above.
	    tTRList = getTransitionTableRowList(r);
    } catch (XMLStreamException e) {
			e.printStackTrace();
		} finally {
    	if (r != null) {
    		r.close();
    	}
    }
    return tTRList;		
	}
	
	/**
	 * Reader entry point used by ResponseHandler. An XMLStreamException reaches the caller after
	 * the stream reader has been closed.
	 */
	public static List<TransitionTableRow> getTransitionTableRowList(Reader reader) throws Exception
	{
		List<TransitionTableRow> tTRList = new ArrayList<TransitionTableRow>();
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(reader);
	    tTRList = getTransitionTableRowList(r);
    } catch (XMLStreamException e) {
			throw e;
		} finally {
    	try {
    		if (r != null) {
				r.close();
    		}
			} catch (XMLStreamException e) {
				// A failure while closing is only printed, so the parsed list is still returned.
				e.printStackTrace();
			}
    }
    return tTRList;		
	}
	
	
	/**
	 * Walks events from the reader's current position to the end; the caller creates and closes
	 * the reader. Each transition takes the protein and peptide values seen most recently before
	 * it in document order.
	 */
	public static List<TransitionTableRow> getTransitionTableRowList(XMLStreamReader r) throws Exception
	{
    List<TransitionTableRow> tTRList = new ArrayList<TransitionTableRow>();
    try {
	    int event = r.getEventType();
	    boolean hasError = false;
	    String errorMessage = null;
	    
	    TransitionTableRow row = null;
	    
	    // These hold the last protein and peptide attributes read and are not cleared between
	    // peptides, so a peptide lacking an attribute keeps the previous peptide's value.
	    String proteinName = null;
	    String peptideSequence = null;
	    Float bestProb = null;
	    Integer nObs = null;
	    Integer nGenLoc = null;
	    String modifiedPeptideSequence = null;
	    Float pepMz = null;
	    Integer pepCharge = null;
	    String spectrumURL = null;
	    while (true) {
	    	switch (event) {
					case XMLStreamConstants.START_DOCUMENT:
						break;
	        
					case XMLStreamConstants.START_ELEMENT:
						// Throwing here ends parsing at once and passes the server's message text
						// to the caller.
						if (r.getName().toString().equals("error")) {
		        			hasError = true;
		        			errorMessage = r.getAttributeValue(0);
		        			throw new Exception( " [ERROR] : " + errorMessage );
		        		} else if (r.getName().toString().equals("protein")) {
		        				int i = 0, n = r.getAttributeCount();
		        				for (; i < n; ++i) {
		        					if (r.getAttributeName(i).toString().equals("name")) {
		        						// If the name attribute appears more than once, the last
		        						// one wins.
		        						proteinName = r.getAttributeValue(i).toString();
		        					}
		        				}
		                    break;
		        		} else if (r.getName().toString().equals("peptide")) {
		        			    String val;
		        			    int i = 0, n = r.getAttributeCount();
		        			    peptide:
		        			    for (; i < n; ++i) {
		        					String attr = r.getAttributeName(i).toString();
		        					val = r.getAttributeValue(i);
		        					if (val != null) {
		        						if( attr.equals( "sequence")) {
		        							peptideSequence = val;
		        							continue peptide;
		        						}else if( attr.equals( "best_probability")) {
		        							// The literal text "null" gives a null probability,
		        							// e.g. best_probability="null"; any other text must
		        							// parse as a float.
		        							bestProb = val.equals("null") ? null : new Float(val);
		        							continue peptide;
		        						}else if( attr.equals( "n_observations")) {
		        							// Non-numeric text throws NumberFormatException, which
		        							// leaves this method uncaught.
		        							nObs = new Integer(val);
		        							continue peptide;
		        						}else if( attr.equals( "n_genome_locations")) {
		        							nGenLoc = new Integer(val);
		        							continue peptide;
		        						}else if( attr.equals( "modified_sequence")) {
		        							modifiedPeptideSequence = val;
		        							continue peptide;
		        						}else if( attr.equals( "m_z")) {
		        							pepMz = new Float(val);
		        							continue peptide;
		        						}else if( attr.equals( "z")) {
		        							pepCharge = new Integer(val);
		        							continue peptide;
		        						}else if( attr.equalsIgnoreCase( "spectrum_url")) {
		        							spectrumURL = val;
		        							continue peptide;
		        						}
		        					}
		        			    }
		        			    break;
		                		
		                } else if (r.getName().toString().equals("transition")) {
	                   // A fresh row is created at each transition start tag and completed and
	                   // added at its end tag.
	                   row = new TransitionTableRow();
	                    String val;
	                    int i = 0, n = r.getAttributeCount();
	                    transition:	
	                    for (; i < n; ++i) {
	                        String attr = r.getAttributeName(i).toString();
	                        val = r.getAttributeValue(i);
	                        if (val != null) {
	                        	// Transition attribute names are matched ignoring case, so Q1 and
	                        	// q1 both set the row's Q1.
	                        	if (attr.equalsIgnoreCase("Q1")) {
	                        		// Example: Q1="523.77" is parsed to the float 523.77.
	                        		row.setQ1(new Float(val));
	                        		continue transition;
	                        	}
	                        	if (attr.equalsIgnoreCase("Q3")) {
	                        		row.setQ3(new Float(val));
	                        		continue transition;
	                        	}
	                        	if (attr.equalsIgnoreCase("Q1_charge")) {
	                        		// Q1_charge fills Z1 and Q3_charge fills Z3, so the charge
	                        		// fields follow the Q1 and Q3 naming.
	                        		row.setZ1(new Integer(val));
	                        		continue transition;
	                        	}
	                        	if (attr.equalsIgnoreCase("Q3_charge")) {
	                        		row.setZ3(new Integer(val));
	                        		continue transition;
	                        	}
	                        	if (attr.equalsIgnoreCase("Q3_label")) {
	                        		row.setQ3Label(val);
	                        		continue transition;
	                        	}
	                        }
	                    }	
	                    
	                    
	                }
	                break;
												
					case XMLStreamConstants.END_ELEMENT:
	                String n = r.getName().toString();
	                if (n.equals("transition") ) {
	                	// The protein name is set on every row, even when it is null because no
	                	// protein element came first.
	                	row.setProteinName(proteinName);
	                	// The peptide fields are copied only when they were seen, so otherwise the
	                	// row keeps its own initial values.
	                	if (peptideSequence != null) {
	                		row.setPeptideSequence(peptideSequence);	                			
	                	}
	                	if (bestProb != null) {
		                	row.setBestProbability(bestProb);	                			
	                	}
	                	if (nObs != null) {
		                	row.setNObservations(nObs);	                			
	                	}
	                	if (nGenLoc != null) {
		                	row.setNGenomeLocations(nGenLoc);	                			
	                	}
	                	if (modifiedPeptideSequence != null) {
		                row.setModifiedPeptideSequence(modifiedPeptideSequence);	                			
	                	}
	                	if (spectrumURL != null) {
		                	row.setSpectrumURL(spectrumURL);
	                	}
	                	// Rows are added in document order, one per closing transition tag.
	                	tTRList.add(row);
	                }		    		
	                break;
	                				
					default:
						break;
	    	}
	    	// The loop advances until input runs out; the error path leaves through the throw
	    	// above.
	    	if (r.hasNext() && !hasError) {	    			    		
	    		event = r.next();	    		
	    	} else {
	    		break;
	    	}
	    }
    } catch (XMLStreamException e) {
    	throw e;
		}
    // Empty if the response held no transition elements.
    return tTRList;
	}
	
	/**
	 * Used when the response has no transitions: each peptide element becomes its own row, filled
	 * directly from its attributes.
	 */
	public static List<TransitionTableRow> getTransitionTableRowListWOTrans(Reader reader) throws Exception
	{
    List<TransitionTableRow> tTRList = new ArrayList<TransitionTableRow>();
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(reader);	
	    int event = r.getEventType();
	    boolean hasError = false;
	    String errorMessage = null;
	    
	    TransitionTableRow row = null;
	    
	    String proteinName = null;
	    while (true) {
	    	switch (event) {
					case XMLStreamConstants.START_DOCUMENT:
						break;
	
					case XMLStreamConstants.START_ELEMENT:
						if (r.getName().toString().equals("error")) {
		        			hasError = true;
		        			errorMessage = r.getAttributeValue(0);
		        			// As in the transition parser, the first attribute of error becomes
		        			// the message and parsing stops.
		        			throw new Exception( " [ERROR] : " + errorMessage );
		        		} else if (r.getName().toString().equals("protein")) {
		        				int i = 0, n = r.getAttributeCount();
		        				for (; i < n; ++i) {
		        					if (r.getAttributeName(i).toString().equals("name")) {
		        						proteinName = r.getAttributeValue(i).toString();
		        					}
		        				}
		                		break;
		                	} else if (r.getName().toString().equals("peptide")) {
			                	// A row is created at each peptide start tag and added at its end
			                	// tag.
			                	row = new TransitionTableRow();
			                    String val;
			                    int i = 0, n = r.getAttributeCount();
			                    peptide:
			                    for (; i < n; ++i) {
			                        String attr = r.getAttributeName(i).toString();
			                        val = r.getAttributeValue(i);
			                        if (val != null) {
			                        	if( attr.equals( "sequence")) {
			                        		row.setPeptideSequence(val);
			                        		continue peptide;
			                        	}else if( attr.equals( "best_probability")) {
			                        		// The literal text "null" gives a null probability;
			                        		// any other value must parse as a float.
			                        		row.setBestProbability(val.equals("null") ? null : new Float(val));
			                        		continue peptide;
			                        	}else if( attr.equals( "n_observations")) {
			                        		row.setNObservations(new Integer(val));
			                        		continue peptide;
			                        	}else if( attr.equals( "n_genome_locations")) {
			                        		row.setNGenomeLocations(new Integer(val));
			                        		continue peptide;
			                        	}else if( attr.equals( "modified_sequence")) {
			                        		row.setModifiedPeptideSequence(val);
			                        		continue peptide;
			                        	}else if( attr.equals( "m_z")) {
			                        		// The peptide's m_z goes into Q1 and its z into Z1, so
			                        		// these rows show peptide values in the Q1 columns.
			                        		row.setQ1(new Float(val));
			                        		continue peptide;
			                        	}else if( attr.equals( "z")) {
			                        		row.setZ1(new Integer(val));
			                        		continue peptide;
			                        	}else if( attr.equals( "spectrum_url")) {
			                        		// Matched exactly here, unlike the case-insensitive
			                        		// spectrum_url check in the transition parser.
			                        		row.setSpectrumURL(val);
			                        		continue peptide;
			                        	}
			                        }
			                    }	                    
			                }
			                break;
			                												
					case XMLStreamConstants.END_ELEMENT:
						String n = r.getName().toString();
						if (n.equals("peptide") ) {
					    	// Uses the most recent protein element's name, or null if none has
					    	// appeared yet.
					    	row.setProteinName(proteinName);
					    	tTRList.add(row);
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
    	throw e;
		} finally {
    	// Closing the stream reader does not close the underlying Reader, which stays with the
    	// caller.
    	if (r != null) {
    		r.close();
    	}
    }
    return tTRList;
	}
	
	/**
	 * Scans only up to the first closing transition tag. True means at least one complete
	 * transition element exists. If parsing fails, the value found so far is returned, so a
	 * malformed file with no earlier transition gives false.
	 */
	public static boolean hasTransitions(Reader reader) throws Exception
	{
		boolean hasTrans = false;
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    XMLStreamReader r = null;
    try {
	    r = factory.createXMLStreamReader(reader);
	    int event = r.getEventType();
	    while (true) {
	    	switch (event) {
					case XMLStreamConstants.END_ELEMENT:
                String n = r.getName().toString();
                if (n.equals("transition") ) {
                	hasTrans = true;
                }		    		
                break;
				                				
					default:
						break;
	    	}
	    	// Stops as soon as a transition is found, so a large response need not be read to its
	    	// end.
	    	if (r.hasNext() && !hasTrans) {	    			    		
	    		event = r.next();	    		
	    	} else {
	    		break;
	    	}
	    }
    } catch (XMLStreamException e) {
		} finally {
    	if (r != null) {
    		r.close();
    	}
    }
    return hasTrans;
	}

}
