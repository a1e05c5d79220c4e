/*
 * Static helpers for reading XML. One parses a whole file into a DOM and evaluates an XPath
 * expression over it. The rest read an attribute from a StAX reader positioned on a start element,
 * trim it and convert it to a boxed number or boolean, returning null, or a caller default, when
 * the attribute is absent. The close helpers swallow stream errors so they can sit in finally
 * blocks without masking an earlier exception.
 */
package org.jalberex.aebersoldlab.core.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utilities for XML files.
 */
public final class XmlUtils {

  public static String evaluateXPath(File file, String expression)
      throws IOException {

    final XPathFactory factory = XPathFactory.newInstance();
    final XPath xpath = factory.newXPath();

    InputStream is = null;

    // Only opening or reading the file leaves as IOException; parser-configuration, parse and
    // expression errors below are wrapped in RuntimeException.
    try {
      is = new FileInputStream(file);

      // Parse without resolving external entities or DTDs.
      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.setExpandEntityReferences(false);
      final Document document = dbf.newDocumentBuilder().parse(new InputSource(is));

      // Returns the string value of the result, so an expression that matches nothing gives an
      // empty string, not null.
      return xpath.evaluate(expression, document);

    } catch (XPathExpressionException ex) {
      throw new RuntimeException(ex);

    } catch (ParserConfigurationException ex) {
      throw new RuntimeException(ex);

    } catch (SAXException ex) {
      throw new RuntimeException(ex);

    } finally {
      // Runs on every exit path; is is still null if the FileInputStream constructor failed, which
      // closeQuietly tolerates.
      IOUtils.closeQuietly(is);
    }
  }

  public static String attrValue(XMLStreamReader r, String name) {
    // A null namespace URI means the namespace is not checked, so only the local name must match;
    // trimming lets " 42 " parse as 42.
    final String value = r.getAttributeValue(null, name);
    return (value == null) ? null : value.trim();
  }

  public static Integer attrIntValue(XMLStreamReader r, String name) {
    final String val = attrValue(r, name);
    // Text that is not an integer, such as "4.5", throws NumberFormatException instead of
    // returning null.
    return val == null ? null : Integer.valueOf(val);
  }

  public static Integer attrIntValue(XMLStreamReader r, String name,
      Integer defaultValue) {
    final Integer i = attrIntValue(r, name);
    // The default is used only when the attribute is missing; a present but malformed value still
    // throws.
    return i == null ? defaultValue : i;
  }

  public static Long attrLongValue(XMLStreamReader r, String name) {
    final String value = attrValue(r, name);
    return value == null ? null : Long.valueOf(value);
  }

  public static Float attrFloatValue(XMLStreamReader r, String name) {
    final String val = attrValue(r, name);
    return val == null ? null : Float.valueOf(val);
  }

  public static Boolean attrBooleanValue(XMLStreamReader r, String name) {
    final String val = attrValue(r, name);
    // Only the exact strings "true" and "1" count as true; "TRUE", "yes" or "0" all give false,
    // and null comes back only when the attribute is missing.
    return val == null ? null : ("true".equals(val) || "1".equals(val));
  }

  public static Boolean attrBooleanValue(XMLStreamReader r, String name,
      Boolean defaultValue) {
    final Boolean val = attrBooleanValue(r, name);
    return val == null ? defaultValue : val;
  }

  public static void closeQuietly(XMLStreamReader r) {
    if (r != null) {
      try {
        r.close();
      } catch (XMLStreamException ignored) {
        ;
      }
    }
  }

  public static void closeQuietly(XMLStreamWriter w) {
    if (w != null) {
      try {
        w.close();
      } catch (XMLStreamException ignored) {
        ;
      }
    }
  }

  private XmlUtils() {
  }
}
