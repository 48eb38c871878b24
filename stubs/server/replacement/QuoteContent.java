package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the stock news, research report and stock forum servers: news and reports of each seed
 * stock written from its daily bars with the seed's templates; forum posts per stock with replies, likes
 * and new comments kept in memory.
 */
final class QuoteContent {
    private static final int NEWS = 4, REPORTS = 3, POSTS = 3;
    private final QuoteMarket market;
    private final JsonObject news, reports, forum;
    private final List<Post> posts = new ArrayList<>();

    /** A forum post with its replies and likes. */
    static final class Post {
        QuoteMarket.Stock stock;
        String fid, tid, pid, author, subject, message, views;
        long dateline;
        int support;
        final Set<String> likers = new HashSet<>();
        final List<Map<String, Object>> replies = new ArrayList<>();
    }

    QuoteContent(QuoteMarket market) {
        this.market = market;
        news = market.seed.getAsJsonObject("news");
        reports = market.seed.getAsJsonObject("reports");
        forum = market.seed.getAsJsonObject("forum");
        JsonArray users = forum.getAsJsonArray("users");
        for (QuoteMarket.Stock s : market.stocks) {
            if (s.isIndex()) {
                continue;
            }
            List<QuoteMarket.Bar> days = market.days(s, POSTS);
            for (int k = 0; k < POSTS; k++) {
                QuoteMarket.Bar d = days.get(days.size() - 1 - k);
                Map<String, String> v = vars(s, d);
                Post p = new Post();
                p.stock = s;
                p.fid = String.valueOf(s.index + 1);
                p.tid = String.valueOf((s.index + 1) * 1000 + k);
                p.pid = p.tid + "0";
                p.author = users.get((s.index + k) % users.size()).getAsString();
                p.subject = fill(forum.getAsJsonArray("subjects").get(k).getAsString(), v);
                p.message = fill(forum.get("message").getAsString(), v);
                p.dateline = d.day.atTime(15, 10 + k).atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
                p.views = String.valueOf(100 + (int) (QuoteMarket.rnd(p.tid) * 900));
                p.support = (int) (QuoteMarket.rnd(p.tid + "z") * 50);
                JsonArray texts = forum.getAsJsonArray("replies");
                for (int j = 0; j <= (s.index + k) % texts.size(); j++) {
                    reply(p, users.get((s.index + k + j + 1) % users.size()).getAsString(),
                            p.dateline + 600 * (j + 1), fill(texts.get(j).getAsString(), v));
                }
                posts.add(p);
            }
        }
    }

