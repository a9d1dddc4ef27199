/*
 * A stored notification row, plus two static queries that load rows through a new DefaultDAO for
 * the given Context. Both queries sort by id in descending order, so higher ids come first.
 * getAllNotification takes every row with kind above 0 and moves those with kind 8 to the front.
 * getDayNotification returns only the kind 8 rows.
 */
package com.telmerex.imusic.model;

import android.content.Context;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知
 */
@Table
public class Notification {
	public static ChangeQuickRedirect changeQuickRedirect;
	@Column
	public String expireDate;
	@Column
	public String message;		// 消息内容
	@Column
	public String resName;
	@Column
	public String url;
	@Column
	public boolean isRead;		// 是否已读
	@Column
	public int kind;			// 消息的类型
	@Column
	public int notificationId;	// 序列号
	@Column
	public int type;
	@Column
	public long resID;
	@Column(autoincrement=true)
	public int id;
	
	/**
	 * 查询所有 kind>0 的通知，kind 为 8 的通知排在最前面
	 */
	public static List<Notification> getAllNotification(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10181, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10181, new Class[]{Context.class}, List.class);
        }
		DefaultDAO dao = new DefaultDAO(context);
		// The rows arrive sorted with the highest id first, and the reordering below keeps that
		// order inside each group.
		List<Notification> notifyList = dao.queryToModel(Notification.class, true, "kind>0", null, "id desc");
		List<Notification> dayList = new ArrayList<Notification>();
		// Kind 8 rows are pulled out through the iterator, so the list is not modified while it is
		// being walked. They are then reinserted at index 0 in their original order. For example,
		// ids 5(kind 1), 4(8), 3(2), 2(8) become 4, 2, 5, 3.
		for (Iterator iterator = notifyList.iterator(); iterator.hasNext();) {
			Notification notification = (Notification) iterator.next();
			if(notification.kind == 8)
			{
				dayList.add(notification);
				iterator.remove();
			}
		}
		if(!dayList.isEmpty())
		{
			notifyList.addAll(0, dayList);
		}
		return notifyList;
	}
	
	public static List<Notification> getDayNotification(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10182, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10182, new Class[]{Context.class}, List.class);
        }
		DefaultDAO dao = new DefaultDAO(context);
		// "8" is bound to the placeholder, so the query matches only rows whose kind is 8.
		List<Notification> notifyList = dao.queryToModel(Notification.class,true, "kind=?", new String[]{"8"}, "id desc");
		return notifyList;
		
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10183, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10183, new Class[0], String.class);
		}
		return "Notification [expireDate=" + expireDate + ", message="
				+ message + ", resName=" + resName + ", url=" + url
				+ ", isRead=" + isRead + ", kind=" + kind
				+ ", notificationId=" + notificationId + ", type=" + type
				+ ", resID=" + resID + ", id=" + id + "]";
	}
	
	
}
