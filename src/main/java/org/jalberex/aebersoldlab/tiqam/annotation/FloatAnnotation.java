package org.jalberex.aebersoldlab.tiqam.annotation;

/**
 * Stores a peptide annotation of the given type.
 * 
 */
public class FloatAnnotation extends Annotation<Float> {


  /**
   * Constructs an instance of {@link FloatAnnotation}.
   * 
   * @param name
   */
  public FloatAnnotation(String name) {
    super(name, Float.class, Float.NEGATIVE_INFINITY);
  }

}
