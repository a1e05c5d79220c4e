package org.jalberex.aebersoldlab.tiqam.annotation;

/**
 * Filter for annotations.
 * 
 */
public interface IAnnotationFilter<T> {


  /**
   * Predicate that accepts or rejects elements of an annotation collection based on the values of
   * the annotation.
   * 
   * @param annotation
   * @return {@code true} if the annotation should be included in the filtered collection
   */
  public boolean accept(IAnnotation<T> annotation);

}
