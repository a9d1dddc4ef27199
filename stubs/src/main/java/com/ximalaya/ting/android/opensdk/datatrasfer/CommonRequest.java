// Stand-in for the audiobook/radio SDK's CommonRequest: keeps the settings it is given; until the
// replacement server backs it, every request calls back onError.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.Map;

public class CommonRequest {
    public static final int ERROR_NOT_AVAILABLE = 604;
    public static final String ERROR_MESSAGE = "audiobook/radio service not available";

    private static CommonRequest instance;

    private Context context;
    private String appSecret;
    private int defaultPagesize = 20;
    private Config httpConfig;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appSecret = appSecret;
    }

    public void setDefaultPagesize(int size) {
        defaultPagesize = size;
    }

    public int getDefaultPagesize() {
        return defaultPagesize;
    }

    public void setHttpConfig(Config config) {
        httpConfig = config;
    }

    public Config getHttpConfig() {
        return httpConfig;
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        fail(callBack);
    }

    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        fail(callBack);
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        fail(callBack);
    }

    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        fail(callBack);
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        fail(callBack);
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callBack) {
        fail(callBack);
    }

    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callBack) {
        fail(callBack);
    }

    /** Reports the failure on the main thread, as the SDK delivers its results there. */
    private static <T> void fail(final IDataCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERROR_NOT_AVAILABLE, ERROR_MESSAGE);
            }
        });
    }
}
