/*
 * Each route filters a seed list with all, sorts it newest first by string comparison of a time
 * field, and pages it through ApiServer.page. Rows are enriched with totals from ApiAccounts, so
 * follows, likes and views change the figures shown.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import static replacement.ApiAccounts.has;
import static replacement.ApiAccounts.str;
import static replacement.ApiAccounts.total;
import static replacement.ApiServer.code;
import static replacement.ApiServer.ok;
import static replacement.ApiServer.seed;

/**
 * Stand-in for the app's API server, its content endpoints (home tab, experts tab, stock news): lists over the
 * seed of stubs/data/api.json (experts, articles, courses, labels, topics, points, videos, lives, commentaries,
 * headlines, notes, marquee, news, todaystocks, home, categories, ads) with the figures and relations the
 * accounts added (ApiAccounts). Lives lie relative to today ("day" offset, "start", "minutes"); bookings are
 * kept in memory per userid.
 */
final class ApiContent {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, Set<String>> booked = new ConcurrentHashMap<>();

    static void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("getHomePage", r -> ok(seed().get("home")));
        routes.put("GetTimeNewsList", r -> {
            List<JsonObject> notes = newest(all("notes", o -> str(o, "type").equals(r.get("type"))), "CREATETIME");
            return notes.isEmpty() ? code(101) : ok(notes.get(0));
        });
        routes.put("GetTodayStockList", r -> {
            List<JsonObject> pool = all("todaystocks", null);
            // Rotates a window of count stocks through the pool by day of year. With 10 stocks,
            // count 3 and day 40, first is 120, so the window covers indices 0, 1 and 2.
            int n = Math.min(r.getInt("count", 3), pool.size()), first = LocalDate.now().getDayOfYear() * n;
            JsonArray list = new JsonArray();
            for (int i = 0; i < n; i++) {
                list.add(pool.get((first + i) % pool.size()));
            }
            return ok(obj("list", list));
        });
        routes.put("GetXnliveList", r -> ok(obj("list", seed().get("marquee"))));
        routes.put("GetTouTiaoHotList", r -> ok(obj("list", page(newest(all("headlines", null), "CREATETIME"), r, o -> o))));
        routes.put("GetTouTiaoDetail", r -> found(one("0".equals(r.get("newstype")) ? "notes" : "headlines", "ID", r.get("id"))));
        routes.put("GetFindNiurenList", r -> {
            List<JsonObject> experts = all("experts", null);
            int size = Math.max(1, r.getInt("pagesize", 2)), pages = (experts.size() + size - 1) / size;
            // Pages wrap around. With 5 experts and pagesize 2 there are 3 pages, and page 4 shows
            // the first page again, since floorMod(3, 3) is 0.
            int from = Math.floorMod(r.getInt("page", 1) - 1, pages) * size;
            JsonArray list = new JsonArray();
            for (JsonObject e : experts.subList(from, Math.min(from + size, experts.size()))) {
                int id = Integer.parseInt(str(e, "id"));
                list.add(obj("ID", id, "NID", id, "NIUNICKNAME", str(e, "niu_name"), "NIUTITLE", str(e, "title"),
                        "ICON", str(e, "photo"), "FANS", total(e, "fans"), "POINTS", count("points", e)));
            }
            return ok(obj("count", experts.size(), "list", list));
        });
        routes.put("GetNiuRenZhenGuList", r -> ok(obj("list", page(newest(all("articles", o -> o.getAsJsonArray("stocks").size() > 0),
                "createtime"), r, a -> obj("STOCKCODE", stock(a, "destcode"), "OPERATOR", str(expert(a), "niu_name") + "：" + str(a, "title"))))));
        routes.put("GetNiuRenDongTaiList", r -> ok(page(newest(all("articles", null), "createtime"), r, a -> obj("nid", str(a, "nid"),
                "niu_name", str(expert(a), "niu_name"), "niu_ico", str(expert(a), "photo"),
                "content", "<p>发表文章《" + str(a, "title") + "》</p>" + str(a, "content"), "createtime", str(a, "createtime")))));
        routes.put("GetTeacherLiveList", r -> ok(page(newest(lives(r.get("uid"), l -> str(l, "teacher").equals(r.get("label"))),
                "starttime"), r, l -> l)));

