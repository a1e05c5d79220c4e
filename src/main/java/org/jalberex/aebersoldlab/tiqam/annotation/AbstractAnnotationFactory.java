package org.jalberex.aebersoldlab.tiqam.annotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.collections15.map.ListOrderedMap;
import org.apache.commons.io.IOUtils;

/**
 * Abstract implementation of {@link IAnnotationFactory}, which represents a factory for creating
 * {@link IAnnotation} instances of a particular type and backed by a particular backend store.
 */
public abstract class AbstractAnnotationFactory<T, A extends IAnnotation<T>> implements
    IAnnotationFactory<T, A> {

  private String label;

  private Class<T> type;

  private int dataLength;

  private Class<A> annotationType;

  private String[] fileExtensions;

  /**
   * Creates an instance of {@code AbstractAnnotationFactory}.
   * 
   * @param label
   * @param type
   * @param dataLength
   * @param annotationType
   * @param fileExtensions
   */
  protected AbstractAnnotationFactory(String label, Class<T> type, int dataLength,
      Class<A> annotationType, String... fileExtensions) {
    this.label = label;
    this.type = type;
    this.dataLength = dataLength;
    this.annotationType = annotationType;
    this.fileExtensions = fileExtensions;
  }


  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#getLabel()
   */
  public String getLabel() {
    return this.label;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#getType()
   */
  public Class<T> getType() {
    return this.type;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#getDataLength()
   */
  public int getDataLength() {
    return this.dataLength;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#getAnnotationType()
   */
  public Class<A> getAnnotationType() {
    return this.annotationType;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#getFileExtensions()
   */
  public String[] getFileExtensions() {
    return this.fileExtensions;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#createAnnotations(java.
   * lang.String, java.io.File)
   */
  public Collection<A> createAnnotations(final String name, final File sourceFile)
      throws Exception {

    Map<String, A> annotations = new ListOrderedMap<String, A>();
    readAnnotations(name, sourceFile, annotations);
    return annotations.values();
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#createAnnotations(java.
   * lang.String, java.util.List)
   */
  public Collection<A> createAnnotations(final String name, final List<File> sourceFiles)
      throws Exception {

    Map<String, A> annotations = new ListOrderedMap<String, A>();
    for (File sourceFile : sourceFiles) {
      readAnnotations(name, sourceFile, annotations);
    }
    return annotations.values();
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#
   * createAnnotationMap(java.lang.String, java.io.File)
   */
  public Map<String, A> createAnnotationMap(final String name, final File sourceFile)
      throws Exception {

    Map<String, A> annotations = new ListOrderedMap<String, A>();
    readAnnotations(name, sourceFile, annotations);
    return annotations;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory#
   * createAnnotationMap(java.lang.String, java.util.List)
   */
  public Map<String, A> createAnnotationMap(final String name, final List<File> sourceFiles)
      throws Exception {

    Map<String, A> annotations = new ListOrderedMap<String, A>();
    for (File sourceFile : sourceFiles) {
      readAnnotations(name, sourceFile, annotations);
    }
    return annotations;
  }



  /**
   * Reads annotations with the given name from the given source file into the given map.
   * 
   * @param name
   * @param sourceFile
   * @param annotations
   * @throws Exception
   */
  protected void readAnnotations(final String name, final File sourceFile,
      final Map<String, A> annotations) throws Exception {

    BufferedReader reader = null;

    try {
      reader = new BufferedReader(new FileReader(sourceFile));
      parse(name, reader, annotations);
    } finally {
      IOUtils.closeQuietly(reader);
    }
  }



  /**
   * Parses annotations with the given name from the input stream.
   * 
   * @param name
   * @param in
   * @param annotations
   * @throws Exception
   */
  protected abstract void parse(String name, BufferedReader in, Map<String, A> annotations)
      throws Exception;



  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return getLabel();
  }



  public String valueToString(T value) {
    return ConvertUtils.convert(value);
  }


  public T stringToValue(String stringValue) {
    return getType().cast(ConvertUtils.convert(stringValue, getType()));
  }

}
