/*
 * Holds one download entry: the resource id and type, song name and singer, URL, format,
 * downloaded and total sizes, status byte and flags. Plain getters and setters expose each field.
 * Equality and hashing use resid alone, so two entries with the same resource id count as the same
 * download in hashed collections.
 */
package com.telmerex.imusic.controller.diy.crdiy_0.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadData {
    public static final String FILE_SEPARATOR = "/";
    public static final String LINK = "-";
    /**
     * These are the values for status: 0 paused, 1 loading, 2 completed and 3 failed. The status
     * field is a byte while three of these constants are ints, so passing them to setStatus needs
     * a cast.
     */
    public static final int STATE_COMPLETED = 2;
    public static final byte STATE_DOWNLOAD_FAIL = 3;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int downloadedsize;
    private String downloadurl;
    private boolean enable;
    private byte flag;
    private String format;
    private int id;
    private int resid;
    private byte restype;
    private String singer;
    private String songname;
    private byte status;
    private int totalsize;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResid() {
        return this.resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public byte getRestype() {
        return this.restype;
    }

    public void setRestype(byte restype) {
        this.restype = restype;
    }

    public String getSongname() {
        return this.songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDownloadurl() {
        return this.downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getDownloadedsize() {
        return this.downloadedsize;
    }

    public void setDownloadedsize(int downloadedsize) {
        this.downloadedsize = downloadedsize;
    }

    public int getTotalsize() {
        return this.totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public byte getStatus() {
        return this.status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    /**
     * Uses the literal "-" between song name and singer. For example, song "A", singer "B", 10
     * downloaded and 100 total give "downItem: A-B, Downsize: 10,Totalsize: 100".
     */
    public String toString() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15277, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15277, new Class[0], String.class) : "downItem: " + getSongname() + "-" + getSinger() + ", Downsize: " + this.downloadedsize + ",Totalsize: " + this.totalsize;
    }

    /**
     * Two DownloadData objects are equal exactly when their resid values match, whatever their
     * other fields hold. Any other type falls back to Object identity, which is always false for a
     * non-DownloadData argument.
     */
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 15278, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 15278, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (!(o instanceof DownloadData)) {
            return super.equals(o);
        } else {
            if (this.resid == ((DownloadData) o).getResid()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returning resid keeps hashing consistent with equals. Entries with equal resid land in the
     * same bucket and replace each other as keys in a HashMap or HashSet.
     */
    public int hashCode() {
        return this.resid;
    }
}
