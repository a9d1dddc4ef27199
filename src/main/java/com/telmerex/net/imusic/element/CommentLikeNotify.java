/*
 * Plain data holder with only public fields and no methods or JSON mapping of its own; parent is a
 * list of ContentParent entries.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

public class CommentLikeNotify {
    public long uniqueId;
    public long parentId;
    public long resId;
    public String singer;
    public int resType;
    public String resName;
    public String nickName;// 用户昵称
    public String headImage;// 用户头像
    public String createdTime;// 评论时间
    public String content;// 评论内容
    public int type;
    public String memberId;
    public int unread;//1未读0已读
    public List<ContentParent> parent;//点赞的内容

}
