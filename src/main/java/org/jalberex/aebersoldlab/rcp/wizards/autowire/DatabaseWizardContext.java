/*
 * Collects which entity types to save or delete while the chain runs, then writes them through
 * DaoRegistry in commit. Objects to save are added to the wrapped Consumer itself, while explicit
 * delete lists are kept in a separate map. commit processes saves first, then deletes.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.autowire.ConsumptionStrategy;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;

/**
 * Wraps a {@link Consumer} for use in a {@link DatabaseDependantChainWizardPathHandler}, recording which entity types
 * are to be saved or deleted on {@link #commit()}.
 */
public class DatabaseWizardContext implements IWizardContext {

    // ----------------------------
    // instance variables
    // ----------------------------

    private Consumer contextObjects;

    /**
     * Types whose consumed objects commit hands to makePersistent.
     */
    private Set<Class<? extends IEntity>> typesToSave;
    /**
     * Types to remove in commit, using either an explicit list from objectsToDelete or, if there
     * is none, the consumed objects of that type.
     */
    private Set<Class<? extends IEntity>> typesToDelete;
    /**
     * Explicit per-type delete lists, which take precedence over consumed objects of the same
     * type.
     */
    private Map<Class<? extends IEntity>, Collection<IEntity>> objectsToDelete;

    // ----------------------------
    // constructors
    // ----------------------------

    public DatabaseWizardContext(Consumer contextObjects) {
        this.typesToSave = new HashSet<Class<? extends IEntity>>();
        this.typesToDelete = new HashSet<Class<? extends IEntity>>();
        this.objectsToDelete = new HashMap<Class<? extends IEntity>, Collection<IEntity>>();

        this.contextObjects = contextObjects;
    }

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public Consumer getContextObjects() {
        return this.contextObjects;
    }

    public boolean hasObjects(Class<?> type) {
        return this.contextObjects.hasConsumed(type);
    }

    public <T> List<T> getObjects(Class<T> type) {
        return this.contextObjects.getConsumed(type);
    }

    public <T> T getObject(Class<T> type) {
        // Returns the first consumed object of the type, or null when none has been consumed.
        return hasObjects(type) ? getObjects(type).get(0) : null;
    }

    public <T extends IEntity> void saveObjects(Class<T> type) {
        // Only marks the type. commit saves whatever the consumer holds for it at commit time,
        // including objects consumed after this call.
        this.typesToSave.add(type);
    }

    public <T extends IEntity> void saveObjects(Class<T> type, Collection<T> objects) {
        saveObjects(type, objects, false);
    }

    public <T extends IEntity> void saveObjects(Class<T> type, Collection<T> objects, boolean replace) {
        this.typesToSave.add(type);
        // replace selects ConsumptionStrategy.LAST_ONLY instead of ALL for adding these objects to
        // the consumer.
        this.contextObjects
                .consume(type, objects, replace ? ConsumptionStrategy.LAST_ONLY : ConsumptionStrategy.ALL);
    }

    public <T extends IEntity> void deleteObjects(Class<T> type) {
        // With no explicit list, commit deletes the consumer's objects of this type, if it has
        // any.
        this.typesToDelete.add(type);
    }

    public <T extends IEntity> void deleteObjects(Class<T> type, Collection<T> objects) {
        deleteObjects(type, objects, false);
    }

    public <T extends IEntity> void deleteObjects(Class<T> type, Collection<T> objects, boolean replace) {
        this.typesToDelete.add(type);
        Collection<IEntity> pending = this.objectsToDelete.get(type);
        // Lists accumulate unless replace is set. For example, deleteObjects(A, [x]) then
        // deleteObjects(A, [y]) leaves [x, y], but with replace true the second call leaves [y].
        if (pending == null || replace) {
            pending = new ArrayList<IEntity>();
            this.objectsToDelete.put(type, pending);
        }
        pending.addAll(objects);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void commit() {
        // Saves run before deletes, so a type found in both sets is persisted and then made
        // transient. The raw Collection cast is needed because the DAO for a wildcard type cannot
        // take a typed list.
        for (Class<? extends IEntity> type : this.typesToSave) {
            if (hasObjects(type)) {
                DaoRegistry.getDao(type).makePersistent((Collection) getObjects(type));
            }
        }

        for (Class<? extends IEntity> type : this.typesToDelete) {
            // An explicit list takes precedence. A type marked only by deleteObjects(type) falls
            // back to the consumed objects, and it is skipped when neither exists.
            if (this.objectsToDelete.containsKey(type)) {
                DaoRegistry.getDao(type).makeTransient((Collection) this.objectsToDelete.get(type));
            } else if (hasObjects(type)) {
                DaoRegistry.getDao(type).makeTransient((Collection) getObjects(type));
            }
        }
    }

}
