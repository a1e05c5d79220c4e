/*
 * Reads pepXML search results with a StAX pull parser and turns each search hit that carries a
 * PeptideProphet probability into a FloatAnnotation keyed by its peptide sequence. The
 * reader-based parse wraps the input in an XMLStreamReader and hands it to the stream-based parse,
 * which walks the events and fills the caller's map. createFilterFactory then spans the range of
 * the parsed probabilities.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.pepxml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.jalberex.aebersoldlab.core.xml.XmlException;
import org.jalberex.aebersoldlab.core.xml.XmlUtils;
import org.jalberex.aebersoldlab.rcp.xml.BundleXMLResolver;
import org.jalberex.aebersoldlab.tiqam.Activator;
import org.jalberex.aebersoldlab.tiqam.annotation.AbstractAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.FloatAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.FloatAnnotationFilterFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory;

public class PepXmlAnnotationFactory extends AbstractAnnotationFactory<Float, FloatAnnotation> {
    public PepXmlAnnotationFactory()  {
        super("pepXML", Float.class, 10, FloatAnnotation.class, "*.pepXML;*.pepxml;*.xml");
    }

    // -------------------------------------------------------------------------

	@Override
	protected void parse(String name, BufferedReader reader, Map<String, FloatAnnotation> annotations)
		throws IOException, XmlException {

		// Create XMLStreamReader

		XMLStreamReader r = null;
		InputStream is = null;

		// A new factory is created on each call and given a BundleXMLResolver, which StAX consults
		// when the document refers to external entities.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setXMLResolver(new BundleXMLResolver(Activator.getDefault().getBundle(), new String[] { "schema" }));

		try {
			r = factory.createXMLStreamReader(reader);

			parse(name, r, annotations);
		}

		catch(XMLStreamException ex) {
			// Stream errors are rethrown as XmlException, and the stream reader is still closed in
			// the finally block.
			throw new XmlException(ex);
		}

		finally {
			XmlUtils.closeQuietly(r);
			IOUtils.closeQuietly(is);
		}
	}

	protected void parse(String name, XMLStreamReader xmlReader, Map<String, FloatAnnotation> annotations)
		throws XMLStreamException {

		// Reading stops at the end of the msms_pipeline_analysis element or at the end of input,
		// whichever comes first.
		boolean done = false;
		FloatAnnotation annotation = null;

		while(xmlReader.hasNext() && !done) {
			int event = xmlReader.next();

			switch(event) {
				case XMLStreamConstants.START_ELEMENT:
					if("search_hit".equals(xmlReader.getLocalName())) {
						// A search_hit starts a fresh annotation that holds its peptide attribute,
						// and a peptideprophet_result inside the hit sets the probability as its
						// value.
						annotation = new FloatAnnotation(name);
						annotation.setPeptideSequence(XmlUtils.attrValue(xmlReader, "peptide"));
					}

					else if("peptideprophet_result".equals(xmlReader.getLocalName())) {
						annotation.setAnnotation(XmlUtils.attrFloatValue(xmlReader, "probability"));
					}

					break;

				case XMLStreamConstants.END_ELEMENT:
					if("search_hit".equals(xmlReader.getLocalName())) {
						// Hits that never got a probability are dropped. The map is keyed by
						// sequence, so a later hit for the same peptide replaces an earlier one:
						// hits with 0.4 and then 0.9 leave 0.9.
						if(annotation.getValue() != null)
							annotations.put(annotation.getPeptideSequence(), annotation);

						annotation = null;
					}

					else if("msms_pipeline_analysis".equals(xmlReader.getLocalName()))
						done = true;
			}
		}
	}

	@Override
	public IAnnotationFilterFactory<Float> createFilterFactory(List<FloatAnnotation> annotations) {
	    // The bounds start inverted. -Float.MAX_VALUE is used because Float.MIN_VALUE is the
	    // smallest positive float. For the values 0.2, null and 0.9 the range becomes 0.2 to 0.9.
	    float minValue = Float.MAX_VALUE;
	    float maxValue = -Float.MAX_VALUE;

	    float value;
	    for(FloatAnnotation annotation : annotations) {
	        if(annotation.getValue() == null)
	            continue;

	        value = annotation.getValue();

	        if(value < minValue)
	            minValue = value;

	        if(value > maxValue)
	            maxValue = value;
	    }

	    return new FloatAnnotationFilterFactory(minValue, maxValue);
	}
}