    private Map<String, String> vars(QuoteMarket.Stock s, QuoteMarket.Bar d) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("name", s.name);
        v.put("code", s.code);
        v.put("date", d.day.format(QuoteMarket.DAY));
        v.put("open", f(d.open));
        v.put("high", f(d.high));
        v.put("low", f(d.low));
        v.put("close", f(d.close));
        v.put("price", f(d.close));
        v.put("dir", d.close >= d.prevClose ? "上涨" : "下跌");
        v.put("zf", f(Math.abs(d.close - d.prevClose) / d.prevClose * 100));
        v.put("amp", f((d.high - d.low) / d.prevClose * 100));
        v.put("volume", String.format("%.0f", d.volume));
        return v;
    }

    private static String f(double v) {
        return String.format("%.2f", v);
    }

    private static String fill(String template, Map<String, String> v) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(v.get(m.group(1))));
        }
        return m.appendTail(sb).toString();
    }

    private List<QuoteMarket.Stock> stocks(String where) {
        Set<String> codes = new HashSet<>();
        Matcher m = Pattern.compile("zqdm\\s*=\\s*'([^']*)'").matcher(where);
        while (m.find()) {
            codes.add(m.group(1));
        }
        if (codes.isEmpty()) {
            codes.add(where.trim());
        }
        List<QuoteMarket.Stock> list = new ArrayList<>();
        for (QuoteMarket.Stock s : market.stocks) {
            if (codes.contains(s.code)) {
                list.add(s);
            }
        }
        return list;
    }

    private String[] item(int kind, QuoteMarket.Stock s, int k) {
        if (kind == 0) {
            List<QuoteMarket.Bar> days = market.days(s, NEWS);
            QuoteMarket.Bar d = days.get(days.size() - 1 - k);
            Map<String, String> v = vars(s, d);
            JsonArray titles = news.getAsJsonArray("titles");
            String title = fill(titles.get(k % titles.size()).getAsString(), v);
            String time = v.get("date") + " 15:30:00";
            return new String[]{String.valueOf(100000 + s.index * 100 + k), s.code, title, time,
                    title, time, news.get("source").getAsString(), fill(news.get("body").getAsString(), v)};
        }
        List<QuoteMarket.Bar> days = market.days(s, 21 + 5 * k);
        QuoteMarket.Bar d = days.get(days.size() - 1 - 5 * k);
        Map<String, String> v = vars(s, d);
        double zf20 = (d.close - days.get(0).close) / days.get(0).close * 100;
        String rating = zf20 > 5 ? "买入" : zf20 > 0 ? "增持" : "中性";
        v.put("rating", rating);
        v.put("zf20", f(Math.abs(zf20)));
        v.put("dir", zf20 >= 0 ? "上涨" : "下跌");
        v.put("target", f(d.close * (zf20 > 5 ? 1.2 : zf20 > 0 ? 1.1 : 1.03)));
        JsonArray inst = reports.getAsJsonArray("institutions"), analysts = reports.getAsJsonArray("analysts");
        v.put("yjjg", inst.get((s.index + k) % inst.size()).getAsString());
        v.put("yjy", analysts.get((s.index * 2 + k) % analysts.size()).getAsString());
        String title = fill(reports.get("title").getAsString(), v);
        String time = v.get("date") + " 09:00:00";
        return new String[]{String.valueOf(200000 + s.index * 100 + k), reports.get("type").getAsString(), s.code, s.name,
                title, v.get("yjy"), v.get("yjjg"), time, title, time, v.get("yjjg"), fill(reports.get("body").getAsString(), v)};
    }

    List<String> list(int kind, String where, int page, int size) {
        List<String[]> items = new ArrayList<>();
        for (QuoteMarket.Stock s : stocks(where)) {
            if (kind == 1 && s.isIndex()) {
                continue;
            }
            for (int k = 0; k < (kind == 0 ? NEWS : REPORTS); k++) {
                items.add(item(kind, s, k));
            }
        }
        int fields = kind == 0 ? 4 : 8;
        items.sort(Comparator.<String[], String>comparing(a -> a[fields - 1]).reversed().thenComparing(a -> a[0]));
        List<String> rows = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            rows.add(String.join(",", java.util.Arrays.copyOf(items.get(i), fields)));
        }
        return rows;
    }

    Map<String, Object> detail(int kind, String id) {
        int n = Integer.parseInt(id.trim()) - (kind == 0 ? 100000 : 200000);
        int idx = n / 100, k = n % 100;
        if (n < 0 || idx >= market.stocks.size() || k >= (kind == 0 ? NEWS : REPORTS) || kind == 1 && market.stocks.get(idx).isIndex()) {
            return null;
        }
        String[] it = item(kind, market.stocks.get(idx), k);
        int at = kind == 0 ? 4 : 8;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newsTitle", it[at]);
        data.put("time", it[at + 1]);
        data.put("source", it[at + 2]);
        data.put("content", it[at + 3]);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", 100);
        bean.put("data", data);
        return bean;
    }

    private Post post(String tid) {
        for (Post p : posts) {
            if (p.tid.equals(tid)) {
                return p;
            }
        }
        return null;
    }

    private static void reply(Post p, String author, long dateline, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pid", p.tid + (p.replies.size() + 1));
        r.put("fid", p.fid);
        r.put("tid", p.tid);
        r.put("author", author);
        r.put("dateline", String.valueOf(dateline));
        r.put("message", message);
        r.put("useip", "127.0.0.1");
        r.put("position", String.valueOf(p.replies.size() + 2));
        p.replies.add(r);
    }

    synchronized Object forum(Map<String, String> q) {
        String a = q.getOrDefault("a", "");
        Post p = post(q.getOrDefault("tid", ""));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        Map<String, Object> status = new LinkedHashMap<>();
        if (a.equals("getList")) {
            List<Post> list = new ArrayList<>();
            for (Post x : posts) {
                if (x.stock.code.equals(q.get("stockCode"))) {
                    list.add(x);
                }
            }
            Comparator<Post> byTime = Comparator.comparingLong(x -> x.dateline);
            list.sort("0".equals(q.get("desc")) ? byTime : byTime.reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
                Post x = list.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("tid", x.tid);
                r.put("fid", x.fid);
                r.put("author", x.author);
                r.put("subject", x.subject);
                r.put("dateline", String.valueOf(x.dateline));
                r.put("views", x.views);
                r.put("replies", String.valueOf(x.replies.size()));
                rows.add(r);
            }
            return rows;
        } else if (a.equals("getListContent")) {
            if (p == null) {
                return "";
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("pid", p.pid);
            c.put("fid", p.fid);
            c.put("tid", p.tid);
            c.put("subject", p.subject);
            c.put("message", p.message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            c.put("dateline", String.valueOf(p.dateline));
            c.put("support", String.valueOf(p.support));
            List<Object> one = new ArrayList<>();
            one.add(c);
            return one;
        } else if (a.equals("getListReply")) {
            return p == null ? new ArrayList<>() : new ArrayList<>(p.replies.subList(Math.min(offset, p.replies.size()),
                    Math.min(p.replies.size(), offset + limit)));
        } else if (a.equals("getSupport") && p != null && !q.getOrDefault("uid", "").isEmpty()) {
            if (!p.likers.add(q.get("uid"))) {
                status.put("status", "2");
            } else {
                p.support++;
                status.put("status", "success");
                status.put("total", String.valueOf(p.support));
            }
        } else if (a.equals("getReply")) {
            boolean ok = p != null && !q.getOrDefault("uid", "").isEmpty() && !q.getOrDefault("c", "").trim().isEmpty();
            if (ok) {
                String u = q.getOrDefault("u", "");
                reply(p, u.isEmpty() ? "uid" + q.get("uid") : u, System.currentTimeMillis() / 1000, q.get("c").trim());
            }
            status.put("status", ok ? "success" : "fail");
        } else {
            status.put("status", "0");
        }
        return status;
    }
}
