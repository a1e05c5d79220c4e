package org.jalberex.aebersoldlab.tiqam.db;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * A base named Tiqam application database entity.  It only defines the <i>name</i> property.
 * The {@link #getIdentityPropertyValues()} method provides identity to the object
 * based on its <i>name</i>.
 */
public abstract class BaseNamedTiqamEntity extends BaseTiqamEntity implements INamedTiqamEntity {

    private String name;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object[] getIdentityPropertyValues() {
        return new Object[] { getName() };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(LangUtils.shortName(getClass()))).append("<").append(
                getName()).append(">").toString();
    }
}
