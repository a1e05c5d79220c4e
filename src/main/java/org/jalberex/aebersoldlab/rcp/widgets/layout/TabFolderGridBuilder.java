package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jalberex.aebersoldlab.rcp.widgets.DefaultWidgetFactory;
import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;

/**
 * Builder for a {@link TabFolder}, where each tab is a {@link ChildGridBuilder}.
 */
public class TabFolderGridBuilder implements IParentLayoutBuilder<TabFolderGridBuilder>
{
    //**********************************************************************************************
    //* Fields
    //**********************************************************************************************

    private final IWidgetFactory widgetFactory;
    private final IGridLayoutFactory layoutFactory;
    private final TabFolder tabFolder;
    private final List<ChildGridBuilder<TabFolderGridBuilder>> tabs =
        new ArrayList<ChildGridBuilder<TabFolderGridBuilder>>();

    //**********************************************************************************************
    //* Constructor
    //**********************************************************************************************

    /**
     * Create a tabbed folder builder that uses {@link DefaultWidgetFactory#INSTANCE} and
     * {@link DefaultGridLayoutFactory#INSTANCE}.
     * @param parent the parent of the tab folder being created.
     */
    public TabFolderGridBuilder(Composite parent) {
        this(parent, DefaultWidgetFactory.INSTANCE, DefaultGridLayoutFactory.INSTANCE);
    }

    /**
     * Create a tabbed folder builder that uses the specified widget and grid factories.
     * @param parent the parent of the tab folder being created.
     */
    public TabFolderGridBuilder(Composite parent, IWidgetFactory widgetFactory, IGridLayoutFactory layoutFactory) {
        this(parent, widgetFactory, layoutFactory, SWT.TOP);
    }

    /**
     * Create a tabbed folder builder that uses the specified widget and grid factories.
     * @param parent the parent of the tab folder being created.
     * @param factory widget factory for the tab widget.
     * @param layoutFactory layout factory for the tab widget.
     * @param tabPlacement the style of placement for the tabs in the receiver
     * (one of SWT#TOP, SWT#BOTTOM, SWT#LEFT, SWT#RIGHT).
     */
    public TabFolderGridBuilder(Composite parent, IWidgetFactory factory,
            IGridLayoutFactory layoutFactory, int tabPlacement) {
        tabFolder = new TabFolder(parent, tabPlacement);
        widgetFactory = factory;
        this.layoutFactory = layoutFactory;
    }

    //**********************************************************************************************
    //* IParentLayoutBuilder Methods
    //**********************************************************************************************

    @Override
    public IWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    @Override
    public IGridLayoutFactory getLayoutFactory() {
        return layoutFactory;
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
     * Create a new tab and return its builder.  The tab builder is a regular {@link ChildGridBuilder}.
     * Components can be added to the tab using the <code>IGridBuilderComponent</code>
     * methods of the child builder.
     * @param text the text to appear in the tab.
     * @return the grid builder that can be used to add components to the tab.
     * @see ChildGridBuilder
     */
    public ChildGridBuilder<TabFolderGridBuilder> tab(String text) {
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(text);
        ChildGridBuilder<TabFolderGridBuilder> gb =
            new ChildGridBuilder<TabFolderGridBuilder>(this, tabFolder, true);
        tab.setControl(gb.getComposite());
        tabs.add(gb);
        return gb;
    }

    /**
     * Returns the tab at the specified index.
     * @param index The index of the {@link ChildGridBuilder} to return (0 -> first,
     *              1 -> second, etc.)
     *
     * @return The {@link ChildGridBuilder} that is associated with a specific tab in the
     *         TabFolder.
     */
    public ChildGridBuilder<TabFolderGridBuilder> getTab(int index) {
        return tabs.get(index);
    }

    /**
     * Returns the SWT tab folder.
     * @return the SWT tab folder that is used in this parent builder (to access information that may not be exposed
     * through the normal widget builder).
     */
    public TabFolder getTabFolder() {
        return tabFolder;
    }

    @Override
    public List<ChildGridBuilder<TabFolderGridBuilder>> getChildBuilders() {
        return tabs;
    }
}
