// Replacement server, part for the music library: catalogs, albums, play lists (gedan), charts, singers,
// radio and sound-radio tags, ring-back tone lists and ring boxes, MV lists and lyrics, looked up in the
// data file by id and paged by each command's own page/size fields; and the media the replies point at
// (/media/<resId>.mp3: a tone (2 s unless the song gives its seconds) encoded by the server with jump3r; /media/<name>.jpg: a small
// generated cover). Every URL in a reply is built from the server's own address.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

class LibraryAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "get_gedan_detail", "get_album_songs", "get_music_top_song", "get_catalog_songs_list",
            "get_more_new_songs", "get_recommend_songs", "get_sound_radio_songs",
            "get_sound_radio_list", "get_album_more_list", "get_lyric", "get_catalog", "get_catalog_songs",
            "get_catalog_res_list", "get_singer_catalog_bytag", "get_hot_singer", "get_singer", "get_singer_info",
            "get_singer_catalog_list", "get_radio_tags", "get_radio_songs", "get_radio_info", "get_ringbox", "get_ring_url",
            "get_similarity_songs", "get_video_catagory", "get_video_list", "playlist_recommand_list", "get_singer_detail_info"));
    /** The listen qualities MySong.getUrl picks from (type 1..4) and the bit rate each is encoded at. */
    private static final String[] QUALITY_NAMES = {"流畅", "标准", "高品质", "超高品质"};
    private static final int[] QUALITY_KBPS = {64, 128, 192, 320};
    private static final int DEFAULT_KBPS = 128;
    private static final Pattern MP3 = Pattern.compile("/media/(\\d+)\\.mp3");
    static final Pattern JPG = Pattern.compile("/media/([a-z]*\\d+)\\.jpg");

    private final JSONObject data;
    /** The server's own address, "http://host:port/". */
    private final String base;
    private final Map<String, byte[]> mediaCache = new HashMap<>();

    LibraryAnswers(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        String parentPath = params.containsKey("parentPath") && !"null".equals(params.get("parentPath")) ? params.get("parentPath") : "";
        int page = Math.max(1, num(params, "page", 1));
        int size = num(params, "size", 30);
        JSONObject reply;
        switch (method) {
            case "get_gedan_detail": {
                JSONObject list = byId("playlists", num(params, "resid", -1));
                if (list == null) {
                    return error("-2", "no such play list");
                }
                reply = songPage(list.getJSONArray("songs"), page, size, "songs");
                JSONObject info = new JSONObject();
                info.put("resId", list.getLong("id"));
                info.put("resType", 34);
                info.put("resName", list.getString("name"));
                info.put("name", list.getString("name"));
                info.put("desc", list.optString("desc"));
                info.put("pic_url", media("playlist" + list.getLong("id") + ".jpg"));
                reply.put("Playlist", info);
                reply.put("userid", list.optInt("userid"));
                reply.put("memberId", String.valueOf(list.optInt("userid")));
                reply.put("username", list.optString("user"));
                reply.put("faceurl", media("user" + list.optInt("userid") + ".jpg"));
                reply.put("isBlackList", "0");
                break;
            }
            case "get_album_songs": {
                JSONObject album = byId("albums", num(params, "resid", -1));
                if (album == null) {
                    return error("-2", "no such album");
                }
                reply = songPage(album.getJSONArray("songs"), page, size, "songs");
                reply.put("title", album.getString("name"));
                reply.put("desc", album.optString("desc"));
                reply.put("pic_url", media("album" + album.getLong("id") + ".jpg"));
                reply.put("public_time", album.optString("publishTime"));
                // CatalogFlag: purchase 1 where the data marks the album as one that can be bought.
                reply.put("flag", new JSONObject().put("purchase", album.optInt("purchase")));
                break;
            }
            case "get_music_top_song": {
                JSONObject chart = byId("charts", num(params, "resid", -1));
                if (chart == null) {
                    return error("-2", "no such chart");
                }
                reply = songPage(chart.getJSONArray("songs"), page, size, "songlist");
                break;
            }
            case "get_catalog_songs_list": {
                JSONObject catalog = byId("catalogs", num(params, "catalogId", -1));
                if (catalog == null) {
                    return error("-2", "no such catalog");
                }
                reply = songPage(catalog.getJSONArray("songs"), page, size, "songs");
                break;
            }
            case "get_more_new_songs":
                reply = songPage(data.getJSONArray("newSongs"), page, size, "songs");
                break;
            case "get_recommend_songs":
                reply = songPage(data.getJSONArray("recommendSongs"), page, size, "songs");
                break;
            case "get_sound_radio_songs": {
                JSONObject tag = soundRadioTag(params.get("tag_id"));
                if (tag == null) {
                    return error("-2", "no such sound-radio tag");
                }
                reply = songPage(tag.getJSONArray("songs"), page, size, "songs");
                break;
            }
            case "get_sound_radio_list":
                reply = ok();
                reply.put("data", tagGroups(data.getJSONArray("soundRadio")));
                break;
            case "get_radio_tags": {
                JSONObject group = new JSONObject();
                group.put("typeName", "心情");
                group.put("tags", data.getJSONArray("radioTags"));
                reply = ok();
                reply.put("data", tagGroups(new JSONArray().put(group)));
                break;
            }
            case "get_radio_songs": {
                JSONObject tag = byId("radioTags", num(params, "tag_id", num(params, "catalogId", -1)));
                if (tag == null) {
                    return error("-2", "no such radio tag");
                }
                reply = pageOf(tag.getJSONArray("songs"), page, size, "songlist", this::song);
                break;
            }
            case "get_radio_info": {
                JSONObject tag = byId("radioTags", num(params, "radioId", -1));
                if (tag == null) {
                    return error("-2", "no such radio");
                }
                reply = pageOf(tag.getJSONArray("songs"), page, num(params, "maxRows", 20), "result", this::ring);
                break;
            }
            case "get_album_more_list": {
                JSONArray albums = data.getJSONArray("albums");
                JSONArray entries = new JSONArray();
                for (int i = 0; i < albums.length(); i++) {
                    entries.put(album(albums.getJSONObject(i)));
                }
                // Activity_Album asks for page 0, Album_Fragment counts from 1: both are the first page.
                reply = ok();
                reply.put("Albums", slice(entries, page, 20));
                break;
            }
            case "get_lyric":
                return lyric(params);
            case "get_catalog": {
                JSONObject catalog = byId("catalogs", num(params, "resId", -1));
                if (catalog == null) {
                    return listCatalog(num(params, "resId", -1), Math.max(1, num(params, "pageNum", 1)), num(params, "maxRows", 30));
                }
                int rows = num(params, "maxRows", 30);
                int pageNum = Math.max(1, num(params, "pageNum", 1));
                reply = pageOf(catalog.getJSONArray("songs"), pageNum, rows, "resList", this::ring);
                reply.put("pageNum", pageNum);
                reply.put("totalPage", ReplacementServer.pages(catalog.getJSONArray("songs").length(), rows));
                break;
            }
            case "get_catalog_songs": {
                JSONObject catalog = byId("catalogs", num(params, "catalogId", -1));
                if (catalog == null) {
                    return error("-2", "no such catalog");
                }
                reply = pageOf(catalog.getJSONArray("songs"), page, size, "songlist", this::song);
                reply.put("count", catalog.getJSONArray("songs").length());
                break;
            }
            case "get_catalog_res_list":
            case "get_singer_catalog_bytag":
                return catalogResList(params);
            case "get_hot_singer": {
                JSONArray singers = data.getJSONArray("singers");
                JSONArray hot = new JSONArray();
                for (int i = 0; i < singers.length(); i++) {
                    if (singers.getJSONObject(i).optBoolean("hot")) {
                        hot.put(singer(singers.getJSONObject(i)));
                    }
                }
                reply = ok();
                reply.put("resList", slice(hot, 1, num(params, "size", hot.length())));
                break;
            }
            case "get_singer": {
                JSONObject singer = null;
                JSONObject song = songById(num(params, "resid", -1));
                String name = song != null ? song.getString("singer") : params.get("singerName");
                JSONArray singers = data.getJSONArray("singers");
                for (int i = 0; i < singers.length() && name != null; i++) {
                    if (singers.getJSONObject(i).getString("name").equals(name)) {
                        singer = singers.getJSONObject(i);
                    }
                }
                if (singer == null) {
                    return error("-2", "no such singer");
                }
                reply = ok();
                reply.put("result", singer(singer));
                break;
            }
            case "get_singer_info":
                return singerInfo(params);
            case "get_singer_detail_info": {
                JSONObject singer = byName("singers", params.get("singerName"));
                if (singer == null) {
                    return error("-2", "no such singer");
                }
                reply = ok();
                reply.put("baseInfo", singer.getString("name"));
                reply.put("introduction", singer.optString("desc"));
                reply.put("achievement", "");
                reply.put("artHistory", "");
                reply.put("honourRecord", "");
                break;
            }
            case "get_singer_catalog_list": {
                JSONArray beans = new JSONArray();
                JSONArray catalogs = data.getJSONArray("singerCatalogs");
                for (int i = 0; i < catalogs.length(); i++) {
                    JSONObject catalog = catalogs.getJSONObject(i);
                    JSONObject bean = new JSONObject();
                    bean.put("resId", catalog.getLong("id"));
                    bean.put("resid", catalog.getLong("id"));
                    bean.put("resType", 32);
                    bean.put("resName", catalog.getString("name"));
                    bean.put("name", catalog.getString("name"));
                    bean.put("pic_url", media("catalog" + catalog.getLong("id") + ".jpg"));
                    beans.put(bean);
                }
                reply = ok();
                reply.put("catalogBeanList", beans);
                break;
            }
            case "get_ringbox": {
                JSONObject box = byId("ringBoxes", num(params, "resId", -1));
                if (box == null) {
                    return error("-2", "no such ring box");
                }
                reply = ok();
                reply.put("result", ringBox(box));
                break;
            }
            case "get_ring_url": {
                // A ring is a song of the data: its preview is the song's media at the asked bit rate.
                long resId = num(params, "resId", -1);
                if (songById(resId) == null) {
                    return error("-2", "no such ring");
                }
                reply = ok();
                reply.put("result", new JSONObject().put("url", songUrl(resId, num(params, "kbps", DEFAULT_KBPS))));
                break;
            }
            case "get_similarity_songs": {
                JSONObject song = songById(num(params, "resId", -1));
                if (song == null) {
                    return error("-2", "no such song");
                }
                JSONArray same = new JSONArray();
                JSONArray songs = data.getJSONArray("songs");
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject other = songs.getJSONObject(i);
                    if (other.getString("singer").equals(song.getString("singer")) && other.getLong("resId") != song.getLong("resId")) {
                        same.put(other.getLong("resId"));
                    }
                }
                reply = pageOf(same, 1, 20, "songlist", this::song);
                break;
            }
            case "get_video_catagory": {
                JSONArray list = new JSONArray();
                JSONArray categories = data.getJSONArray("videoCategories");
                for (int i = 0; i < categories.length(); i++) {
                    list.put(new JSONObject().put("type", categories.getJSONObject(i).getInt("type"))
                            .put("typeName", categories.getJSONObject(i).getString("name")));
                }
                reply = ok();
                reply.put("videoCatagoryList", list);
                break;
            }
            case "get_video_list":
                return videoList(params);
            case "playlist_recommand_list": {
                // The other play lists, for the end of a play list's page.
                JSONArray lists = data.getJSONArray("playlists");
                JSONArray others = new JSONArray();
                for (int i = 0; i < lists.length(); i++) {
                    JSONObject list = lists.getJSONObject(i);
                    if (list.getLong("id") != num(params, "resId", -1)) {
                        others.put(new JSONObject().put("resId", list.getLong("id")).put("resType", 34)
                                .put("resName", list.getString("name")).put("resDesc", list.optString("desc"))
                                .put("creator", list.optString("user")).put("creatorUserId", list.optInt("userid"))
                                .put("childrenCount", list.getJSONArray("songs").length())
                                .put("picture", new JSONArray().put(picture("playlist" + list.getLong("id") + ".jpg"))));
                    }
                }
                reply = ok();
                reply.put("resList", slice(others, Math.max(1, num(params, "pageNum", 1)), num(params, "maxRows", 5)));
                break;
            }
            default:
                return error("-404", "unknown method " + method);
        }
        reply.put("parentPath", parentPath);
        return reply;
    }

    /**
     * get_catalog of a catalog of lists (the ranking page's charts, a play-list category's play
     * lists), one page of them (pageNum from 1, maxRows a page).
     */
    private JSONObject listCatalog(long id, int pageNum, int rows) throws JSONException {
        JSONArray entries = new JSONArray();
        JSONObject charts = byId("chartCatalogs", id);
        JSONObject lists = byId("playlistCatalogs", id);
        if (charts != null) {
            JSONArray ids = charts.getJSONArray("charts");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject chart = byId("charts", ids.getLong(i));
                entries.put(new JSONObject().put("resId", chart.getLong("id")).put("resType", 32)
                        .put("resName", chart.getString("name")).put("resDesc", chart.getJSONArray("songs").length() + "首")
                        .put("picture", new JSONArray().put(picture("chart" + chart.getLong("id") + ".jpg"))));
            }
        } else if (lists != null) {
            JSONArray ids = lists.getJSONArray("playlists");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject list = byId("playlists", ids.getLong(i));
                entries.put(new JSONObject().put("resId", list.getLong("id")).put("resType", 34)
                        .put("resName", list.getString("name")).put("resDesc", list.optString("desc"))
                        .put("picture", new JSONArray().put(picture("playlist" + list.getLong("id") + ".jpg"))));
            }
        } else {
            return error("-2", "no such catalog");
        }
        JSONObject reply = ok();
        reply.put("resList", slice(entries, pageNum, rows));
        reply.put("pageNum", pageNum);
        reply.put("totalPage", ReplacementServer.pages(entries.length(), rows));
        return reply;
    }

    /** get_lyric: by song_id, else by the song's and singer's names. */
    private JSONObject lyric(Map<String, String> params) throws JSONException {
        JSONObject song = songById(num(params, "song_id", -1));
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length() && song == null; i++) {
            JSONObject s = songs.getJSONObject(i);
            if (s.getString("resName").equals(params.get("song_name"))
                    && (params.get("singer_name") == null || s.getString("singer").equals(params.get("singer_name")))) {
                song = s;
            }
        }
        JSONObject reply = ok();
        if (song == null || !song.has("lyric")) {
            // The player shows resInfo when the lyric comes back empty.
            reply.put("resInfo", "没有找到这首歌的歌词");
            reply.put("lyric", "");
            return reply;
        }
        reply.put("lyric", song.getString("lyric"));
        reply.put("translateLyric", "");
        return reply;
    }

    /**
     * get_catalog_res_list (and get_singer_catalog_bytag): ids is "<catalogId>_<resType>_<page>_<size>"
     * (several joined by commas), one inner array of catalogResList each: singers (54) of a singer
     * catalog, play lists (34) of a play-list catalog, colour rings (4) of a ring catalog. Without
     * ids, the ring boxes (the music-box list).
     */
    private JSONObject catalogResList(Map<String, String> params) throws JSONException {
        JSONArray lists = new JSONArray();
        String ids = params.get("ids");
        if (ids == null || ids.isEmpty() || "null".equals(ids)) {
            JSONArray boxes = data.getJSONArray("ringBoxes");
            JSONArray entries = new JSONArray();
            for (int i = 0; i < boxes.length(); i++) {
                entries.put(ringBox(boxes.getJSONObject(i)));
            }
            lists.put(entries);
        } else {
            for (String spec : ids.split(",")) {
                String[] parts = spec.split("_");
                if (parts.length < 4) {
                    return error("-1", "bad ids " + spec);
                }
                long id = Long.parseLong(parts[0]);
                int page = Math.max(1, Integer.parseInt(parts[2]));
                int size = Integer.parseInt(parts[3]);
                JSONArray entries = new JSONArray();
                if ("54".equals(parts[1])) {
                    JSONObject catalog = byId("singerCatalogs", id);
                    if (catalog == null) {
                        return error("-2", "no such singer catalog " + id);
                    }
                    JSONArray ofCatalog = catalog.getJSONArray("singers");
                    for (int i = 0; i < ofCatalog.length(); i++) {
                        JSONObject singer = byId("singers", ofCatalog.getLong(i));
                        if (params.get("tag") != null && !"null".equals(params.get("tag")) && !singer.getString("name").contains(params.get("tag"))) {
                            continue;
                        }
                        JSONObject entry = new JSONObject();
                        entry.put("singer_id", singer.getLong("id"));
                        entry.put("singer_name", singer.getString("name"));
                        entry.put("singer_pic", media("singer" + singer.getLong("id") + ".jpg"));
                        entry.put("singer_desc", singer.optString("desc"));
                        entry.put("count", songsOf(singer.getString("name")).length());
                        entries.put(entry);
                    }
                    entries = slice(entries, page, size);
                } else if ("34".equals(parts[1])) {
                    JSONObject catalog = byId("playlistCatalogs", id);
                    if (catalog == null) {
                        return error("-2", "no such play list catalog " + id);
                    }
                    JSONArray ofCatalog = slice(catalog.getJSONArray("playlists"), page, size);
                    for (int i = 0; i < ofCatalog.length(); i++) {
                        JSONObject list = byId("playlists", ofCatalog.getLong(i));
                        entries.put(new JSONObject().put("resid", list.getLong("id")).put("songlistname", list.getString("name"))
                                .put("songlistdes", list.optString("desc")).put("tagDesc", catalog.getString("name"))
                                .put("pic_url", media("playlist" + list.getLong("id") + ".jpg")));
                    }
                } else if ("4".equals(parts[1])) {
                    JSONObject catalog = byId("ringCatalogs", id);
                    if (catalog == null) {
                        return error("-2", "no such ring catalog " + id);
                    }
                    JSONArray songs = slice(catalog.getJSONArray("songs"), page, size);
                    for (int i = 0; i < songs.length(); i++) {
                        entries.put(colorRing(songById(songs.getLong(i))));
                    }
                } else {
                    return error("-1", "unknown resType in " + spec);
                }
                lists.put(entries);
            }
        }
        JSONObject reply = ok();
        reply.put("catalogResList", lists);
        reply.put("parentPath", params.get("parentPath") == null ? "0" : params.get("parentPath"));
        return reply;
    }

    /** get_singer_info: a singer's songs (type 1), albums (2) or MVs (3), paged by pageNum/maxRows. */
    private JSONObject singerInfo(Map<String, String> params) throws JSONException {
        JSONObject singer = byId("singers", num(params, "resId", -1));
        if (singer == null) {
            return error("-2", "no such singer");
        }
        int type = num(params, "type", 1);
        int rows = num(params, "maxRows", 20);
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        JSONArray all = new JSONArray();
        if (type == 2) {
            JSONArray albums = data.getJSONArray("albums");
            for (int i = 0; i < albums.length(); i++) {
                if (albums.getJSONObject(i).getString("singer").equals(singer.getString("name"))) {
                    all.put(album(albums.getJSONObject(i)));
                }
            }
        } else if (type == 3) {
            JSONArray videos = data.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).getLong("singerId") == singer.getLong("id")) {
                    all.put(video(videos.getJSONObject(i)).put("resType", 6));
                }
            }
        } else {
            JSONArray ids = songsOf(singer.getString("name"));
            for (int i = 0; i < ids.length(); i++) {
                all.put(ring(songById(ids.getLong(i))));
            }
        }
        JSONObject reply = ok();
        reply.put("resList", slice(all, pageNum, rows));
        reply.put("totalRows", all.length());
        reply.put("totalPage", ReplacementServer.pages(all.length(), rows));
        reply.put("pageNum", pageNum);
        reply.put("parentPath", params.get("parentPath") == null ? "" : params.get("parentPath"));
        return reply;
    }

    /** get_video_list: by singer (ownerid) and category, newest first for type 2, one page (pagenum from 1). */
    private JSONObject videoList(Map<String, String> params) throws JSONException {
        long owner = num(params, "ownerid", 0);
        long category = num(params, "category", 0);
        long ignore = num(params, "ignorevideoid", 0);
        List<JSONObject> hits = new ArrayList<>();
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if ((owner == 0 || v.getLong("singerId") == owner) && (category == 0 || v.getLong("category") == category)
                    && v.getLong("id") != ignore) {
                hits.add(v);
            }
        }
        if (num(params, "type", 1) == 2) {
            hits.sort((a, b) -> b.optString("publishTime").compareTo(a.optString("publishTime")));
        }
        JSONArray entries = new JSONArray();
        for (JSONObject v : hits) {
            entries.put(video(v));
        }
        JSONObject reply = ok();
        reply.put("videoList", slice(entries, Math.max(1, num(params, "pagenum", 1)), num(params, "pagesize", 20)));
        return reply;
    }

    // ---- shapes -------------------------------------------------------------------------------

    /** A song as MySong (Gson field names): names, singer and a play address for each listen quality. */
    private JSONObject mySong(JSONObject s) throws JSONException {
        long id = s.getLong("resId");
        JSONObject song = new JSONObject();
        song.put("resId", id);
        song.put("resType", 5);
        song.put("resName", s.getString("resName"));
        song.put("song_id", id);
        song.put("content_id", id);
        song.put("song_name", s.getString("resName"));
        song.put("singer_name", s.getString("singer"));
        song.put("singer_id", singerId(s.getString("singer")));
        song.put("singer_pic_url", media("singer" + singerId(s.getString("singer")) + ".jpg"));
        song.put("play_time", "00:02");
        song.put("mv_tag", mvOf(id) != null ? 1 : 0);
        JSONArray qualities = new JSONArray();
        for (int q = 0; q < QUALITY_KBPS.length; q++) {
            JSONObject entry = new JSONObject();
            entry.put("type", q + 1);
            entry.put("type_des", QUALITY_NAMES[q]);
            entry.put("url", songUrl(id, QUALITY_KBPS[q]));
            entry.put("bitrate", QUALITY_KBPS[q]);
            entry.put("size", String.valueOf(QUALITY_KBPS[q] * 1000 / 8 * 2));
            qualities.put(entry);
        }
        song.put("m_qqlist", qualities);
        return song;
    }

    /** A song as Song (get_catalog_songs, get_radio_songs, similar songs). */
    private JSONObject song(JSONObject s) throws JSONException {
        JSONObject song = new JSONObject();
        song.put("song_id", s.getLong("resId"));
        song.put("song_name", s.getString("resName"));
        song.put("singer_id", singerId(s.getString("singer")));
        song.put("singer_name", s.getString("singer"));
        song.put("crbt_id", String.valueOf(s.getLong("resId")));
        return song;
    }

    /** A song as Ring (resType 5, parsed by ResBase.getResFromJSON). */
    JSONObject ring(JSONObject s) throws JSONException {
        long id = s.getLong("resId");
        JSONObject ring = new JSONObject();
        ring.put("resId", id);
        ring.put("resType", 5);
        ring.put("resName", s.getString("resName"));
        ring.put("singer", s.getString("singer"));
        ring.put("singerId", singerId(s.getString("singer")));
        ring.put("album", s.optString("album"));
        JSONObject album = byName("albums", s.optString("album"));
        if (album != null) {
            ring.put("albumId", album.getLong("id"));
        }
        ring.put("playTime", 2);
        ring.put("musicUrl", songUrl(id, DEFAULT_KBPS));
        ring.put("resPic", media("album" + (album == null ? 0 : album.getLong("id")) + ".jpg"));
        return ring;
    }

    /** A song as a colour ring of a ring catalog (keys as CmdGetMyRing reads them). */
    private JSONObject colorRing(JSONObject s) throws JSONException {
        long id = s.getLong("resId");
        JSONObject ring = new JSONObject();
        ring.put("resid", id);
        ring.put("resType", 4);
        ring.put("cr_name", s.getString("resName"));
        ring.put("singer_id", singerId(s.getString("singer")));
        ring.put("cr_singer_name", s.getString("singer"));
        ring.put("song_id", id);
        ring.put("colorRingId", String.valueOf(id));
        JSONObject url = new JSONObject();
        url.put("format", "mp3");
        url.put("bitrate", DEFAULT_KBPS);
        url.put("type_des", "标准");
        url.put("url", songUrl(id, DEFAULT_KBPS));
        url.put("type", 2);
        ring.put("zlListenURL", url);
        return ring;
    }

    private JSONObject ringBox(JSONObject box) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("resId", box.getLong("id"));
        entry.put("resType", 33);
        entry.put("resName", box.getString("name"));
        entry.put("price", box.optString("price"));
        entry.put("validity", box.optString("validity"));
        entry.put("colorRingId", String.valueOf(box.getLong("id")));
        entry.put("picture", new JSONArray().put(picture("box" + box.getLong("id") + ".jpg")));
        JSONArray rings = new JSONArray();
        JSONArray songs = box.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            JSONObject ring = colorRing(songById(songs.getLong(i)));
            // ColorRing.fromJSON (get_ringbox) reads the ResBase keys, the music-box list reads cr_*.
            ring.put("resId", songs.getLong(i));
            ring.put("resName", ring.getString("cr_name"));
            ring.put("singer", ring.getString("cr_singer_name"));
            // A ring's parent is its box (the advert's ring box is found by it).
            ring.put("parentId", box.getLong("id"));
            rings.put(ring);
        }
        entry.put("colorRingList", rings);
        return entry;
    }

    private JSONObject album(JSONObject a) throws JSONException {
        JSONObject album = new JSONObject();
        album.put("resId", a.getLong("id"));
        album.put("resType", 44);
        album.put("resName", a.getString("name"));
        album.put("resDesc", a.optString("desc"));
        album.put("singer", a.getString("singer"));
        album.put("publishTime", a.optString("publishTime"));
        album.put("songNum", a.getJSONArray("songs").length());
        album.put("pic_url", media("album" + a.getLong("id") + ".jpg"));
        album.put("picture", new JSONArray().put(picture("album" + a.getLong("id") + ".jpg")));
        return album;
    }

    private JSONObject singer(JSONObject s) throws JSONException {
        JSONObject singer = new JSONObject();
        singer.put("resId", s.getLong("id"));
        singer.put("resType", 54);
        singer.put("resName", s.getString("name"));
        singer.put("resDesc", s.optString("desc"));
        singer.put("resPic", media("singer" + s.getLong("id") + ".jpg"));
        singer.put("songNum", songsOf(s.getString("name")).length());
        singer.put("picture", new JSONArray().put(picture("singer" + s.getLong("id") + ".jpg")));
        return singer;
    }

    private JSONObject video(JSONObject v) throws JSONException {
        JSONObject video = new JSONObject();
        video.put("resId", v.getLong("id"));
        video.put("resName", v.getString("name"));
        video.put("videoId", v.getLong("id"));
        video.put("name", v.getString("name"));
        video.put("category", v.getLong("category"));
        video.put("ownerId", String.valueOf(v.getLong("singerId")));
        // The publisher is the singer: the name and picture the video's user row shows.
        JSONObject singer = byId("singers", v.getLong("singerId"));
        video.put("user", new JSONObject().put("nickName", singer == null ? "" : singer.getString("name"))
                .put("picUrl", media("singer" + v.getLong("singerId") + ".jpg")));
        video.put("publishTime", v.optString("publishTime"));
        video.put("trackLength", 2);
        video.put("playCount", v.optLong("playCount"));
        video.put("description", v.optString("description"));
        video.put("logo", media("video" + v.getLong("id") + ".jpg"));
        // No video file is made: the MV plays its song's sound.
        video.put("playPath", songUrl(v.getLong("songId"), DEFAULT_KBPS));
        return video;
    }

    JSONObject picture(String name) throws JSONException {
        JSONObject picture = new JSONObject();
        picture.put("isTitle", true);
        picture.put("smallImage", media(name));
        picture.put("bigImage", media(name));
        return picture;
    }

    /** [{tag_type_name, tag:[{tag_id, resid, tag_name, quantity, pic_url}]}] from {typeName, tags:[{id, name, songs}]}. */
    private JSONArray tagGroups(JSONArray groups) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONArray tags = new JSONArray();
            JSONArray in = group.getJSONArray("tags");
            for (int j = 0; j < in.length(); j++) {
                JSONObject tag = in.getJSONObject(j);
                tags.put(new JSONObject().put("tag_id", tag.getString("id")).put("resid", tag.getString("id"))
                        .put("tag_name", tag.getString("name")).put("quantity", String.valueOf(tag.getJSONArray("songs").length()))
                        .put("pic_url", media("tag" + tag.getString("id") + ".jpg")));
            }
            out.put(new JSONObject().put("tag_type_name", group.getString("typeName")).put("tag", tags));
        }
        return out;
    }

    // ---- lookups and paging -------------------------------------------------------------------

    private interface Shape {
        JSONObject of(JSONObject song) throws JSONException;
    }

    JSONObject songPage(JSONArray ids, int page, int size, String key) throws JSONException {
        return pageOf(ids, page, size, key, this::mySong);
    }

    /** One page (from 1) of the songs with these ids, in the given shape, under key. */
    private JSONObject pageOf(JSONArray ids, int page, int size, String key, Shape shape) throws JSONException {
        JSONArray entries = new JSONArray();
        JSONArray onPage = slice(ids, page, size);
        for (int i = 0; i < onPage.length(); i++) {
            JSONObject song = songById(onPage.getLong(i));
            if (song != null) {
                entries.put(shape.of(song));
            }
        }
        JSONObject reply = ok();
        reply.put(key, entries);
        return reply;
    }

    private static JSONArray slice(JSONArray all, int page, int size) throws JSONException {
        if (size <= 0) {
            size = 20;
        }
        JSONArray out = new JSONArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(all.length(), Math.max(1, page) * size); i++) {
            out.put(all.get(i));
        }
        return out;
    }


    JSONObject songById(long id) throws JSONException {
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getLong("resId") == id) {
                return songs.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray songsOf(String singer) throws JSONException {
        JSONArray ids = new JSONArray();
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getString("singer").equals(singer)) {
                ids.put(songs.getJSONObject(i).getLong("resId"));
            }
        }
        return ids;
    }

    private long singerId(String name) throws JSONException {
        JSONObject singer = byName("singers", name);
        return singer == null ? 0 : singer.getLong("id");
    }

    /** The data's video with that id, or the one of the song with that id; null when neither. */
    JSONObject mvOf(long resId) throws JSONException {
        JSONObject video = byId("videos", resId);
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length() && video == null; i++) {
            if (videos.getJSONObject(i).getLong("songId") == resId) {
                video = videos.getJSONObject(i);
            }
        }
        return video;
    }

    JSONObject byId(String list, long id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getLong("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject byName(String list, String name) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject soundRadioTag(String id) throws JSONException {
        JSONArray groups = data.getJSONArray("soundRadio");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray tags = groups.getJSONObject(i).getJSONArray("tags");
            for (int j = 0; j < tags.length(); j++) {
                if (tags.getJSONObject(j).getString("id").equals(id)) {
                    return tags.getJSONObject(j);
                }
            }
        }
        return null;
    }

    String media(String name) {
        return base + "media/" + name;
    }

    /** The song's play address; the default bit rate has the plain /media/<resId>.mp3 form. */
    String songUrl(long resId, int kbps) {
        return media(resId + ".mp3") + (kbps == DEFAULT_KBPS ? "" : "?br=" + kbps);
    }

    private static int num(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject ok() throws JSONException {
        return ReplacementServer.ok(new JSONObject());
    }

    private static JSONObject error(String code, String info) {
        return ReplacementServer.error(code, info);
    }

    // ---- media --------------------------------------------------------------------------------

    /** GET /media/<resId>.mp3[?br=kbps] for a song of the data file, /media/<name>.jpg for a cover. */
    void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = null;
        try {
            Matcher mp3 = MP3.matcher(path);
            Matcher jpg = JPG.matcher(path);
            if (mp3.matches() && songById(Long.parseLong(mp3.group(1))) != null) {
                int kbps = DEFAULT_KBPS;
                String query = exchange.getRequestURI().getQuery();
                if (query != null && query.startsWith("br=")) {
                    kbps = Integer.parseInt(query.substring(3));
                }
                body = tone(Long.parseLong(mp3.group(1)), kbps);
                type = "audio/mpeg";
            } else if (jpg.matches()) {
                body = cover(jpg.group(1));
                type = "image/jpeg";
            }
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }
        ReplacementServer.send(exchange, body, type);
    }

    /** A sine tone of the song's "seconds" (2 if it has none), its pitch set by the song's id, encoded as MP3 at kbps. */
    synchronized byte[] tone(long resId, int kbps) throws JSONException {
        String key = resId + "@" + kbps;
        byte[] cached = mediaCache.get(key);
        if (cached != null) {
            return cached;
        }
        JSONObject song = songById(resId);
        int seconds = song == null ? 2 : song.optInt("seconds", 2);
        int rate = 44100;
        double hz = 220 + (resId % 24) * 20;
        byte[] pcm = new byte[rate * seconds * 2];
        for (int i = 0; i < rate * seconds; i++) {
            short v = (short) (Math.sin(2 * Math.PI * hz * i / rate) * 12000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        LameEncoder encoder = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), kbps,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        for (int pos = 0; pos < pcm.length; pos += chunk) {
            int n = encoder.encodeBuffer(pcm, pos, Math.min(chunk, pcm.length - pos), buffer);
            mp3.write(buffer, 0, n);
        }
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        cached = mp3.toByteArray();
        mediaCache.put(key, cached);
        return cached;
    }

    /** A 64x64 cover in one colour made from its name. */
    byte[] cover(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x202020 | (name.hashCode() * 0x9E3779B1 & 0x4f4f4f));
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
