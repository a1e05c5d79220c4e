package org.jalberex.aebersoldlab.tiqam.annotation;

/**
 * Stores a peptide annotation of the given type.
 * 
 */
public class BooleanAnnotation extends Annotation<Boolean> {


  /**
   * Constructs an instance of {@link BooleanAnnotation}.
   * 
   * @param name
   */
  public BooleanAnnotation(String name) {
    super(name, Boolean.class, Boolean.FALSE);
  }



}
