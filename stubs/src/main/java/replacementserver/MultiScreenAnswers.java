// Replacement server, part for the TV-casting area (multiscreen): the billboards of songs (resType 5) and
// MVs (6) with their component, a billboard's resources a page at a time, a search, and each signed-in
// user's TV favourites (add, delete, list). Resources of a province other than the one asked are left out;
// those without a province are shown everywhere. Data: "multiScreen" in the data file.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MultiScreenAnswers {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList("get_screen_projection_list",
            "get_screen_projection_res", "search_screen_projection_list", "get_fav_sp", "add_fav_sp", "del_fav_sp"));

    private final JSONObject data;
    private final UserAnswers users;
    /** mobile -> ids of the resources the user keeps as TV favourites, in the order added. */
    private final Map<String, Set<String>> favourites = new HashMap<>();

    MultiScreenAnswers(JSONObject data, UserAnswers users) {
        this.data = data;
        this.users = users;
    }

    static boolean handles(String method) {
        return METHODS.contains(method);
    }

    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        JSONObject area = data.getJSONObject("multiScreen");
        int resType = num(params, "resType", 0);
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        int maxRows = num(params, "maxRows", 20) > 0 ? num(params, "maxRows", 20) : 20;
        String province = params.get("province") == null || "null".equals(params.get("province")) ? "" : params.get("province");
        switch (method) {
            case "get_screen_projection_list": {
                JSONArray ids = new JSONArray();
                String component = null;
                for (JSONObject board : of(area.getJSONArray("billboards"))) {
                    if (board.getInt("resType") == resType) {
                        ids.put(board.getString("id") + "_" + board.getString("name"));
                        component = component == null ? board.getString("component") : component;
                    }
                }
                JSONObject reply = ok();
                reply.put("component", component == null ? "" : component);
                reply.put("billboardIdList", page(ids, pageNum, maxRows));
                return reply;
            }
            case "get_screen_projection_res": {
                JSONObject board = null;
                for (JSONObject b : of(area.getJSONArray("billboards"))) {
                    if (b.getString("id").equals(params.get("billBoardId")) && b.getInt("resType") == resType) {
                        board = b;
                    }
                }
                if (board == null || !board.getString("component").equals(params.get("cacheKey"))) {
                    return error("-2", "没有这个榜单");
                }
                JSONArray hits = new JSONArray();
                for (JSONObject res : of(area.getJSONArray("resources"))) {
                    if (board.getString("id").equals(res.optString("billboard")) && inProvince(res, province)) {
                        hits.put(resource(res));
                    }
                }
                JSONObject reply = ok();
                reply.put("spCommonResInfo", page(hits, pageNum, maxRows));
                return reply;
            }
            case "search_screen_projection_list": {
                String key = params.get("key") == null ? "" : params.get("key").trim();
                if (key.isEmpty()) {
                    return error("-1", "请输入搜索内容");
                }
                JSONArray hits = new JSONArray();
                for (JSONObject res : of(area.getJSONArray("resources"))) {
                    if ((res.getString("resName").contains(key) || res.optString("singer").contains(key)) && inProvince(res, province)) {
                        hits.put(resource(res));
                    }
                }
                return paged(hits, pageNum, maxRows);
            }
            default:
                break;
        }
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return error("-301", "请先登录");
        }
        Set<String> mine = favourites.get(mobile);
        if (mine == null) {
            mine = new LinkedHashSet<>();
            favourites.put(mobile, mine);
        }
        if ("get_fav_sp".equals(method)) {
            JSONArray hits = new JSONArray();
            for (String id : mine) {
                JSONObject res = byId(area, id);
                if (res != null && res.getInt("resType") == resType && inProvince(res, province)) {
                    hits.put(resource(res));
                }
            }
            return paged(hits, pageNum, maxRows);
        }
        // add_fav_sp / del_fav_sp: resList holds the keys "id#mvContentId|province" or "id|province_newSongId_resourceId"
        String resList = params.get("resList") == null ? "" : params.get("resList");
        List<String> ids = new ArrayList<>();
        for (String key : resList.split(",")) {
            String id = key.split("[#|_]", 2)[0];
            JSONObject res = byId(area, id);
            if (res == null || res.getInt("resType") != resType) {
                return error("-2", "没有这个资源 " + key);
            }
            ids.add(id);
        }
        JSONArray changed = new JSONArray();
        for (String id : ids) {
            if ("add_fav_sp".equals(method) ? mine.add(id) : mine.remove(id)) {
                changed.put(id);
            }
        }
        JSONObject reply = ok();
        reply.put("screenProjectionIdList", changed);
        return reply;
    }

    private static boolean inProvince(JSONObject res, String province) {
        String own = res.optString("province");
        return own.isEmpty() || own.equals(province);
    }

    private static JSONObject byId(JSONObject area, String id) throws JSONException {
        for (JSONObject res : of(area.getJSONArray("resources"))) {
            if (res.getString("screenProjectionId").equals(id)) {
                return res;
            }
        }
        return null;
    }

    /** What the client's MultiScreenResBase reads. */
    private static JSONObject resource(JSONObject res) throws JSONException {
        JSONObject out = new JSONObject(res.toString());
        out.remove("billboard");
        return out;
    }

    private static JSONObject paged(JSONArray hits, int pageNum, int maxRows) throws JSONException {
        JSONObject reply = ok();
        reply.put("pageNum", pageNum);
        reply.put("totalPage", ReplacementServer.pages(hits.length(), maxRows));
        reply.put("resList", page(hits, pageNum, maxRows));
        return reply;
    }

    private static JSONArray page(JSONArray all, int pageNum, int maxRows) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * maxRows; i < Math.min(all.length(), pageNum * maxRows); i++) {
            page.put(all.get(i));
        }
        return page;
    }

    private static List<JSONObject> of(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static int num(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("resCode", "0").put("resInfo", "成功");
    }

    private static JSONObject error(String code, String info) throws JSONException {
        return new JSONObject().put("resCode", code).put("resInfo", info);
    }
}
