/*
 * Checks that formatPretty picks the largest unit the millis reach.
 */
package org.jalberex.aebersoldlab.core.time;

import org.junit.Assert;
import org.junit.Test;

public class DurationTest {

	@Test
	public void testFormatPretty(){
		Assert.assertEquals("936 milliseconds", TimeScale.formatPretty(936));
		Assert.assertEquals("59 seconds", TimeScale.formatPretty(59000));
		Assert.assertEquals("1:01 minutes", TimeScale.formatPretty(61000));
		// 3700000 ms splits into 1 hour, 1 minute and 40 seconds; with no millis left over, the
		// millisecond field is dropped.
		Assert.assertEquals("1:01:40 hours", TimeScale.formatPretty(3700000));
	}
}
