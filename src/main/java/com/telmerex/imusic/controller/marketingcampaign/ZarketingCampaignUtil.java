/*
 * Fetches a promotional banner from the server and shows it as a dialog on the main activity,
 * limited by an expiry time and by total and per-day show counts kept in shared preferences.
 * checkZarketingCampaign sends the request. Its callback stores the first banner, resets the total
 * count when the banner's resid changes, then checks isInvalidationDatePassed and
 * isShowLimitReached before calling showBannerDialog. isShowLimitReached loads the stored counts
 * into instance fields and showBannerDialog increments and writes them back, so the check must run
 * first on the same instance. Tapping the dialog's button opens the banner URL outside the app or
 * inside it through openDetailPage.
 */
package com.telmerex.imusic.controller.marketingcampaign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.zeroflowpackage.ZeroFlowPackageUtil;
import com.telmerex.imusic.utils.ActivityQueueManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetBannerDialogDox;
import com.telmerex.net.imusic.element.BannerDialogBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 营销活动推广工具类
 *
 */
public class ZarketingCampaignUtil {

    /**
     * Read by the PatchProxy.isSupport guard at the top of every method of this class except the
     * constructor, each with its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context given to the constructor. The button click starts the VIEW intent from it, and
     * openDetailPage picks how to add the page by its type.
     */
    private Context context = null;
    /**
     * Latest banner from the response, set in networkEnd. The button click and openDetailPage read
     * this field, not the parameter passed to showBannerDialog.
     */
    private BannerDialogBox bannerDialog;
    /**
     * Static, so every instance shares it. showBannerDialog creates no new dialog while the
     * referenced one is still showing, and the weak reference does not keep a dismissed dialog
     * alive.
     */
    private static WeakReference<Dialog> dialogRef = null;
    /**
     * Loaded from preferences by isShowLimitReached and incremented by showBannerDialog, so they
     * hold the stored counts only after isShowLimitReached has run on this instance.
     */
    private int showTotalTimes;
    private int showDailyTimes;


    public ZarketingCampaignUtil(Context context) {
        this.context = context;
    }

