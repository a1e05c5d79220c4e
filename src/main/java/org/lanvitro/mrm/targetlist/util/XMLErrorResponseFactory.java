/*
 * Builds a JDOM document with one error element inside the response element under the root. The
 * message is carried as an attribute, using the same tag names as the streamed query responses.
 */
package org.lanvitro.mrm.targetlist.util;

import org.jdom.Document;
import org.jdom.Element;

public class XMLErrorResponseFactory {
	public static Document createDocument(String text) {
		Element root = new Element(XMLTags.ROOT_ELEMENT);
		Document doc = new Document(root);
		Element resElement = new Element(XMLTags.RESPONSE_ELEMENT);
		Element errorElement = new Element(XMLTags.ERROR_ELEMENT);
		errorElement.setAttribute(XMLTags.ERROR_ELEMENT_ATTRIBUTE, text);
		resElement.addContent(errorElement);
		root.addContent(resElement);
		return doc;
	}
}
