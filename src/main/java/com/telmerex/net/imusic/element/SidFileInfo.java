/*
 * Holds the sid, change flag, modification time, sub-channel and version code as plain public
 * fields, with a bracketed toString for logging.
 */
package com.telmerex.net.imusic.element;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SidFileInfo {

	public static ChangeQuickRedirect changeQuickRedirect;

	public int sid;
	public boolean isFileModify;
	public long lastModifyTime;
	public String subChannelId;
	public String appVerCode;

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17854, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17854, new Class[0], String.class);
		}
		// Fields are joined in declaration order; null strings print as "null". For example, sid 3
		// with isFileModify true, time 0 and both strings null gives "[sid=3 , isFileModify=true ,
		// lastModifyTime=0 , subChannelId=null , appVerCode=null]".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[sid=");
		stringBuilder.append(sid);
		stringBuilder.append(" , isFileModify=");
		stringBuilder.append(isFileModify);
		stringBuilder.append(" , lastModifyTime=");
		stringBuilder.append(lastModifyTime);
		stringBuilder.append(" , subChannelId=");
		stringBuilder.append(subChannelId);
		stringBuilder.append(" , appVerCode=");
		stringBuilder.append(appVerCode);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
