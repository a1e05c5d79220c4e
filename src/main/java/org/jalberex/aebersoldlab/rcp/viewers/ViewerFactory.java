package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Combo;

/**
 * Set of static factory methods for creating specific types of Viewer instances
 */
public final class ViewerFactory {

	/**
	 * Creates a ComboViewer based on the specified Enum type. Will attempt to reflectively determine Enum values
	 * <p>
	 * This is generally a convenience method for only basic enums.
	 * 
	 * @param combo
	 *            combo control
	 * @param enumType
	 *            enum type to use
	 * @return {@link ComboViewer} instance
	 * @throws RuntimeException
	 *             when values() method cannot be located.
	 */
	public static <E extends Enum<E>> ComboViewer createEnumComboViewer(Combo combo, Class<E> enumType) {
		try {
			E[] values = (E[]) enumType.getMethod("values").invoke(null);
			return createEnumComboViewer(combo, enumType, values);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Create an enum viewer, specifying specific values for the combo.
	 * 
	 * @param combo
	 *            combo control
	 * @param enumType
	 *            enum type to use
	 * @param values
	 *            specific values to include in the combo
	 * @return {@link ComboViewer} instance
	 */
	public static <E extends Enum<E>> ComboViewer createEnumComboViewer(Combo combo, Class<E> enumType, E[] values) {
		ComboViewer viewer = new ComboViewer(combo);
		EnumViewerServices.attach(enumType, viewer);
		viewer.setInput(values);
		return viewer;
	}

	/**
	 * Prevents instantiation
	 */
	private ViewerFactory() {
	}

}
