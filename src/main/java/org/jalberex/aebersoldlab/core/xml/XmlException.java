/*
 * Checked exception for XML failures, built from a message, a cause, or both; callers must catch
 * or declare it.
 */
package org.jalberex.aebersoldlab.core.xml;

public class XmlException extends Exception {

  private static final long serialVersionUID = 0L;

  public XmlException(String msg) {
    super(msg);
  }

  public XmlException(Throwable cause) {
    super(cause);
  }

  public XmlException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
