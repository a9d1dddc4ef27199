// Replacement server, part for the app's channel report, message centre and such: channel_detect (a
// device's install and integrity facts) and upload_running_time (how long the last run lasted) are
// checked and kept, one list per kind, in the order received; get_notifies pages the system messages
// of the data file ("notifies", newest first) with each reader's read marks and unread count, and
// read_notify marks one read for the signed-in user (or, signed out, for the session); get_update names
// the newest version ("update" in the data file) for the asking channel, whose package is served at
// /files/<file> (a small archive built here); get_user_listen_download_bit_config gives the sound
// qualities of the data file ("bitConfig"), those for members shown (display 1) only to a signed-in
// member; get_ring_share_url / get_album_share_url give a song's or (by albumType) an album's or MV's (1),
// a ring box's (2) or a play list's (3) share text and page, and
// share_feedback records where something was shared; the app centre (get_app_list by listType and tag,
// get_app, get_app_comment a page at a time, get_app_download) lists the data file's "apps", whose
// packages are served at /files/<file> like the update's; get_skin_list lists the data file's "skins",
// each skin file (a resource package of its colours and pictures) served at /files/<file>.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiscAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList("channel_detect", "upload_running_time",
            "get_notifies", "read_notify", "get_update", "get_user_listen_download_bit_config",
            "get_ring_share_url", "get_album_share_url", "share_feedback",
            "get_app_list", "get_app", "get_app_comment", "get_app_download", "get_skin_list"));
    private static final String[] DETECT_FIELDS = {"isRoot", "isXposed", "isSensor", "sysApiLevel", "manufacturer", "board",
            "model", "imei", "isAppInstallOrReset", "isAppUpdate", "isAppSidFileExist", "isExternalSidFileExist",
            "appSidFileSid", "externalSidFileSid", "isAppSidFileModify", "isExternalSidFileModify", "isSidFilesCreatInSameTime"};

    private final JSONObject data;
    private final UserAnswers users;
    private final List<JSONObject> channelReports = new ArrayList<>();
    private final List<JSONObject> runningTimes = new ArrayList<>();
    private final List<JSONObject> shareFeedbacks = new ArrayList<>();
    /** reader (mobile, or "session:" + sessionId when signed out) -> ids of the messages read. */
    private final Map<String, Set<Integer>> readMarks = new HashMap<>();

    /** The server's own address, "http://host:port/". */
    private final String base;

    MiscAnswers(JSONObject data, UserAnswers users, String base) {
        this.data = data;
        this.users = users;
        this.base = base;
    }

    /**
     * A skin's resource package: its "values" ("color/<name>" or "drawable/<name>" to a colour) in a
     * package named "package", made by aapt as the build makes the app's own; null if aapt fails.
     */
    private static byte[] skinPackage(JSONObject skin) throws IOException, JSONException {
        Path dir = Files.createTempDirectory("skin");
        Files.createDirectories(dir.resolve("res/values"));
        Files.write(dir.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + skin.getString("package") + "\"/>").getBytes(StandardCharsets.UTF_8));
        StringBuilder values = new StringBuilder("<resources>");
        JSONObject entries = skin.getJSONObject("values");
        for (Iterator<String> it = entries.keys(); it.hasNext(); ) {
            String key = it.next();
            String type = key.substring(0, key.indexOf('/'));
            values.append('<').append(type).append(" name=\"").append(key.substring(type.length() + 1)).append("\">")
                    .append(entries.getString(key)).append("</").append(type).append('>');
        }
        Files.write(dir.resolve("res/values/skin.xml"), values.append("</resources>").toString().getBytes(StandardCharsets.UTF_8));
        Path apk = dir.resolve("skin.apk");
        try {
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-F", apk.toString()).inheritIO().start();
            return aapt.waitFor() == 0 ? Files.readAllBytes(apk) : null;
        } catch (InterruptedException e) {
            return null;
        } finally {
            try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** GET /files/<file>: the package of the newest version or of an app of the app centre. */
    void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            String version = null;
            JSONObject update = data.getJSONObject("update");
            if (path.equals("/files/" + update.getString("file"))) {
                version = update.getString("versionName");
            }
            JSONArray apps = data.getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                if (path.equals("/files/" + apps.getJSONObject(i).getString("file"))) {
                    version = apps.getJSONObject(i).getString("version");
                }
            }
            JSONArray skins = data.getJSONArray("skins");
            for (int i = 0; i < skins.length(); i++) {
                JSONObject skin = skins.getJSONObject(i);
                if (path.equals("/files/" + skin.getString("file"))) {
                    body = skinPackage(skin);
                }
            }
            if (version != null) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("version.txt"));
                    out.write(version.getBytes(StandardCharsets.UTF_8));
                    out.closeEntry();
                }
                body = zip.toByteArray();
            }
        } catch (JSONException e) {
            body = null;
        }
        ReplacementServer.send(exchange, body, "application/vnd.android.package-archive");
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    /** The channel reports received (the fields of channel_detect). */
    public synchronized List<JSONObject> channelReports() {
        return new ArrayList<>(channelReports);
    }

    /** The share feedbacks received (source, resId, albumId). */
    public synchronized List<JSONObject> shareFeedbacks() {
        return new ArrayList<>(shareFeedbacks);
    }

    /** The running times received (sessionId, appRunningTime in seconds). */
    public synchronized List<JSONObject> runningTimes() {
        return new ArrayList<>(runningTimes);
    }

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if ("get_notifies".equals(method) || "read_notify".equals(method)) {
            return notifies(method, params);
        }
        if ("get_user_listen_download_bit_config".equals(method)) {
            JSONObject profile = users.profile(params.get("sessionId"));
            boolean member = profile != null && profile.optInt("member", 0) >= 1;
            JSONObject lists = data.getJSONObject("bitConfig");
            JSONObject reply = ReplacementServer.ok(new JSONObject());
            for (String name : new String[]{"listenConfig", "listenConfigWithWifi", "downloadConfig", "downloadConfigWithWifi", "downloadConfigWithALL"}) {
                JSONArray out = new JSONArray();
                JSONArray in = lists.getJSONArray(name.startsWith("listen") ? "listen" : "download");
                for (int i = 0; i < in.length(); i++) {
                    JSONObject c = new JSONObject(in.getJSONObject(i).toString());
                    c.put("display", c.optBoolean("members") && !member ? 0 : 1);
                    c.remove("members");
                    out.put(c);
                }
                reply.put(name, out);
            }
            return reply;
        }
        if ("get_ring_share_url".equals(method)) {
            JSONObject song = byKey(data.getJSONArray("songs"), "resId", params.get("resId"));
            if (song == null) {
                return ReplacementServer.error("-2", "没有这首歌");
            }
            long resId = song.getLong("resId");
            return ReplacementServer.ok(new JSONObject()).put("shareUrl", base + "share/song/" + resId)
                    .put("musicUrl", base + "media/" + resId + ".mp3").put("pic", base + "media/cover" + resId + ".jpg")
                    .put("content", "我在听" + song.getString("singer") + "的《" + song.getString("resName") + "》")
                    .put("song", song.getString("resName")).put("singer", song.getString("singer"));
        }
        if ("get_album_share_url".equals(method)) {
            // albumType 1: an album, or an MV (a video by its id or its song's); 2: a ring box; 3: a play list
            String type = params.getOrDefault("albumType", "1"), albumId = params.get("albumId");
            String kind = "2".equals(type) ? "ringbox" : "3".equals(type) ? "playlist" : "album";
            JSONObject album = byKey(data.getJSONArray("2".equals(type) ? "ringBoxes" : "3".equals(type) ? "playlists" : "albums"), "id", albumId);
            if (album == null && "album".equals(kind)) {
                album = byKey(data.getJSONArray("videos"), "id", albumId);
                album = album != null ? album : byKey(data.getJSONArray("videos"), "songId", albumId);
                kind = "mv";
                JSONObject singer = album == null ? null : byKey(data.getJSONArray("singers"), "id", album.optString("singerId"));
                if (singer != null) {
                    album = new JSONObject(album.toString()).put("singer", singer.getString("name"));
                }
            }
            if (album == null) {
                return ReplacementServer.error("-2", "没有这张专辑");
            }
            long id = album.getLong("id");
            String what = "mv".equals(kind) ? "推荐MV：" : "ringbox".equals(kind) ? "推荐铃音盒：" : "playlist".equals(kind) ? "推荐歌单：" : "推荐专辑：";
            return ReplacementServer.ok(new JSONObject()).put("shareUrl", base + "share/" + kind + "/" + id)
                    .put("album", album.getString("name")).put("desc", album.optString("desc", album.optString("singer")))
                    .put("pic", base + "media/" + kind + id + ".jpg")
                    .put("content", what + album.optString("singer", album.optString("user")) + "《" + album.getString("name") + "》");
        }
        if ("share_feedback".equals(method)) {
            String source = params.get("source");
            boolean known = byKey(data.getJSONArray("songs"), "resId", params.get("resId")) != null;
            for (String list : new String[]{"albums", "videos", "playlists", "ringBoxes"}) {
                known |= byKey(data.getJSONArray(list), "id", params.get("albumId")) != null;
            }
            if (source == null || source.isEmpty() || !known) {
                return ReplacementServer.error("-1", "分享记录无效");
            }
            shareFeedbacks.add(new JSONObject().put("source", source).put("resId", params.get("resId")).put("albumId", params.get("albumId")));
            return ReplacementServer.ok(new JSONObject());
        }
        if ("get_skin_list".equals(method)) {
            JSONArray skins = data.getJSONArray("skins");
            JSONArray result = new JSONArray();
            for (int i = 0; i < skins.length(); i++) {
                JSONObject skin = skins.getJSONObject(i);
                result.put(new JSONObject().put("id", skin.getInt("id")).put("name", skin.getString("name"))
                        .put("desc", skin.optString("desc")).put("version", skin.optString("version"))
                        .put("previewPic", base + "media/skin" + skin.getInt("id") + ".jpg")
                        .put("fileUrl", base + "files/" + skin.getString("file")).put("fileSize", skin.getInt("fileSize")));
            }
            return ReplacementServer.ok(new JSONObject()).put("result", result);
        }
        if (method.startsWith("get_app")) {
            return apps(method, params);
        }
        if ("get_update".equals(method)) {
            JSONObject update = data.getJSONObject("update");
            JSONArray modules = new JSONArray();
            // a version is offered to the channels it was built for
            JSONArray channels = update.getJSONArray("channelFlags");
            boolean forChannel = false;
            for (int i = 0; i < channels.length(); i++) {
                forChannel |= channels.getInt(i) == intParam(params, "channelFlag", 0);
            }
            if (forChannel) {
                modules.put(new JSONObject().put("moduleUrl", base + "files/" + update.getString("file"))
                        .put("updateFlag", update.getInt("updateFlag")).put("describe", update.getString("describe")));
            }
            return ReplacementServer.ok(new JSONObject()).put("moduleList", modules);
        }
        if ("channel_detect".equals(method)) {
            if (params.get("model") == null || params.get("sysApiLevel") == null) {
                return ReplacementServer.error("-1", "缺少设备信息");
            }
            JSONObject report = new JSONObject();
            for (String field : DETECT_FIELDS) {
                if (params.containsKey(field)) {
                    report.put(field, params.get(field));
                }
            }
            channelReports.add(report);
            return ReplacementServer.ok(new JSONObject());
        }
        long seconds;
        try {
            seconds = Long.parseLong(params.get("appRunningTime"));
        } catch (NumberFormatException e) {
            return ReplacementServer.error("-1", "运行时长无效");
        }
        if (seconds <= 0) {
            return ReplacementServer.error("-1", "运行时长无效");
        }
        runningTimes.add(new JSONObject().put("sessionId", params.get("sessionId")).put("appRunningTime", seconds));
        return ReplacementServer.ok(new JSONObject());
    }

    private JSONObject notifies(String method, Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        String reader = mobile != null ? mobile : "session:" + params.get("sessionId");
        Set<Integer> read = readMarks.computeIfAbsent(reader, k -> new HashSet<>());
        JSONArray all = data.getJSONArray("notifies");
        if ("read_notify".equals(method)) {
            int id;
            try {
                id = Integer.parseInt(params.get("id"));
            } catch (NumberFormatException e) {
                return ReplacementServer.error("-1", "消息不存在");
            }
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("id") == id) {
                    read.add(id);
                    return ReplacementServer.ok(new JSONObject());
                }
            }
            return ReplacementServer.error("-1", "消息不存在");
        }
        int maxRows = intParam(params, "maxRows", 20);
        maxRows = maxRows > 0 ? maxRows : 20;
        int pageNum = Math.max(1, intParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        int unread = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = new JSONObject(all.getJSONObject(i).toString());
            n.put("isRead", read.contains(n.getInt("id")) ? 1 : 0);
            unread += read.contains(n.getInt("id")) ? 0 : 1;
            if (i >= (pageNum - 1) * maxRows && i < pageNum * maxRows) {
                page.put(n);
            }
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("unreadCount", unread);
        reply.put("newUnreadCount", unread);
        reply.put("pageNum", pageNum);
        reply.put("totalPage", ReplacementServer.pages(all.length(), maxRows));
        reply.put("notifies", page);
        return reply;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The entry of list whose field key (a number) equals value, or null. */
    private static JSONObject byKey(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length() && value != null; i++) {
            if (String.valueOf(list.getJSONObject(i).optLong(key)).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject apps(String method, Map<String, String> params) throws JSONException {
        JSONArray all = data.getJSONArray("apps");
        if ("get_app_list".equals(method)) {
            int listType = intParam(params, "listType", 1);
            String tag = params.get("tag");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.getInt("listType") == listType && (tag == null || tag.isEmpty() || "null".equals(tag) || tag.equals(a.optString("tag")))) {
                    list.put(app(a));
                }
            }
            return ReplacementServer.ok(new JSONObject()).put("appList", list);
        }
        JSONObject a = byKey(all, "resId", "get_app_comment".equals(method) ? params.get("resId") : params.get("appId"));
        if (a == null) {
            return ReplacementServer.error("-2", "没有这个应用");
        }
        if ("get_app".equals(method)) {
            return ReplacementServer.ok(new JSONObject()).put("result", app(a));
        }
        if ("get_app_download".equals(method)) {
            return ReplacementServer.ok(new JSONObject()).put("downloadUrl", base + "files/" + a.getString("file")).put("version", a.getString("version"));
        }
        JSONArray comments = a.optJSONArray("comments") == null ? new JSONArray() : a.getJSONArray("comments");
        int pageCount = intParam(params, "pageCount", 10);
        pageCount = pageCount > 0 ? pageCount : 10;
        int page = Math.max(1, intParam(params, "page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageCount; i < Math.min(comments.length(), page * pageCount); i++) {
            list.put(comments.get(i));
        }
        return ReplacementServer.ok(new JSONObject()).put("appId", a.getLong("resId")).put("commentCount", comments.length())
                .put("currentPage", page).put("totalPage", ReplacementServer.pages(comments.length(), pageCount)).put("commentList", list);
    }

    /** An app as App.fromJSON reads it, with its addresses on this server. */
    private JSONObject app(JSONObject a) throws JSONException {
        JSONObject out = new JSONObject(a.toString());
        out.remove("comments");
        out.remove("listType");
        out.put("appUrl", base + "files/" + out.remove("file"));
        out.put("logo", base + "media/app" + a.getLong("resId") + ".jpg");
        return out;
    }
}
