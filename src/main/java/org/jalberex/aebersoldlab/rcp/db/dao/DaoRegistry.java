/*
 * Maps entity classes to their DAO instances, built once from the plug-in extension point, where
 * each contributed element names an entity class and a DAO class to instantiate. getDao triggers
 * the lazy load on first use, maps Hibernate proxy classes to the entity beneath them, and looks
 * the DAO up by class name.
 */
package org.jalberex.aebersoldlab.rcp.db.dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.hibernate.proxy.HibernateProxy;
import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.db.IEntity;

public final class DaoRegistry {

    /**
     * Volatile, so a map published by loadDaos is seen fully built by threads that read it without
     * the lock.
     */
    @SuppressWarnings("unchecked")
    private static volatile Map<String, HibernateDao> daos;

    @SuppressWarnings("unchecked")
    public static <ID extends Serializable, T extends IEntity<ID>> HibernateDao<ID, T> getDao(T domainObject) {
        return getDao((Class<T>) domainObject.getClass());
    }

    @SuppressWarnings("unchecked")
    public static <ID extends Serializable, T extends IEntity<ID>> HibernateDao<ID, T> getDao(Class<? extends T> entityType) {
        if (daos == null) {
            loadDaos();
        }
        // Hibernate proxy classes subclass the entity, so one step up gives the registered class.
        // A type with no registration yields null.
        if (HibernateProxy.class.isAssignableFrom(entityType)) {
            entityType = (Class<? extends T>) entityType.getSuperclass();
        }
        return daos.get(entityType.getName());
    }

    @SuppressWarnings("unchecked")
    private static synchronized void loadDaos() {
        // Checked again under the lock, so threads that raced past the first null test load only
        // once.
        if (daos != null)
            return;
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = registry.getExtensionPoint("org.jalberex.aebersoldlab.rcp.dao");
        Map<String, HibernateDao> daos = new HashMap<String, HibernateDao>();
        for (IExtension extension : extensionPoint.getExtensions()) {
            for (IConfigurationElement element : extension.getConfigurationElements()) {
                try {
                    String entityType = element.getAttribute("entityType");
                    HibernateDao dao = (HibernateDao) element.createExecutableExtension("class");
                    daos.put(entityType, dao);
                } catch (Exception ex) {
                    // Any failed element aborts the whole load and leaves daos null, so the next
                    // getDao call tries again.
                    throw new RuntimeException(ex);
                }
            }
        }
        DaoRegistry.daos = daos;
    }

    private DaoRegistry() {
    }

}
