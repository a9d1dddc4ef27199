// Replacement server, part for accounts and each user's own state: log in and out, register (with
// an SMS code the server keeps, as no SMS is sent), user info and profile, favourites, play lists
// (and the labels the data offers for them), listen history, follows (who follows whom, from the data) and resource comments. The accounts come from stubs/server-users.json; what the
// users change is kept in memory while the server runs.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UserAnswers {
    /** A user may keep this many songs in the listen history; the oldest go first. */
    private static final int HISTORY_SIZE = 50;

    /** One account: its profile (the UserInfo the app reads), its password and what it owns. */
    private static class User {
        JSONObject profile;
        String password;
        /** Favourites, newest first: {resId, resType, parentId}. */
        final List<JSONObject> favourites = new ArrayList<>();
        /** Listened song ids, newest first. */
        final List<Long> history = new ArrayList<>();
        /** Own play list ids, in the user's order. */
        final List<Long> playlists = new ArrayList<>();
        /** The member ids of the users this one follows, in the data's order. */
        final List<String> follows = new ArrayList<>();

        long accountId() {
            return profile.optLong("loginAccountId");
        }
    }

    /**
     * The sign-in of a device (its sid): every session opened on it, or re-authorised from one of
     * them, shares it, so logging in or out on any of them holds for all, also at the device's
     * next start.
     */
    private static class Login {
        User user;
    }

    /** The server's catalogue (stubs/server-data.json): songs, play lists, albums. */
    private final JSONObject data;
    private final JSONArray songs;
    private final List<User> users = new ArrayList<>();
    /** sessionId -> the sign-in of its device. */
    private final Map<String, Login> logins = new HashMap<>();
    /** sid -> the sign-in of that device. */
    private final Map<Integer, Login> deviceLogins = new HashMap<>();
    /** Every user's play lists by id: the PlayList fields, plus "songs" (the song ids) and "owner". */
    private final Map<Long, JSONObject> playlists = new LinkedHashMap<>();
    /** phone -> the last SMS code issued for it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Every resource comment, oldest first. */
    private final List<JSONObject> comments = new ArrayList<>();
    /** commentId -> the accounts that liked it. */
    private final Map<Long, Set<Long>> likes = new HashMap<>();
    private final Random random = new Random();
    private long nextAccountId = 10001;
    private long nextPlaylistId = 50001;
    private long nextCommentId = 1;

    UserAnswers(File usersFile, JSONObject data) throws IOException, JSONException {
        this.data = data;
        this.songs = data.getJSONArray("songs");
        JSONArray list = new JSONObject(new String(Files.readAllBytes(usersFile.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            User user = new User();
            user.password = entry.getString("password");
            JSONArray favourites = entry.optJSONArray("favorites");
            JSONArray history = entry.optJSONArray("history");
            JSONArray follows = entry.optJSONArray("follows");
            entry.remove("password");
            entry.remove("favorites");
            entry.remove("history");
            entry.remove("follows");
            entry.put("type", 2);
            entry.put("userAccount", entry.getString("mobile"));
            entry.put("mobileVerify", 1);
            user.profile = entry;
            for (int j = 0; favourites != null && j < favourites.length(); j++) {
                JSONObject fav = favourites.getJSONObject(j);
                user.favourites.add(favourite(fav.getLong("resId"), fav.getInt("resType"), fav.optLong("parentId")));
            }
            for (int j = 0; history != null && j < history.length(); j++) {
                user.history.add(history.getLong(j));
            }
            for (int j = 0; follows != null && j < follows.length(); j++) {
                user.follows.add(follows.getString(j));
            }
            users.add(user);
            nextAccountId = Math.max(nextAccountId, user.accountId() + 1);
        }
    }

    // ---------------------------------------------------------------- for tests and the server

    /** The favourite resource ids of the user with that mobile, newest first. */
    public synchronized List<Long> favouriteIds(String mobile) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject fav : byMobile(mobile).favourites) {
            ids.add(fav.optLong("resId"));
        }
        return ids;
    }

    /** The song ids of a play list, in its order. */
    public synchronized List<Long> playlistSongIds(long resId) throws JSONException {
        List<Long> ids = new ArrayList<>();
        JSONArray songs = playlists.get(resId).getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            ids.add(songs.getLong(i));
        }
        return ids;
    }

    /** The listen history of the user with that mobile, newest first. */
    public synchronized List<Long> historyIds(String mobile) {
        return new ArrayList<>(byMobile(mobile).history);
    }

    /** The names of the own play lists of the user with that mobile, in the user's order. */
    public synchronized List<String> playlistNames(String mobile) {
        List<String> names = new ArrayList<>();
        for (long id : byMobile(mobile).playlists) {
            names.add(playlists.get(id).optString("resName"));
        }
        return names;
    }

    /**
     * The favourites of the user with that mobile, newest first, or null: the list itself, which
     * AudiobookAnswers keeps the user's shows in (resType 85), holding this object's lock.
     */
    synchronized List<JSONObject> favouritesOf(String mobile) {
        User user = byMobile(mobile);
        return user == null ? null : user.favourites;
    }

    /** The mobile of the user signed in on that session, or null. */
    public synchronized String signedIn(String sessionId) {
        User user = user(sessionId);
        return user == null ? null : user.profile.optString("mobile");
    }

    /** The profile (UserInfo) of the user signed in on that session, or null. */
    synchronized JSONObject profile(String sessionId) {
        User user = user(sessionId);
        return user == null ? null : user.profile;
    }

    /** The profile of the user with that member id, or null. */
    synchronized JSONObject profileOfMember(String memberId) {
        User user = memberId == null ? null : byMemberId(memberId);
        return user == null ? null : user.profile;
    }

    /** The profiles of the users who keep resId (of resType; 0 for any) among their favourites, newest account first. */
    synchronized List<JSONObject> collectors(long resId, int resType) {
        List<JSONObject> profiles = new ArrayList<>();
        for (User user : users) {
            if (findFavourite(user, resId, resType) >= 0) {
                profiles.add(0, user.profile);
            }
        }
        return profiles;
    }

    /** The last SMS code the server issued for that phone (it sends no SMS), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * user_authorize has opened a new session: it keeps the sign-in of the session the request
     * came from, else of its device (the reply's sid), and the reply carries that user's info (an
     * anonymous one when nobody is in).
     */
    synchronized JSONObject authorized(String fromSessionId, JSONObject reply) throws JSONException {
        Login login = fromSessionId == null ? null : logins.get(fromSessionId);
        if (login == null) {
            login = deviceLogins.computeIfAbsent(reply.getInt("sid"), sid -> new Login());
        }
        logins.put(reply.getString("sessionId"), login);
        deviceLogins.put(reply.getInt("sid"), login);
        reply.put("userInfo", login.user != null ? login.user.profile : anonymous());
        return reply;
    }

    /** The answer to one of the account and user-state commands, or null when it is not one. */
    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method == null ? "" : method) {
            case "user_login": return login(params);
            case "third_authorize_logout": return logout(params);
            case "get_sms_verifycode": return smsCode(params);
            case "user_register": return register(params);
            case "user_reset_password": return resetPassword(params);
            case "get_user_info": return userInfo(params);
            case "upload_user_info": return uploadUserInfo(params);
            case "get_user_home": return userHome(params);
            case "get_user_home_page": return userHomePage(params);
            case "get_user_fav": return userFav(params);
            case "favorite": return addFavourite(params);
            case "batch_favorite": return batchFavourite(params);
            case "del_favorite": return delFavourite(params);
            case "get_favorite_list_new": return favouriteList(params, user(params), longParam(params, "resType", -1));
            case "get_user_home_favorite_list": return favouriteList(params, byMemberId(params.get("memberId")), 34);
            case "user_playlist_issue": return issuePlaylist(params);
            case "modify_playlist": return modifyPlaylist(params);
            case "user_delete_playlist": return deletePlaylists(params, params.get("resId"));
            case "user_batch_delete_playlist": return deletePlaylists(params, params.get("resIdList"));
            case "add_song_to_playlist": return addSongs(params, params.get("songId"), true);
            case "batch_add_song_to_playlist": return addSongs(params, params.get("songList"), false);
            case "sort_playlist": return sort(params);
            case "get_user_home_playlist": return homePlaylists(params);
            case "get_user_playlist": return userPlaylists(params);
            case "get_playlist_song_new": return playlistSongs(params);
            case "get_playlist_tag_list": return ReplacementServer.ok(new JSONObject()).put("tags", data.getJSONArray("playlistTags"));
            case "res_play_notify": return playNotify(params);
            case "delete_my_listen_song": return deleteHistory(params, params.get("resId"));
            case "batch_delete_my_listen_song": return deleteHistory(params, params.get("resIds"));
            case "get_res_comments": return comments(params);
            case "get_res_comment_count": return commentCount(params);
            case "send_res_comment": return sendComment(params, 0);
            case "reply_res_comment": return sendComment(params, longParam(params, "commentId", 0));
            case "up_res_comment": return likeComment(params);
            case "get_comment_list_bymy": return myComments(params);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject login(Map<String, String> params) throws JSONException {
        User user = byMobile(params.get("loginAccount"));
        if (user == null) {
            return ReplacementServer.error("-201", "该手机号未注册");
        }
        if (!user.password.equals(params.get("password"))) {
            return ReplacementServer.error("-202", "密码错误");
        }
        logins.get(params.get("sessionId")).user = user;
        return ReplacementServer.ok(new JSONObject());
    }

    private JSONObject logout(Map<String, String> params) throws JSONException {
        Login login = logins.get(params.get("sessionId"));
        if (login == null || login.user == null || login.user.accountId() != longParam(params, "loginAccountId", -1)) {
            return ReplacementServer.error("-203", "该账号未登录");
        }
        login.user = null;
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "退出账号成功");
    }

    private JSONObject smsCode(Map<String, String> params) throws JSONException {
        String phone = params.get("phone");
        if (!isMobile(phone)) {
            return ReplacementServer.error("-206", "手机号码格式不正确");
        }
        if ("1".equals(params.get("type")) && byMobile(phone) != null) {
            return ReplacementServer.error("-204", "该手机号已注册");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "验证码已发送");
    }

    private JSONObject register(Map<String, String> params) throws JSONException {
        String phone = params.get("phone");
        String password = params.get("password");
        if (!isMobile(phone)) {
            return ReplacementServer.error("-206", "手机号码格式不正确");
        }
        if (byMobile(phone) != null) {
            return ReplacementServer.error("-204", "该手机号已注册");
        }
        if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(params.get("verifycode"))) {
            return ReplacementServer.error("-205", "验证码错误");
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            return ReplacementServer.error("-206", "密码长度为6-16位");
        }
        smsCodes.remove(phone);
        User user = new User();
        user.password = password;
        long id = nextAccountId++;
        user.profile = new JSONObject()
                .put("type", 2)
                .put("loginAccountId", id)
                .put("userId", id + 10000)
                .put("memberId", String.valueOf(id + 20000))
                .put("mobile", phone)
                .put("userAccount", phone)
                .put("mobileVerify", 1)
                .put("nickName", phone.substring(0, 3) + "****" + phone.substring(7))
                .put("email", params.get("mail") == null ? "" : params.get("mail"))
                .put("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        users.add(user);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "注册成功");
    }

    private JSONObject resetPassword(Map<String, String> params) throws JSONException {
        String phone = params.get("loginAccount");
        User user = byMobile(phone);
        if (user == null) {
            return ReplacementServer.error("-201", "该手机号未注册");
        }
        if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(params.get("verifyCode"))) {
            return ReplacementServer.error("-205", "验证码错误");
        }
        String password = params.get("password");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return ReplacementServer.error("-206", "密码长度为6-16位");
        }
        smsCodes.remove(phone);
        user.password = password;
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "密码已重置");
    }

    /** The signed-in user's info, or another user's by loginAccountId. */
    private JSONObject userInfo(Map<String, String> params) throws JSONException {
        long accountId = longParam(params, "loginAccountId", 0);
        User user = accountId > 0 ? byAccountId(accountId) : user(params);
        if (user == null) {
            return ReplacementServer.error("-203", accountId > 0 ? "用户不存在" : "请先登录");
        }
        return ReplacementServer.ok(new JSONObject()).put("userInfo", user.profile);
    }

    /** Saves the profile fields the app sends for the signed-in user and hands the profile back. */
    private JSONObject uploadUserInfo(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        for (String key : new String[] {"nickName", "birthday", "email", "headImage", "level"}) {
            if (given(params.get(key))) {
                user.profile.put(key, params.get(key));
            }
        }
        if (given(params.get("gender"))) {
            // The app sends "1" for male, "0" for female and "2" for anything else, and reads the
            // profile's gender in the same form.
            String gender = params.get("gender");
            user.profile.put("gender", "1".equals(gender) || "0".equals(gender) ? gender : "");
        }
        if (given(params.get("provinceId"))) {
            // The location travels as the ids of the data's regions (AccountAnswers).
            String[] names = AccountAnswers.regionNames(data, params.get("provinceId"), params.get("cityId"));
            if (names != null) {
                user.profile.put("province", names[0]).put("city", names[1]);
            }
        }
        return ReplacementServer.ok(new JSONObject()).put("userInfo", user.profile).put("isNewUser", 0);
    }

    /** A user's page: info, the recently listened songs, the favourite songs and the own play lists. */
    private JSONObject userHome(Map<String, String> params) throws JSONException {
        long accountId = longParam(params, "loginAccountId", 0);
        User user = accountId > 0 ? byAccountId(accountId) : user(params);
        if (user == null) {
            return ReplacementServer.error("-203", accountId > 0 ? "用户不存在" : "请先登录");
        }
        JSONArray recent = new JSONArray();
        for (long id : user.history) {
            recent.put(song(id, 5));
        }
        JSONArray favourites = new JSONArray();
        for (JSONObject fav : user.favourites) {
            if (fav.optInt("resType") == 5) {
                favourites.put(resource(fav));
            }
        }
        JSONArray own = new JSONArray();
        for (long id : user.playlists) {
            own.put(playlistJson(playlists.get(id)));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("userInfo", user.profile)
                .put("recentListen", new JSONObject().put("resType", 32).put("resName", "最近收听")
                        .put("childrenCount", recent.length()).put("childrens", recent))
                .put("favorite", new JSONObject().put("resType", 32).put("resName", "我的收藏")
                        .put("childrenCount", favourites.length()).put("childrens", favourites))
                .put("playlist", own);
    }

    /** The head of a user's page (by memberId): name, picture and the replies to the user's comments. */
    private JSONObject userHomePage(Map<String, String> params) throws JSONException {
        User user = byMemberId(params.get("memberId"));
        if (user == null) {
            return ReplacementServer.error("-203", "用户不存在");
        }
        List<User> followers = social(user, 2);
        return ReplacementServer.ok(new JSONObject())
                .put("nickName", user.profile.optString("nickName"))
                .put("headImage", user.profile.optString("headImage"))
                .put("backgroundUrl", user.profile.optString("backgroundUrl"))
                .put("sex", user.profile.optString("gender"))
                .put("isVip", "0").put("isBlacklist", "0").put("isPulledBlack", "0")
                .put("isFollowing", followers.contains(user(params)) ? "1" : "0")
                .put("followerCount", followers.size()).put("followingCount", social(user, 1).size())
                .put("commentRepliesCount", repliesTo(user)).put("personalMsgCount", 0).put("unreadNotifiesCount", 0);
    }

    /** get_user_fav: a page of the users a member follows (type 1) or of those who follow the member (type 2). */
    private JSONObject userFav(Map<String, String> params) throws JSONException {
        User me = user(params);
        User user = given(params.get("memberId")) ? byMemberId(params.get("memberId")) : me;
        if (user == null) {
            return ReplacementServer.error("-203", me == null ? "请先登录" : "用户不存在");
        }
        List<User> chosen = social(user, longParam(params, "type", 1));
        int maxRows = (int) Math.max(1, longParam(params, "maxRows", 20));
        int pageNum = (int) Math.max(1, longParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(chosen.size(), pageNum * maxRows); i++) {
            JSONObject profile = chosen.get(i).profile;
            page.put(new JSONObject().put("memberId", profile.optString("memberId"))
                    .put("nickName", profile.optString("nickName")).put("headImage", profile.optString("headImage")));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("memberId", user.profile.optString("memberId"))
                .put("socialUserList", page);
    }

    /** The users that user follows (type 1), or the users who follow that user (type 2). */
    private List<User> social(User user, long type) {
        List<User> found = new ArrayList<>();
        for (User other : users) {
            if (type == 2 ? other.follows.contains(user.profile.optString("memberId")) : user.follows.contains(other.profile.optString("memberId"))) {
                found.add(other);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- favourites

    private JSONObject addFavourite(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        long resId = longParam(params, "resId", 0);
        int resType = (int) longParam(params, "resType", 0);
        if (resId <= 0) {
            return ReplacementServer.error("-206", "资源不存在");
        }
        if (findFavourite(user, resId, resType) >= 0) {
            return ReplacementServer.error("-204", "已收藏过");
        }
        JSONObject fav = favourite(resId, resType, longParam(params, "parentId", 0));
        user.favourites.add(0, fav);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "收藏成功").put("resObject", resource(fav));
    }

    /**
     * batch_favorite: resList names the resources, either as a JSON array of {resId, resType} or
     * as "resId" / "resId:resType" items joined with commas (a bare id is a song). Those not yet
     * favourites are added; the reply lists the ones added.
     */
    private JSONObject batchFavourite(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        List<JSONObject> wanted = new ArrayList<>();
        String list = params.get("resList") == null ? "" : params.get("resList").trim();
        if (list.startsWith("[")) {
            JSONArray array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                wanted.add(favourite(item.getLong("resId"), item.optInt("resType", 5), item.optLong("parentId")));
            }
        } else {
            for (String item : list.split(",")) {
                String[] parts = item.trim().split(":");
                if (!parts[0].isEmpty()) {
                    wanted.add(favourite(Long.parseLong(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 5, 0));
                }
            }
        }
        if (wanted.isEmpty()) {
            return ReplacementServer.error("-206", "没有要收藏的资源");
        }
        JSONArray added = new JSONArray();
        for (JSONObject fav : wanted) {
            if (findFavourite(user, fav.getLong("resId"), fav.getInt("resType")) < 0) {
                user.favourites.add(0, fav);
                added.put(resource(fav));
            }
        }
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "收藏成功").put("result", added);
    }

    private JSONObject delFavourite(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        int at = findFavourite(user, longParam(params, "resId", 0), (int) longParam(params, "resType", 0));
        if (at < 0) {
            return ReplacementServer.error("-204", "没有收藏过");
        }
        JSONObject fav = user.favourites.remove(at);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "已取消收藏").put("resObject", resource(fav));
    }

    /**
     * One page of a user's favourites (of one resType when given; -1 all; a home page lists the
     * play lists collected, 34); live videos go in videoList.
     */
    private JSONObject favouriteList(Map<String, String> params, User user, long resType) throws JSONException {
        if (user == null) {
            return ReplacementServer.error("-203", given(params.get("memberId")) ? "用户不存在" : "请先登录");
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject fav : user.favourites) {
            if (resType < 0 || fav.optInt("resType") == resType) {
                chosen.add(fav);
            }
        }
        int maxRows = (int) Math.max(1, longParam(params, "maxRows", 20));
        int pageNum = (int) Math.max(1, longParam(params, "pageNum", 1));
        JSONArray resList = new JSONArray();
        JSONArray videoList = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(chosen.size(), pageNum * maxRows); i++) {
            JSONObject fav = chosen.get(i);
            if (fav.optInt("resType") == 64) {
                videoList.put(new JSONObject().put("videoId", fav.getLong("resId")).put("parentId", fav.optLong("parentId")));
            } else {
                resList.put(resource(fav));
            }
        }
        return ReplacementServer.ok(new JSONObject())
                .put("pageNum", pageNum)
                .put("totalPage", ReplacementServer.pages(chosen.size(), maxRows))
                .put("parentPath", params.get("parentPath") == null ? "" : params.get("parentPath"))
                .put("resList", resList)
                .put("videoList", videoList);
    }

    private static int findFavourite(User user, long resId, int resType) {
        for (int i = 0; i < user.favourites.size(); i++) {
            JSONObject fav = user.favourites.get(i);
            if (fav.optLong("resId") == resId && (resType == 0 || fav.optInt("resType") == resType)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject favourite(long resId, int resType, long parentId) throws JSONException {
        return new JSONObject().put("resId", resId).put("resType", resType).put("parentId", parentId);
    }

    // ---------------------------------------------------------------- play lists

    /** user_playlist_issue: resId 0 creates a play list, otherwise the user's list is re-issued. */
    private JSONObject issuePlaylist(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        long resId = longParam(params, "resId", 0);
        String name = params.get("name") == null ? "" : params.get("name").trim();
        JSONObject list;
        if (resId == 0) {
            if (name.isEmpty()) {
                return ReplacementServer.error("-206", "歌单名不能为空");
            }
            if (ownPlaylistNamed(user, name, 0)) {
                return ReplacementServer.error("-204", "歌单名已存在");
            }
            list = new JSONObject()
                    .put("resId", nextPlaylistId++)
                    .put("resType", 34)
                    .put("owner", user.accountId())
                    .put("creator", user.profile.optString("nickName"))
                    .put("creatorAccount", user.accountId())
                    .put("creatorUserId", user.profile.optLong("userId"))
                    .put("songs", new JSONArray());
            playlists.put(list.getLong("resId"), list);
            user.playlists.add(0, list.getLong("resId"));
        } else {
            list = ownPlaylist(user, resId);
            if (list == null) {
                return ReplacementServer.error("-205", "歌单不存在");
            }
            if (!name.isEmpty() && ownPlaylistNamed(user, name, resId)) {
                return ReplacementServer.error("-204", "歌单名已存在");
            }
        }
        if (!name.isEmpty()) {
            list.put("resName", name);
        }
        putInfo(list, params);
        list.put("isPublic", (int) longParam(params, "isPublic", 1));
        String songIds = params.get("songId");
        if (given(songIds)) {
            JSONArray ids = new JSONArray();
            for (long id : ids(songIds)) {
                ids.put(id);
            }
            list.put("songs", ids);
        }
        touch(list);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "发布歌单成功").put("playlist", playlistJson(list));
    }

    private JSONObject modifyPlaylist(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        long resId = longParam(params, "resId", 0);
        JSONObject list = ownPlaylist(user, resId);
        if (list == null) {
            return ReplacementServer.error("-205", "歌单不存在");
        }
        String name = params.get("name") == null ? "" : params.get("name").trim();
        if (!name.isEmpty()) {
            if (ownPlaylistNamed(user, name, resId)) {
                return ReplacementServer.error("-204", "歌单名已存在");
            }
            list.put("resName", name);
        }
        putInfo(list, params);
        list.put("isPublic", (int) longParam(params, "isPublic", list.optInt("isPublic")));
        int ontop = (int) longParam(params, "ontop", list.optInt("ontop"));
        if (ontop == 1 && list.optInt("ontop") != 1) {
            list.put("ontopTime", System.currentTimeMillis());
        }
        list.put("ontop", ontop);
        touch(list);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "修改成功").put("playlist", playlistJson(list));
    }

    /** Deletes the listed play lists (ids joined with commas); all must be the user's own. */
    private JSONObject deletePlaylists(Map<String, String> params, String idList) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        List<Long> ids = ids(idList);
        if (ids.isEmpty()) {
            return ReplacementServer.error("-206", "需要删除的歌单不能为空");
        }
        for (long id : ids) {
            if (ownPlaylist(user, id) == null) {
                return ReplacementServer.error("-205", "歌单不存在");
            }
        }
        for (long id : ids) {
            playlists.remove(id);
            user.playlists.remove(id);
            for (User other : users) {
                int at = findFavourite(other, id, 34);
                if (at >= 0) {
                    other.favourites.remove(at);
                }
            }
        }
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "删除成功");
    }

    /** Adds songs to the user's play list; one song already in it is refused, a batch skips those. */
    private JSONObject addSongs(Map<String, String> params, String songIds, boolean single) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONObject list = ownPlaylist(user, longParam(params, "resId", 0));
        if (list == null) {
            return ReplacementServer.error("-205", "歌单不存在");
        }
        List<Long> ids = ids(songIds);
        if (ids.isEmpty()) {
            return ReplacementServer.error("-206", "出错啦, 无法添加");
        }
        JSONArray songsIn = list.getJSONArray("songs");
        int added = 0;
        for (long id : ids) {
            if (contains(songsIn, id)) {
                if (single) {
                    return ReplacementServer.error("-204", "歌曲已经存在于该歌单");
                }
            } else {
                songsIn.put(id);
                added++;
            }
        }
        if (added == 0) {
            return ReplacementServer.error("-204", "歌曲已经存在于该歌单");
        }
        touch(list);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "添加成功").put("playlist", playlistJson(list));
    }

    /**
     * sort_playlist: type 1 orders the user's own play lists, type 2 the favourites, by the ids
     * given (those not named keep their order after them). Type 1 clears the pinning, as the app
     * does.
     */
    private JSONObject sort(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        List<Long> order = ids(params.get("resIds"));
        if (order.isEmpty()) {
            return ReplacementServer.error("-206", "排序失败");
        }
        long type = longParam(params, "type", 0);
        if (type == 1) {
            List<Long> sorted = new ArrayList<>();
            for (long id : order) {
                if (user.playlists.contains(id) && !sorted.contains(id)) {
                    sorted.add(id);
                }
            }
            for (long id : user.playlists) {
                if (!sorted.contains(id)) {
                    sorted.add(id);
                }
                playlists.get(id).put("ontop", 0);
            }
            user.playlists.clear();
            user.playlists.addAll(sorted);
        } else if (type == 2) {
            List<JSONObject> sorted = new ArrayList<>();
            for (long id : order) {
                int at = findFavourite(user, id, 0);
                if (at >= 0 && !sorted.contains(user.favourites.get(at))) {
                    sorted.add(user.favourites.get(at));
                }
            }
            for (JSONObject fav : user.favourites) {
                if (!sorted.contains(fav)) {
                    sorted.add(fav);
                }
            }
            user.favourites.clear();
            user.favourites.addAll(sorted);
        } else {
            return ReplacementServer.error("-206", "排序失败");
        }
        return ReplacementServer.ok(new JSONObject());
    }

    /** A user's own play lists, a page of them: all for the user, the public ones for others. */
    private JSONObject homePlaylists(Map<String, String> params) throws JSONException {
        User me = user(params);
        User user = given(params.get("memberId")) ? byMemberId(params.get("memberId")) : me;
        if (user == null) {
            return ReplacementServer.error("-203", me == null ? "请先登录" : "用户不存在");
        }
        List<JSONObject> shown = new ArrayList<>();
        for (long id : user.playlists) {
            if (user == me || playlists.get(id).optInt("isPublic") == 1) {
                shown.add(playlistJson(playlists.get(id)));
            }
        }
        int maxRows = (int) Math.max(1, longParam(params, "maxRows", 20));
        int pageNum = (int) Math.max(1, longParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(shown.size(), pageNum * maxRows); i++) {
            page.put(shown.get(i));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("pageNum", pageNum)
                .put("totalPage", ReplacementServer.pages(shown.size(), maxRows))
                .put("playlist", page);
    }

    /** get_user_playlist: a user's own play lists and the play lists the user keeps as favourites. */
    private JSONObject userPlaylists(Map<String, String> params) throws JSONException {
        User me = user(params);
        User user = given(params.get("memberId")) ? byMemberId(params.get("memberId")) : me;
        if (user == null) {
            return ReplacementServer.error("-203", me == null ? "请先登录" : "用户不存在");
        }
        JSONArray own = new JSONArray();
        for (long id : user.playlists) {
            if (user == me || playlists.get(id).optInt("isPublic") == 1) {
                own.put(playlistJson(playlists.get(id)));
            }
        }
        JSONArray kept = new JSONArray();
        for (JSONObject fav : user.favourites) {
            if (fav.optInt("resType") == 34) {
                kept.put(resource(fav));
            }
        }
        return ReplacementServer.ok(new JSONObject())
                .put("createPlayListCount", own.length()).put("createPlayList", own)
                .put("favPlayListCount", kept.length()).put("favPlayList", kept);
    }

    /** The songs of a user's play list (the owner's, or a public one); other lists are not ours. */
    private JSONObject playlistSongs(Map<String, String> params) throws JSONException {
        JSONObject list = playlists.get(longParam(params, "resId", 0));
        if (list == null) {
            return null;
        }
        User me = user(params);
        if (list.optInt("isPublic") != 1 && (me == null || me.accountId() != list.optLong("owner"))) {
            return ReplacementServer.error("-205", "歌单不存在");
        }
        JSONArray ids = list.getJSONArray("songs");
        // A list's page asks with maxRows 0 (it does not page): then every song is one page.
        long rows = longParam(params, "maxRows", 20);
        int maxRows = (int) Math.max(1, rows > 0 ? rows : ids.length());
        int pageNum = (int) Math.max(1, longParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(ids.length(), pageNum * maxRows); i++) {
            page.put(song(ids.getLong(i), 5).put("parentId", list.getLong("resId")));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("pageNum", pageNum)
                .put("totalPage", ReplacementServer.pages(ids.length(), maxRows))
                .put("parentPath", params.get("parentPath") == null ? "" : params.get("parentPath"))
                .put("result", page);
    }

    private JSONObject ownPlaylist(User user, long id) {
        return user.playlists.contains(id) ? playlists.get(id) : null;
    }

    private boolean ownPlaylistNamed(User user, String name, long except) {
        for (long id : user.playlists) {
            if (id != except && name.equals(playlists.get(id).optString("resName"))) {
                return true;
            }
        }
        return false;
    }

    private static void putInfo(JSONObject list, Map<String, String> params) throws JSONException {
        if (params.get("describe") != null && !"null".equals(params.get("describe"))) {
            list.put("resDesc", params.get("describe"));
        }
        if (params.get("label") != null && !"null".equals(params.get("label"))) {
            list.put("tags", params.get("label"));
        }
    }

    private static void touch(JSONObject list) throws JSONException {
        list.put("updatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** The play list as the app reads it (the PlayList fields), without the server's own keys. */
    private static JSONObject playlistJson(JSONObject list) throws JSONException {
        JSONObject json = new JSONObject(list.toString());
        json.remove("songs");
        json.remove("owner");
        json.put("childrenCount", list.getJSONArray("songs").length());
        json.put("childrenType", 5);
        return json;
    }

    // ---------------------------------------------------------------- listen history

    /** res_play_notify: a song the signed-in user played goes to the front of the history. */
    private JSONObject playNotify(Map<String, String> params) throws JSONException {
        User user = user(params);
        long resId = longParam(params, "resId", 0);
        if (user != null && resId > 0 && longParam(params, "resType", 5) == 5) {
            user.history.remove(resId);
            user.history.add(0, resId);
            while (user.history.size() > HISTORY_SIZE) {
                user.history.remove(user.history.size() - 1);
            }
        }
        return ReplacementServer.ok(new JSONObject());
    }

    private JSONObject deleteHistory(Map<String, String> params, String idList) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        List<Long> ids = ids(idList);
        if (ids.isEmpty()) {
            return ReplacementServer.error("-206", "出错了，稍后再试");
        }
        boolean removed = false;
        for (long id : ids) {
            removed |= user.history.remove(id);
        }
        return removed ? ReplacementServer.ok(new JSONObject()).put("resInfo", "删除成功")
                : ReplacementServer.error("-204", "收听记录不存在");
    }

    // ---------------------------------------------------------------- comments

    /** One page of a resource's comments: newest first, or with commentType "hot" the most liked. */
    private JSONObject comments(Map<String, String> params) throws JSONException {
        long resId = longParam(params, "resId", 0);
        long resType = longParam(params, "resType", 0);
        User me = user(params);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getLong("resid") == resId && comment.getInt("restype") == resType) {
                chosen.add(comment);
            }
        }
        Collections.reverse(chosen);
        if ("hot".equals(params.get("commentType"))) {
            List<JSONObject> liked = new ArrayList<>();
            for (JSONObject comment : chosen) {
                if (likes.containsKey(comment.getLong("id"))) {
                    liked.add(comment);
                }
            }
            liked.sort((a, b) -> Integer.compare(likeCount(b), likeCount(a)));
            chosen = liked;
        }
        int maxRows = (int) Math.max(1, longParam(params, "maxRows", 10));
        int pageNum = (int) Math.max(1, longParam(params, "pageNum", 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(chosen.size(), pageNum * maxRows); i++) {
            page.put(commentJson(chosen.get(i), me));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("totalRows", chosen.size())
                .put("totalPage", ReplacementServer.pages(chosen.size(), maxRows))
                .put("list", page);
    }

    private JSONObject commentCount(Map<String, String> params) throws JSONException {
        long resId = longParam(params, "resId", 0);
        long resType = longParam(params, "resType", 0);
        int count = 0;
        for (JSONObject comment : comments) {
            if (comment.getLong("resid") == resId && comment.getInt("restype") == resType) {
                count++;
            }
        }
        return ReplacementServer.ok(new JSONObject()).put("totalRows", count);
    }

    /** A new comment by the signed-in user (≤ 140 characters), or a reply to comment parentId. */
    private JSONObject sendComment(Map<String, String> params, long parentId) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        // a user the data file marks as muted or blacklisted may not comment (-101 / -100)
        if ("muted".equals(user.profile.optString("commentBan"))) {
            return ReplacementServer.error("-101", "您已被系统禁言");
        } else if ("blacklisted".equals(user.profile.optString("commentBan"))) {
            return ReplacementServer.error("-100", "您已被系统拉黑");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty() || "null".equals(content)) {
            return ReplacementServer.error("-206", "评论内容不能为空");
        }
        if (content.length() > 140) {
            return ReplacementServer.error("-206", "评论不能超过140字");
        }
        JSONObject parent = null;
        if (parentId > 0) {
            parent = commentById(parentId);
            if (parent == null) {
                return ReplacementServer.error("-205", "评论不存在");
            }
        }
        JSONObject comment = new JSONObject()
                .put("id", nextCommentId++)
                .put("userId", user.profile.optLong("userId"))
                .put("loginAccountId", user.accountId())
                .put("memberId", user.profile.optString("memberId"))
                .put("user", user.profile.optString("nickName"))
                .put("headImage", user.profile.optString("headImage"))
                .put("province", user.profile.optString("province"))
                .put("content", content)
                .put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("resid", parent != null ? parent.getLong("resid") : longParam(params, "resId", 0))
                .put("restype", parent != null ? parent.getInt("restype") : (int) longParam(params, "resType", 0));
        if (parent != null) {
            comment.put("parentId", parentId);
        }
        comments.add(comment);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", parent != null ? "回复成功" : "评论成功");
    }

    /** A like by the signed-in user: once per user and comment; the reply has the new count. */
    private JSONObject likeComment(Map<String, String> params) throws JSONException {
        User user = user(params);
        if (user == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONObject comment = commentById(longParam(params, "commentId", 0));
        if (comment == null) {
            return ReplacementServer.error("-205", "评论不存在");
        }
        Set<Long> by = likes.computeIfAbsent(comment.getLong("id"), k -> new HashSet<>());
        if (!by.add(user.accountId())) {
            return ReplacementServer.error("-204", "已经赞过了");
        }
        return ReplacementServer.ok(new JSONObject()).put("commentUpCount", by.size());
    }

    /**
     * get_comment_list_bymy: the comments the signed-in user wrote, newest first (page, size), as
     * "comments" with the total in "count"; unreadCount is the number of replies to them.
     */
    private JSONObject myComments(Map<String, String> params) throws JSONException {
        User me = user(params);
        if (me == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getLong("loginAccountId") == me.accountId()) {
                mine.add(0, comment);
            }
        }
        int size = (int) Math.max(1, longParam(params, "size", 10));
        int page = (int) Math.max(1, longParam(params, "page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.put(commentJson(mine.get(i), me));
        }
        return ReplacementServer.ok(new JSONObject())
                .put("count", mine.size())
                .put("comments", list)
                .put("unreadCount", repliesTo(me));
    }

    /** How many comments reply to one of the user's comments. */
    private int repliesTo(User user) throws JSONException {
        int replies = 0;
        for (JSONObject comment : comments) {
            JSONObject parent = comment.has("parentId") ? commentById(comment.getLong("parentId")) : null;
            if (parent != null && parent.getLong("loginAccountId") == user.accountId()) {
                replies++;
            }
        }
        return replies;
    }

    private JSONObject commentById(long id) {
        for (JSONObject comment : comments) {
            if (comment.optLong("id") == id) {
                return comment;
            }
        }
        return null;
    }

    private int likeCount(JSONObject comment) {
        Set<Long> by = likes.get(comment.optLong("id"));
        return by == null ? 0 : by.size();
    }

    /** A comment as the app's Comment reads it, with what the asking user may still do to it. */
    private JSONObject commentJson(JSONObject comment, User me) throws JSONException {
        JSONObject json = new JSONObject(comment.toString());
        json.remove("parentId");
        boolean liked = me != null && likes.containsKey(comment.getLong("id"))
                && likes.get(comment.getLong("id")).contains(me.accountId());
        json.put("commentUpCount", likeCount(comment));
        json.put("canUp", liked ? 0 : 1);
        json.put("canTodayUp", liked ? 0 : 1);
        json.put("canReply", 1);
        if (comment.has("parentId")) {
            JSONObject parent = commentById(comment.getLong("parentId"));
            if (parent != null) {
                JSONObject parentJson = new JSONObject(parent.toString());
                parentJson.remove("parentId");
                json.put("parent", parentJson);
            }
        }
        return json;
    }

    // ---------------------------------------------------------------- helpers

    /** The user signed in on the request's session, or null. */
    private User user(Map<String, String> params) {
        return user(params.get("sessionId"));
    }

    private User user(String sessionId) {
        Login login = sessionId == null ? null : logins.get(sessionId);
        return login == null ? null : login.user;
    }

    private User byMobile(String mobile) {
        for (User user : users) {
            if (user.profile.optString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User byAccountId(long accountId) {
        for (User user : users) {
            if (user.accountId() == accountId) {
                return user;
            }
        }
        return null;
    }

    private User byMemberId(String memberId) {
        for (User user : users) {
            if (user.profile.optString("memberId").equals(memberId)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject anonymous() throws JSONException {
        return new JSONObject().put("loginAccountId", 0).put("userId", 0).put("type", 0);
    }

    /** A favourite as the app's resource classes read it: songs and play lists with their details. */
    private JSONObject resource(JSONObject fav) throws JSONException {
        long resId = fav.getLong("resId");
        int resType = fav.optInt("resType");
        JSONObject json;
        if (resType == 5 || resType == 6) {
            json = song(resId, resType);
        } else if (resType == 34 && playlists.containsKey(resId)) {
            json = playlistJson(playlists.get(resId));
        } else if (resType == 85 && fav.has("show")) {
            // A show (add_show_fav) as the shows tab reads it: its own type (0 O2ting, 1 Ximalaya, 2 show).
            JSONObject show = fav.getJSONObject("show");
            json = new JSONObject().put("resId", resId).put("resType", show.optInt("resType"))
                    .put("resName", show.optString("title")).put("resDesc", show.optString("desc"))
                    .put("url", show.optString("url"))
                    .put("picture", new JSONArray().put(new JSONObject().put("bigImage", show.optString("cover"))));
        } else {
            json = new JSONObject().put("resId", resId).put("resType", resType);
            // A catalogue play list or album: its name and description.
            JSONArray catalogue = data.optJSONArray(resType == 34 ? "playlists" : resType == 44 ? "albums" : "");
            for (int i = 0; catalogue != null && i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (entry.optLong("id") == resId) {
                    json.put("resName", entry.optString("name")).put("resDesc", entry.optString("desc"));
                    json.put("childrenCount", entry.optJSONArray("songs") == null ? 0 : entry.getJSONArray("songs").length());
                }
            }
        }
        return json.put("parentId", fav.optLong("parentId"));
    }

    /** A song of the server's catalogue (stubs/server-data.json) in the Ring form. */
    private JSONObject song(long resId, int resType) throws JSONException {
        JSONObject json = new JSONObject().put("resId", resId).put("resType", resType);
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.getJSONObject(i);
            if (song.getLong("resId") == resId) {
                json.put("resName", song.getString("resName"));
                json.put("singer", song.getString("singer"));
                json.put("album", song.optString("album"));
            }
        }
        return json;
    }

    private static boolean contains(JSONArray array, long id) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** Ids joined with commas ("7,8"); blanks and the literal null the app sends for none are skipped. */
    private static List<Long> ids(String joined) {
        List<Long> ids = new ArrayList<>();
        if (joined == null) {
            return ids;
        }
        for (String part : joined.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return ids;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static long longParam(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
