/*
 * Shows the signed-in user's membership status screen. onCreate inflates the layout, binds the
 * views and fills the avatar and display name from UserInfoManager, then queries member privileges
 * asynchronously; the reply sets the VIP icon, the status text, the order details and the
 * unsubscribe button. Tapping the unsubscribe button asks for confirmation and, for an http or
 * https URL from the server, sends a request to it, then re-queries privileges so the screen shows
 * the new state. The customer-service link fetches a URL and opens it in a web-view fragment over
 * the page, hiding the title bar until the fragment signals back. Each method first offers its
 * call to a Robust patch through PatchProxy and runs its own body only when no patch takes it.
 */
package com.telmerex.imusic.controller.vip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetDialog;
import com.telmerex.net.imusic.CmdGetUserOnlineService;
import com.telmerex.net.imusic.CmdQueryMemberPrivilege;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Screen controller that is also its own click listener for the unsubscribe button and the
 * online-service link, telling them apart by view id in onClick.
 */
public class MemberCenterActivity extends ProgressBaseActivity implements View.OnClickListener {
    /**
     * Robust patch hook passed to every PatchProxy call in this class; when isSupport returns
     * false, the method's own body runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to this activity in onCreate; used as the context for analytics events, the confirm
     * dialog and the unsubscribe request.
     */
    private Context mContext = null;

