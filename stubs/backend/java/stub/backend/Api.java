// Stands in for the app's backend: its API calls, routed by path (the app calls the same path under
// several hosts and prefixes), working on the seed data and on users, tokens, likes and SMS codes kept in memory.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Api {
    static final class User {
        String id, name, password, mobile = "", email, type, wx;
    }

    static JsonObject seed;
    private static final Map<String, JsonObject> colls = new LinkedHashMap<>();
    private static final Set<String> files = new HashSet<>();
    static final Map<String, String> sms = new HashMap<>();
    private static final List<User> users = new ArrayList<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, Set<String>> likes = new HashMap<>();
    private static final Random RND = new Random();

    private Api() {
    }

    static void reset() {
        try (Reader r = new InputStreamReader(StubBackend.open("stub-backend-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub backend seed not read", e);
        }
        colls.clear();
        files.clear();
        sms.clear();
        users.clear();
        tokens.clear();
        likes.clear();
        keys(seed);
        Map<String, JsonObject> dict = new HashMap<>();
        JsonObject dicts = seed.getAsJsonObject("dicts");
        for (String t : dicts.keySet()) {
            for (JsonElement e : dicts.getAsJsonArray(t)) dict.put(t + s(e.getAsJsonObject(), "commonId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("colls")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("epochName", s(dict.get("coll_epoch" + s(c, "epochId")), "commonTotle"));
            c.addProperty("categoryName", s(dict.get("coll_category" + s(c, "categoryId")), "commonTotle"));
            c.addProperty("ykName", s(dict.get("coll_yk" + s(c, "ykId")), "commonTotle"));
            c.addProperty("unitColour", s(dict.get("coll_unit" + s(c, "unitId")), "unitColour"));
            c.addProperty("rawContent", s(c, "content").replaceAll("#=[^#]*#=(.*?)@#@", "$1"));
            colls.put(s(c, "collId"), c);
        }
    }

    /** The resource file served for an OSS object key named in the seed, or null. */
    static String fileFor(String key) {
        if (!files.contains(key)) return null;
        return key.startsWith("audio/") ? "audio/a.wav" : "img/p" + (key.hashCode() & 0x7fffffff) % 8 + ".png";
    }

    static JsonObject route(String path, Map<String, String> p, String token) {
        User u = token == null ? null : tokens.get(token);
        int i = path.indexOf("/user/mobile/");
        if (i >= 0) {
            String[] r = path.substring(i + 13).split("/");
            if (r.length == 3 && r[1].equals("type")) return sendCode(r[0]);
            if (r.length == 2) return r[1].equals(sms.get(r[0])) ? ok(new JsonPrimitive(r[0])) : fail(1, "验证码错误");
            return null;
        }
        String[] seg = path.split("/");
        if (seg.length < 2) return null;
        String id = p.get("collId");
        JsonObject c = id == null ? null : colls.get(id);
        switch (seg[seg.length - 2] + "/" + seg[seg.length - 1]) {
            case "collection/detailV2":
                return c == null ? fail(1, "藏品不存在") : ok(coll(c, u));
            case "collection/getRelatedCollList": {
                if (c == null) return fail(1, "藏品不存在");
                JsonArray a = new JsonArray();
                for (JsonObject x : colls.values()) if (x != c && s(x, "unitId").equals(s(c, "unitId"))) a.add(coll(x, u));
                return ok(a);
            }
            case "collection/pageApp":
                return pageApp(p, u);
            case "collection/getAllUnit": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonObject("dicts").getAsJsonArray("coll_unit")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    JsonArray l = new JsonArray();
                    for (JsonObject x : colls.values()) if (s(x, "unitId").equals(s(o, "commonId"))) l.add(coll(x, u));
                    o.add("collectionList", l);
                    a.add(o);
                }
                return ok(a);
            }
            case "collection/getSjzCollVersion": {
                JsonObject o = new JsonObject();
                o.add("sjzVersion", seed.get("sjzVersion"));
                return ok(o);
            }
            case "like/add":
                if (u == null) return fail(401, "请先登录");
                if (c == null) return fail(1, "藏品不存在");
                likes(u.id).add(id);
                return ok(new JsonPrimitive(true));
            case "like/delete":
                if (u == null) return fail(401, "请先登录");
                likes(u.id).remove(id);
                return ok(new JsonPrimitive(true));
            case "hotword/getByType": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("hotwords")) {
                    if (p.get("type") == null || p.get("type").equals(s(e.getAsJsonObject(), "type"))) a.add(e);
                }
                return ok(a);
            }
            case "tip/page":
                return ok(page(seed.getAsJsonArray("tips"), p));
            case "tip/detail":
                for (JsonElement e : seed.getAsJsonArray("tips")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!s(o, "tipId").equals(p.get("tipId"))) continue;
                    o = o.deepCopy();
                    JsonArray l = new JsonArray();
                    for (JsonObject x : colls.values()) if (s(x, "content").contains("#=" + s(o, "tipId") + "#=")) l.add(coll(x, u));
                    o.add("joinCollList", l);
                    return ok(o);
                }
                return fail(1, "知识点不存在");
            case "commondict/page": {
                JsonArray d = seed.getAsJsonObject("dicts").getAsJsonArray(p.getOrDefault("commonType", ""));
                return ok(page(d == null ? new JsonArray() : d, p));
            }
            case "token/wx": {
                String m = p.getOrDefault("mobile", "");
                String code = m.startsWith("WX@") ? m.substring(3, Math.max(3, m.lastIndexOf('@'))) : "";
                return code.isEmpty() ? fail(1, "微信授权失败") : wxToken(code);
            }
            case "token/tcgMiniLink":
                return miniLink(p.getOrDefault("mobile", ""), tokens.get(p.get("myToken")));
            case "user/ggUserRegister": {
                String err = register(p.getOrDefault("mobile", ""), p.getOrDefault("name", ""), p.getOrDefault("password", ""), p.getOrDefault("email", ""));
                return err == null ? ok(null) : fail(1, err);
            }
            case "user/info":
                return u == null ? fail(401, "用户未登录") : ok(user(u));
            case "user/unBindGgMobile":
                if (u == null) return fail(401, "用户未登录");
                u.mobile = "";
                return ok(null);
            default:
                return null;
        }
    }

    private static JsonObject pageApp(Map<String, String> p, User u) {
        boolean liked = "1".equals(p.get("isLike"));
        if (liked && u == null) return fail(401, "请先登录");
        String kw = p.getOrDefault("keywords", "").trim();
        JsonArray a = new JsonArray();
        for (JsonObject c : colls.values()) {
            if ("1".equals(p.get("ifImportant")) && !c.has("ifImportant")) continue;
            if (!in(p.get("epochIds"), c, "epochId") || !in(p.get("categoryIds"), c, "categoryId") || !in(p.get("ykIds"), c, "ykId")) continue;
            if (!kw.isEmpty() && !s(c, "name").contains(kw)) continue;
            if (liked && !likes(u.id).contains(s(c, "collId"))) continue;
            a.add(coll(c, u));
        }
        return ok(page(a, p));
    }

    private static JsonObject sendCode(String mobile) {
        for (User x : users) if (x.password != null && mobile.equals(x.mobile)) return fail(1, "该手机号已注册");
        String code = String.format("%04d", RND.nextInt(10000));
        sms.put(mobile, code);
        System.out.println("stub backend: SMS code " + code + " sent to " + mobile);
        return ok(null);
    }

    static String register(String mobile, String name, String password, String email) {
        for (User x : users) {
            if (x.password != null && mobile.equals(x.mobile)) return "该手机号已注册";
            if (name.equals(x.name)) return "该昵称已被使用";
        }
        User u = newUser("GG");
        u.mobile = mobile;
        u.name = name;
        u.password = password;
        u.email = email;
        return null;
    }

    static JsonObject wxToken(String code) {
        for (User x : users) if (code.equals(x.wx)) return token(x);
        User u = newUser("WX");
        u.wx = code;
        u.name = "微信用户" + u.id;
        return token(u);
    }

    /** mobile is "WX@name@password" (name may also be the mobile); the WeChat user of myToken gets the mobile bound. */
    private static JsonObject miniLink(String m, User wx) {
        String rest = m.startsWith("WX@") ? m.substring(3) : "";
        int i = rest.indexOf('@');
        String name = i < 0 ? rest : rest.substring(0, i);
        String pwd = i < 0 ? "" : rest.substring(i + 1);
        for (User x : users) {
            if (x.password == null || !x.password.equals(pwd) || !(name.equals(x.name) || name.equals(x.mobile))) continue;
            if (wx != null && wx.wx != null) wx.mobile = x.mobile;
            return token(x);
        }
        return fail(1, "用户名或密码错误");
    }

    private static User newUser(String type) {
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.type = type;
        users.add(u);
        return u;
    }

    private static JsonObject user(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("username", u.name);
        o.addProperty("user_type", u.type);
        o.addProperty("mobile", u.mobile);
        return o;
    }

    private static JsonObject token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        JsonObject o = user(u);
        o.addProperty("access_token", t);
        o.addProperty("token_type", "bearer");
        return o;
    }

    static Set<String> likes(String userId) {
        return likes.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static JsonObject coll(JsonObject c, User u) {
        JsonObject o = c.deepCopy();
        o.addProperty("isLike", u != null && likes(u.id).contains(s(c, "collId")) ? 1 : 0);
        return o;
    }

    /** current is 1-based; a page past the end is an empty array. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "20"));
        int from = (Integer.parseInt(p.getOrDefault("current", "1")) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) a.add(all.get(i));
        return a;
    }

    /** ids is a comma list; empty or "0" (the "all" entry) filters nothing. */
    private static boolean in(String ids, JsonObject c, String field) {
        return ids == null || ids.isEmpty() || ids.equals("0") || Arrays.asList(ids.split(",")).contains(s(c, field));
    }

    private static void keys(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) keys(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) keys(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String k : e.getAsString().split(",")) if (k.startsWith("img/") || k.startsWith("audio/")) files.add(k);
        }
    }

    private static String s(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = fail(0, "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
