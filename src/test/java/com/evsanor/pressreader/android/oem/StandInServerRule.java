package com.evsanor.pressreader.android.oem;

import java.io.File;
import java.net.BindException;

import org.junit.rules.ExternalResource;

import server.StandInServer;

/** The stand-in server on port 8089 with the test data, for one job test; waits while another build's test holds the port. */
public final class StandInServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Exception {
        server = new StandInServer(8089, new File("src/test/resources/server"));
        for (int i = 0; ; i++) {
            try {
                server.start();
                return;
            } catch (BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
