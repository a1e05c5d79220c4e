package org.lanvitro.mrm;

import java.io.File;
import java.net.ServerSocket;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Both web apps (mrmTargetListWS, mrmWSID) and the stand-in spectrum page (stubs/spectrum-page, the target of
 * the spectrum links) in TomEE embedded on a free port of localhost, for the server's and the client's tests.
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
        System.setProperty("mrm.spectrumURL", "http://localhost:" + port + "/spectrum/ShowOneSpectrum?NIST_library_spectrum_id=");
        container = new Container(new Configuration().http(port).property("openejb.deployments.classpath", "false"));
        container.deploy("mrmTargetListWS", new File("server/mrmTargetListWS"), true);
        container.deploy("mrmWSID", new File("server/mrmWSID"), true);
        container.deploy("spectrum", new File("stubs/spectrum-page/webapp"), true);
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
