// Stand-in for the app's backend: answers every call of RemoteRepository from stubs/stand-in-data.json.
package cn.meltalia.reader.stub;

import cn.meltalia.reader.utils.AesUtils;
import cn.meltalia.reader.utils.JsonParseHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Every call is POST /api/{method} with form fields; every reply is {"code","msg","data"}. State is
 * kept per token (a guest has the empty token): shelf, read history, search history, feedback.
 * Start standalone with: mvn -B -q test-compile exec:java (port 8090, or -Dexec.args=PORT).
 */
public class StandInServer {

    /** A failed call: its code and Chinese message go into the reply. */
    private static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class State {
        final LinkedList<String> shelf = new LinkedList<>();
        final LinkedList<String> history = new LinkedList<>();
        final LinkedList<String> searches = new LinkedList<>();
        final List<Map<String, String>> feedback = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, State> states = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token → phone, and phone → token: one token per account. */
    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] cover;
    private final HttpServer http;
    /** The msg of a successful reply, set by the call. */
    private String okMsg;

    /** Port 0 takes a free port. */
    public StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/stand-in-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(str(e.getAsJsonObject(), "cateId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("books")) {
            books.put(str(e.getAsJsonObject(), "bookId"), e.getAsJsonObject());
        }
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(0x9E, 0xB8, 0xC8));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        cover = png.toByteArray();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** The last code made for the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<String> shelf(String token) {
        return new ArrayList<>(state(token).shelf);
    }

    public synchronized List<String> readHistory(String token) {
        return new ArrayList<>(state(token).history);
    }

    public synchronized List<String> searchHistory(String token) {
        return new ArrayList<>(state(token).searches);
    }

