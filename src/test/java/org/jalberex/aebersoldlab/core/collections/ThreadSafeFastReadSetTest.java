/*
 * Test class for ThreadSafeFastReadSet; it declares no test methods.
 */
package org.jalberex.aebersoldlab.core.collections;

public class ThreadSafeFastReadSetTest {
}
