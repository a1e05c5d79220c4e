package org.lanvitro.mrm;

import java.io.File;
import java.net.ServerSocket;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Both web apps (mrmTargetListWS, mrmWSID) in TomEE embedded on a free port of localhost, for the
 * server's and the client's tests.
 */
public final class LocalServer implements AutoCloseable {

    private final Container container;
    private final String base;

    public LocalServer() throws Exception {
        System.setProperty("log4j.configuration", new File("server/log4j.properties").toURI().toString());
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        container = new Container(new Configuration().http(port).property("openejb.deployments.classpath", "false"));
        container.deploy("mrmTargetListWS", new File("server/mrmTargetListWS"), true);
        container.deploy("mrmWSID", new File("server/mrmWSID"), true);
        base = "http://localhost:" + port + "/";
    }

    /** http://localhost:port/ */
    public String getBase() {
        return base;
    }

    public void close() throws Exception {
        container.close();
    }
}
