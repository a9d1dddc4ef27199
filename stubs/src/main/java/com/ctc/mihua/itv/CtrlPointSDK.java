// Stand-in for the TV-casting SDK's CtrlPointSDK: one simulated set-top box. It binds to any box id and
// account given together (-1 when either is missing), then takes the app's play commands (base64 JSON,
// "cmd" play/pause/resume/moveForward/moveBack/finishPlay/...) and keeps what it is doing; while no box
// is bound every call that needs one answers NO_DEVICE.
package com.ctc.mihua.itv;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class CtrlPointSDK {
    /** Returned by every call that needs a set-top box while none is bound. */
    public static final int NO_DEVICE = -3;
    /** Box states of mihuaGetStbStatus once bound. */
    public static final int STB_IDLE = 0;
    public static final int STB_PLAYING = 1;
    public static final int STB_PAUSED = 2;

    private static String province = "";
    private static String boundStb;
    private static int status = NO_DEVICE;
    private static JSONObject lastCommand;

    public static synchronized int mihuaInit(Context context) {
        return 0;
    }

    public static synchronized int mihuaFinish() {
        return 0;
    }

    public static synchronized String mihuaGetProvince(Context context) {
        return province;
    }

    public static synchronized int mihuaSetProvince(Context context, String newProvince) {
        province = newProvince == null ? "" : newProvince;
        return 0;
    }

    public static synchronized int mihuaGetStbStatus() {
        return status;
    }

    public static synchronized int mihuaBind(String stbId, String account) {
        if (stbId == null || stbId.length() == 0 || account == null || account.length() == 0) {
            return -1;
        }
        boundStb = stbId;
        status = STB_IDLE;
        return 0;
    }

    public static synchronized int mihuaUnbind() {
        if (boundStb == null) {
            return NO_DEVICE;
        }
        boundStb = null;
        status = NO_DEVICE;
        lastCommand = null;
        return 0;
    }

    /** type 7: params[0] is a base64 JSON command for the box. */
    public static synchronized int mihuaPlay(int type, String[] params) {
        if (boundStb == null) {
            return NO_DEVICE;
        }
        if (type != 7 || params == null || params[0] == null) {
            return -2;
        }
        JSONObject command;
        try {
            command = new JSONObject(new String(Base64.decode(params[0], Base64.DEFAULT), "UTF-8"));
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return -2;
        }
        String cmd = command.optString("cmd");
        boolean nothingPlaying = status == STB_IDLE;
        if ("play".equals(cmd)) {
            status = STB_PLAYING;
        } else if ("pause".equals(cmd) || "resume".equals(cmd)) {
            if (nothingPlaying) {
                return -4;
            }
            status = "pause".equals(cmd) ? STB_PAUSED : STB_PLAYING;
        } else if ("moveForward".equals(cmd) || "moveBack".equals(cmd)) {
            if (nothingPlaying) {
                return -4;
            }
        } else if ("finishPlay".equals(cmd)) {
            status = STB_IDLE;
        }
        lastCommand = command;
        return 0;
    }

    /** The last command the box carried out (null before any), as a TV shows what it plays. */
    public static synchronized JSONObject lastCommand() {
        return lastCommand;
    }
}
