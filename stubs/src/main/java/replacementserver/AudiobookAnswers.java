// Replacement server, part for audiobooks and live radio: the requests of the audiobook/radio SDK
// stand-in (opensdk_*: albums, tracks, track search, radios by type and province, radio search,
// provinces, schedules), the O2ting audiobook commands (channels, tags, books by tag, chapters by
// index range, book details, search, hot keywords; replies carry a "status" object), and the app's
// own commands about them: show favourites (kept among the user's favourites in UserAnswers, resType 85,
// where the shows tab lists them), the province of the client, and the SMS-code
// subscription of the Ximalaya VIP, whose billing always answers unpaid (its offer,
// subscribe_ximalaya_vip, and the O2ting books' subscription are AccountAnswers'). Data: "audiobook" and "o2ting" of
// stubs/server-data.json. The chapters' audio and the pictures are served through the proxy, /order/sdmain-<address>.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers three groups of JSON requests from the "audiobook" and "o2ting" objects it is given:
 * SDK-style album, track and radio queries, book queries whose replies carry a "status" object,
 * and session-bound commands for show favourites and a subscription checked by an SMS code. answer
 * is synchronized and picks a handler by method name from the three name sets, while
 * handlesWithoutSession and handles let the caller decide beforehand whether a session is needed.
 * Tracks, chapters and cover addresses are built from the album and book records under base.
 * Chapter addresses are AES-encrypted, and serveProxy maps a rewritten address back to a tone or a
 * cover from LibraryAnswers. Favourites are read and changed only inside a lock on the shared
 * UserAnswers object, and a verification code stays in smsCodes until a subscribe call with the
 * matching code removes it.
 */
public class AudiobookAnswers {
    private static final Set<String> SDK = new HashSet<>(Arrays.asList("opensdk_get_albums", "opensdk_get_tracks",
            "opensdk_search_tracks", "opensdk_get_radios", "opensdk_search_radios", "opensdk_get_provinces",
            "opensdk_get_schedules"));
    private static final Set<String> O2TING = new HashSet<>(Arrays.asList("GetClassPageInfo4D", "GetTagByTagGroup",
            "GetBookListByTag4D", "GetAudioList", "GetBookDetail", "Search", "GetKeyWordList"));
    private static final Set<String> APP = new HashSet<>(Arrays.asList("judge_show_fav", "add_show_fav",
            "get_province_by_ip", "get_sms_verifycode_ximalaya", "ccg_subscribe_ximalaya",
            "subscribe_feedback_ximalaya_vip", "cooperate_is_subscribe"));

    /** The resType of a show among the user's favourites (what the shows tab asks for). */
    private static final int SHOW = 85;

    private final JSONObject audiobook;
    private final JSONObject o2ting;
    private final String base;
    private final UserAnswers users;
    /** mobile -> the last subscription verification code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    AudiobookAnswers(JSONObject data, String base, UserAnswers users) throws JSONException {
        this.audiobook = data.getJSONObject("audiobook");
        this.o2ting = data.getJSONObject("o2ting");
        this.base = base;
        this.users = users;
    }

    /** The SDK's and O2ting's requests: those services have no session of the app's server. */
    static boolean handlesWithoutSession(String method) {
        return SDK.contains(method) || O2TING.contains(method);
    }

    static boolean handles(String method) {
        return APP.contains(method);
    }

    // ---------------------------------------------------------------- for tests

