/*
 * Shows a web page named by intent extras inside an in-app WebView, with a title bar, a load
 * progress view and a dismissible bottom tip. onCreate reads the URL, title and flags from the
 * intent, inflates the layout and then calls setupWebView, which loads the URL and installs
 * clients that route link taps, show and hide progressView, hand downloads to other apps and can
 * copy the page title to the bar. Some app-scheme links open MakePostCardActivity; others call
 * openOnlineService, which fetches a support URL over the network and loads it into the same
 * WebView. Every method and callback except the empty onProgressChanged first asks
 * PatchProxy.isSupport whether changeQuickRedirect holds a replacement for its numeric id, and
 * runs that instead of its own body when it does.
 */
package com.telmerex.imusic.controller.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserOnlineService;
import com.fenberen.common.R;
import com.kkmusicfm1.activity.cat.MakePostCardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用页面activity
 */
public class WebViewActivity extends ProgressBaseActivity {

    /**
     * Intent extra keys read in onCreate for the page URL, the title-bar text and the loading
     * flag. The loading flag only counts when its string value equals "isloading" ignoring case.
     */
    public final static String WEB_VIEW_URL_EXTRA = "web_view_url_extra";
    public final static String WEB_VIEW_TITLE_EXTRA = "web_view_title_extra";
    public final static String WEB_VIEW_ISLOADING_EXTRA = "web_view_show_loading_extra";

    /**
     * 是否展示页面中的h5自带title，默认不展示
     */
    public final static String WEB_VIEW_SHOW_TITLE_EXTRA = "web_view_show_title_extra";

    /**
     * Passed to every PatchProxy.isSupport call in this class and its anonymous inner classes;
     * whenever isSupport returns false, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Found in onCreate; setupWebView, the network callbacks and onKeyDown all use it, so none of
     * them may run before onCreate has assigned it.
     */
    private WebView webView;
    /**
     * 页面加载进度显示
     */
    private View progressView;
    /**
     * 页面加载地址
     */
    private String url;
    /**
     * title
     */
    private String title;
    /**
     * 是否使用页面h5中自带title
     */
    private boolean showTitle;
    /**
     * 当标题含同城或积分兑换时在底下有个提示
     */
    private RelativeLayout bottomTip;

