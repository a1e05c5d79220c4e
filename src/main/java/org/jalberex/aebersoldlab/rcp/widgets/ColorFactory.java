package org.jalberex.aebersoldlab.rcp.widgets;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Helper for determining and managing the lifecycle of SWT colors
 * 
 * 
 */
public class ColorFactory {

	private static final int DEFAULT_COLOR = SWT.COLOR_BLACK;

	private static final RGB RGB_BLACK = new RGB(0, 0, 0);

	/**
	 * Container for managing an RGB color instance and its reference count
	 * 
	 * 
	 */
	private static class RGBInfo {
		final RGB rgb;
		Color color;
		int refCount;

		RGBInfo(RGB rgb, Widget owner) {
			this.rgb = rgb;
			this.color = new Color(owner.getDisplay(), rgb);
			this.refCount = 1;
			rgbCache.put(rgb, this);

			owner.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					RGBInfo.this.dispose();
				}
			});
		}

		void addOwner(Widget owner) {
			refCount++;
			owner.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					RGBInfo.this.dispose();
				}
			});
		}

		void dispose() {
			if (refCount <= 1) {
				if (color != null && !color.isDisposed()) {
					color.dispose();
				}
				rgbCache.remove(rgb);
				this.color = null;
			} else {
				refCount--;
			}
		}
	}

	private static final Map<RGB, RGBInfo> rgbCache = new HashMap<RGB, RGBInfo>();

	private int systemColor = -1;

	private RGB customColor;

	/**
	 * Default constructor using system color
	 */
	public ColorFactory() {
		this(DEFAULT_COLOR);
	}

	/**
	 * Constructor using custom RGB color
	 * 
	 * @param customColor
	 *            RGB color
	 */
	public ColorFactory(RGB customColor) {
		this.customColor = customColor;
	}

	/**
	 * Constructor using system color
	 * 
	 * @param systemColor
	 *            SWT system color
	 */
	public ColorFactory(int systemColor) {
		this.systemColor = systemColor;
	}

	/**
	 * Create a new (or reference in case of custom colors) color instance
	 * 
	 * @param owner
	 *            owner of the color. Required so it can be properly disposed
	 * @return color instance
	 */
	public Color createColor(Widget owner) {
		Color c;
		if (systemColor >= 0) {
			c = owner.getDisplay().getSystemColor(systemColor);
		} else if (customColor != null) {
			RGBInfo info = rgbCache.get(customColor);
			if (info == null) {
				info = new RGBInfo(customColor, owner);
			} else {
				info.addOwner(owner);
			}
			c = info.color;
		} else {
			c = owner.getDisplay().getSystemColor(DEFAULT_COLOR);
		}

		return c;
	}

	/**
	 * Create a color in a way that will not throw an exception. If anything goes wrong, null will be returned. Useful for tests in which an SWT
	 * instance is present and methods that create colors will be called, but SWT initialization will fail
	 * 
	 * @param owner
	 *            owner of the color. Required so it can be properly disposed
	 * @return color instance
	 */
	public Color safeCreateColor(Widget owner) {
		Color c = null;
		try {
			c = createColor(owner);
		} catch (Exception e) {
		}

		// Check to be sure that the correct color was returned
		if (c == null || (systemColor > 0 && !checkBlack(c, systemColor)) || (customColor != null && !checkRGB(c, customColor))) {
			c = null;
		}

		return c;
	}

	/**
	 * Check black color against system color
	 * 
	 * @param c
	 *            color
	 * @param systemColor
	 *            system color
	 * @return whether black color matches system color
	 */
	private boolean checkBlack(Color c, int systemColor) {
		boolean black = checkRGB(c, RGB_BLACK);
		return SWT.COLOR_BLACK == systemColor ? black : !black;
	}

	/**
	 * Check two RGB's against one another
	 * 
	 * @param c
	 *            color
	 * @param rgb
	 *            RGB
	 * @return whether the specified color matches the given RGB
	 */
	private boolean checkRGB(Color c, RGB rgb) {
		if (c.getRed() != rgb.red) {
			return false;
		} else if (c.getGreen() != rgb.green) {
			return false;
		} else if (c.getBlue() != rgb.blue) {
			return false;
		}
		return true;
	}

	/**
	 * Dispose this factory, releasing any retained resources
	 */
	public void dispose() {
		if (customColor != null) {
			RGBInfo info = rgbCache.get(customColor);
			if (info != null) {
				info.dispose();
			}
		}
	}
}
