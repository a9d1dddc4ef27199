/*
 * Describes the get_singer_info command, which pages through one singer's songs, albums or MVs,
 * selected by the type codes declared here. The request holds boxed numbers so any of them can
 * stay unset, and its JSON methods write and read them after the inherited header. The response
 * reads its paging counts and builds its item list from the resList array through ResBase, and it
 * writes the list back by serializing each item. As in the other commands, PatchProxy may take
 * each JSON call before the local body runs.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetSingerInfo {

	public static final String cmdId = "get_singer_info";

    public Request request = new Request();
    public Response response = new Response();

    /**
     * These are the values for Request.type; fromJSON falls back to 0, which matches none of them.
     */
    public static final int TYPE_SINGER_INFO_SONG = 1; // 歌曲
    public static final int TYPE_SINGER_INFO_ALBUM = 2; // 专辑
    public static final int TYPE_SINGER_INFO_MV = 3; // MV
	
	public static class Request extends RequestHeader implements JSONAble {

		public static ChangeQuickRedirect changeQuickRedirect;
		
		// 歌手id
        public Long resId;

        // 1: 歌曲singleSong , 2: 专辑albumlist, 3: mvlist
        public Integer type;

        // 第一页1,2，3页...
        public Integer pageNum;

        // 一页多少条
        public Integer maxRows;

        // 父目录路径
        public String parentPath;

		@Override
		public JSONObject toJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17723,
					new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
						17723, new Class[]{JSONObject.class}, JSONObject.class);
			}

			JSONObject jr = j;
			if (jr == null)
				jr = new JSONObject();

			headerToJSON(jr);

			try {
				// Each boxed field goes through put(String, Object), so a null one is dropped from
				// the JSON instead of failing on unboxing.
				jr.put("resId",resId);
				jr.put("pageNum", pageNum);
				jr.put("maxRows", maxRows);
                jr.put("type", type);
                jr.put("parentPath", parentPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jr;
		}

		@Override
		public void fromJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17724,
					new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17724,
						new Class[]{JSONObject.class}, void.class);
				return;
			}

			if (j != null) {
				headerFromJSON(j);
                // Reads pass 0 and "" as fallbacks, so after a read an absent number shows as 0
                // instead of the null an unset field holds, and unset and zero can no longer be
                // told apart.
                resId = JSONUtil.getLong(j, "resId",0);
                type = JSONUtil.getInt(j, "type", 0);
				maxRows = JSONUtil.getInt(j, "maxRows", 0);
				pageNum = JSONUtil.getInt(j, "pageNum", 0);
                parentPath = JSONUtil.getString(j, "parentPath", "");
			}
		}
	}

	public static class Response extends ResponseHeader implements JSONAble {

		public static ChangeQuickRedirect changeQuickRedirect;

		// 明细数据
		public List<ResBase> resList;

        public Integer totalPage;

        public Integer totalRows;
        public Integer pageNum;

		@Override
		public JSONObject toJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17725,
					new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
						17725, new Class[]{JSONObject.class}, JSONObject.class);
			}

			JSONObject jr = j;
			if (jr == null)
				jr = new JSONObject();

			headerToJSON(jr);

			try {
				jr.put("totalPage",totalPage);
                jr.put("pageNum", pageNum);
                jr.put("totalRows", totalRows);

                // A null resList still produces an empty array under resList, so the key is always
                // present; each item is serialized into a fresh object.
                JSONArray ja = new JSONArray();
				if (resList != null)
				for (ResBase res : resList) {
					ja.put(res.toJSON(null));
				}

				jr.put("resList", ja);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jr;
		}

		@Override
		public void fromJSON(JSONObject j) {
			// hot-patch dispatch
			if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17726,
					new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17726,
						new Class[]{JSONObject.class}, void.class);
				return;
			}

			if (j != null) {
				headerFromJSON(j);

				resList = new ArrayList<ResBase>();
                // Counts fall back to 0, so a response without paging keys reports zero pages
                // rather than null.
                totalPage = JSONUtil.getInt(j, "totalPage", 0);
                totalRows = JSONUtil.getInt(j, "totalRows", 0);
                pageNum = JSONUtil.getInt(j, "pageNum", 0);

				// The array goes to ResBase.getResListFormJSONArray without a null check, so that
				// method handles the case where the resList key is missing.
				JSONArray ja = JSONUtil.getJSONArray(j, "resList");
				resList = ResBase.getResListFormJSONArray(ja);
			}
		}
	}
}
