// Replacement server, part for karaoke: the karaoke home modules (banners, accompaniments, recommended
// works), a song's ranking of works, publishing a take (the uploaded MP3 is kept and served at
// /ksong/<ksongId>.mp3), a member's works and favourite works, listen counts and favourites. The
// accompaniments and the first works come from the "ksong" entry of stubs/server-data.json; each
// accompaniment names the catalogue song (quku_songid) whose generated tone is its file.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KsongAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "get_gate_module_ksong", "get_ksong_song", "upload_ksong", "get_member_ksongs",
            "ksong_send_listen", "get_accompaniment", "judge_ksong_fav", "add_ksong_fav"));
    /** The monthly ranking counts the works of the last 30 days. */
    private static final long MONTH_MS = 30L * 24 * 3600 * 1000;
    private static final Pattern WORK = Pattern.compile("/ksong/(\\d+)\\.mp3");

    private final JSONObject data;
    private final JSONObject ksong;
    private final UserAnswers users;
    private final LibraryAnswers library;
    /** The server's own address, "http://host:port/". */
    private final String base;
    /** Every work, oldest first (the KSong fields, plus "songId" and "isPrivate"). */
    private final List<JSONObject> works = new ArrayList<>();
    /** ksongId -> the uploaded MP3. */
    private final Map<Long, byte[]> files = new HashMap<>();
    /** memberId -> the ids of the works it keeps as favourites, newest last. */
    private final Map<String, Set<Long>> favourites = new HashMap<>();
    private long nextKsongId = 9001;

    KsongAnswers(JSONObject data, UserAnswers users, LibraryAnswers library, String base) throws JSONException {
        this.data = data;
        this.ksong = data.getJSONObject("ksong");
        this.users = users;
        this.library = library;
        this.base = base;
        JSONArray seed = ksong.getJSONArray("works");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject work = new JSONObject(seed.getJSONObject(i).toString());
            work.put("isPrivate", false);
            works.add(work);
            nextKsongId = Math.max(nextKsongId, work.getLong("ksongId") + 1);
        }
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method) {
            case "get_gate_module_ksong": return modules(params);
            case "get_ksong_song": return ranking(params);
            case "upload_ksong": return upload(params);
            case "get_member_ksongs": return memberWorks(params);
            case "ksong_send_listen": return listen(params);
            case "get_accompaniment": return accompanimentOfWork(params);
            case "judge_ksong_fav": return judgeFavourite(params);
            case "add_ksong_fav": return favourite(params);
            default: return ReplacementServer.error("-404", "unknown method " + method);
        }
    }

    /** The works of a member, oldest first, as {ksongId, songId, score, descpt, isPrivate, bytes} (for tests). */
    public synchronized List<JSONObject> worksOf(String memberId) {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (JSONObject work : works) {
                if (work.getString("memberId").equals(memberId)) {
                    JSONObject copy = new JSONObject(work.toString());
                    copy.put("bytes", files.containsKey(work.getLong("ksongId")) ? files.get(work.getLong("ksongId")).length : 0);
                    list.add(copy);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** How often a work was listened to (for tests). */
    public synchronized long listens(long ksongId) {
        JSONObject work = workById(ksongId);
        return work == null ? -1 : work.optLong("listenCount");
    }

    /** ids "banner_3,recommendKSongProduct_6,accompaniment_5": each named module with at most that many entries. */
    private JSONObject modules(Map<String, String> params) throws JSONException {
        String ids = params.get("ids");
        if (ids == null || ids.trim().isEmpty() || "null".equals(ids)) {
            return ReplacementServer.error("-1", "ids missing");
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        for (String id : ids.split(",")) {
            int cut = id.lastIndexOf('_');
            String name = cut > 0 ? id.substring(0, cut).trim() : id.trim();
            int count;
            try {
                count = cut > 0 ? Integer.parseInt(id.substring(cut + 1).trim()) : 10;
            } catch (NumberFormatException e) {
                return ReplacementServer.error("-1", "bad module " + id);
            }
            JSONArray list = new JSONArray();
            String title = "";
            if ("banner".equals(name)) {
                JSONArray banners = ksong.getJSONArray("banners");
                for (int i = 0; i < banners.length() && list.length() < count; i++) {
                    JSONObject b = banners.getJSONObject(i);
                    list.put(new JSONObject().put("resId", i + 1).put("name", b.getString("name"))
                            .put("type", b.getString("type")).put("content_id", b.getLong("content_id"))
                            .put("pic_url", base + "media/banner" + (i + 1) + ".jpg")
                            .put("isWeb", b.optString("isWeb"))
                            // A live show's banner carries the stream: its song's tone.
                            .put("url", b.has("streamSongId") ? library.songUrl(b.getLong("streamSongId"), 128) : ""));
                }
            } else if ("accompaniment".equals(name)) {
                title = ksong.optString("accompanimentTitle");
                JSONArray all = ksong.getJSONArray("accompaniments");
                for (int i = 0; i < all.length() && list.length() < count; i++) {
                    list.put(accompaniment(all.getJSONObject(i)));
                }
            } else if ("recommendKSongProduct".equals(name)) {
                title = ksong.optString("productTitle");
                List<JSONObject> shown = publicWorks();
                shown.sort((a, b) -> Long.compare(b.optLong("listenCount"), a.optLong("listenCount")));
                for (JSONObject work : shown) {
                    if (list.length() < count) {
                        list.put(workJson(work, null));
                    }
                }
            } else {
                continue;
            }
            reply.put(name, new JSONObject().put("title", title).put("data", list));
        }
        return reply;
    }

    /** A song's works, best score first; type "1" only those of the last 30 days. */
    private JSONObject ranking(Map<String, String> params) throws JSONException {
        long songId = num(params, "resId", -1);
        if (accompanimentById(songId) == null) {
            return ReplacementServer.error("-2", "no such accompaniment " + songId);
        }
        boolean monthly = "1".equals(params.get("type"));
        long now = System.currentTimeMillis();
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject work : publicWorks()) {
            if (work.getLong("songId") == songId && (!monthly || now - time(work) <= MONTH_MS)) {
                chosen.add(work);
            }
        }
        chosen.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
        JSONArray page = new JSONArray();
        for (JSONObject work : page(chosen, params)) {
            JSONObject json = workJson(work, null);
            page.put(new JSONObject().put("memberId", json.optString("memberId"))
                    .put("nickName", json.optString("nickName")).put("headImg", json.optString("headImg"))
                    .put("ksong", json));
        }
        return ReplacementServer.ok(new JSONObject()).put("kSongCreatorList", page);
    }

    /** Publishes a take of the signed-in user: the MP3 (Base64) is kept and becomes the work's address. */
    private JSONObject upload(Map<String, String> params) throws JSONException {
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONObject accompaniment = accompanimentById(num(params, "songId", -1));
        if (accompaniment == null) {
            return ReplacementServer.error("-2", "伴奏不存在");
        }
        byte[] file;
        try {
            file = Base64.getMimeDecoder().decode(params.get("fileBytes") == null ? "" : params.get("fileBytes"));
        } catch (IllegalArgumentException e) {
            return ReplacementServer.error("-1", "作品文件无效");
        }
        if (file.length == 0) {
            return ReplacementServer.error("-1", "作品文件为空");
        }
        long id = nextKsongId++;
        String descpt = params.get("descpt");
        JSONObject work = new JSONObject()
                .put("ksongId", id)
                .put("songId", accompaniment.getLong("song_id"))
                .put("memberId", me.optString("memberId"))
                .put("descpt", descpt == null || "null".equals(descpt) ? "" : descpt)
                .put("score", (int) num(params, "averageScore", 0))
                .put("playTime", num(params, "playTime", 0))
                .put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("listenCount", 0)
                .put("isPrivate", "true".equals(params.get("isPrivate")));
        works.add(work);
        files.put(id, file);
        return ReplacementServer.ok(new JSONObject()).put("ksong", workJson(work, me));
    }

    /** type 1: the member's works (private ones only to the member); 2: the works it keeps as favourites. */
    private JSONObject memberWorks(Map<String, String> params) throws JSONException {
        String memberId = params.get("memberId");
        if (users.profileOfMember(memberId) == null) {
            return ReplacementServer.error("-2", "用户不存在");
        }
        JSONObject me = users.profile(params.get("sessionId"));
        boolean self = me != null && memberId.equals(me.optString("memberId"));
        List<JSONObject> chosen = new ArrayList<>();
        int type = (int) num(params, "type", 1);
        if (type == 1) {
            for (JSONObject work : works) {
                if (work.getString("memberId").equals(memberId) && (self || !work.optBoolean("isPrivate"))) {
                    chosen.add(0, work);
                }
            }
        } else if (type == 2) {
            for (long id : favourites.getOrDefault(memberId, new LinkedHashSet<>())) {
                JSONObject work = workById(id);
                if (work != null && (!work.optBoolean("isPrivate") || work.getString("memberId").equals(memberId))) {
                    chosen.add(0, work);
                }
            }
        } else {
            return ReplacementServer.error("-1", "bad type " + type);
        }
        int maxRows = (int) Math.max(1, num(params, "maxRows", 20));
        JSONArray list = new JSONArray();
        for (JSONObject work : page(chosen, params)) {
            list.put(workJson(work, me));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("totalPage", ReplacementServer.pages(chosen.size(), maxRows))
                .put("list", list);
    }

    private JSONObject listen(Map<String, String> params) throws JSONException {
        JSONObject work = workById(num(params, "ksongId", -1));
        if (work == null) {
            return ReplacementServer.error("-2", "作品不存在");
        }
        work.put("listenCount", work.optLong("listenCount") + 1);
        return ReplacementServer.ok(new JSONObject());
    }

    private JSONObject accompanimentOfWork(Map<String, String> params) throws JSONException {
        JSONObject work = workById(num(params, "kSongId", -1));
        if (work == null) {
            return ReplacementServer.error("-2", "作品不存在");
        }
        return ReplacementServer.ok(new JSONObject())
                .put("accompaniment", accompaniment(accompanimentById(work.getLong("songId"))));
    }

    private JSONObject judgeFavourite(Map<String, String> params) throws JSONException {
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        long id = num(params, "ksongId", -1);
        boolean kept = favourites.getOrDefault(me.optString("memberId"), new LinkedHashSet<>()).contains(id);
        return ReplacementServer.ok(new JSONObject()).put("result", kept ? 1 : 0);
    }

    /** type "0" keeps the works ksongIds (comma separated) as favourites, "1" drops them. */
    private JSONObject favourite(Map<String, String> params) throws JSONException {
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        String type = params.get("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return ReplacementServer.error("-1", "bad type " + type);
        }
        List<Long> ids = new ArrayList<>();
        for (String id : (params.get("ksongIds") == null ? "" : params.get("ksongIds")).split(",")) {
            try {
                long ksongId = Long.parseLong(id.trim());
                if (workById(ksongId) == null) {
                    return ReplacementServer.error("-2", "作品不存在");
                }
                ids.add(ksongId);
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        if (ids.isEmpty()) {
            return ReplacementServer.error("-1", "ksongIds missing");
        }
        Set<Long> kept = favourites.computeIfAbsent(me.optString("memberId"), k -> new LinkedHashSet<>());
        for (long id : ids) {
            if ("0".equals(type)) {
                kept.remove(id);
                kept.add(id);
            } else {
                kept.remove(id);
            }
        }
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "0".equals(type) ? "收藏成功" : "已取消收藏");
    }

    // ---- shapes and lookups -------------------------------------------------------------------

    /** An accompaniment as Accompaniment reads it: names and lyric from its catalogue song, its file the song's tone. */
    private JSONObject accompaniment(JSONObject a) throws JSONException {
        JSONObject song = song(a.getLong("quku_songid"));
        String url = library.songUrl(a.getLong("quku_songid"), 128);
        return new JSONObject()
                .put("song_id", a.getLong("song_id"))
                .put("quku_songid", a.getLong("quku_songid"))
                .put("song_name", song.getString("resName"))
                .put("singer_name", song.getString("singer"))
                .put("pic_url", base + "media/" + a.getLong("quku_songid") + ".jpg")
                .put("song_url", url)
                .put("url", url)
                .put("lyric", song.optString("lyric"))
                .put("listen_count", listensOf(a.getLong("song_id")));
    }

    /** A work as KSong reads it; collectStatus tells whether the asking user keeps it. */
    private JSONObject workJson(JSONObject work, JSONObject me) throws JSONException {
        JSONObject a = accompanimentById(work.getLong("songId"));
        JSONObject song = song(a.getLong("quku_songid"));
        JSONObject owner = users.profileOfMember(work.getString("memberId"));
        long id = work.getLong("ksongId");
        boolean kept = me != null && favourites.getOrDefault(me.optString("memberId"), new LinkedHashSet<>()).contains(id);
        return new JSONObject()
                .put("ksongId", id)
                .put("resId", work.getLong("songId"))
                .put("memberId", work.getString("memberId"))
                .put("kSongName", song.getString("resName"))
                .put("resName", song.getString("resName"))
                .put("createdDate", work.getString("createdDate"))
                .put("state", 1)
                .put("pic", base + "media/" + a.getLong("quku_songid") + ".jpg")
                .put("descpt", work.optString("descpt"))
                .put("score", work.optInt("score"))
                .put("showScore", 1)
                .put("ksongUrl", files.containsKey(id) ? base + "ksong/" + id + ".mp3" : library.songUrl(a.getLong("quku_songid"), 128))
                .put("fileSize", files.containsKey(id) ? files.get(id).length : 0)
                .put("listenCount", work.optLong("listenCount"))
                .put("playTime", work.optLong("playTime"))
                .put("nickName", owner == null ? "" : owner.optString("nickName"))
                .put("headImg", owner == null ? "" : owner.optString("headImage"))
                .put("sex", owner != null && "0".equals(owner.optString("gender")) ? 0 : 1)
                .put("lyric", song.optString("lyric"))
                .put("shareUrl", base + "ksong/" + id)
                .put("hotValue", work.optLong("listenCount"))
                .put("collectStatus", kept ? 1 : 0);
    }

    private List<JSONObject> publicWorks() {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject work : works) {
            if (!work.optBoolean("isPrivate")) {
                shown.add(work);
            }
        }
        return shown;
    }

    private long listensOf(long songId) throws JSONException {
        long listens = 0;
        for (JSONObject work : works) {
            if (work.getLong("songId") == songId) {
                listens += work.optLong("listenCount");
            }
        }
        return listens;
    }

    private JSONObject workById(long id) {
        for (JSONObject work : works) {
            if (work.optLong("ksongId") == id) {
                return work;
            }
        }
        return null;
    }

    private JSONObject accompanimentById(long songId) throws JSONException {
        JSONArray all = ksong.getJSONArray("accompaniments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("song_id") == songId) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject song(long resId) throws JSONException {
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getLong("resId") == resId) {
                return songs.getJSONObject(i);
            }
        }
        throw new JSONException("no song " + resId);
    }

    private static long time(JSONObject work) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(work.optString("createdDate")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** One page (pageNum from 1, maxRows a page) of the list. */
    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> params) {
        int maxRows = (int) Math.max(1, num(params, "maxRows", 20));
        int pageNum = (int) Math.max(1, num(params, "pageNum", 1));
        return all.subList(Math.min(all.size(), (pageNum - 1) * maxRows), Math.min(all.size(), pageNum * maxRows));
    }

    private static long num(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- media --------------------------------------------------------------------------------

    /** GET /ksong/<ksongId>.mp3: an uploaded work's MP3. */
    void serveWork(HttpExchange exchange) throws IOException {
        Matcher m = WORK.matcher(exchange.getRequestURI().getPath());
        byte[] body = null;
        if (m.matches()) {
            synchronized (this) {
                body = files.get(Long.parseLong(m.group(1)));
            }
        }
        ReplacementServer.send(exchange, body, "audio/mpeg");
    }
}
