/*
 * Sends and fetches live-video chat bullet comments over the network, and builds comment objects
 * for the master.flame.danmaku renderer. One shared instance comes from getInstance.
 * getCurrentDanmaku and saveCurrentDanmaku each start a new thread that fills a command's request
 * and passes it to NetworkManager with a QuietHandler callback. That callback answers through the
 * caller's Handler: what = 1 carries the response command and what = 0 the error message string.
 * addDanmaku and the private helpers only build objects from a DanmakuContext and do no network
 * work.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;

import com.telmerex.iting.musiclib.cmd.CmdGetChatVideoLive;
import com.telmerex.iting.musiclib.cmd.CmdSaveChatVideoLive;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuManager {
    /**
     * Robust patch hook used by the class's methods; each one first asks PatchProxy whether a
     * patch exists for its own numeric id and, if so, returns through the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 弹幕管理的单列模式
     */
    private static class DanmakuManagerInstance {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holder-class singleton: the JVM creates the instance when the holder class is first
         * initialized, on the first getInstance call, and class initialization runs once even when
         * several threads call at the same moment.
         */
        private static final DanmakuManager instance = new DanmakuManager();
    }

    /**
     * Returns the holder's instance unless a patch for id 9531 supplies one.
     */
    public static DanmakuManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9531, new Class[0], DanmakuManager.class)) {
            return (DanmakuManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9531, new Class[0], DanmakuManager.class);
        }
        return DanmakuManagerInstance.instance;
    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private DanmakuManager() {

    }

    /**
     * 获取当前 在线用户发送的弹幕
     * @param filterTime  过滤时间
     * @param chatType   礼物或者普通弹幕
     * @param localTime   服务器返回的时间数据，过滤间隔
     */
    public void getCurrentDanmaku(final Context context, final String filterTime, final int chatType, final String localTime,final Handler handler) {
        // A patch for id 9532 replaces the whole method, thread start included.
        if (PatchProxy.isSupport(new Object[]{context, filterTime, new Integer(chatType), localTime, handler}, this, changeQuickRedirect, false, 9532, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, filterTime, new Integer(chatType), localTime, handler}, this, changeQuickRedirect, false, 9532, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Handler.class}, Void.TYPE);
            return;
        }

        // Each call starts a new thread and the caller returns at once; the result only arrives
        // later, through handler.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // run has its own patch id, 9527, so a patch can replace only the background work.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9527, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9527, new Class[0], Void.TYPE);
                    return;
                }

                try{
                    // Only these three request fields are set from the arguments; any other field
                    // keeps the default CmdGetChatVideoLive gives it.
                    CmdGetChatVideoLive cmdGetChatVideoLive = new CmdGetChatVideoLive();
                    cmdGetChatVideoLive.request.filterTime = filterTime;
                    cmdGetChatVideoLive.request.chatType = chatType;
                    cmdGetChatVideoLive.request.serverTime = localTime;

                    // The callbacks below pass their results to handler, so the thread of
                    // handler's Looper, not this worker thread, is where the caller sees them.
                    NetworkManager.getInstance().connector(context, cmdGetChatVideoLive, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object iResponse) {
                            if (PatchProxy.isSupport(new Object[]{iResponse}, this, changeQuickRedirect, false, 9525, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{iResponse}, this, changeQuickRedirect, false, 9525, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }

                            // A response of any other type is dropped and produces no message.
                            if (iResponse instanceof CmdGetChatVideoLive) {
                                if (handler != null) {
                                    // what = 1 marks success, with obj cast back to
                                    // CmdGetChatVideoLive; with a null handler the result is
                                    // discarded.
                                    handler.obtainMessage(1,(CmdGetChatVideoLive)iResponse).sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void networkError(Object iRequest, String errCode, String msg) {
                            if (PatchProxy.isSupport(new Object[]{iRequest, errCode, msg}, this, changeQuickRedirect, false, 9526, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{iRequest, errCode, msg}, this, changeQuickRedirect, false, 9526, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }

                            if (handler != null) {
                                // what = 0 marks failure, with obj set to the message text;
                                // errCode and iRequest are not passed on.
                                handler.obtainMessage(0,msg).sendToTarget();
                            }
                        }
                    });

                }catch (Exception e){
                    // An exception while building or sending the request is only printed, so the
                    // caller gets neither a what 0 nor a what 1 message.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 存储当前返回的在线用户 弹幕
     * @param content  内容
     * @param videoChatTime 直播视频的时间
     * @param chatType 礼物或者普通弹幕
     * @param giftType 礼物类型
     * @param giftCount 礼物个数
     */
    public void saveCurrentDanmaku(final Context context, final String content, final String videoChatTime, final int chatType, final int giftType, final int giftCount,final Handler handler) {

        if (PatchProxy.isSupport(new Object[]{context, content, videoChatTime, new Integer(chatType), new Integer(giftType), new Integer(giftCount), handler}, this, changeQuickRedirect, false, 9533, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, videoChatTime, new Integer(chatType), new Integer(giftType), new Integer(giftCount), handler}, this, changeQuickRedirect, false, 9533, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE);
            return;
        }

        // Same pattern as getCurrentDanmaku: one new thread per save, with results relayed to
        // handler.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9530, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9530, new Class[0], Void.TYPE);
                    return;
                }

                try {
                    // All five request fields come straight from the arguments, and giftType and
                    // giftCount are set whatever chatType is.
                    CmdSaveChatVideoLive cmdSaveChatVideoLive = new CmdSaveChatVideoLive();
                    cmdSaveChatVideoLive.request.content = content;
                    cmdSaveChatVideoLive.request.videoChatTime = videoChatTime;
                    cmdSaveChatVideoLive.request.chatType = chatType;
                    cmdSaveChatVideoLive.request.giftType = giftType;
                    cmdSaveChatVideoLive.request.giftCount = giftCount;

                    NetworkManager.getInstance().connector(context, cmdSaveChatVideoLive, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void networkEnd(Object iResponse) {
                            if (PatchProxy.isSupport(new Object[]{iResponse}, this, changeQuickRedirect, false, 9528, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{iResponse}, this, changeQuickRedirect, false, 9528, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }

                            // Only a CmdSaveChatVideoLive response produces a message. Unlike the
                            // fetch path, obj is the uncast Object, so the receiver must cast it.
                            if (iResponse instanceof CmdSaveChatVideoLive){
                                if (handler != null) {
                                    handler.obtainMessage(1,iResponse).sendToTarget();
                                }
                            }
                        }


                        @Override
                        public void networkError(Object iRequest, String errCode, String msg) {
                            if (PatchProxy.isSupport(new Object[]{iRequest, errCode, msg}, this, changeQuickRedirect, false, 9529, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{iRequest, errCode, msg}, this, changeQuickRedirect, false, 9529, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }

                            if (handler != null) {
                                // Failure is reported the same way as for fetches, what = 0 with
                                // the message string, so a handler used by both methods cannot
                                // tell from the message alone which call failed.
                                handler.obtainMessage(0,msg).sendToTarget();
                            }
                        }
                    });
                } catch (Exception e) {
                    // As in the fetch path, an exception here reaches only the stack trace and
                    // never handler.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Builds a right-to-left scrolling text comment but does not add it to any view; the caller
     * must hand the returned object to the danmaku view. Returns null when the factory cannot
     * create that type.
     */
    public BaseDanmaku addDanmaku(DanmakuContext danmakuContext, String content, long startTime, BaseDanmakuParser parser, boolean islive) {
        if (PatchProxy.isSupport(new Object[]{danmakuContext, content, new Long(startTime), parser, new Byte(islive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9534, new Class[]{DanmakuContext.class, String.class, Long.TYPE, BaseDanmakuParser.class, Boolean.TYPE}, BaseDanmaku.class)) {
            return (BaseDanmaku) PatchProxy.accessDispatch(new Object[]{danmakuContext, content, new Long(startTime), parser, new Byte(islive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9534, new Class[]{DanmakuContext.class, String.class, Long.TYPE, BaseDanmakuParser.class, Boolean.TYPE}, BaseDanmaku.class);
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return null;
        }

        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = islive;
        // Scheduled 300 after startTime, in whatever time unit startTime uses.
        danmaku.time = startTime + 300;
        // Size scales with screen density minus 0.6: density 2.0 gives 22 * 1.4 = 30.8, and
        // density 3.0 gives 22 * 2.4 = 52.8.
        danmaku.textSize = 22f * (parser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;

        return danmaku;

    }

    /**
     * Builds a larger red scrolling comment with a green underline. No text is set here, so the
     * caller must fill danmaku.text before it is shown.
     */
    private BaseDanmaku addDanmaKuShowTextAndImage(Context context,DanmakuContext danmakuContext,long startTime,BaseDanmakuParser parser,boolean islive){
        if (PatchProxy.isSupport(new Object[]{context, danmakuContext, new Long(startTime), parser, new Byte(islive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9535, new Class[]{Context.class, DanmakuContext.class, Long.TYPE, BaseDanmakuParser.class, Boolean.TYPE}, BaseDanmaku.class)) {
            return (BaseDanmaku) PatchProxy.accessDispatch(new Object[]{context, danmakuContext, new Long(startTime), parser, new Byte(islive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9535, new Class[]{Context.class, DanmakuContext.class, Long.TYPE, BaseDanmakuParser.class, Boolean.TYPE}, BaseDanmaku.class);
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return null;
        }

        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = islive;
        // Delayed 1200 after startTime instead of 300; density 2.0 gives a text size of 25 * 1.4 =
        // 35.
        danmaku.time = startTime + 1200;
        danmaku.textSize = 25f * (parser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        // Shadow color 0 is fully transparent in ARGB, so the shadow has no visible color.
        danmaku.textShadowColor = 0;
        danmaku.underlineColor = Color.GREEN;

        return danmaku;

    }

    /**
     * 弹幕前面加图片
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 9536, new Class[]{Drawable.class}, SpannableStringBuilder.class)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 9536, new Class[]{Drawable.class}, SpannableStringBuilder.class);
        }

        // Placeholder characters that the ImageSpan covers: the drawable is drawn in place of
        // these six characters, so the word itself is not shown.
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        // INCLUSIVE_EXCLUSIVE means text inserted at index 0 would join the image span, while text
        // appended after it, as on the next line, does not.
        spannableStringBuilder.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        // The background span covers the image and the appended text. The color string is
        // AARRGGBB, so alpha 0x8A makes the background semi-transparent, and INCLUSIVE_INCLUSIVE
        // extends it over any later appends.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }
}
