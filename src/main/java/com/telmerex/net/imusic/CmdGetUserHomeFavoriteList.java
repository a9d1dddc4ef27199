/*
 * Describes the get_user_home_favorite_list command, which pages through a member's favorites. The
 * request is a plain holder whose paging fields are boxed. The response implements JSONAble: it
 * writes the inherited header, the page counters and every item of resList, and it reads the
 * counters back and rebuilds resList through ResBase. PatchProxy can take either call before the
 * local body runs.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetUserHomeFavoriteList {

	public static final String cmdId = "get_user_home_favorite_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
        /** 会员id */
		public String memberId;
        /** 文章页码 */
        public Integer pageNum;
        /** 每页显示的文章数 */
        public Integer maxRows;
	}

	public static class Response extends ResponseHeader implements JSONAble {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Integer pageNum;
        public Integer totalPage;
        /** 加载不同的明细数据 */
        public List<ResBase> resList;
        public String parentPath;

        @Override
        public JSONObject toJSON(JSONObject j) {
            // hot-patch dispatch
            if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17729,
                    new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
                        17729, new Class[]{JSONObject.class}, JSONObject.class);
            }

            JSONObject jr = j;
            if (jr == null)
                jr = new JSONObject();

            super.headerToJSON(jr);

            try {
                // Counters that are null are dropped from the output by org.json rather than
                // written as zero.
                jr.put("totalPage",totalPage);
                jr.put("pageNum",pageNum);

                // resList is always written, as an empty array when the list is null.
                JSONArray ja = new JSONArray();
                if (resList != null)
                for (ResBase res : resList) {
                    ja.put(res.toJSON(null));
                }

                jr.put("resList",ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jr;
        }

        @Override
        public void fromJSON(JSONObject j) {
            // hot-patch dispatch
            if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17730,
                    new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17730,
                        new Class[]{JSONObject.class}, void.class);
                return;
            }

            if (j != null) {
                super.headerFromJSON(j);

                // The counters read back as 0 whenever the fallback applies, so a null counter
                // that was left out on write returns as 0, not null.
                totalPage = JSONUtil.getInt(j, "totalPage", 0);
                pageNum = JSONUtil.getInt(j, "pageNum", 0);

                // The array lookup result goes straight to ResBase with no null check, unlike the
                // playlist handling in CmdGetUserHome.
                resList = ResBase.getResListFormJSONArray(JSONUtil.getJSONArray(j, "resList"));
            }
        }
	}
}
