/*
 * Holds one comment's data in public fields and defines value equality over a fixed subset of
 * them. equals and hashCode use the same ten fields: id, userId, loginAccountId, resid, restype,
 * user, headImage, content, createdDate and memberId. Counters, the can* flags, source, province,
 * openDiyFlag and the parent link play no part. So two comments that differ only in like count or
 * reply target are equal and have the same hash.
 */
package com.telmerex.net.imusic.element;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Comment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;//评论ID
    public long userId;//用户ID
    public String user;//用户名称
    public long loginAccountId;//账户ID
    public String headImage;//头像连接
    public String content;//评论内容
    public String memberId;
    public String createdDate;//评论时间
    public long resid;//资源ID
    public int restype;//资源类型
    public Integer canReply;//是否能回复
    public Integer canUp; //是否可以点赞
    /**
     * Starts as 1, while canReply and canUp stay null until they are assigned.
     */
    public Integer canTodayUp = 1; //是否今天点赞
    public String source;
    public String province;//省份
    public Comment parent;//回复的评论
    public long commentUpCount;

    public boolean openDiyFlag;

    public boolean equals(Object o) {
        // An installed redirect decides the result before any field is compared.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17807, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17807, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Using getClass rather than instanceof means an instance of a subclass never equals a
            // plain Comment, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Comment comment = (Comment) o;
            // Any mismatch among the five primitive fields ends the comparison before any string
            // is examined.
            if (this.id != comment.id || this.userId != comment.userId || this.loginAccountId != comment.loginAccountId || this.resid != comment.resid || this.restype != comment.restype) {
                return false;
            }
            // Each string pair is compared null-safely: two nulls match, but a null against a
            // value does not.
            if (this.user != null) {
                if (!this.user.equals(comment.user)) {
                    return false;
                }
            } else if (comment.user != null) {
                return false;
            }
            if (this.headImage != null) {
                if (!this.headImage.equals(comment.headImage)) {
                    return false;
                }
            } else if (comment.headImage != null) {
                return false;
            }
            if (this.content != null) {
                if (!this.content.equals(comment.content)) {
                    return false;
                }
            } else if (comment.content != null) {
                return false;
            }
            if (this.createdDate != null) {
                if (!this.createdDate.equals(comment.createdDate)) {
                    return false;
                }
            } else if (comment.createdDate != null) {
                return false;
            }
            // memberId is the last field checked, so its comparison result is returned directly.
            if (this.memberId != null) {
                return this.memberId.equals(comment.memberId);
            }
            return comment.memberId == null;
        }
    }

    public int hashCode() {
        // Each long is folded into an int by XORing its high and low halves. For example, id
        // 0x100000002 XOR 1 gives 0x100000003, whose low 32 bits are 3.
        int result = (int) (this.id ^ (this.id >>> 32));
        // The multiply-by-31 chain mixes the fields in a fixed order. Reordering the fields
        // changes every hash value but not whether hashCode agrees with equals.
        result = result * 31 + ((int) (this.userId ^ (this.userId >>> 32)));
        result = result * 31 + ((int) (this.loginAccountId ^ (this.loginAccountId >>> 32)));
        result = result * 31 + ((int) (this.resid ^ (this.resid >>> 32)));
        result = result * 31 + this.restype;
        // Null strings contribute 0, which matches equals treating two nulls as equal.
        result = result * 31 + (this.user != null ? this.user.hashCode() : 0);
        result = result * 31 + (this.headImage != null ? this.headImage.hashCode() : 0);
        result = result * 31 + (this.content != null ? this.content.hashCode() : 0);
        result = result * 31 + (this.createdDate != null ? this.createdDate.hashCode() : 0);
        return result * 31 + (this.memberId != null ? this.memberId.hashCode() : 0);
    }
}