    /**
     * View fields bound in initView; initData and the privilege handlers write into them, so
     * initView must run first.
     */
    private IMSimpleDraweeView photo;
    private TextView username;
    private ImageView vipIcon;
    private LinearLayout vipOrderInfoLayout;
    private Button vipUnsubscribe;
    private TextView vipOpen;
    private TextView vipOrderInfo;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // If PatchProxy reports a patch for this method, the patch is called and the local body
        // below is skipped; the same pattern opens each method and callback in this file.
        if(PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7371, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7371, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            if(titleBar != null) {
                // Title text meaning diamond member; a null title bar is skipped.
                titleBar.setTitle("钻石会员");
            }

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7372, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7372, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // super.onCreate and setContentView must come before initView, because findViewById
            // only finds views once the layout is inflated.
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.vip_main);
            this.mContext = this;
            // Order matters: initView binds the views that initData and the later network callback
            // write to; the privilege query runs last and its reply arrives asynchronously.
            this.initView();
            this.initData();
            this.queryMemberPrivilege();
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7373, new Class[0], Void.TYPE);
        } else {
            this.photo = (IMSimpleDraweeView)this.findViewById(R.id.vip_user_photo);
            this.username = (TextView)this.findViewById(R.id.vip_username);
            this.vipIcon = (ImageView)this.findViewById(R.id.vip_show_icon);
            this.vipOrderInfoLayout = (LinearLayout)this.findViewById(R.id.layout_order_info);
            this.vipUnsubscribe = (Button)this.findViewById(R.id.vip_unsubscribe_btn);
            this.vipUnsubscribe.setOnClickListener(this);
            this.vipOpen = (TextView)this.findViewById(R.id.vip_open_vip);
            // Outline-only background for the open button: fill color 0 is fully transparent in
            // ARGB, with a 1-pixel stroke in the theme's primary color and 9-pixel corners.
            // setSubscribeVip later replaces it with a grey drawable for members.
            GradientDrawable bgNomal = new GradientDrawable();
            bgNomal.setColor(0);
            bgNomal.setStroke(1, Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            bgNomal.setCornerRadius(9.0F);
            this.vipOpen.setBackgroundDrawable(bgNomal);
            this.vipOrderInfo = (TextView)this.findViewById(R.id.vip_order_info);
            // The online customer-service link; its text takes the theme color and its click is
            // handled in onClick by id.
            TextView viewById = (TextView)this.findViewById(R.id.more_feedbackwrite_webonline);
            viewById.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            viewById.setOnClickListener(this);
        }
    }

    private void initData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7374, new Class[0], Void.TYPE);
        } else {
            // Nothing is shown when no user info is cached; the views keep their layout defaults.
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
                    ImageLoaderUtils.load(this, this.photo, userInfo.headImage);
                    // Display name choice: the nickname only for an account with a positive login
                    // id, otherwise the formatted mobile number, otherwise a fixed anonymous
                    // label. Example: a nickName set with loginAccountId 0 and a mobile present
                    // shows the formatted mobile.
                    if(userInfo.nickName != null && userInfo.loginAccountId != null && userInfo.loginAccountId.longValue() > 0L) {
                        this.username.setText(userInfo.nickName);
                    } else if(userInfo.mobile != null) {
                        this.username.setText(AppUtils.getFormatPhone(userInfo.mobile));
                    } else {
                        this.username.setText("匿名");
                    }
            }

        }
    }

    private void queryMemberPrivilege() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7375, new Class[0], Void.TYPE);
        } else {
            // Shows a loading indicator with a please-wait text; both callbacks below close it
            // before doing anything else.
            this.showPregress("数据加载中,请稍等...", true);
            CmdQueryMemberPrivilege cmdQueryMemberPrivilege = new CmdQueryMemberPrivilege();
            // QuietHandler receives the asynchronous reply; success goes to networkEnd and failure
            // to networkError.
            NetworkManager.getInstance().connector(this, cmdQueryMemberPrivilege, new QuietHandler(this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object returnObj) {
                    if(PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7363, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7363, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        MemberCenterActivity.this.closePregress();
                        // Only a reply of the expected command type updates the views; any other
                        // object just leaves the indicator closed.
                        if(returnObj instanceof CmdQueryMemberPrivilege) {
                            CmdQueryMemberPrivilege obj = (CmdQueryMemberPrivilege)returnObj;
                            MemberCenterActivity.this.setMemberPrivilege(obj);
                        }

                    }
                }

                public void networkError(Object returnObj, String returnCode, String msg) {
                    if(PatchProxy.isSupport(new Object[]{returnObj, returnCode, msg}, this, changeQuickRedirect, false, 7364, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj, returnCode, msg}, this, changeQuickRedirect, false, 7364, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        // Runs the base handler's error handling first, then closes the indicator
                        // and toasts the server message.
                        super.networkError(returnObj, returnCode, msg);
                        MemberCenterActivity.this.closePregress();
                        AppUtils.showToast(this.context, msg);
                    }
                }
            });
        }
    }

    private void setMemberPrivilege(CmdQueryMemberPrivilege returnObj) {
        if(PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7376, new Class[]{CmdQueryMemberPrivilege.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7376, new Class[]{CmdQueryMemberPrivilege.class}, Void.TYPE);
        } else {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // Views change only when user info is cached and the response reports memberFlag 2;
            // any other flag leaves the order layout and buttons as the layout inflated them.
            if(userInfo != null && returnObj != null && returnObj.response != null && returnObj.response.memberFlag == 2) {
                this.vipOrderInfoLayout.setVisibility(View.VISIBLE);
                // isSubscribe is always 2 here because of the check above; the response type
                // decides which helper gets true.
                int isSubscribe = returnObj.response.memberFlag;
                // Type 4 marks the subscribe view as unsubscribed, and type 2 enables the
                // unsubscribe button. Example: type 2 shows the opened text with the order and
                // valid times plus the button; type 4 shows the unsubscribed text with the
                // unsubscribe time and hides the button; any other type shows the opened text and
                // hides the button.
                if(returnObj.response.type == 4) {
                    this.setSubscribeVip(isSubscribe, true, returnObj);
                } else {
                    this.setSubscribeVip(isSubscribe, false, returnObj);
                }

                if(returnObj.response.type == 2) {
                    this.setUnsubscribeVip(isSubscribe, true, returnObj);
                } else {
                    this.setUnsubscribeVip(isSubscribe, false, returnObj);
                }
            }

        }
    }

    private void setUnsubscribeVip(int isSubscribe, boolean isUnsubscribe, CmdQueryMemberPrivilege returnObj) {
        if(PatchProxy.isSupport(new Object[]{new Integer(isSubscribe), Byte.valueOf(isUnsubscribe?(byte)1:(byte)0), returnObj}, this, changeQuickRedirect, false, 7377, new Class[]{Integer.TYPE, Boolean.TYPE, CmdQueryMemberPrivilege.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(isSubscribe), Byte.valueOf(isUnsubscribe?(byte)1:(byte)0), returnObj}, this, changeQuickRedirect, false, 7377, new Class[]{Integer.TYPE, Boolean.TYPE, CmdQueryMemberPrivilege.class}, Void.TYPE);
        } else if(isSubscribe == 2 && !"1".equals(NetConfig.getStringConfig("diamondExperienceMemberFlag", ""))) {
            if(!isUnsubscribe) {
                this.vipUnsubscribe.setVisibility(View.GONE);
            } else if(returnObj != null && returnObj.response != null) {
                // Server-supplied button text wins; a missing button or empty text falls back to a
                // fixed unsubscribe label.
                if(returnObj.response.button != null && !TextUtils.isEmpty(returnObj.response.button.text)) {
                    this.vipUnsubscribe.setText(returnObj.response.button.text);
                } else {
                    this.vipUnsubscribe.setText("退订钻石会员");
                }

                // The whole response is stored on the button so that onClick can read its
                // memberFlag and button URL without another query.
                this.vipUnsubscribe.setTag(returnObj.response);
                this.vipUnsubscribe.setVisibility(View.VISIBLE);
            } else {
                this.vipUnsubscribe.setVisibility(View.GONE);
            }

        } else {
            this.vipUnsubscribe.setVisibility(View.GONE);
        }
    }

    private void setSubscribeVip(int isSubscribe, boolean isUnsubscribe, CmdQueryMemberPrivilege returnObj) {
        if(PatchProxy.isSupport(new Object[]{new Integer(isSubscribe), new Byte(isUnsubscribe?(byte)1:(byte)0), returnObj}, this, changeQuickRedirect, false, 7378, new Class[]{Integer.TYPE, Boolean.TYPE, CmdQueryMemberPrivilege.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(isSubscribe), new Byte(isUnsubscribe?(byte)1:(byte)0), returnObj}, this, changeQuickRedirect, false, 7378, new Class[]{Integer.TYPE, Boolean.TYPE, CmdQueryMemberPrivilege.class}, Void.TYPE);
        } else if(isSubscribe == 2) {
            this.vipIcon.setVisibility(View.VISIBLE);
            this.vipIcon.setImageResource(R.drawable.home_member_logo);
            this.vipOpen.setBackgroundResource(R.drawable.btn_grey);
            this.vipOpen.setEnabled(false);
            if(isUnsubscribe) {
                this.vipOpen.setText("您已退订钻石会员");
            } else if("1".equals(NetConfig.getStringConfig("diamondExperienceMemberFlag", ""))) {
                this.vipOpen.setText("您已开通钻石体验会员");
            } else {
                this.vipOpen.setText("您已开通钻石会员");
            }

            if(returnObj != null && returnObj.response != null) {
                // Builds the order-info text from the non-empty fields: tips on their own line,
                // then either the unsubscribe time or the open time and expiry date. Example: with
                // empty tips and both orderTime and validTime set, it gives two lines, the open
                // time and then the valid-until date.
                StringBuilder buffer = new StringBuilder();
                if(!TextUtils.isEmpty(returnObj.response.tips)) {
                    buffer.append(returnObj.response.tips).append("\n");
                }

                if(isUnsubscribe) {
                    if(!TextUtils.isEmpty(returnObj.response.unUseTime)) {
                        buffer.append("退订时间:").append(returnObj.response.unUseTime);
                    }
                } else {
                    if(!TextUtils.isEmpty(returnObj.response.orderTime)) {
                        buffer.append("开通时间:").append(returnObj.response.orderTime).append("\n");
                    }

                    if(!TextUtils.isEmpty(returnObj.response.validTime)) {
                        buffer.append("有效期至:").append(returnObj.response.validTime);
                    }
                }

                // If every field was empty, the info view is hidden instead of showing a blank
                // line.
                if(buffer.length() == 0) {
                    this.vipOrderInfo.setVisibility(View.GONE);
                } else {
                    this.vipOrderInfo.setText(buffer.toString());
                    this.vipOrderInfo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The non-member state only swaps in the dimmed icon; the icon's visibility and the
            // open button are left unchanged.
            this.vipIcon.setImageResource(R.drawable.vip_dim);
        }

    }

    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7379, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7379, new Class[]{View.class}, Void.TYPE);
        } else {
            // Clicks are dispatched by view id; views with other ids do nothing.
            int viewId = v.getId();
            if (viewId == R.id.vip_unsubscribe_btn) {
                    // Records the unsubscribe tap with both analytics services before any dialog
                    // opens.
                    MobclickAgent.onEvent(this.mContext, "activity_vip_unsubscribe", "");
                    CountlyAgent.onEvent(this.mContext, "activity_vip_unsubscribe", "");
                    // The tag is the response set by setUnsubscribeVip; with no tag or no button
                    // data, the tap shows nothing.
                    CmdQueryMemberPrivilege.Response response = (CmdQueryMemberPrivilege.Response)v.getTag();
                    if(response != null && response.button != null) {
                        String message;
                        // Prompt by member level: flag 2 asks about diamond membership, flag 1
                        // about premium membership, and anything else reuses the server's button
                        // text.
                        if(response.memberFlag == 2) {
                            message = "是否退订钻石会员？";
                        } else if(response.memberFlag == 1) {
                            message = "是否退订高级会员?";
                        } else {
                            message = response.button.text;
                        }

                        // Confirm dialog; the cancel button has no listener attached.
                        DialogManager.showAlertDialog(this.mContext, "提示", message, "确定", new DialogManager.IClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public boolean click(Dialog dialog, View clickView) {
                                if (PatchProxy.isSupport(new Object[]{dialog, clickView}, this, changeQuickRedirect, false, 7365, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, clickView}, this, changeQuickRedirect, false, 7365, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                } else {
                                    // Only a non-empty URL starting with "http:" or "https:"
                                    // triggers the request. For any other URL, confirming just
                                    // closes the dialog.
                                    if (!TextUtils.isEmpty(response.button.url) && (response.button.url.startsWith("http:") || response.button.url.startsWith("https:"))) {
                                        // Sends the unsubscribe request to the server-given URL
                                        // through doCmdGetDialog.
                                        MemberCenterActivity.this.doCmdGetDialog(MemberCenterActivity.this.mContext, response.button.url);
                                    }

                                    return true;
                                }
                            }
                        }, "取消", (DialogManager.IClickListener)null);
                    }
            } else if (viewId == R.id.more_feedbackwrite_webonline) {
                    // Fetches the customer-service URL from the server each time the link is
                    // tapped.
                    CmdGetUserOnlineService cmd = new CmdGetUserOnlineService();
                    NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void networkEnd(Object returnObj) {
                            if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7367, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7367, new Class[]{Object.class}, Void.TYPE);
                            } else {
                                // Any exception while reading the reply, such as a missing
                                // response object, is printed and nothing is opened.
                                try {
                                    if (returnObj instanceof CmdGetUserOnlineService) {
                                        String onlineUrl = ((CmdGetUserOnlineService) returnObj).response.onlineUrl;
                                        if (!TextUtils.isEmpty(onlineUrl)) {
                                            // The web page opens as a fragment added over
                                            // R.id.main and pushed onto the back stack, so Back
                                            // removes it.
                                            Activity_WebViewPage webViewPage = new Activity_WebViewPage();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", onlineUrl);
                                            bundle.putString("name", "在线客服");
                                            webViewPage.setArguments(bundle);
                                            // The fragment reports back through this Handler;
                                            // message code 1 brings back the title bar that was
                                            // hidden when the fragment was added.
                                            webViewPage.setHandler(new Handler() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void handleMessage(Message msg) {
                                                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7366, new Class[]{Message.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7366, new Class[]{Message.class}, Void.TYPE);
                                                    } else if (msg.what == 1) {
                                                        MemberCenterActivity.this.showTitleBar();
                                                    }

                                                }
                                            });
                                            MemberCenterActivity.this.getSupportFragmentManager().beginTransaction().addToBackStack((String) null).add(R.id.main, webViewPage).commit();
                                            // Hidden after the commit so the web page has the full
                                            // screen until the fragment sends code 1.
                                            MemberCenterActivity.this.hideTitleBar();
                                        } else {
                                            // An empty URL gives a toast saying the
                                            // customer-service address is invalid.
                                            AppUtils.showToast(MemberCenterActivity.this, "在线客服地址无效");
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }

                        public void networkError(Object returnObj, String url, String errorMessage) {
                            if (PatchProxy.isSupport(new Object[]{returnObj, url, errorMessage}, this, changeQuickRedirect, false, 7368, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{returnObj, url, errorMessage}, this, changeQuickRedirect, false, 7368, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                // Server error text is preferred; when it is empty, a fixed
                                // failure message is shown.
                                String msg = TextUtils.isEmpty(errorMessage) ? "获取在线客服地址失败" : errorMessage;
                                AppUtils.showToast(MemberCenterActivity.this, msg);
                            }

                        }
                    });
            }

        }
    }

    /**
     * Handle returned by DialogManager.showProgressDialog for the unsubscribe request; created
     * lazily on the first doCmdGetDialog call and overwritten by each later one. The callbacks use
     * it to tell whether the progress dialog is still open.
     */
    private AtomicReference<String> ProgressFlag;

    private void doCmdGetDialog(Context context, String httpUrl) {
        if(PatchProxy.isSupport(new Object[]{context, httpUrl}, this, changeQuickRedirect, false, 7380, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, httpUrl}, this, changeQuickRedirect, false, 7380, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            if(this.ProgressFlag == null) {
                this.ProgressFlag = new AtomicReference<>();
            }

            // Each call stores the newest progress dialog, so the callbacks check and close the
            // dialog of the latest request.
            this.ProgressFlag.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null));
            CmdGetDialog cmdGetDialog = new CmdGetDialog();
            cmdGetDialog.setHttpUrl(httpUrl);
            NetworkManager.getInstance().connector(context, cmdGetDialog, new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object returnObj) {
                    if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7369, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7369, new Class[]{Object.class}, Void.TYPE);
                    } else if (MemberCenterActivity.this.ProgressFlag == null || DialogManager.isProgressShowing(MemberCenterActivity.this.ProgressFlag.get())) {
                        CmdGetDialog unsubscribeCmd = (CmdGetDialog) returnObj;

                        try {
                            if (MemberCenterActivity.this.ProgressFlag != null) {
                                DialogManager.closeDialog(MemberCenterActivity.this.ProgressFlag.get());
                            }

                            // On success it toasts the server's resInfo, or a fixed
                            // sent-successfully text when that is null, then re-runs
                            // queryMemberPrivilege so the icon, texts and button match the new
                            // state.
                            if (unsubscribeCmd.response != null) {
                                String toastText = unsubscribeCmd.response.resInfo == null ? "发送成功" : unsubscribeCmd.response.resInfo;
                                AppUtils.showToast(this.context, toastText);
                                MemberCenterActivity.this.queryMemberPrivilege();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }

                public void networkError(Object returnObj, String returnCode, String msg) {
                    if (PatchProxy.isSupport(new Object[]{returnObj, returnCode, msg}, this, changeQuickRedirect, false, 7370, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj, returnCode, msg}, this, changeQuickRedirect, false, 7370, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        try {
                            // An error that arrives after the progress dialog has closed is
                            // ignored.
                            if (!DialogManager.isProgressShowing(MemberCenterActivity.this.ProgressFlag.get())) {
                                return;
                            }

                            if (returnObj != null) {
                                CmdGetDialog failedCmd = (CmdGetDialog) returnObj;
                                // A result in the failed response is shown as a local dialog;
                                // otherwise the error message, or a fixed network-failure text, is
                                // toasted. If reading the response throws, the catch shows the
                                // same toast.
                                if (failedCmd.response.result != null) {
                                    DialogManager.showLocalDialog(this.context, failedCmd.response.result, false, false, null);
                                } else {
                                    AppUtils.showToast(this.context, TextUtils.isEmpty(msg) ? "联网失败" : msg);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showToast(this.context, TextUtils.isEmpty(msg) ? "联网失败" : msg);
                        }

                        // Closes the progress dialog after the error has been shown, unless the
                        // early return above was taken.
                        DialogManager.closeDialog(MemberCenterActivity.this.ProgressFlag.get());
                    }
                }
            });
        }
    }
}
