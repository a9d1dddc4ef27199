// Replacement server, part for the cloud-storage token and billing: get_access_token issues a token
// for the account (the cloud-storage stand-in in stubs/com/cn21 keeps the files); billing (pay_order,
// pay_feedback) always answers unpaid.
package replacementserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

class CloudAnswers {
    static boolean handles(String method) {
        return "get_access_token".equals(method) || "pay_order".equals(method) || "pay_feedback".equals(method);
    }

    JSONObject answer(String method, Map<String, String> params) throws JSONException {
        if ("pay_order".equals(method) || "pay_feedback".equals(method)) {
            return error("-301", "支付渠道暂不可用");
        }
        if ("get_access_token".equals(method)) {
            String account = params.get("account");
            if (account == null || account.trim().isEmpty()) {
                return error("-1", "没有云盘账号");
            }
            JSONObject reply = ok();
            reply.put("accessToken", UUID.randomUUID().toString());
            reply.put("expiresIn", "86400");
            reply.put("refreshToken", UUID.randomUUID().toString());
            return reply;
        }
        return error("-404", "unknown method " + method);
    }

    static JSONObject ok() throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("resCode", "0");
        reply.put("resInfo", "成功");
        return reply;
    }

    static JSONObject error(String code, String info) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("resCode", code);
        reply.put("resInfo", info);
        return reply;
    }
}
