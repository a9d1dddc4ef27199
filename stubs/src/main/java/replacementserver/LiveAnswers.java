// Replacement server, part for live shows and MVs: the live room's chat and danmaku (kept while the
// server runs, read from a time on), its online count, description and share text, the gift list,
// giving gifts for points (each user's points from the "live" entry of stubs/server-data.json, too
// few points answer code "99"), the gift ranking, the users' points, and the MV play address, its qualities and
// play reports. An MV plays its song's generated tone (no video file is made).
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "get_chat_video_live", "save_chat_video_live", "get_live_info", "get_live_share",
            "get_gift_list", "get_free_gift_isvisible", "user_present_gift", "user_gift_ranking_list",
            "user_score_routing_action", "get_mv_url", "get_mv_bitrate_list", "mv_play_notify"));
    /** The time format of the chat: a chat's createdTime and the serverTime the client reads from. */
    private static final String CHAT_TIME = "yyyy-MM-dd HH:mm:ss:SSS";
    /** A session that asked for the chat this recently counts as online. */
    private static final long ONLINE_MS = 10_000;
    /** Chat types: 2 a chat line or danmaku, 3 a gift. */
    private static final int CHAT = 2;
    private static final int GIFT = 3;
    /** The MV qualities as the player numbers them (bitRate 0 standard, 1 HD, 2 super HD) and the tone's bit rate for each. */
    private static final int[] MV_KBPS = {64, 128, 192};
    private static final String[] MV_QUALITIES = {"标清", "高清", "超清"};

    private final JSONObject data;
    private final JSONObject live;
    private final UserAnswers users;
    private final LibraryAnswers library;
    /** The server's own address, "http://host:port/". */
    private final String base;
    /** The last serverTime answered: a chat saved later gets a later time. */
    private long lastServed;
    /** Every chat line and gift, oldest first, as Chat reads them, plus "at" (ms). */
    private final List<JSONObject> chats = new ArrayList<>();
    /** sessionId -> when it last asked for the chat. */
    private final Map<String, Long> watching = new HashMap<>();
    /** memberId -> points. */
    private final Map<String, Integer> points = new HashMap<>();
    /** memberId -> points given as gifts, in the order first given. */
    private final Map<String, Integer> given = new LinkedHashMap<>();
    /** videoId -> plays reported. */
    private final Map<Long, Integer> mvPlays = new HashMap<>();

    LiveAnswers(JSONObject data, UserAnswers users, LibraryAnswers library, String base) throws JSONException {
        this.data = data;
        this.live = data.getJSONObject("live");
        this.users = users;
        this.library = library;
        this.base = base;
        JSONObject seed = live.getJSONObject("points");
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String memberId = it.next();
            points.put(memberId, seed.getInt(memberId));
        }
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method) {
            case "get_chat_video_live": return chat(params);
            case "save_chat_video_live": return saveChat(params);
            case "get_live_info": {
                JSONObject room = room(num(params, "catalogId", -1));
                return room == null ? ReplacementServer.error("-2", "直播不存在")
                        : ReplacementServer.ok(new JSONObject()).put("desc", room.optString("desc"));
            }
            case "get_live_share": {
                JSONObject room = room(num(params, "catalogId", -1));
                if (room == null) {
                    return ReplacementServer.error("-2", "直播不存在");
                }
                return ReplacementServer.ok(new JSONObject()).put("title", room.getString("title"))
                        .put("desc", room.optString("desc"))
                        .put("picUrl", base + "media/" + room.optString("pic"))
                        .put("shareUrl", base + "live/" + room.getLong("catalogId"));
            }
            case "get_gift_list":
                return ReplacementServer.ok(new JSONObject()).put("result", live.getJSONArray("gifts"));
            case "get_free_gift_isvisible":
                return ReplacementServer.ok(new JSONObject()).put("isVisible", live.optInt("freeGiftVisible"));
            case "user_present_gift": return presentGift(params);
            case "user_gift_ranking_list": return ranking(params);
            case "user_score_routing_action": return score(params);
            case "get_mv_url": return mvUrl(params);
            case "get_mv_bitrate_list": return mvBitRates(params);
            case "mv_play_notify": {
                JSONObject video = library.mvOf(num(params, "resId", -1));
                if (video == null) {
                    return ReplacementServer.error("-2", "MV不存在");
                }
                mvPlays.merge(video.getLong("id"), 1, Integer::sum);
                return ReplacementServer.ok(new JSONObject());
            }
            default: return ReplacementServer.error("-404", "unknown method " + method);
        }
    }

    /** The plays reported for an MV (for tests). */
    public synchronized int mvPlays(long videoId) {
        return mvPlays.getOrDefault(videoId, 0);
    }

    /** The points a member has now (for tests). */
    public synchronized int points(String memberId) {
        return points.getOrDefault(memberId, 0);
    }

    /** The contents of every chat line and gift of that type, oldest first (for tests). */
    public synchronized List<String> chatContents(int type) {
        List<String> contents = new ArrayList<>();
        for (JSONObject chat : chats) {
            if (chat.optInt("chatType") == type) {
                contents.add(chat.optString("content"));
            }
        }
        return contents;
    }

    /** The chat after serverTime (chatType 0 every kind, else only that kind), the online count and the new serverTime. */
    private JSONObject chat(Map<String, String> params) throws JSONException {
        long now = System.currentTimeMillis();
        watching.put(params.get("sessionId"), now);
        long from = parse(params.get("serverTime"));
        int type = (int) num(params, "chatType", 0);
        JSONArray list = new JSONArray();
        for (JSONObject chat : chats) {
            if (chat.getLong("at") > from && (type == 0 || chat.getInt("chatType") == type)) {
                JSONObject json = new JSONObject(chat.toString());
                json.remove("at");
                list.put(json);
            }
        }
        int online = 0;
        for (long seen : watching.values()) {
            if (now - seen <= ONLINE_MS) {
                online++;
            }
        }
        lastServed = Math.max(lastServed, now);
        return ReplacementServer.ok(new JSONObject())
                .put("serverTime", new SimpleDateFormat(CHAT_TIME).format(new Date(lastServed)))
                .put("onlineNum", online)
                .put("chatList", list);
    }

    /** A chat line or danmaku of the signed-in user (≤ 140 characters). */
    private JSONObject saveChat(Map<String, String> params) throws JSONException {
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty() || "null".equals(content)) {
            return ReplacementServer.error("-206", "内容不能为空");
        }
        if (content.length() > 140) {
            return ReplacementServer.error("-206", "内容不能超过140字");
        }
        addChat(me, CHAT, 0, content);
        return ReplacementServer.ok(new JSONObject());
    }

    /** giftStr "type_score": the gift is given for its price in points; a free gift (price 0) costs none. */
    private JSONObject presentGift(Map<String, String> params) throws JSONException {
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        String memberId = me.optString("memberId");
        String[] parts = (params.get("giftStr") == null ? "" : params.get("giftStr")).split("_");
        JSONObject gift = null;
        if (parts.length == 2) {
            JSONArray gifts = live.getJSONArray("gifts");
            for (int i = 0; i < gifts.length(); i++) {
                if (String.valueOf(gifts.getJSONObject(i).getInt("type")).equals(parts[0])) {
                    gift = gifts.getJSONObject(i);
                }
            }
        }
        if (gift == null || !String.valueOf(gift.getInt("score")).equals(parts[1])) {
            return ReplacementServer.error("-1", "礼物不存在");
        }
        int price = gift.getInt("score");
        int have = points.getOrDefault(memberId, 0);
        if (have < price) {
            return ReplacementServer.error("99", "积分不足");
        }
        points.put(memberId, have - price);
        given.merge(memberId, price, Integer::sum);
        addChat(me, GIFT, gift.getInt("type"), gift.getString("name"));
        return ReplacementServer.ok(new JSONObject()).put("score", have - price);
    }

    /** The users who gave gifts, most points given first, as UserInfo with coinCount. */
    private JSONObject ranking(Map<String, String> params) throws JSONException {
        List<Map.Entry<String, Integer>> order = new ArrayList<>(given.entrySet());
        order.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        int maxRows = (int) Math.max(1, num(params, "maxRows", 10));
        int pageNum = (int) Math.max(1, num(params, "pageNum", 1));
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(order.size(), pageNum * maxRows); i++) {
            JSONObject profile = users.profileOfMember(order.get(i).getKey());
            list.put(new JSONObject().put("memberId", order.get(i).getKey())
                    .put("nickName", profile == null ? "" : profile.optString("nickName"))
                    .put("headImage", profile == null ? "" : profile.optString("headImage"))
                    .put("coinCount", order.get(i).getValue()));
        }
        return ReplacementServer.ok(new JSONObject()).put("result", list);
    }

    /** actionType queryScore: the points of memberId (only the signed-in user's own). */
    private JSONObject score(Map<String, String> params) throws JSONException {
        if (!"queryScore".equals(params.get("actionType"))) {
            return ReplacementServer.error("-1", "unknown action " + params.get("actionType"));
        }
        JSONObject me = users.profile(params.get("sessionId"));
        if (me == null || !me.optString("memberId").equals(params.get("memberId"))) {
            return ReplacementServer.error("-203", "请先登录");
        }
        return ReplacementServer.ok(new JSONObject())
                .put("data", new JSONObject().put("score", points.getOrDefault(me.optString("memberId"), 0)));
    }

    /** An MV's address at the asked quality: resId is the video's id, or a song that has one. */
    private JSONObject mvUrl(Map<String, String> params) throws JSONException {
        JSONObject video = library.mvOf(num(params, "resId", -1));
        if (video == null) {
            return ReplacementServer.error("-2", "当前MV暂不支持播放");
        }
        int bitRate = (int) num(params, "bitRate", 1);
        int kbps = MV_KBPS[Math.max(0, Math.min(MV_KBPS.length - 1, bitRate))];
        return ReplacementServer.ok(new JSONObject()).put("mvUrl", library.songUrl(video.getLong("songId"), kbps))
                .put("mvSectionUrl", "");
    }

    /**
     * The qualities of an MV (resId: the video's id, or a song that has one) as a choice dialog,
     * high quality chosen first: each choice's action ("msg://" and the JSON AppUtils.openMv reads)
     * names the MV and its address at that quality.
     */
    private JSONObject mvBitRates(Map<String, String> params) throws JSONException {
        JSONObject video = library.mvOf(num(params, "resId", -1));
        if (video == null) {
            return ReplacementServer.error("-2", "当前MV暂不支持播放");
        }
        JSONObject singer = library.byId("singers", video.getLong("singerId"));
        JSONArray buttons = new JSONArray();
        for (int bitRate = 0; bitRate < MV_KBPS.length; bitRate++) {
            JSONObject action = new JSONObject().put("resId", video.getLong("id")).put("parentId", 0)
                    .put("resName", video.getString("name")).put("singer", singer == null ? "" : singer.getString("name"))
                    .put("bitRate", bitRate).put("url", library.songUrl(video.getLong("songId"), MV_KBPS[bitRate]));
            buttons.put(new JSONObject().put("text", MV_QUALITIES[bitRate]).put("url", "msg://" + action)
                    .put("useable", true).put("isDefault", bitRate == 1));
        }
        return ReplacementServer.ok(new JSONObject()).put("result", new JSONObject().put("title", "选择MV清晰度")
                .put("message", video.getString("name")).put("buttons", buttons)
                .put("sureButtonString", new JSONObject().put("text", "播放").put("useable", true)));
    }

    private void addChat(JSONObject me, int type, int giftType, String content) throws JSONException {
        long at = Math.max(System.currentTimeMillis(), lastServed + 1);
        chats.add(new JSONObject().put("chatType", type).put("giftType", giftType)
                .put("nickName", me.optString("nickName")).put("headImage", me.optString("headImage"))
                .put("memberId", me.optString("memberId")).put("content", content)
                .put("createdTime", new SimpleDateFormat(CHAT_TIME).format(new Date(at))).put("at", at));
    }

    private JSONObject room(long catalogId) throws JSONException {
        JSONArray rooms = live.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getLong("catalogId") == catalogId) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    /** A chat time ("yyyy-MM-dd HH:mm:ss:SSS", or without the milliseconds) in ms; 0 when missing. */
    private static long parse(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(CHAT_TIME).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    private static long num(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
