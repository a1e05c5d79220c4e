/*
 * Identifies an entity to the workbench by its class and id, and caches the entity itself. Built
 * from an entity, it takes that entity's id and class and keeps the instance. Built from an id and
 * class, getObject loads the entity through the DAO in a transaction on its first call and keeps
 * it. equals and hashCode use only the class and id, so two inputs for the same row match whether
 * or not either has loaded its entity.
 */
package org.jalberex.aebersoldlab.rcp.editors;

import java.io.Serializable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.hibernate.Hibernate;
import org.hibernate.Transaction;

/**
 * Editor input for a database entity, identified by its type and id; the entity is loaded
 * lazily when it is built from an id.
 */
public class DatabaseEntityEditorInput<ID extends Serializable, T extends IEntity<ID>> implements IEditorInput {
    private final ID id;
    private final Class<T> entityType;
    private final HibernateDao<ID, T> dao;
    private T object;

    @SuppressWarnings("unchecked")
    public DatabaseEntityEditorInput(T entity, HibernateDao<ID, T> dao) {
        // Hibernate.getClass returns the class behind a lazy proxy, so a proxy and a loaded
        // instance of the same row get the same entityType.
        this(entity.getId(), (Class<T>) Hibernate.getClass(entity), dao);
        this.object = entity;
    }

    public DatabaseEntityEditorInput(ID id, Class<T> entityType, HibernateDao<ID, T> dao) {
        this.id = id;
        this.entityType = entityType;
        this.dao = dao;
    }

    public ID getId() {
        return id;
    }

    public T getObject() {
        if (object == null) {
            // When findById returns null, object stays null and each later call queries again.
            object = HibernateUtil.runInTransaction_Quiet(new ITransactionCallable<T>() {
                public T run(Transaction tx) throws Exception {
                    return dao.findById(id);
                }
            });
        }
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean exists() {
        return true;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        // Calls getObject, so asking for the name may load the entity; a missing entity gives the
        // text "null".
        return String.valueOf(getObject());
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return getName();
    }

    @SuppressWarnings("unchecked")
    public <A> A getAdapter(Class<A> adapter) {
        if (adapter.isInstance(this)) {
            return (A) this;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DatabaseEntityEditorInput)) {
            return false;
        }
        DatabaseEntityEditorInput<?, ?> other = (DatabaseEntityEditorInput<?, ?>) o;
        // An input with a null id equals no other input.
        return entityType.equals(other.entityType) && id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Mixes the class hash and the id hash; a null id counts as 0, which keeps hashCode
        // consistent with equals.
        return entityType.hashCode() * 31 + (id == null ? 0 : id.hashCode());
    }
}
