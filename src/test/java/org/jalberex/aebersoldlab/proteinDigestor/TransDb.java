package org.jalberex.aebersoldlab.proteinDigestor;

import java.io.File;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;

import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.SessionManagerImpl;

/**
 * Connects HibernateUtil, once per test run, to the local MariaDB catalog trans (m/mmm, the
 * program's default preferences) with the program's mappings file; missing tables are created.
 */
public class TransDb {

	public static synchronized void connect() throws Exception {
		if (HibernateUtil.isDatabaseAvailable())
			return;
		SessionManagerImpl sm = new SessionManagerImpl();
		sm.setMappings(new File("bundles/proteinDigestor/hibernate-mappings.cfg.xml").toURI().toURL());
		sm.setEngine(Engine.MYSQL5);
		sm.setHost("localhost");
		sm.setPort(3306);
		sm.setCatalog("trans");
		sm.setUsername("m");
		sm.setPassword("mmm");
		sm.setAutoUpdateSchema(true);
		sm.init();
		HibernateUtil.setSessionManager(sm);
	}

	/** A new stored project of this name (an older one left by a failed run is deleted first). */
	public static PDProject newProject(String name) throws Exception {
		connect();
		PDProjectIO.deletePDProject(name);
		PDProject project = new PDProject();
		project.setName(name);
		project.setDescription("test");
		PDProjectIO.storePDProject(project);
		return project;
	}

	/** Runs an HQL count with one positional parameter. */
	public static long count(final String hql, final Object param) throws Exception {
		return HibernateUtil.runInTransaction(new ITransactionCallable<Long>() {
			public Long run(Transaction t) throws Exception {
				return (Long) HibernateUtil.currentSession().createQuery(hql).setParameter(0, param).uniqueResult();
			}
		});
	}
}
