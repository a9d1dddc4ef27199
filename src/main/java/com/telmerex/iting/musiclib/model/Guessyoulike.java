/*
 * Mutable holder for a recommended-list entry: name, picture URL, description texts, tags, type
 * and listen, favourite and comment counters, with both flags false and the counters 0 after
 * construction.
 */
package com.telmerex.iting.musiclib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Guessyoulike extends ResBase implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String desc;
    public boolean isFavOnline;
    public boolean isRec;
    public String name;
    public String pic_url;
    public String recommendReason;
    public String tagDesc;
    /**
     * Null until assigned; there is no default empty list.
     */
    public List<PlayListTag> tags;
    public String type;
    public int listen_count = 0;
    public int fav_count = 0;
    public int commentCount = 0;

    /**
     * Returns 0 because there are no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }

    public Guessyoulike() {
        this.isFavOnline = false;
        this.isRec = false;
    }
}
