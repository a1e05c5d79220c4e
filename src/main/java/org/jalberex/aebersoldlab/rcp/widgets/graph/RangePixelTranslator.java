/*
 * Maps linearly between a data Range and an IntRange of pixels, optionally reversed so that the
 * first data value sits at the last pixel. pixel and data invert each other, apart from pixel
 * truncating to an int. Both recompute their scale from the current ranges on every call, so the
 * setters take effect immediately.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;

/**
 * A bidirectional translator that maps a range of data values to a range of
 * pixel values.
 * 
 *         TODO Refactor this class to extend from a general range translator
 *         parent class.
 * 
 */
public class RangePixelTranslator {
	private Range dataRange;
	private IntRange pixelRange;
	private boolean reverse;

	public RangePixelTranslator() {
		this(false);
	}
	
	public RangePixelTranslator(boolean reverse) {
		this.dataRange = new Range();
		this.pixelRange = new IntRange();
		this.reverse = reverse;
	}

	public RangePixelTranslator(Range dataRange, IntRange pixelRange) {
		this(dataRange, pixelRange, false);
	}
	
	public RangePixelTranslator(Range dataRange, IntRange pixelRange, boolean reverse) {
		this.dataRange = dataRange;
		this.pixelRange = pixelRange;
		this.reverse = reverse;
	}

	public Range getDataRange() {
		return this.dataRange;
	}

	public void setDataRange(Range range) {
		this.dataRange = range;
	}

	public IntRange getPixelRange() {
		return this.pixelRange;
	}

	public void setPixelRange(IntRange pixelRange) {
		this.pixelRange = pixelRange;
	}

	public double getDataPointsPerPixel() {
		return this.dataRange.getSize() / this.pixelRange.getSpan();
	}

	public double getPixelsPerDataPoint() {
		return this.pixelRange.getSpan() / this.dataRange.getSize();
	}

	public int pixel(double data) {
		double dataPts = data - this.dataRange.getFirst();
		// The cast truncates toward zero: at 10 pixels per data unit, a data offset of 3.37 gives
		// 33.7 and so 33 pixels.
		int pixels = (int) (dataPts * this.getPixelsPerDataPoint());
		// In reverse mode pixels count back from the last pixel: with pixels 0 to 100 and 10
		// pixels per unit, a data offset of 3 gives 97, so larger values get smaller screen
		// coordinates, as on an upward y axis.
		return reverse ? this.pixelRange.getLast() - pixels : this.pixelRange.getFirst() + pixels;
	}

	public double data(int pixel) {
		int pixels = pixel - this.pixelRange.getFirst();
		double dataPts = pixels * this.getDataPointsPerPixel();
		// Mirrors pixel: the pixel offset is always taken from the first pixel, and only the data
		// side flips when reversed.
		return reverse ? this.dataRange.getLast() - dataPts : this.dataRange.getFirst() + dataPts;
	}
}
