package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;

/**
 * Utilities for common operations on grid builders.
 */
public final class GridBuilderUtils
{
    //**********************************************************************************************
    //* Methods
    //**********************************************************************************************

    /**
     * Create a row on the builder giving the user the ability to choose one or more files.  The
     * row will consist of a {@link Text} field showing the path of the selected file, a "Browse..."
     * button to display a file dialog window to the user, and a "Clear" button to clear the text
     * field.
     * @param builder the builder to create the row on.
     * @param labelText the text of the label to display before the text field.
     * @param extensions array of file extensions to accept (e.g., <code>new String[] { "*.txt" }</code>). 
     * @param allowMultiSelect <code>true</code> if the user should be allowed to select multiple files.
     * @param textListener the modification listener to attach to the text field.
     * @return the text field.
     */
    public static Text fileSelectionField(GridBuilder builder, String labelText, String[] extensions,
                                          boolean allowMultiSelect, ModifyListener textListener) {
        return selectionField(builder, labelText, extensions, allowMultiSelect, textListener);
    }

    /**
     * Create a row on the builder giving the user the ability to choose a directory.  The
     * row will consist of a {@link Text} field showing the path of the selected directory, a "Browse..."
     * button to display a directory dialog window to the user, and a "Clear" button to clear the
     * text field.
     * @param builder the builder to create the row on.
     * @param labelText the text of the label to display before the text field.
     * @param textListener the modification listener to attach to the text field.
     * @return the text field.
     */
    public static Text directorySelectionField(GridBuilder builder, String labelText,
                                               ModifyListener textListener) {
        return selectionField(builder, labelText, null, false, textListener);
    }

    /**
     * Create a row on the builder giving the user the ability to choose a file or directory.  The
     * row will consist of a {@link Text} field showing the path of the selected file or directory,
     * a "Browse..." button to display a file selection dialog window to the user, and a "Clear"
     * button to clear the text field.
     * @param builder the builder to create the row on.
     * @param labelText the text of the label to display before the text field.
     * @param extensions array of file extensions to accept (e.g., <code>new String[] { "*.txt" }</code>).  If null is
     *                   provided, selection of a directory will be used.
     * @param allowMultiSelect <code>true</code> if the user should be allowed to select multiple files.
     * @param textListener the modification listener to attach to the text field.
     * @return the text field.
     */
    private static Text selectionField(GridBuilder builder, String labelText, String[] extensions,
                                       boolean allowMultiSelect, ModifyListener textListener) {
        builder.textPushField(labelText, false, "Browse...", "Clear");
        IGridRow row = builder.getLastRow();
        final Text text = row.get(1);
        if (textListener != null) {
            text.addModifyListener(textListener);
        }
        ((Button)row.get(2)).addSelectionListener(extensions == null
            ? new SwtUtils.DirectoryDialogListener(builder.getComposite().getShell(), text)
            : new SwtUtils.FileDialogListener(builder.getComposite().getShell(), text, allowMultiSelect, extensions));
        ((Button)row.get(3)).addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                text.setText("");
            }
        });
        return text;
    }

    /**
     * Private constructor.
     */
    private GridBuilderUtils() {}
}
