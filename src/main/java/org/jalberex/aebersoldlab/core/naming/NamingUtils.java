/*
 * Wraps bind, lookup, unbind and subcontext operations on the shared in-memory context from
 * MemoryInitialContextFactory. Each operation has a throwing form that calls the context directly.
 * Each also has a quiet form that returns early on a null name and then either logs naming errors
 * or rethrows them as runtime exceptions, depending on the operation. setInitialContextFactory
 * only matters to code that builds its own InitialContext, because these helpers reach the shared
 * context without it.
 */
package org.jalberex.aebersoldlab.core.naming;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;

import org.apache.log4j.Logger;

/**
 * A set of utilities for interacting with the JNDI API.
 * <p/>
 * Can be used "quietly", i.e. without throwing any JNDI exceptions caused by errors.
 */
public final class NamingUtils {
  private static final Logger log = Logger.getLogger(NamingUtils.class);


  /**
   * Sets the "java.naming.factory.initial" system property to {@link MemoryInitialContextFactory}.
   * <p/>
   * Forces the use of the in-memory JNDI tree.
   */
  public static void setInitialContextFactory() {
    // Changes a JVM-wide property, so every InitialContext created afterwards without an explicit
    // factory in its environment uses the in-memory tree.
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryInitialContextFactory.class.getName());
  }


  /**
   * @see Context#rebind(String,Object)
   */
  public static void rebind(String name, Object obj) throws NamingException {
    MemoryInitialContextFactory.getMemoryContext().rebind(name, obj);
  }
  
  /**
   * @see Context#rebind(String,Object)
   * <p/>
   * A null object unbinds the name; naming errors are rethrown as runtime exceptions.
   */
  public static void rebindQuietly(String name, Object obj) {
    // A null name is silently ignored, so nothing is bound or unbound.
    if (name == null) return;
    if (obj == null) {
      unbindQuietly(name);
    }
    else {
      // The NamingException is not attached as the cause, so only the name reaches the caller.
      try { rebind(name, obj); }
      catch (NamingException ex) { throw new RuntimeException("Error rebinding " + name); }
    }
  }
  
  /**
   * @see Context#lookup(String)
   */
  public static <T> T lookup(String name) throws NamingException {
    // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller
    // assigns the result, not here.
    return (T)MemoryInitialContextFactory.getMemoryContext().lookup(name);
  }

  /**
   * @see Context#lookup(String)
   * <p/>
   * Exceptions will be suppressed.
   */
  public static <T> T lookupQuietly(String name) {
    if (name == null) return null;
    try { return lookup(name); }
    catch (NamingException ex) {
      // Failures are logged and turned into null, so a caller cannot tell an unbound name from a
      // lookup error.
      log.warn("Error looking up " + name, ex);
      return null;
    }
  }


  /**
   * @see Context#unbind(String)
   */
  public static void unbind(String name) throws NamingException {
    MemoryInitialContextFactory.getMemoryContext().unbind(name);
  }
  
  /**
   * @see Context#unbind(String)
   * <p/>
   * Exceptions will be suppressed.
   */
  public static void unbindQuietly(String name) {
    if (name == null) return;
    // Unbind errors are only logged, and execution continues.
    try { unbind(name); }
    catch (NamingException ex) { log.error("Error unbinding name " + name, ex); }
  }

  
  /**
   * @see Context#createSubcontext(String)
   */
  public static void createSubcontext(String name) throws NamingException {
    MemoryInitialContextFactory.getMemoryContext().createSubcontext(name);
  }

  /**
   * @see Context#createSubcontext(String)
   * <p/>
   * If subcontext already exists, the method is no-op.
   */
  public static void createSubcontextQuietly(String name) {
    if (name == null) return;
    // An existing name is logged and ignored, which makes repeated setup calls harmless; any other
    // naming error aborts with a runtime exception that keeps the cause.
    try { createSubcontext(name); }
    catch (NameAlreadyBoundException ex) { log.error("Trying to create subcontext that already exists: " + name); }
    catch (NamingException ex) { throw new RuntimeException("Error creating JNDI contexts", ex); }
  }
    
  
  /**
   * @see Context#destroySubcontext(String)
   */
  public static void destroySubcontext(String name) throws NamingException {
    MemoryInitialContextFactory.getMemoryContext().destroySubcontext(name);
  }

  /**
   * @see Context#destroySubcontext(String)
   * <p/>
   * Exceptions will be suppressed.
   */
  public static void destroySubcontextQuietly(String name) {
    if (name == null) return;
    try {
      destroySubcontext(name);
    }
    catch (NamingException ex) { log.error("Error destroying context " + name, ex);
    }
    
  }


  /**
   * Utility method for returning a RefAddr contents by name.
   *
   * @param ref the Reference hosting the RefAddrs
   * @param key the name of the RefAddr
   * @return the contents of the RefAddr as a String
   * @throws NamingException if no RefAddr can be found for the specified key
   */
  public static String getReferenceValue(Reference ref, String key) throws NamingException {
    RefAddr addr = ref.get(key);
    if (addr == null) {
      throw new NamingException("RefAddr not found: " + key);
    }
    // Throws ClassCastException if the address holds content other than a String.
    return (String)addr.getContent();
  }


  /**
   * Prevents instantiation, since all members are static.
   */
  private NamingUtils() {}
}
