// Replacement server, part for the library's search and listening jobs: the search tabs other than
// songs (lyric, play list, MV, ring), hot words and suggestions, voice search (its speech recogniser
// is a plain stand-in: it "hears" the words a run sets with hear()), song identification (a real
// frequency match of the recorded PCM against the tones the server serves as /media/<resId>.mp3),
// who collected a play list, the black list, and private FM: the songs each user played to their end
// are kept, and the next picks leave them out.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LibrarySearchAnswers {
    /** PCM the identification records: 8 kHz, 16 bit, mono, little-endian. */
    private static final int PCM_RATE = 8000;
    /** A match needs this much sound (0.5 s) and the pitch must carry this share of its power. */
    private static final int MIN_MATCH_SAMPLES = PCM_RATE / 2;
    private static final double MIN_PITCH_SHARE = 0.5;

    private final JSONObject data;
    private final LibraryAnswers library;
    private final UserAnswers users;
    /** What the voice recogniser stand-in hears next (set by a run), or null for nothing. */
    private String heard;
    /** Identification sessions: SearchSessionId -> the PCM received so far. */
    private final Map<String, ByteArrayOutputStream> recordings = new HashMap<>();
    /** Identification sessions that matched: SearchSessionId -> the matching song ids. */
    private final Map<String, JSONArray> matches = new HashMap<>();
    /** Private FM: user (mobile, or the session when nobody is signed in) -> songs played to their end. */
    private final Map<String, Set<Long>> finished = new HashMap<>();

    LibrarySearchAnswers(JSONObject data, LibraryAnswers library, UserAnswers users) {
        this.data = data;
        this.library = library;
        this.users = users;
    }

    /** search of the lyric (4), play list (5), MV (6) and ring (7) tabs; the song tab stays with ReplacementServer. */
    static boolean handles(String method, Map<String, String> params) {
        switch (method == null ? "" : method) {
            case "search": {
                String type = params.get("type");
                return "4".equals(type) || "5".equals(type) || "6".equals(type) || "7".equals(type);
            }
            case "hot_word_query":
            case "get_search_keys_new":
            case "voice_search":
            case "new_voice_search":
            case "get_playlist_collector_list":
            case "get_is_black_list":
            case "privatefm_notify":
            case "get_privatefm_songs":
                return true;
            default:
                return false;
        }
    }

    /** The voice recogniser stand-in hears these words in the next recording (null: nothing). */
    public synchronized void hear(String words) {
        heard = words;
    }

    /** The songs the signed-in user (mobile) has played to their end on private FM. */
    public synchronized Set<Long> finishedOnPrivateFm(String mobile) {
        Set<Long> ids = finished.get(mobile);
        return ids == null ? new LinkedHashSet<Long>() : new LinkedHashSet<>(ids);
    }

    /** Whether a video of the data names memberId as its owner (its singer's id, as LibraryAnswers.video gives it). */
    private boolean publishesVideos(String memberId) throws JSONException {
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (String.valueOf(videos.getJSONObject(i).getLong("singerId")).equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method) {
            case "search":
                return search(params);
            case "hot_word_query":
                return suggestions(params);
            case "get_search_keys_new": {
                JSONArray keys = new JSONArray();
                JSONArray words = data.getJSONArray("hotSearchKeys");
                for (int i = 0; i < words.length(); i++) {
                    keys.put(new JSONObject().put("name", words.getString(i)));
                }
                int rows = positive(params, "maxRows", 10);
                int pageNum = Math.max(1, num(params, "pageNum", 1));
                JSONObject reply = ReplacementServer.ok(new JSONObject());
                reply.put("searchKindList", slice(keys, pageNum, rows));
                reply.put("pageNum", pageNum);
                reply.put("totalPage", ReplacementServer.pages(keys.length(), rows));
                reply.put("parentPath", text(params, "parentPath"));
                return reply;
            }
            case "voice_search":
                return voiceSearch(params);
            case "new_voice_search":
                return identify(params);
            case "get_playlist_collector_list": {
                JSONArray all = new JSONArray();
                for (JSONObject profile : users.collectors(num(params, "resId", -1), 34)) {
                    all.put(new JSONObject(profile.toString()));
                }
                JSONObject reply = ReplacementServer.ok(new JSONObject());
                reply.put("result", slice(all, Math.max(1, num(params, "pageNum", 1)), positive(params, "maxRows", 10)));
                return reply;
            }
            case "get_is_black_list": {
                JSONObject profile = users.profileOfMember(params.get("memberId"));
                if (profile == null && !publishesVideos(params.get("memberId"))) {
                    return ReplacementServer.error("-203", "用户不存在");
                }
                boolean black = profile != null && profile.optBoolean("blackList");
                JSONObject reply = ReplacementServer.ok(new JSONObject());
                reply.put("isBlackList", black ? "1" : "0");
                reply.put("isBlackListToast", black ? "该用户已被封禁" : "");
                return reply;
            }
            case "get_privatefm_songs": {
                // The user's pick: the songs not yet played to their end, from the start again once all were.
                Set<Long> done = finished.get(listener(params));
                JSONArray songs = data.getJSONArray("songs");
                JSONArray pick = new JSONArray();
                for (int i = 0; i < songs.length(); i++) {
                    if (done == null || !done.contains(songs.getJSONObject(i).getLong("resId"))) {
                        pick.put(songs.getJSONObject(i).getLong("resId"));
                    }
                }
                if (pick.length() == 0) {
                    done.clear();
                    return answer(method, params);
                }
                JSONObject reply = library.songPage(pick, Math.max(1, num(params, "page", 1)), positive(params, "size", 30), "songs");
                reply.put("parentPath", text(params, "parentPath"));
                return reply;
            }
            case "privatefm_notify": {
                long contentId = num(params, "contentId", -1);
                if (library.songById(contentId) == null) {
                    return ReplacementServer.error("-2", "no such song " + contentId);
                }
                if (num(params, "action", 0) == 2) {
                    String who = listener(params);
                    Set<Long> ids = finished.get(who);
                    if (ids == null) {
                        ids = new LinkedHashSet<>();
                        finished.put(who, ids);
                    }
                    ids.add(contentId);
                }
                return ReplacementServer.ok(new JSONObject());
            }
            default:
                return ReplacementServer.error("-404", "unknown method " + method);
        }
    }

    /** Who listens: the signed-in user's mobile, else the session. */
    private String listener(Map<String, String> params) {
        String mobile = users.signedIn(params.get("sessionId"));
        return mobile != null ? mobile : params.get("sessionId");
    }

    // ---- search -------------------------------------------------------------------------------

    private JSONObject search(Map<String, String> params) throws JSONException {
        String key = text(params, "key").trim();
        int type = num(params, "type", 1);
        JSONArray hits = new JSONArray();
        if (!key.isEmpty()) {
            if (type == 4) {
                JSONArray songs = data.getJSONArray("songs");
                for (int i = 0; i < songs.length(); i++) {
                    String lines = lyricLines(songs.getJSONObject(i).optString("lyric"), key);
                    if (!lines.isEmpty()) {
                        hits.put(library.ring(songs.getJSONObject(i)).put("lyric", lines));
                    }
                }
            } else if (type == 5) {
                JSONArray lists = data.getJSONArray("playlists");
                for (int i = 0; i < lists.length(); i++) {
                    JSONObject list = lists.getJSONObject(i);
                    if (list.getString("name").contains(key) || list.optString("desc").contains(key)) {
                        hits.put(new JSONObject().put("resId", list.getLong("id")).put("resType", 34)
                                .put("resName", list.getString("name")).put("resDesc", list.optString("desc"))
                                .put("creator", list.optString("user")).put("childrenCount", list.getJSONArray("songs").length())
                                .put("picture", new JSONArray().put(library.picture("playlist" + list.getLong("id") + ".jpg"))));
                    }
                }
            } else if (type == 6) {
                JSONArray videos = data.getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    JSONObject singer = library.byId("singers", video.getLong("singerId"));
                    String singerName = singer == null ? "" : singer.getString("name");
                    if (video.getString("name").contains(key) || singerName.contains(key)) {
                        hits.put(new JSONObject().put("resId", video.getLong("id")).put("resType", 6)
                                .put("resName", video.getString("name")).put("resDesc", singerName).put("singer", singerName)
                                .put("publishTime", video.optString("publishTime"))
                                .put("picture", new JSONArray().put(library.picture("video" + video.getLong("id") + ".jpg"))));
                    }
                }
            } else {
                // Rings: the songs of the ring catalogs, once each.
                Set<Long> seen = new LinkedHashSet<>();
                JSONArray catalogs = data.getJSONArray("ringCatalogs");
                for (int c = 0; c < catalogs.length(); c++) {
                    JSONArray ids = catalogs.getJSONObject(c).getJSONArray("songs");
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject song = library.songById(ids.getLong(i));
                        if (song != null && seen.add(ids.getLong(i))
                                && (song.getString("resName").contains(key) || song.getString("singer").contains(key))) {
                            hits.put(library.ring(song));
                        }
                    }
                }
            }
        }
        int rows = positive(params, "maxRows", 20);
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("totalPage", ReplacementServer.pages(hits.length(), rows));
        reply.put("pageNum", pageNum);
        reply.put("parentPath", text(params, "parentPath"));
        reply.put("resList", slice(hits, pageNum, rows));
        return reply;
    }

    /** The lyric's lines (time tags dropped) that hold key, joined by spaces; "" when none does. */
    private static String lyricLines(String lyric, String key) {
        StringBuilder out = new StringBuilder();
        for (String line : lyric.split("\n")) {
            String words = line.replaceAll("\\[[^\\]]*\\]", "").trim();
            if (words.toLowerCase().contains(key.toLowerCase())) {
                out.append(out.length() == 0 ? "" : " ").append(words);
            }
        }
        return out.toString();
    }

    /** hot_word_query: song and singer names holding the keyword, names starting with it first. */
    private JSONObject suggestions(Map<String, String> params) throws JSONException {
        String keyword = text(params, "keyword").trim();
        int rows = positive(params, "maxRows", 10);
        Set<String> starting = new LinkedHashSet<>();
        Set<String> holding = new LinkedHashSet<>();
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length() && !keyword.isEmpty(); i++) {
            for (String name : new String[] {songs.getJSONObject(i).getString("resName"), songs.getJSONObject(i).getString("singer")}) {
                if (name.startsWith(keyword)) {
                    starting.add(name);
                } else if (name.contains(keyword)) {
                    holding.add(name);
                }
            }
        }
        List<String> all = new ArrayList<>(starting);
        for (String name : holding) {
            if (!starting.contains(name)) {
                all.add(name);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < Math.min(rows, all.size()); i++) {
            result.put(all.get(i));
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("result", result);
        return reply;
    }

    /** voice_search: the words the recogniser stand-in heard, and the first page of songs they find. */
    private JSONObject voiceSearch(Map<String, String> params) throws JSONException {
        String words = heard == null ? "" : heard.trim();
        heard = null;
        JSONArray hits = new JSONArray();
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length() && !words.isEmpty(); i++) {
            JSONObject song = songs.getJSONObject(i);
            if (song.getString("resName").contains(words) || song.getString("singer").contains(words)) {
                hits.put(library.ring(song));
            }
        }
        int rows = positive(params, "maxRows", 20);
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("searchKey", words);
        reply.put("totalRows", hits.length());
        reply.put("totalPage", ReplacementServer.pages(hits.length(), rows));
        reply.put("pageNum", pageNum);
        reply.put("resList", slice(hits, pageNum, rows));
        return reply;
    }

    // ---- song identification ------------------------------------------------------------------

    /**
     * new_voice_search: status 1 opens a session and answers resCode "1" with its SearchSessionId
     * until the audio matches; status 2 adds audio ("1": no match yet); status 4 is the last audio
     * ("605" when it never matched). A match answers the songs whose tone has the recorded pitch;
     * a request with a matched session and no status asks for another page of them.
     */
    private JSONObject identify(Map<String, String> params) throws JSONException {
        int status = num(params, "status", 0);
        String session = text(params, "SearchSessionId");
        int rows = positive(params, "maxRows", 10);
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        if (status == 0) {
            JSONArray found = matches.get(session);
            if (found == null) {
                return ReplacementServer.error("605", "no such search session");
            }
            return matchPage(session, found, pageNum, rows);
        }
        if (status == 1) {
            session = UUID.randomUUID().toString();
            recordings.put(session, new ByteArrayOutputStream());
        }
        ByteArrayOutputStream pcm = recordings.get(session);
        if (pcm == null) {
            return ReplacementServer.error("605", "no such search session");
        }
        String audio = params.get("audioData");
        if (audio != null) {
            // Base64 sent without URL encoding: a '+' arrives as a space.
            byte[] bytes = Base64.getMimeDecoder().decode(audio.replace(' ', '+'));
            pcm.write(bytes, 0, bytes.length);
        }
        JSONArray found = match(pcm.toByteArray());
        if (found != null) {
            recordings.remove(session);
            matches.put(session, found);
            return matchPage(session, found, pageNum, rows);
        }
        if (status == 4) {
            recordings.remove(session);
            return ReplacementServer.error("605", "没有识别出歌曲");
        }
        JSONObject reply = ReplacementServer.error("1", "继续录音");
        reply.put("SearchSessionId", session);
        return reply;
    }

    private JSONObject matchPage(String session, JSONArray ids, int pageNum, int rows) throws JSONException {
        JSONArray page = slice(ids, pageNum, rows);
        JSONArray resList = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            resList.put(library.ring(library.songById(page.getLong(i))));
        }
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("SearchSessionId", session);
        reply.put("resList", resList);
        reply.put("totalRows", ids.length());
        reply.put("totalPage", ReplacementServer.pages(ids.length(), rows));
        reply.put("pageNum", pageNum);
        return reply;
    }

    /**
     * The ids of the songs whose tone (LibraryAnswers.tone: 220 + (resId % 24) * 20 Hz) is the
     * recording's pitch, or null when the recording is too short or no tone carries most of its
     * power. The power at each tone's pitch is measured with the Goertzel filter.
     */
    static JSONArray matchIds(byte[] pcm, JSONArray songs) throws JSONException {
        int n = pcm.length / 2;
        if (n < MIN_MATCH_SAMPLES) {
            return null;
        }
        double[] x = new double[n];
        double energy = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            energy += x[i] * x[i];
        }
        if (energy / n < 1) {
            return null;
        }
        int best = -1;
        double bestShare = 0;
        for (int step = 0; step < 24; step++) {
            double w = 2 * Math.PI * (220 + step * 20) / PCM_RATE;
            double coeff = 2 * Math.cos(w);
            double s1 = 0;
            double s2 = 0;
            for (int i = 0; i < n; i++) {
                double s0 = x[i] + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            // A sine of amplitude A gives power (A n / 2)^2 and energy A^2 n / 2.
            double share = power * 2 / n / energy;
            if (share > bestShare) {
                bestShare = share;
                best = step;
            }
        }
        if (bestShare < MIN_PITCH_SHARE) {
            return null;
        }
        JSONArray ids = new JSONArray();
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getLong("resId") % 24 == best) {
                ids.put(songs.getJSONObject(i).getLong("resId"));
            }
        }
        return ids;
    }

    private JSONArray match(byte[] pcm) throws JSONException {
        return matchIds(pcm, data.getJSONArray("songs"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JSONArray slice(JSONArray all, int page, int size) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static String text(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || "null".equals(value) ? "" : value;
    }

    private static int num(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int positive(Map<String, String> params, String name, int fallback) {
        int value = num(params, name, fallback);
        return value > 0 ? value : fallback;
    }
}
