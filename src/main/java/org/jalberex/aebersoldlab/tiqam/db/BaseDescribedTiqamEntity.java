package org.jalberex.aebersoldlab.tiqam.db;

/**
 * A base named Tiqam application database entity with a description.
 */
public abstract class BaseDescribedTiqamEntity extends BaseNamedTiqamEntity implements IDescribedTiqamEntity {

    private String description;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDescription(final String description) {
        this.description = description;
    }
}