    /** The subscription verification code last sent to that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The ids of the shows the user with that mobile has favourited, newest first. */
    public List<String> favouriteShows(String mobile) {
        List<String> ids = new ArrayList<>();
        synchronized (users) {
            for (JSONObject fav : users.favouritesOf(mobile)) {
                if (fav.optInt("resType") == SHOW) {
                    ids.add(fav.optString("resId"));
                }
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if (SDK.contains(method)) {
            if (!given(params.get("app_secret"))) {
                return ReplacementServer.error("-401", "the SDK is not initialised (no app secret)");
            }
            switch (method) {
                case "opensdk_get_albums": return albums(params);
                case "opensdk_get_tracks": return tracks(params);
                case "opensdk_search_tracks": return searchTracks(params);
                case "opensdk_get_radios": return radios(params);
                case "opensdk_search_radios": return searchRadios(params);
                case "opensdk_get_provinces": return provinces();
                default: return schedules(params);
            }
        }
        if (O2TING.contains(method)) {
            switch (method) {
                case "GetClassPageInfo4D": return classPageInfo();
                case "GetTagByTagGroup": return tagsOfGroup(params);
                case "GetBookListByTag4D": return booksOfTag(params);
                case "GetAudioList": return chapters(params);
                case "GetBookDetail": return bookDetail(params);
                case "Search": return search(params);
                default: return keywords(params);
            }
        }
        switch (method) {
            case "judge_show_fav": return judgeShowFav(params);
            case "add_show_fav": return addShowFav(params);
            case "get_province_by_ip": return provinceByIp();
            case "get_sms_verifycode_ximalaya": return sendSmsCode(params);
            case "ccg_subscribe_ximalaya": return subscribeBySmsCode(params);
            case "subscribe_feedback_ximalaya_vip": return subscribeFeedback(params);
            default: return cooperateIsSubscribe(params);
        }
    }

    // ---------------------------------------------------------------- SDK: albums and tracks

    /** category_id 0 is every category; calc_dimension 1 the most played first, 2 the newest first. */
    private JSONObject albums(Map<String, String> params) throws JSONException {
        long category = num(params, "category_id", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject album : list(audiobook.getJSONArray("albums"))) {
            if (category == 0 || album.optLong("categoryId") == category) {
                hits.add(album);
            }
        }
        long dimension = num(params, "calc_dimension", 1);
        if (dimension == 1) {
            hits.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("playCount")).reversed());
        } else if (dimension == 2) {
            hits.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("updatedAt")).reversed());
        }
        int count = pageSize(params);
        JSONArray albums = new JSONArray();
        for (JSONObject album : page(hits, (int) num(params, "page", 1), count)) {
            albums.put(albumJson(album));
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("totalPage", ReplacementServer.pages(hits.size(), count));
        reply.put("albums", albums);
        return reply;
    }

    /** An album's tracks, sort "asc" from the first episode or "desc" from the newest, a page of them. */
    private JSONObject tracks(Map<String, String> params) throws JSONException {
        JSONObject album = byKey(audiobook.getJSONArray("albums"), "id", num(params, "album_id", -1));
        if (album == null) {
            return ReplacementServer.error("-2", "no such album");
        }
        List<JSONObject> all = trackList(album);
        if ("desc".equals(params.get("sort"))) {
            Collections.reverse(all);
        }
        JSONArray tracks = new JSONArray();
        for (JSONObject track : page(all, (int) num(params, "page", 1), pageSize(params))) {
            tracks.put(track);
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("albumId", album.getLong("id"));
        reply.put("albumTitle", album.getString("albumTitle"));
        reply.put("albumIntro", album.optString("albumIntro"));
        reply.put("coverUrlMiddle", albumCover(album));
        reply.put("categoryId", album.optLong("categoryId"));
        reply.put("totalCount", all.size());
        reply.put("tracks", tracks);
        return reply;
    }

    /** Tracks whose title contains q (category_id 0: all albums). */
    private JSONObject searchTracks(Map<String, String> params) throws JSONException {
        String q = text(params, "q");
        long category = num(params, "category_id", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject album : list(audiobook.getJSONArray("albums"))) {
            if (category != 0 && album.optLong("categoryId") != category) {
                continue;
            }
            for (JSONObject track : trackList(album)) {
                if (!q.isEmpty() && track.getString("trackTitle").contains(q)) {
                    hits.add(track);
                }
            }
        }
        int count = pageSize(params);
        JSONArray tracks = new JSONArray();
        for (JSONObject track : page(hits, (int) num(params, "page", 1), count)) {
            tracks.put(track);
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("totalPage", ReplacementServer.pages(hits.size(), count));
        reply.put("tracks", tracks);
        return reply;
    }

    private JSONObject albumJson(JSONObject album) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", album.getLong("id"));
        json.put("albumTitle", album.getString("albumTitle"));
        json.put("albumTags", album.optString("albumTags"));
        json.put("albumIntro", album.optString("albumIntro"));
        json.put("coverUrlMiddle", albumCover(album));
        json.put("playCount", album.optLong("playCount"));
        json.put("includeTrackCount", album.optInt("trackCount"));
        json.put("isPaid", album.optBoolean("isPaid"));
        json.put("announcer", new JSONObject().put("nickname", album.optString("announcer")));
        return json;
    }

    /** An album's episodes in order: trackCount of them, titled by trackTitle, voiced by the album's audio in turn. */
    private List<JSONObject> trackList(JSONObject album) throws JSONException {
        List<JSONObject> tracks = new ArrayList<>();
        long albumId = album.getLong("id");
        JSONArray audio = album.getJSONArray("audio");
        for (int i = 1; i <= album.getInt("trackCount"); i++) {
            JSONObject track = new JSONObject();
            track.put("dataId", albumId * 1000 + i);
            track.put("trackTitle", String.format(album.getString("trackTitle"), i));
            track.put("trackIntro", album.optString("albumIntro"));
            track.put("trackTags", album.optString("albumTags"));
            track.put("announcer", new JSONObject().put("nickname", album.optString("announcer")));
            track.put("album", new JSONObject().put("albumId", albumId));
            track.put("playCount", album.optLong("playCount") / album.getInt("trackCount"));
            track.put("duration", 2);
            track.put("updatedAt", album.optLong("updatedAt") + i * 86400000L);
            track.put("coverUrlSmall", albumCover(album));
            track.put("coverUrlMiddle", albumCover(album));
            track.put("coverUrlLarge", albumCover(album));
            String url = base + "media/" + audio.getLong((i - 1) % audio.length()) + ".mp3";
            track.put("playUrl32", url + "?br=32");
            track.put("playUrl64", url + "?br=64");
            tracks.add(track);
        }
        return tracks;
    }

    private String albumCover(JSONObject album) throws JSONException {
        return base + "media/xmalbum" + album.getLong("id") + ".jpg";
    }

    // ---------------------------------------------------------------- SDK: radio

    /** radio_type 1 national stations, 2 those of the province province_code, 3 network stations. */
    private JSONObject radios(Map<String, String> params) throws JSONException {
        long type = num(params, "radio_type", 1);
        long province = num(params, "province_code", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject radio : list(audiobook.getJSONArray("radios"))) {
            if (radio.getLong("radioType") == type && (type != 2 || radio.getLong("provinceCode") == province)) {
                hits.add(radio);
            }
        }
        return radioPage(hits, params);
    }

    private JSONObject searchRadios(Map<String, String> params) throws JSONException {
        String q = text(params, "q");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject radio : list(audiobook.getJSONArray("radios"))) {
            if (!q.isEmpty() && (radio.getString("radioName").contains(q) || radio.optString("radioDesc").contains(q))) {
                hits.add(radio);
            }
        }
        return radioPage(hits, params);
    }

    private JSONObject radioPage(List<JSONObject> hits, Map<String, String> params) throws JSONException {
        int count = pageSize(params);
        JSONArray radios = new JSONArray();
        for (JSONObject radio : page(hits, (int) num(params, "page", 1), count)) {
            radios.put(radioJson(radio));
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("totalPage", ReplacementServer.pages(hits.size(), count));
        reply.put("radios", radios);
        return reply;
    }

    private JSONObject radioJson(JSONObject radio) throws JSONException {
        JSONObject json = new JSONObject();
        long id = radio.getLong("dataId");
        json.put("dataId", id);
        json.put("radioName", radio.getString("radioName"));
        json.put("radioDesc", radio.optString("radioDesc"));
        json.put("radioPlayCount", radio.optInt("radioPlayCount"));
        json.put("coverUrlSmall", base + "media/radio" + id + ".jpg");
        json.put("coverUrlLarge", base + "media/radio" + id + ".jpg");
        String stream = base + "media/" + radio.getLong("audio") + ".mp3";
        json.put("rate24AacUrl", stream + "?br=24");
        json.put("rate64AacUrl", stream + "?br=64");
        return json;
    }

    private JSONObject provinces() throws JSONException {
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("provinceList", audiobook.getJSONArray("provinces"));
        return reply;
    }

    /**
     * A station's programme of one day (weekday 0 Sunday .. 6 Saturday; the station runs the same
     * programme every day): each slot with its hosts, and a listen-back recording.
     */
    private JSONObject schedules(Map<String, String> params) throws JSONException {
        JSONObject radio = byKey(audiobook.getJSONArray("radios"), "dataId", num(params, "radio_id", -1));
        if (radio == null) {
            return ReplacementServer.error("-2", "no such radio");
        }
        long weekday = num(params, "weekday", -1);
        if (weekday > 6) {
            return ReplacementServer.error("-1", "weekday is 0..6");
        }
        JSONArray schedules = new JSONArray();
        for (JSONObject slot : list(radio.getJSONArray("schedules"))) {
            JSONObject program = new JSONObject();
            program.put("programName", slot.getString("programName"));
            JSONArray hosts = new JSONArray();
            for (int i = 0; i < slot.getJSONArray("announcers").length(); i++) {
                hosts.put(new JSONObject().put("nickName", slot.getJSONArray("announcers").getString(i)));
            }
            program.put("announcerList", hosts);
            JSONObject schedule = new JSONObject();
            schedule.put("radioId", radio.getLong("dataId"));
            schedule.put("startTime", slot.getString("startTime"));
            schedule.put("endTime", slot.getString("endTime"));
            schedule.put("radioPlayCount", radio.optInt("radioPlayCount"));
            schedule.put("listenBackUrl", base + "media/" + radio.getLong("audio") + ".mp3?br=32");
            schedule.put("relatedProgram", program);
            schedules.put(schedule);
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("schedules", schedules);
        return reply;
    }

    // ---------------------------------------------------------------- O2ting

    private JSONObject classPageInfo() throws JSONException {
        JSONArray tagUsers = new JSONArray();
        for (JSONObject channel : list(o2ting.getJSONArray("channels"))) {
            JSONArray groups = new JSONArray();
            for (JSONObject group : list(channel.getJSONArray("groups"))) {
                groups.put(new JSONObject().put("tagGroupID", group.getInt("tagGroupID"))
                        .put("tagUserID", channel.getInt("tagUserID")).put("tagGroupName", group.getString("tagGroupName")));
            }
            tagUsers.put(new JSONObject().put("tagUserID", channel.getInt("tagUserID"))
                    .put("tagUserName", channel.getString("tagUserName"))
                    .put("tagUserGroupList", new JSONObject().put("tagUserGroupDetail", groups)));
        }
        return o2Ok().put("classPageInfo", new JSONObject().put("tagUserList", new JSONObject().put("tagUsers", tagUsers)));
    }

    private JSONObject tagsOfGroup(Map<String, String> params) throws JSONException {
        long groupId = num(params, "taggroupid", -1);
        for (JSONObject channel : list(o2ting.getJSONArray("channels"))) {
            for (JSONObject group : list(channel.getJSONArray("groups"))) {
                if (group.getLong("tagGroupID") == groupId) {
                    return o2Ok().put("tagList", new JSONObject().put("tag", group.getJSONArray("tags")));
                }
            }
        }
        return o2Error(404, "no such tag group");
    }

    /** The books of a tag, pageindex from 1; sort 1 the most listened first, otherwise the newest first. */
    private JSONObject booksOfTag(Map<String, String> params) throws JSONException {
        long tagId = num(params, "tagid", -1);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject book : list(o2ting.getJSONArray("books"))) {
            JSONArray tags = book.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                if (tags.getLong(i) == tagId) {
                    hits.add(book);
                    break;
                }
            }
        }
        if (num(params, "sort", 0) == 1) {
            hits.sort(Comparator.comparingLong((JSONObject b) -> b.optLong("listenCount")).reversed());
        } else {
            hits.sort(Comparator.comparing((JSONObject b) -> b.optString("updated")).reversed());
        }
        int size = (int) num(params, "pagesize", 10);
        if (size <= 0) {
            return o2Error(400, "pagesize must be positive");
        }
        JSONArray books = new JSONArray();
        for (JSONObject book : page(hits, (int) num(params, "pageindex", 1), size)) {
            books.put(new JSONObject().put("bookID", book.getInt("bookID")).put("title", book.getString("title"))
                    .put("cover", bookCover(book)).put("status", book.optString("status"))
                    .put("author", book.optString("author")).put("announcer", book.optString("announcer"))
                    .put("listenCount", book.optLong("listenCount")));
        }
        return o2Ok().put("tagBookList", new JSONObject().put("count", hits.size()).put("pageSize", size).put("tagBooks", books));
    }

    /**
     * A book's chapters FromIndex..ToIndex (1-based, inclusive, clipped to the book), Sort 0 from
     * the first chapter, 1 from the last; count is the book's total. Each chapter's audio address
     * is encrypted with the service's audio key, as that protocol delivers it.
     */
    private JSONObject chapters(Map<String, String> params) throws JSONException {
        JSONObject book = byKey(o2ting.getJSONArray("books"), "bookID", num(params, "bookid", -1));
        if (book == null) {
            return o2Error(404, "no such book");
        }
        int total = book.getInt("chapters");
        int from = Math.max(1, (int) num(params, "FromIndex", 1));
        int to = Math.min(total, (int) num(params, "ToIndex", total));
        List<Integer> indexes = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            indexes.add(i);
        }
        if (num(params, "Sort", 0) == 1) {
            Collections.reverse(indexes);
        }
        JSONArray audio = new JSONArray();
        for (int i : indexes) {
            JSONArray files = new JSONArray();
            for (int kbps : new int[]{24, 32, 64}) {
                files.put(new JSONObject().put("url", encrypt(chapterAudio(i, kbps))).put("size", kbps * 1000 / 8 * 2));
            }
            audio.put(new JSONObject().put("id", book.getLong("bookID") * 10000 + i)
                    .put("name", String.format(book.getString("chapterTitle"), i))
                    .put("length", book.optInt("chapterSeconds")).put("audioFileList", files));
        }
        return o2Ok().put("book", new JSONObject().put("count", total).put("audio", audio));
    }

    /** The audio address of chapter i at kbps: one of the server's tones. */
    private String chapterAudio(int i, int kbps) {
        return base + "media/" + (1001 + i % 12) + ".mp3?br=" + kbps;
    }

    /**
     * GET /order/sdmain-<address>: the audio proxy the app plays chapters through, and the media proxy its
     * audiobook and radio pictures load through. The address is a chapter's decrypted one or a picture's, as the
     * app rewrites it (no "http://", the host's dots as underscores, an itingsid parameter added, URL-encoded); the
     * proxy restores it and answers that chapter's audio or the picture /media/<name>.jpg serves, 404 for any other
     * address.
     */
    void serveProxy(HttpExchange exchange, LibraryAnswers library) throws IOException {
        byte[] body = null;
        String type = "audio/mpeg";
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String address = URLDecoder.decode(raw.substring(raw.indexOf("/sdmain-") + 8), "UTF-8");
            int slash = address.indexOf('/');
            int sid = address.lastIndexOf("itingsid=");
            if (slash > 0 && sid > 0) {
                String real = "http://" + address.substring(0, slash).replace('_', '.') + address.substring(slash, sid - 1);
                for (int i = 0; i < 12 && body == null; i++) {
                    for (int kbps : new int[]{24, 32, 64}) {
                        if (real.equals(chapterAudio(i, kbps))) {
                            body = library.tone(1001 + i, kbps);
                        }
                    }
                }
                Matcher jpg = LibraryAnswers.JPG.matcher(real.startsWith(base) ? real.substring(base.length() - 1) : "");
                if (body == null && jpg.matches()) {
                    body = library.cover(jpg.group(1));
                    type = "image/jpeg";
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            body = null;
        }
        ReplacementServer.send(exchange, body, type);
    }

    private JSONObject bookDetail(Map<String, String> params) throws JSONException {
        JSONObject book = byKey(o2ting.getJSONArray("books"), "bookID", num(params, "BookID", -1));
        if (book == null) {
            return o2Error(404, "no such book");
        }
        return o2Ok().put("bookDetail", new JSONObject().put("brief", book.optString("brief"))
                .put("authorName", book.optString("author")).put("announcerName", book.optString("announcer")));
    }

    /**
     * Books by Keyword (itself URL-encoded), PageIndex from 1: Type 0 matches titles and answers books; other types
     * match authors and announcers and answer author-books (with imageUrl).
     */
    private JSONObject search(Map<String, String> params) throws JSONException {
        String keyword;
        try {
            // The client sends the keyword URL-encoded inside the encoded query.
            keyword = URLDecoder.decode(text(params, "Keyword"), "UTF-8").trim();
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return o2Error(400, "bad Keyword");
        }
        boolean byTitle = num(params, "Type", 0) == 0;
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject book : list(o2ting.getJSONArray("books"))) {
            boolean match = byTitle ? book.getString("title").contains(keyword)
                    : book.optString("author").contains(keyword) || book.optString("announcer").contains(keyword);
            if (!keyword.isEmpty() && match) {
                hits.add(book);
            }
        }
        int size = (int) num(params, "PageSize", 10);
        JSONArray books = new JSONArray();
        for (JSONObject book : page(hits, (int) num(params, "PageIndex", 1), size <= 0 ? 10 : size)) {
            JSONObject json = new JSONObject().put("title", book.getString("title"))
                    .put("author", book.optString("author")).put("announcer", book.optString("announcer"))
                    .put("listenCount", book.optLong("listenCount"));
            if (byTitle) {
                json.put("iD", book.getInt("bookID")).put("cover", bookCover(book)).put("status", book.optString("status"))
                        .put("serieName", book.optString("serieName")).put("brief", book.optString("brief"));
            } else {
                json.put("id", book.getLong("bookID")).put("imageUrl", bookCover(book));
            }
            books.put(json);
        }
        return o2Ok().put("bookList", new JSONObject().put("count", hits.size()).put("books", books));
    }

    private JSONObject keywords(Map<String, String> params) throws JSONException {
        List<JSONObject> words = new ArrayList<>();
        JSONArray all = o2ting.getJSONArray("keywords");
        for (int i = 0; i < all.length(); i++) {
            words.add(new JSONObject().put("w", all.getString(i)));
        }
        int size = (int) num(params, "PageSize", 10);
        JSONArray page = new JSONArray();
        for (JSONObject word : page(words, (int) num(params, "PageIndex", 1), size <= 0 ? 10 : size)) {
            page.put(word.getString("w"));
        }
        return o2Ok().put("keywordList", new JSONObject().put("count", all.length()).put("keywords", page));
    }

    private String bookCover(JSONObject book) throws JSONException {
        return base + "media/book" + book.getLong("bookID") + ".jpg";
    }

    /** AES-128 (ECB, PKCS5) with the service's audio key, Base64. */
    private String encrypt(String url) throws JSONException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(o2ting.getString("audioKey").getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject o2Ok() throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", 0).put("description", "成功"));
    }

    private static JSONObject o2Error(int code, String description) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("description", description));
    }

    // ---------------------------------------------------------------- the app's commands

    /** The index of the show (its id and own type) among the user's favourites, or -1. */
    private static int findShow(List<JSONObject> favourites, String showId, String type) {
        for (int i = 0; i < favourites.size(); i++) {
            JSONObject fav = favourites.get(i);
            JSONObject show = fav.optJSONObject("show");
            if (fav.optInt("resType") == SHOW && fav.optString("resId").equals(showId)
                    && show != null && show.optString("resType").equals(type)) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject judgeShowFav(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        int result = 0;
        if (mobile != null) {
            synchronized (users) {
                result = findShow(users.favouritesOf(mobile), text(params, "showId"), text(params, "resType")) >= 0 ? 1 : 0;
            }
        }
        return ReplacementServer.ok(new JSONObject().put("result", result));
    }

    /**
     * type "0" favourites the shows, "1" removes them; showId/resType may list several, joined with
     * commas or (as the shows tab's editor sends them) "_".
     */
    private JSONObject addShowFav(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-100", "请先登录");
        }
        String[] ids = text(params, "showId").split("[,_]");
        String[] types = text(params, "resType").split("[,_]");
        if (ids[0].isEmpty() || ids.length != types.length) {
            return ReplacementServer.error("-1", "showId and resType do not match");
        }
        for (String id : ids) {
            if (!id.matches("\\d+")) {
                return ReplacementServer.error("-1", "showId is not a number");
            }
        }
        boolean remove = "1".equals(params.get("type"));
        synchronized (users) {
            List<JSONObject> list = users.favouritesOf(mobile);
            for (int i = 0; i < ids.length; i++) {
                int at = findShow(list, ids[i], types[i]);
                if (at >= 0) {
                    list.remove(at);
                }
                if (!remove) {
                    JSONObject show = new JSONObject();
                    for (String key : new String[]{"title", "desc", "cover", "url", "author", "player", "tagName",
                            "categoryId", "listenCount", "itemCount"}) {
                        show.put(key, text(params, key));
                    }
                    list.add(0, new JSONObject().put("resId", Long.parseLong(ids[i])).put("resType", SHOW)
                            .put("parentId", 0).put("show", show.put("resType", types[i])));
                }
            }
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("resInfo", remove ? "已取消收藏" : "收藏成功");
        return reply;
    }

    /** The client calls from the loopback address, which no province owns: provinceId -1. */
    private JSONObject provinceByIp() throws JSONException {
        return ReplacementServer.ok(new JSONObject().put("provinceId", -1).put("provinceName", ""));
    }

    private JSONObject sendSmsCode(Map<String, String> params) throws JSONException {
        String mobile = text(params, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return ReplacementServer.error("-1", "手机号码有误");
        }
        if (!given(params.get("product_id"))) {
            return ReplacementServer.error("-2", "没有这个产品");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ReplacementServer.ok(new JSONObject());
    }

    /** Checks the code sent to the mobile; the billing behind it always answers unpaid. */
    private JSONObject subscribeBySmsCode(Map<String, String> params) throws JSONException {
        String mobile = text(params, "mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(params.get("verify_code"))) {
            return ReplacementServer.error("-3", "验证码错误");
        }
        smsCodes.remove(mobile);
        return ReplacementServer.error(AccountAnswers.UNPAID_CODE, AccountAnswers.UNPAID_INFO);
    }

    /** A client reports a payment: no payment is ever taken here, so there is nothing to confirm. */
    private JSONObject subscribeFeedback(Map<String, String> params) throws JSONException {
        return ReplacementServer.error("-301", "没有找到支付记录");
    }

    /** Nothing is ever paid, so no one holds a subscription. */
    private JSONObject cooperateIsSubscribe(Map<String, String> params) throws JSONException {
        return ReplacementServer.ok(new JSONObject().put("isSubscribe", false));
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject byKey(JSONArray array, String key, long id) throws JSONException {
        for (JSONObject item : list(array)) {
            if (item.optLong(key, Long.MIN_VALUE) == id) {
                return item;
            }
        }
        return null;
    }

    /** Page number from 1, size items a page; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }


    private static int pageSize(Map<String, String> params) {
        int count = (int) num(params, "count", 20);
        return count <= 0 ? 20 : count;
    }

    private static long num(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String text(Map<String, String> params, String name) {
        return params.get(name) == null ? "" : params.get(name).trim();
    }

    private static boolean given(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
