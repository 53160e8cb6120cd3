package cn.com.talvonia.sichuan;

import org.junit.rules.ExternalResource;

import stubs.backend.BackendServer;

/** Test rule: the backend stand-in for a test class, with the app's server setting (sichuan.server.url) pointing at it. */
public final class StandInServer extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("sichuan.server.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("sichuan.server.url");
        server.close();
    }

    public BackendServer get() {
        return server;
    }
}
