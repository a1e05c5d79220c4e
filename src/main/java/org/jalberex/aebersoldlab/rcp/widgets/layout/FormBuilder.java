package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.jalberex.aebersoldlab.rcp.widgets.FormWidgetFactory;
import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;

/**
 * Builder that creates a multi-column form with an optional header.
 * <p>
 * 
 * This builder has two phases.  In the first phase, the header and columns are created using
 * {@link #header()} and {@link #column()}, respectively.  Subsequently, elements can be added to
 * each grid using any of the {@link IGridBuilderComponent} methods.  After this phase,
 * {@link #finish()} should be called to complete the grid.
 */
public class FormBuilder implements IParentLayoutBuilder<FormBuilder>
{
    //**********************************************************************************************
    //* Fields
    //**********************************************************************************************

    private final IManagedForm form;
    private final IWidgetFactory widgetFactory;
    private final List<FormColumnBuilder> columns = new ArrayList<FormColumnBuilder>();
    private ChildGridBuilder<FormBuilder> header;

    /** Default margin widths of 10px on form. */
    public static final int DEFAULT_MARGINS = 10;
    /** Default 25px spacing in form. */
    public static final int DEFAULT_FORM_SPACING = 25;
    /** Default 25px spacing within columns of form. */
    public static final int DEFAULT_COLUMN_SPACING = 25;

    //**********************************************************************************************
    //* Constructor
    //**********************************************************************************************

    /**
     * Create a new form builder that uses {@link #DEFAULT_MARGINS} and {@link #DEFAULT_FORM_SPACING}.
     * @param form the form being built.
     */
    public FormBuilder(IManagedForm form) {
        this(form, DEFAULT_MARGINS, DEFAULT_FORM_SPACING);
    }

    /**
     * Create a new form builder.
     * @param form the form being built.
     * @param margins the margin widths of the form (e.g., 5)
     * @param spacing the horizontal spacing between columns of the form; the vertical spacing is 3 less
     */
    public FormBuilder(IManagedForm form, int margins, int spacing) {
        this.form = form;
        widgetFactory = new FormWidgetFactory(form.getToolkit());
        getFormBody().setLayout(getLayoutFactory().createLayout(
            margins, spacing, spacing - 3, 0, true
        ));
    }

    /**
     * Get the form being built.
     * @return the form being built.
     */
    public IManagedForm getForm() {
        return form;
    }

    //**********************************************************************************************
    //* IParentLayoutBuilder Methods
    //**********************************************************************************************

    @Override
    public List<FormColumnBuilder> getChildBuilders() {
        return columns;
    }

    @Override
    public IWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    @Override
    public IGridLayoutFactory getLayoutFactory() {
        return TableWrapGridLayoutFactory.INSTANCE;
    }
    
    @Override
    public boolean getEnabled() {
        return true;
    }

    @Override
    public boolean getDefaultEnabled() {
        return true;
    }
    
    //**********************************************************************************************
    //* Other Methods
    //**********************************************************************************************

    /**
     * Create the header region of the form.  The header is optional.  If used, it must be the
     * first component added to the form.  The header will span all columns of the form and will
     * grab excess vertical space allocated to the form.
     * @return the new form header component.
     */
    public ChildGridBuilder<FormBuilder> header() {
        return header(0, DEFAULT_FORM_SPACING, -1);
    }

    /**
     * Create the header region of the form.  The header is optional.  If used, it must be the
     * first component added to the form.  The header will span all columns of the form and will
     * grab excess vertical space allocated to the form.
     * @param margins the margin widths of the header (e.g., 5)
     * @param spacing the horizontal spacing within the header; the vertical spacing is 3 less
     * @param widthHint the preferred width of the header (-1 for optimal)
     * @return the new form header component.
     */
    public ChildGridBuilder<FormBuilder> header(int margins, int spacing, int widthHint) {
        Composite span = widgetFactory.createComposite(getFormBody(), SWT.NONE);
        span.setLayout(getLayoutFactory().createLayout(
            margins, spacing, spacing - 3, 1, false
        ));
        span.setLayoutData(getLayoutFactory().createLayoutData(
            GridData.FILL, GridData.FILL, true, true, 1, 1, widthHint, -1
        ));
        header = new ChildGridBuilder<FormBuilder>(this, span, false);
        return header;
    }

    /**
     * Create a new column in the form, to the right of any previous columns.
     * @return the new column component.
     */
    public FormColumnBuilder column() {
        return column(0, DEFAULT_COLUMN_SPACING);
    }

    /**
     * Create a new column in the form, to the right of any previous columns.
     * @param widthHint the preferred width of the column (-1 for optimal)
     * @return the new column component.
     */
    public FormColumnBuilder column(int widthHint) {
        return column(0, DEFAULT_COLUMN_SPACING, widthHint);
    }

    /**
     * Create a new column in the form, to the right of any previous columns.
     * @param margins the margin widths of the column (e.g., 5)
     * @param spacing the horizontal spacing within the column; the vertical spacing is 3 less
     * @return the new column component.
     */
    public FormColumnBuilder column(int margins, int spacing) {
        return column(margins, spacing, -1);
    }

    /**
     * Create a new column in the form, to the right of any previous columns.
     * @param margins the margin widths of the column (e.g., 5)
     * @param spacing the horizontal spacing within the column; the vertical spacing is 3 less
     * @param widthHint the preferred width of the column (-1 for optimal)
     * @return the new column component.
     */
    public FormColumnBuilder column(int margins, int spacing, int widthHint) {
        Composite column = widgetFactory.createComposite(getFormBody(), SWT.NONE);
        column.setLayout(getLayoutFactory().createLayout(
            margins, spacing, spacing - 3, 1, false
        ));
        column.setLayoutData(getLayoutFactory().createLayoutData(
            GridData.FILL, GridData.FILL, true, true, 1, 1, widthHint, -1
        ));
        
        int newCols = getLayoutFactory().getHorizontalSpan(getFormBody().getLayout()) + 1;
        getLayoutFactory().setHorizontalSpan(getFormBody().getLayout(), newCols);
        
        FormColumnBuilder columnBuilder = new FormColumnBuilder(this, column);
        columns.add(columnBuilder);
        return columnBuilder;
    }

    /**
     * Inform this builder that the form is complete.
     */
    public void finish() {
        int cols = getLayoutFactory().getHorizontalSpan(getFormBody().getLayout());
        if (header != null) {
            if (cols == 0) {
                cols = 1;
                getLayoutFactory().setHorizontalSpan(getFormBody().getLayout(), 1);
            }
            getLayoutFactory().setHorizontalSpan(header.getComposite().getLayoutData(), cols);
        }
    }

    /**
     * Get the form header, if one has been created.
     * @return the form header, or null if not created.
     */
    public ChildGridBuilder<FormBuilder> getHeader() {
        return header;
    }

    /**
     * Get the column at the specified index (0 -> first, 1 -> second, etc).
     * @param index the index of the column.
     * @return the column.
     */
    public FormColumnBuilder getColumn(int index) {
        return columns.get(index);
    }

    //**********************************************************************************************
    //* Private Methods
    //**********************************************************************************************

    /**
     * Get the body of the form being built.
     * @return the body of the form being built.
     */
    protected Composite getFormBody() {
        return form.getForm().getBody();
    }
}
