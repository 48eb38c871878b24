package replacement;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the quote, news, forum and update servers: their endpoints over the seed in stubs/data. */
public class QuoteServer {
    static void register(HttpServer server) {
    }
}
