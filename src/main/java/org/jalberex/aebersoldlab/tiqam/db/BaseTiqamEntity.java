package org.jalberex.aebersoldlab.tiqam.db;

import java.util.Date;

import org.jalberex.aebersoldlab.core.util.BasePojo;

/**
 * A base Tiqam application database entity.  It defines the <i>ID</i> and <i>updated at</i>
 * properties; subclasses provide the identity through {@link #getIdentityPropertyValues()}.
 */
public abstract class BaseTiqamEntity extends BasePojo implements ITiqamEntity {

    private Long id;
    private Date updatedAt;

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getId() {
        return this.id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUpdatedAt(final Date date) {
        this.updatedAt = date;
    }
}
