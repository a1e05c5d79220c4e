package org.jalberex.aebersoldlab.proteinDigestor;

import java.io.File;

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
}
