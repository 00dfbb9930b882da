package rendatro.cn;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** A job test class's own stand-in server: started before its test, with the app pointed at it, and shut down after. */
public abstract class ServerJob {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("rendatro.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }
}
