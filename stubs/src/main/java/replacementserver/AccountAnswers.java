// Replacement server, part for the account's extras and the paid services: membership (from the
// "account" entry of stubs/server-data.json), the member centre's links, the cashier's products and
// pay methods, song and album prices, the user's purchases, profile pictures, regions and music
// tags, the HQ product, the carrier flow package, campaign pop-ups and product subscriptions (the
// audiobook ones offered for an SMS code).
// Every order that would charge the user (carrier fee, SMS order, product subscription) answers
// unpaid, as pay_order/pay_feedback do; membership and subscriptions change only through the data.
package replacementserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountAnswers {
    /** The answer of every order that would take money: no billing service stands behind this server. */
    static final String UNPAID_CODE = "-301";
    static final String UNPAID_INFO = "计费服务暂不可用，订购未成功";

    private final JSONObject data;
    private final JSONObject account;
    private final UserAnswers users;
    private final String base;
    /** mobile -> that member's state (memberFlag, itingVip, orderTime...; type 4 once cancelled). */
    private final Map<String, JSONObject> members = new HashMap<>();
    /** memberId -> the ids of that user's music tags, in the order chosen. */
    private final Map<String, List<String>> memberTags = new HashMap<>();
    /** phone -> the last code sent for a member order, an HQ order or the carrier flow package. */
    private final Map<String, String> orderCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextImage = 1;

    AccountAnswers(JSONObject data, UserAnswers users, String base) throws JSONException {
        this.data = data;
        this.account = data.getJSONObject("account");
        this.users = users;
        this.base = base;
        JSONObject list = account.getJSONObject("members");
        for (java.util.Iterator<String> it = list.keys(); it.hasNext(); ) {
            String mobile = it.next();
            members.put(mobile, new JSONObject(list.getJSONObject(mobile).toString()));
        }
    }

    /** The last order code this server "sent" to that phone (it sends no SMS), or null. */
    public synchronized String orderCode(String phone) {
        return orderCodes.get(phone);
    }

    /**
     * user_authorize has been answered: the reply's config carries the signed-in user's member
     * flags (all 0 for others), and its user info the phone's source.
     */
    synchronized JSONObject authorized(JSONObject reply) throws JSONException {
        String mobile = users.signedIn(reply.getString("sessionId"));
        JSONObject member = member(mobile);
        JSONObject config = new JSONObject(reply.optJSONObject("config") == null ? "{}" : reply.getJSONObject("config").toString());
        config.put("memberFlag", String.valueOf(isMember(member) ? member.optInt("memberFlag") : 0));
        config.put("itingVip", String.valueOf(isMember(member) ? member.optInt("itingVip") : 0));
        config.put("baoyueVipPid", account.getString("monthProduct"));
        config.put("unicom_product_id", account.getJSONObject("unicom").getString("productId"));
        config.put("subscribeInSideSwitch", String.valueOf(isMember(member) ? member.optInt("itingVip") : 0));
        reply.put("config", config);
        if (mobile != null && reply.optJSONObject("userInfo") != null) {
            JSONObject info = new JSONObject(reply.getJSONObject("userInfo").toString());
            info.put("mobileSource", member.optInt("mobileSource"));
            reply.put("userInfo", info);
        }
        return reply;
    }

    /** The answer to one of these commands, or null when it is not one. */
    synchronized JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method == null ? "" : method) {
            case "query_member_privilege": return memberPrivilege(params);
            case "member_order_code": return memberOrderCode(params);
            case "member_cancel": return memberCancel(params);
            case "order_member_by_emp_fee": return orderMember(params);
            case "get_user_online_service": return onlineService(params);
            case "get_other_pays": return otherPays(params);
            case "get_download_pays": return downloadPays(params);
            case "get_user_copyright_record": return copyrightRecord(params);
            case "get_music_package_songs": return musicPackageSongs(params);
            case "upload_user_image": return uploadImage(params);
            case "get_province_and_city": return provinces();
            case "getUserMemberTags": return allTags();
            case "getUserMarkTags": return markTags(params);
            case "query_user_member_tags": return userTags(params);
            case "subscribe_product_info": return productInfo(params);
            case "subscribe_product": return subscribeProduct(params);
            case "get_sms_verifycode_ssoemp": return sendCode(params, params.get("mobile"), "已向您的手机发送验证码");
            case "ccg_subscribe_ssoemp": return order(params, params.get("mobile"), params.get("verify_code"));
            case "subscribe_product_feedback": return productFeedback(params);
            case "musicpackage_subscribe": return packageOrder(params, params.get("productId"));
            case "subscribe_ximalaya_vip": return packageOrder(params, "xmly_vip");
            case "cooperate_subscribe": return packageOrder(params, params.get("product_id"));
            case "cooperate_subscribe_ssoemp": return order(params, params.get("mobile"), params.get("verify_code"));
            case "send_verify_code": return sendCode(params, params.get("callNumber"), "验证码已发送");
            case "unicom_prod_subscribe": return unicomSubscribe(params);
            case "unicom_prod_unsubscribe": return unicomUnsubscribe(params);
            case "update_unicom_info": return unicomActivate(params);
            case "get_banner_dialog_box": return bannerDialogs();
            case "get_user_first_addvip": return firstAddVip(params);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- membership

    /**
     * The member state of a phone: its entry in the data, else a non-member whose phone source
     * (0 telecom, 1 other, 2 unicom) follows the number's segment.
     */
    private JSONObject member(String mobile) throws JSONException {
        JSONObject member = mobile == null ? null : members.get(mobile);
        if (member != null) {
            return member;
        }
        JSONObject other = new JSONObject(account.getJSONObject("nonMember").toString());
        JSONObject segments = account.getJSONObject("numberSegments");
        for (java.util.Iterator<String> it = segments.keys(); it.hasNext() && mobile != null && mobile.length() >= 3; ) {
            String source = it.next();
            if (contains(segments.getJSONArray(source), mobile.substring(0, 3))) {
                other.put("mobileSource", Integer.parseInt(source));
            }
        }
        return other;
    }

    private static boolean isMember(JSONObject member) {
        // A cancelled membership (type 4) lasts to the end of its time.
        int flag = member.optInt("memberFlag");
        return flag == 1 || flag == 2;
    }

    /** A link of the member centre: this server, the method, and the session that may use it. */
    private String link(String method, Map<String, String> params) {
        return base + "?method=" + method + "&sessionId=" + params.get("sessionId");
    }

    private JSONObject memberPrivilege(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONObject member = member(mobile);
        JSONObject reply = ReplacementServer.ok(new JSONObject());
        reply.put("memberFlag", isMember(member) ? member.optInt("memberFlag") : 0);
        reply.put("orderSource", member.optString("orderSource"));
        reply.put("orderTime", member.optString("orderTime"));
        reply.put("validTime", member.optString("validTime"));
        reply.put("leftPrevilges", isMember(member) ? account.getJSONArray("privileges") : new JSONArray());
        JSONObject button = new JSONObject();
        if (member.optInt("type") == 4) {
            reply.put("type", 4);
            button.put("text", "已退订").put("useable", false);
            reply.put("tips", "会员已退订，有效期至" + member.optString("validTime"));
        } else if (isMember(member)) {
            int fee = account.getJSONObject("memberFee").optInt(String.valueOf(member.optInt("memberFlag")));
            button.put("text", "退订会员").put("url", link("member_cancel", params)).put("useable", true);
            reply.put("tips", "资费" + fee + "元/月");
        } else {
            button.put("text", "开通钻石会员").put("url", link("member_order_code", params)).put("useable", true);
        }
        reply.put("button", button);
        return reply;
    }

    /** The member centre's "open" link: a code for the order goes to the signed-in user's phone. */
    private JSONObject memberOrderCode(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        if (isMember(member(mobile))) {
            return ReplacementServer.error("-204", "您已是会员");
        }
        return sendCode(params, mobile, "验证码已发送至" + mobile);
    }

    /** The member centre's "cancel" link: the membership ends (type 4), valid to the end of its time. */
    private JSONObject memberCancel(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        JSONObject member = mobile == null ? null : members.get(mobile);
        if (member == null || !isMember(member) || member.optInt("type") == 4) {
            return ReplacementServer.error("-204", "您还不是会员");
        }
        member.put("type", 4);
        JSONObject dialog = new JSONObject().put("title", "退订成功").put("type", 0)
                .put("message", "会员已退订，有效期至" + member.optString("validTime"))
                .put("buttons", new JSONArray().put(new JSONObject().put("text", "确定").put("useable", true)));
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "退订成功").put("result", dialog);
    }

    private JSONObject orderMember(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        if (!mobile.equals(params.get("mobile"))) {
            return ReplacementServer.error("-206", "只能为登录的手机号开通");
        }
        return order(params, mobile, params.get("verifyCode"));
    }

    private JSONObject onlineService(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        return ReplacementServer.ok(new JSONObject()).put("onlineUrl", base + "media/online_service.html?user=" + (mobile == null ? "" : mobile));
    }

    // ---------------------------------------------------------------- cashier and purchases

    private JSONObject otherPays(Map<String, String> params) throws JSONException {
        if (users.signedIn(params.get("sessionId")) == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONObject result = new JSONObject().put("products", account.getJSONArray("vipProducts")).put("pays", account.getJSONArray("vipPays"));
        return ReplacementServer.ok(new JSONObject()).put("result", result);
    }

    /** The price of a song or an album (by its id) and how it can be paid. */
    private JSONObject downloadPays(Map<String, String> params) throws JSONException {
        long resId = longParam(params, "resid", -1);
        JSONObject song = byId(data.getJSONArray("songs"), "resId", resId);
        boolean album = song == null;
        JSONObject res = album ? byId(data.getJSONArray("albums"), "id", resId) : song;
        if (res == null) {
            return ReplacementServer.error("-2", "资源不存在");
        }
        return ReplacementServer.ok(new JSONObject())
                .put("price", account.getInt(album ? "albumPrice" : "songPrice"))
                .put("resName", album ? res.getString("name") : res.getString("resName"))
                .put("singer", res.getString("singer"))
                .put("singerPic", res.optString("pic"))
                .put("pays", account.getJSONArray("downloadPays"));
    }

    /** The albums the signed-in user bought, a page (from 1) of size at a time. */
    private JSONObject copyrightRecord(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONArray bought = account.getJSONObject("purchasedAlbums").optJSONArray(mobile);
        int size = (int) Math.max(1, longParam(params, "size", 10));
        int page = (int) Math.max(1, longParam(params, "page", 1)) - 1;
        JSONArray list = new JSONArray();
        for (int i = page * size; bought != null && i < Math.min(bought.length(), (page + 1) * size); i++) {
            JSONObject a = byId(data.getJSONArray("albums"), "id", bought.getLong(i));
            list.put(new JSONObject().put("resId", a.getLong("id")).put("resType", 44).put("resName", a.getString("name"))
                    .put("singer", a.getString("singer")).put("publishTime", a.optString("publishTime"))
                    .put("songNum", a.getJSONArray("songs").length()).put("pic_url", base + "media/album" + a.getLong("id") + ".jpg"));
        }
        return ReplacementServer.ok(new JSONObject()).put("count", bought == null ? 0 : bought.length()).put("albumList", list);
    }

    /** The songs of the signed-in user's music package, a page (from 1) of size at a time. */
    private JSONObject musicPackageSongs(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        JSONArray ids = account.getJSONObject("musicPackageSongs").optJSONArray(mobile);
        int size = (int) Math.max(1, longParam(params, "size", 20));
        int page = (int) Math.max(1, longParam(params, "page", 1)) - 1;
        JSONArray list = new JSONArray();
        for (int i = page * size; ids != null && i < Math.min(ids.length(), (page + 1) * size); i++) {
            JSONObject s = byId(data.getJSONArray("songs"), "resId", ids.getLong(i));
            list.put(new JSONObject().put("content_id", s.getLong("resId")).put("song_id", s.getLong("resId"))
                    .put("song_name", s.getString("resName")).put("singer_name", s.getString("singer")));
        }
        return ReplacementServer.ok(new JSONObject()).put("parentPath", params.get("parentPath")).put("songs", list);
    }

    // ---------------------------------------------------------------- profile

    /** Keeps a new picture for the signed-in user: the profile's head image becomes its address. */
    private JSONObject uploadImage(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        if (params.get("image") == null || params.get("image").isEmpty()) {
            return ReplacementServer.error("-206", "没有图片");
        }
        Map<String, String> update = new HashMap<>();
        update.put("sessionId", params.get("sessionId"));
        update.put("headImage", base + "media/head_" + mobile + "_" + (nextImage++) + ".png");
        return users.answer("upload_user_info", update);
    }

    /**
     * The names of a province and of its city by their ids, or null when the province is not
     * known; a province without that city (id 0 for one with no cities) names itself as the city.
     */
    static String[] regionNames(JSONObject data, String provinceId, String cityId) throws JSONException {
        JSONObject province = byId(data.getJSONObject("account").getJSONArray("provinces"), "id", provinceId);
        if (province == null) {
            return null;
        }
        JSONArray cities = province.optJSONArray("cities");
        JSONObject city = cities == null ? null : byId(cities, "id", cityId);
        return new String[] {province.getString("name"), city == null ? province.getString("name") : city.getString("name")};
    }

    private JSONObject provinces() throws JSONException {
        return ReplacementServer.ok(new JSONObject()).put("provinces", account.getJSONArray("provinces"));
    }

    private JSONObject allTags() throws JSONException {
        return ReplacementServer.ok(new JSONObject()).put("code", "0").put("tags", account.getJSONArray("tags"));
    }

    /** Saves a user's music tags: their ids joined with "※" (at most maxTags, each one known). */
    private JSONObject markTags(Map<String, String> params) throws JSONException {
        String memberId = params.get("memberId");
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null || memberId == null || !memberId.equals(users.answer("get_user_info", params).getJSONObject("userInfo").optString("memberId"))) {
            return ReplacementServer.error("-203", "请先登录").put("code", -1);
        }
        List<String> chosen = new ArrayList<>();
        for (String id : (params.get("tags") == null ? "" : params.get("tags")).split("※")) {
            if (!id.trim().isEmpty() && !chosen.contains(id.trim())) {
                if (byId(account.getJSONArray("tags"), "tag_id", id.trim()) == null) {
                    return ReplacementServer.error("-206", "没有这个标签").put("code", -1);
                }
                chosen.add(id.trim());
            }
        }
        if (chosen.size() > account.getInt("maxTags")) {
            return ReplacementServer.error("-206", "最多选择" + account.getInt("maxTags") + "个标签").put("code", -1);
        }
        memberTags.put(memberId, chosen);
        return ReplacementServer.ok(new JSONObject()).put("code", 0).put("codeMsg", "保存成功");
    }

    private JSONObject userTags(Map<String, String> params) throws JSONException {
        JSONArray tags = new JSONArray();
        List<String> ids = memberTags.get(params.get("memberId"));
        for (int i = 0; ids != null && i < ids.size(); i++) {
            tags.put(byId(account.getJSONArray("tags"), "tag_id", ids.get(i)));
        }
        return ReplacementServer.ok(new JSONObject()).put("tags", tags);
    }

    // ---------------------------------------------------------------- products and orders

    /** The HQ product and whether the signed-in user subscribes to it (from the data). */
    private JSONObject productInfo(Map<String, String> params) throws JSONException {
        JSONObject hq = account.getJSONObject("hqProduct");
        String mobile = users.signedIn(params.get("sessionId"));
        boolean subscribed = mobile != null && contains(hq.getJSONArray("subscribers"), mobile);
        JSONObject result = new JSONObject(hq.toString());
        result.remove("subscribers");
        result.remove("scheme");
        result.put("isSubscribe", subscribed ? 1 : 0);
        JSONArray prices = result.getJSONArray("priceInfo");
        for (int i = 0; i < prices.length(); i++) {
            prices.getJSONObject(i).put("isSubscribe", subscribed ? 1 : 0);
        }
        result.put("buttons", new JSONArray().put(new JSONObject().put("text", subscribed ? "已订购" : "立即订购").put("useable", !subscribed)));
        return ReplacementServer.ok(new JSONObject()).put("result", result);
    }

    /**
     * subscribe_product: for the HQ product, how it is ordered, as the first button of a dialog:
     * "ssoapi://{...}" (an SMS code, then ccg_subscribe_ssoemp) or "ssosdk://{...}" (the carrier
     * billing SDK); the data's scheme decides. A package product is an order at once: unpaid.
     */
    private JSONObject subscribeProduct(Map<String, String> params) throws JSONException {
        JSONObject hq = account.getJSONObject("hqProduct");
        String mobile = users.signedIn(params.get("sessionId"));
        if (mobile == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        if (!hq.getString("id").equals(params.get("productId"))) {
            return packageOrder(params, params.get("productId"));
        }
        JSONObject price = byId(hq.getJSONArray("priceInfo"), "priceId", params.get("priceId"));
        if (price == null) {
            price = hq.getJSONArray("priceInfo").getJSONObject(0);
        }
        JSONObject how = new JSONObject().put("productId", hq.getString("id")).put("feeId", hq.getString("id") + "_" + price.getInt("priceId"))
                .put("orderText", hq.getString("message")).put("order_type", "1").put("price", String.valueOf(price.getInt("price")))
                .put("sendCode", "1").put("smsNumber", "10659000").put("smsFormat", "验证码为#code#");
        JSONObject dialog = new JSONObject().put("title", hq.getString("title")).put("message", hq.getString("message"))
                .put("buttons", new JSONArray().put(new JSONObject().put("text", "订购").put("useable", true)
                        .put("url", hq.getString("scheme") + "://" + how)));
        return ReplacementServer.ok(new JSONObject()).put("result", dialog);
    }

    private JSONObject productFeedback(Map<String, String> params) throws JSONException {
        if (users.signedIn(params.get("sessionId")) == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        // Only a payment this server has seen would count; none is ever taken.
        return ReplacementServer.error(UNPAID_CODE, UNPAID_INFO);
    }

    /**
     * A package's order. A package of the data with an "ssoapi" order (the audiobook ones) answers
     * its offer, the first button's url "ssoapi://" and the order as the subscription dialogs read
     * it (text, order type, price, product, fee id, the number the SMS code comes from and its
     * format, the code's digits at the "#"s); the order then goes by the SMS code. Others stay unpaid.
     */
    private JSONObject packageOrder(Map<String, String> params, String productId) throws JSONException {
        if (users.signedIn(params.get("sessionId")) == null) {
            return ReplacementServer.error("-203", "请先登录");
        }
        if (productId == null || !account.getJSONObject("packages").has(productId)) {
            return ReplacementServer.error("-2", "产品不存在");
        }
        JSONObject entry = account.getJSONObject("packages").optJSONObject(productId);
        JSONObject order = entry == null ? null : entry.optJSONObject("ssoapi");
        if (order == null) {
            return ReplacementServer.error(UNPAID_CODE, UNPAID_INFO);
        }
        JSONObject button = new JSONObject().put("text", "立即开通").put("useable", true)
                .put("url", "ssoapi://" + new JSONObject(order.toString()).put("productId", productId).put("sendCode", "1"));
        return ReplacementServer.ok(new JSONObject()).put("result", new JSONObject().put("title", order.getString("orderText"))
                .put("message", order.getString("price")).put("buttons", new JSONArray().put(button)));
    }

    /** Issues an order code for a phone; the code is kept where orderCode() reads it. */
    private JSONObject sendCode(Map<String, String> params, String phone, String info) throws JSONException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return ReplacementServer.error("-206", "手机号码格式不正确");
        }
        orderCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ReplacementServer.ok(new JSONObject()).put("resInfo", info);
    }

    /** An order paid by the phone bill: the code is checked, then it stays unpaid. */
    private JSONObject order(Map<String, String> params, String phone, String code) throws JSONException {
        if (phone == null || orderCodes.get(phone) == null || !orderCodes.get(phone).equals(code)) {
            return ReplacementServer.error("-205", "验证码错误");
        }
        orderCodes.remove(phone);
        return ReplacementServer.error(UNPAID_CODE, UNPAID_INFO);
    }

    // ---------------------------------------------------------------- carrier flow package

    private JSONObject unicomSubscribe(Map<String, String> params) throws JSONException {
        JSONObject unicom = account.getJSONObject("unicom");
        String phone = params.get("callNumber");
        if (contains(unicom.getJSONArray("subscribers"), phone)) {
            return ReplacementServer.ok(new JSONObject()).put("resInfo", "您已定购过了本产品");
        }
        if (!unicom.getString("productId").equals(params.get("productId"))) {
            return ReplacementServer.error("-2", "产品不存在");
        }
        return order(params, phone, params.get("verifyCode"));
    }

    private JSONObject unicomUnsubscribe(Map<String, String> params) throws JSONException {
        JSONObject unicom = account.getJSONObject("unicom");
        if (!contains(unicom.getJSONArray("subscribers"), params.get("callNumber"))) {
            return ReplacementServer.error("-204", "您还没有订购本产品");
        }
        if (orderCodes.get(params.get("callNumber")) == null || !orderCodes.get(params.get("callNumber")).equals(params.get("verifyCode"))) {
            return ReplacementServer.error("-205", "验证码错误");
        }
        orderCodes.remove(params.get("callNumber"));
        JSONArray left = new JSONArray();
        for (int i = 0; i < unicom.getJSONArray("subscribers").length(); i++) {
            if (!unicom.getJSONArray("subscribers").getString(i).equals(params.get("callNumber"))) {
                left.put(unicom.getJSONArray("subscribers").getString(i));
            }
        }
        unicom.put("subscribers", left);
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "退订成功");
    }

    private JSONObject unicomActivate(Map<String, String> params) throws JSONException {
        String phone = params.get("callNumber");
        if (orderCodes.get(phone) == null || !orderCodes.get(phone).equals(params.get("verifyCode"))) {
            return ReplacementServer.error("-205", "验证码错误");
        }
        orderCodes.remove(phone);
        if (!contains(account.getJSONObject("unicom").getJSONArray("subscribers"), phone)) {
            return ReplacementServer.ok(new JSONObject()).put("resInfo", "本手机卡未开通免流量服务");
        }
        return ReplacementServer.ok(new JSONObject()).put("resInfo", "免流量服务已激活");
    }

    // ---------------------------------------------------------------- pop-ups

    private JSONObject bannerDialogs() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = account.getJSONArray("bannerDialogs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject box = new JSONObject(all.getJSONObject(i).toString());
            box.put("pic_url", base + box.getString("pic_url"));
            list.put(box);
        }
        return ReplacementServer.ok(new JSONObject()).put("data", list);
    }

    /** The VIP banner of a user's page: shown to users who are not members. */
    private JSONObject firstAddVip(Map<String, String> params) throws JSONException {
        String mobile = users.signedIn(params.get("sessionId"));
        boolean member = mobile != null && isMember(member(mobile));
        JSONObject banner = account.getJSONObject("firstAddVip");
        return ReplacementServer.ok(new JSONObject()).put("isSubscribe", member).put("isFirst", !member).put("isFirstClick", false)
                .put("bannerName", banner.getString("bannerName")).put("bannerPic", base + banner.getString("bannerPic"))
                .put("bannerUrl", link("query_member_privilege", params));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject byId(JSONArray array, String key, Object id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(id).equals(array.getJSONObject(i).optString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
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
