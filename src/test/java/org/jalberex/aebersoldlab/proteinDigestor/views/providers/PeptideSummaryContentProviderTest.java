/*
 * Groups JUnit 3 tests for PeptideSummaryContentProvider under TestCase.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import junit.framework.TestCase;

public class PeptideSummaryContentProviderTest extends TestCase {
}
