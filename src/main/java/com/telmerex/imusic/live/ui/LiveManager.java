/*
 * Static helpers that send live-screen commands through NetworkManager and report back through a
 * caller's Handler. getChatVideoLive posts what=0 with the whole command on success, and on
 * failure shows a toast and posts an empty what=9. saveChatVideoLive sends its command with no
 * callback. getUserGiftRankingList posts what=10 carrying only response.result and ignores errors.
 * Callers tell the replies apart by these what codes alone.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.os.Handler;

import com.telmerex.iting.musiclib.cmd.CmdGetChatVideoLive;
import com.telmerex.iting.musiclib.cmd.CmdSaveChatVideoLive;
import com.telmerex.imusic.live.cmd.CmdUserGiftRankingList;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * type and time go into the request as chatType and serverTime. handler may be null: results
     * are then dropped, but the error toast still shows.
     */
    public static void getChatVideoLive(final Context context, int type, String time, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), time, handler}, null, changeQuickRedirect, true, 9762, new Class[]{Context.class, Integer.TYPE, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), time, handler}, null, changeQuickRedirect, true, 9762, new Class[]{Context.class, Integer.TYPE, String.class, Handler.class}, Void.TYPE);
            return;
        }
        CmdGetChatVideoLive cmd = new CmdGetChatVideoLive();
        cmd.request.chatType = type;
        cmd.request.serverTime = time;
        // The QuietHandler callbacks receive the command object back, and its response fields are
        // read from it.
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object actionCmd) {
                if (PatchProxy.isSupport(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9759, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9759, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Any other object, including null, is ignored without a message.
                if (actionCmd instanceof CmdGetChatVideoLive) {
                    CmdGetChatVideoLive request = (CmdGetChatVideoLive) actionCmd;
                    if (handler != null) {
                        // The message object is the whole command, so the receiver reads the
                        // response from it.
                        handler.obtainMessage(0, request).sendToTarget();
                    }
                }
            }

            @Override
            public void networkError(Object actionCmd, String errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{actionCmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 9760, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{actionCmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 9760, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    if (actionCmd != null && actionCmd instanceof CmdGetChatVideoLive) {
                        // A null errorMsg falls back to "加载失败". The toast uses the context
                        // captured at the call, before the handler check.
                        String error = errorMsg == null ? "加载失败" : errorMsg;
                        AppUtils.showToast(context, error);
                        if (handler != null) {
                            // what=9 carries no object; the receiver only learns that loading
                            // failed.
                            handler.sendEmptyMessage(9);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps content, time and type onto the save request and reports neither success nor failure to
     * the caller.
     */
    public static void saveChatVideoLive(Context context, String content, String time, int type) {
        if (PatchProxy.isSupport(new Object[]{context, content, time, new Integer(type)}, null, changeQuickRedirect, true, 9763, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, time, new Integer(type)}, null, changeQuickRedirect, true, 9763, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        CmdSaveChatVideoLive cmd = new CmdSaveChatVideoLive();
        cmd.request.chatType = type;
        cmd.request.content = content;
        cmd.request.videoChatTime = time;
        // Passes null as the handler, so nothing here sees the reply.
        NetworkManager.getInstance().connector(context, cmd, null);
    }

    /**
     * pageNum and maxRows go to the server unchanged; no range check happens here.
     */
    public static void getUserGiftRankingList(final Context context, int pageNum, int maxRows, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pageNum), new Integer(maxRows), handler}, null, changeQuickRedirect, true, 9764, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(pageNum), new Integer(maxRows), handler}, null, changeQuickRedirect, true, 9764, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE);
            return;
        }
        CmdUserGiftRankingList cmd = new CmdUserGiftRankingList();
        cmd.request.pageNum = pageNum;
        cmd.request.maxRows = maxRows;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object actionCmd) {
                if (PatchProxy.isSupport(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9761, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9761, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (actionCmd instanceof CmdUserGiftRankingList) {
                    CmdUserGiftRankingList request = (CmdUserGiftRankingList) actionCmd;
                    if (handler != null) {
                        // Unlike getChatVideoLive, the message carries response.result rather than
                        // the command.
                        handler.obtainMessage(10, request.response.result).sendToTarget();
                    }
                }
            }

            @Override
            public void networkError(Object actionCmd, String errorCode, String errorMsg) {
            }
        });
    }

}
