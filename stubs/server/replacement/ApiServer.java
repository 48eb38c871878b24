package replacement;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the app's API server: its endpoints over the seed in stubs/data. */
public class ApiServer {
    static void register(HttpServer server) {
    }
}
