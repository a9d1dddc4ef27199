/*
 * Holds one app download as a row of the appdownload_info table, with its source URL, save path,
 * progress counters and a state taken from the STATE_ constants. Equality compares resID and
 * version only, so two records for the same resource and version match even when their progress
 * differs; toString gives a one-line dump for logs.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Table(name = "appdownload_info")
public class AppDownloadInfo {
	/**
	 * Hook that PatchProxy checks at the top of each method; when it supports the call, the
	 * dispatched replacement's result is returned and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int STATE_START = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_END = 3;
	public static final int STATE_ERROR = 4;
	@Column(autoincrement=true)   
	public int id;
	@Column
	public String name;
	@Column
	public String appUrl;
	@Column
	public String version;
	@Column
	public String savePath;
	@Column
	public String appPackage;
	@Column
	public String logo;
	@Column
	public String updateTime;
	@Column
	public String appEntry;	
	@Column
	public int fileSize;
	@Column
	public int percent;
	@Column
    public int state;
	@Column
	public long downloadSize;
	@Column
	public long resID;
	@Column
	public int resType;
	@Column
	public String resJson;
	public long downCount;
	
	@Override
	public boolean equals(Object o) {
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10080, new Class[]{Object.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10080, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
		}
		boolean isEquals = false;
		if(o instanceof AppDownloadInfo) {
			AppDownloadInfo compareInfo = (AppDownloadInfo) o;
			// Version is compared null-safely: two null versions match, but a null and a non-null
			// do not; for example resID 7 with versions "1.0" and "1.0" is equal, while resID 7
			// with null and "1.0" is not.
			if (compareInfo.resID == resID && (compareInfo.version == null ? version == null : compareInfo.version.equals(version))) {
				isEquals = true;
			}
		}
		return isEquals;
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], String.class);
		}
		StringBuilder sb = new StringBuilder();
        sb.append("AppDownloadInfo [");
        sb.append("appUrl=");
        sb.append(appUrl);
        // The name field is printed under the label applicationName.
        sb.append(", applicationName=");
        sb.append(name);
        sb.append(", version=");
        sb.append(version);
        sb.append(", savePath=");
        sb.append(savePath);
        sb.append(", fileSize=");
        sb.append(fileSize);
        sb.append(", downCount=");
        sb.append(downCount);
        sb.append(", percent=");
        sb.append(percent);
        sb.append(", state=");
        sb.append(state);
        sb.append(", downloadSize=");
        sb.append(downloadSize);
        sb.append(", resID=");
        sb.append(resID);
        sb.append("]");
        return sb.toString();
	}
}
