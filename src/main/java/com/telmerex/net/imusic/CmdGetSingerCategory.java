/*
 * Describes the get_singer_category command as a request and response pair created along with the
 * command object. The request implements JSONAble: toJSON writes the inherited header, then the
 * paging fields, parentId and tag, and fromJSON reads the same keys back. The response is a plain
 * holder with no JSON methods here. Each request method first offers the call to PatchProxy and
 * runs its own body only when PatchProxy does not take it.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetSingerCategory {

	public static final String cmdId = "get_singer_category";
	public static final String reqMethod = "POST";

    public Request request = new Request();
    public Response response = new Response();
	
	public static class Request extends RequestHeader implements JSONAble {

		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**
		 * 0: sex 性别、1: 国籍、 2: 地区、3:语言、4:个性标签、5:曲风 6:风格、7:color 8:首字母
		 */
		public long parentId;

		public int pageNum;

		public int maxRows;

		public String tag = null; // 个性标签获取二级节点，第二次请求带上此字段


		@Override
		public JSONObject toJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17717,
					new Class[]{JSONObject.class}, JSONObject.class)) {
				// When PatchProxy takes the call, its result is returned and none of the mapping
				// below runs.
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
						17717, new Class[]{JSONObject.class}, JSONObject.class);
			}

			JSONObject jr = null;
			if (j == null)
				jr = new JSONObject();
			else
				jr = j;

			try {
				headerToJSON(jr);
				jr.put("pageNum", pageNum);
				jr.put("maxRows", maxRows);
				jr.put("parentId", parentId);
				// org.json removes a key whose value is null, so a request whose tag is still null
				// sends no tag key, while the three primitive fields are always written.
				jr.put("tag", tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jr;
		}

		@Override
		public void fromJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17718,
					new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17718,
						new Class[]{JSONObject.class}, void.class);
				return;
			}

			if (j != null) {
				headerFromJSON(j);
				pageNum = JSONUtil.getInt(j, "pageNum", 0);
				maxRows = JSONUtil.getInt(j, "maxRows", 0);
				parentId = JSONUtil.getLong(j, "parentId", 0);

				// The fallback passed here is null, not an empty string, so a missing tag leaves
				// the field in the same state as an unset one.
				tag = JSONUtil.getString(j, "tag", null);
			}
		}
	}

	public static class Response extends ResponseHeader {

        public List<ResBase> resList;
        public int totalPage;
        public int pageNum;
	}
}
