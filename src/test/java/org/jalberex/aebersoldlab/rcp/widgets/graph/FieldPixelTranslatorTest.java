/*
 * Checks FieldPixelTranslator on a field from -5 to 5 on both axes, mapped onto a 500-by-200 pixel
 * area whose corner is at (100,100). The expected values follow from scales of 50 pixels per unit
 * in x and 20 in y. The x axis grows left to right, and the y axis is inverted so larger data
 * values sit higher on screen.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import static org.junit.Assert.assertEquals;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;

public class FieldPixelTranslatorTest {
	private static final double ERROR = 0.001;
	private static final Field field = new Field(-5, 5, -5, 5);
	/**
	 * Rectangle(x, y, width, height): pixels 100 to 600 across and 100 to 300 down.
	 */
	private static final Rectangle area = new Rectangle(100, 100, 500, 200);
	/**
	 * One shared translator for all tests; every test only reads from it.
	 */
	private static final FieldPixelTranslator translator = new FieldPixelTranslator(
			field, area);
	
	@Test public void testGetDataPointsPerPixel ( ) {
		// Ten data units over 500 pixels is 0.02 per pixel in x, and over 200 pixels it is 0.05 in
		// y.
		assertEquals(0.02, translator.getXDataPointsPerPixel(), ERROR);
		assertEquals(0.05, translator.getYDataPointsPerPixel(), ERROR);
	}

	@Test public void testGetPixelsPerDataPoint ( ) {
		// Compared exactly, since 500 / 10 and 200 / 10 are exact in double.
		assertEquals(Double.valueOf(50.0), Double.valueOf(translator.getXPixelsPerDataPoint()));
		assertEquals(Double.valueOf(20.0), Double.valueOf(translator.getYPixelsPerDataPoint()));
	}
	
	@Test public void testPixel ( ) {
		// x pixels ordered from left to right
		assertEquals(Integer.valueOf(100), Integer.valueOf(translator.pixelX(-5)));
		assertEquals(Integer.valueOf(600), Integer.valueOf(translator.pixelX(5)));
		// Zero is 5 units past -5, so 100 + 5 * 50 = 350.
		assertEquals(Integer.valueOf(350), Integer.valueOf(translator.pixelX(0)));

		// y pixels ordered top to bottom in the data space
		assertEquals(Integer.valueOf(100), Integer.valueOf(translator.pixelY(5)));
		// Inverted y: -5 maps to the bottom edge 100 + 200 = 300, and 0 maps to 300 - 5 * 20 =
		// 200.
		assertEquals(Integer.valueOf(300), Integer.valueOf(translator.pixelY(-5)));
		assertEquals(Integer.valueOf(200), Integer.valueOf(translator.pixelY(0)));
		
		assertEquals(new Point(100, 100), translator.pixel(new DataPoint(-5, 5)));
		assertEquals(new Point(100, 300), translator.pixel(new DataPoint(-5, -5)));
		assertEquals(new Point(600, 100), translator.pixel(new DataPoint(5, 5)));
		assertEquals(new Point(600, 300), translator.pixel(new DataPoint(5, -5)));
		assertEquals(new Point(350, 200), translator.pixel(new DataPoint(0, 0)));
	}

	@Test public void testDataPoint ( ) {
		// The 0.01 tolerance absorbs floating-point error from the 0.02 per pixel steps.
		assertEquals(-5, translator.dataPointX(100), 0.01);
		assertEquals(5, translator.dataPointX(600), 0.01);
		assertEquals(0, translator.dataPointX(350), 0.01);

		assertEquals(5, translator.dataPointY(100), 0.01);
		assertEquals(-5, translator.dataPointY(300), 0.01);
		assertEquals(0, translator.dataPointY(200), 0.01);
		
		assertEquals(new DataPoint(-5, 5), translator.dataPoint(new Point(100, 100)));
		assertEquals(new DataPoint(-5, -5), translator.dataPoint(new Point(100, 300)));
		assertEquals(new DataPoint(5, 5), translator.dataPoint(new Point(600, 100)));
		assertEquals(new DataPoint(5, -5), translator.dataPoint(new Point(600, 300)));
		assertEquals(new DataPoint(0, 0), translator.dataPoint(new Point(350, 200)));
	}

	@Test public void testSubField ( ) {
		// X pixels come first: 200 to 500 gives -5 + 100 * 0.02 = -3 and -5 + 400 * 0.02 = 3.
		// Pixel 150 gives 5 - 50 * 0.05 = 2.5 and pixel 250 gives -2.5, yet the resulting y range
		// still runs low to high.
		Field field = translator.subField(200, 500, 150, 250);
		assertEquals(-3, field.getX().getFirst(), 0.1);
		assertEquals(3, field.getX().getLast(), 0.1);
		assertEquals(-2.5, field.getY().getFirst(), 0.1);
		assertEquals(2.5, field.getY().getLast(), 0.1);
	}
	
	@Test public void testSubArea ( ) {
		// The inverse of subField: x from -3 to 3 gives pixels 200 to 500, a width of 300; y of
		// 2.5 is the top edge at 150, and -2.5 at 250 gives a height of 100.
		Rectangle rect = translator.subArea(-3, 3, -2.5, 2.5);
		assertEquals(Integer.valueOf(200), Integer.valueOf(rect.x));
		assertEquals(Integer.valueOf(150), Integer.valueOf(rect.y));
		assertEquals(Integer.valueOf(300), Integer.valueOf(rect.width));
		assertEquals(Integer.valueOf(100), Integer.valueOf(rect.height));
	}
}
