package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: POST /api/&lt;method name&gt; with form fields, answered as JSON by the
 * endpoints of ApiAccounts (start, session, account, follows ...) and ApiContent (home, experts, news) over
 * the seed in stubs/data/api.json and in-memory state.
 */
public class ApiServer {
    /** One endpoint: its reply object, written as JSON with Gson (a JsonObject, Map or bean). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A parsed request: the method name, its form fields and multipart files. */
    public static final class Request {
        public final String name;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String name) {
            this.name = name;
        }

        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The session user (token and userid of a signed-in account), or null. */
        public JsonObject user() {
            return ApiAccounts.session(get("token"), get("userid"));
        }
    }

    static final Map<String, Endpoint> ROUTES = new HashMap<>();
    static final Gson GSON = new Gson();
    private static JsonObject seed;

    static void register(HttpServer server) {
        ApiAccounts.register(ROUTES);
        ApiContent.register(ROUTES);
        server.createContext("/api/", ApiServer::handle);
        // The pictures the seed names (/img/...: banners, icons, avatars): one small PNG for each.
        server.createContext("/img/", ex -> {
            byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Endpoint endpoint = ROUTES.get(ex.getRequestURI().getPath().substring("/api/".length()));
            if (endpoint == null) {
                reply(ex, 404, "{\"code\":404}");
                return;
            }
            Request r = parse(ex);
            Object answer;
            synchronized (ROUTES) {
                answer = endpoint.answer(r);
            }
            reply(ex, 200, GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "{\"code\":500}");
        }
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestURI().getPath().substring("/api/".length()));
        urlencoded(ex.getRequestURI().getRawQuery(), r.form);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            multipart(body, type.substring(b + 9).replace("\"", "").split(";")[0], r);
        } else {
            urlencoded(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void urlencoded(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body (bytes as ISO-8859-1 text, one char per byte) into text fields and files. */
    private static void multipart(byte[] body, String boundary, Request r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The parsed seed file stubs/data/api.json (relative to the working directory, the project root). */
    public static synchronized JsonObject seed() {
        if (seed == null) {
            try {
                seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/api.json")), StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seed;
    }

    /** One page of a list: 1-based "page", "pagesize" (default 10). */
    public static List<JsonElement> page(List<JsonElement> all, Request r) {
        int size = Math.max(1, r.getInt("pagesize", 10));
        int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    public static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    /** {"code":100,"data":data}. */
    public static JsonObject ok(Object data) {
        JsonObject o = code(100);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }
}
