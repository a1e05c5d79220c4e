package org.jalberex.aebersoldlab.tiqam.annotation;

/**
 * Exception that indicates a problem with parsing a filter test value.
 * 
 */
public class FilterValueException extends Exception {

  /**
   * The serial version ID.
   */
  private static final long serialVersionUID = 0L;



  /**
   * Creates an instance of {@code FilterValueException}.
   * 
   * @param message
   */
  public FilterValueException(String message) {
    super(message);
  }



  /**
   * Creates an instance of {@code FilterValueException}.
   * 
   * @param message
   * @param t
   */
  public FilterValueException(String message, Throwable t) {
    super(message, t);
  }

}
