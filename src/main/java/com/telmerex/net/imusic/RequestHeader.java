/*
 * Holds the header fields shared by every command request; they are filled from NetConfig when an
 * instance is made and are written into or read from the same flat JSON object as the command's
 * own fields. A subclass's toJSON and fromJSON call headerToJSON and headerFromJSON before
 * handling their own keys.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.Log;
import com.telmerex.net.NetConfig;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求信息(header使用)
 */
public class RequestHeader {
	/**
	 * 客户端和服务器的协议版本号,默认使用2.0
	 */
	public String protocolCode = "2.0";

	/**
	 * 资源编号
	 */
	public int sid;

	/**
	 * 用户session ID
	 */
	public String sessionId;

	/**
	 * 请求方式
	 */
	public String method;

	/**
	 * 命令返回内容描述
	 */
	public String format = "json";

	/**
	 * 网络类型
	 */
	public String networkType;
	
	/**
	 * Runs for every subclass instance, so NetConfig must be initialized before any request object
	 * is created; otherwise the field defaults stay in place.
	 */
	public RequestHeader() {
		setNetConfig();
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	public void setNetConfig(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17873, new Class[]{}, void.class)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17873, new Class[]{}, void.class);
			return;
		}
		// Without NetConfig, only an error is logged: protocolCode stays 2.0, format stays json,
		// and sid, sessionId and networkType keep 0 or null.
		if (!NetConfig.isInit()) {
			Log.error("联网参数初始化， RequestHeader 默认构造函数中初始化属性时netconfig 为null，请确保在联网之前，联网相关的配置已被初始化");
			return ;
		}
		// Once NetConfig is set, its values replace the field defaults; protocolCode is given 0 as
		// its default here instead of 2.0.
		protocolCode = NetConfig.getStringConfig("protocolCode", "0");
		sid = NetConfig.getIntConfig("sid", 0);
		sessionId = NetConfig.getStringConfig("sessionId", "0");
		format = NetConfig.getStringConfig("format", "json");
		networkType = NetConfig.getStringConfig("networkType", "");
	}

	public JSONObject headerToJSON(JSONObject json){
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17874, new Class[]{JSONObject.class}, JSONObject.class)){
			return (JSONObject)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17874, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if(json == null){
			json = new JSONObject();
		}
		try {
			json.put("protocolCode", protocolCode);
			// setNetConfig never assigns method, so it stays null and is dropped from the JSON
			// unless a caller sets it.
			json.put("method", method);
			json.put("sid", sid);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("networkType", networkType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public void headerFromJSON(JSONObject json){
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17875, new Class[]{JSONObject.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17875, new Class[]{JSONObject.class}, void.class);
			return;
		}
		if (json == null)
				return;
		// Every header field is reassigned here, overwriting what setNetConfig loaded.
		// protocolCode is the only one given an empty-string default; the other strings are given
		// null.
		protocolCode = JSONUtil.getString(json,"protocolCode", "");
		method = JSONUtil.getString(json,"method", null);
		sid = JSONUtil.getInt(json, "sid", 0);
		sessionId = JSONUtil.getString(json,"sessionId", null);
		format = JSONUtil.getString(json,"format", null);
		networkType = JSONUtil.getString(json,"networkType", null);
	}

}