    /**
     * Puts the intent title on the bar; title is only filled in by onCreate, which reads it before
     * calling super.onCreate.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7760, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7760, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle(title);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7761, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7761, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Extras are read before super.onCreate, so url, title, showTitle and isLoadingShow
            // already hold their values when the base class's creation code runs. For example, a
            // value of "IsLoading" sets isLoadingShow, while a missing or different value leaves
            // it unchanged.
            String isLoding = getIntent().getStringExtra(WEB_VIEW_ISLOADING_EXTRA);
            if (isLoding != null && isLoding.equalsIgnoreCase("isloading"))
                isLoadingShow = true;
            url = getIntent().getStringExtra(WEB_VIEW_URL_EXTRA);
            title = getIntent().getStringExtra(WEB_VIEW_TITLE_EXTRA);
            // Defaults to false, so without this extra the page's own title never replaces the
            // intent title.
            showTitle = getIntent().getBooleanExtra(WEB_VIEW_SHOW_TITLE_EXTRA, false);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.web_view_fragment_layout);
            webView = (WebView) findViewById(R.id.web_view);
            progressView = findViewById(R.id.web_view_progress);
            bottomTip = (RelativeLayout) findViewById(R.id.bottom_tip);
            // The tip's background follows the current theme's primary color.
            bottomTip.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            // The tip is shown only when AppUtil.isITingApp is true and the title is non-empty and
            // contains one of two keywords; TextUtils.isEmpty rejects a null title before contains
            // is called, so no NullPointerException is thrown.
            if (AppUtil.isITingApp(WebViewActivity.this) && !TextUtils.isEmpty(title) && (title.contains("同城") || title.contains("积分兑换"))) {
                bottomTip.setVisibility(View.VISIBLE);
                bottomTip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7751, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7751, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Tapping the tip hides it with GONE, so it stops taking layout space;
                            // nothing in this class shows it again.
                            v.setVisibility(View.GONE);
                        }
                    }

                });
            }

            // Must follow the findViewById calls, because setupWebView uses webView and its
            // clients use progressView.
            setupWebView();
        }
    }

    /**
     * Requests the support page address asynchronously through NetworkManager and returns at once;
     * the QuietHandler callbacks then either load the returned URL into the current WebView and
     * retitle the bar, or show a toast.
     */
    void openOnlineService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7762, new Class[0], Void.TYPE);
        } else {
            final CmdGetUserOnlineService cmd = new CmdGetUserOnlineService();
            NetworkManager.getInstance().connector(this, cmd, new QuietHandler(WebViewActivity.this) {


                @Override
                public void networkEnd(Object returnObj) {
                    if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7752, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7752, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        try {
                            // Only a CmdGetUserOnlineService result is used; any other object is
                            // ignored. The try block catches failures such as a null response, so
                            // a malformed reply neither crashes the screen nor shows a toast.
                            if (returnObj instanceof CmdGetUserOnlineService) {
                                CmdGetUserOnlineService onlineService = (CmdGetUserOnlineService) returnObj;
                                String onlineUrl = onlineService.response.onlineUrl;
                                // A null or empty address shows a toast instead of loading
                                // anything, leaving the current page in place.
                                if (!TextUtils.isEmpty(onlineUrl)) {
                                    webView.loadUrl(onlineUrl);
                                    WebViewActivity.this.getTitleBar().setTitle("在线客服");
                                } else {
                                    AppUtils.showToast(WebViewActivity.this, "在线客服地址无效");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void networkError(Object returnObj, String errorCode, String errorInfo) {
                    if (PatchProxy.isSupport(new Object[]{returnObj, errorCode, errorInfo}, this, changeQuickRedirect, false, 7753, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj, errorCode, errorInfo}, this, changeQuickRedirect, false, 7753, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        // A server error without text falls back to a fixed message, so a toast is
                        // shown on every failure.
                        if (TextUtils.isEmpty(errorInfo))
                            errorInfo = "获取在线客服地址失败";
                        AppUtils.showToast(WebViewActivity.this, errorInfo);
                    }
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7763, new Class[0], Void.TYPE);
        } else {
            //启用javascript
            webView.loadUrl(url);
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are enabled for scripted pages, LOAD_NO_CACHE makes each
            // load go to the network instead of the HTTP cache, and the wide viewport lets pages
            // that declare a viewport size themselves.
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            //不使用系统浏览器显示
            webView.setWebViewClient(new WebViewClient() {
                // Routes each navigation inside the page: a URL containing the slide scheme opens
                // MakePostCardActivity and finishes this screen, a support link opens the support
                // page, and everything else is loaded into the same view. Its own body returns
                // true in every branch, so the WebView never handles the navigation by itself.
                @Override
                public boolean shouldOverrideUrlLoading(
                        WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 7754, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 7754, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                    }
                    boolean isAppWebViewFun = true;
                    Log.i("WebViewFragment", "WebViewFragment........." + url);
                    if (url.contains("iting://diyToSlides")) {
                        // The tap is recorded in both analytics services under the same event name
                        // before the screen switches.
                        MobclickAgent.onEvent(WebViewActivity.this, "activity_diy_slide_too");
                        CountlyAgent.onEvent(WebViewActivity.this, "activity_diy_slide_too");
                        Intent intent = new Intent(WebViewActivity.this, MakePostCardActivity.class);
                        WebViewActivity.this.startActivity(intent);
                        // Finishing removes this screen, so going back from MakePostCardActivity
                        // does not return to the web page.
                        WebViewActivity.this.finish();
                    } else {
                        //拦截在线客服
                        if (AppUtil.isITingApp(WebViewActivity.this)) {
                            if (url.contains("iting://onlinewfeedback")) {
                                openOnlineService();
                                return true;
                            }
                        } else {
                            if (url.contains("imusic://onlinewfeedback")) {
                                openOnlineService();
                                return true;
                            }
                        }
                        view.loadUrl(url);
                    }

                    return isAppWebViewFun;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 7755, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 7755, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    } else {
                        // Shown at the start of each page load, including those started by
                        // view.loadUrl above; onPageFinished hides it again.
                        progressView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 7756, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 7756, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    } else {
                        // Load errors are only logged, under an empty tag; hiding progressView is
                        // left to onPageFinished.
                        Log.e("", "WebViewFragment........." + "errorCode:" + errorCode + failingUrl);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 7757, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 7757, new Class[]{WebView.class, String.class}, Void.TYPE);
                    } else {
                        // INVISIBLE keeps the progress view's layout space, so the page does not
                        // shift when it hides.
                        progressView.setVisibility(View.INVISIBLE);
                    }
                }

            });
            // The WebView saves nothing itself; each download URL is handed to whatever app can
            // view it through ACTION_VIEW.
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 7758, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 7758, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    } else {
                        Log.i("WebViewFragment", ">>>onDownloadStart>> url: " + url);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // When no app can handle the URL, the ActivityNotFoundException is
                            // caught and printed, and nothing else happens.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    //进度条在onPageFinished去除
                }

                // Replaces the bar text with the page's own title only when showTitle was set by
                // the intent; otherwise the title set in initTitleBar stays. Any exception here is
                // caught and printed.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, 7759, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, 7759, new Class[]{WebView.class, String.class}, Void.TYPE);
                    } else {
                        try {
                            super.onReceivedTitle(view, title);
                            if (showTitle) {
                                WebViewActivity.this.getTitleBar().setTitle(title);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Back first walks the WebView's history; only when there is no earlier page does the key
     * reach the base class. Other keys go straight to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCoder), event}, this, changeQuickRedirect, false, 7764, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCoder), event}, this, changeQuickRedirect, false, 7764, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCoder == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }
}
