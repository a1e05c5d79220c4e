/*
 * A child builder that lays out controls inside a nested composite and then hands control back to
 * the builder that created it. Each constructor passes the parent's widget and layout factories to
 * the base class, then adopts the parent's current enabled state as its own default. endChild
 * closes the open row and calls finish, which widens every row to the widest row's column count.
 * It then returns the parent, so a fluent chain continues there.
 */
package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public class ChildGridBuilder<P extends IParentLayoutBuilder<P>> extends
                AbstractGridBuilder<ChildGridBuilder<P>> implements IChildGridBuilder<P> {

    private P parent;

    ChildGridBuilder(P parentBuilder, Composite parentComposite,
                    boolean createChild) {
        super(parentComposite, parentBuilder.getWidgetFactory(), parentBuilder
                        .getLayoutFactory(), createChild);

        parent = parentBuilder;
        // Copies the parent's row-level enabled state, so a child opened while the parent is
        // disabled creates disabled controls; this also resets rowEnabled.
        defaultEnabled(parentBuilder.getEnabled());
    }

    ChildGridBuilder(P parentBuilder, Composite parentComposite,
                    int childStyle, Object childLayoutData) {
        super(parentComposite, parentBuilder.getWidgetFactory(), parentBuilder
                        .getLayoutFactory(), childStyle, childLayoutData);

        parent = parentBuilder;
        defaultEnabled(parentBuilder.getEnabled());
    }

    ChildGridBuilder(P parentBuilder, Composite parentComposite,
                    Layout childLayout, int childStyle, Object childLayoutData) {
        super(parentComposite, parentBuilder.getWidgetFactory(), parentBuilder
                        .getLayoutFactory(), childLayout, childStyle, childLayoutData);

        parent = parentBuilder;
        defaultEnabled(parentBuilder.getEnabled());
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.AbstractGridBuilder#getThis()
     */
    @Override
    protected ChildGridBuilder<P> getThis() {
        // Lets inherited fluent methods return ChildGridBuilder<P> rather than the base type.
        return this;
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IChildGridBuilder#getParent()
     */
    public P getParent() {
        return parent;
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IChildGridBuilder#endChild()
     */
    public P endChild() {
        if(parent == null) {
            throw new IllegalStateException("Cannot call endChild on top-level GridBuilder");
        }
        // Closes any open row so its colspan and enabled overrides do not persist.
        endRow();
        finish();
        return parent;
    }
}
