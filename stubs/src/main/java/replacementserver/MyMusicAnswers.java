// Replacement server, part for "my music": res_download_notify, the report a finished download of
// a song (resType 5, from "songs") or an MV (resType 6, from "videos") sends; the server counts the
// downloads of each resource.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MyMusicAnswers {
    private final JSONObject data;
    /** "resType/resId" -> how many finished downloads were reported. */
    private final Map<String, Integer> downloads = new HashMap<>();

    MyMusicAnswers(JSONObject data) {
        this.data = data;
    }

    static boolean handles(String method) {
        return "res_download_notify".equals(method);
    }

    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        long resId = num(params, "resId");
        long resType = num(params, "resType");
        boolean known = resType == 6 ? has("videos", "id", resId) : resType == 5 && has("songs", "resId", resId);
        if (!known) {
            return ReplacementServer.error("-2", "资源不存在");
        }
        synchronized (downloads) {
            downloads.merge(resType + "/" + resId, 1, Integer::sum);
        }
        return ReplacementServer.ok(new JSONObject());
    }

    /** How many finished downloads of the resource were reported. */
    public int downloadCount(int resType, long resId) {
        synchronized (downloads) {
            return downloads.getOrDefault(resType + "/" + resId, 0);
        }
    }

    private boolean has(String list, String idField, long id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optLong(idField, -1) == id) {
                return true;
            }
        }
        return false;
    }

    private static long num(Map<String, String> params, String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
