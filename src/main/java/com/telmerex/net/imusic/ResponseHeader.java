/*
 * Holds the reply header fields that each command response inherits; they are copied into or out
 * of the same JSON object that carries the response's own fields.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回信息头(header使用)
 */
public class ResponseHeader {
	
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 返回码
	 */
	public String resCode;

	/**
	 * 返回说明
	 */
	public String resInfo;

	/**
	 * 需要处理的Html
	 */
	public String nextHtml;

	/**
	 * 需要执行的命令
	 */
	public String nextCommand;
	
	/**
	 * Null fields are left out, because org.json removes a key that is put with a null value; a
	 * JSONException is only printed.
	 */
	public JSONObject headerToJSON(JSONObject json){
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17876, new Class[]{JSONObject.class}, JSONObject.class)){
			return (JSONObject)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17876, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if(json == null){
			json = new JSONObject();
		}
		try {
			json.put("resCode", resCode);
			json.put("resInfo", resInfo);
			json.put("nextHtml", nextHtml);
			json.put("nextCommand", nextCommand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public void headerFromJSON(JSONObject json){
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17877, new Class[]{JSONObject.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17877, new Class[]{JSONObject.class}, void.class);
			return;
		}
		if (json == null)
				return;
		// resCode is the only field given a non-null default, 0; the other three are given null.
		resCode = JSONUtil.getString(json, "resCode", "0");
		resInfo = JSONUtil.getString(json, "resInfo", null);
		nextHtml = JSONUtil.getString(json, "nextHtml", null);
		nextCommand = JSONUtil.getString(json, "nextCommand", null);
	}
	
}
