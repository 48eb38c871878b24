package replacement;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in: the replacement servers (the app's API, quotes, news, forum, update) in one JDK http server
 * on 127.0.0.1 at the port of NrwHttpNetWork.SERVER. Started in-process by the tests and the start command.
 */
public class ReplacementServer {
    public static final int PORT = 18686;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        ApiServer.register(server);
        QuoteServer.register(server);
        server.start();
    }

    /** Stops the servers, as a network failure would. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            ApiServer.ROUTES.clear();
        }
    }
}
