/*
 * Describes the get_singer_detail_info command: a request carrying a singer name and parent path,
 * and a response carrying five text sections about the singer. Both sides implement JSONAble the
 * same way, writing the inherited header first and then their own string fields, and reading those
 * keys back with an empty string as the fallback. PatchProxy gets the first chance to handle each
 * of the four methods. Null values are dropped on write but read back as empty strings, so a null
 * field does not survive a round trip unchanged.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetSingerDetailInfo {

	public static final String cmdId = "get_singer_detail_info";

    public Request request = new Request();
    public Response response = new Response();
	
	public static class Request extends RequestHeader implements JSONAble {

		public static ChangeQuickRedirect changeQuickRedirect;

        public String singerName; // 名称

        public String parentPath; //父名称

		@Override
		public JSONObject toJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17719,
					new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
						17719, new Class[]{JSONObject.class}, JSONObject.class);
			}

			// Writing into a caller-supplied object merges these keys with any it already holds;
			// only a null argument gets a fresh object.
			JSONObject jr = null;
			if (j == null)
				jr = new JSONObject();
			else
				jr = j;

			try {
				headerToJSON(jr);
				jr.put("singerName", singerName);
				jr.put("parentPath", parentPath);
			} catch (JSONException e) {
				// A failing put is only printed, and the object is still returned with whatever
				// keys were already written.
				e.printStackTrace();
			}
			return jr;
		}

		@Override
		public void fromJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17720,
					new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17720,
						new Class[]{JSONObject.class}, void.class);
				return;
			}

			// A null argument leaves every field as it was, header included, because nothing below
			// runs.
			if (j != null) {
				headerFromJSON(j);
                // Example: a null singerName is left out by toJSON, and reading that JSON back
                // sets singerName to "" rather than null.
                singerName = JSONUtil.getString(j, "singerName","");
                parentPath = JSONUtil.getString(j, "parentPath", "");
			}
		}
	}

	public static class Response extends ResponseHeader implements JSONAble {

		public static ChangeQuickRedirect changeQuickRedirect;

        public String baseInfo; // 基本信息
        public String achievement; // 成就
        public String introduction; // 歌手介绍
        public String artHistory; // 音乐经历
        public String honourRecord; // 荣誉纪录
        private String pic;

		@Override
		public JSONObject toJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17721,
					new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
						17721, new Class[]{JSONObject.class}, JSONObject.class);
			}

			JSONObject jr = j;
			if (jr == null)
				jr = new JSONObject();

			headerToJSON(jr);

			try {
				jr.put("baseInfo",baseInfo);
				jr.put("achievement",achievement);
				jr.put("introduction",introduction);
				jr.put("artHistory",artHistory);
				jr.put("honourRecord",honourRecord);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jr;
		}

		@Override
		public void fromJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17722,
					new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17722,
						new Class[]{JSONObject.class}, void.class);
				return;
			}

			// Reading mirrors toJSON key for key across the five sections, each with "" as the
			// fallback.
			if (j != null) {
				headerFromJSON(j);
                baseInfo = JSONUtil.getString(j, "baseInfo","");
                achievement = JSONUtil.getString(j, "achievement", "");

                introduction = JSONUtil.getString(j, "introduction", "");
                artHistory = JSONUtil.getString(j, "artHistory", "");
                honourRecord = JSONUtil.getString(j, "honourRecord", "");
			}
		}
	}
}
