/*
 * Hosts a web sign-in page in a WebView built at runtime, loading the address from the launching
 * intent's "url" extra. Every navigation passes through handleSpecialUrl. A "ssoLoginRes" address
 * stores login flags in shared preferences and uploads user info with the ticket read from that
 * address. A "sso_Logout" address clears history and cache, shows a toast and goes back.
 * initTitleBar sets useWebTitle, which onReceivedTitle reads to decide whether page titles replace
 * the bar title. onDestroy detaches and tears down the WebView and removes all cookies.
 */
package com.telmerex.imusic.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.UdbAndUac;
import com.telmerex.imusic.view.IMWebView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ThirdLogin extends BaseActivity {


    /**
     * Robust redirect slot. While it is null, the PatchProxy.isSupport guard in each method
     * returns false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout webViewContainer;
    private WebView webView;
    private View progressBar;
    private View loginProgressView;
    /**
     * Written by initTitleBar and read by the chrome client's onReceivedTitle. It stays false
     * until initTitleBar finds no "title" extra.
     */
    private boolean useWebTitle = false;

    /**
     * Set to true once a login result address has been handled. Nothing in this class sets it back
     * to false.
     */
    boolean loginSucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When isSupport reports a redirect for this method, accessDispatch runs that redirect and
        // the body below is skipped. The same guard opens every method and callback in this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4814, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4814, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWebView, because its findViewById lookups return
        // views from this layout.
        setContentView(R.layout.myself_webview);
        setupWebView();
    }

    private void setupWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4815, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        progressBar = findViewById(R.id.member_webview_progress);
        // setOnClickListener makes the view clickable even with a null listener. While this
        // overlay is visible it takes the touches, so they do not reach the page beneath.
        progressBar.setOnClickListener(null);

        loginProgressView = findViewById(R.id.member_webview_progress2);
        loginProgressView.setOnClickListener(null);

        // The WebView is created in code and added to the layout's container. onDestroy later
        // empties that container before destroying the view.
        webView = new IMWebView(this);
        webViewContainer = (LinearLayout) findViewById(R.id.member_webview_layout);
        webViewContainer.addView(webView);

        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and zoom is off. LOAD_NO_CACHE makes every load go to the network, so
        // no cached login page is reused.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 4808, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 4808, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                } else {
                    // The login result URL carries the SSO ticket, so it is not logged in full
                    Log.i("", "thirdlogin........." + (url != null && url.contains("ssoLoginRes") ? "ssoLoginRes" : url));
                    // Addresses that handleSpecialUrl consumes are never loaded. Any other address
                    // is loaded into the same view. For example, a logout address is handled and
                    // left unloaded, while an ordinary page link opens here.
                    if (!handleSpecialUrl(view, url)) {
                        view.loadUrl(url);
                    }
                    return false;
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 4809, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 4809, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                // Shown at each page start and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 4810, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 4810, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Load errors are only logged. The progress bar is left as it is, and no error
                // page is shown.
                Log.e("", "thirdlogin........." + "errorCode:" + errorCode + failingUrl);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 4811, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 4811, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // INVISIBLE hides the bar but keeps its layout space, so the page does not shift.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (PatchProxy.isSupport(new Object[]{webView, title}, this, changeQuickRedirect, false, 4812, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, title}, this, changeQuickRedirect, false, 4812, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // Page titles reach the title bar only when the intent supplied no "title" extra.
                if (useWebTitle) {
                    getTitleBar().setTitle(title);
                }
                super.onReceivedTitle(webView, title);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4813, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4813, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                Log.i("ThirdLogin", ">>>onDownloadStart>> url: " + url);
                // A download is handed to any app that can view the address. If none exists, the
                // ActivityNotFoundException is printed and the page stays open.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理sso登录结果和登出的页面，已处理时返回true
     */
    private boolean handleSpecialUrl(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 4816, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 4816, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        }
        // The login result is checked first, so an address containing both markers counts as a
        // login result.
        if (url.contains("ssoLoginRes")) {
            // The overlay covers the page from here on, because nothing in this class hides it
            // again.
            loginProgressView.setVisibility(View.VISIBLE);
            loginSucceeded = true;
            SharedPreferencesUtil.setConfig(ThirdLogin.this, "imusic",
                    "isUacToken", true);
            // The extra "isTianyiLogin" flag is written only when UdbAndUac.authType is 2. The
            // other flags are written for every login result.
            if (UdbAndUac.authType == 2) {
                SharedPreferencesUtil.setConfig(ThirdLogin.this, "imusic",
                        "isTianyiLogin", true);
            }
            // uacGetTicket reads the ticket from the result address, and the ticket is then passed
            // to uploadUserInfo.
            String ticket = UdbAndUac.uacGetTicket(url);
            UdbAndUac.uploadUserInfo(ThirdLogin.this, 2, ticket, "", "");
            SharedPreferencesUtil.setConfig(ThirdLogin.this, "imusic",
                    "isThirdLogin", true);
            return true;
        } else if (url.contains("sso_Logout")) {
            // 登出操作
            webView.clearHistory();
            webView.clearCache(true);
            AppUtils.showToast(ThirdLogin.this, "成功退出!");
            // After logout the screen closes by going back, just as a back press would.
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 4817, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 4817, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // An explicit "title" extra wins, and later page titles are ignored.
            useWebTitle = false;
            titleBar.setTitle(title);
        } else {
            useWebTitle = true;
        }
    }

    @Override
    public boolean isShowTitleBar() {
        // The title bar is shown unless the intent sets "showTitleBar" to false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4818, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4818, new Class[0], Boolean.TYPE) : getIntent().getBooleanExtra("showTitleBar", true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE);
            return;
        }
        // The container is emptied first so the WebView is detached before destroy is called. Any
        // exception is caught so that super.onDestroy still runs.
        try {
            if (webViewContainer != null) {
                webViewContainer.removeAllViews();
                webViewContainer = null;
            }
            if (webView != null) {
                webView.clearCache(true);
                webView.clearDisappearingChildren();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearSslPreferences();
                webView.clearView();
                webView.removeAllViews();
                webView.removeAllViewsInLayout();
                webView.destroyDrawingCache();
                // After destroy the reference is set to null, so a second pass through this method
                // skips the block.
                webView.destroy();
                webView = null;
            }
            // createInstance makes sure the sync manager exists before cookies are removed.
            // removeAllCookie clears every WebView cookie the app holds, so the next sign-in
            // starts without a session.
            CookieSyncManager.createInstance(this).resetSync();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        System.gc();
    }

    // 通过反射把WebView内部静态的sConfigCallback的mWindowManager替换为传入的windowManager
    public void setConfigCallback(WindowManager windowManager) {
        if (PatchProxy.isSupport(new Object[]{windowManager}, this, changeQuickRedirect, false, 4820, new Class[]{WindowManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{windowManager}, this, changeQuickRedirect, false, 4820, new Class[]{WindowManager.class}, Void.TYPE);
            return;
        }
        try {
            // Walks the declared type chain. The type of WebView's "mWebViewCore" field leads to
            // its "mBrowserFrame" field, whose type declares the static "sConfigCallback" field.
            Field field_webViewCore = WebView.class
                    .getDeclaredField("mWebViewCore");
            Class mWebViewCore_class = field_webViewCore.getType();
            Field field_mBrowserFrame = mWebViewCore_class
                    .getDeclaredField("mBrowserFrame");
            Class mBrowserFrame_class = field_mBrowserFrame.getType();
            Field field = mBrowserFrame_class.getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // Because the field is static, get takes null instead of an instance.
            Object configCallback = field.get(null);
            // If no callback object exists there is nothing to change. If any lookup fails, the
            // empty catch leaves things as they were.
            if (null != configCallback) {
                Field field_mWindowManager = field.getType()
                        .getDeclaredField("mWindowManager");
                field_mWindowManager.setAccessible(true);
                field_mWindowManager.set(configCallback, windowManager);
            }
        } catch (Exception e) {
        }
    }
}