        routes.put("getCategory", r -> ok(seed().get("categories")));
        routes.put("getthemeGold", r -> ok(rows(newest(all("articles", a -> a.has("strength")), "createtime"), a -> obj("id", str(a, "id"),
                "title", str(a, "title"), "content", str(a, "content"), "strength", str(a, "strength"),
                "stokecode", stock(a, "destcode").isEmpty() ? null : obj("destcode", stock(a, "destcode"))))));
        routes.put("getnJueJinSum", r -> ok(obj("num", String.valueOf(all("experts", null).stream().mapToInt(e -> total(e, "fans")).sum()))));
        routes.put("getinvestNew", r -> {
            JsonArray data = new JsonArray();
            for (String column : r.get("columns").split(",")) {
                List<JsonObject> in = newest(all("articles", a -> str(a, "column").equals(column)), "createtime");
                if (!in.isEmpty()) {
                    JsonObject a = in.get(0);
                    data.add(obj("id", str(a, "id"), "title", str(a, "title"), "content", str(a, "content"),
                            "a_label", String.join(" #", labels(a)), "stokecode", a.get("stocks")));
                }
            }
            return ok(data);
        });
        routes.put("getjinPincourse", r -> ok(page(all("courses", c -> str(c, "type").equals(r.get("type"))), r, c -> c)));
        routes.put("GetAllDayMeeting", r -> ok(lives(userid(r), l -> day(l).equals(r.get("date")))));
        routes.put("GetMeetingNum", r -> {
            JsonArray data = new JsonArray();
            for (String date : r.get("dates").split(",")) {
                data.add(String.valueOf(lives("", l -> day(l).equals(date)).size()));
            }
            return ok(data);
        });
        routes.put("GetLookBack", r -> ok(page(newest(lives("", l -> str(l, "play_status").equals("已结束")), "endtime"), r, l -> l)));
        routes.put("GetAddMeeting", r -> book(r, true));
        routes.put("GetDelMeeting", r -> book(r, false));
        routes.put("getlabelList", r -> ok(seed().get("labels")));
        routes.put("getlabelinfo", r -> articles(r, a -> ids(a, "labels").contains(r.get("labelid"))));
        routes.put("gettopic", r -> {
            List<JsonObject> all = newest(all("articles", null), "createtime");
            if (r.get("type").equals("2")) {
                // Popular order puts the most likes first and breaks ties by the most views,
                // because reversed applies to the whole combined comparator.
                all.sort(Comparator.comparingInt((JsonObject a) -> total(a, "zannum")).thenComparingInt(a -> total(a, "clicknum")).reversed());
            }
            return ok(page(all, r, a -> article(a, r.user())));
        });
        routes.put("getPpretionList", r -> ok(obj("rows", page(newest(all("commentaries", null), "time"), r, c -> c))));
        routes.put("getOpretionDetail", r -> {
            JsonObject c = one("commentaries", "ID", r.get("id"));
            if (c != null) {
                // Each detail view adds one to the hit count stored in the seed. The lock on the
                // commentary object keeps concurrent views from losing a count.
                synchronized (c) {
                    c.addProperty("hit", String.valueOf(Integer.parseInt(str(c, "hit")) + 1));
                }
            }
            return found(c);
        });
        routes.put("getarticleinfo", r -> {
            JsonObject a = one("articles", "id", r.get("wid"));
            if (a == null) {
                return code(101);
            }
            JsonObject o = article(a, ApiAccounts.account(r.get("uid")));
            return ok(copy(o, "zannum", total(a, "zannum"),
                    "stokecode", a.get("stocks"), "fans", String.valueOf(total(expert(a), "fans")), "style", str(expert(a), "style"),
                    "column", str(a, "column"), "paytype", str(a, "paytype"), "status", str(a, "status")));
        });
        routes.put("getNiuperson", r -> {
            JsonObject e = one("experts", "id", r.get("nid"));
            return e == null ? code(101) : ok(copy(e, "fans", String.valueOf(total(e, "fans")),
                    "article_sum", String.valueOf(count("articles", e)), "course_sum", String.valueOf(count("courses", e))));
        });
        routes.put("getarticle", r -> articles(r, a -> r.get("nid").isEmpty() || str(a, "nid").equals(r.get("nid"))));
        routes.put("getcourse", r -> ok(page(all("courses", c -> str(c, "nid").equals(r.get("nid"))), r, c -> c)));
        routes.put("getExampleList", r -> {
            int type = r.getInt("type", 1);
            ToIntFunction<JsonObject> score = type == 2 ? e -> total(e, "fans") : type == 3 ? e -> count("points", e)
                    : e -> all("articles", a -> str(a, "nid").equals(str(e, "id"))).stream().mapToInt(a -> total(a, "clicknum")).sum();
            List<JsonObject> experts = all("experts", null);
            experts.sort(Comparator.comparingInt(score).reversed());
            return ok(rows(experts, e -> copy(card(e, r.user()), "ability", str(e, "ability"),
                    "value", (type == 2 ? "粉丝 " : type == 3 ? "观点 " : "人气 ") + score.applyAsInt(e))));
        });
        routes.put("GetNiuRenByTitleList", r -> ok(obj("list", rows(all("experts", e -> str(e, "titletype").equals(r.get("type"))),
                e -> obj("ID", str(e, "id"), "NIUNICKNAME", str(e, "niu_name"), "NIUTITLE", str(e, "title"), "ICON", str(e, "photo"))))));
        routes.put("getNrInformation", r -> {
            JsonObject e = one("experts", "id", r.get("nid"));
            return e == null ? code(101) : ok(obj("name", str(e, "niu_name"), "icon", str(e, "photo"),
                    "fans", String.valueOf(total(e, "fans")), "course_num", String.valueOf(count("courses", e)),
                    "point_num", String.valueOf(count("points", e)), "investment_num", str(e, "investment_num"),
                    "introduction", str(e, "introduction"), "announcement", str(e, "announcement"), "ability", str(e, "ability"),
                    "reputation", str(e, "reputation"), "style", str(e, "style"),
                    "isfollw", String.valueOf(has(r.user(), "follows", str(e, "id"))), "roomingid", ""));
        });
        routes.put("getNrTopicList", r -> ok(obj("rows", page(newest(all("points", p -> str(p, "nid").equals(r.get("nid"))), "time"), r,
                p -> point(p, r.user())))));
        routes.put("getExplainTopic", r -> ok(obj("shendujp", page(newest(all("points", null), "time"), r,
                p -> copy(point(p, r.user()), "user", card(expert(p), r.user()))))));
        routes.put("getNrVideoList", r -> ok(obj("rows", page(newest(all("videos", v -> str(v, "nid").equals(r.get("nid"))), "time"), r, v -> v))));
        routes.put("getRecommendVideo", r -> ok(obj("rows", page(newest(all("videos", v -> str(v, "categoryid").equals(r.get("categoryid"))),
                "time"), r, v -> v))));
        routes.put("getExplainVideo", r -> ok(obj("video", rows(newest(all("videos", v -> v.get("explain").getAsBoolean()), "time"), v -> v))));
        routes.put("getRecommend", r -> {
            List<JsonObject> videos = newest(all("videos", null), "time");
            videos.sort(Comparator.comparing((JsonObject v) -> str(v, "status")).reversed());
            JsonArray live = new JsonArray();
            for (JsonObject v : videos.subList(0, Math.min(4, videos.size()))) {
                live.add(copy(v, "user", card(expert(v), r.user())));
            }
            return ok(obj("nrRecommend", rows(all("experts", e -> e.get("recommend").getAsBoolean()), e -> copy(card(e, r.user()),
                    "title", str(e, "title"))), "live", live, "ad", seed().get("ads")));
        });

