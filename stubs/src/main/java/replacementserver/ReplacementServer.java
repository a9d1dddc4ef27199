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
import java.util.UUID;

public class ReplacementServer {
    /** The port the tests' and the start command's netConfig.properties point at. */
    public static final int DEFAULT_PORT = 18181;

    private final JSONObject data;
    private final HttpServer server;
    /** sessionId -> the device (imei) it was opened for. */
    private final Map<String, String> sessions = new HashMap<>();
    private int nextSid = 1;

    public ReplacementServer(File dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on DEFAULT_PORT with stubs/server-data.json, from the project's root. */
    public static ReplacementServer startDefault() throws IOException, JSONException {
        ReplacementServer s = new ReplacementServer(new File("stubs/server-data.json"), DEFAULT_PORT);
        s.start();
        return s;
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
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One command: user_authorize opens a session, every other command needs one. */
    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if ("user_authorize".equals(method)) {
            return userAuthorize(params);
        }
        if (!hasSession(params.get("sessionId"))) {
            return error("-101", "session not opened: send user_authorize first");
        }
        if ("get_loading_data_pic".equals(method)) {
            return ok(data.getJSONObject("loadingPic"));
        }
        return error("-404", "unknown method " + method);
    }

    private synchronized JSONObject userAuthorize(Map<String, String> params) throws JSONException {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, params.get("imei"));
        JSONObject reply = ok(new JSONObject());
        reply.put("sid", nextSid++);
        reply.put("sessionId", sessionId);
        reply.put("config", data.getJSONObject("config"));
        return reply;
    }

    private static JSONObject ok(JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject(body.toString());
        reply.put("resCode", "0");
        reply.put("resInfo", "成功");
        return reply;
    }

    private static JSONObject error(String code, String info) {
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
