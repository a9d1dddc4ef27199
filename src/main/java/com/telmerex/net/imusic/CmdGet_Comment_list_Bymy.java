/*
 * Holds the request and response for get_comment_list_bymy, the user's own comments. The
 * response's fromJSON parses by hand. It reads the header and takes a total row count. It derives
 * the page count from that total at ten rows per page. It then turns each object in the "comments"
 * array into a Comment, attaching a one-level parent Comment where the entry has one.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.Comment;
import com.telmerex.net.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取我的评论列表
public class CmdGet_Comment_list_Bymy {
    public static final String cmdId = "get_comment_list_bymy";
    public CmdGet_Comment_list_Bymy.Request request = new CmdGet_Comment_list_Bymy.Request();
    public CmdGet_Comment_list_Bymy.Response response = new CmdGet_Comment_list_Bymy.Response();

    public static class Request extends RequestHeader {
        public Integer page;
        public Integer size;
        public Integer loginAccountId;
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public Integer totalRows;
        public Integer totalPage;
        public Integer pageNum;
        public List<Comment> list;
        public int unreadCount;

        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            return null;
        }

        /**
         * Null input changes nothing. Each call builds a fresh list, so parsing twice replaces the
         * earlier comments instead of appending to them.
         */
        @Override
        public void fromJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);
            // The total is read from the "count" key with 0 as default. The page split keeps full
            // pages exact: 10 rows give 9 / 10 = 0, so one page, while 11 rows give 10 / 10 = 1,
            // so two pages.
            totalRows = JSONUtil.getInt(jsonObject, "count", 0);
            // 每页10条
            int pageNum = (totalRows - 1) / 10;
            // Example: 25 rows gives (25 - 1) / 10 = 2, so totalPage is 3. 0 rows still gives 1 page.
            totalPage = 1 + pageNum;

            // Created before the array is checked, so a missing "comments" key yields an empty
            // list rather than null.
            list = new ArrayList<Comment>();
            JSONArray arr = JSONUtil.getJSONArray(jsonObject, "comments");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = null;
                    // An element that is not a JSON object makes getJSONObject throw; the
                    // exception is printed, json stays null and that element is skipped, so one
                    // bad entry does not stop the others.
                    try {
                        json = arr.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        Comment bbsPostInfoV111 = new Comment();

                        // Every field is read with the default passed here, 0 for ids and numbers
                        // and an empty string for text.
                        bbsPostInfoV111.id = JSONUtil.getLong(json, "id", 0L);
                        bbsPostInfoV111.userId = JSONUtil.getLong(json, "userId", 0L);
                        bbsPostInfoV111.loginAccountId = JSONUtil.getLong(json, "loginAccountId", 0L);
                        bbsPostInfoV111.user = JSONUtil.getString(json, "user", "");
                        bbsPostInfoV111.headImage = JSONUtil.getString(json, "headImage", "");
                        bbsPostInfoV111.content = JSONUtil.getString(json, "content", "");
                        bbsPostInfoV111.createdDate = JSONUtil.getString(json, "createdDate", "");
                        bbsPostInfoV111.source = JSONUtil.getString(json, "source", "");
                        bbsPostInfoV111.resid = JSONUtil.getLong(json, "resid", 0L);
                        bbsPostInfoV111.restype = JSONUtil.getInt(json, "restype", 0);
                        bbsPostInfoV111.memberId = JSONUtil.getString(json, "memberId", "");


                        // Only one level of parent is read: the parent's fields use the same keys
                        // and defaults as the child, but any "parent" nested inside it is not
                        // followed.
                        JSONObject parent = JSONUtil.getJSONObject(json, "parent");
                        if (parent != null) {
                            Comment parentComment = new Comment();
                            parentComment.id = JSONUtil.getLong(parent, "id", 0L);
                            parentComment.userId = JSONUtil.getLong(parent, "userId", 0L);
                            parentComment.loginAccountId = JSONUtil.getLong(parent, "loginAccountId", 0L);
                            parentComment.user = JSONUtil.getString(parent, "user", "");
                            parentComment.headImage = JSONUtil.getString(parent, "headImage", "");
                            parentComment.content = JSONUtil.getString(parent, "content", "");
                            parentComment.createdDate = JSONUtil.getString(parent, "createdDate", "");
                            parentComment.source = JSONUtil.getString(parent, "source", "");
                            parentComment.resid = JSONUtil.getLong(parent, "resid", 0L);
                            parentComment.restype = JSONUtil.getInt(parent, "restype", 0);
                            parentComment.memberId = JSONUtil.getString(parent, "memberId", "");

                            bbsPostInfoV111.parent = parentComment;
                        }

                        // Comments are added in the order of the server array.
                        list.add(bbsPostInfoV111);
                    }
                }
            }

        }
    }
}
