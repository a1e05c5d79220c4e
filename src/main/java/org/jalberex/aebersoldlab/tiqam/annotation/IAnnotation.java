package org.jalberex.aebersoldlab.tiqam.annotation;

/**
 * Represents a peptide annotation of a given type.
 * 
 */
public interface IAnnotation<T> extends Comparable<IAnnotation<T>> {

  /**
   * Returns the unique name of the annotation source that generated the annotation value.
   * 
   * @return see above
   */
  public String getName();


  /**
   * Returns the peptide sequence associated with the annotation.
   * 
   * @return see above
   */
  public String getPeptideSequence();


  /**
   * Returns the type of the annotation value.
   * 
   * @return see above
   */
  public Class<T> getType();


  /**
   * Returns the annotation for the given peptide sequence.
   * 
   * @return see above
   */
  public T getValue();
}
