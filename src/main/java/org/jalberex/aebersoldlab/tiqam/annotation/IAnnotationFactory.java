package org.jalberex.aebersoldlab.tiqam.annotation;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Factory for creating {@link IAnnotation} of a particular type and backed by a particular backend
 * store.
 * 
 */
public interface IAnnotationFactory<T, A extends IAnnotation<T>> {


  /**
   * Returns a label that uniquely identifies this {@code Annotation} provider.
   * 
   * @return see above
   */
  public String getLabel();


  /**
   * Returns the data type of the defined annotation.
   * 
   * @return see above
   */
  public Class<T> getType();


  /**
   * Returns the length to define in the database for a column capable of storing a value of this
   * annotation's data type.
   * 
   * @return see above
   */
  public int getDataLength();


  /**
   * Returns the type of {@link IAnnotation} created by this factory.
   * 
   * @return see above
   */
  public Class<A> getAnnotationType();


  /**
   * Returns the file extensions handled by this annotation factory.
   * 
   * @return see above
   */
  public String[] getFileExtensions();


  /**
   * Returns a string representation of an annotation value of this factory's handled type. This
   * representation is suitable for writing to output.
   * 
   * @param value
   * @return see above
   */
  public String valueToString(T value);


  /**
   * Returns an annotation value of this factory's handled type, parsed from the given string
   * representation.
   * 
   * @param stringValue
   * @return see above
   */
  public T stringToValue(String stringValue);


  /**
   * Creates peptide annotations from the given source file, all of which have the given annotation
   * name.
   * 
   * @param name
   * @param sourceFile
   * @return collection of {@link IAnnotation} instances parsed from the stream
   * @throws Exception
   */
  public Collection<A> createAnnotations(String name, File sourceFile) throws Exception;


  /**
   * Creates peptide annotations from the given source files, all of which have the given annotation
   * name.
   * 
   * @param name
   * @param sourceFiles
   * @return collection of {@link IAnnotation} instances parsed from the stream
   * @throws Exception
   */
  public Collection<A> createAnnotations(String name, List<File> sourceFiles) throws Exception;


  /**
   * Creates a map of peptide sequences to annotations from the given source file.
   * 
   * @param name
   * @param sourceFile
   * @return map of peptide sequence to annotation
   * @throws Exception
   */
  public Map<String, A> createAnnotationMap(String name, File sourceFile) throws Exception;


  /**
   * Creates a map of peptide sequences to annotations from the given source files.
   * 
   * @param name
   * @param sourceFiles
   * @return map of peptide sequence to annotation
   * @throws Exception
   */
  public Map<String, A> createAnnotationMap(String name, List<File> sourceFiles) throws Exception;



  /**
   * Creates a filter factory for filters that will work against annotations created by this
   * factory.
   * 
   * @param annotations
   * @return see above
   */
  public IAnnotationFilterFactory<T> createFilterFactory(List<A> annotations);
}
