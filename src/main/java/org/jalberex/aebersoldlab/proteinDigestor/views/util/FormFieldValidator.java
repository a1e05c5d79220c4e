/*
 * Static checks on form text: non-empty strings and parseable floats or integers, each in a silent
 * form and a form that also opens a modal error dialog. Null and empty text fail every check.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class FormFieldValidator {
	public static boolean isValidString(String text) {
		
		if ( ( text == null) || (text.equals("")) ) {
			return false;
		}
	
		return true;
	}

	public static boolean isValidFloat(String fStr) {

		if ( (fStr != null) && (!fStr.equals("")) ) {
		
			try {
				// Float parsing also accepts forms such as "1e3" and ignores surrounding spaces.
				new Float(fStr);
			} catch ( NumberFormatException ex ) {
				return false;		
			}
		
			return true;
		}

		return false;

	}

	/**
	 * The dialog appears only when parsing fails; null or empty input returns false without any
	 * message.
	 */
	public static boolean isValidFloatWithErrorDialog(String fStr) {

		if ( (fStr != null) && (!fStr.equals("")) ) {
		
			try {
				new Float(fStr);
			} catch ( NumberFormatException ex ) {
				MessageDialog.openError(null, "Error", fStr + " is not a valid number");
				return false;		
			}
		
			return true;
		}

		return false;

	}

	public static boolean isValidInteger(String iStr) {

		if ( (iStr != null) && (!iStr.equals("")) ) {
		
			try {
				// Integer parsing rejects decimals and surrounding spaces, so "2.5" and " 2" are
				// both invalid.
				new Integer(iStr);
			} catch ( NumberFormatException ex ) {
				return false;		
			}
		
			return true;
		}

		return false;

	}

	public static boolean isValidIntegerWithErrorDialog(String iStr) {

		if ( (iStr != null) && (!iStr.equals("")) ) {
		
			try {
				new Integer(iStr);
			} catch ( NumberFormatException ex ) {
				MessageDialog.openError(null, "Error", iStr + " is not a valid number");
				return false;		
			}
		
			return true;
		}

		return false;

	}

	public static boolean isValidStringWithErrorDialog(String text, String errorMessage) {
		
		if ( ( text == null) || (text.equals("")) ) {
			// Unlike the number checks, this one shows the dialog for null or empty text.
			MessageDialog.openError(null, "Error", errorMessage);
			return false;
		}
	
		return true;
	}
}
