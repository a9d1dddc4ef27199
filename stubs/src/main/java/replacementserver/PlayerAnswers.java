// Replacement server, part for the player: the marks a song's play address carries (get_ring's
// "flag": which songs are paid per listen, from the "listenPricedSongs" entry of
// stubs/server-data.json) and the price dialog the player opens when a paid song's free seconds are
// over (get_bitrate_list). Buying a listen (listen_price_order) answers unpaid, as every order
// of this server does: no billing service stands behind it.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PlayerAnswers {
    private final JSONObject data;
    private final LibraryAnswers library;
    private final String base;

    PlayerAnswers(JSONObject data, LibraryAnswers library, String base) {
        this.data = data;
        this.library = library;
        this.base = base;
    }

    static boolean handles(String method) {
        return "get_bitrate_list".equals(method) || "listen_price_order".equals(method);
    }

    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        long resId = longParam(params, "resId", -1);
        JSONObject song = library.songById(resId);
        if (song == null) {
            return ReplacementServer.error("-2", "no such song " + resId);
        }
        if ("listen_price_order".equals(method)) {
            if (!isPriced(resId)) {
                return ReplacementServer.error("-3", "该歌曲无需购买");
            }
            return ReplacementServer.error(AccountAnswers.UNPAID_CODE, AccountAnswers.UNPAID_INFO);
        }
        return priceDialog(song, resId, (int) longParam(params, "purchaseType", 1), params.get("sessionId"));
    }

    /**
     * The flag get_ring hands out with a song: every song may be listened to and downloaded and
     * has a high-quality address; the priced ones are paid per listen.
     */
    JSONObject flag(long resId) throws JSONException {
        JSONObject flag = new JSONObject();
        flag.put("listenFlag", 1);
        flag.put("downFlag", 1);
        flag.put("hqFlag", 1);
        flag.put("listenPriceFlag", isPriced(resId) ? 1 : 0);
        flag.put("priceFlag", isPriced(resId) ? 1 : 0);
        return flag;
    }

    /**
     * The bit rate (kbps) of the address get_ring hands out for the listen quality the app asks
     * for (bitRate: 3 smooth, 0 standard, 1 high, 2 and 5 above that): the songs come in 64, 128
     * and 320 kbps, so high and above get 320.
     */
    static int listenKbps(Map<String, String> params) {
        switch ((int) longParam(params, "bitRate", 0)) {
            case 3:
                return 64;
            case 1:
            case 2:
            case 5:
                return 320;
            default:
                return 128;
        }
    }

    /**
     * get_bitrate_list: for a priced song (purchaseType 1, a listen) the dialog that offers to buy
     * it, with its price; a free song has nothing to buy and gets no dialog. The buy button's link
     * carries the asker's session, as the app sends such links as they are.
     */
    private JSONObject priceDialog(JSONObject song, long resId, int purchaseType, String sessionId) throws JSONException {
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        if (!isPriced(resId) || purchaseType != 1) {
            return reply;
        }
        int price = data.getJSONObject("account").getInt("songPrice");
        JSONObject dialog = new JSONObject();
        dialog.put("type", 1);
        dialog.put("title", "付费歌曲");
        dialog.put("message", "《" + song.getString("resName") + "》为付费歌曲，试听已结束。购买后可完整收听，价格"
                + String.format("%d.%02d", price / 100, price % 100) + "元。");
        JSONArray buttons = new JSONArray();
        buttons.put(new JSONObject().put("text", "购买").put("useable", true)
                .put("url", base + "?method=listen_price_order&resId=" + resId + "&sessionId=" + sessionId));
        dialog.put("buttons", buttons);
        reply.put("result", dialog);
        return reply;
    }

    private boolean isPriced(long resId) throws JSONException {
        JSONArray priced = data.optJSONArray("listenPricedSongs");
        for (int i = 0; priced != null && i < priced.length(); i++) {
            if (priced.getLong(i) == resId) {
                return true;
            }
        }
        return false;
    }

    private static long longParam(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
