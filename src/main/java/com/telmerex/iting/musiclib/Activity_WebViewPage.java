/*
 * Hosts a web page inside a fragment and adds app-specific behaviour around the WebView.
 * initTitleBar reads the fragment arguments into fields, sets the title, and builds a "more" menu.
 * createView then configures and loads the WebView from those same fields, and installs its page,
 * progress, back-key and JavaScript hooks. Exit runs through exitPage and removeSelf, which take
 * the fragment off the back stack, close or redirect the host activity, and send what=1 to an
 * optional Handler. onDestroyView tears the WebView down and nulls it, and every callback checks
 * for that null before touching it.
 */
package com.telmerex.iting.musiclib;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.diy.LocalOnlineChosiceActivity;
import com.telmerex.imusic.controller.diy.LyricShowActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.zeroflowpackage.GetIsITing4gEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;
import com.kkmusicfm1.activity.cat.MakePostCardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The string fields start as "" but can become null once initTitleBar copies arguments that lack a
 * key. Callbacks below read them live, so a later change to a field is seen by any callback that
 * runs afterwards.
 */
public class Activity_WebViewPage extends BaseFragment {
    /**
     * Each method first asks PatchProxy whether a redirect is installed on this static field; if
     * so the call is dispatched there and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private String forbidUrl = "";
	private String title = "";
	private String url = "";
	private String shareNote = "";
	/**
	 * A value of 1 loads url exactly as given. Any other value appends an app tag to the user
	 * agent and adds a sid query parameter.
	 */
	private int useDefaultUa = 0;
	/**
	 * When true, the menu offers only a refresh entry.
	 */
	private boolean isZeroPackageUrl = false;
	/**
	 * When true, navigation to forbidUrl opens the login screen instead, and createView hides the
	 * title bar.
	 */
	private boolean isEaccountFindPassword = false;
	/**
	 * Id of a page element that onPageFinished makes read-only.
	 */
	private String eaccountElementId = "";
	/**
	 * The value "h5special" makes exitPage remove this fragment directly instead of going through
	 * removeSelf.
	 */
	private String comeFrom = "";
    private WebView webView;
    private ProgressBar pb;
    private DialogManager.PopupDialog popupDialog;
    /**
     * Optional receiver of a Message with what=1, sent from exitPage's default path and from
     * onDetach. When it is null, nothing is sent.
     */
    private Handler handler;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built this fragment. The JavaScript bridge uses it to leave the bridge thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Guards the reload menu entries. It is cleared when a reload starts and set again in
     * onPageFinished, so a tap during loading does nothing.
     */
    private boolean pageLoaded = false;
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_NAME = "name";

