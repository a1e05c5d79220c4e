package org.jalberex.aebersoldlab.tiqam.db;

import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;
import org.jalberex.aebersoldlab.rcp.editors.DatabaseEntityEditorInput;

/**
 * Editor input for a Tiqam application database-backed object.  This input differs from
 * its parent class in that the name of the object is made the name component of this input
 * and when a tool tip needs to be provided, this class will attempt to take a description of the
 * entity from {@link IDescribedTiqamEntity#getDescription()} if the entity implements the
 * corresponding interface.
 */
public class TiqamEntityEditorInput<T extends INamedTiqamEntity> extends DatabaseEntityEditorInput<Long, T> {
    private final String toolTip;

    /**
     * Constructs the input for the given persistent object with no explicit tool tip.
     * @param entity a persistent object, never <code>null</code>.
     * @param entityType the entity class, used to look up the associated DAO, never <code>null</code>.
     */
    public TiqamEntityEditorInput(final T entity, final Class<T> entityType) {
        this(entity, entityType, null);
    }

    /**
     * Constructs the input for the given persistent object.
     * @param entity a persistent object, never <code>null</code>.
     * @param entityType the entity class, used to look up the associated DAO, never <code>null</code>.
     * @param toolTip the editor's tooltip text or <code>null</code>.
     */
    public TiqamEntityEditorInput(final T entity, final Class<T> entityType, final String toolTip) {
        super(entity, DaoRegistry.getDao(entityType));
        this.toolTip = toolTip;
    }

    /**
     * Constructs the input for the persistent object with the given ID, with no explicit tool tip.
     * The object is obtained from the database.
     * @param id object ID, must be non-<code>null</code>.
     * @param entityType the entity class, used to look up the associated DAO, never <code>null</code>.
     */
    public TiqamEntityEditorInput(final Long id, final Class<T> entityType) {
        this(id, entityType, null);
    }

    /**
     * Constructs the input for the persistent object with the given ID.
     * The object is obtained from the database.
     * @param id object ID, must be non-<code>null</code>.
     * @param entityType the entity class, used to look up the associated DAO, never <code>null</code>.
     * @param toolTip the editor's tooltip text or <code>null</code>.
     */
    public TiqamEntityEditorInput(final Long id, final Class<T> entityType, final String toolTip) {
        super(id, entityType, DaoRegistry.getDao(entityType));
        this.toolTip = toolTip;
    }

    /**
     * {@inheritDoc}
     * Returns the name of the associated object.
     */
    @Override
    public String getName() {
        return getObject().getName();
    }

    /**
     * {@inheritDoc}
     * The resulting string is determined as follows.  If <code>toolTip</code> constructor parameter
     * was non-<code>null</code>, the parameter value is used.  Otherwise, if the object associated
     * with the editor implements {@link IDescribedTiqamEntity} interface, the description provided
     * by the object's {@link IDescribedTiqamEntity#getDescription()} method is used.  Finally, if
     * neither of the above cases is applicable, an empty string is returned.
     */
    @Override
    public String getToolTipText() {
        String result = toolTip;
        if (result == null) {
            if (getObject() instanceof IDescribedTiqamEntity)
                result = ((IDescribedTiqamEntity) getObject()).getDescription();
        }
        return result == null ? "" : result;
    }
}
