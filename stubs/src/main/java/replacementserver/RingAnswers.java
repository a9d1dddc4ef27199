// Replacement server, part for ring-back tones and DIY ringtones: ordering a ring-back tone (the
// telecom order through a confirm dialog, the other-network order with an SMS code), each user's
// ring-back tones (list, default, delete, play mode), and DIY works (publish, discover, search,
// like, favourites, my works, rename, delete, set as ring-back tone, report), the lyric poster's
// picture catalog and share pages. Whether a user has the ring-back service and DIY ring-back comes
// from the data file's "ringBack" entry; subscriptions the app would pay for are never paid here.
// Uploaded works are served at /diy/<diyId>.mp3, share pages at /share/<resType>/<resId>. What the
// users change is kept in memory while the server runs.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RingAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "cr_purchase_local", "get_dialog", "cr_can_order", "cr_get_diffnet_verifycode", "cr_diffnet_order",
            "cr_list", "cr_set_default", "cr_delete", "cr_set_playmode",
            "cr_diy_edit_save_ceph", "cr_diy_get_mydiys", "cr_diy_is_open", "cr_diy_custom_config",
            "cr_diy_sms_subscrible", "diy_user_report", "cr_diy_get_new", "cr_diy_get_hot", "cr_diy_get_self_define",
            "cr_diy_get_top_users", "diy_list_name", "search_diy", "get_search_keys_diy", "cr_diy_send_listen",
            "cr_diy_like_new", "cr_diy_get_diy_fav", "cr_diy_add_diy_fav", "cr_diy_del_diy_fav", "cr_diy_get_fav_id_list",
            "cr_diy_update_name", "cr_diy_del_new", "get_catalog_list", "get_ring_share_url"));
    /** What anyone may ask for, signed in or not: the lists of works and a listen. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "cr_diy_get_mydiys", "cr_diy_get_new", "cr_diy_get_hot", "cr_diy_get_self_define", "cr_diy_get_top_users",
            "diy_list_name", "search_diy", "get_search_keys_diy", "cr_diy_send_listen", "cr_diy_get_diy_fav",
            "get_catalog_list", "get_ring_share_url"));
    private static final Pattern SHARE = Pattern.compile("/share/(\\d+)/(\\d+)");
    private static final Pattern DIY_MP3 = Pattern.compile("/diy/(\\d+)\\.mp3");
    /** diyType of a work cut from a song (the editor's works). */
    private static final int DIY_TYPE_CUT = 1;

    /** A user's ring-back state, keyed by mobile. */
    private static class RingUser {
        boolean crOpen;
        boolean crDiyOpen;
        /** Ordered ring ids, in order of ordering. */
        final List<Long> rings = new ArrayList<>();
        /** Ordered ring box ids. */
        final List<Long> boxes = new ArrayList<>();
        long defaultRing;
        int playmode;
        /** The DIY work set as ring-back tone, 0 for none. */
        long diyRing;
        /** Works the user likes. */
        final Set<Long> likes = new HashSet<>();
        /** Works the user keeps as favourites, newest first. */
        final List<Long> favourites = new ArrayList<>();
    }

    /** A confirm button's order, waiting for get_dialog. */
    private static class Order {
        String mobile;
        /** "ring" (a ring-back tone), "box" (a ring box) or "diy" (the DIY ring-back subscription). */
        String kind;
        long resId;
    }

    private final JSONObject data;
    private final UserAnswers users;
    private final LibraryAnswers library;
    private final String base;
    private final Map<String, RingUser> ringUsers = new HashMap<>();
    private final Map<Long, Order> orders = new HashMap<>();
    /** phone -> the last other-network order code issued for it. */
    private final Map<String, String> diffnetCodes = new HashMap<>();
    /** Published DIY works, oldest first, as DiyProduct reads them plus the maker's "mobile". */
    private final List<JSONObject> works = new ArrayList<>();
    private final Map<Long, byte[]> workFiles = new HashMap<>();
    /** Reports of DIY works: {memberId, diyId, content}. */
    private final List<JSONObject> reports = new ArrayList<>();
    private final Random random = new Random();
    private long nextOrderId = 1;
    private long nextDiyId = 70001;

    RingAnswers(JSONObject data, UserAnswers users, LibraryAnswers library, String base, HttpServer server) throws JSONException {
        this.data = data;
        this.users = users;
        this.library = library;
        this.base = base;
        JSONObject ringBack = data.optJSONObject("ringBack");
        JSONObject list = ringBack == null ? null : ringBack.optJSONObject("users");
        if (list != null) {
            for (java.util.Iterator<String> it = list.keys(); it.hasNext(); ) {
                String mobile = it.next();
                JSONObject entry = list.getJSONObject(mobile);
                RingUser user = ringUser(mobile);
                user.crOpen = entry.optInt("crOpen") == 1;
                user.crDiyOpen = entry.optInt("crDiyOpen") == 1;
                JSONArray rings = entry.optJSONArray("rings");
                for (int i = 0; rings != null && i < rings.length(); i++) {
                    user.rings.add(rings.getLong(i));
                }
                user.defaultRing = user.rings.isEmpty() ? 0 : user.rings.get(0);
            }
        }
        JSONArray seeds = ringBack == null ? null : ringBack.optJSONArray("diyWorks");
        for (int i = 0; seeds != null && i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            JSONObject profile = users.profileOfMember(seed.getString("memberId"));
            JSONObject work = new JSONObject(seed.toString());
            work.put("diyType", DIY_TYPE_CUT);
            work.put("diyUrl", base + "media/" + seed.getLong("resId") + ".mp3");
            work.put("shareUrl", base + "share/0/" + work.getLong("diyId"));
            work.put("state", 1);
            work.put("commentCount", 0);
            work.put("userId", profile.optString("userId"));
            work.put("userName", profile.optString("nickName"));
            work.put("userImg", profile.optString("userImg"));
            work.put("mobile", profile.optString("mobile"));
            works.add(work);
            nextDiyId = Math.max(nextDiyId, work.getLong("diyId") + 1);
        }
        server.createContext("/diy/", this::serveWork);
        server.createContext("/share/", this::serveSharePage);
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    // ---------------------------------------------------------------- for tests

    /** The ring box ids the user with that mobile has ordered. */
    public synchronized List<Long> boxes(String mobile) {
        return new ArrayList<>(ringUser(mobile).boxes);
    }

    /** The ring ids the user with that mobile has ordered. */
    public synchronized List<Long> rings(String mobile) {
        return new ArrayList<>(ringUser(mobile).rings);
    }

    /** The names of the DIY works the user with that mobile has published, oldest first. */
    public synchronized List<String> workNames(String mobile) {
        List<String> names = new ArrayList<>();
        for (JSONObject work : works) {
            if (mobile.equals(work.optString("mobile"))) {
                names.add(work.optString("diyName"));
            }
        }
        return names;
    }

    /** The uploaded file of a work, or null. */
    public synchronized byte[] workFile(long diyId) {
        return workFiles.get(diyId);
    }

    /** The DIY work the user with that mobile has set as ring-back tone, 0 for none. */
    public synchronized long diyRing(String mobile) {
        return ringUser(mobile).diyRing;
    }

    /** The reports received, each {memberId, diyId, content}. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The last other-network order code issued for that phone (no SMS is sent), or null. */
    public synchronized String diffnetCode(String phone) {
        return diffnetCodes.get(phone);
    }

    // ---------------------------------------------------------------- commands

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        JSONObject profile = users.profile(params.get("sessionId"));
        String mobile = profile == null ? null : profile.optString("mobile");
        if (mobile == null && !OPEN.contains(method)) {
            return error("-301", "请先登录");
        }
        switch (method) {
            case "cr_diy_get_new": return page(sorted("date", mobile), params);
            case "cr_diy_get_hot": return page(sorted("listens", mobile), params);
            case "cr_diy_get_self_define": return page(sorted("zans", mobile), params);
            case "cr_diy_get_top_users": return topUsers(params);
            case "diy_list_name": return tabNames();
            case "search_diy": return search(mobile, params);
            case "get_search_keys_diy": return searchKeys();
            case "cr_diy_send_listen": return listen(params);
            case "cr_diy_like_new": return like(mobile, params);
            case "cr_diy_get_diy_fav": return favourites(mobile, params);
            case "cr_diy_add_diy_fav": return addFavourite(mobile, params);
            case "cr_diy_del_diy_fav": return delFavourite(mobile, params);
            case "cr_diy_get_fav_id_list": return favouriteIds(mobile);
            case "cr_diy_update_name": return rename(mobile, params);
            case "cr_diy_del_new": return deleteWork(mobile, params);
            case "get_catalog_list": return pictureCatalog(params);
            case "get_ring_share_url": return shareUrl(params);
            case "cr_purchase_local": return purchaseLocal(mobile, params, params.get("sessionId"));
            case "get_dialog": return confirmOrder(mobile, params);
            case "cr_can_order": return canOrder(mobile, params);
            case "cr_get_diffnet_verifycode": return diffnetCode(mobile, params);
            case "cr_diffnet_order": return diffnetOrder(mobile, params);
            case "cr_list": return ringList(mobile);
            case "cr_set_default": return setDefault(mobile, params);
            case "cr_delete": return delete(mobile, params);
            case "cr_set_playmode": return setPlaymode(mobile, params);
            case "cr_diy_edit_save_ceph": return publish(profile, params);
            case "cr_diy_get_mydiys": return myWorks(mobile, params);
            case "cr_diy_is_open": return diyIsOpen(mobile);
            case "cr_diy_custom_config": return diyCustomConfig(mobile, params);
            case "cr_diy_sms_subscrible": return diySubscribe(mobile, params.get("sessionId"));
            case "diy_user_report": return report(params);
            default: return error("-404", "unknown method " + method);
        }
    }

    /**
     * A telecom user's order: a confirm dialog when the user has the ring-back service. Its
     * confirm button's address names the order and the session it was made on (get_dialog is
     * sent with nothing but that address).
     */
    private JSONObject purchaseLocal(String mobile, Map<String, String> params, String sessionId) throws JSONException {
        JSONObject song = library.songById(num(params, "resId"));
        JSONObject box = song == null ? box(num(params, "resId")) : null;
        if (song == null && box == null) {
            return error("-2", "该资源不支持彩铃订购");
        }
        RingUser user = ringUser(mobile);
        JSONObject dialog = new JSONObject();
        dialog.put("title", "彩铃订购");
        if (!user.crOpen) {
            dialog.put("message", "您尚未开通彩铃业务，暂不能订购彩铃");
            return ok().put("result", dialog);
        }
        if (song != null ? user.rings.contains(song.getLong("resId")) : user.boxes.contains(box.getLong("id"))) {
            dialog.put("message", "您已订购" + (song != null ? "彩铃《" + song.getString("resName") : "铃音盒《" + box.getString("name")) + "》");
            return ok().put("result", dialog);
        }
        Order order = new Order();
        order.mobile = mobile;
        order.kind = song != null ? "ring" : "box";
        order.resId = song != null ? song.getLong("resId") : box.getLong("id");
        long orderId = nextOrderId++;
        orders.put(orderId, order);
        if (song != null) {
            dialog.put("message", "彩铃：" + song.getString("resName") + " - " + song.getString("singer")
                    + "<br>信息费：" + yuan(price()) + "元/首<br>有效期：" + validity());
            dialog.put("displayPlayer", 1);
            dialog.put("miniPlayer", new JSONObject().put("song", song.getString("resName"))
                    .put("singer", song.getString("singer")).put("url", base + "media/" + order.resId + ".mp3"));
        } else {
            dialog.put("message", "铃音盒：" + box.getString("name") + "<br>信息费：" + box.optString("price") + "元<br>有效期："
                    + box.optString("validity"));
        }
        JSONArray buttons = new JSONArray();
        buttons.put(new JSONObject().put("text", "确认订购").put("url", base + "?method=get_dialog&orderId=" + orderId + "&sessionId=" + sessionId)
                .put("useable", true).put("isDefault", true));
        buttons.put(new JSONObject().put("text", "取消").put("useable", true));
        dialog.put("buttons", buttons);
        return ok().put("result", dialog);
    }

    /** The confirm button of an order dialog. */
    private JSONObject confirmOrder(String mobile, Map<String, String> params) throws JSONException {
        Order order = orders.get((long) num(params, "orderId"));
        if (order == null || !order.mobile.equals(mobile)) {
            return error("-2", "订单不存在");
        }
        orders.remove((long) num(params, "orderId"));
        if ("diy".equals(order.kind)) {
            // The monthly subscription is paid through the carrier's billing, which never pays here.
            return error("-320", "订购未完成：未支付");
        }
        RingUser user = ringUser(mobile);
        if (!user.crOpen) {
            return error("-310", "您尚未开通彩铃业务，暂不能订购彩铃");
        }
        String name;
        if ("box".equals(order.kind)) {
            if (!user.boxes.contains(order.resId)) {
                user.boxes.add(order.resId);
            }
            name = "铃音盒《" + box(order.resId).getString("name") + "》";
        } else {
            addRing(user, order.resId);
            name = "彩铃《" + library.songById(order.resId).getString("resName") + "》";
        }
        // the closing button reports the order to the screen that asked for it (msg://)
        JSONObject dialog = new JSONObject().put("title", "订购成功").put("message", name + "订购成功");
        dialog.put("buttons", new JSONArray().put(new JSONObject().put("text", "确定").put("url", "msg://" + order.resId)
                .put("useable", true)));
        return ok().put("resInfo", "彩铃订购成功").put("result", dialog);
    }

    /** Whether an other-network user may order the ring (then ordered with an SMS code). */
    private JSONObject canOrder(String mobile, Map<String, String> params) throws JSONException {
        if (!mobile.equals(params.get("phone"))) {
            return error("-206", "手机号码与登录账号不一致");
        }
        JSONObject song = library.songById(num(params, "resId"));
        if (song == null) {
            return error("-2", "该资源不支持彩铃订购");
        }
        JSONObject reply = ok();
        RingUser user = ringUser(mobile);
        if (!user.crOpen) {
            reply.put("canOrder", false);
            reply.put("resInfo", "您尚未开通彩铃业务，暂不能订购彩铃");
            return reply;
        }
        if (user.rings.contains(song.getLong("resId"))) {
            reply.put("canOrder", false);
            reply.put("resInfo", "您已订购该彩铃");
            return reply;
        }
        reply.put("canOrder", true);
        reply.put("colorRingId", String.valueOf(song.getLong("resId")));
        reply.put("songName", song.getString("resName"));
        reply.put("singger", song.getString("singer"));
        reply.put("url", base + "media/" + song.getLong("resId") + ".mp3");
        reply.put("price", price());
        reply.put("invalidTime", validity());
        return reply;
    }

    private JSONObject diffnetCode(String mobile, Map<String, String> params) throws JSONException {
        if (!mobile.equals(params.get("phone"))) {
            return error("-206", "手机号码与登录账号不一致");
        }
        if (library.songById(num(params, "colorRingId")) == null) {
            return error("-2", "该彩铃不存在");
        }
        diffnetCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok().put("resInfo", "验证码已下发");
    }

    private JSONObject diffnetOrder(String mobile, Map<String, String> params) throws JSONException {
        if (!mobile.equals(params.get("phone"))) {
            return error("-206", "手机号码与登录账号不一致");
        }
        String code = diffnetCodes.get(mobile);
        if (code == null || !code.equals(params.get("verifyCode"))) {
            return error("-205", "验证码错误");
        }
        JSONObject song = library.songById(num(params, "colorRingId"));
        if (song == null) {
            return error("-2", "该彩铃不存在");
        }
        RingUser user = ringUser(mobile);
        if (!user.crOpen) {
            return error("-310", "您尚未开通彩铃业务，暂不能订购彩铃");
        }
        diffnetCodes.remove(mobile);
        addRing(user, song.getLong("resId"));
        return ok().put("resInfo", "订购成功，请稍后留意相关短信");
    }

    private JSONObject ringList(String mobile) throws JSONException {
        RingUser user = ringUser(mobile);
        JSONArray rings = new JSONArray();
        for (long id : user.rings) {
            JSONObject song = library.songById(id);
            JSONObject ring = new JSONObject();
            ring.put("resId", id);
            ring.put("resType", 4);
            ring.put("resName", song.getString("resName"));
            ring.put("singer", song.getString("singer"));
            ring.put("price", price());
            ring.put("validity", validity());
            ring.put("isDefault", id == user.defaultRing);
            ring.put("canUse", true);
            ring.put("canDefault", id != user.defaultRing);
            ring.put("canPlay", true);
            ring.put("colorRingId", String.valueOf(id));
            rings.put(ring);
        }
        JSONArray boxes = new JSONArray();
        for (long id : user.boxes) {
            JSONObject box = box(id);
            JSONObject entry = new JSONObject();
            entry.put("resId", id);
            entry.put("resType", 33);
            entry.put("resName", box.getString("name"));
            entry.put("price", box.optString("price"));
            entry.put("validity", box.optString("validity"));
            entry.put("colorRingId", String.valueOf(id));
            entry.put("canUse", true);
            JSONArray boxRings = new JSONArray();
            JSONArray ids = box.getJSONArray("songs");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject song = library.songById(ids.getLong(i));
                boxRings.put(new JSONObject().put("resId", ids.getLong(i)).put("resType", 4)
                        .put("resName", song.getString("resName")).put("singer", song.getString("singer")));
            }
            entry.put("colorRingList", boxRings);
            boxes.put(entry);
        }
        JSONObject reply = ok();
        reply.put("playmode", user.playmode);
        reply.put("isOpen", user.crOpen ? 1 : 0);
        reply.put("colorRingList", rings);
        reply.put("ringBoxList", boxes);
        return reply;
    }

    private JSONObject setDefault(String mobile, Map<String, String> params) throws JSONException {
        RingUser user = ringUser(mobile);
        long resId = num(params, "resId");
        if (!user.rings.contains(resId)) {
            return error("-2", "您未订购该彩铃");
        }
        user.defaultRing = resId;
        return ok().put("resInfo", "设置默认彩铃成功");
    }

    private JSONObject delete(String mobile, Map<String, String> params) throws JSONException {
        RingUser user = ringUser(mobile);
        long resId = num(params, "resId");
        if (!user.rings.remove(resId)) {
            return error("-2", "您未订购该彩铃");
        }
        if (user.defaultRing == resId) {
            user.defaultRing = user.rings.isEmpty() ? 0 : user.rings.get(0);
        }
        return ok().put("resInfo", "删除彩铃成功");
    }

    private JSONObject setPlaymode(String mobile, Map<String, String> params) throws JSONException {
        int playmode = (int) num(params, "playmode");
        if (playmode < 0 || playmode > 2) {
            return error("-2", "播放模式不正确");
        }
        ringUser(mobile).playmode = playmode;
        return ok().put("resInfo", "设置成功");
    }

    /** Publishes a cut: the Base64 MP3 with its name, description, source song and range (ms). */
    private JSONObject publish(JSONObject profile, Map<String, String> params) throws JSONException {
        String name = params.get("diyName") == null ? "" : params.get("diyName").trim();
        if (name.isEmpty()) {
            return error("-2", "请输入作品名称");
        }
        byte[] file;
        try {
            file = Base64.getDecoder().decode(params.get("diyFile") == null ? "" : params.get("diyFile"));
        } catch (IllegalArgumentException e) {
            return error("-2", "作品文件不正确");
        }
        if (!isMp3(file)) {
            return error("-2", "作品文件不正确");
        }
        long start = num(params, "startTime");
        long end = num(params, "endTime");
        if (start < 0 || end <= start) {
            return error("-2", "截取时间不正确");
        }
        long diyId = nextDiyId++;
        JSONObject work = new JSONObject();
        work.put("diyId", diyId);
        work.put("diyName", name);
        work.put("diyType", DIY_TYPE_CUT);
        work.put("description", params.get("description") == null ? "" : params.get("description"));
        work.put("diyUrl", base + "diy/" + diyId + ".mp3");
        work.put("shareUrl", base + "share/0/" + diyId);
        work.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        work.put("state", 1);
        work.put("zans", 0);
        work.put("listens", 0);
        work.put("commentCount", 0);
        work.put("userId", profile.optString("userId"));
        work.put("memberId", profile.optString("memberId"));
        work.put("userName", profile.optString("nickName"));
        work.put("userImg", profile.optString("userImg"));
        work.put("resId", num(params, "resid"));
        work.put("startTime", start);
        work.put("endTime", end);
        work.put("speed", params.get("speed"));
        work.put("mobile", profile.optString("mobile"));
        works.add(work);
        workFiles.put(diyId, file);
        JSONObject reply = ok();
        for (String key : new String[]{"diyId", "diyName", "diyType", "diyUrl", "shareUrl", "userId", "userName", "userImg", "resId"}) {
            reply.put(key, work.get(key));
        }
        reply.put("status", 0);
        return reply;
    }

    /**
     * One user's works, newest first: the user named by memberId or userId, or without either
     * the one signed in (the "my works" page sends neither).
     */
    private JSONObject myWorks(String signedIn, Map<String, String> params) throws JSONException {
        String owner = owner(signedIn, params);
        JSONArray mine = new JSONArray();
        for (int i = works.size() - 1; i >= 0; i--) {
            if (owner != null && owner.equals(works.get(i).optString("mobile"))) {
                mine.put(product(works.get(i), signedIn));
            }
        }
        JSONObject reply = page(mine, params);
        reply.put("openCrDiyFlag", owner != null && ringUser(owner).crDiyOpen);
        return reply;
    }

    /** The mobile of the user a list is asked for: by memberId, by userId, else the one signed in. */
    private String owner(String signedIn, Map<String, String> params) {
        String memberId = given(params.get("memberId"));
        String userId = given(params.get("userId"));
        if (memberId != null) {
            JSONObject profile = users.profileOfMember(memberId);
            return profile == null ? null : profile.optString("mobile");
        }
        if (userId != null) {
            for (JSONObject work : works) {
                if (userId.equals(work.optString("userId"))) {
                    return work.optString("mobile");
                }
            }
            return null;
        }
        return signedIn;
    }

    /** A request value, or null for none (a null field is sent as "null"). */
    private static String given(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    /** Every work as DiyProduct reads it, the largest value of key first, with the asker's likes. */
    private JSONArray sorted(final String key, String mobile) throws JSONException {
        List<JSONObject> all = new ArrayList<>(works);
        all.sort((a, b) -> "date".equals(key) ? b.optString(key).compareTo(a.optString(key)) : Long.compare(b.optLong(key), a.optLong(key)));
        JSONArray list = new JSONArray();
        for (JSONObject work : all) {
            list.put(product(work, mobile));
        }
        return list;
    }

    /** One page (pageNum from 1, maxRows a page) of a list of works. */
    private static JSONObject page(JSONArray all, Map<String, String> params) throws JSONException {
        int size = (int) num(params, "maxRows");
        if (size <= 0) {
            size = 10;
        }
        int page = Math.max(1, (int) num(params, "pageNum"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            list.put(all.get(i));
        }
        JSONObject reply = ok();
        reply.put("totalPage", ReplacementServer.pages(all.length(), size));
        reply.put("totalRows", all.length());
        reply.put("list", list);
        return reply;
    }

    /** The makers of works, the most listened to first. */
    private JSONObject topUsers(Map<String, String> params) throws JSONException {
        Map<String, JSONObject> makers = new java.util.LinkedHashMap<>();
        for (JSONObject work : works) {
            JSONObject maker = makers.get(work.optString("memberId"));
            if (maker == null) {
                maker = new JSONObject().put("memberId", work.optString("memberId")).put("nickName", work.optString("userName"))
                        .put("headImage", work.optString("userImg")).put("diyFlag", ringUser(work.optString("mobile")).crDiyOpen)
                        .put("playCount", 0L).put("diyCount", 0);
                makers.put(work.optString("memberId"), maker);
            }
            maker.put("playCount", maker.getLong("playCount") + work.optLong("listens"));
            maker.put("diyCount", maker.getInt("diyCount") + 1);
        }
        List<JSONObject> all = new ArrayList<>(makers.values());
        all.sort((a, b) -> Long.compare(b.optLong("playCount"), a.optLong("playCount")));
        return page(new JSONArray(all), params);
    }

    private JSONObject tabNames() throws JSONException {
        JSONObject ringBack = data.optJSONObject("ringBack");
        JSONArray names = ringBack == null ? null : ringBack.optJSONArray("diyTabs");
        return ok().put("message", "成功").put("keyList", names == null ? new JSONArray() : names);
    }

    /** Works whose name or maker's name holds the keyword. */
    private JSONObject search(String mobile, Map<String, String> params) throws JSONException {
        String key = params.get("keyword") == null ? "" : params.get("keyword").trim();
        JSONArray hits = new JSONArray();
        JSONArray all = sorted("listens", mobile);
        for (int i = 0; i < all.length() && !key.isEmpty(); i++) {
            JSONObject work = all.getJSONObject(i);
            if (work.optString("diyName").contains(key) || work.optString("userName").contains(key)) {
                hits.put(work);
            }
        }
        return page(hits, params);
    }

    /** The names of the five most listened-to works. */
    private JSONObject searchKeys() throws JSONException {
        JSONArray all = sorted("listens", null);
        JSONArray keys = new JSONArray();
        for (int i = 0; i < Math.min(5, all.length()); i++) {
            keys.put(all.getJSONObject(i).optString("diyName"));
        }
        return ok().put("keyList", keys);
    }

    private JSONObject listen(Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null) {
            return error("-2", "该作品不存在");
        }
        work.put("listens", work.optLong("listens") + 1);
        return ok();
    }

    /** opType 1 likes a work, 2 takes the like back. */
    private JSONObject like(String mobile, Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null) {
            return error("-2", "该作品不存在");
        }
        RingUser user = ringUser(mobile);
        long diyId = work.getLong("diyId");
        if ("1".equals(params.get("opType"))) {
            if (!user.likes.add(diyId)) {
                return error("-2", "您已赞过该作品");
            }
            work.put("zans", work.optLong("zans") + 1);
        } else if ("2".equals(params.get("opType"))) {
            if (!user.likes.remove(diyId)) {
                return error("-2", "您未赞过该作品");
            }
            work.put("zans", work.optLong("zans") - 1);
        } else {
            return error("-2", "opType不正确");
        }
        return ok();
    }

    /** A user's favourite works (as owner() finds the user), newest first. */
    private JSONObject favourites(String signedIn, Map<String, String> params) throws JSONException {
        String owner = owner(signedIn, params);
        JSONArray list = new JSONArray();
        if (owner != null) {
            for (long diyId : ringUser(owner).favourites) {
                JSONObject work = work(diyId);
                if (work != null) {
                    list.put(product(work, signedIn));
                }
            }
        }
        return page(list, params);
    }

    private JSONObject addFavourite(String mobile, Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null) {
            return error("-2", "该作品不存在");
        }
        RingUser user = ringUser(mobile);
        if (user.favourites.contains(work.getLong("diyId"))) {
            return error("-2", "您已收藏该作品");
        }
        user.favourites.add(0, work.getLong("diyId"));
        return ok().put("resInfo", "收藏成功");
    }

    private JSONObject delFavourite(String mobile, Map<String, String> params) throws JSONException {
        if (!ringUser(mobile).favourites.remove((Long) num(params, "diyId"))) {
            return error("-2", "您未收藏该作品");
        }
        return ok().put("resInfo", "已取消收藏");
    }

    private JSONObject favouriteIds(String mobile) throws JSONException {
        return ok().put("diyIdList", new JSONArray(ringUser(mobile).favourites));
    }

    /** Renames one of the user's own works; status 1 is done. */
    private JSONObject rename(String mobile, Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        String name = params.get("diyName") == null ? "" : params.get("diyName").trim();
        if (work == null || !mobile.equals(work.optString("mobile"))) {
            return ok().put("status", 0).put("resInfo", "只能修改自己的作品");
        }
        if (name.isEmpty()) {
            return ok().put("status", 0).put("resInfo", "请输入作品名称");
        }
        work.put("diyName", name);
        return ok().put("status", 1).put("resInfo", "修改成功");
    }

    /** Deletes one of the user's own works. */
    private JSONObject deleteWork(String mobile, Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null || !mobile.equals(work.optString("mobile"))) {
            return error("-2", "只能删除自己的作品");
        }
        works.remove(work);
        workFiles.remove(work.getLong("diyId"));
        for (RingUser user : ringUsers.values()) {
            user.favourites.remove(work.getLong("diyId"));
            user.likes.remove(work.getLong("diyId"));
        }
        return ok().put("resInfo", "删除成功");
    }

    /** A catalog of pictures (the lyric poster's backgrounds), paged by page and size. */
    private JSONObject pictureCatalog(Map<String, String> params) throws JSONException {
        JSONObject ringBack = data.optJSONObject("ringBack");
        JSONObject catalogs = ringBack == null ? null : ringBack.optJSONObject("pictureCatalogs");
        JSONArray pictures = catalogs == null ? null : catalogs.optJSONArray(String.valueOf(num(params, "catalogId")));
        if (pictures == null) {
            return error("-2", "该栏目不存在");
        }
        int size = (int) num(params, "size");
        if (size <= 0) {
            size = 30;
        }
        int page = Math.max(1, (int) num(params, "page"));
        JSONArray beans = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(pictures.length(), page * size); i++) {
            JSONObject picture = pictures.getJSONObject(i);
            beans.put(new JSONObject().put("resid", picture.getInt("resid")).put("name", picture.getString("name"))
                    .put("pic_url", base + "media/poster" + picture.getInt("resid") + ".jpg")
                    // the large picture is the thumbnail's own, so the poster takes the colour tapped
                    .put("big_pic_url", base + "media/poster" + picture.getInt("resid") + ".jpg"));
        }
        return ok().put("parentPath", "diy_poster_" + num(params, "catalogId")).put("catalogBeanList", beans);
    }

    /** The share page of a song (resType 5) or a DIY work (any other type), with its name, maker and sound. */
    private JSONObject shareUrl(Map<String, String> params) throws JSONException {
        long resId = num(params, "resId");
        int resType = (int) num(params, "resType");
        JSONObject song = resType == 5 ? library.songById(resId) : null;
        JSONObject work = song == null ? work(resId) : null;
        if (song == null && work == null) {
            return error("-2", "该资源不存在");
        }
        JSONObject reply = ok();
        reply.put("shareUrl", base + "share/" + resType + "/" + resId);
        reply.put("song", song != null ? song.getString("resName") : work.getString("diyName"));
        reply.put("singer", song != null ? song.getString("singer") : work.optString("userName"));
        reply.put("musicUrl", song != null ? base + "media/" + resId + ".mp3" : work.getString("diyUrl"));
        reply.put("pic", song != null ? song.optString("pic") : work.optString("userImg"));
        reply.put("content", reply.getString("song") + " - " + reply.getString("singer"));
        return reply;
    }

    private JSONObject diyIsOpen(String mobile) throws JSONException {
        RingUser user = ringUser(mobile);
        JSONObject reply = ok();
        reply.put("crOpen", user.crOpen ? 1 : 0);
        reply.put("crDiyOpen", user.crDiyOpen ? 1 : 0);
        reply.put("canCancelOrder", user.crDiyOpen);
        return reply;
    }

    /** Sets a published work as the user's ring-back tone: needs the ring-back and DIY service. */
    private JSONObject diyCustomConfig(String mobile, Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null) {
            return error("-2", "该作品不存在");
        }
        RingUser user = ringUser(mobile);
        if (!user.crOpen || !user.crDiyOpen) {
            return ok().put("success", 0).put("resInfo", "您尚未开通彩铃DIY业务");
        }
        user.diyRing = work.getLong("diyId");
        return ok().put("success", 1).put("resInfo", "设置彩铃成功");
    }

    /** The DIY ring-back subscription's order dialog: price and a confirm button. */
    private JSONObject diySubscribe(String mobile, String sessionId) throws JSONException {
        RingUser user = ringUser(mobile);
        if (user.crOpen && user.crDiyOpen) {
            return error("-2", "您已开通彩铃DIY业务");
        }
        Order order = new Order();
        order.mobile = mobile;
        order.kind = "diy";
        long orderId = nextOrderId++;
        orders.put(orderId, order);
        JSONObject ringBack = data.optJSONObject("ringBack");
        String price = ringBack == null ? "" : ringBack.optString("diyPrice");
        JSONObject dialog = new JSONObject();
        dialog.put("title", "彩铃DIY");
        dialog.put("message", (user.crOpen ? "" : "开通彩铃业务<br>") + "彩铃DIY包月<br>" + price);
        dialog.put("buttons", new JSONArray().put(new JSONObject().put("text", "确认开通")
                .put("url", base + "?method=get_dialog&orderId=" + orderId + "&sessionId=" + sessionId).put("useable", true)));
        dialog.put("extButtons", new JSONArray().put(new JSONObject().put("text", price)));
        return ok().put("result", dialog);
    }

    private JSONObject report(Map<String, String> params) throws JSONException {
        JSONObject work = work(num(params, "diyId"));
        if (work == null) {
            return error("-2", "该作品不存在");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            return error("-2", "请填写举报内容");
        }
        reports.add(new JSONObject().put("memberId", params.get("memberId")).put("diyId", work.getLong("diyId"))
                .put("content", content));
        return ok().put("resInfo", "举报成功");
    }

    // ---------------------------------------------------------------- helpers

    private RingUser ringUser(String mobile) {
        RingUser user = ringUsers.get(mobile);
        if (user == null) {
            user = new RingUser();
            ringUsers.put(mobile, user);
        }
        return user;
    }

    private static void addRing(RingUser user, long resId) {
        if (!user.rings.contains(resId)) {
            user.rings.add(resId);
        }
        if (user.defaultRing == 0) {
            user.defaultRing = resId;
        }
    }

    private JSONObject box(long id) throws JSONException {
        JSONArray boxes = data.getJSONArray("ringBoxes");
        for (int i = 0; i < boxes.length(); i++) {
            if (boxes.getJSONObject(i).getLong("id") == id) {
                return boxes.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject work(long diyId) {
        for (JSONObject work : works) {
            if (work.optLong("diyId") == diyId) {
                return work;
            }
        }
        return null;
    }

    /** A work as DiyProduct reads it (without the server's own keys); likeBefore for that user, and its maker's DIY flag. */
    private JSONObject product(JSONObject work, String mobile) throws JSONException {
        JSONObject product = new JSONObject(work.toString());
        product.put("likeBefore", mobile != null && ringUser(mobile).likes.contains(work.getLong("diyId")) ? "1" : "0");
        product.put("openCrDiyFlag", ringUser(work.optString("mobile")).crDiyOpen);
        product.remove("mobile");
        product.remove("startTime");
        product.remove("endTime");
        product.remove("speed");
        return product;
    }

    /** A ring's price in fen, from the data file. */
    private String price() {
        JSONObject ringBack = data.optJSONObject("ringBack");
        return ringBack == null ? "0" : ringBack.optString("price", "0");
    }

    private String validity() {
        JSONObject ringBack = data.optJSONObject("ringBack");
        return ringBack == null ? "" : ringBack.optString("validity");
    }

    private static String yuan(String fen) {
        try {
            return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** An MP3 begins with an ID3 tag or an MPEG audio frame sync. */
    private static boolean isMp3(byte[] file) {
        if (file.length < 4) {
            return false;
        }
        return (file[0] == 'I' && file[1] == 'D' && file[2] == '3')
                || ((file[0] & 0xff) == 0xff && (file[1] & 0xe0) == 0xe0);
    }

    private static long num(Map<String, String> params, String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject ok() throws JSONException {
        return ReplacementServer.ok(new JSONObject());
    }

    private static JSONObject error(String code, String info) {
        return ReplacementServer.error(code, info);
    }

    /** GET /share/<resType>/<resId>: the page a share link opens, the song's name and its sound. */
    private void serveSharePage(HttpExchange exchange) throws IOException {
        Matcher m = SHARE.matcher(exchange.getRequestURI().getPath());
        String page = null;
        try {
            if (m.matches()) {
                Map<String, String> params = new HashMap<>();
                params.put("resType", m.group(1));
                params.put("resId", m.group(2));
                JSONObject share;
                synchronized (this) {
                    share = shareUrl(params);
                }
                if ("0".equals(share.optString("resCode"))) {
                    page = "<html><head><meta charset=\"utf-8\"><title>" + share.getString("content") + "</title></head><body><h1>"
                            + share.getString("song") + "</h1><p>" + share.getString("singer") + "</p><audio controls src=\""
                            + share.getString("musicUrl") + "\"></audio></body></html>";
                }
            }
        } catch (JSONException e) {
            page = null;
        }
        ReplacementServer.send(exchange, page == null ? null : page.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    /** GET /diy/<diyId>.mp3: a published work's file. */
    private void serveWork(HttpExchange exchange) throws IOException {
        Matcher m = DIY_MP3.matcher(exchange.getRequestURI().getPath());
        byte[] body;
        synchronized (this) {
            body = m.matches() ? workFiles.get(Long.parseLong(m.group(1))) : null;
        }
        ReplacementServer.send(exchange, body, "audio/mpeg");
    }
}