    public static final String EXTRA_KEY_EACCOUNT_FORBID_URL = "eaccount_forbid_url";  // 电子账户密码找回不跳转的url
    public static final String EXTRA_KEY_IS_EACCOUNT_FIND_PASSWORD = "is_eaccount_find_password";  // 标记是否是电子账户密码找回
    public static final String EXTRA_KEY_EACCOUNT_ELEMENT_ID = "eaccount_element_id";  // 电子账户密码找回的输入框id
    public static final String EXTRA_KEY_IS_ZERO_PACKAGE_URL = "is_zero_package_url";  // 是否是零元流量页面

    
    /**
     * Must be called before exit or detach for the what=1 message to be delivered.
     */
    public void setHandler(Handler h) {
        handler = h;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * createView reads url, useDefaultUa and isEaccountFindPassword, which are assigned only here.
     * If createView runs first, they still hold their defaults.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14066, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14066, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        String shareTitle = null;
        String shareText = null;
        String sharePicUrl = null;
        boolean hasAllShareParts = false;
        // If getArguments() returns null, the first line throws and the catch leaves every field
        // at its previous value. Missing keys read with a plain getString come back as null; only
        // the keys read with an explicit default fall back to "" or false.
        try {
            Bundle arguments = getArguments();
            this.title = arguments.getString(EXTRA_KEY_NAME);
            this.url = arguments.getString(EXTRA_KEY_URL);
            this.shareNote = arguments.getString("shareNote");
            // Publishes the page title through a shared static, so whichever page ran initTitleBar
            // last wins.
            Umeng.BANNER_NAME = this.title;
            this.useDefaultUa = arguments.getInt("IS_USE_DEFAULT_UA", 0);
            this.comeFrom = arguments.getString("comefrom");
            this.forbidUrl = arguments.getString(EXTRA_KEY_EACCOUNT_FORBID_URL, "");
            this.isEaccountFindPassword = arguments.getBoolean(EXTRA_KEY_IS_EACCOUNT_FIND_PASSWORD, false);
            this.eaccountElementId = arguments.getString(EXTRA_KEY_EACCOUNT_ELEMENT_ID, "");
            this.isZeroPackageUrl = arguments.getBoolean(EXTRA_KEY_IS_ZERO_PACKAGE_URL, false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        titleBar.setTitle(this.title);
        titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackIconClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14055, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14055, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        exitPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        boolean canShare = false;
        // With an empty url, no menu icon is added at all.
        if (!TextUtils.isEmpty(this.url)) {
            if (!TextUtils.isEmpty(this.shareNote)) {
                try {
                    Uri parse = Uri.parse(this.shareNote);
                    shareTitle = parse.getQueryParameter("title");
                    String shareContent = parse.getQueryParameter("content");
                    sharePicUrl = parse.getQueryParameter("picUrl");
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(sharePicUrl)) {
                        hasAllShareParts = true;
                    }
                    canShare = hasAllShareParts;
                    shareText = shareContent;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Final copies are captured by the listeners below, so the menu keeps the values from
            // this call even if the fields change later.
            final boolean isZeroPackagePage = this.isZeroPackageUrl;
            final boolean menuCanShare = canShare;
            final String menuShareText = shareText;
            final String menuShareTitle = shareTitle;
            final String menuSharePicUrl = sharePicUrl;
            titleBar.addIcon("更多", R.drawable.local_more, new MenuItem.OnMenuItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMenuItemClick(MenuItem menuItem) {
                    if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 14057, new Class[]{MenuItem.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 14057, new Class[]{MenuItem.class}, Void.TYPE);
                        return;
                    }
                    // The dialog is built on the first tap and reused afterwards, so its entries
                    // are fixed at that moment.
                    if (popupDialog == null) {
                        // Three layouts are possible, each numbered from 0. A zero-package page
                        // has refresh at 0. A shareable page has share at 0, browser at 1 and
                        // refresh at 2. Any other page has browser at 0 and refresh at 1. The
                        // click handler must use the same numbering.
                        ArrayList menuItems = new ArrayList();
                        if (isZeroPackagePage) {
                            menuItems.add(new MenuDataItem(R.drawable.web_refresh_icon, "刷新", 0));
                        } else if (menuCanShare) {
                            menuItems.add(new MenuDataItem(R.drawable.web_share_icon, "分享", 0));
                            menuItems.add(new MenuDataItem(R.drawable.web_browser_icon, "浏览器打开", 1));
                            menuItems.add(new MenuDataItem(R.drawable.web_refresh_icon, "刷新", 2));
                        } else {
                            menuItems.add(new MenuDataItem(R.drawable.web_browser_icon, "浏览器打开", 0));
                            menuItems.add(new MenuDataItem(R.drawable.web_refresh_icon, "刷新", 1));
                        }
                        popupDialog = DialogManager.getPopuDialog((BaseActivity) getActivity(), false, menuItems, new DialogManager.IPopuClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public boolean click(int position, View view) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 14056, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)) {
                                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 14056, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
                                }
                                try {
                                    if (isZeroPackagePage) {
                                        // Reload is allowed only once the previous load has
                                        // finished. The progress bar is shown again because
                                        // onProgressChanged hides it at 100.
                                        if (position == 0 && webView != null && pageLoaded) {
                                            pageLoaded = false;
                                            webView.reload();
                                            pb.setVisibility(View.VISIBLE);
                                        }
                                        return true;
                                    } else if (menuCanShare) {
                                        if (position == 0) {
                                            // Shares the page url, not any URL the user has
                                            // navigated to since.
                                            ShareManager.showShareWeb(getActivity(), menuShareText, menuShareTitle, url, menuSharePicUrl);
                                            return true;
                                        } else if (position == 1) {
                                            // Opens the original url in an external app through
                                            // ACTION_VIEW, not the page currently shown.
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                            startActivity(intent);
                                            return true;
                                        } else if (position == 2) {
                                            if (webView != null && pageLoaded) {
                                                pageLoaded = false;
                                                webView.reload();
                                                pb.setVisibility(View.VISIBLE);
                                            }
                                            return true;
                                        }
                                    } else if (position == 0) {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        startActivity(intent);
                                        return true;
                                    } else if (position == 1) {
                                        if (webView != null && pageLoaded) {
                                            pageLoaded = false;
                                            webView.reload();
                                            pb.setVisibility(View.VISIBLE);
                                        }
                                        return true;
                                    }
                                    // Reached for a position outside the current layout; false
                                    // reports the click as not handled.
                                    return false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
                    }
                    popupDialog.setCanceledOnTouchOutside(true);
                    // Anchors the popup at the top-right corner, offset downward by the status bar
                    // height so it sits below the status bar.
                    int statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
                    popupDialog.show(Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight);
                }
            });
        }
    }

    /**
     * When a patch redirect is installed, only the redirect runs. Otherwise an "h5special" origin
     * removes the fragment through the main activity or a direct transaction. Any other origin
     * goes through removeSelf, pops the back stack and notifies handler.
     */
    private void exitPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14067, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.comeFrom) && this.comeFrom.equals("h5special")) {
            // The main activity owns its own removal logic, so it is asked to do the removal
            // instead of a local transaction.
            if (getActivity() instanceof IMusicMainActivity) {
                ((IMusicMainActivity) getActivity()).removeFragment(this);
            } else {
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().popBackStack();
            }
        } else {
            removeSelf();
            getFragmentManager().popBackStack();
            // Signals the handler owner that the page closed; the message is skipped when no
            // handler was set.
            Message localMessage = new Message();
            localMessage.what = 1;
            if (handler != null) {
                handler.sendMessage(localMessage);
            }
        }
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it reflectively. If the
     * lookup or call throws, it logs and clears the page with empty HTML instead.
     */
    private void callWebViewMethod(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, false, 14068, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, false, 14068, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (Exception e) {
                Log.e("TAG", "Didn't work");
                webView.loadData("", "text/html", "utf-8");
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14069, new Class[0], Void.TYPE);
            return;
        }
        // Order matters here. The page is blanked and paused before destroy, and the field is
        // nulled afterwards so every callback's null check skips the dead view.
        if (this.webView != null) {
            this.webView.loadUrl("about:blank");
            callWebViewMethod("onPause");
            this.webView.destroy();
            this.webView = null;
        }
        try {
            if (AppUtil.isITingApp(getActivity())) {
                String stringConfig = NetConfig.getStringConfig("zeroFlowPackageUrl", "");
                int intConfig = NetConfig.getIntConfig("iting4G", 0);
                if (intConfig == 0 && !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(stringConfig) && this.url.contains(stringConfig.replace("#msid#", ""))) {
                    GetIsITing4gEvent getIsITing4gEvent = new GetIsITing4gEvent();
                    EventBus.getDefault().post(getIsITing4gEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14070, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy, clearing a shared static on every destroy of this page.
        Umeng.Ordersource = "";
    }

    /**
     * The three checks below are independent, so more than one can act on a single call. Any
     * exception is caught and printed so exit can continue.
     */
    private void removeSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14071, new Class[0], Void.TYPE);
            return;
        }
        try {
            List<Fragment> fragments = getFragmentManager().getFragments();
            // The fragment is removed only when another fragment remains in the manager; the
            // keyboard is hidden first.
            if (fragments != null && !fragments.isEmpty() && fragments.size() > 1) {
                AppUtils.hideInputKeyboard(getActivity());
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().popBackStack();
            }
            Fragment fullActivityFragment = getFragmentManager().findFragmentByTag(FullActivity.TAG);
            // When this page is the tagged root fragment of a FullActivity, the activity itself is
            // finished.
            if (getActivity() instanceof FullActivity && fullActivityFragment != null && this == fullActivityFragment) {
                getFragmentManager().popBackStack();
                getActivity().finish();
            }
            Fragment webViewActivityFragment = getFragmentManager().findFragmentByTag(WebViewActivity.TAG);
            // When this page is the tagged fragment of a WebViewActivity, that activity's toMain
            // runs before the pop.
            if ((getActivity() instanceof WebViewActivity) && webViewActivityFragment != null && this == webViewActivityFragment) {
                ((WebViewActivity) getActivity()).toMain();
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 14072, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 14072, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Fields set in initTitleBar drive this method: useDefaultUa picks the load path and
        // isEaccountFindPassword changes the layout. webView is used after the try, so the layout
        // must contain R.id.wvweb.
        View rootView = layoutInflater.inflate(R.layout.musiclibrary_activity_webpage, viewGroup, false);
        try {
            pb = (ProgressBar) rootView.findViewById(R.id.webview_progress_normal);
            this.webView = (WebView) rootView.findViewById(R.id.wvweb);
            // Starts from an empty cache and history, so canGoBack is false for the first page.
            this.webView.clearCache(true);
            this.webView.clearHistory();
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            // Default-UA mode loads url unchanged, with no user-agent suffix and no sid.
            if (this.useDefaultUa == 1) {
                this.webView.loadUrl(this.url);
            } else {
                try {
                    // Builds "<default> iMusic/<versionName>" or "<default> iTing/<versionName>".
                    // In neither app, only "/<versionName>" is appended. A failing package lookup
                    // leaves the suffix without a version.
                    String userAgentString = settings.getUserAgentString();
                    if (AppUtil.isIMusicApp(getActivity())) {
                        userAgentString = userAgentString + " iMusic";
                    } else if (AppUtil.isITingApp(getActivity())) {
                        userAgentString = userAgentString + " iTing";
                    }
                    try {
                        if (getActivity() != null) {
                            userAgentString = (userAgentString + "/") + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    settings.setUserAgentString(userAgentString);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                String urlWithSid = null;
                if (this.url != null) {
                    urlWithSid = this.url.contains("?") ? (this.url + "&sid=") + NetConfig.getIntConfig("sid", 0) : (this.url + "?sid=") + NetConfig.getIntConfig("sid", 0);
                }
                this.webView.loadUrl(urlWithSid);
            }
            // Without this listener, the hardware back key would not walk the page history.
            this.webView.setOnKeyListener(this.backKeyListener);
            // Pages can call window.demo.clickOnAndroid(). WebView runs bridge calls off the UI
            // thread, so the call posts to uiHandler before running the page's wave() function.
            // The post is dropped once the WebView has been destroyed.
            this.webView.addJavascriptInterface(new Object() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @JavascriptInterface
                public void clickOnAndroid() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14060, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14060, new Class[0], Void.TYPE);
                    } else {
                        uiHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14059, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14059, new Class[0], Void.TYPE);
                                } else if (webView != null) {
                                    webView.loadUrl("javascript:wave()");
                                }
                            }
                        });
                    }
                }
            }, "demo");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        this.webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                if (PatchProxy.isSupport(new Object[]{view, requestUrl}, this, changeQuickRedirect, false, 14061, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, requestUrl}, this, changeQuickRedirect, false, 14061, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                try {
                    Log.d("url", "url:" + requestUrl);
                    // Only an exact string match against forbidUrl is intercepted. The login
                    // screen opens while the WebView stays on its current page.
                    if (isEaccountFindPassword && !TextUtils.isEmpty(forbidUrl) && TextUtils.equals(forbidUrl, requestUrl)) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        }
                        return true;
                    } else if ((AppUtil.isITingApp(getActivity()) && requestUrl.startsWith("iting:")) || (AppUtil.isIMusicApp(getActivity()) && requestUrl.startsWith("imusic:"))) {
                        if (requestUrl.contains("iting://diyToSlides") || requestUrl.contains("imusic://diyToSlides")) {
                            startActivity(new Intent(getActivity(), MakePostCardActivity.class));
                            return true;
                        } else if (requestUrl.contains("iting://diyToPC") || requestUrl.contains("imusic://diyToPC")) {
                            startActivity(new Intent(getActivity(), LyricShowActivity.class));
                            return true;
                        } else if (requestUrl.contains("iting://diyToCut") || requestUrl.contains("imusic://diyToCut")) {
                            startActivity(new Intent(getActivity(), LocalOnlineChosiceActivity.class));
                            return true;
                        } else {
                            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(requestUrl));
                            startActivity(viewIntent);
                            return true;
                        }
                    } else if (requestUrl.startsWith("down:")) {
                        String httpUrl = requestUrl.replaceAll("down:", "http:");
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(httpUrl));
                        startActivity(viewIntent);
                        return true;
                    } else if (requestUrl.lastIndexOf("/") <= 0) {
                        view.loadUrl(requestUrl);
                        return true;
                    } else {
                        String lastSegment = requestUrl.substring(requestUrl.lastIndexOf("/"));
                        if (lastSegment != null && !lastSegment.equals("") && lastSegment.length() > 0) {
                            // A dot at index 0 is impossible because the segment starts with "/",
                            // so 0 here means no dot was found.
                            int extensionStart = lastSegment.lastIndexOf(".") > 0 ? lastSegment.lastIndexOf(".") : 0;
                            int extensionEnd = lastSegment.length();
                            if (lastSegment.indexOf("?") > 0) {
                                extensionEnd = lastSegment.indexOf("?");
                            }
                            // A "?" that comes before the last dot, as in "/a?b.c", leaves the
                            // range empty, and the WebView loads the URL.
                            if (extensionEnd <= extensionStart) {
                                return false;
                            }
                            String extension = lastSegment.substring(extensionStart, extensionEnd);
                            Log.d("url", "url=" + extension);
                            // Candidates shorter than three characters, such as ".a", are left to
                            // the WebView.
                            if (extension == null || extension.equals("") || extension.length() < 3) {
                                return false;
                            }
                            // Files of these types are handed to an external app instead of the WebView
                            if (!(extension.toLowerCase().equals(".apk") || extension.toLowerCase().equals(".txt") || extension.toLowerCase().equals(".doc") || extension.toLowerCase().equals(".ppt") || extension.toLowerCase().equals(".xls") || extension.toLowerCase().equals(".mp3") || extension.toLowerCase().equals(".mp4"))) {
                                // .flac joins the external-app list checked just above.
                                if (!extension.toLowerCase().equals(".flac")) {
                                    return false;
                                }
                            }
                            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(requestUrl));
                            startActivity(viewIntent);
                            return true;
                        } else {
                            view.loadUrl(requestUrl);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String finishedUrl) {
                if (PatchProxy.isSupport(new Object[]{webView, finishedUrl}, this, changeQuickRedirect, false, 14062, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, finishedUrl}, this, changeQuickRedirect, false, 14062, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                System.out.println(">>>>>url=" + finishedUrl);
                try {
                    if (!TextUtils.isEmpty(url) && finishedUrl.startsWith(url) && !TextUtils.isEmpty(eaccountElementId)) {
                        webView.loadUrl("javascript:document.getElementById('" + eaccountElementId + "').readOnly=true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(webView, finishedUrl);
                pageLoaded = true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 14064, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 14064, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        pb.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String receivedTitle) {
                if (PatchProxy.isSupport(new Object[]{webView, receivedTitle}, this, changeQuickRedirect, false, 14065, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, receivedTitle}, this, changeQuickRedirect, false, 14065, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    super.onReceivedTitle(webView, receivedTitle);
                    if (getTitleBar() != null) {
                        if (TextUtils.isEmpty(title)) {
                            getTitleBar().setTitle(receivedTitle);
                        }
                        if (TextUtils.equals(title, "在线客服") || TextUtils.equals(receivedTitle, "在线客服")) {
                            getTitleBar().showBackIconOther();
                            getTitleBar().setOnBackIconOtherClickListener(new TitleBar.OnBackIconOtherClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onBackIconOtherClick() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14063, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14063, new Class[0], Void.TYPE);
                                    } else {
                                        exitPage();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Find-password mode draws without the title bar. On KitKat and later, the container is
        // padded by the status bar height to keep content below it.
        try {
            if (this.isEaccountFindPassword) {
                LinearLayout findPwdContainer = (LinearLayout) rootView.findViewById(R.id.layout_webpage);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findPwdContainer.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
                }
                hideTitleBar();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return rootView;
    }

    /**
     * Reacts only to the ACTION_UP of the back key. When there is no history it calls backClick
     * and returns false, so the key event still reaches other handlers.
     */
    View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 14058, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 14058, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
            }
            try {
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (webView == null || !webView.canGoBack()) {
                    backClick();
                    return false;
                }
                webView.goBack();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14073, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        Message localMessage = new Message();
        localMessage.what = 1;
        if (handler != null) {
            handler.sendMessage(localMessage);
        }
    }

}
