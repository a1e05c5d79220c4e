package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.rcp.widgets.ControlGroup;
import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm;

/**
 * Abstract base implementation of {@link IParentLayoutBuilder} for building grid layouts.
 * 
 * @param <G> The subclass that extends this class, making it a self-typed base class that allows
 *        the builder methods to return the subclass.
 */
public abstract class AbstractGridBuilder<G extends AbstractGridBuilder<G>> implements
                IParentLayoutBuilder<G>, IGridBuilder {
    public static final int DEFAULT_SECTION_SPACING = 10;
    public static final int DEFAULT_TABLE_STYLE = SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION;
    public static final int DEFAULT_LIST_STYLE = SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER;
    private static final int ROW_HEIGHT = 25;

    private final IWidgetFactory widgetFactory;
    private final IGridLayoutFactory layoutFactory;
    private final List<IGridRow> rows = new ArrayList<IGridRow>();
    private final List<IChildGridBuilder<G>> childBuilders = new ArrayList<IChildGridBuilder<G>>();
    private final Composite composite;
    private IGridRow currentRow;
    private int colspan = 1;
    private boolean rowEnabled = true;
    private boolean defaultEnabled = true;

    /**
     * Create a new instance using the composite as the parent composite to which components are
     * added, or create a new child composite.
     * 
     * @param composite source or parent composite
     * @param widgetFactory widget creation factory
     * @param layoutFactory layout creation factory
     * @param createChild if true, a new child composite will be created and the builder will add
     *        components to that rather than the source composite
     */
    protected AbstractGridBuilder(Composite composite,
                    IWidgetFactory widgetFactory,
                    IGridLayoutFactory layoutFactory, boolean createChild) {
        this.widgetFactory = widgetFactory;
        this.layoutFactory = layoutFactory;

        if (createChild) {
            this.composite = createComposite(composite, null, 0, null);
        } else {
            this.composite = composite;
        }
    }

    /**
     * Create a new instance using the composite as the parent composite and adding a new child
     * composite using the specified composite style and layout data. The new composite will have
     * the default layout of the layout factory.
     * 
     * @param parent parent composite
     * @param widgetFactory widget creation factory
     * @param layoutFactory layout creation factory
     * @param style style for new child composite
     * @param layoutData layout data for new child composite
     */
    protected AbstractGridBuilder(
                    Composite parent,
                    IWidgetFactory widgetFactory,
                    IGridLayoutFactory layoutFactory,
                    int style,
                    Object layoutData) {
        this.widgetFactory = widgetFactory;
        this.layoutFactory = layoutFactory;

        composite = createComposite(parent, null, style, layoutData);
    }

    /**
     * Create a new instance using the composite as the parent composite and adding a new child
     * composite using the specified composite style, layout, and layout data.
     * 
     * @param parent parent composite
     * @param widgetFactory widget creation factory
     * @param layoutFactory layout creation factory
     * @param layout layout for new child composite
     * @param style style for new child composite
     * @param layoutData layout data for new child composite
     */
    protected AbstractGridBuilder(
                    Composite parent,
                    IWidgetFactory widgetFactory,
                    IGridLayoutFactory layoutFactory,
                    Layout layout,
                    int style,
                    Object layoutData) {
        this.widgetFactory = widgetFactory;
        this.layoutFactory = layoutFactory;

        composite = createComposite(parent, layout, style, layoutData);
    }


    private Composite createComposite(
                    Composite parent,
                    Layout layout,
                    int style,
                    Object layoutData) {
        Composite c = new Composite(parent, style);
        c.setLayout(layout == null ? layoutFactory.createLayout() : layout);
        if (layoutData != null)
            c.setLayoutData(layoutData);
        return c;
    }

    /**
     * Get this instance cast to its parameter type
     */
    protected abstract G getThis();

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getWidgetFactory()
     */
    public IWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getLayoutFactory()
     */
    public IGridLayoutFactory getLayoutFactory() {
        return layoutFactory;
    }

    /**
     * Get the composite on which the controls are focused.
     */
    public Composite getComposite() {
        return composite;
    }

    /**
     * Set the default enabled state for all new controls
     * 
     * @param defaultEnabled
     */
    public G defaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        rowEnabled = defaultEnabled;
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getDefaultEnabled()
     */
    public boolean getDefaultEnabled() {
        return defaultEnabled;
    }

    /**
     * Enables/disables the controls added until the end of the current row
     * 
     * @param enabled
     */
    public G enabled(boolean enabled) {
        this.rowEnabled = enabled;
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getEnabled()
     */
    public boolean getEnabled() {
        return rowEnabled;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#colspan(int)
     */
    public G colspan(int cols) {
        this.colspan = cols;
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#endRow()
     */
    public G endRow() {
        return endRow(0);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#endRow(int)
     */
    public G endRow(int spacerWidth) {
        if (spacerWidth > 0) {
            colspan(spacerWidth);
            spacer();
        }
        if (currentRow != null) {
            currentRow = null;
        }
        colspan = 1;
        rowEnabled = defaultEnabled;

        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#separator()
     */
    public G separator() {
        endRow();
        Label separator = getWidgetFactory().createLabel(composite, null, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.CENTER, true, false, colspan, 1, SWT.DEFAULT,
                        ROW_HEIGHT));
        addControl(separator);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#spacer()
     */
    public G spacer() {
        Label label = getWidgetFactory().createLabel(composite, null, 0);
        label.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.CENTER, false, false, colspan, 1));
        addControl(label);
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#label(java.lang.String)
     */
    public G label(String text) {
        return label(text, 0);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#label(java.lang.String, int)
     */
    public G label(String text, int styles) {
        return label(text, styles, SWT.FILL, SWT.CENTER);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#label(java.lang.String, int, int, int)
     */
    public G label(String text, int styles, int hAlign, int vAlign) {
        addControl(createLabel(composite, text, styles, hAlign, vAlign, false, false));
        return getThis();
    }

    protected Label createLabel(
                    Composite composite,
                    String text,
                    int style,
                    int hAlign,
                    int vAlign,
                    boolean grabHorizontalSpace,
                    boolean grabVerticalSpace) {
        Label label = getWidgetFactory().createLabel(composite, text, style);
        label.setLayoutData(layoutFactory.createLayoutData(hAlign, vAlign, grabHorizontalSpace,
                        grabVerticalSpace, 1, 1));
        return label;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#link(java.lang.String)
     */
    public G link(String text) {
        return link(text, 0);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#link(java.lang.String, int)
     */
    public G link(String text, int styles) {
        return link(text, styles, SWT.FILL, SWT.CENTER);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#link(java.lang.String, int, int, int)
     */
    public G link(String text, int styles, int hAlign, int vAlign) {
        addControl(createLink(text, styles, hAlign, vAlign));
        return getThis();
    }

    protected Hyperlink createLink(
                    String text,
                    int styles,
                    int hAlign,
                    int vAlign) {
        Hyperlink link = getWidgetFactory().createHyperlink(composite, text, styles);
        link.setLayoutData(layoutFactory.createLayoutData(hAlign, vAlign, false, false, colspan, 1));
        link.setEnabled(rowEnabled);
        return link;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#linkField(java.lang.String, boolean)
     */
    public G linkField(String text, boolean wrap) {
        return linkField(text, null, wrap);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#linkField(java.lang.String, java.lang.String, boolean)
     */
    public G linkField(String text, String linkText, boolean wrap) {
        label(text, 0, SWT.FILL, wrap ? SWT.TOP : SWT.CENTER);
        link(linkText, wrap ? SWT.WRAP : SWT.NONE);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#text()
     */
    public G text() {
        return text(true);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#text(boolean)
     */
    public G text(boolean editable) {
        createText(SWT.BORDER, null, editable, false);
        return getThis();
    }

    public G text(String value) {
        createText(SWT.BORDER, value, true, false);
        return getThis();
    }

    public G text(String value, boolean editable) {
        createText(SWT.BORDER, value, editable, false);
        return getThis();
    }


    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textField(java.lang.String)
     */
    public G textField(String text) {
        return textField(text, true);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textField(java.lang.String, boolean)
     */
    public G textField(String text, boolean editable) {
        label(text);
        createText(SWT.BORDER, null, editable, true);
        endRow();
        return getThis();
    }

    protected Text createText(int style, String value, boolean editable, boolean receiveExcessWidth) {
        Text text = getWidgetFactory().createText(composite, style);
        text.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.CENTER, true, false, colspan, 1));
        text.setEditable(editable);
        text.setEnabled(rowEnabled);
        if (value != null)
            text.setText(value);
        addControl(text, receiveExcessWidth);
        return text;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textarea(int)
     */
    public G textarea(int rows) {
        addControl(createTextArea(rows), true);
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textareaField(java.lang.String, int, boolean)
     */
    public G textareaField(String text, int rows, boolean newline) {
        label(text, 0, SWT.FILL, newline ? SWT.CENTER : SWT.TOP);
        if (newline)
            endRow();
        textarea(rows);
        endRow();
        return getThis();
    }

    protected Text createTextArea(int rows) {
        Text text = getWidgetFactory().createText(composite, SWT.WRAP | SWT.V_SCROLL | SWT.BORDER
                        | SWT.MULTI);
        text.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.FILL, true, true, colspan, 1, SWT.DEFAULT,
                        (rows) * ROW_HEIGHT));
        text.setEnabled(rowEnabled);
        return text;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#formText(java.lang.String, boolean)
     */
    public G formText(String content, boolean expandHyperlinks) {
        addControl(createFormText(content, expandHyperlinks));
        return getThis();
    }

    protected FormText createFormText(String content, boolean expandHyperlinks) {
        FormText formText = getWidgetFactory().createFormText(composite, content, expandHyperlinks);
        formText.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        return formText;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#displayField(java.lang.String, boolean)
     */
    public G displayField(String text, boolean wrap) {
        return displayField(text, null, wrap);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#displayField(java.lang.String, java.lang.String, boolean)
     */
    public G displayField(String text, String displayText, boolean wrap) {
        int style = SWT.READ_ONLY;
        if (wrap) {
            style |= SWT.WRAP;
        }
        label(text, 0, SWT.FILL, wrap ? SWT.TOP : SWT.CENTER);
        createText(style, displayText, false, true);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#linkDisplayField(java.lang.String, boolean)
     */
    public G linkDisplayField(String linkText, boolean wrap) {
        return linkDisplayField(linkText, null, wrap);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#linkDisplayField(java.lang.String, java.lang.String, boolean)
     */
    public G linkDisplayField(String linkText, String displayText, boolean wrap) {
        int style = SWT.READ_ONLY;
        if (wrap) {
            style |= SWT.WRAP;
        }
        link(linkText, 0, SWT.FILL, wrap ? SWT.TOP : SWT.CENTER);
        createText(style, displayText, false, true);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#combo()
     */
    public G combo() {
        return combo(SWT.BORDER);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#combo(int)
     */
    public G combo(int style) {
        return combo(style, false);
    }

    private G combo(int style, boolean receiveExcessWidth) {
        addControl(createCombo(style), receiveExcessWidth);
        return getThis();
    }

    protected Combo createCombo(int style) {
        Combo c = getWidgetFactory().createCombo(composite, style);
        c.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.CENTER, true, false, colspan, 1));
        c.setEnabled(rowEnabled);
        return c;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#comboField(java.lang.String)
     */
    public G comboField(String text) {
        label(text);
        combo(SWT.BORDER, true);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#radio(java.lang.String)
     */
    public G radio(String text) {
        return radio(text, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#radio(java.lang.String, boolean)
     */
    public G radio(String text, boolean selected) {
        addControl(createRadio(text, selected));
        return getThis();
    }

    protected Button createRadio(String text, boolean selected) {
        Button radio = getWidgetFactory().createButton(composite, text, SWT.RADIO);
        radio.setLayoutData(layoutFactory.createLayoutData(SWT.BEGINNING, SWT.CENTER, false, false, colspan, 1));
        radio.setSelection(selected);
        radio.setEnabled(rowEnabled);
        return radio;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#check(java.lang.String)
     */
    public G check(String text) {
        return check(text, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#check(java.lang.String, boolean)
     */
    public G check(String text, boolean selected) {
        addControl(createCheck(text, selected));
        return getThis();
    }

    protected Button createCheck(String text, boolean selected) {
        Button check = getWidgetFactory().createButton(composite, text, SWT.CHECK);
        check.setLayoutData(layoutFactory.createLayoutData(SWT.BEGINNING, SWT.CENTER, false, false, colspan, 1));
        check.setSelection(selected);
        check.setEnabled(rowEnabled);
        return check;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#push(java.lang.String)
     */
    public G push(String text) {
        return push(text, SWT.BEGINNING);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#push(java.lang.String, int)
     */
    public G push(String text, int alignment) {
        addControl(createPush(composite, text, alignment));
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#pushBox(int, java.lang.String[])
     */
    public G pushBox(int alignment, String... texts) {
        // Add a composite so that the buttons can be grouped together in a column
        final ChildGridBuilder<G> builder = addCompositeRow(alignment, false);
        for (String text : texts) {
            builder.push(text, alignment);
        }
        return builder.endChild().endRow();
    }

    private Button createPush(
                    Composite composite,
                    String text,
                    int hAlignment) {
        Button button = getWidgetFactory().createButton(composite, text, SWT.PUSH);
        button.setLayoutData(layoutFactory.createLayoutData(hAlignment, SWT.CENTER, false, false, colspan, 1));
        button.setEnabled(rowEnabled);
        return button;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textPushField(java.lang.String, boolean, java.lang.String[])
     */
    public G textPushField(String text, boolean editable, String... buttonTexts) {
        label(text);
        text(editable);
        for (String bt : buttonTexts)
            push(bt);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#textComboField(java.lang.String)
     */
    public G textComboField(String text) {
        label(text);
        text();
        combo();
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#comboPushField(java.lang.String, java.lang.String)
     */
    public G comboPushField(String text, String buttonText) {
        label(text);
        combo(SWT.BORDER, true);
        push(buttonText);
        endRow();
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#table(boolean, int)
     */
    public G table(boolean grabVerticalSpace, int rows) {
        return table(DEFAULT_TABLE_STYLE, grabVerticalSpace, rows);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#table(int, boolean, int)
     */
    public G table(int style, boolean grabVerticalSpace, int rows) {
        addControl(createTable(style, grabVerticalSpace, rows));
        return getThis();
    }

    protected Table createTable(int style, boolean grabVerticalSpace,
                    int rows) {
        Table table = getWidgetFactory().createTable(composite, style);
        table.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.FILL, true, grabVerticalSpace, 1, 1,
                        SWT.DEFAULT, (rows * ROW_HEIGHT)));
        table.setLinesVisible(false);
        table.setHeaderVisible(true);
        table.setEnabled(rowEnabled);
        return table;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#list(boolean, boolean, int)
     */
    public G list(boolean grabHorizontalSpace, boolean grabVerticalSpace, int rows) {
        return list(DEFAULT_LIST_STYLE, grabHorizontalSpace, grabVerticalSpace, rows);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#list(int, boolean, boolean, int)
     */
    public G list(int style, boolean grabHorizontalSpace, boolean grabVerticalSpace, int rows) {
        addControl(createList(composite, style, SWT.FILL,
                        grabHorizontalSpace, grabVerticalSpace, rows));
        return getThis();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#listBox(boolean, boolean, int, java.lang.String[])
     */
    public G listBox(
                    boolean grabHorizontalSpace,
                    boolean grabVerticalSpace,
                    int rows,
                    String... texts) {
        return listBox(DEFAULT_LIST_STYLE, grabHorizontalSpace, grabVerticalSpace, rows, texts);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#listBox(int, boolean, boolean, int, java.lang.String[])
     */
    public G listBox(
                    int style,
                    boolean grabHorizontalSpace,
                    boolean grabVerticalSpace,
                    int rows,
                    String... texts) {
        // Add a composite so that the lists can be grouped together in a row and the labels can be
        // positioned in a single row above the lists
        final ChildGridBuilder<G> builder = addCompositeRow(SWT.BEGINNING, true);
        for (String text : texts) {
            builder.label(text, 0, SWT.CENTER, SWT.CENTER);
        }
        builder.endRow();
        for (int i = 0; i < texts.length; i++) {
            builder.list(style, grabHorizontalSpace, grabVerticalSpace, rows);
        }
        return builder.endChild().endRow();
    }

    protected org.eclipse.swt.widgets.List createList(
                    Composite composite,
                    int style,
                    int alignment,
                    boolean grabHorizontalSpace,
                    boolean grabVerticalSpace,
                    int rows) {
        org.eclipse.swt.widgets.List list = getWidgetFactory().createList(composite, style);
        list.setLayoutData(layoutFactory.createLayoutData(alignment, alignment, grabHorizontalSpace, grabVerticalSpace, 1, 1,
                        SWT.DEFAULT, (rows * ROW_HEIGHT)));
        list.setEnabled(rowEnabled);
        return list;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#tableForm(org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm)
     */
    public <T> TableFormGridBuilder<G, T> tableForm(TableForm<T> tableForm) {
        endRow();
        TableFormGridBuilder<G, T> builder = new TableFormGridBuilder<G, T>(getThis(), getComposite(), getLayoutFactory().createLayoutData(
                        SWT.FILL, SWT.FILL, true, true), tableForm);
        addControl(builder.getComposite(), true);
        childBuilders.add(builder);
        return builder;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#section(java.lang.String)
     */
    public ChildGridBuilder<G> section(String title) {
        return section(title, 0, DEFAULT_SECTION_SPACING);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#section(java.lang.String, int, int)
     */
    public ChildGridBuilder<G> section(String title, int margins, int spacing) {
        endRow();
        Section section = getWidgetFactory().createSection(getComposite(), SwtUtils.SECTION_STYLE);
        section.setText(title);
        section.setLayoutData(layoutFactory.createLayoutData(SWT.FILL, SWT.CENTER, true, false, colspan, 1));
        Composite client = new Composite(section, SWT.NONE);
        client.setLayout(SwtUtils.createGridLayout(1, margins, spacing));
        section.setClient(client);
        ChildGridBuilder<G> sectionBuilder = addSection(section);
        endRow();
        return sectionBuilder;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getChildBuilders()
     */
    public List<IChildGridBuilder<G>> getChildBuilders() {
        return childBuilders;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getChildBuilder(int)
     */
    public IChildGridBuilder<G> getChildBuilder(int index) {
        if (index >= 0 && index < childBuilders.size()) {
            return childBuilders.get(index);
        }
        throw new IllegalArgumentException("Invalid child builder index: " + index);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getLastChildBuilder()
     */
    public IChildLayoutBuilder<G> getLastChildBuilder() {
        return childBuilders.isEmpty() ? null : childBuilders.get(childBuilders.size() - 1);
    }

    public Composite finish() {
        // expand layouts for the longest row
        int maxCols = 0;
        for (IGridRow row : rows) {
            maxCols = Math.max(maxCols, row.getWidth());
        }

        for (IGridRow row : rows) {
            row.expandTo(maxCols);
        }

        layoutFactory.setHorizontalSpan(composite.getLayout(), maxCols);

        return composite;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#countRows()
     */
    public int countRows() {
        return rows.size();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getRow(int)
     */
    public IGridRow getRow(int row) {
        if (row >= 0 && row < rows.size()) {
            return rows.get(row);
        }
        throw new IllegalArgumentException("Invalid grid row: " + row);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getCompositeRow(int)
     */
    public CompositeGridRow getCompositeRow(int row) {
        return (CompositeGridRow) getRow(row);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getLastRow()
     */
    public IGridRow getLastRow() {
        return rows.isEmpty() ? null : getRow(rows.size() - 1);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getLastCompositeRow()
     */
    public CompositeGridRow getLastCompositeRow() {
        for (int i = rows.size() - 1; i >= 0; i--) {
            IGridRow r = getRow(i);
            if (r instanceof CompositeGridRow)
                return (CompositeGridRow) r;
        }
        return null;
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#get(int, int)
     */
    public <T extends Control> T get(int row, int index) {
        return getRow(row).get(index);
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#getLast()
     */
    public <T extends Control> T getLast() {
        IGridRow row = (this.currentRow == null ? getLastRow() : this.currentRow);
        return row == null ? null : row.getLast();
    }
    
    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridBuilder#toControlGroup(boolean)
     */
    public ControlGroup<Control> toControlGroup(boolean includeLabels) {
        ControlGroup<Control> cg = ControlGroup.generic();
        cg.addAll(composite, true, includeLabels, false);
        return cg;
    }

    /**
     * Add the control to the current row without receiving excess width. If no current row
     * exists, a new row will be created using this builder's configuration.
     * 
     * @param control control or composite
     * @return the control
     * @see #addControl(Control, boolean)
     */
    protected <T extends Control> T addControl(Control control) {
        return addControl(control, false);
    }

    /**
     * Add the control to the current row. If no current row exists, a new row will be created
     * using this builder's configuration.
     * <p>
     * The current row must be a {@link GridRow}; otherwise an {@link IllegalStateException} is
     * thrown.
     * 
     * @param control control or composite
     * @param receiveExcessWidth
     * @return the control
     */
    protected <T extends Control> T addControl(Control control, boolean receiveExcessWidth) {
        if (currentRow == null) {
            currentRow = new GridRow(this);
            rows.add(currentRow);
        } else if (!(currentRow instanceof GridRow)) {
            throw new IllegalStateException("You can only add controls to a GridRow");
        }
        ((GridRow) currentRow).add(control, receiveExcessWidth);
        return (T) control;
    }

    private ChildGridBuilder<G> addSection(Section section) {
        addControl(section);
        ChildGridBuilder<G> sectionBuilder = new ChildGridBuilder<G>(getThis(), (Composite) section.getClient(),
                        true);
        childBuilders.add(sectionBuilder);
        return sectionBuilder;
    }

    private ChildGridBuilder<G> addCompositeRow(int alignment, boolean columnsEqualWidth) {
        endRow();
        Layout layout = layoutFactory.createLayout(0, 10, 10, 0, columnsEqualWidth);
        Object layoutData = layoutFactory.createLayoutData(alignment, SWT.CENTER, false,
                        false, colspan, 1);
        ChildGridBuilder<G> child = new ChildGridBuilder<G>(getThis(), getComposite(),
                        layout, 0, layoutData);
        childBuilders.add(child);
        currentRow = new CompositeGridRow(getThis(), child);
        rows.add(currentRow);
        return child;
    }
}
