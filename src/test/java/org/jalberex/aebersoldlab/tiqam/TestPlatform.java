package org.jalberex.aebersoldlab.tiqam;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.SessionManagerImpl;

/**
 * Runs the tiqam code outside OSGi: an extension registry holding the bundles' plugin.xml files,
 * and a session manager on the local MariaDB catalog tiqam (tiqam/password) with the bundle's
 * mappings.
 */
public final class TestPlatform {
    private static final String[] BUNDLES = { "org.jalberex.aebersoldlab.rcp", "org.jalberex.aebersoldlab.tiqam" };
    private static IExtensionRegistry registry;
    private static boolean connected;

    public static synchronized void registry() throws Exception {
        if (registry != null) {
            return;
        }
        Object token = new Object();
        final IExtensionRegistry reg = RegistryFactory.createRegistry(null, token, null);
        for (String bundle : BUNDLES) {
            File pluginXml = new File("bundles/" + bundle + "/plugin.xml");
            InputStream in = pluginXml.exists() ? new FileInputStream(pluginXml)
                : new ByteArrayInputStream("<?xml version=\"1.0\"?><?eclipse version=\"3.4\"?><plugin/>".getBytes());
            reg.addContribution(in, new RegistryContributor(bundle, bundle, null, null), false, bundle, null, token);
        }
        if (reg.getExtensionPoint("org.jalberex.aebersoldlab.rcp.dao") == null) {
            // the rcp bundle's point, while its plugin.xml is not there
            String xml = "<?xml version=\"1.0\"?><?eclipse version=\"3.4\"?><plugin>"
                + "<extension-point id=\"org.jalberex.aebersoldlab.rcp.dao\" name=\"dao\"/>"
                + "<extension-point id=\"org.jalberex.aebersoldlab.rcp.wizard\" name=\"wizard\"/></plugin>";
            reg.addContribution(new ByteArrayInputStream(xml.getBytes()),
                new RegistryContributor("rcp-test", "rcp-test", null, null), false, "rcp-test", null, token);
        }
        RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
            public IExtensionRegistry getRegistry() {
                return reg;
            }
        });
        registry = reg;
    }

    public static synchronized void database() throws Exception {
        registry();
        if (connected) {
            return;
        }
        SessionManagerImpl sm = new SessionManagerImpl();
        sm.setMappings(new File("bundles/org.jalberex.aebersoldlab.tiqam/hibernate-mappings.cfg.xml").toURI().toURL());
        sm.setEngine(Engine.MYSQL5);
        sm.setHost("localhost");
        sm.setPort(3306);
        sm.setCatalog("tiqam");
        sm.setUsername("tiqam");
        sm.setPassword("password");
        sm.setAutoUpdateSchema(true);
        sm.init();
        HibernateUtil.setSessionManager(sm);
        connected = true;
    }

    private TestPlatform() {
    }
}
