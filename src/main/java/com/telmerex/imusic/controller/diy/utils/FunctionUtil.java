/*
 * Guards the DIY colour-ring (彩铃) setting flow behind login and phone-binding checks, then asks
 * the server whether the user's colour-ring services are open before offering to apply a chosen
 * DiyProduct. functionDiyColouring reads the stored UserInfo and either goes straight to
 * setDiyColourRing, shows a toast, opens the Verification screen, or goes through callLogin, whose
 * CallBack resumes setDiyColourRing when its own checks pass. setDiyColourRing shows a progress
 * indicator, runs DIYManager.DiyOpenCheck, and on a fully open account shows a confirm dialog
 * whose OK button logs an analytics event and calls setDiyCustomConfig with setDiyHandler.
 * onUmengClickSongFeedBack turns a click label into an event id that it sends to both Umeng and
 * Countly.
 */
package com.telmerex.imusic.controller.diy.utils;

import com.telmerex.imusic.utils.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.Lib_Discover_Hot;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.UserInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

public class FunctionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static FunctionUtil instantce;

    /**
     * callLogin invokes success only on its already-logged-in path; the paths that open another
     * screen never call it.
     */
    public static interface CallBack {
        public void success();
    }

    /**
     * Proceeds when the stored account id is positive and either mobileSource is 0 or a mobile
     * number is present. A missing UserInfo, a null id or an id of 0 or less opens the login
     * screen, and a non-zero mobileSource with no number shows a toast asking the user to bind a
     * phone and opens Verification. In each of those cases back is not called, so the user has to
     * start the action again.
     */
    public void callLogin(Activity mContext, final CallBack back) {
        if (PatchProxy.isSupport(new Object[] { mContext, back }, this, changeQuickRedirect, false, 16913,
                new Class[] { Activity.class, CallBack.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { mContext, back }, this, changeQuickRedirect, false, 16913,
                    new Class[] { Activity.class, CallBack.class }, void.class);
            return;
        }
        final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
        if (userInfo != null) {
            // A null loginAccountId is read as 0 so the unboxing comparison below cannot throw,
            // and the user goes to login.
            long loginAccountId = userInfo.loginAccountId != null ? userInfo.loginAccountId : 0;
            String mobile = userInfo.mobile;
            int mobileSource = userInfo.mobileSource;
            if (loginAccountId > 0) {
                // TextUtils.isEmpty treats a null number and an empty one alike.
                if (mobileSource != 0 && TextUtils.isEmpty(mobile)) {
                    AppUtils.showToast(mContext, "请先绑定手机号码");
                    Intent intent = new Intent();
                    intent.setClassName(mContext,
                            "com.telmerex.imusic.controller.login.Verification");
                    mContext.startActivity(intent);
                } else {
                    back.success();
                }
            } else {
                Settings.jumpLogin(mContext);
            }
        } else {
            Settings.jumpLogin(mContext);
        }
    }

    public void functionDiyColouring(final Activity mContext,
            final DiyProduct product,
            final Lib_Discover_Hot.ProgressImpl progressImpl,
            final Handler dialogHandler, final Handler setDiyHandler,
            final String comeType) {
        if (PatchProxy.isSupport(new Object[] { mContext, product, progressImpl, dialogHandler, setDiyHandler, comeType },
                this, changeQuickRedirect, false, 16914, new Class[] { Activity.class, DiyProduct.class,
                        Lib_Discover_Hot.ProgressImpl.class, Handler.class, Handler.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { mContext, product, progressImpl, dialogHandler, setDiyHandler, comeType }, this,
                    changeQuickRedirect, false, 16914,
                    new Class[] { Activity.class, DiyProduct.class, Lib_Discover_Hot.ProgressImpl.class, Handler.class, Handler.class,
                            String.class }, void.class);
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
        // callLogin reads UserInfo again; if it is still null, it opens login and the callback
        // does not run.
        if (userInfo == null) {
            callLogin(mContext, new CallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success() {
                    if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false,
                            16906, new Class[]{  }, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false,
                                16906, new Class[]{  }, void.class);
                        return;
                    }
                    setDiyColourRing(mContext, product, progressImpl, dialogHandler, setDiyHandler, comeType);
                }
            });
        } else if (userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
            // Only mobileSource 0 goes straight on. A non-zero source with a number gets a toast
            // refusing the order, and one without a number is sent to Verification. callLogin, by
            // contrast, would let a non-zero source with a number through.
            if (userInfo.mobileSource == 0) {
                setDiyColourRing(mContext, product, progressImpl, dialogHandler, setDiyHandler, comeType);
            } else if (!TextUtils.isEmpty(userInfo.mobile)) {
                AppUtils.showToast(mContext, "对不起，暂不支持非电信用户订购彩铃");
            } else {
                AppUtils.showToast(mContext, "请先绑定手机号码");
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.telmerex.imusic.controller.login.Verification");
                mContext.startActivity(intent);
            }
        } else {// 登录
            // Reached when loginAccountId is null or not positive; callLogin reads the same id,
            // treats it as 0 or less and opens login, so this callback runs only if the stored
            // info has changed in between.
            callLogin(mContext, new CallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success() {
                    if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false,
                            16907, new Class[]{  }, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false,
                                16907, new Class[]{  }, void.class);
                        return;
                    }
                    setDiyColourRing(mContext, product, progressImpl, dialogHandler, setDiyHandler, comeType);
                }
            });
        }

    }

    public void setDiyColourRing(final Activity mContext,
            final DiyProduct product,
            final Lib_Discover_Hot.ProgressImpl progressImpl,
            final Handler handler, final Handler setDiyHandler,
            final String comeType) {
        if (PatchProxy.isSupport(new Object[] { mContext, product, progressImpl, handler, setDiyHandler, comeType }, this,
                changeQuickRedirect, false, 16915, new Class[] { Activity.class, DiyProduct.class,
                        Lib_Discover_Hot.ProgressImpl.class, Handler.class, Handler.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { mContext, product, progressImpl, handler, setDiyHandler, comeType }, this,
                    changeQuickRedirect, false, 16915,
                    new Class[] { Activity.class, DiyProduct.class, Lib_Discover_Hot.ProgressImpl.class, Handler.class, Handler.class,
                            String.class }, void.class);
            return;
        }
        // The progress indicator is shown before the open check. errorBack, callBackSuccess and
        // callBackfaile each close it.
        progressImpl.showPregressImpl("请稍等......", true);
        // Exactly one of the three callbacks below is expected to end the check; each closes the
        // progress indicator first.
        DIYManager.getInstance().DiyOpenCheck(mContext,
                new DIYManager.CallBackIsOpenDataImpl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void errorBack(String errorMessage) {
                        if (PatchProxy.isSupport(new Object[]{ errorMessage }, this, changeQuickRedirect, false,
                                16910, new Class[]{ String.class }, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{ errorMessage }, this, changeQuickRedirect, false,
                                    16910, new Class[]{ String.class }, void.class);
                            return;
                        }
                        progressImpl.closePregressImpl();
                        // Any errorBack, whatever its message, is reported as a network problem.
                        AppUtils.showToast(mContext, "请您检查网络再试");
                    }

                    @Override
                    public void callBackSuccess(CmdCrDiyIsOpen cmdCrDiyIsOpen) {
                        if (PatchProxy.isSupport(new Object[]{ cmdCrDiyIsOpen }, this, changeQuickRedirect, false,
                                16911, new Class[]{ CmdCrDiyIsOpen.class }, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{ cmdCrDiyIsOpen }, this, changeQuickRedirect,
                                    false, 16911, new Class[]{ CmdCrDiyIsOpen.class }, void.class);
                            return;
                        }

                        progressImpl.closePregressImpl();
                        // Both flags must equal 1 to offer the setting. Otherwise crOpen 0 opens
                        // the description dialog with true, and any other crOpen, such as crOpen 1
                        // with crDiyOpen 0, opens it with false.
                        if (cmdCrDiyIsOpen.response.crOpen == 1
                                && cmdCrDiyIsOpen.response.crDiyOpen == 1) {
                            // 提示是否把音乐设置为彩铃
                            try {
                                DialogManager.showAlertDialog(
                                        mContext,
                                        "提示",
                                        "是否把 \"" + product.diyName + "\" 设置为彩铃？",
                                        "确定",
                                        new DialogManager.IClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public boolean click(
                                                    Dialog dialog, View view) {
                                                if (PatchProxy.isSupport(new Object[]{ dialog, view }, this,
                                                        changeQuickRedirect, false, 16908,
                                                        new Class[]{ Dialog.class, View.class }, boolean.class)) {
                                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{ dialog,
                                                            view }, this, changeQuickRedirect, false, 16908,
                                                            new Class[]{ Dialog.class, View.class }, boolean.class);
                                                }
                                                // The indicator reopens for the configuration
                                                // request; in this method it is closed again only if
                                                // setDiyCustomConfig throws.
                                                progressImpl.showPregressImpl("请稍等......", true);
                                                // The label "设彩铃1" maps to the event id
                                                // activity_diy_set_rbt_1_ok in
                                                // onUmengClickSongFeedBack.
                                                onUmengClickSongFeedBack(
                                                        mContext,
                                                        comeType,
                                                        product.diyType,
                                                        "设彩铃1");
                                                try {
                                                    DIYManager
                                                            .getInstance()
                                                            .setDiyCustomConfig(
                                                                    mContext,
                                                                    product.diyId,
                                                                    product.diyType,
                                                                    setDiyHandler);
                                                } catch (Exception e) {
                                                    progressImpl.closePregressImpl();
                                                    AppUtils.showToastWarn(mContext, e.getMessage());
                                                }

                                                return true;
                                            }
                                        },
                                        "取消",
                                        new DialogManager.IClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public boolean click(
                                                    Dialog dialog, View view) {
                                                if (PatchProxy.isSupport(new Object[]{ dialog, view }, this,
                                                        changeQuickRedirect, false, 16909,
                                                        new Class[]{ Dialog.class, View.class }, boolean.class)) {
                                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{ dialog,
                                                            view }, this, changeQuickRedirect, false, 16909,
                                                            new Class[]{ Dialog.class, View.class }, boolean.class);
                                                }
                                                // Cancel only dismisses the dialog; no event is
                                                // logged and no request is sent.
                                                dialog.dismiss();
                                                return true;
                                            }
                                        });
                            } catch (Exception ex) {
                                // Covers failures while building or showing the dialog, and
                                // surfaces the exception's message as a warning toast.
                                AppUtils.showToastWarn(mContext, ex.getMessage());
                            }
                        } else {
                            if (cmdCrDiyIsOpen.response.crOpen == 0) {
                                CrDIYCutManager.showDIYDescDialog(mContext, ""
                                        + product.diyId, comeType, true, "取消");
                            } else {
                                CrDIYCutManager.showDIYDescDialog(mContext, ""
                                        + product.diyId, comeType, false, "取消");
                            }
                        }
                    }

                    @Override
                    public void callBackfaile(String message) {
                        if (PatchProxy.isSupport(new Object[]{ message }, this, changeQuickRedirect, false,
                                16912, new Class[]{ String.class }, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{ message }, this, changeQuickRedirect, false,
                                    16912, new Class[]{ String.class }, void.class);
                            return;
                        }
                        progressImpl.closePregressImpl();
                        // A failed check opens the same description dialog as crOpen 0, but passes
                        // an empty comeType in place of the caller's.
                        CrDIYCutManager.showDIYDescDialog(mContext, ""
                                + product.diyId, "", true, "取消");
                    }
                });
    }




    /**
     * songType only appears in the printed line; the events carry eventId and type. A null
     * clickTYpe throws at the first equals, and a label matching no branch still reaches both
     * onEvent calls with the initial eventId.
     */
    void onUmengClickSongFeedBack(final Context context, final String type,
            final int songType, final String clickTYpe) {
        if (PatchProxy.isSupport(
                new Object[] { context, type, new Integer(songType),
                        clickTYpe }, this, changeQuickRedirect, false,
                16916, new Class[] { Context.class, String.class,
                        Integer.TYPE, String.class }, void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { context, type,
                                    new Integer(songType), clickTYpe },
                            this, changeQuickRedirect, false, 16916,
                            new Class[] { Context.class, String.class,
                                    Integer.TYPE, String.class },
                            void.class);
            return;
        }
        System.out.println("songType:" + songType + "clickType" + clickTYpe
                + "type" + type);
        String eventId = "";
        if (clickTYpe.equals("播放")) {
            eventId = "activity_diy_play";
        } else if (clickTYpe.equals("停止")) {
            eventId = "activity_diy_stop";
        } else if (clickTYpe.equals("设彩铃")) {
            eventId = "activity_diy_set_rbt";
        } else if (clickTYpe.equals("设来电")) {
            eventId = "activity_diy_set_ringtone";
        } else if (clickTYpe.equals("设闹钟")) {
            eventId = "activity_diy_set_alarmtone";
        } else if (clickTYpe.equals("设彩铃1")) {
            eventId = "activity_diy_set_rbt_1_ok";
        } else if (clickTYpe.equals("设彩铃2")) {
            eventId = "activity_diy_set_rbt_2_ok";
        }
        // The same event id and type string go to both analytics services, so their counts stay
        // comparable.
        MobclickAgent.onEvent(context, eventId, type);
        CountlyAgent.onEvent(context, eventId, type);
    }
}
