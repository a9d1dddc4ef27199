// Replacement server, part for the online tasks (olcmd): its own endpoint /task takes the signed JSON
// requests of com.telmerex.olcmd.OLCmdClient. task.get_list names the kinds of task a device still has
// open, task.get_<kind> hands over those tasks, task.get_logrecord records that a task was shown or run
// on a device, after which that device is not offered it again. Tasks come from the data file ("tasks").
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskAnswers {
    private final JSONObject tasks;
    /** device (imei) -> ids of the tasks it reported. */
    private final Map<String, Set<Integer>> done = new HashMap<>();
    /** Every report received, in order: imei, task id, isPopupBox. */
    private final List<JSONObject> reports = new ArrayList<>();

    TaskAnswers(JSONObject data) throws JSONException {
        tasks = data.getJSONObject("tasks");
    }

    void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(new JSONObject(read(exchange.getRequestBody())));
        } catch (Exception e) {
            reply = error(2, "bad request: " + e);
        }
        ReplacementServer.send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The reports received so far (imei, id, isPopupBox). */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    synchronized JSONObject answer(JSONObject request) throws JSONException {
        String sign = request.optString("sign");
        JSONObject unsigned = new JSONObject(request.toString());
        unsigned.remove("sign");
        if (!md5(unsigned.toString()).equals(sign)) {
            return error(1, "sign mismatch");
        }
        String method = request.optString("method");
        String device = request.optString("imei", "");
        Set<Integer> seen = done.containsKey(device) ? done.get(device) : new HashSet<Integer>();
        JSONArray list = tasks.getJSONArray("list");
        if ("task.get_logrecord".equals(method)) {
            JSONObject task = new JSONObject(request.getString("backParameter"));
            int id = task.optInt("id");
            if (id == 0) {
                return error(3, "no task id");
            }
            seen.add(id);
            done.put(device, seen);
            reports.add(new JSONObject().put("imei", device).put("id", id).put("isPopupBox", request.optString("isPopupBox")));
            return ok(new JSONArray());
        }
        JSONArray result = new JSONArray();
        if ("task.get_list".equals(method)) {
            Set<String> kinds = new LinkedHashSet<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject task = list.getJSONObject(i);
                if (!seen.contains(task.getInt("id"))) {
                    kinds.add(task.getString("method"));
                }
            }
            for (String kind : kinds) {
                result.put(new JSONObject().put("method", kind));
            }
        } else if (method.startsWith("task.get_")) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject task = list.getJSONObject(i);
                if (method.equals(task.getString("method")) && !seen.contains(task.getInt("id"))) {
                    JSONObject copy = new JSONObject(task.toString());
                    copy.remove("method");
                    result.put(copy);
                }
            }
        } else {
            return error(4, "unknown method " + method);
        }
        JSONObject reply = ok(result);
        reply.put("periodType", tasks.getInt("periodType"));
        reply.put("period", tasks.getInt("period"));
        return reply;
    }

    private static JSONObject ok(JSONArray result) throws JSONException {
        return new JSONObject().put("resCode", 0).put("result", result);
    }

    private static JSONObject error(int code, String info) {
        try {
            return new JSONObject().put("resCode", code).put("resInfo", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
