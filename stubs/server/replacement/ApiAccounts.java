/*
 * Each endpoint is a lambda keyed by name. Accounts and their relation lists are edited in place
 * inside ApiServer's seed, so the counts that ApiContent reads through total and has reflect every
 * follow, like or vote at once.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static replacement.ApiServer.code;
import static replacement.ApiServer.ok;
import static replacement.ApiServer.seed;

/**
 * Stand-in for the app's API server, its start, session, push, account, follow, collection, like and vote
 * endpoints: the accounts, messages and pushes of stubs/data/api.json ("users", "messages", "pushes") and
 * what the app changes, kept in memory: sessions (one per account; a newer login replaces the older token),
 * SMS codes (logged, not sent), reset tickets, relations of each account ("follows", "articles", "courses",
 * "likes", "up", "down": lists of ids), article views and the pushes already delivered.
 */
public final class ApiAccounts {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private static final String[] COLLECTIONS = {"", "articles", "courses"};
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, String> tickets = new HashMap<>();
    private static final Map<String, String> replaced = new HashMap<>();
    private static final Map<String, Integer> views = new HashMap<>();
    private static final Set<String> delivered = new HashSet<>();
    private static final Random random = new SecureRandom();

    static void register(Map<String, ApiServer.Endpoint> routes) {
        // Any caller gets a fresh random token of 32 hex characters. Nothing records or checks it,
        // and getnNRToken reuses the same lambda.
        routes.put("getToken", r -> ok(UUID.randomUUID().toString().replace("-", "")));
        routes.put("getnNRToken", routes.get("getToken"));
        // Points the app back at this process on the loopback address and the replacement port, so
        // any host the app builds from the reply reaches this server.
        routes.put("getServerip", r -> ok(obj("ip", "127.0.0.1:" + ReplacementServer.PORT)));
        // A token that a later signIn displaced answers 209 with the minute it was replaced. Any
        // other token, the current one included, gets 100.
        routes.put("checklogin", r -> replaced.containsKey(r.get("token"))
                ? with(code(209), obj("lastlogintime", replaced.get(r.get("token")))) : code(100));
        routes.put("getMessagePush", r -> push(r, r.get("token").isEmpty() ? "guest" : r.get("token"), true));
        routes.put("GetAndroidPushMessage", r -> push(r, r.get("uid"), true));
        routes.put("GetAndroid_Propelling", r -> push(r, r.get("token").isEmpty() ? "guest" : r.get("token"), false));

        routes.put("login", r -> {
            JsonObject a = find("phone", r.get("phone"));
            return a != null && !r.get("password").isEmpty() && r.get("password").equals(str(a, "password")) ? signIn(a) : code(101);
        });
        routes.put("getFastLogin", r -> {
            String phone = r.get("phone");
            if (!codeOk(phone, r.get("code"))) {
                return code(101);
            }
            JsonObject a = find("phone", phone);
            // An unknown phone with a valid code becomes a new account on the spot. Its password
            // is the code itself, and its nickname ends in the phone's last four digits:
            // 13800138000 gives 牛友8000.
            return signIn(a != null ? a : create(obj("phone", phone, "password", r.get("code"), "nickname", "牛友" + phone.substring(phone.length() - 4))));
        });
        routes.put("thirdLoginCommit", r -> {
            if (r.get("openid").isEmpty()) {
                return code(101);
            }
            String key = r.get("type") + ":" + r.get("openid");
            JsonObject a = find("openid", key);
            return signIn(a != null ? a : create(obj("openid", key, "nickname", r.get("nickname"), "icon", r.get("icon"))));
        });
        routes.put("checkUser", r -> ok(obj("exists", String.valueOf(find("phone", r.get("phone")) != null))));
        routes.put("getYzm", r -> {
            String account = r.get("account");
            boolean email = account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            if (!email && !account.matches("1\\d{10}")) {
                return code(101);
            }
            // The code is six digits, zero-padded (42 becomes 000042), and valid for ten minutes.
            // It is printed to standard output, and smsCode also exposes it to tests. A new
            // request for the same account replaces the previous code.
            String sms = String.format("%06d", random.nextInt(1000000));
            codes.put(account, new String[]{sms, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
            System.out.println("SMS code for " + account + ": " + sms);
            if (email && r.user() != null) {
                r.user().addProperty("email", account);
            }
            return code(100);
        });
        routes.put("checkYzm", r -> {
            String phone = r.get("account");
            if (!codeOk(phone, r.get("code"))) {
                return with(code(101), new JsonPrimitive(""));
            }
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, phone);
            if (r.user() != null && find("phone", phone) == null) {
                r.user().addProperty("phone", phone);
            }
            return ok(ticket);
        });
        routes.put("resetPsd", r -> {
            String phone = tickets.remove(r.get("ticket"));
            JsonObject a = phone == null ? null : find("phone", phone);
            if (a == null || r.get("password").isEmpty()) {
                return with(code(101), new JsonPrimitive("重置失败"));
            }
            a.addProperty("password", r.get("password"));
            return ok("修改成功");
        });
        routes.put("changePsd", r -> {
            JsonObject a = r.user();
            String reason = a == null ? "请先登录" : !r.get("oldpassword").equals(str(a, "password")) ? "原密码错误"
                    : r.get("password").isEmpty() ? "新密码不能为空" : !r.get("password").equals(r.get("confirm")) ? "两次输入的密码不一致" : null;
            if (reason != null) {
                return with(code(a == null ? 102 : 101), new JsonPrimitive(reason));
            }
            a.addProperty("password", r.get("password"));
            return ok("修改成功");
        });
        routes.put("GetUserInfos", r -> {
            JsonObject a = find("phone", r.get("phone"));
            return ok(obj("type", a != null && member(a) ? "1" : "0"));
        });
        routes.put("getUseInfo", r -> {
            JsonObject a = r.user();
            JsonArray products = a == null ? new JsonArray() : list(a, "products");
            JsonObject d = obj("nickname", a == null ? "" : str(a, "nickname"), "icon", a == null ? "" : str(a, "icon"));
            d.add("authorizeinfolist", products);
            d.add("authorizeinfolistv2", products);
            return with(code(a == null ? 102 : 100), d);
        });
        routes.put("certificationHttp", r -> {
            if (r.user() == null) {
                return code(102);
            }
            r.user().add("certification", obj("name", r.get("name"), "idcard", r.get("idcard"), "front", size(r, "front"), "back", size(r, "back")));
            return code(100);
        });
        routes.put("GetMsgList", r -> {
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement m : seed().getAsJsonArray("messages")) {
                if (str(m.getAsJsonObject(), "uid").isEmpty() || str(m.getAsJsonObject(), "uid").equals(r.get("uid"))) {
                    mine.add(m);
                }
            }
            mine.sort((x, y) -> str(y.getAsJsonObject(), "CREATETIME").compareTo(str(x.getAsJsonObject(), "CREATETIME")));
            return ok(obj("list", ApiServer.page(mine, r)));
        });

        routes.put("getmyniuperson", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : items(r.user(), "follows", "experts")) {
                String nid = str(e, "id");
                data.add(obj("nid", nid, "niu_name", str(e, "niu_name"), "niu_ico", str(e, "photo"), "sketch", str(e, "sketch"),
                        "style", str(e, "style"), "article_sum", String.valueOf(written("articles", nid)),
                        "course_sum", String.valueOf(written("courses", nid)), "fans", String.valueOf(total(e, "fans"))));
            }
            JsonObject o = with(code(r.user() == null ? 102 : 100), data);
            o.addProperty("count", data.size());
            return o;
        });
        routes.put("getaddfans", r -> relate(r, "follows", "experts", r.get("nid"), true, code(108)));
        routes.put("commonFollow", r -> relate(r, "follows", "experts", r.get("nid"), true, ok("user follow nid")));
        routes.put("getdelfans", r -> relate(r, "follows", "experts", r.get("nid"), false, code(100)));
        routes.put("deleteFollow", r -> relate(r, "follows", "experts", r.get("nid"), false, ok("user unfollow nid")));
        routes.put("getfansstatus", r -> code(has(r.user(), "follows", r.get("nid")) ? 108 : 100));
        routes.put("getmycollectArticle", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : items(r.user(), "articles", "articles")) {
                JsonObject expert = item("experts", str(a, "nid"));
                data.add(obj("collect_id", str(a, "id"), "title", str(a, "title"), "content", str(a, "content"),
                        "niu_name", expert == null ? "" : str(expert, "niu_name"), "createtime", str(a, "createtime")));
            }
            return with(code(r.user() == null ? 102 : 100), data);
        });
        routes.put("getmycollectCourse", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : items(r.user(), "courses", "courses")) {
                data.add(obj("id", str(c, "id"), "nid", str(c, "nid"), "collect_id", str(c, "id"), "c_name", str(c, "c_name"),
                        "content", str(c, "content"), "play_sum", str(c, "play_sum"), "images", str(c, "images")));
            }
            return with(code(r.user() == null ? 102 : 100), data);
        });
        routes.put("getaddcollect", r -> {
            String kind = collection(r);
            return relate(r, kind, kind, r.get("id"), true, code(100));
        });
        routes.put("getdelcollect", r -> {
            if (r.user() == null) {
                return code(102);
            }
            for (String id : r.get("ids").split(",")) {
                list(r.user(), collection(r)).remove(new JsonPrimitive(id.trim()));
            }
            return code(100);
        });
        routes.put("getcollect_status", r -> code(has(r.user(), collection(r), r.get("id")) ? 100 : 107));
        routes.put("getaddZan", r -> relate(r, "likes", "articles", r.get("wid"), true, code(100)));
        routes.put("getdelZan", r -> relate(r, "likes", "articles", r.get("wid"), false, code(100)));
        routes.put("getaddHost", r -> {
            views.merge(r.get("wid"), 1, Integer::sum);
            return code(100);
        });
        routes.put("commonUp", r -> vote(r, "up"));
        routes.put("commonDown", r -> vote(r, "down"));
    }

    /** The signed-in account whose current token this is, when userid names it too; else null. */
    static JsonObject session(String token, String userid) {
        JsonObject a = token.isEmpty() ? null : find("token", token);
        return a != null && str(a, "userid").equals(userid) ? a : null;
    }

    /** The account with this userid, or null. */
    public static JsonObject account(String userid) {
        return find("userid", userid);
    }

    /** Whether the account (null: nobody) holds id in a relation: follows, articles, courses, likes, up, down. */
    public static boolean has(JsonObject account, String relation, String id) {
        return account != null && account.has(relation) && account.getAsJsonArray(relation).contains(new JsonPrimitive(id));
    }

    /**
     * A seed figure of an item plus what the accounts added to it: "fans" of an expert plus its followers,
     * "zannum" of an article plus its likes, "clicknum" plus its views, "up"/"down" of a point plus the votes.
     */
    public static int total(JsonObject item, String field) {
        String id = str(item, "id").isEmpty() ? str(item, "ID") : str(item, "id");
        int base = str(item, field).isEmpty() ? 0 : Integer.parseInt(str(item, field));
        if (field.equals("clicknum")) {
            return base + views.getOrDefault(id, 0);
        }
        String relation = field.equals("fans") ? "follows" : field.equals("zannum") ? "likes" : field;
        int n = 0;
        for (JsonElement a : seed().getAsJsonArray("users")) {
            n += has(a.getAsJsonObject(), relation, id) ? 1 : 0;
        }
        return base + n;
    }

    /** The last code sent to an account (phone or e-mail) that is still unused, or null. */
    public static String smsCode(String account) {
        String[] c = codes.get(account);
        return c == null ? null : c[0];
    }

    private static JsonObject signIn(JsonObject a) {
        String old = str(a, "token");
        if (!old.isEmpty()) {
            // Only one token per account counts. The previous token moves to replaced, so
            // checklogin can tell the older client when it was displaced.
            replaced.put(old, LocalDateTime.now().format(MINUTE));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        a.addProperty("token", token);
        return ok(obj("token", token, "userid", str(a, "userid"), "username", str(a, "phone").isEmpty() ? str(a, "nickname") : str(a, "phone"),
                "nickname", str(a, "nickname")));
    }

    private static JsonObject create(JsonObject a) {
        // New userids continue after the highest userid in the seed, starting at 10001 when none
        // exceeds 10000.
        int max = 10000;
        for (JsonElement u : seed().getAsJsonArray("users")) {
            max = Math.max(max, Integer.parseInt(str(u.getAsJsonObject(), "userid")));
        }
        a.addProperty("userid", String.valueOf(max + 1));
        seed().getAsJsonArray("users").add(a);
        return a;
    }

    private static boolean codeOk(String account, String code) {
        String[] c = codes.get(account);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    private static boolean member(JsonObject a) {
        for (JsonElement p : list(a, "products")) {
            // Compares yyyy-MM-dd strings, so a product whose endtime is today still counts as
            // active.
            if (str(p.getAsJsonObject(), "endtime").compareTo(LocalDate.now().toString()) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static int size(ApiServer.Request r, String field) {
        return r.files.containsKey(field) ? r.files.get(field).length : Base64.getMimeDecoder().decode(r.get(field)).length;
    }

    /** The first push of this endpoint and type (and for this recipient, if it names one) not yet delivered to them. */
    private static JsonObject push(ApiServer.Request r, String recipient, boolean inList) {
        JsonArray list = new JsonArray();
        JsonArray pushes = seed().getAsJsonArray("pushes");
        // The loop stops after the first match, so one call delivers at most one push. The
        // delivered key (endpoint, seed index and recipient) keeps the same push from coming to
        // that recipient twice.
        for (int i = 0; i < pushes.size() && list.size() == 0; i++) {
            JsonObject p = pushes.get(i).getAsJsonObject();
            if (str(p, "api").equals(r.name) && str(p, "type").equals(r.get("type")) && (str(p, "uid").isEmpty() || str(p, "uid").equals(recipient))
                    && delivered.add(r.name + "/" + i + "/" + recipient)) {
                list.add(p.get("item"));
            }
        }
        return with(code(list.size() == 0 ? 101 : 100), inList ? obj("list", list) : list);
    }

    /** Adds or removes id (an item of the seed list) in a relation of the session user; the reply on a change. */
    private static JsonObject relate(ApiServer.Request r, String relation, String seedList, String id, boolean add, JsonObject reply) {
        JsonObject a = r.user();
        if (a == null) {
            return code(102);
        }
        if (add && (item(seedList, id) == null || has(a, relation, id))) {
            return code(101);
        }
        if (add) {
            list(a, relation).add(id);
        }
        return add || list(a, relation).remove(new JsonPrimitive(id)) ? reply : code(101);
    }

    private static JsonObject vote(ApiServer.Request r, String side) {
        if (r.user() == null) {
            return code(102);
        }
        if (has(r.user(), "up", r.get("id")) || has(r.user(), "down", r.get("id"))) {
            return code(101);
        }
        list(r.user(), side).add(r.get("id"));
        return code(100);
    }

    private static String collection(ApiServer.Request r) {
        // Clamps type to the range 0 to 2, and type 0 maps to the empty key. So 5 falls to
        // courses, and any negative value falls to the empty relation.
        return COLLECTIONS[Math.max(0, Math.min(2, r.getInt("type", 0)))];
    }

    /** The items of a seed list whose ids the account holds in a relation, in the order added. */
    private static List<JsonObject> items(JsonObject account, String relation, String seedList) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : account == null ? new JsonArray() : list(account, relation)) {
            JsonObject o = item(seedList, id.getAsString());
            if (o != null) {
                found.add(o);
            }
        }
        return found;
    }

    /** The object with this "id" in a seed list, or null. */
    static JsonObject item(String seedList, String id) {
        JsonArray all = seed().getAsJsonArray(seedList);
        for (int i = 0; all != null && i < all.size(); i++) {
            if (str(all.get(i).getAsJsonObject(), "id").equals(id)) {
                return all.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private static int written(String seedList, String nid) {
        int n = 0;
        for (JsonElement e : seed().getAsJsonArray(seedList)) {
            n += str(e.getAsJsonObject(), "nid").equals(nid) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject find(String field, String value) {
        for (JsonElement u : seed().getAsJsonArray("users")) {
            if (!value.isEmpty() && str(u.getAsJsonObject(), field).equals(value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject with(JsonObject reply, JsonElement data) {
        reply.add("data", data);
        return reply;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], ApiServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