    /**
     * 请求营销活动推广的接口
     */
    public void checkZarketingCampaign() {
        // Patch dispatch guard: when PatchProxy reports a redirect for this method id, the call is
        // handed to it and nothing below runs. The same pattern opens each method that follows.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5044, new Class[0], Void.TYPE);
            return;
        }
        // The top activity from the queue manager decides whether the request goes out, and the
        // dialog is later attached to it rather than to the constructor context.
        Activity currentActivity = ActivityQueueManager.getInstance().getActivity();
        // Only asks the server from the main activity, once per value of the shared flag, and when
        // the zero-flow dialog reference is unset, cleared, or points at a dialog that is not
        // showing.
        if (currentActivity instanceof IMusicMainActivity && !AppUtils.hasPopedZarketingCampaign && (ZeroFlowPackageUtil.sWeakRefDialog == null || ZeroFlowPackageUtil.sWeakRefDialog.get() == null || !ZeroFlowPackageUtil.sWeakRefDialog.get().isShowing())) {
            IMusicMainActivity mainActivity = (IMusicMainActivity) currentActivity;
            // A finishing or restricted main activity cannot host the dialog, so no request is
            // sent.
            if (!mainActivity.isFinishing() && !mainActivity.isRestricted()) {
                NetworkManager.getInstance().connector(this.context, new CmdGetBannerDialogDox(), new QuietHandler(this.context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object stub) {
                        if (PatchProxy.isSupport(new Object[]{stub}, this, changeQuickRedirect, false, 5041, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stub}, this, changeQuickRedirect, false, 5041, new Class[]{Object.class}, Void.TYPE);
                        } else if (stub != null) {
                            try {
                                // Set before the response is inspected, so an empty data list or
                                // an exception below still uses up the single attempt. A null stub
                                // leaves the flag unset.
                                AppUtils.hasPopedZarketingCampaign = true;
                                CmdGetBannerDialogDox cmdGetBannerDialogDox = (CmdGetBannerDialogDox) stub;
                                // Only the first element is used. A null or empty list shows
                                // nothing.
                                if (cmdGetBannerDialogDox.response.data != null && cmdGetBannerDialogDox.response.data.size() > 0) {
                                    ZarketingCampaignUtil.this.bannerDialog = cmdGetBannerDialogDox.response.data.get(0);
                                    // A different resid starts its total count again at 0. For
                                    // example, stored resid 7 and new resid 8 reset the total,
                                    // while the daily count and record date are kept.
                                    if (SharedPreferencesUtil.getIntConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_resid_", 0) != ZarketingCampaignUtil.this.bannerDialog.resid) {
                                        SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_total_times_", Integer.valueOf(0));
                                    }
                                    SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_resid_", Integer.valueOf(ZarketingCampaignUtil.this.bannerDialog.resid));
                                    // The && short-circuits, so an expired banner skips the limit
                                    // check. isShowLimitReached also fills showTotalTimes and
                                    // showDailyTimes, which showBannerDialog then increments.
                                    if (!ZarketingCampaignUtil.this.isInvalidationDatePassed(ZarketingCampaignUtil.this.bannerDialog.invalidationdate) && !ZarketingCampaignUtil.this.isShowLimitReached(ZarketingCampaignUtil.this.bannerDialog.count, ZarketingCampaignUtil.this.bannerDialog.dayCount)) {
                                        ZarketingCampaignUtil.this.showBannerDialog(mainActivity, ZarketingCampaignUtil.this.bannerDialog);
                                    }
                                }
                            } catch (Exception e) {
                                // A null invalidationdate, or one with characters other than
                                // digits and the removed separators, throws here. The trace is
                                // printed and no dialog is shown.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void networkError(Object stub, String message, String client_extra) {
                        if (PatchProxy.isSupport(new Object[]{stub, message, client_extra}, this, changeQuickRedirect, false, 5042, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stub, message, client_extra}, this, changeQuickRedirect, false, 5042, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            // Errors go to the handler's default handling. The popup flag stays
                            // unset, so a later call can request again.
                            super.networkError(stub, message, client_extra);
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares now and the expiry as 14-digit numbers. The current time is formatted
     * yyyyMMddHHmmss, and the expiry has every '-', ':' and space removed, so a yyyy-MM-dd
     * HH:mm:ss value lines up digit for digit. Returns true only when now is strictly later, so
     * equal times are not expired. Any other character makes parseLong throw NumberFormatException
     * to the caller.
     */
    private boolean isInvalidationDatePassed(String invalidationDateStr) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{invalidationDateStr}, this, changeQuickRedirect, false, 5045, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{invalidationDateStr}, this, changeQuickRedirect, false, 5045, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) > Long.parseLong(invalidationDateStr.replace("-", "").replace(":", "").replace(" ", ""))) {
            z = true;
        }
        return z;
    }

    /**
     * Loads the stored total. The stored daily count is used only if the record date equals
     * today's yyyyMMdd, otherwise today's count is 0. With count 3 and dayCount 1, a total of 2
     * and today's daily count of 1 give 1 >= 1, so true. The same counts recorded on another day
     * give 0 >= 1 and 2 >= 3, so false. A limit of 0 always blocks.
     */
    private boolean isShowLimitReached(int singleTotalTimes, int singleDailyTimes) {
        boolean isLimitReached = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(singleTotalTimes), new Integer(singleDailyTimes)}, this, changeQuickRedirect, false, 5046, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(singleTotalTimes), new Integer(singleDailyTimes)}, this, changeQuickRedirect, false, 5046, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        this.showTotalTimes = SharedPreferencesUtil.getIntConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_total_times_", 0);
        String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (TextUtils.equals(currentDate, SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_record_date_", ""))) {
            this.showDailyTimes = SharedPreferencesUtil.getIntConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_daily_times_", 0);
        } else {
            this.showDailyTimes = 0;
        }
        if (this.showTotalTimes >= singleTotalTimes || this.showDailyTimes >= singleDailyTimes) {
            isLimitReached = true;
        }
        return isLimitReached;
    }

    private void showBannerDialog(final Context context, BannerDialogBox bannerDialog) {
        if (PatchProxy.isSupport(new Object[]{context, bannerDialog}, this, changeQuickRedirect, false, 5047, new Class[]{Context.class, BannerDialogBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bannerDialog}, this, changeQuickRedirect, false, 5047, new Class[]{Context.class, BannerDialogBox.class}, Void.TYPE);
            return;
        }
        try {
            // Does nothing, and counts nothing, while the shared dialog from an earlier call is
            // still showing.
            if (dialogRef == null || dialogRef.get() == null || !dialogRef.get().isShowing()) {
                ZarketingCampaignDialog dialog = new ZarketingCampaignDialog(context);
                // The dismiss listener is empty. dialogRef keeps pointing at a dismissed dialog
                // until it is collected, and the isShowing test covers that case.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog2) {
                    }
                });
                dialogRef = new WeakReference<>(dialog);
                dialog.setImg(bannerDialog.pic_url);
                // Keeps only characters inside the 一 to 龥 range and drops letters, digits, spaces
                // and punctuation, so "GO 去看看!" becomes "去看看". The result is written back into the
                // banner. A null buttonText throws, is caught below, and the dialog is not shown.
                bannerDialog.buttonText = bannerDialog.buttonText.replaceAll("[^一-龥]", "");
                dialog.setButtonText(bannerDialog.buttonText);
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5043, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5043, new Class[]{View.class}, Void.TYPE);
                        } else if (TextUtils.equals(ZarketingCampaignUtil.this.bannerDialog.isWeb, "1")) {
                            ZarketingCampaignUtil.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ZarketingCampaignUtil.this.bannerDialog.url)));
                        } else {
                            ZarketingCampaignUtil.this.openDetailPage();
                        }
                    }
                });
                dialog.show();
                // The cast relies on the caller passing an Activity, as networkEnd does with the
                // main activity.
                AppUtils.hideInputKeyboard((Activity) context);
                // Counting happens only after show() returns, so a failure while building the
                // dialog records no show. The new total is the value loaded by isShowLimitReached
                // plus one.
                this.showTotalTimes++;
                SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_total_times_", Integer.valueOf(this.showTotalTimes));
                String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
                // Same date test as isShowLimitReached. On the recorded day the daily count rises
                // by one, and on a new day it restarts at 1. In both cases the record date is then
                // set to today.
                if (TextUtils.equals(currentDate, SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_record_date_", ""))) {
                    this.showDailyTimes++;
                    SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_daily_times_", Integer.valueOf(this.showDailyTimes));
                } else {
                    SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_show_daily_times_", Integer.valueOf(1));
                }
                SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zarketing_campaign_config", "zarketing_campaign_dialog_record_date_", currentDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Activity_WebViewPage fragment with the banner URL under the "url" argument only
     * when that URL is non-empty. Otherwise nothing opens.
     */
    private void openDetailPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Void.TYPE);
            return;
        }
        BaseFragment baseFragment = null;
        if (!TextUtils.isEmpty(this.bannerDialog.url)) {
            baseFragment = new Activity_WebViewPage();
            Bundle bundle = new Bundle();
            bundle.putString("url", this.bannerDialog.url);
            baseFragment.setArguments(bundle);
        }
        if (baseFragment != null) {
            // The constructor context's type picks the route. The main activity and FullActivity
            // add the fragment to themselves, and any other Activity starts a FullActivity holding
            // it. A non-Activity context opens nothing, and each route is skipped when the
            // activity is finishing or restricted.
            if (this.context instanceof IMusicMainActivity) {
                IMusicMainActivity mainActivity = (IMusicMainActivity) this.context;
                if (!mainActivity.isFinishing() && !mainActivity.isRestricted()) {
                    mainActivity.addFragment(baseFragment);
                }
            } else if (this.context instanceof FullActivity) {
                FullActivity fullActivity = (FullActivity) this.context;
                if (!fullActivity.isFinishing() && !fullActivity.isRestricted()) {
                    fullActivity.addFragment(baseFragment);
                }
            } else if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                if (!activity.isFinishing() && !activity.isRestricted()) {
                    FullActivity.startFullActivity(activity, baseFragment, false);
                }
            }
        }
    }
}
