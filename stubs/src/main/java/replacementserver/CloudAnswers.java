// Replacement server, part for the cloud storage and billing: get_access_token issues a token for the
// account; the cloud-storage stand-in (stubs/com/cn21) calls /ecloud/<op> with that token, and the
// folders and files of each account are kept here (list: a folder's sub-folders and every file in it
// or below it; createFolder, move, delete, upload, download with byte ranges), an account listed under
// "cloud" in the data file starting with those entries.
// Billing (pay_order, pay_feedback) always answers unpaid.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class CloudAnswers {
    /** One folder or file of an account's store; parent -1 is the root. */
    private static class Node {
        long id;
        long parent;
        String name;
        boolean folder;
        byte[] content;
        long time;
    }

    /** token -> account */
    private final Map<String, String> tokens = new HashMap<>();
    /** account -> its entries by id */
    private final Map<String, Map<Long, Node>> stores = new HashMap<>();
    private JSONObject seeds = new JSONObject();
    private LibraryAnswers library;
    private long nextId = 1000;

    /** The data file's "cloud" entries and the library whose songs seed them. */
    void attach(JSONObject data, LibraryAnswers library) {
        this.seeds = data.optJSONObject("cloud") == null ? new JSONObject() : data.optJSONObject("cloud");
        this.library = library;
    }

    static boolean handles(String method) {
        return "get_access_token".equals(method) || "pay_order".equals(method) || "pay_feedback".equals(method);
    }

    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if ("pay_order".equals(method) || "pay_feedback".equals(method)) {
            return error("-301", "支付渠道暂不可用");
        }
        if ("get_access_token".equals(method)) {
            String account = params.get("account");
            if (account == null || account.trim().isEmpty()) {
                return error("-1", "没有云盘账号");
            }
            JSONObject reply = ok();
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                tokens.put(token, account.trim());
            }
            reply.put("accessToken", token);
            reply.put("expiresIn", "86400");
            reply.put("refreshToken", UUID.randomUUID().toString());
            return reply;
        }
        return error("-404", "unknown method " + method);
    }

    /** /ecloud/<op>?accessToken=..&account=..: the cloud store's own requests. */
    void handleStore(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                Map<Long, Node> store = store(params.get("accessToken"), params.get("account"));
                if ("download".equals(op)) {
                    Node file = node(store, num(params, "fileId"));
                    if (file.folder) {
                        throw new IllegalArgumentException("FileNotFound");
                    }
                    out = file.content;
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    if (range != null && range.startsWith("bytes=")) {
                        String[] ends = range.substring(6).split("-", -1);
                        int from = (int) Math.min(Long.parseLong(ends[0]), out.length);
                        int to = ends[1].isEmpty() ? out.length - 1 : (int) Math.min(Long.parseLong(ends[1]), out.length - 1);
                        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
                        byte[] part = new byte[Math.max(0, to - from + 1)];
                        System.arraycopy(out, from, part, 0, part.length);
                        out = part;
                        status = 206;
                    }
                    type = "audio/mpeg";
                } else {
                    out = storeOp(op, store, params, body).put("code", "0").toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = "InvalidAccessToken".equals(e.getMessage()) ? 401 : 400;
            out = ("{\"code\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    private JSONObject storeOp(String op, Map<Long, Node> store, Map<String, String> params, byte[] body) throws JSONException {
        switch (op) {
            case "list": {
                long folderId = folder(store, params.get("folderId"));
                List<Node> children = new ArrayList<>();
                // its sub-folders, and the files in it and below it: the app's folder screen lists
                // files only, and no screen of it opens a sub-folder
                for (Node n : store.values()) {
                    if (n.parent == folderId || !n.folder && within(store, n.parent, folderId)) {
                        children.add(n);
                    }
                }
                children.sort((a, b) -> a.name.compareTo(b.name));
                if ("true".equals(params.get("descending"))) {
                    java.util.Collections.reverse(children);
                }
                int pageSize = Math.max(1, (int) num(params, "pageSize"));
                int from = Math.max(0, ((int) num(params, "pageNum") - 1) * pageSize);
                JSONArray folders = new JSONArray();
                JSONArray files = new JSONArray();
                for (int i = from; i < Math.min(children.size(), from + pageSize); i++) {
                    Node n = children.get(i);
                    if (n.folder) {
                        folders.put(json(n));
                    } else {
                        files.put(json(n));
                    }
                }
                return new JSONObject().put("count", children.size()).put("folders", folders).put("files", files);
            }
            case "createFolder": {
                String name = params.get("name") == null ? "" : params.get("name").trim();
                if (name.isEmpty() || name.contains("/") || name.contains("..")) {
                    throw new IllegalArgumentException("InvalidFolderName");
                }
                long parent = folder(store, params.get("parentFolderId"));
                Node existing = child(store, parent, name);
                if (existing != null && existing.folder) {
                    return json(existing);
                }
                if (existing != null) {
                    throw new IllegalArgumentException("FileAlreadyExists");
                }
                return json(add(store, parent, name, true, null));
            }
            case "move": {
                Node n = node(store, num(params, "fileId"));
                long dest = folder(store, params.get("destFolderId"));
                if (within(store, dest, n.id)) {
                    throw new IllegalArgumentException("InvalidMove");
                }
                String name = params.get("newName") == null || params.get("newName").isEmpty() ? n.name : params.get("newName");
                Node existing = child(store, dest, name);
                if (existing != null && existing != n) {
                    throw new IllegalArgumentException("FileAlreadyExists");
                }
                n.parent = dest;
                n.name = name;
                n.time = System.currentTimeMillis();
                return json(n);
            }
            case "delete": {
                Node n = node(store, num(params, "fileId"));
                remove(store, n.id);
                return new JSONObject();
            }
            case "upload": {
                String name = params.get("name");
                if (name == null || name.isEmpty() || name.contains("/")) {
                    throw new IllegalArgumentException("InvalidFileName");
                }
                long parent = folder(store, params.get("folderId"));
                Node existing = child(store, parent, name);
                if (existing != null && existing.folder) {
                    throw new IllegalArgumentException("FileAlreadyExists");
                }
                if (existing != null) {
                    remove(store, existing.id);
                }
                return json(add(store, parent, name, false, body));
            }
            default:
                throw new IllegalArgumentException("UnknownOperation");
        }
    }

    /** The account's store after checking the token was issued to it; seeded on first use. */
    private Map<Long, Node> store(String token, String account) throws JSONException {
        if (token == null || account == null || !account.equals(tokens.get(token))) {
            throw new IllegalArgumentException("InvalidAccessToken");
        }
        Map<Long, Node> store = stores.get(account);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(account, store);
            JSONArray seed = seeds.optJSONArray(account);
            if (seed != null) {
                seed(store, -1, seed);
            }
        }
        return store;
    }

    private void seed(Map<Long, Node> store, long parent, JSONArray entries) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            if (e.has("children")) {
                seed(store, add(store, parent, e.getString("name"), true, null).id, e.getJSONArray("children"));
            } else {
                add(store, parent, e.getString("name"), false, library.tone(e.getLong("resId"), 128));
            }
        }
    }

    private Node add(Map<Long, Node> store, long parent, String name, boolean folder, byte[] content) {
        Node n = new Node();
        n.id = nextId++;
        n.parent = parent;
        n.name = name;
        n.folder = folder;
        n.content = content;
        n.time = System.currentTimeMillis();
        store.put(n.id, n);
        return n;
    }

    private void remove(Map<Long, Node> store, long id) {
        for (Node c : new ArrayList<>(store.values())) {
            if (c.parent == id) {
                remove(store, c.id);
            }
        }
        store.remove(id);
    }

    /** Whether the entry id is the folder or inside it (-1, the root, holds everything). */
    private static boolean within(Map<Long, Node> store, long id, long folder) {
        for (long p = id; p != folder; p = store.get(p).parent) {
            if (p == -1) {
                return false;
            }
        }
        return true;
    }

    private static Node child(Map<Long, Node> store, long parent, String name) {
        for (Node n : store.values()) {
            if (n.parent == parent && n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    private static Node node(Map<Long, Node> store, long id) {
        Node n = store.get(id);
        if (n == null) {
            throw new IllegalArgumentException("FileNotFound");
        }
        return n;
    }

    /** A folder id: empty or negative is the root. */
    private static long folder(Map<Long, Node> store, String id) {
        if (id == null || id.isEmpty() || "null".equals(id) || Long.parseLong(id) < 0) {
            return -1;
        }
        Node n = node(store, Long.parseLong(id));
        if (!n.folder) {
            throw new IllegalArgumentException("FolderNotFound");
        }
        return n.id;
    }

    private static JSONObject json(Node n) throws JSONException {
        JSONObject o = new JSONObject().put("id", n.id).put("name", n.name);
        if (!n.folder) {
            o.put("size", n.content.length);
            o.put("lastOpTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(n.time)));
        }
        return o;
    }

    private static long num(Map<String, String> params, String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("InvalidParameter " + name);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject ok() throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("resCode", "0");
        reply.put("resInfo", "成功");
        return reply;
    }

    static JSONObject error(String code, String info) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("resCode", code);
        reply.put("resInfo", info);
        return reply;
    }
}