        routes.put("getNewsList", r -> ok(obj("rows", page(newest(all("news", n -> ids(n, "codes").isEmpty()
                || ids(n, "codes").contains(r.get("stockcode"))), "time"), r, n -> n))));
        routes.put("getNewsDetail", r -> {
            JsonObject n = one("news", "newsId", r.get("id"));
            Object stock = n != null || !r.get("id").matches("[12]\\d{5}") ? null : QuoteServer.content.detail(r.get("id").charAt(0) - '1', r.get("id"));
            return stock != null ? stock : found(n);
        });
    }

    /** The objects of a seed list that pass the filter (null: all), in seed order. */
    private static List<JsonObject> all(String list, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray(list)) {
            if (filter == null || filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject one(String list, String key, String id) {
        List<JsonObject> found = all(list, o -> str(o, key).equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject found(JsonObject o) {
        return o == null ? code(101) : ok(o);
    }

    /** Newest first by a time field. */
    private static List<JsonObject> newest(List<JsonObject> list, String time) {
        list.sort(Comparator.comparing((JsonObject o) -> str(o, time)).reversed());
        return list;
    }

    private static List<JsonElement> rows(List<JsonObject> list, Function<JsonObject, JsonElement> row) {
        return list.stream().map(row).collect(Collectors.toList());
    }

    private static List<JsonElement> page(List<JsonObject> list, ApiServer.Request r, Function<JsonObject, JsonElement> row) {
        return ApiServer.page(rows(list, row), r);
    }

    private static JsonObject obj(Object... kv) {
        return copy(new JsonObject(), kv);
    }

    /** A copy of o with these keys set (a null value is left out). */
    private static JsonObject copy(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                c.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : ApiServer.GSON.toJsonTree(kv[i + 1]));
            }
        }
        return c;
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> ids = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    private static JsonObject expert(JsonObject item) {
        JsonObject e = one("experts", "id", str(item, "nid"));
        return e == null ? new JsonObject() : e;
    }

    /** How many items of a seed list the expert wrote. */
    private static int count(String list, JsonObject expert) {
        return all(list, o -> str(o, "nid").equals(str(expert, "id"))).size();
    }

    private static String stock(JsonObject article, String key) {
        JsonArray stocks = article.getAsJsonArray("stocks");
        return stocks.size() == 0 ? "" : str(stocks.get(0).getAsJsonObject(), key);
    }

    private static List<String> labels(JsonObject article) {
        return ids(article, "labels").stream().map(id -> str(one("labels", "id", id), "label_name")).collect(Collectors.toList());
    }

    /** An article row as the lists show it, for the viewer (null: a guest). */
    private static JsonObject article(JsonObject a, JsonObject viewer) {
        List<String> labels = labels(a);
        List<String> stocks = new ArrayList<>();
        a.getAsJsonArray("stocks").forEach(s -> stocks.add(str(s.getAsJsonObject(), "codename")));
        return obj("id", str(a, "id"), "nid", str(a, "nid"), "title", str(a, "title"), "content", str(a, "content"),
                "createtime", str(a, "createtime"), "niu_name", str(expert(a), "niu_name"), "niu_photo", str(expert(a), "photo"),
                "clicknum", String.valueOf(total(a, "clicknum")), "zannum", String.valueOf(total(a, "zannum")),
                "a_label", labels.isEmpty() ? "false" : String.join(" #", labels),
                "stokecode", stocks.isEmpty() ? "false" : String.join(" ", stocks), "zan", has(viewer, "likes", str(a, "id")) ? 1 : 0);
    }

    private static JsonObject articles(ApiServer.Request r, Predicate<JsonObject> filter) {
        return ok(page(newest(all("articles", filter), "createtime"), r, a -> article(a, r.user())));
    }

    /** An expert as a row or author card: ID, name, avatar, isfollw for the viewer. */
    private static JsonObject card(JsonObject e, JsonObject viewer) {
        return obj("ID", str(e, "id"), "name", str(e, "niu_name"), "avatar", str(e, "photo"),
                "fans", String.valueOf(total(e, "fans")), "isfollw", String.valueOf(has(viewer, "follows", str(e, "id"))));
    }

    private static JsonObject point(JsonObject p, JsonObject viewer) {
        String id = str(p, "ID");
        return copy(p, "type", str(one("topics", "id", str(p, "typeid")), "name"), "up", String.valueOf(total(p, "up")),
                "down", String.valueOf(total(p, "down")), "isup", String.valueOf(has(viewer, "up", id)),
                "isdown", String.valueOf(has(viewer, "down", id)));
    }

    /** The lives that pass the filter, dated from today, with the play state now and meet_status for userid. */
    private static List<JsonObject> lives(String userid, Predicate<JsonObject> filter) {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject l : all("lives", null)) {
            // Each live is dated afresh on every call. Day 1, start 09:30 and minutes 60 give
            // tomorrow from 09:30 to 10:30, and play_status follows the clock.
            LocalDateTime start = LocalDate.now().plusDays(l.get("day").getAsInt()).atTime(LocalTime.parse(str(l, "start")));
            LocalDateTime end = start.plusMinutes(l.get("minutes").getAsInt());
            JsonObject o = copy(l, "starttime", start.format(TIME), "endtime", end.format(TIME),
                    "play_status", now.isBefore(start) ? "未开播" : now.isBefore(end) ? "正在直播" : "已结束",
                    "meet_status", bookings(userid).contains(str(l, "id")) ? 1 : 0);
            if (filter.test(o)) {
                lives.add(o);
            }
        }
        return lives;
    }

    /** The day of a live's start, yyyy-MM-dd. */
    private static String day(JsonObject live) {
        // Relies on the starttime that lives sets; its first ten characters are the date.
        return str(live, "starttime").substring(0, 10);
    }

    private static Set<String> bookings(String userid) {
        return booked.computeIfAbsent(userid, k -> ConcurrentHashMap.newKeySet());
    }

    private static String userid(ApiServer.Request r) {
        // Guests get the empty userid, whose booking set book never fills.
        return r.user() == null ? "" : r.get("userid");
    }

    private static JsonObject book(ApiServer.Request r, boolean add) {
        if (r.user() == null) {
            return code(102);
        }
        if (one("lives", "id", r.get("id")) == null) {
            return code(101);
        }
        Set<String> mine = bookings(r.get("userid"));
        // Booking twice, or cancelling a live that is not booked, answers 101, because the set's
        // add or remove then reports no change.
        return code((add ? mine.add(r.get("id")) : mine.remove(r.get("id"))) ? 100 : 101);
    }
}
