/*
 * Stand-in for the tour-guide app's backend (http://guide.tourapp.example/*.htm and the upload host
 * guide.app.example): the JDK's HTTP server with an in-memory store, seeded from
 * stubs/server/seed.json and changed by requests.
 * The app reaches it through http.proxyHost/http.proxyPort; it routes on the URL's path, any host.
 * Requests: POST, body = HashMap.toString() of URL-encoded values. Replies: {code, message, data}.
 * SMS codes are written to System.out instead of being sent; payment orders stay unpaid.
 * Web pages are built from the store's rows; images that the seed names are a placeholder PNG.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps every row, session, pending SMS code and uploaded file in memory only, so everything a
 * request changes is lost when the process ends, and the next start reads the seed again. Each
 * POST and each page build runs under the server's own lock, so requests are handled one at a time
 * against one shared store.
 */
public class TourServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String UPLOAD_URL = "http://guide.app.example/upload/";

    private final HttpServer http;
    private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    private final Map<String, Object> conf = new HashMap<>();        // setting, rates, pages
    private final Map<String, String> sessions = new HashMap<>();    // sso -> guide id
    private final Map<String, String> codes = new HashMap<>();       // area code + mobile -> last SMS code
    private final String seed;                                       // seed.json's text
    private final Map<String, byte[]> files = new HashMap<>();       // uploaded name -> bytes
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 10000;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its params, the signed-in guide (or null), the reply's top level and any uploaded file. */
    class Req {
        Map<String, String> params;
        Map<String, Object> user;
        String sso;
        Map<String, Object> top;
        byte[] file;
        String fileName;

        String param(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        String need(String k, String message) {
            if (param(k).trim().isEmpty()) throw new Fail(1, message);
            return param(k).trim();
        }

        int intParam(String k, int def) {
            try {
                return Integer.parseInt(param(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Map<String, Object> me() {
            if (user == null) throw new Fail(1, "请先登录");
            return user;
        }

        String myId() {
            return str(me().get("id"));
        }

        String uid() {
            return user == null ? "" : str(user.get("id"));
        }

        Map<String, Object> page(List<?> list) {
            return TourServer.page(list, intParam("start", 0), intParam("limit", 10));
        }
    }

    // ---------------------------------------------------------------- public API

    public static TourServer start(int port) throws IOException {
        return new TourServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made up for this phone, area code and mobile: +8613800000000 (null if none is pending). */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The live rows of one kind of the store: guide, tour, dynamic, question, answer, favorite, ... */
    public synchronized List<Map<String, Object>> list(String kind) {
        return rows(kind);
    }

    public static void main(String[] args) throws IOException {
        TourServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("TourServer on 127.0.0.1:" + server.port());
    }

    // ---------------------------------------------------------------- HTTP

    @SuppressWarnings("unchecked")
    private TourServer(int port) throws IOException {
        seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) java(new JsonParser().parse(seed))).entrySet()) {
            if (e.getValue() instanceof List) db.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            else conf.put(e.getKey(), e.getValue());
        }
        // Tour dates are not kept as fixed dates: each start date is today plus the seed's
        // startIn, and state and day are worked out once at startup and never updated while the
        // server runs. For example, startIn 0 with days 3 gives state 2 and day 1 for all three
        // days, even after midnight passes.
        LocalDate today = LocalDate.now();
        for (Map<String, Object> t : rows("tour")) {
            LocalDate start = today.plusDays(num(t.get("startIn"))), end = start.plusDays(num(t.get("days")) - 1);
            t.put("startDate", start.toString());
            t.put("endDate", end.toString());
            int state = today.isBefore(start) ? 1 : today.isAfter(end) ? 3 : 2;
            t.put("state", state);
            t.put("day", state == 2 ? (int) (today.toEpochDay() - start.toEpochDay()) + 1 : 0);
        }
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                boolean upload = path.startsWith("/upload/"), page = !upload && (path.endsWith(".html") || path.endsWith(".htm"));
                String url = "//" + ex.getRequestHeaders().getFirst("Host") + path;
                byte[] bytes;
                synchronized (this) {
                    bytes = upload ? files.get(path.substring(8)) : page ? webPage(path, ex.getRequestURI().getQuery())
                            : seed.contains(url + "\"") || seed.contains(url + ",") ? PNG : null;
                }
                if (bytes == null) ex.sendResponseHeaders(404, -1);
                else send(ex, upload ? URLConnection.guessContentTypeFromName(path) : page ? "text/html;charset=UTF-8" : "image/png", bytes);
                return;
            }
            String json;
            synchronized (this) {
                json = post(path, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            send(ex, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private String post(String path, byte[] body, String contentType) {
        Req r = new Req();
        r.top = obj("code", 0, "message", "ok");
        try {
            r.params = contentType != null && contentType.startsWith("multipart/")
                    ? multipart(r, body, contentType) : params(new String(body, StandardCharsets.UTF_8));
            Function<Req, Object> handler = routes.get(path.substring(1));
            if (handler == null) throw new Fail(404, "没有这个接口: " + path);
            r.sso = r.params.get("sso");
            if (r.sso != null) {
                if (!sessions.containsKey(r.sso)) throw new Fail(401, "登录已失效,请重新登录");
                r.user = find("guide", "id", sessions.get(r.sso));
            }
            Object data = handler.apply(r);
            if (data != null) r.top.put("data", data);
        } catch (Fail f) {
            r.top.put("code", f.code);
            r.top.put("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.top.put("code", 1);
            r.top.put("message", "参数错误: " + e);
        }
        return GSON.toJson(r.top);
    }

    /** {k=v, k2=v2} with URL-encoded values; the literal null is absent. */
    static Map<String, String> params(String body) {
        Map<String, String> p = new HashMap<>();
        String s = body.trim();
        if (s.startsWith("{") && s.endsWith("}")) s = s.substring(1, s.length() - 1);
        for (String piece : s.split(", (?=[A-Za-z_][A-Za-z0-9_]*=)")) {
            int eq = piece.indexOf('=');
            if (eq <= 0 || piece.endsWith("=null") && eq == piece.length() - 5) continue;
            try {
                p.put(piece.substring(0, eq).trim(), URLDecoder.decode(piece.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                p.put(piece.substring(0, eq).trim(), piece.substring(eq + 1));
            }
        }
        return p;
    }

    /** multipart/form-data: text parts become params, the part with a filename is the file. */
    private static Map<String, String> multipart(Req r, byte[] body, String contentType) {
        Map<String, String> p = new HashMap<>();
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2, next = indexOf(body, boundary, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.file = content;
                r.fileName = file.group(1);
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return p;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- generic helpers

    static Object java(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(java(x)));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), java(x.getValue())));
            return m;
        }
        if (e.getAsJsonPrimitive().isNumber())
            return e.getAsString().matches("-?\\d+") ? (Object) e.getAsLong() : (Object) e.getAsDouble();
        return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
    }

    static <T, R> List<R> map(Collection<T> l, Function<? super T, ? extends R> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(Object hay, String needle) {
        return needle == null || needle.isEmpty() || str(hay).toLowerCase().contains(needle.toLowerCase());
    }

    static Map<String, Object> page(List<?> list, int start, int limit) {
        int from = Math.min(Math.max(start, 0), list.size());
        return obj("data", new ArrayList<>(list.subList(from, Math.min(from + Math.max(limit, 0), list.size()))));
    }

    /** Newest first by the key (numbers by value, text by order); rows added later win ties. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        Collections.reverse(l);
        l.sort((a, b) -> {
            Object x = a.get(key), y = b.get(key);
            if (x instanceof Number && y instanceof Number) return Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue());
            return str(y).compareTo(str(x));
        });
        return l;
    }

    @SuppressWarnings("unchecked")
    static List<Object> lst(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) m.put(key, v = new ArrayList<>());
        return (List<Object>) v;
    }

    /** A copy without the store's own keys (those starting with '_'). */
    static Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.keySet().removeIf(k -> k.startsWith("_"));
        return v;
    }

    List<Map<String, Object>> rows(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    List<Map<String, Object>> where(String kind, Predicate<Map<String, Object>> test) {
        return rows(kind).stream().filter(test).collect(Collectors.toList());
    }

    Map<String, Object> find(String kind, String key, Object value) {
        for (Map<String, Object> m : rows(kind)) if (str(m.get(key)).equals(str(value))) return m;
        return null;
    }

    Map<String, Object> must(String kind, String key, Object value, String message) {
        Map<String, Object> m = find(kind, key, value);
        if (m == null) throw new Fail(1, message);
        return m;
    }

    String id() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private void on(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- entity views

    Map<String, Object> guide(Map<String, Object> g, String sso) {
        Map<String, Object> v = view(g);
        if (sso != null) v.put("sso", sso);
        return v;
    }

    Map<String, Object> dyn(Map<String, Object> d, String uid) {
        Map<String, Object> v = view(d);
        v.put("upvote", str(lst(d, "_upvoters").size()));
        v.put("isUpvote", lst(d, "_upvoters").contains(uid) ? 1 : 0);
        lst(v, "comments");
        return v;
    }

    Map<String, Object> answer(Map<String, Object> a, String uid) {
        Map<String, Object> v = view(a);
        v.put("upvoteNum", lst(a, "_upvoters").size());
        v.put("isUpvote", lst(a, "_upvoters").contains(uid) ? 1 : 0);
        return v;
    }

    Map<String, Object> question(Map<String, Object> q, String uid) {
        Map<String, Object> v = view(q);
        List<Map<String, Object>> answers = where("answer", a -> str(a.get("questionId")).equals(str(q.get("id"))));
        v.put("answerNum", answers.size());
        v.put("upvoteNum", answers.stream().mapToInt(a -> lst(a, "_upvoters").size()).sum());
        v.put("isFavorite", lst(q, "_favorites").contains(uid) ? 1 : 0);
        answers.stream().max(Comparator.<Map<String, Object>>comparingInt(a -> num(a.get("isAccept")))
                .thenComparingInt(a -> lst(a, "_upvoters").size())).ifPresent(a -> v.put("questionAnswer", answer(a, uid)));
        return v;
    }

    Map<String, Object> area(Map<String, Object> place) {
        return obj("code", place.get("code"), "cname", place.containsKey("countryName") ? place.get("countryName") : place.get("cname"), "ename", place.get("ename"));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> country(Map<String, Object> c) {
        Map<String, Object> v = view(c);
        Object rate = ((Map<String, Object>) conf.get("rates")).get(str(c.get("currencyCode")));
        if (rate != null) v.put("currencyInverseRate", str(rate));
        return v;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> regions() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : rows("country")) for (Object r : lst(c, "regions")) l.add((Map<String, Object>) r);
        return l;
    }

    boolean member(Map<String, Object> t, String uid) {
        return lst(t, "tourMembers").stream().anyMatch(m -> uid.equals(str(((Map<?, ?>) m).get("userId"))) && num(((Map<?, ?>) m).get("del")) == 1);
    }

    /** The tour with its route: route.detail is the day plan as JSON text (a TripDaysEntity array). */
    @SuppressWarnings("unchecked")
    Map<String, Object> tour(Map<String, Object> t, boolean full) {
        Map<String, Object> v = view(t);
        v.put("adultnum", (int) lst(t, "tourMembers").stream().filter(m -> num(((Map<?, ?>) m).get("userType")) == 2 && num(((Map<?, ?>) m).get("del")) == 1).count());
        v.remove("route");
        v.remove("startIn");
        if (!full || t.get("route") == null) return v;
        Map<String, Object> route = view((Map<String, Object>) t.get("route"));
        List<Object> days = new ArrayList<>();
        Map<String, String> hotelMap = new LinkedHashMap<>(), sightMap = new LinkedHashMap<>();
        for (Object o : lst((Map<String, Object>) t.get("route"), "plan")) {
            Map<String, Object> p = (Map<String, Object>) o;
            int day = num(p.get("day"));
            List<Object> cities = new ArrayList<>(), sights = new ArrayList<>(), hotels = new ArrayList<>();
            for (Object code : lst(p, "cities")) regions().stream().filter(r -> str(code).equals(str(r.get("code")))).findFirst().ifPresent(cities::add);
            String[] slots = {"MORNING", "NOON", "NIGHT"};
            for (Object id : lst(p, "sights")) {
                Map<String, Object> s = view(must("sight", "id", id, "景点不存在"));
                s.put("day", day);
                s.put("scenicType", slots[Math.min(sights.size(), 2)]);
                sights.add(s);
                sightMap.put(str(id), GSON.toJson(s));
            }
            for (Object id : lst(p, "hotels")) {
                Map<String, Object> h = view(must("hotel", "id", id, "酒店不存在"));
                h.put("day", day);
                hotels.add(h);
                hotelMap.put(str(id), GSON.toJson(h));
            }
            days.add(obj("day", day, "entityType", 0, "memo", p.get("memo"), "cityList", cities, "scenicList", sights, "hotels", hotels, "traffics", new ArrayList<>()));
        }
        route.remove("plan");
        route.put("days", t.get("days"));
        route.put("detail", GSON.toJson(days));
        v.put("route", route);
        v.put("countryIntroduceJson", lst(t, "countries").stream().map(code -> find("country", "code", code)).filter(Objects::nonNull).map(this::country).collect(Collectors.toList()));
        v.put("routeHotelMap", hotelMap);
        v.put("routeSinghtMap", sightMap);
        return v;
    }

    Map<String, Object> tourById(String id) {
        return must("tour", "id", id, "行程不存在");
    }

    /** A person as TourMemberEntity: a guide by id / rongcloudUid, else a tour member. */
    @SuppressWarnings("unchecked")
    Map<String, Object> person(String userId, String userType, String rongcloudUid) {
        for (Map<String, Object> g : rows("guide")) {
            if ((!userId.isEmpty() && userId.equals(str(g.get("id"))) && (userType.isEmpty() || "1".equals(userType)))
                    || (!rongcloudUid.isEmpty() && rongcloudUid.equals(str(g.get("rongcloudUid")))))
                return obj("userId", g.get("id"), "name", g.get("name"), "headImg", g.get("headImg"), "mobile", g.get("mobile"),
                        "rongcloudUid", g.get("rongcloudUid"), "userType", 1, "sex", g.get("sex"), "del", 1, "online", 1);
        }
        for (Map<String, Object> t : rows("tour"))
            for (Object o : lst(t, "tourMembers")) {
                Map<String, Object> m = (Map<String, Object>) o;
                if ((!userId.isEmpty() && userId.equals(str(m.get("userId")))) || (!rongcloudUid.isEmpty() && rongcloudUid.equals(str(m.get("rongcloudUid")))))
                    return view(m);
            }
        throw new Fail(1, "用户不存在");
    }

    void message(Map<String, Object> post, Map<String, Object> from, int type, String text) {
        if (str(post.get("userId")).equals(str(from.get("id")))) return;
        rows("dynamicMsg").add(obj("id", id(), "createTime", now(), "msg", text, "type", type, "dynamicId", post.get("id"),
                "dynamicImg", str(post.get("images")).isEmpty() ? post.get("fileImage") : str(post.get("images")).split(",")[0], "toUid", post.get("userId"), "toName", post.get("nickName"),
                "fromUid", from.get("id"), "fromName", from.get("name"), "fromHeadImg", from.get("headImg"), "del", 1, "_read", 0));
    }

    Object favoriteTarget(int type, String id, String uid) {
        String kind = type == 1 ? "guide" : type == 2 || type == 5 ? "travelNote" : type == 3 || type == 4 ? "sight" : type == 6 ? "question" : null;
        Map<String, Object> m = kind == null ? null : find(kind, "id", id);
        return m == null ? null : type == 6 ? question(m, uid) : view(m);
    }

    Map<String, Object> lastArea(Req r) {
        String uid = r.uid(), today = LocalDate.now().toString();
        List<Map<String, Object>> tours = newest(where("tour", t -> member(t, uid)), "startDate");
        Map<String, Object> t = tours.stream().filter(x -> str(x.get("startDate")).compareTo(today) <= 0).findFirst().orElse(tours.isEmpty() ? null : tours.get(0));
        Map<String, Object> c = t == null || lst(t, "countries").isEmpty() ? null : find("country", "code", lst(t, "countries").get(0));
        return area(c != null ? c : rows("country").get(0));
    }

    Map<String, Object> order(Req r, Map<String, Object> meal) {
        String iccid = r.need("iccid", "请选择卡片");
        Map<String, Object> card = where("card", c -> iccid.equals(str(c.get("iccid"))) && r.myId().equals(str(c.get("uid")))).stream().findFirst()
                .orElseThrow(() -> new Fail(1, "卡片不存在"));
        Map<String, Object> o = view(meal);
        o.putAll(obj("id", id(), "no", "HY" + System.currentTimeMillis() + nextId, "iccid", card.get("iccid"), "uid", r.uid(), "money", r.intParam("money", 0),
                "payType", r.param("payType"), "payState", 0, "mealState", 0, "createTime", now()));
        rows("order").add(o);
        return o;
    }

    /** A page the app opens: a fixed one of the seed, or one built from the row whose id its query names; null if none. */
    @SuppressWarnings("unchecked")
    byte[] webPage(String path, String query) {
        Map<String, String> q = new HashMap<>();
        for (String kv : str(query).split("&")) q.put(kv.replaceAll("=.*", ""), kv.replaceAll("^[^=]*=?", ""));
        Map<String, Object> row = path.equals("/ctm/guide/index.html") ? find("guide", "id", q.get("guideId"))
                : path.matches("/ctm/(evaluate/list|report/write-report|questionnaire/questionnaire)\\.html") ? find("tour", "id", q.get("tourId"))
                : path.matches("/ctm/(travels/travelNotes|writings/index)\\.html") ? Optional.ofNullable(find("travelNote", "id", q.get("id"))).orElse(find("link", "id", q.get("id")))
                : ((Map<String, Map<String, Object>>) conf.get("pages")).get(path);
        if (row == null) return null;
        String text = Stream.of("detail", "brief", "manifesto", "report", "memo").map(k -> str(row.get(k))).filter(s -> !s.isEmpty()).findFirst().orElse("");
        return ("<html><body><h3>" + str(row.containsKey("title") ? row.get("title") : row.get("name")) + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static LocalDate date(String s) {
        try {
            return s.trim().isEmpty() ? null : LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (Exception e) {
            throw new Fail(1, "日期格式不正确");
        }
    }

    // ---------------------------------------------------------------- endpoints

    @SuppressWarnings("unchecked")
    private void register() {
        // 登录(短信验证码由本服务生成并写入日志)
        on("guide/sendCodeToLogin.htm", r -> {
            String phone = r.param("areaNo") + r.need("mobile", "请输入手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        on("guide/login.htm", r -> {
            String mobile = r.need("mobile", "请输入手机号"), areaNo = r.param("areaNo");
            if (!r.param("mobileCode").equals(codes.get(areaNo + mobile))) throw new Fail(1, "验证码错误");
            codes.remove(areaNo + mobile);
            Map<String, Object> g = where("guide", x -> areaNo.equals(x.get("areaNo")) && mobile.equals(x.get("mobile"))).stream().findFirst().orElse(null);
            boolean first = g == null;
            if (first) {
                // Any phone number that passes the code check becomes a guide here: an unknown
                // number gets a new, empty guide row on its first login instead of being refused.
                String id = id();
                // The rongcloudUid and rongcloudToken are made up from the new id and are never
                // obtained from the chat service, so a client that connects with them to the real
                // service will be refused.
                g = obj("id", id, "name", "", "sex", 0, "areaNo", areaNo, "mobile", mobile, "headImg", "", "rongcloudUid", "g" + id, "rongcloudToken", "rt-g" + id,
                        "type", 0, "workYears", 0, "tourCount", 0, "lastTourTime", "0", "bestCommentRate", 0);
                rows("guide").add(g);
            }
            String sso = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sso, str(g.get("id")));
            return obj("guide", guide(g, sso), "fristRegister", first);
        });
        on("guide/logout.htm", r -> {
            sessions.remove(r.sso);
            return null;
        });
        on("guide/refreshRongCloudToken.htm", r -> {
            // Only a new made-up token string is built; nothing asks the chat service for one.
            r.me().put("rongcloudToken", "rt-" + r.me().get("rongcloudUid") + "-" + id());
            return obj("rongcloudUid", r.me().get("rongcloudUid"), "rongcloudToken", r.me().get("rongcloudToken"));
        });
        on("guide/update.htm", r -> {
            Map<String, Object> g = r.me();
            for (String k : new String[]{"name", "headImg", "card", "routes", "routeRemark", "manifesto", "education"})
                if (r.params.containsKey(k)) g.put(k, r.param(k));
            if (r.params.containsKey("sex")) g.put("sex", r.intParam("sex", 0));
            if (r.params.containsKey("workYears")) g.put("workYears", r.intParam("workYears", 0));
            return guide(g, r.sso);
        });
        on("guide/addHeadImgAndName.htm", r -> {
            r.me().put("name", r.need("name", "请输入姓名"));
            r.me().put("headImg", r.param("headImg"));
            return guide(r.me(), r.sso);
        });
        on("guide/uploadGuidePhoto.htm", r -> {
            if (r.file == null) throw new Fail(1, "没有收到文件");
            // Uploads stay in the files map and are served back by this server under UPLOAD_URL;
            // no storage service is involved, and they are gone after a restart.
            String name = id() + "_" + str(r.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, r.file);
            rows("upload").add(obj("name", name, "url", UPLOAD_URL + name, "size", r.file.length, "userId", r.uid()));
            return UPLOAD_URL + name;
        });

        // 设置、浏览记录
        on("setting/findSetting.htm", r -> conf.get("setting"));
        on("viewRecord/addArray.htm", r -> {
            try {
                for (Object o : (List<Object>) java(new JsonParser().parse(r.need("infos", "没有记录")))) {
                    ((Map<String, Object>) o).put("userId", r.uid());
                    rows("viewRecord").add((Map<String, Object>) o);
                }
            } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw new Fail(1, "记录格式不正确");
            }
            return null;
        });

        // 发现
        on("discovery/index.htm", r -> {
            Function<Integer, List<Object>> ofType = type -> map(where("guide", g -> num(g.get("type")) == type), g -> guide(g, null));
            return obj("topGuides", ofType.apply(9), "fiveStarGuides", ofType.apply(3), "fourStarGuides", ofType.apply(2), "localGuides", ofType.apply(1),
                    "banners", map(rows("banners"), TourServer::view), "linkInformations", newest(rows("link"), "createTime").stream().limit(5).map(TourServer::view).collect(Collectors.toList()));
        });
        on("discovery/seachGuide.htm", r -> {
            String order = r.param("orderIndex");
            List<Map<String, Object>> l = where("guide", g -> num(g.get("type")) > 0 && (!r.params.containsKey("type") || num(g.get("type")) == r.intParam("type", -1)) && has(g.get("name"), r.param("name")));
            if (Arrays.asList("workYears", "tourCount", "bestCommentRate").contains(order)) l = newest(l, order);
            return r.page(map(l, g -> guide(g, null)));
        });
        on("discovery/findPageLinkInformation.htm", r -> // start 是页码
                page(map(newest(rows("link"), "createTime"), TourServer::view), r.intParam("start", 0) * r.intParam("limit", 10), r.intParam("limit", 10)));
        on("information/index2.htm", r -> obj("informations", r.page(map(newest(rows("travelNote"), "createTime"), TourServer::view))));
        on("information/getIndexRedPoint.htm", r -> {
            List<Map<String, Object>> posts = newest(rows("dynamic"), "createTime");
            Map<String, Object> last = posts.isEmpty() ? null : dyn(posts.get(0), r.uid());
            return obj("dynamicInfo", last, "dynamicInfoRedPoint", last != null && !r.uid().equals(str(last.get("userId"))) ? "1" : "0");
        });
        on("information/searchSinghtByName.htm", r -> {
            List<Object> l = map(where("sight", s -> (has(s.get("cityName"), r.param("city")) || has(s.get("countryName"), r.param("city")))
                    && (has(s.get("cname"), r.param("name")) || has(s.get("ename"), r.param("name")))), TourServer::view);
            return page(l, r.intParam("start", 0), r.intParam("length", 10));
        });
        on("information/searchTravelNote.htm", r -> r.page(map(newest(where("travelNote", n -> has(n.get("city"), r.param("city")) || has(n.get("country"), r.param("city"))), "createTime"),
                TourServer::view)));
        on("information/searchRegionByName.htm", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : rows("country")) l.add(area(c));
            for (Map<String, Object> c : regions()) l.add(area(c));
            return l.stream().filter(a -> has(a.get("cname"), r.param("city")) || has(a.get("ename"), r.param("city"))).limit(r.intParam("limit", 100)).collect(Collectors.toList());
        });
        on("information/searchHostCountry.htm", r -> map(where("country", c -> num(c.get("hot")) == 1), this::area));

        // 动态
        on("dynamicInfo/findPage.htm", r -> r.page(map(newest(rows("dynamic"), "createTime"), d -> dyn(d, r.uid()))));
        on("dynamicInfo/myPage.htm", r -> {
            String uid = r.myId();
            return r.page(map(newest(where("dynamic", d -> uid.equals(str(d.get("userId")))), "createTime"), d -> dyn(d, uid)));
        });
        on("dynamicInfo/findById.htm", r -> dyn(must("dynamic", "id", r.param("id"), "动态不存在"), r.uid()));
        on("dynamicInfo/upvote.htm", r -> {
            Map<String, Object> d = must("dynamic", "id", r.param("id"), "动态不存在");
            if (lst(d, "_upvoters").contains(r.myId())) throw new Fail(1, "您已经点过赞了");
            lst(d, "_upvoters").add(r.myId());
            message(d, r.me(), 2, "赞了你的动态");
            return null;
        });
        on("dynamicInfo/delById.htm", r -> {
            Map<String, Object> d = must("dynamic", "id", r.param("id"), "动态不存在");
            if (!str(d.get("userId")).equals(r.myId())) throw new Fail(1, "只能删除自己的动态");
            rows("dynamic").remove(d);
            return null;
        });
        on("dynamicInfo/save.htm", r -> {
            Map<String, Object> g = r.me();
            if (r.param("content").trim().isEmpty() && r.param("fileUrl").isEmpty() && r.param("images").isEmpty()) throw new Fail(1, "请输入动态内容");
            Map<String, Object> d = obj("id", id(), "userId", g.get("id"), "userType", "1", "nickName", g.get("name"), "headImg", g.get("headImg"),
                    "content", r.param("content"), "type", r.intParam("type", 1), "images", r.param("images"), "fileImage", r.param("fileImage"), "fileUrl", r.param("fileUrl"),
                    "del", "1", "createTime", now(), "comments", new ArrayList<>(), "_upvoters", new ArrayList<>());
            rows("dynamic").add(d);
            return dyn(d, r.uid());
        });
        on("informationTravnoteComment/addComment.htm", r -> {
            Map<String, Object> g = r.me();
            Map<String, Object> d = must("dynamic", "id", r.param("targetId"), "动态不存在");
            Map<String, Object> c = obj("id", id(), "comment", r.need("comment", "请输入评论内容"), "userId", g.get("id"), "userType", "1", "nickName", g.get("name"));
            for (Object o : lst(d, "comments")) {
                Map<String, Object> to = (Map<String, Object>) o;
                if (!r.param("pid").isEmpty() && r.param("pid").equals(str(to.get("id"))))
                    c.putAll(obj("toUserId", to.get("userId"), "toUserType", to.get("userType"), "toNickName", to.get("nickName")));
            }
            lst(d, "comments").add(c);
            message(d, g, 1, r.param("comment"));
            return c;
        });
        on("dynamicInfo/findRedPoint.htm", r -> {
            String since = r.param("curTime").isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(r.param("curTime").trim()) * 1000));
            long count = rows("dynamic").stream().filter(d -> !r.uid().equals(str(d.get("userId"))) && str(d.get("createTime")).compareTo(since) > 0).count();
            long msgs = rows("dynamicMsg").stream().filter(m -> r.uid().equals(str(m.get("toUid"))) && num(m.get("_read")) == 0).count();
            return obj("count", count, "dynamicMsgCount", msgs);
        });
        on("dynamicInfo/myDynamicMsgPage.htm", r -> { // isNewMsg 1: 未读消息(读后标为已读), 2: 全部
            String uid = r.myId();
            List<Map<String, Object>> l = newest(where("dynamicMsg", m -> uid.equals(str(m.get("toUid"))) && (r.intParam("isNewMsg", 1) != 1 || num(m.get("_read")) == 0)), "createTime");
            Map<String, Object> page = r.page(map(l, TourServer::view));
            l.forEach(m -> m.put("_read", 1));
            return page;
        });
        on("dynamicInfo/findUserDynamicInfo.htm", r -> { // start 是页码
            Map<String, Object> u = person(r.param("userId"), r.param("userType"), r.param("rongcloudUid"));
            String uid = str(u.get("userId"));
            List<Map<String, Object>> posts = newest(where("dynamic", d -> uid.equals(str(d.get("userId")))), "createTime");
            u.put("upvote", str(posts.stream().mapToInt(d -> lst(d, "_upvoters").size()).sum()));
            int limit = r.intParam("limit", 10);
            return obj("user", u, "dynamicInfoList", page(map(posts, d -> dyn(d, r.uid())), r.intParam("start", 0) * limit, limit));
        });

        // 问答
        on("question/findLastCityAndCountry.htm", this::lastArea);
        on("question/searchQuestion.htm", r -> {
            List<Map<String, Object>> l = map(where("question", q -> (r.param("countryCode").isEmpty() || r.param("countryCode").equals(str(q.get("countryCode"))))
                    && (has(q.get("title"), r.param("key")) || has(q.get("content"), r.param("key")))), q -> question(q, r.uid()));
            l = newest(l, "createTime");
            if ("hot".equals(r.param("order"))) l.sort(Comparator.comparingInt(q -> -num(q.get("upvoteNum")) - num(q.get("answerNum"))));
            Map<String, Object> page = r.page(l);
            r.top.put("questionPage", page); // SearchQuestionActivity 读顶层的 questionPage
            return obj("questionPage", page);
        });
        on("question/myQuestion.htm", r -> { // type 0: 我的提问, 1: 我的回答
            String uid = r.myId();
            List<Map<String, Object>> l = where("question", q -> r.intParam("type", 0) == 1
                    ? rows("answer").stream().anyMatch(a -> uid.equals(str(a.get("userId"))) && str(a.get("questionId")).equals(str(q.get("id"))))
                    : uid.equals(str(q.get("userId"))));
            return r.page(map(newest(l, "createTime"), q -> question(q, uid))).get("data");
        });
        on("question/detail.htm", r -> {
            Map<String, Object> q = must("question", "id", r.param("questionId"), "问题不存在");
            List<Map<String, Object>> answers = map(newest(where("answer", a -> str(a.get("questionId")).equals(str(q.get("id")))), "createTime"),
                    a -> answer(a, r.uid()));
            answers.sort(Comparator.comparingInt(a -> -num(a.get("isAccept")) * 100000 - num(a.get("upvoteNum"))));
            return obj("qeustion", question(q, r.uid()), "answerPage", r.page(answers));
        });
        on("question/add.htm", r -> {
            Map<String, Object> g = r.me();
            Map<String, Object> q = obj("id", Long.parseLong(id()), "title", r.need("title", "请输入问题"), "content", r.param("content"), "images", r.param("images"),
                    "countryCode", r.param("countryCode"), "createTime", System.currentTimeMillis(), "del", 1, "userId", Long.parseLong(str(g.get("id"))), "userType", 1,
                    "nickName", g.get("name"), "headImg", g.get("headImg"), "_favorites", new ArrayList<>());
            rows("question").add(q);
            return question(q, r.uid());
        });
        on("questionAnswer/add.htm", r -> {
            Map<String, Object> g = r.me(), q = must("question", "id", r.param("questionId"), "问题不存在");
            Map<String, Object> a = obj("id", Long.parseLong(id()), "questionId", q.get("id"), "userId", Long.parseLong(str(g.get("id"))), "userType", 1,
                    "nickName", g.get("name"), "headImg", g.get("headImg"), "answer", r.need("answer", "请输入回答"), "images", r.param("images"), "isAccept", 0,
                    "createTime", System.currentTimeMillis(), "del", 1, "_upvoters", new ArrayList<>());
            rows("answer").add(a);
            return answer(a, r.uid());
        });
        on("questionAnswerUpvote/add.htm", r -> {
            Map<String, Object> a = must("answer", "id", r.param("answerId"), "回答不存在");
            if (!lst(a, "_upvoters").contains(r.myId())) lst(a, "_upvoters").add(r.myId());
            return null;
        });
        on("questionAnswer/accept.htm", r -> {
            Map<String, Object> a = must("answer", "id", r.param("answerId"), "回答不存在");
            Map<String, Object> q = must("question", "id", a.get("questionId"), "问题不存在");
            if (!str(q.get("userId")).equals(r.myId())) throw new Fail(1, "只有提问者可以采纳");
            where("answer", x -> str(x.get("questionId")).equals(str(q.get("id")))).forEach(x -> x.put("isAccept", x == a ? 1 : 0));
            return null;
        });

        // 收藏、反馈
        on("favorite/add.htm", r -> {
            String uid = r.myId(), target = r.need("targetId", "收藏对象不存在");
            int type = r.intParam("targetType", 0);
            if (favoriteTarget(type, target, uid) == null) throw new Fail(1, "收藏对象不存在");
            if (where("favorite", f -> uid.equals(str(f.get("userId"))) && target.equals(str(f.get("targetId"))) && num(f.get("targetType")) == type).isEmpty()) {
                rows("favorite").add(obj("id", id(), "userId", uid, "targetId", target, "targetType", type, "createTime", now()));
                if (type == 6) lst(find("question", "id", target), "_favorites").add(uid);
            }
            return null;
        });
        on("favorite/findPage.htm", r -> {
            String uid = r.myId();
            return r.page(newest(where("favorite", f -> uid.equals(str(f.get("userId")))), "createTime").stream()
                    .map(f -> obj("id", f.get("id"), "targetId", f.get("targetId"), "targetType", f.get("targetType"), "details", favoriteTarget(num(f.get("targetType")), str(f.get("targetId")), uid)))
                    .filter(f -> f.get("details") != null).collect(Collectors.toList()));
        });
        on("favorite/del.htm", r -> {
            Map<String, Object> f = must("favorite", "id", r.param("id"), "收藏不存在");
            if (!str(f.get("userId")).equals(r.myId())) throw new Fail(1, "收藏不存在");
            rows("favorite").remove(f);
            if (num(f.get("targetType")) == 6 && find("question", "id", f.get("targetId")) != null)
                lst(find("question", "id", f.get("targetId")), "_favorites").remove(str(f.get("userId")));
            return null;
        });
        on("feedback/add.htm", r -> {
            rows("feedback").add(obj("id", id(), "userId", r.uid(), "feedback", r.need("feedback", "请输入反馈内容"), "deviceInfo", r.param("deviceInfo"), "createTime", now()));
            return null;
        });

        // 行程
        on("tour/findGuideTourPage.htm", r -> {
            String uid = r.myId();
            LocalDate from = date(r.param("startDate")), to = date(r.param("endDate"));
            List<Map<String, Object>> l = where("tour", t -> member(t, uid) && (has(t.get("tourName"), r.param("keyword")) || has(t.get("tourNo"), r.param("keyword")))
                    && (from == null || str(t.get("endDate")).compareTo(from.toString()) >= 0) && (to == null || str(t.get("startDate")).compareTo(to.toString()) <= 0));
            return r.page(map(newest(l, "startDate"), t -> tour(t, false)));
        });
        on("tour/joinTour.htm", r -> {
            Map<String, Object> g = r.me();
            String code = r.need("joinCode", "请输入邀请码").replaceAll(".*tourJoinCode=([^&]*).*", "$1");
            Map<String, Object> t = find("tour", "joinCode", code);
            if (t == null || num(t.get("state")) == 0) throw new Fail(1, "邀请码无效");
            if (member(t, str(g.get("id")))) throw new Fail(1, "您已在该行程中");
            lst(t, "tourMembers").removeIf(m -> str(g.get("id")).equals(str(((Map<?, ?>) m).get("userId"))));
            long time = System.currentTimeMillis();
            lst(t, "tourMembers").add(obj("userId", g.get("id"), "name", g.get("name"), "headImg", g.get("headImg"), "mobile", g.get("mobile"), "rongcloudUid", g.get("rongcloudUid"),
                    "userType", 1, "del", 1, "online", 1, "sex", g.get("sex"), "tourId", Long.parseLong(str(t.get("id"))), "createTime", time, "updateTime", time, "upvote", "0"));
            return tour(t, false);
        });
        on("tour/detail.htm", r -> tour(tourById(r.param("id")), true));
        on("route/findByTourId.htm", r -> tour(tourById(r.param("tourId")), true));
        on("tour/findTourByRongcloudGid.htm", r -> tour(must("tour", "rongcloudGid", r.param("rongcloudGid"), "群组不存在"), false));
        on("tour/findUserInfo.htm", r -> person("", "", r.need("rongcloudUid", "用户不存在")));
        on("tour/silencedAll.htm", r -> {
            tourById(r.param("tourId")).put("silencedAll", r.intParam("silencedAll", 0) == 1 ? 1 : 0);
            return null;
        });
        on("tour/sendGroupMsg.htm", r -> {
            tourById(r.param("tourId")).put("isSendGroupMsg", 1);
            return null;
        });
        on("tour/remindTouristComment.htm", r -> {
            tourById(r.param("tourId")).put("isSendCommentMsg", 1);
            return null;
        });
        on("tour/delTourMember.htm", r -> {
            Map<String, Object> t = tourById(r.param("tourId"));
            if (!str(t.get("guideId")).equals(r.myId())) throw new Fail(1, "只有导游可以移除成员");
            Map<String, Object> m = (Map<String, Object>) lst(t, "tourMembers").stream()
                    .filter(x -> r.param("uid").equals(str(((Map<?, ?>) x).get("userId"))) && num(((Map<?, ?>) x).get("del")) == 1).findFirst()
                    .orElseThrow(() -> new Fail(1, "成员不存在"));
            m.put("del", 0);
            m.put("updateTime", System.currentTimeMillis());
            return null;
        });
        on("tour/exitTour.htm", r -> {
            Map<String, Object> t = tourById(r.param("tourId"));
            String uid = r.myId();
            if (!member(t, uid)) throw new Fail(1, "您不在该行程中");
            lst(t, "tourMembers").forEach(m -> {
                if (uid.equals(str(((Map<?, ?>) m).get("userId")))) ((Map<String, Object>) m).put("del", 0);
            });
            return null;
        });

        // 行程通知
        on("notice/add.htm", r -> {
            Map<String, Object> t = tourById(r.param("tourId"));
            String type = r.param("type").isEmpty() ? "1" : r.param("type");
            if ("1".equals(type) && r.param("content").trim().isEmpty()) throw new Fail(1, "请输入通知内容");
            Map<String, Object> n = obj("id", id(), "tourId", t.get("id"), "type", type, "content", r.param("content"), "filePath", r.param("filePath"),
                    "length", r.param("length").isEmpty() ? "0" : r.param("length"), "createTime", now(), "userId", r.uid(), "_readers", new ArrayList<>(Collections.singletonList(r.uid())));
            rows("notice").add(n);
            return view(n);
        });
        on("notice/findLastNotice.htm", r -> {
            Map<String, Object> t = find("tour", "rongcloudGid", r.param("rongcloudGid"));
            List<Map<String, Object>> l = t == null ? new ArrayList<>() : newest(where("notice", n -> str(t.get("id")).equals(str(n.get("tourId")))), "createTime");
            if (l.isEmpty()) return "";
            Map<String, Object> v = view(l.get(0));
            v.put("isRead", lst(l.get(0), "_readers").contains(r.uid()) ? "1" : "0");
            if (!r.uid().isEmpty() && "0".equals(v.get("isRead"))) lst(l.get(0), "_readers").add(r.uid());
            return v;
        });
        on("notice/findByTourPage.htm", r -> r.page(map(newest(where("notice", n -> r.param("tourId").equals(str(n.get("tourId")))), "createTime"),
                TourServer::view)));
        on("notice/delById.htm", r -> {
            rows("notice").remove(must("notice", "id", r.param("id"), "通知不存在"));
            return null;
        });

        // 行程信息:汇率、天气
        on("route/currencyCounter.htm", r -> {
            Map<String, Object> rates = (Map<String, Object>) conf.get("rates");
            Object in = rates.get(r.param("inCode")), out = rates.get(r.param("outCode"));
            if (in == null || out == null) throw new Fail(1, "不支持的币种");
            try {
                // Conversion uses only the fixed rates from the seed's rates table and fetches no
                // live exchange rates: money times the inCode rate divided by the outCode rate.
                // For example, 100 with rates 1.0 and 0.5 gives "200.00".
                double money = Double.parseDouble(r.param("money").trim());
                return String.format(Locale.ROOT, "%.2f", money * ((Number) in).doubleValue() / ((Number) out).doubleValue());
            } catch (NumberFormatException e) {
                throw new Fail(1, "请输入正确的金额");
            }
        });
        on("region/searchNewWeather.htm", r -> {
            Map<String, Object> t = tourById(r.param("tourId"));
            LocalDate start = LocalDate.parse(str(t.get("startDate"))), end = LocalDate.parse(str(t.get("endDate")));
            LocalDate from = start.isAfter(LocalDate.now()) ? start : LocalDate.now();
            List<String> cities = new ArrayList<>();
            for (Object p : lst((Map<String, Object>) t.get("route"), "plan"))
                for (Object c : lst((Map<String, Object>) p, "cities")) if (!cities.contains(str(c))) cities.add(str(c));
            List<Object> weather = new ArrayList<>();
            // No forecast service is asked. Each city's high and low are the seed's values moved
            // by -1, 0 or +1 depending on the day, from the epoch day mod 3; for example, a day
            // whose epoch day mod 3 is 0 gives the seed's values minus one. At most seven days are
            // given, and never past the tour's end.
            for (LocalDate d = from; !d.isAfter(end) && d.isBefore(from.plusDays(7)); d = d.plusDays(1)) {
                List<Object> day = new ArrayList<>();
                int shift = (int) (d.toEpochDay() % 3) - 1;
                for (String c : cities) {
                    Map<String, Object> w = find("weather", "regionCode", c);
                    if (w == null) continue;
                    Map<String, Object> v = view(w);
                    v.remove("regionCode");
                    v.putAll(obj("high", num(w.get("high")) + shift, "low", num(w.get("low")) + shift, "date", d.toString(),
                            "weekText", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1)));
                    day.add(v);
                }
                weather.add(obj(d.toString(), day));
            }
            return obj("weather", weather);
        });

        // 游记
        on("travelNotes/searchStick.htm", r -> r.page(map(newest(where("travelNote", n -> num(n.get("stick")) == 1), "createTime"), TourServer::view)));
        on("travelNotes/findWithOnnerPage.htm", r -> r.page(map(newest(where("travelNote", n -> r.param("tourId").equals(str(n.get("tourId")))), "createTime"),
                TourServer::view)));
        on("travelNotes/delById.htm", r -> {
            Map<String, Object> n = must("travelNote", "id", r.param("id"), "游记不存在");
            if (!str(n.get("userId")).equals(r.myId())) throw new Fail(1, "只能删除自己的游记");
            rows("travelNote").remove(n);
            return null;
        });
        on("travelNotes/findSinghtPhoto.htm", r -> { // 该行程路线上的景点
            Set<String> route = new HashSet<>();
            for (Object p : lst((Map<String, Object>) tourById(r.param("tourId")).get("route"), "plan"))
                lst((Map<String, Object>) p, "sights").forEach(id -> route.add(str(id)));
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> s : where("sight", s -> route.contains(str(s.get("id"))) && !r.param("singhtName").isEmpty() && (r.param("singhtName").equals(s.get("cname")) || r.param("singhtName").equals(s.get("name")))))
                for (String url : str(s.get("images")).split(",")) if (!url.isEmpty()) l.add(obj("url", url, "thumbUrl", url));
            return r.page(l);
        });
        on("travelNotes/save.htm", r -> {
            Map<String, Object> g = r.me(), t = tourById(r.param("tourId"));
            Map<String, Object> n = rows("travelNote").stream().filter(x -> str(g.get("id")).equals(str(x.get("userId"))) && str(t.get("id")).equals(str(x.get("tourId"))))
                    .findFirst().orElse(null);
            if (n == null) {
                n = obj("id", id(), "type", 3, "url", "", "userId", g.get("id"), "userType", "1", "tourId", t.get("id"), "createTime", now(), "stick", 0);
                Map<String, Object> city = regions().stream().filter(c -> str(t.get("routeInfo")).contains(str(c.get("cname")))).findFirst().orElse(null);
                n.put("city", city == null ? "" : city.get("cname"));
                rows("travelNote").add(n);
            }
            List<String> images = new ArrayList<>();
            Matcher m = Pattern.compile("https?://[^\"'\\s,]+\\.(?:png|jpe?g|gif|webp)").matcher(r.param("detail"));
            while (m.find()) images.add(m.group());
            n.putAll(obj("title", r.need("title", "请输入标题"), "brief", r.param("brief"), "detail", r.param("detail"), "userName", g.get("name"), "userPhoto", g.get("headImg"),
                    "images", String.join(",", images), "showImg", String.join(",", images.subList(0, Math.min(3, images.size()))), "modifyTime", now()));
            return view(n);
        });
        on("travelNotes/toEdit.htm", r -> {
            String uid = r.myId();
            return rows("travelNote").stream().filter(n -> uid.equals(str(n.get("userId"))) && r.param("tourId").equals(str(n.get("tourId"))))
                    .findFirst().map(n -> (Object) view(n)).orElse("");
        });

        // 流量卡(支付是计费服务的替身:订单建立后一直未支付)
        on("hyCard/cardList.htm", r -> map(where("card", c -> r.myId().equals(str(c.get("uid")))), TourServer::view));
        on("hyCard/add.htm", r -> {
            String iccid = r.need("iccid", "请输入卡号"), uid = r.myId();
            if (!where("card", c -> iccid.equals(str(c.get("iccid"))) && uid.equals(str(c.get("uid")))).isEmpty()) throw new Fail(1, "该卡已绑定");
            Map<String, Object> c = obj("id", id(), "uid", uid, "iccid", iccid, "area", "全球", "activeTime", now(), "createTime", now(),
                    "expireTime", LocalDate.now().plusYears(1) + " 23:59:59", "del", 1);
            rows("card").add(c);
            return view(c);
        });
        on("hyCard/del.htm", r -> {
            String uid = r.myId();
            if (!rows("card").removeIf(c -> r.param("iccid").equals(str(c.get("iccid"))) && uid.equals(str(c.get("uid"))))) throw new Fail(1, "卡片不存在");
            return null;
        });
        on("hyCard/orderList.htm", r -> map(where("order", o -> r.param("iccid").equals(str(o.get("iccid"))) && r.myId().equals(str(o.get("uid")))),
                TourServer::view));
        on("hyCard/showOrderPage.htm", r -> map(rows("meal"), TourServer::view));
        on("hyCard/pay.htm", r -> {
            Map<String, Object> meal = rows("meal").stream().filter(m -> (int) ((Number) m.get("rate")).doubleValue() == r.intParam("money", -1)).findFirst()
                    .orElseThrow(() -> new Fail(1, "金额不正确"));
            Map<String, Object> o = order(r, meal);
            // appid, partnerid and sign are left empty and prepayid is only the local order
            // number, so this payment info cannot open a real WeChat Pay payment, which needs a
            // merchant app id, a partner id and a signature.
            String wx = GSON.toJson(obj("appid", "", "partnerid", "", "prepayid", o.get("no"), "package", "Sign=WXPay",
                    "noncestr", id(), "timestamp", str(System.currentTimeMillis() / 1000), "sign", ""));
            return obj("order", view(o), "wxpayInfo", wx);
        });
        on("order/queryPaid.htm", r -> {
            must("order", "no", r.param("no"), "订单不存在");
            throw new Fail(1, "订单未支付");
        });
    }
}
