package org.jalberex.aebersoldlab.tiqam.annotation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Defines access to all {@link IAnnotationFactory} instances registered by plugins.
 * 
 */
public final class AnnotationSources {

  private static Map<String, IAnnotationFactory<?, ?>> factories;


  /**
   * Returns the set of annotation source names, which are the keys for getting annotation source
   * instances in the API.
   * 
   * @return see above
   */
  public static Set<String> getAnnotationFactoryNames() {
    return getFactoryMap().keySet();
  }



  /**
   * Returns all annotation source instances defined by plugins.
   * 
   * @return see above
   */
  public static Collection<IAnnotationFactory<?, ?>> getAnnotationFactories() {
    return getFactoryMap().values();
  }



  /**
   * Returns the annotation source instance with the given name.
   * 
   * @param name
   * @return see above
   */
  public static IAnnotationFactory<?, ?> getAnnotationFactory(String name) {
    return getFactoryMap().get(name);
  }



  /**
   * Returns the map of annotation sources defined by plugins, keyed by source name.
   * 
   * @return see above
   */
  @SuppressWarnings("unchecked")
  private static Map<String, IAnnotationFactory<?, ?>> getFactoryMap() {

    if (factories == null) {
      Map<String, IAnnotationFactory<?, ?>> map = new HashMap<String, IAnnotationFactory<?, ?>>();

      IExtensionRegistry registry = Platform.getExtensionRegistry();
      IExtensionPoint extensionPoint = registry
          .getExtensionPoint("org.jalberex.aebersoldlab.tiqam.annotation.annotationSource");

      for (IExtension ext : extensionPoint.getExtensions()) {
        for (IConfigurationElement elt : ext.getConfigurationElements()) {
          try {
            IAnnotationFactory<?, ?> factory = (IAnnotationFactory<?, ?>) elt
                .createExecutableExtension("class");
            map.put(factory.getLabel(), factory);
          } catch (CoreException e) {
            throw new RuntimeException(e);
          }
        }
      }
      factories = map;
    }

    return factories;

  }


  /**
   * Private constructor prevents instantiation.
   */
  private AnnotationSources() {}
}
