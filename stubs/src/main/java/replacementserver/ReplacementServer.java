// Replacement for the app's own server (which can't be had): a plain JDK HTTP server on 127.0.0.1
// that answers the commands the app sends, in the format the command classes parse, from its own
// data file (stubs/server-data.json). State (sessions) is kept while it runs.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ReplacementServer {
    /** The port the tests' and the start command's netConfig.properties point at. */
    public static final int DEFAULT_PORT = 18181;

    private final JSONObject data;
    /** Cloud-storage tokens and billing (always unpaid). */
    private final CloudAnswers cloud;
    /** The music library (catalogs, albums, play lists, singers, radio, rings, MVs, lyrics) and its media. */
    private final LibraryAnswers library;
    /** The library's search tabs, hot words, voice search, song identification, collectors and private FM reports. */
    public final LibrarySearchAnswers librarySearch;
    /** Membership, the cashier, purchases, profile extras, products and pop-ups (AccountAnswers). */
    public final AccountAnswers account;
    /** Karaoke: accompaniments, works (uploaded ones served at /ksong/), rankings, favourites. */
    public final KsongAnswers ksong;
    /** Live rooms (chat, gifts, points) and MV addresses. */
    public final LiveAnswers live;
    /** Accounts and each user's favourites, play lists, listen history and comments (stubs/server-users.json). */
    public final UserAnswers users;
    /** Audiobooks and live radio: the audiobook/radio SDK's and O2ting's requests, show favourites, VIP subscriptions. */
    public final AudiobookAnswers audiobook;
    /** Ring-back tone orders, each user's ring-back tones, DIY works (uploaded ones served at /diy/). */
    public final RingAnswers rings;
    /** The online tasks (olcmd) on their own endpoint /task. */
    public final TaskAnswers tasks;
    /** The player's song marks (paid listens) and the price dialog of a paid song. */
    private final PlayerAnswers player;
    /** The TV-casting area's lists and each user's TV favourites. */
    private final MultiScreenAnswers multiScreen;
    /** Channel reports, running times and the other small answers of the settings, messages and update. */
    public final MiscAnswers misc;
    /** Downloads reported by the app. */
    public final MyMusicAnswers myMusic;
    private final HttpServer server;
    /** sessionId -> the device (imei) it was opened for. */
    private final Map<String, String> sessions = new HashMap<>();
    /** sid -> the device (imei) it was handed to. */
    private final Map<Integer, String> sids = new HashMap<>();
    private int nextSid = 1;

    public ReplacementServer(File dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        cloud = new CloudAnswers();
        users = new UserAnswers(new File(dataFile.getParentFile(), "server-users.json"), data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        library = new LibraryAnswers(data, url());
        librarySearch = new LibrarySearchAnswers(data, library, users);
        account = new AccountAnswers(data, users, url());
        ksong = new KsongAnswers(data, users, library, url());
        server.createContext("/ksong/", ksong::serveWork);
        live = new LiveAnswers(data, users, library, url());
        server.createContext("/media/", library::serveMedia);
        audiobook = new AudiobookAnswers(data, url(), users);
        server.createContext("/order/", exchange -> audiobook.serveProxy(exchange, library));
        rings = new RingAnswers(data, users, library, url(), server);
        tasks = new TaskAnswers(data);
        player = new PlayerAnswers(data, library, url());
        multiScreen = new MultiScreenAnswers(data, users);
        misc = new MiscAnswers(data, users, url());
        myMusic = new MyMusicAnswers(data);
        server.createContext("/files/", misc::serveFile);
        cloud.attach(data, library);
        server.createContext("/ecloud/", cloud::handleStore);
        server.createContext("/task", tasks::handle);
    }

    /** The server startDefault() started last; the next one takes its place (and its port). */
    private static ReplacementServer running;

    /** Starts the server on DEFAULT_PORT with stubs/server-data.json, from the project's root. */
    public static synchronized ReplacementServer startDefault() throws IOException, JSONException {
        if (running != null) {
            running.stop();
        }
        running = new ReplacementServer(new File("stubs/server-data.json"), DEFAULT_PORT);
        running.start();
        return running;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized boolean hasSession(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            params.putAll(parse(readBody(exchange.getRequestBody())));
        }
        JSONObject reply;
        try {
            reply = answer(params.get("method"), params);
        } catch (Exception e) {
            reply = error("-500", "server error: " + e);
        }
        send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Sends body as the reply, of the content type given; 404 where there is none. */
    static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One command: user_authorize opens a session, every other command needs one. */
    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if ("user_authorize".equals(method)) {
            return account.authorized(users.authorized(params.get("sessionId"), userAuthorize(params)));
        }
        if (AudiobookAnswers.handlesWithoutSession(method)) {
            return audiobook.answer(method, params);
        }
        if (!hasSession(params.get("sessionId"))) {
            return error("-101", "session not opened: send user_authorize first");
        }
        JSONObject userAnswer = users.answer(method, params);
        if (userAnswer != null) {
            return userAnswer;
        }
        if (CloudAnswers.handles(method)) {
            return cloud.answer(method, params);
        }
        if (LibraryAnswers.handles(method)) {
            return library.answer(method, params);
        }
        if ("get_loading_data_pic".equals(method)) {
            return ok(data.getJSONObject("loadingPic"));
        }
        if ("search".equals(method) && !LibrarySearchAnswers.handles(method, params)) {
            return search(params);
        }
        if ("get_ring".equals(method)) {
            return getRing(params);
        }
        if (KsongAnswers.handles(method)) {
            return ksong.answer(method, params);
        }
        if (LiveAnswers.handles(method)) {
            return live.answer(method, params);
        }
        JSONObject accountAnswer = account.answer(method, params);
        if (accountAnswer != null) {
            return accountAnswer;
        }
        if (RingAnswers.handles(method)) {
            return rings.answer(method, params);
        }
        if (LibrarySearchAnswers.handles(method, params)) {
            return librarySearch.answer(method, params);
        }
        if (AudiobookAnswers.handles(method)) {
            return audiobook.answer(method, params);
        }
        if (MultiScreenAnswers.handles(method)) {
            return multiScreen.answer(method, params);
        }
        if (MiscAnswers.handles(method)) {
            return misc.answer(method, params);
        }
        if (PlayerAnswers.handles(method)) {
            return player.answer(method, params);
        }
        if (MyMusicAnswers.handles(method)) {
            return myMusic.answer(method, params);
        }
        return error("-404", "unknown method " + method);
    }

    /**
     * search: the songs whose name or singer contains key, one page of them (pageNum from 1,
     * maxRows a page) as resType 5 entries, which the client turns into Ring objects.
     */
    private JSONObject search(Map<String, String> params) throws JSONException {
        String key = params.get("key") == null ? "" : params.get("key").trim();
        JSONArray songs = data.getJSONArray("songs");
        JSONArray hits = new JSONArray();
        for (int i = 0; i < songs.length() && !key.isEmpty(); i++) {
            JSONObject song = songs.getJSONObject(i);
            if (song.getString("resName").contains(key) || song.getString("singer").contains(key)) {
                JSONObject entry = new JSONObject();
                entry.put("resId", song.getLong("resId"));
                entry.put("resType", 5);
                entry.put("resName", song.getString("resName"));
                entry.put("singer", song.getString("singer"));
                entry.put("album", song.optString("album"));
                hits.put(entry);
            }
        }
        int maxRows = intParam(params, "maxRows", 20);
        if (maxRows <= 0) {
            maxRows = 20;
        }
        int pageNum = Math.max(1, intParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(hits.length(), pageNum * maxRows); i++) {
            page.put(hits.get(i));
        }
        JSONObject reply = ok(new JSONObject());
        reply.put("totalPage", pages(hits.length(), maxRows));
        reply.put("pageNum", pageNum);
        reply.put("resList", page);
        return reply;
    }

    /** get_ring: one song's details and play address, looked up by resId. */
    private JSONObject getRing(Map<String, String> params) throws JSONException {
        long resId = intParam(params, "resId", -1);
        JSONObject song = library.songById(resId);
        if (song == null) {
            return error("-2", "no such song " + resId);
        }
        JSONObject body = new JSONObject();
        body.put("resId", resId);
        body.put("songer", song.getString("resName"));
        body.put("singger", song.getString("singer"));
        body.put("album", song.optString("album"));
        body.put("lyric", song.optString("lyric"));
        body.put("fullListUrl", library.songUrl(resId, PlayerAnswers.listenKbps(params)));
        body.put("fullDownloadUrl", library.songUrl(resId, 128));
        if (song.optBoolean("hasRing")) {
            // The song's phone ring is its own tone.
            body.put("rings", new JSONArray().put(new JSONObject().put("ringId", resId).put("ringUrl", library.songUrl(resId, 128))));
        }
        JSONArray pics = new JSONArray();
        if (song.has("pic")) {
            pics.put(new JSONObject().put("picUrl", song.getString("pic")));
        }
        body.put("pics", pics);
        body.put("flag", player.flag(resId));
        // The content the listening reports (private FM) name: the song itself.
        body.put("contentId", resId);
        return ok(body);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized JSONObject userAuthorize(Map<String, String> params) throws JSONException {
        String sessionId = UUID.randomUUID().toString();
        String imei = params.get("imei");
        sessions.put(sessionId, imei);
        // A returning device sends the sid it was handed (the app keeps it) and keeps it.
        int sid = intParam(params, "sid", 0);
        if (!sids.containsKey(sid) || !Objects.equals(sids.get(sid), imei)) {
            sid = nextSid++;
            sids.put(sid, imei);
        }
        JSONObject reply = ok(new JSONObject());
        reply.put("sid", sid);
        reply.put("sessionId", sessionId);
        reply.put("config", data.getJSONObject("config"));
        return reply;
    }

    static JSONObject ok(JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject(body.toString());
        reply.put("resCode", "0");
        reply.put("resInfo", "成功");
        return reply;
    }

    /** How many pages count rows fill at size a page; an empty list is one page (0 reads as unknown). */
    static int pages(int count, int size) {
        return size <= 0 ? 1 : Math.max(1, (count + size - 1) / size);
    }

    static JSONObject error(String code, String info) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("resCode", code);
            reply.put("resInfo", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