    /** Each entry holds the fields type, question, contact and token as they were sent. */
    public synchronized List<Map<String, String>> feedback(String token) {
        return new ArrayList<>(state(token).feedback);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("Stand-in server: " + server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/cover/")) {
            body = cover;
            type = "image/png";
        } else {
            JsonObject reply = new JsonObject();
            try {
                Map<String, String> form = form(exchange);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                okMsg = "成功";
                JsonElement result = call(path.startsWith("/api/") ? path.substring(5) : "", form, base);
                reply.addProperty("code", "200");
                reply.addProperty("msg", okMsg);
                reply.add("data", result);
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement call(String method, Map<String, String> form, String base) throws Fail {
        State state = state(form.get("token"));
        switch (method) {
            case "getBookStoreList": {
                JsonObject page = data.getAsJsonObject("store").getAsJsonObject(form.get("pageType"));
                if (page == null) page = data.getAsJsonObject("store").getAsJsonObject("0");
                JsonObject out = new JsonObject();
                out.add("nav", bookList(page.getAsJsonArray("nav"), base));
                out.add("mustread", bookList(page.getAsJsonArray("mustread"), base));
                JsonArray cates = new JsonArray();
                for (JsonElement id : page.getAsJsonArray("choiceCate")) cates.add(category(categories.get(id.getAsString()), base));
                out.add("choiceCate", cates);
                JsonArray modes = new JsonArray();
                for (JsonElement m : page.getAsJsonArray("mode")) {
                    JsonObject mode = new JsonObject();
                    mode.add("style", m.getAsJsonObject().get("style"));
                    mode.add("title", m.getAsJsonObject().get("title"));
                    mode.add("list", bookList(m.getAsJsonObject().getAsJsonArray("list"), base));
                    modes.add(mode);
                }
                out.add("mode", modes);
                return out;
            }
            case "getCategoryList": {
                JsonArray out = new JsonArray();
                String gender = form.get("gender");
                for (JsonObject c : categories.values()) {
                    if (!"1".equals(gender) && !"2".equals(gender) || gender.equals(str(c, "gender"))) out.add(category(c, base));
                }
                return out;
            }
            case "getCategoryDetailList": {
                String cateId = form.getOrDefault("cateId", ""), type = form.getOrDefault("type", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject b : books.values()) {
                    if (!cateId.isEmpty() && !cateId.equals(str(b, "cateId"))) continue;
                    if ("3".equals(type) && b.get("completeState").getAsInt() == 1) continue;
                    if ("2".equals(type) && b.get("completeState").getAsInt() != 1) continue;
                    found.add(b);
                }
                if ("1".equals(type)) found.sort(Comparator.comparingDouble(b -> -b.get("retentionRatio").getAsDouble()));
                return list(books(page(found, form), base));
            }
            case "getBookDetail":
                return detail(book(form.get("bookId")), base);
            case "getBookChapterList": {
                JsonObject book = book(form.get("bookId"));
                List<JsonObject> chapters = new ArrayList<>();
                JsonArray all = book.getAsJsonArray("chapters");
                for (int i = 0; i < all.size(); i++) chapters.add(chapter(book, i, false));
                JsonArray out = new JsonArray();
                for (JsonObject c : page(chapters, form)) out.add(c);
                return list(out);
            }
            case "getBookChapterDetail": {
                String chapterId = form.getOrDefault("chapterId", "");
                int dash = chapterId.lastIndexOf('-');
                JsonObject book = books.get(dash < 0 ? "" : chapterId.substring(0, dash));
                int index = dash < 0 ? -1 : parse(chapterId.substring(dash + 1), 0) - 1;
                if (book == null || index < 0 || index >= book.getAsJsonArray("chapters").size()) {
                    throw new Fail("404", "章节不存在");
                }
                state.history.remove(str(book, "bookId"));
                state.history.addFirst(str(book, "bookId"));
                return chapter(book, index, true);
            }
            case "addCBBookShelf": {
                String id = str(book(form.get("bookId")), "bookId");
                if (!state.shelf.contains(id)) state.shelf.addFirst(id);
                okMsg = "已加入书架";
                return null;
            }
            case "getCBBookShelf":
                return list(books(page(state.shelf, form), base));
            case "deleteCBBookShelf":
                state.shelf.removeAll(ids(form.get("ids")));
                okMsg = "删除成功";
                return null;
            case "getReadHistoryList":
                return list(books(page(state.history, form), base));
            case "deleteReadHistory":
                state.history.clear();
                okMsg = "删除成功";
                return null;
            case "deleteReadHistoryItems":
                state.history.removeAll(ids(form.get("ids")));
                okMsg = "删除成功";
                return null;
            case "getSearchRecommend": {
                JsonObject out = new JsonObject();
                out.add("recomment", data.get("hotWords"));
                out.add("history", gson.toJsonTree(state.searches));
                return out;
            }
            case "getKeyWords": {
                String input = form.getOrDefault("input", "").trim();
                List<String> words = new ArrayList<>();
                for (JsonObject b : books.values()) {
                    for (String w : new String[]{str(b, "bookName"), str(b, "author")}) {
                        if (!input.isEmpty() && w.contains(input) && !words.contains(w)) words.add(w);
                    }
                }
                return gson.toJsonTree(words);
            }
            case "getCBSearchResult": {
                String keyword = form.getOrDefault("keyword", "").trim();
                if (keyword.isEmpty()) throw new Fail("400", "请输入搜索内容");
                state.searches.remove(keyword);
                state.searches.addFirst(keyword);
                List<String> found = new ArrayList<>();
                for (JsonObject b : books.values()) {
                    if (str(b, "bookName").contains(keyword) || str(b, "author").contains(keyword)) found.add(str(b, "bookId"));
                }
                return list(books(page(found, form), base));
            }
            case "deleteSearchHistory":
                state.searches.clear();
                okMsg = "删除成功";
                return null;
            case "sendFeedback": {
                if (form.getOrDefault("question", "").trim().isEmpty()) throw new Fail("400", "请填写反馈内容");
                Map<String, String> entry = new LinkedHashMap<>();
                for (String key : new String[]{"type", "question", "contact", "token"}) entry.put(key, form.get(key));
                state.feedback.add(entry);
                okMsg = "反馈成功";
                return null;
            }
            case "getBookSorts": {
                JsonObject out = new JsonObject();
                for (String group : new String[]{"male", "female", "picture", "press"}) {
                    JsonArray sorts = new JsonArray();
                    for (JsonObject c : categories.values()) {
                        if (!gender(group).equals(str(c, "gender"))) continue;
                        JsonObject sort = new JsonObject();
                        sort.add("name", c.get("cateName"));
                        sort.addProperty("bookCount", booksOf(c, "").size());
                        sort.add("mins", c.get("mins"));
                        sorts.add(sort);
                    }
                    out.add(group, sorts);
                }
                return out;
            }
            case "getSortBooks": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : categories.values()) {
                    if (gender(form.getOrDefault("sortType", "")).equals(str(c, "gender"))
                            && str(c, "cateName").equals(form.get("major"))) found.addAll(booksOf(c, form.getOrDefault("minor", "")));
                }
                String order = form.getOrDefault("type", "hot");
                if ("over".equals(order)) found.removeIf(b -> b.get("completeState").getAsInt() != 1);
                if ("hot".equals(order)) found.sort(Comparator.comparingDouble(b -> -b.get("retentionRatio").getAsDouble()));
                if ("new".equals(order)) Collections.reverse(found);
                JsonArray out = new JsonArray();
                for (JsonObject b : page(found, form)) {
                    JsonObject o = new JsonObject();
                    o.add("_id", b.get("bookId"));
                    o.add("title", b.get("bookName"));
                    o.add("author", b.get("author"));
                    o.addProperty("cover", base + "cover/" + str(b, "bookId") + ".png");
                    o.add("shortIntro", b.get("description"));
                    out.add(o);
                }
                return out;
            }
            case "getBookLists": {
                List<JsonObject> lists = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("bookLists")) {
                    JsonObject l = e.getAsJsonObject(), o = new JsonObject();
                    for (String key : new String[]{"title", "desc", "author", "collectorCount"}) o.add(key, l.get(key));
                    JsonArray ids = l.getAsJsonArray("books");
                    o.addProperty("cover", base + "cover/" + ids.get(0).getAsString() + ".png");
                    o.addProperty("bookCount", ids.size());
                    lists.add(o);
                }
                return gson.toJsonTree(page(lists, form));
            }
            case "getBookHelps": {
                List<JsonObject> helps = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("helps")) {
                    JsonObject h = e.getAsJsonObject().deepCopy();
                    h.remove("content");
                    h.addProperty("commentCount", comments(str(h, "_id")).size());
                    helps.add(h);
                }
                helps.sort(Comparator.comparing((JsonObject h) -> str(h, "created")).reversed());
                return gson.toJsonTree(page(helps, form));
            }
            case "getBookReviews": {
                String type = form.getOrDefault("type", "all");
                boolean distillate = "true".equals(form.get("distillate"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("reviews")) {
                    JsonObject r = review(e.getAsJsonObject(), base);
                    if (!type.isEmpty() && !"all".equals(type) && !type.equals(str(r, "bookType"))) continue;
                    if (distillate && !r.get("distillate").getAsBoolean()) continue;
                    r.remove("content");
                    found.add(r);
                }
                found.sort("helpful".equals(form.get("sort"))
                        ? Comparator.comparingInt(r -> -r.get("likeCount").getAsInt())
                        : Comparator.comparing((JsonObject r) -> str(r, "created")).reversed());
                return gson.toJsonTree(page(found, form));
            }
            case "getReviewDetail": {
                JsonObject review = review(post("reviews", form.get("reviewId")), base);
                review.remove("bookType");
                review.remove("distillate");
                JsonObject out = new JsonObject();
                out.add("review", review);
                return out;
            }
            case "getHelpsDetail": {
                JsonObject help = post("helps", form.get("helpsId")).deepCopy();
                help.addProperty("commentCount", comments(str(help, "_id")).size());
                JsonObject out = new JsonObject();
                out.add("help", help);
                return out;
            }
            case "getBestComments": {
                List<JsonObject> best = comments(form.get("id"));
                best.sort(Comparator.comparingInt(c -> -c.get("likeCount").getAsInt()));
                return gson.toJsonTree(best.subList(0, Math.min(2, best.size())));
            }
            case "getDetailBookComments":
                return gson.toJsonTree(page(comments(form.get("id")), form));
            case "sendSmsCode": {
                String mobile = form.getOrDefault("mobile", "").trim();
                if (mobile.isEmpty()) throw new Fail("400", "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("Stand-in SMS code for " + mobile + ": " + code);
                okMsg = "验证码已发送";
                return null;
            }
            case "login": {
                String mobile = form.getOrDefault("mobile", "");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(form.get("code"))) throw new Fail("401", "验证码错误");
                smsCodes.remove(mobile);
                okMsg = "登录成功";
                if (!tokens.containsKey(mobile)) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(mobile, token);
                    phones.put(token, mobile);
                }
                return user(tokens.get(mobile));
            }
            case "getUserInfo":
                return user(form.get("token"));
            case "getNewVersion":
                return data.get("version");
            default:
                throw new Fail("404", "接口不存在");
        }
    }

    private State state(String token) {
        return states.computeIfAbsent(token == null ? "" : token, t -> new State());
    }

    /** A token that no phone signed in with is a guest: regStatus 0, its own read history. */
    private JsonObject user(String token) {
        String phone = phones.get(token);
        JsonObject user = new JsonObject();
        user.addProperty("userId", phone == null ? "" : "u" + phone);
        user.addProperty("token", token);
        user.addProperty("nickName", phone == null ? "" : "书友" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("regStatus", phone == null ? 0 : 1);
        user.addProperty("alreadRead", state(token).history.size());
        return user;
    }

    private JsonObject book(String id) throws Fail {
        JsonObject book = id == null ? null : books.get(id);
        if (book == null) throw new Fail("404", "书籍不存在");
        return book;
    }

    /** A book as every list sends it. */
    private JsonObject bookJson(JsonObject b, String base) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"bookId", "bookName", "author", "description", "completeState", "cateId", "words", "retentionRatio"}) {
            o.add(key, b.get(key));
        }
        o.addProperty("img", base + "cover/" + str(b, "bookId") + ".png");
        o.add("cateName", categories.get(str(b, "cateId")).get("cateName"));
        o.addProperty("chapterNum", b.getAsJsonArray("chapters").size());
        return o;
    }

    private JsonObject detail(JsonObject b, String base) {
        JsonObject o = bookJson(b, base);
        JsonArray chapters = b.getAsJsonArray("chapters");
        o.add("lastChapter", chapter(b, chapters.size() - 1, false));
        JsonArray recommend = new JsonArray();
        for (JsonObject other : books.values()) {
            if (other != b && str(other, "cateId").equals(str(b, "cateId"))) recommend.add(bookJson(other, base));
        }
        for (JsonObject other : books.values()) {
            if (recommend.size() < 3 && !str(other, "cateId").equals(str(b, "cateId"))) recommend.add(bookJson(other, base));
        }
        o.add("recommentList", recommend);
        return o;
    }

    private JsonObject chapter(JsonObject b, int index, boolean withText) {
        JsonObject c = b.getAsJsonArray("chapters").get(index).getAsJsonObject(), o = new JsonObject();
        o.addProperty("chapterId", str(b, "bookId") + "-" + (index + 1));
        o.add("chapterName", c.get("chapterName"));
        o.addProperty("chapterOrder", index + 1);
        if (withText) o.addProperty("con", encrypt(str(c, "text")));
        return o;
    }

    private JsonObject category(JsonObject c, String base) {
        JsonObject o = new JsonObject();
        o.add("cateName", c.get("cateName"));
        o.add("cateId", c.get("cateId"));
        o.addProperty("img", base + "cover/" + str(c, "cateId") + ".png");
        return o;
    }

    private JsonObject review(JsonObject r, String base) {
        JsonObject o = r.deepCopy(), b = books.get(str(r, "bookId"));
        o.remove("bookId");
        o.add("bookTitle", b.get("bookName"));
        o.addProperty("bookCover", base + "cover/" + str(b, "bookId") + ".png");
        o.add("bookType", categories.get(str(b, "cateId")).get("type"));
        return o;
    }

    private JsonObject post(String kind, String id) throws Fail {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail("404", "内容不存在");
    }

    /** The post's comments in floor order. */
    private List<JsonObject> comments(String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!str(c, "postId").equals(postId)) continue;
            c.remove("postId");
            c.addProperty("floor", out.size() + 1);
            out.add(c);
        }
        return out;
    }

    private List<JsonObject> booksOf(JsonObject category, String minor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books.values()) {
            if (str(b, "cateId").equals(str(category, "cateId")) && (minor.isEmpty() || minor.equals(str(b, "minor")))) out.add(b);
        }
        return out;
    }

    private static String gender(String group) {
        return "male".equals(group) ? "1" : "female".equals(group) ? "2" : "-";
    }

    private JsonArray bookList(JsonArray ids, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.add(bookJson(books.get(id.getAsString()), base));
        return out;
    }

    /** Books given as ids or as data objects. */
    private JsonArray books(List<?> items, String base) {
        JsonArray out = new JsonArray();
        for (Object item : items) {
            out.add(bookJson(item instanceof JsonObject ? (JsonObject) item : books.get((String) item), base));
        }
        return out;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    /** page from 1, limit 20 unless sent. */
    private static <T> List<T> page(List<T> all, Map<String, String> form) {
        int page = Math.max(1, parse(form.get("page"), 1)), limit = Math.max(1, parse(form.get("limit"), 20));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private List<String> ids(String json) throws Fail {
        try {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) ids.add(e.getAsString());
            return ids;
        } catch (RuntimeException e) {
            throw new Fail("400", "参数错误");
        }
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** AES/CBC/PKCS5 with JsonParseHelper's secret and vector, turned into 16 bytes by AesUtils' rule; Base64 text. */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesUtils.toKeyBytes(constant("AES_SECRET")), "AES"),
                    new IvParameterSpec(AesUtils.toKeyBytes(constant("AES_VECTOR"))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String constant(String name) throws ReflectiveOperationException {
        Field field = JsonParseHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        for (String text : new String[]{query, body.toString("UTF-8")}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
