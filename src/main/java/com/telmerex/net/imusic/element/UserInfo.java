/*
 * Carries a user's profile, account, sign-in and coin state, plus a list of Badge objects, and
 * converts it to and from a JSONObject under the JSONAble contract. toJSON writes most fields
 * under keys of the same name and nests each badge's own JSON in a "badges" array. fromJSON reads
 * them back, building one Badge per array element. Both methods first check PatchProxy with
 * changeQuickRedirect and run their own body only when no redirect applies.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户信息类
 */
public class UserInfo implements JSONAble {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * fromJSON stores 0 here when the key is absent, which is neither of the two listed types.
	 */
	public Integer type;// 用户类型(2：手机用户，3：第三方用户)
	public String nickName; // 用户昵称
	public String mobile;
	public Long userId; // 用户ID
	public String userAccount; // 用户手机号或者第三方账号
	public String gender;
	public Integer age;// 年龄
	public String level;// 级别（Lv1、Lv2、Lv3）
	public String core;// 信用度
	/**
	 * fromJSON stores 0 when the key is absent, which falls under "other", meaning non-member.
	 */
	public Integer member;// 是否为会员标识，1:会员/ 其他:非会员
	public String completePercent;// 完整度
	public Long loginAccountId;// 手机用户ID
	public String birthday;// 出生年月日
	public String email;// 邮箱号
	public Integer emailVerify;// 邮箱是否验证
	public Integer mobileVerify;// 手机时候验证
	public String headImage;//头像链接
	public String bigHeadImage;//大头像链接，用于个人中心背景
	public String registerTime; // 注册时间
	/**
	 * 我的乐币
	 */
	public long coinCount;
	/**
	 * 连续签到天数
	 */
	public int signinDays;
	/**
	 * 是否今天签到:1 签到了，其余的没有
	 */
	public int isSignin;
	/**
	 * 签到送的乐币
	 */
	public int signinCoinCount;
	/**
	 * 来源：1-wifi,2-cmcc,4-telecom,5-unicom
	 */
	public int mobileSource;
	/**
	 * 省份
	 */
	public String province;
	/**
	 * 城市
	 */
	public String city;
	public String memberId;
	public String picUrl; // 用户头像url
	public String sex; // 性别:f:女,m:男,u:中性/保密
	public String tags; // 个人成就

	public String accessToken;//用户登陆后后台生成的用户唯一标识号

	public String backgroundUrl;
	
	/**
	 * 奖牌
	 */
	public List<Badge> badges;
	
	
	@Override// 将对象转化为JSON
	public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17861, new Class[] { JSONObject.class }, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17861, new Class[] { JSONObject.class }, JSONObject.class);
		} else {
			if(json == null)
			  json = new JSONObject();
			// A JSONException from any put stops the remaining puts; it is printed and the partly
			// filled object is still returned.
			try {
				json.put("type", type);
				json.put("nickName", nickName);
				json.put("mobile", mobile);
				json.put("userId", userId);
				json.put("userAccount", userAccount);
				json.put("gender", gender);
				json.put("age", age);
				json.put("level", level);
				json.put("member", member);
				json.put("loginAccountId", loginAccountId);
				json.put("birthday", birthday);
				json.put("email", email);
				json.put("emailVerify", emailVerify);
				json.put("mobileVerify", mobileVerify);
				json.put("headImage", headImage);
				json.put("bigHeadImage", bigHeadImage);
				json.put("registerTime", registerTime);
				json.put("completePercent", completePercent);

				json.put("coinCount", coinCount);
				json.put("signinDays", signinDays);
				json.put("isSignin", isSignin);
				json.put("signinCoinCount", signinCoinCount);
				json.put("mobileSource", mobileSource);
				json.put("province", province);
				json.put("city", city);
				json.put("memberId", memberId);

				json.put("picUrl", picUrl);
				json.put("sex", sex);
				json.put("tags", tags);
				json.put("backgroundUrl", backgroundUrl);
				json.put("accessToken", accessToken);
				
				// The array is always written, and it is empty when badges is null or empty; each
				// badge is serialized into its own new object through toJSON(null).
				JSONArray jsonArray = new JSONArray();
				if (badges != null) {
					for (Badge badge : badges){
						jsonArray.put(badge.toJSON(null));
					}
				}
				json.put("badges", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override// 将JSONObject转化为对象
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17862, new Class[] { JSONObject.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17862, new Class[] { JSONObject.class }, Void.TYPE);
		} else {
			// A null input leaves every field untouched.
			if (null == json)
				return;
			// Identity and profile fields default to 0 or an empty string when absent, while the
			// image and time strings further down default to null.
			type = JSONUtil.getInt(json, "type", 0);
			nickName = JSONUtil.getString(json, "nickName", "");
			mobile = JSONUtil.getString(json, "mobile", "");
			userId = JSONUtil.getLong(json, "userId", 0l);
			userAccount = JSONUtil.getString(json, "userAccount", "");
			gender = JSONUtil.getString(json, "gender", "");
			age = JSONUtil.getInt(json, "age", 0);
			level = JSONUtil.getString(json, "level", "");
			member = JSONUtil.getInt(json, "member", 0);
			completePercent = JSONUtil.getString(json, "completePercent", "");
			loginAccountId = JSONUtil.getLong(json, "loginAccountId", 0l);
			birthday = JSONUtil.getString(json, "birthday", "");
			email = JSONUtil.getString(json, "email", "");
			emailVerify = JSONUtil.getInt(json, "emailVerify", 0);
			mobileVerify = JSONUtil.getInt(json, "mobileVerify", 0);
			headImage=JSONUtil.getString(json, "headImage", null);
			bigHeadImage=JSONUtil.getString(json, "bigHeadImage", null);
			registerTime=JSONUtil.getString(json, "registerTime", null);
			
			// This group defaults to -1 instead of 0, so a missing value can be told apart from a
			// real zero: an absent "coinCount" yields -1, while an absent "age" above yields 0.
			coinCount = JSONUtil.getLong(json, "coinCount", -1L);
			signinDays = JSONUtil.getInt(json, "signinDays", -1);
			isSignin = JSONUtil.getInt(json, "isSignin", -1);
			signinCoinCount = JSONUtil.getInt(json, "signinCoinCount", -1);
			mobileSource = JSONUtil.getInt(json, "mobileSource", -1);
			province = JSONUtil.getString(json, "province", null);
			city = JSONUtil.getString(json, "city", null);
			memberId = JSONUtil.getString(json, "memberId", null);
			sex = JSONUtil.getString(json, "sex", null);
			tags = JSONUtil.getString(json, "tags", null);

			picUrl = JSONUtil.getString(json, "picUrl", null);
			backgroundUrl = JSONUtil.getString(json, "backgroundUrl", null);
			accessToken = JSONUtil.getString(json, "accessToken", null);
			
			
			// When this returns null the list is not replaced, so badges keeps whatever it held
			// before the call.
			JSONArray jsonArray = JSONUtil.getJSONArray(json, "badges");
			
			if (jsonArray != null) {
					  // A new list replaces any earlier one, so badges do not pile up across
					  // repeated calls.
					  badges = new ArrayList<Badge>();
					for (int i = 0; i < jsonArray.length(); i++){
						Badge badge = new Badge();
						try {
							// The add runs only after fromJSON returns, so a JSONException skips
							// just this element and the loop moves on to the next index.
							badge.fromJSON((JSONObject) jsonArray.get(i));
							badges.add(badge);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				}
			}
				
		}
	}
}
