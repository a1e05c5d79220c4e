package org.jalberex.aebersoldlab.tiqam.annotation;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Stores a peptide annotation of the given type.
 * 
 */
public class Annotation<T extends Comparable<T>> implements IAnnotation<T> {

  private final String name;
  private final Class<T> type;
  private String peptideSequence;
  private T annotation;


  /**
   * Constructs an instance of {@link Annotation}.
   * 
   * @param name
   */
  public Annotation(String name, Class<T> type) {
    this.name = name;
    this.type = type;
  }
  
  

  /**
   * Constructs an instance of {@link Annotation}.
   * 
   * @param name
   */
  public Annotation(String name, Class<T> type, T defaultAnnotationValue) {
    this.name = name;
    this.type = type;
    this.annotation = defaultAnnotationValue;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation#getName()
   */
  public String getName() {
    return this.name;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation#getPeptideSequence()
   */
  public String getPeptideSequence() {
    return this.peptideSequence;
  }



  /**
   * Sets the peptide sequence with which this annotation is associated.
   * 
   * @param peptideSequence
   */
  public void setPeptideSequence(String peptideSequence) {
    this.peptideSequence = peptideSequence;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation#getType()
   */
  public Class<T> getType() {
    return this.type;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation#getValue()
   */
  public T getValue() {
    return this.annotation;
  }



  /**
   * Sets the annotation value..
   * 
   * @param annotation
   */
  public void setAnnotation(T annotation) {
    this.annotation = annotation;
  }



  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(IAnnotation<T> o) {
    return LangUtils.compare(getValue(), o.getValue());
  }



  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return MessageFormat.format("{0}<{1},{2}>", LangUtils.shortName(getClass()),
        getPeptideSequence(), getValue());
  }

}
