/*
 * Supplies one shared in-memory JNDI tree. A single MemoryContext is built when the class loads,
 * and getMemoryContext hands it to code that binds names directly. getInitialContext returns that
 * same instance, so every InitialContext created with this factory sees the same bindings.
 */
package org.jalberex.aebersoldlab.core.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.codehaus.spice.jndikit.DefaultNameParser;
import org.codehaus.spice.jndikit.Namespace;
import org.codehaus.spice.jndikit.StandardNamespace;
import org.codehaus.spice.jndikit.memory.MemoryContext;

/**
 * The factory for in-memory JNDI contexts.
 */
public class MemoryInitialContextFactory implements InitialContextFactory {
  /**
   * Built once during class initialisation, before any caller can reach it.
   */
  private static final MemoryContext memoryContext = createMemoryContext();

  private static final MemoryContext createMemoryContext() {
    Namespace ns = new StandardNamespace(new DefaultNameParser());
    return new MemoryContext(ns, new Hashtable<>(), null);
  }


  /**
   * Singleton method for retrieving the {@link MemoryContext}.
   *
   * @return in-memory context
   */
  public static final MemoryContext getMemoryContext() {
    return memoryContext;
  }


  /**
   * @see InitialContextFactory#getInitialContext(Hashtable)
   */
  public Context getInitialContext(Hashtable<?, ?> environment)
      throws NamingException {
    // The environment is ignored, so every caller gets the shared context and never a fresh one.
    return memoryContext;
  }
}
