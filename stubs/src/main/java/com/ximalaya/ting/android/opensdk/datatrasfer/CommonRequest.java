// Stand-in for the audiobook/radio SDK's CommonRequest: its requests (albums, tracks, radios,
// provinces, schedules) go to the replacement server at the app's configured address, which answers
// them from its data; results and errors are delivered on the main thread, as the SDK does.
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

import com.google.gson.Gson;
import com.telmerex.net.NetConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonRequest {
    public static final int ERROR_NOT_AVAILABLE = 604;
    public static final String ERROR_MESSAGE = "audiobook/radio service not available";

    private static CommonRequest instance;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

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
        getInstanse().send("opensdk_get_tracks", params, TrackList.class, callBack);
    }

    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        getInstanse().send("opensdk_search_tracks", params, SearchTrackList.class, callBack);
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        getInstanse().send("opensdk_get_albums", params, AlbumList.class, callBack);
    }

    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        getInstanse().send("opensdk_get_radios", params, RadioList.class, callBack);
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        getInstanse().send("opensdk_search_radios", params, RadioList.class, callBack);
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callBack) {
        getInstanse().send("opensdk_get_provinces", params, ProvinceList.class, callBack);
    }

    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callBack) {
        getInstanse().send("opensdk_get_schedules", params, ScheduleList.class, callBack);
    }

    /**
     * Sends one request on a worker thread: the parameters, the page size (count) and the app
     * secret given to init, to the server address the app is configured with (NetConfig httpUrl).
     * The reply is parsed into the result class and handed to the callback on the main thread;
     * a request before init, a network failure or a reply with a non-zero resCode reports onError.
     */
    private <T> void send(final String method, Map<String, String> params, final Class<T> type,
                          final IDataCallBack<T> callBack) {
        final String address = NetConfig.getStringConfig("httpUrl", "");
        if (context == null || appSecret == null || address.length() == 0) {
            fail(callBack, ERROR_NOT_AVAILABLE, ERROR_MESSAGE);
            return;
        }
        final StringBuilder query = new StringBuilder();
        try {
            query.append("method=").append(method);
            query.append("&app_secret=").append(URLEncoder.encode(appSecret, "UTF-8"));
            if (params != null && !params.containsKey("count")) {
                query.append("&count=").append(defaultPagesize);
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        query.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
            }
        } catch (IOException e) {
            fail(callBack, ERROR_NOT_AVAILABLE, e.toString());
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = get(address + (address.contains("?") ? "&" : "?") + query);
                    JSONObject json = new JSONObject(reply);
                    if (!"0".equals(json.optString("resCode"))) {
                        fail(callBack, parseCode(json.optString("resCode")), json.optString("resInfo"));
                        return;
                    }
                    final T result = new Gson().fromJson(reply, type);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, ERROR_NOT_AVAILABLE, e.toString());
                }
            }
        });
    }

    private String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Only the two timeouts of Config are applied, each 20000 ms when unset or not positive;
        // unlike the SDK, the proxy and authorization settings are ignored.
        int timeOut = httpConfig != null && httpConfig.connectionTimeOut > 0 ? httpConfig.connectionTimeOut : 20000;
        connection.setConnectTimeout(timeOut);
        connection.setReadTimeout(httpConfig != null && httpConfig.readTimeOut > 0 ? httpConfig.readTimeOut : 20000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return ERROR_NOT_AVAILABLE;
        }
    }

    /** Reports the failure on the main thread, as the SDK delivers its results there. */
    private static <T> void fail(final IDataCallBack<T> callBack, final int code, final String message) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message);
            }
        });
    }
}
