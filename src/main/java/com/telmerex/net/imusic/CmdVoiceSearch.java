/*
 * Describes the voice_search command as a pair of data holders: a Request that the caller fills
 * and a Response filled from the server reply, each converting to and from org.json objects. Both
 * classes write their shared header fields first through headerToJSON or read them through
 * headerFromJSON, then handle their own fields in the same flat object. Each conversion method
 * first asks the Robust PatchProxy whether a patch is loaded for it; if one is, the call is handed
 * to the patch and the method's own body is skipped.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索请求
 */
public class CmdVoiceSearch {
    /**命令ID*/
	public static final String cmdId = "voice_search";
	/**请求方式*/
	public static final String reqMethod = "POST";
	
	/**
	 * Created when the command is constructed, so the RequestHeader constructor's NetConfig lookup
	 * runs as soon as a CmdVoiceSearch is made.
	 */
	public Request request = new Request();
	public Response response = new Response();
	
	/**请求数据*/
	public static class Request extends RequestHeader implements JSONAble {
		/**
		 * Codes meant for voiceType; the Request code itself does not check that voiceType holds
		 * one of them.
		 */
		public static final int VOICE_TYPE_SINGER = 1;
		public static final int VOICE_TYPE_SONG = 2;
		public static final int VOICE_TYPE_HUMMING = 3;
		public static final int VOICE_TYPE_PICTURE = 4;
		
		/**
		 * Static hook that PatchProxy.isSupport reads; while it stays null, each method runs its
		 * own body.
		 */
		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**语音数据*/
		public File voiceData;
		/**语音类型*/
		public Integer voiceType;
		/**搜索关键字*/
		public String searchKey;
		/**请求数据页码数*/
		public Integer pageNum;
		/**每页最大条目数*/
		public Integer maxRows;
		
		@Override
		public JSONObject toJSON(JSONObject json) {
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17765, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17765, new Class[]{JSONObject.class}, JSONObject.class);
			}
			// A null argument gets a new object, so callers can either build fresh JSON or add
			// these keys to an object they already have.
			if (json == null)
				json = new JSONObject();
			try {
				headerToJSON(json);
				// org.json removes a key when it is put with a null value, so an Integer or String
				// left unset is omitted rather than sent as null.
				json.put("voiceType", voiceType);
				json.put("searchKey", searchKey);
				json.put("pageNum", pageNum);
				json.put("maxRows", maxRows);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
		
		public void fromJSON(String jsonStr){
			if (PatchProxy.isSupport(new Object[]{jsonStr}, this, changeQuickRedirect, false, 17766, new Class[]{String.class}, void.class)){
				PatchProxy.accessDispatch(new Object[]{jsonStr}, this, changeQuickRedirect, false, 17766, new Class[]{String.class}, void.class);
				return;
			}
			if(jsonStr != null && jsonStr.length() != 0) {
				try {
					JSONObject json = new JSONObject(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17767, new Class[]{JSONObject.class}, void.class)){
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17767, new Class[]{JSONObject.class}, void.class);
				return;
			}
			// Null input returns at once and leaves every field, the header fields included, as it
			// was.
			if (json == null)
				return;
			headerFromJSON(json);
			// Reads the entries named type and key into voiceType and searchKey, passing 0 and an
			// empty string as the defaults.
			voiceType = JSONUtil.getInt(json, "type", 0);
			searchKey = JSONUtil.getString(json, "key", "");
			pageNum = JSONUtil.getInt(json, "pageNum", 0);
			maxRows = JSONUtil.getInt(json, "maxRows", 0);
		}
	}
	
	/**返回数据*/
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**查询总页数*/
		public Integer totalPage;
		/**当前页码*/
		public Integer pageNum;
		/**查询结果总行数*/
		public Integer totalRows;
		/**搜索关键词*/
		public String searchKey;
		/**查询结果资源*/
		public List<ResBase> resList;
		
		@Override
		public JSONObject toJSON(JSONObject json) {
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17768, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17768, new Class[]{JSONObject.class}, JSONObject.class);
			}
			if (json == null)
				json = new JSONObject();
			try {
				// Header keys go into the same object first, so the result is flat, with resCode
				// sitting beside totalPage.
				headerToJSON(json);
				json.put("totalPage", totalPage);
				json.put("pageNum", pageNum);
				json.put("totalRows", totalRows);
				json.put("searchKey", searchKey);
				// A null resList still produces an empty resList array; each element is serialized
				// by its own toJSON call with null, so each gets a separate object.
				JSONArray jsonArr = new JSONArray();
				if (resList != null)
				for (ResBase res : resList) {
					jsonArr.put(res.toJSON(null));
				}
				json.put("resList", jsonArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17769, new Class[]{JSONObject.class}, void.class)){
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17769, new Class[]{JSONObject.class}, void.class);
				return;
			}
			if (json == null)
				return ;
			headerFromJSON(json);
			resList = new ArrayList<ResBase>();
			totalPage = JSONUtil.getInt(json, "totalPage", 0);
			totalRows = JSONUtil.getInt(json, "totalRows", 0);
			pageNum = JSONUtil.getInt(json, "pageNum", 0);
			searchKey = JSONUtil.getString(json, "searchKey", "");
			// The list comes entirely from ResBase.getResListFormJSONArray and replaces whatever
			// resList held before.
			JSONArray jsonArr = JSONUtil.getJSONArray(json, "resList");
			List<ResBase> resBases = ResBase.getResListFormJSONArray(jsonArr);
			resList = resBases;
		}
	}
}
