package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileDialogHandler {
	private static String sep = System.getProperty("file.separator");
	
	public static String getFileNameToRead(Shell shell, String text) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText(text);
		dialog.open();

		String filePath = dialog.getFileName();

		if (filePath.length() > 0) {
			if (!filePath.substring(0, 1).equals(sep)) {
				// file path does not appear to be a full path
				// get and prepend the directory path
				String dirPath = dialog.getFilterPath();
				filePath = dirPath + sep + filePath;
			}
		}
		return filePath;
	}

	public static String getFileNameToWrite(Shell shell, String text,String[] extensions ) {
		
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		
		if ( (extensions != null) && (extensions.length > 0) ) {
			dialog.setFilterExtensions(extensions);
		}
		
		dialog.setText(text);
		dialog.open();

		String filePath = dialog.getFileName();

		if (filePath.length() > 0) {
			if (!filePath.substring(0, 1).equals(sep)) {
				// file path does not appear to be a full path
				// get and prepend the directory path
				String dirPath = dialog.getFilterPath();
				filePath = dirPath + sep + filePath;
			}
		}
		return filePath;
	}
}
