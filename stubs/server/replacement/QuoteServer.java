/*
 * Builds the quote market from the seed file and binds each endpoint path to a Handler through
 * route. route decodes the query string into a map and writes the answer as JSON, or as a String
 * unchanged. It sends 404 with an empty body when the handler returns null, and 400 with the
 * exception text when it throws. register also sets the static content field that the news and
 * forum handlers read. The download path answers with a zip that holds only a version.txt built
 * from the seed's update entry.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the quote, news, forum and update servers: their endpoints over the seed in
 * stubs/data/quotes.json. Quotes answer the JSON of the app's com.symevex.webstock entities; news and
 * reports the cgi-bin rows; the forum its mapi/api.php answers; the update servlet the version offer.
 */
public class QuoteServer {
    static final String SEED = "stubs/data/quotes.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The stock news, reports and forum, also asked by the app API's news detail. */
    static QuoteContent content;

    interface Handler {
        Object answer(Map<String, String> q) throws Exception;
    }

    static void register(HttpServer server) {
        final QuoteMarket m;
        try {
            m = new QuoteMarket(SEED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        content = new QuoteContent(m);
        route(server, "/quote/sshq", q -> {
            List<Object> list = new ArrayList<>();
            for (String symbol : q.getOrDefault("codes", "").split(",")) {
                QuoteMarket.Stock s = symbol.trim().isEmpty() ? null : m.find(symbol);
                if (s != null) {
                    list.add(m.quote(s));
                }
            }
            return list;
        });
        route(server, "/quote/board", q -> {
            List<QuoteMarket.Stock> board = m.ranked(Integer.parseInt(q.getOrDefault("stocktype", "13")), "1".equals(q.get("OrderType")));
            if (!"5014".equals(q.getOrDefault("OrderKey", "5014"))) {
                board = m.board(Integer.parseInt(q.getOrDefault("stocktype", "13")));
            }
            int start = Integer.parseInt(q.getOrDefault("StartIndex", "0"));
            int size = Integer.parseInt(q.getOrDefault("PageSize", String.valueOf(board.size())));
            List<Object> list = new ArrayList<>();
            for (int i = start; i < Math.min(board.size(), start + size); i++) {
                list.add(row(m, board.get(i)));
            }
            return list;
        });
        route(server, "/quote/updown", q -> {
            QuoteMarket.Stock s = m.find(q.getOrDefault("Label", ""));
            if (s == null) {
                return null;
            }
            List<QuoteMarket.Stock> board = m.ranked(Integer.parseInt(q.getOrDefault("stocktype", "13")), true);
            if (!board.contains(s)) {
                board = m.ranked(s.isIndex() ? 31 : 13, true);
            }
            int i = board.indexOf(s) + ("1".equals(q.get("OrderType")) ? -1 : 1);
            return row(m, board.get((i + board.size()) % board.size()));
        });
        route(server, "/quote/fs", q -> {
            QuoteMarket.Stock s = m.find(q.getOrDefault("SYMBOL", ""));
            List<Object> list = new ArrayList<>();
            if (s != null) {
                for (QuoteMarket.Point p : m.intraday(s)) {
                    if (list.size() < Integer.parseInt(q.getOrDefault("datalen", "240"))) {
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("m_time", p.time);
                        t.put("m_fNewPrice", p.price);
                        t.put("m_fVolume", p.volume);
                        t.put("m_fAmount", QuoteMarket.round(p.amount));
                        list.add(t);
                    }
                }
            }
            return list;
        });
        route(server, "/quote/kline", q -> {
            QuoteMarket.Stock s = m.find(q.getOrDefault("symbol", ""));
            return s == null ? new ArrayList<>() : m.kline(s, Integer.parseInt(q.getOrDefault("klinetype", "4")),
                    Integer.parseInt(q.getOrDefault("datalen", "100")), Integer.parseInt(q.getOrDefault("startIndex", "0")));
        });
        route(server, "/quote/fb", q -> {
            QuoteMarket.Stock s = m.find(q.getOrDefault("SYMBOL", ""));
            return s == null ? new ArrayList<>() : m.ticks(s, Integer.parseInt(q.getOrDefault("datalen", "17")));
        });
        route(server, "/quote/zjlx", q -> {
            QuoteMarket.Stock s = m.find(q.getOrDefault("code", ""));
            return s == null ? null : m.moneyFlow(s);
        });
        route(server, "/quote/block", q -> {
            List<Object> list = new ArrayList<>();
            for (QuoteMarket.Stock s : m.board(Integer.parseInt(q.getOrDefault("id", "-1")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("type", s.market);
                r.put("code", s.code);
                r.put("name", s.name);
                r.put("jc", s.jc);
                list.add(r);
            }
            return list;
        });
        route(server, "/cgi-bin/GetStockNews.ashx", q -> content.list(0, q.getOrDefault("where", ""),
                Integer.parseInt(q.getOrDefault("page", "1")), Integer.parseInt(q.getOrDefault("size", "20"))));
        route(server, "/cgi-bin/GetReportData.ashx", q -> content.list(1, q.getOrDefault("where", q.getOrDefault("gpdm", "")),
                Integer.parseInt(q.getOrDefault("page", "1")), Integer.parseInt(q.getOrDefault("size", "20"))));
        route(server, "/cgi-bin/GetStockNewsDetail.ashx", q -> content.detail(0, q.getOrDefault("id", "0")));
        route(server, "/cgi-bin/GetReportDetail.ashx", q -> content.detail(1, q.getOrDefault("id", "0")));
        route(server, "/hq/get-news-detail", q -> content.detail(0, q.getOrDefault("id", "0")));
        route(server, "/mapi/api.php", content::forum);
        final JsonObject update = m.seed.getAsJsonObject("update");
        route(server, "/appupdate/servlet/APPPromptUpgradeServlet", q -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("code", update.get("code").getAsInt());
            v.put("name", update.get("name").getAsString());
            v.put("content", update.get("content").getAsString());
            v.put("url", "/appupdate/download/" + q.getOrDefault("wjj", "app") + ".apk");
            return v;
        });
        server.createContext("/appupdate/download/", ex -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((update.get("name").getAsString() + " (" + update.get("code").getAsInt() + ")\n").getBytes(StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
    }

    private static Map<String, Object> row(QuoteMarket m, QuoteMarket.Stock s) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", s.market);
        r.putAll(m.quote(s));
        return r;
    }

    private static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                String raw = ex.getRequestURI().getRawQuery();
                Map<String, String> q = new LinkedHashMap<>();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                Object value = handler.answer(q);
                String body = value == null ? "" : value instanceof String ? (String) value : GSON.toJson(value);
                send(ex, value == null ? 404 : 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
