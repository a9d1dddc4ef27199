package com.telmerex.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telmerex.imusic.cache.CacheManager;
import com.telmerex.net.imusic.CmdUserAuthorize;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.util.GZipDecoder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Sends every server command. A plain command object is wrapped in an AutoParserCommand; the
 * request is sent on a worker thread, the reply is parsed into the command, and the handler gets
 * MSG_START, then MSG_END (obj = the command object) or MSG_ERROR (Bundle resCode/resInfo).
 * <p>
 * Until the server has answered user_authorize, other commands wait in a queue
 * (WaitUserAuthCmdInfo). If no authorisation is running, one is started through the
 * IUserAuthorizeService named by the config key user_authorize_service.
 * <p>
 * The server address is the config value httpUrl (or the command's own httpUrl field).
 */
public class NetworkManager {
    public static final String TAG = "NetworkManager";

    /** The command id of the session request. */
    public static final String CMD_USER_AUTHORIZE = "user_authorize";

    /** No usable network. */
    public static final String ERR_NO_NETWORK = "-1";
    /** Connecting, sending or reading failed. */
    public static final String ERR_CONNECT = "-2";
    /** Only Wi-Fi may be used and the active network is mobile. */
    public static final String ERR_WIFI_ONLY = "-3";
    /** The command object could not be prepared or the reply could not be parsed. */
    public static final String ERR_BAD_DATA = "-4";
    /** The server answered with an HTTP status other than 200. */
    public static final String ERR_HTTP = "-5";

    /** Longest wait for the handler to read cached data before the reply is parsed, in ms. */
    private static final long CACHE_WAIT_MS = 2000;

    /** O2ting request method: GET. */
    public static final int O2TING_METHOD_GET = 0;
    /** O2ting request method: POST. */
    public static final int O2TING_METHOD_POST = 1;

    /**
     * Time (ms) of the last successful user_authorize; callers authorise again when it is more
     * than 2 h old.
     */
    public static long iTingServer_authorizetime = 0;

    private static NetworkManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NetworkManager-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });
    private final List<WaitUserAuthCmdInfo> waitUserAuthCmds = new ArrayList<WaitUserAuthCmdInfo>();
    /** Set once the server has answered user_authorize in this process. */
    private volatile boolean userAuthorized = false;
    /** Set while a user_authorize request is on its way. */
    private volatile boolean authorizing = false;
    private ICacheManager cacheManager = new CacheManager();

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public boolean isUserAuthorized() {
        return userAuthorized;
    }

    /**
     * Sends a command to the server. cmd is a command object (with request, response and cmdId
     * fields) or an ICommand.
     */
    public void connector(Context context, Object cmd, NetworkHandler handler) {
        ICommand command = toCommand(cmd, handler);
        if (command == null) {
            return;
        }
        if (CMD_USER_AUTHORIZE.equals(command.getCmdId())) {
            synchronized (waitUserAuthCmds) {
                authorizing = true;
            }
        } else if (!userAuthorized) {
            waitForUserAuthorize(context, new WaitUserAuthCmdInfo(command, handler));
            return;
        }
        execute(context, command, handler, false, O2TING_METHOD_GET);
    }

    /**
     * Sends an O2ting (audiobook) command: the address comes from the command's httpUrl field,
     * and errors are read from the reply's status object. method is 0 for GET, 1 for POST.
     */
    public void connectorO2ting(Context context, int method, Object cmd, NetworkHandler handler) {
        ICommand command = toCommand(cmd, handler);
        if (command == null) {
            return;
        }
        if (!userAuthorized) {
            waitForUserAuthorize(context, new WaitUserAuthCmdInfo(command, handler,
                    WaitUserAuthCmdInfo.WaitUserAuthCmdType.O2TING, method));
            return;
        }
        execute(context, command, handler, true, method);
    }

    /**
     * Called when the server has answered user_authorize (after the session values are stored):
     * the waiting commands are sent.
     */
    public void onUserAuthorizeResponsed() {
        List<WaitUserAuthCmdInfo> waiting;
        synchronized (waitUserAuthCmds) {
            userAuthorized = true;
            authorizing = false;
            iTingServer_authorizetime = System.currentTimeMillis();
            waiting = new ArrayList<WaitUserAuthCmdInfo>(waitUserAuthCmds);
            waitUserAuthCmds.clear();
        }
        for (WaitUserAuthCmdInfo info : waiting) {
            if (!info.isValidRequest()) {
                continue;
            }
            Context context = info.getContext() != null ? info.getContext() : NetConfig.appContext;
            joinSession(info.getCommand());
            execute(context, info.getCommand(), info.getCmdHandler(), info.isO2TingCmd(), info.getO2TingRequestMethod());
        }
    }

    /**
     * A command built before the session existed gets the session's sid and sessionId (they are
     * copied into a request when it is built).
     */
    private void joinSession(ICommand command) {
        if (command instanceof AutoParserCommand
                && ((AutoParserCommand) command).getObjRequest() instanceof RequestHeader) {
            RequestHeader header = (RequestHeader) ((AutoParserCommand) command).getObjRequest();
            // Only values still at their pre-session defaults are replaced.
            if (header.sid == 0) {
                header.sid = NetConfig.getIntConfig(NetConfig.SID, 0);
            }
            if (header.sessionId == null || "0".equals(header.sessionId)) {
                header.sessionId = NetConfig.getStringConfig(NetConfig.SESSION_ID, "0");
            }
        }
    }

    /**
     * user_authorize failed: each waiting command gets the same error.
     */
    private void onUserAuthorizeFailed(String resCode, String resInfo) {
        List<WaitUserAuthCmdInfo> waiting;
        synchronized (waitUserAuthCmds) {
            authorizing = false;
            waiting = new ArrayList<WaitUserAuthCmdInfo>(waitUserAuthCmds);
            waitUserAuthCmds.clear();
        }
        for (WaitUserAuthCmdInfo info : waiting) {
            if (info.isValidRequest()) {
                sendError(info.getCmdHandler(), info.getCommand(), resCode, resInfo);
            }
        }
    }

    private ICommand toCommand(Object cmd, NetworkHandler handler) {
        ICommand command;
        if (cmd instanceof ICommand) {
            command = (ICommand) cmd;
        } else {
            AutoParserCommand autoCommand = new AutoParserCommand(cmd);
            if (!autoCommand.prepare()) {
                Log.error("NetworkManager: the command object can not be prepared: " + cmd);
                if (handler != null) {
                    handler.setNetCommand(autoCommand);
                }
                sendError(handler, cmd, ERR_BAD_DATA, "请求参数错误");
                return null;
            }
            command = autoCommand;
        }
        if (handler != null) {
            handler.setNetCommand(command);
        }
        return command;
    }

    private void waitForUserAuthorize(Context context, WaitUserAuthCmdInfo info) {
        boolean startAuthorize;
        synchronized (waitUserAuthCmds) {
            waitUserAuthCmds.add(info);
            startAuthorize = !authorizing;
            authorizing = true;
        }
        if (startAuthorize) {
            startUserAuthorize(context);
        }
    }

    /**
     * Starts user_authorize through the configured IUserAuthorizeService.
     */
    private void startUserAuthorize(Context context) {
        final Context appContext = context != null ? context.getApplicationContext() : NetConfig.appContext;
        final IUserAuthorizeService service = getUserAuthorizeService();
        if (service == null || appContext == null) {
            onUserAuthorizeFailed(ERR_BAD_DATA, "用户授权服务未配置");
            return;
        }
        final CmdUserAuthorize cmd = service.getCmdUserAuthorise(appContext);
        if (cmd == null) {
            onUserAuthorizeFailed(ERR_BAD_DATA, "用户授权服务未配置");
            return;
        }
        connector(appContext, cmd, new NetworkHandler(appContext) {
            @Override
            public void networkBegin() {
            }

            @Override
            public void networkEnd(Object obj) {
                service.parserCmdUserAuthorize(appContext, (CmdUserAuthorize) obj);
            }

            @Override
            public void networkError(Object obj, String resCode, String resInfo) {
            }
        });
    }

    private IUserAuthorizeService getUserAuthorizeService() {
        String className = NetConfig.getStringConfig(NetConfig.CONFIG_USER_AUTHORIZE_SERVICE_CLASS, null);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (IUserAuthorizeService) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void execute(Context callerContext, final ICommand command, final Handler handler,
                         final boolean o2ting, final int o2tingMethod) {
        final Context context = callerContext != null ? callerContext : NetConfig.appContext;
        if (!NetConfig.isInit() && context != null) {
            NetConfig.init(context);
        }
        sendMessage(handler, NetworkHandler.MSG_START, null);
        if (!NetConfig.isNetworkConnectivity(context)) {
            if (context != null && hasActiveNetwork(context)) {
                finishUserAuthorize(command, handler, ERR_WIFI_ONLY, "仅限Wi-Fi联网");
                sendError(handler, objectOf(command), ERR_WIFI_ONLY, "仅限Wi-Fi联网");
            } else {
                finishUserAuthorize(command, handler, ERR_NO_NETWORK, "网络不可用，请检查网络连接");
                sendMessage(handler, NetworkHandler.MSG_NO_NET, objectOf(command));
                sendError(handler, objectOf(command), ERR_NO_NETWORK, "网络不可用，请检查网络连接");
            }
            return;
        }
        final boolean useCache = context != null && wantsCache(handler) && !TextUtils.isEmpty(command.getMarkID());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (useCache) {
                    deliverCache(context, command, handler);
                }
                request(context, command, handler, o2ting, o2tingMethod, useCache);
            }
        });
    }

    private boolean hasActiveNetwork(Context context) {
        try {
            android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The handler wants cached data only if it overrides networkCache.
     */
    private boolean wantsCache(Handler handler) {
        if (!(handler instanceof NetworkHandler)) {
            return false;
        }
        try {
            return handler.getClass().getMethod("networkCache", Object.class).getDeclaringClass() != NetworkHandler.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Parses the stored reply for this command (if any) and sends it as MSG_CACHE.
     */
    private void deliverCache(Context context, ICommand command, Handler handler) {
        try {
            String cached = cacheManager.getStringCache(context, command.getMarkID());
            if (TextUtils.isEmpty(cached)) {
                return;
            }
            command.setResResult(cached);
            sendMessage(handler, NetworkHandler.MSG_CACHE, objectOf(command));
            // The reply fills the same command object, so it waits until the handler has read
            // the cached data (at most CACHE_WAIT_MS).
            final CountDownLatch handled = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handled.countDown();
                }
            });
            handled.await(CACHE_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread: sends the request, parses the reply and reports to the handler.
     */
    private void request(Context context, ICommand command, Handler handler, boolean o2ting,
                         int o2tingMethod, boolean useCache) {
        String resText;
        try {
            String url = command.getHttpUrl();
            if (TextUtils.isEmpty(url)) {
                Log.error("NetworkManager: no server address (httpUrl) is configured");
                finishUserAuthorize(command, handler, ERR_CONNECT, "服务器地址未配置");
                sendError(handler, objectOf(command), ERR_CONNECT, "服务器地址未配置");
                return;
            }
            boolean post = o2ting ? o2tingMethod == O2TING_METHOD_POST : "POST".equalsIgnoreCase(command.getConnectorType());
            String params = command.getGETReqParams();
            resText = httpRequest(url, params, post);
        } catch (HttpStatusException e) {
            Log.error("NetworkManager: " + command.getCmdId() + " http status " + e.status);
            finishUserAuthorize(command, handler, ERR_HTTP, "服务器连接失败");
            sendError(handler, objectOf(command), ERR_HTTP, "服务器连接失败");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            finishUserAuthorize(command, handler, ERR_CONNECT, "网络连接失败，请稍后重试");
            sendError(handler, objectOf(command), ERR_CONNECT, "网络连接失败，请稍后重试");
            return;
        }
        Log.debug("NetworkManager " + command.getCmdId() + " response:" + resText);
        try {
            command.setResResult(new JSONObject(resText));
        } catch (Exception e) {
            e.printStackTrace();
            finishUserAuthorize(command, handler, ERR_BAD_DATA, "数据解析失败");
            sendError(handler, objectOf(command), ERR_BAD_DATA, "数据解析失败");
            return;
        }
        boolean error = o2ting ? command.isO2tingError() : command.isError();
        if (error) {
            String resCode = o2ting ? command.getO2tingResCode() : command.getResCode();
            String resInfo = o2ting ? command.getO2tingResInfo() : command.getResInfo();
            finishUserAuthorize(command, handler, resCode, resInfo);
            sendError(handler, objectOf(command), resCode, resInfo);
            return;
        }
        if (useCache) {
            try {
                cacheManager.setStringCache(context, command.getMarkID(), command.getResData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (objectOf(command) instanceof CmdUserAuthorize) {
            saveSession(((CmdUserAuthorize) objectOf(command)).response);
        }
        sendMessage(handler, NetworkHandler.MSG_END, objectOf(command));
        if (CMD_USER_AUTHORIZE.equals(command.getCmdId()) && handler != null) {
            // Runs after the handler has handled MSG_END (and stored the session), in case the
            // handler did not report the answer itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!userAuthorized || authorizing) {
                        onUserAuthorizeResponsed();
                    }
                }
            });
        }
    }

    /**
     * Keeps the session the server opened (sid, sessionId) and its protocol and service codes,
     * which every later request carries (RequestHeader).
     */
    private void saveSession(CmdUserAuthorize.Response response) {
        if (response == null) {
            return;
        }
        if (response.sid != 0) {
            NetConfig.setConfig(NetConfig.SID, Integer.valueOf(response.sid), true);
        }
        if (!TextUtils.isEmpty(response.sessionId)) {
            NetConfig.setConfig(NetConfig.SESSION_ID, response.sessionId, false);
        }
        if (!TextUtils.isEmpty(response.protocolCode)) {
            NetConfig.setConfig("protocolCode", response.protocolCode, true);
        }
        if (!TextUtils.isEmpty(response.serviceCode)) {
            NetConfig.setConfig("serviceCode", response.serviceCode, true);
        }
    }

    /**
     * A failed user_authorize fails the commands waiting for it.
     */
    private void finishUserAuthorize(ICommand command, Handler handler, final String resCode, final String resInfo) {
        if (!CMD_USER_AUTHORIZE.equals(command.getCmdId())) {
            return;
        }
        boolean waiting;
        synchronized (waitUserAuthCmds) {
            waiting = authorizing || !waitUserAuthCmds.isEmpty();
        }
        if (!waiting) {
            return;
        }
        Runnable fail = new Runnable() {
            @Override
            public void run() {
                onUserAuthorizeFailed(resCode, resInfo);
            }
        };
        if (handler != null) {
            handler.post(fail);
        } else {
            fail.run();
        }
    }

    /**
     * Sends the request and returns the reply text (gzip or plain). GET puts the parameters in
     * the query string, POST sends them as a form body.
     */
    private String httpRequest(String url, String params, boolean post) throws IOException {
        String target = url;
        if (!post && !TextUtils.isEmpty(params)) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
        }
        Log.debug("NetworkManager request:" + target);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(NetConfig.getIntConfig("connectionTimeout", 10000));
            connection.setReadTimeout(NetConfig.getIntConfig("socketTimeout", 20000));
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (post) {
                byte[] body = (params == null ? "" : params).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                    out.flush();
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                byte[] body = buffer.toByteArray();
                if (body.length < 2) {
                    return new String(body, "UTF-8");
                }
                // gzip or plain; the text is UTF-8.
                byte[] real = GZipDecoder.getRealByte(body);
                if (real == null) {
                    throw new IOException("bad gzip body");
                }
                return new String(real, "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The object handed to the callbacks: the command object for an AutoParserCommand.
     */
    private Object objectOf(Object command) {
        if (command instanceof AutoParserCommand) {
            return ((AutoParserCommand) command).getCmdObject();
        }
        return command;
    }

    private void sendMessage(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    private void sendError(Handler handler, Object obj, String resCode, String resInfo) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(NetworkHandler.MSG_ERROR, obj instanceof ICommand ? objectOf(obj) : obj);
        Bundle data = new Bundle();
        data.putString("resCode", resCode);
        data.putString("resInfo", resInfo);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("http status " + status);
            this.status = status;
        }
    }
}
