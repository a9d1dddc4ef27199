/*
 * Shows a web page whose URL arrives in the launching Intent, in a WebView with JavaScript on and
 * caching off, and sends special links and downloads elsewhere. onCreate reads the extras, then
 * calls super.onCreate, inflates the layout and calls setupWebView. setupWebView starts the load
 * and installs three callbacks: the WebViewClient intercepts the diyToSlides link and toggles a
 * progress view around each page load, the DownloadListener hands downloads to an ACTION_VIEW
 * intent, and the WebChromeClient copies page titles to the title bar when showTitle is set.
 * onPause takes transient audio focus through afChangeListener, and onResume and onDestroy release
 * it.
 */
package com.telmerex.imusic.controller.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.kkmusicfm1.activity.cat.MakePostCardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

public class DIYWebViewActivity extends ProgressBaseActivity {
    /**
     * The string value must equal isloading, in any letter case, to turn on isLoadingShow. Any
     * other value, or no extra at all, leaves isLoadingShow unchanged.
     */
    public static final String WEB_VIEW_ISLOADING_EXTRA = "web_view_show_loading_extra";
    /**
     * Boolean extra that defaults to false. When it is true, each page title received replaces the
     * title bar text.
     */
    public static final String WEB_VIEW_SHOW_TITLE_EXTRA = "web_view_show_title_extra";
    /**
     * Title given to the title bar by initTitleBar. It is null when the extra is missing.
     */
    public static final String WEB_VIEW_TITLE_EXTRA = "web_view_title_extra";
    public static final String WEB_VIEW_URL_EXTRA = "web_view_url_extra";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String url;
    private View progressView;
    private WebView webView;
    private boolean showTitle;
    /**
     * Holds a listener only between onPause and the next onResume or onDestroy. abandonFocus needs
     * this same object to release the focus it requested.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7746, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7746, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle(this.title);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7747, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7747, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Extras are read before super.onCreate, so isLoadingShow and title are already set if the
        // base class reads them during its own onCreate.
        String isloadingStr = getIntent().getStringExtra(WEB_VIEW_ISLOADING_EXTRA);
        if (isloadingStr != null && isloadingStr.equalsIgnoreCase("isloading")) {
            this.isLoadingShow = true;
        }
        this.url = getIntent().getStringExtra(WEB_VIEW_URL_EXTRA);
        this.title = getIntent().getStringExtra(WEB_VIEW_TITLE_EXTRA);
        this.showTitle = getIntent().getBooleanExtra(WEB_VIEW_SHOW_TITLE_EXTRA, false);
        super.onCreate(savedInstanceState);
        // The layout must provide web_view and web_view_progress, because setupWebView and the
        // page callbacks use both views without null checks.
        setContentView(R.layout.web_view_fragment_layout);
        this.webView = (WebView) findViewById(R.id.web_view);
        this.progressView = findViewById(R.id.web_view_progress);
        setupWebView();
    }

    /**
     * The lint warning about enabling JavaScript is suppressed because this method turns
     * JavaScript on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE);
            return;
        }
        // The load starts before the settings and callbacks below are applied, all within this one
        // call on the UI thread.
        this.webView.loadUrl(this.url);
        WebSettings webViewSettings = this.webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(false);
        webViewSettings.setSupportZoom(false);
        webViewSettings.setLoadsImagesAutomatically(true);
        // Every load goes to the network and ignores cached copies.
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewSettings.setUseWideViewPort(true);
        this.webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 7740, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 7740, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                // Returning true stops the WebView from loading the URL itself, and returning
                // false lets it load normally.
                Log.i("", "WebViewFragment........." + url);
                // The diy-to-slides link opens the post card maker instead of loading a page
                if (url.contains("iting://diyToSlides")) {
                    // The same event name is reported to two analytics services.
                    MobclickAgent.onEvent(DIYWebViewActivity.this, "activity_diy_slide_too");
                    CountlyAgent.onEvent(DIYWebViewActivity.this, "activity_diy_slide_too");
                    DIYWebViewActivity.this.startActivity(new Intent(DIYWebViewActivity.this, MakePostCardActivity.class));
                    // Finishing removes this page, so Back from the post card maker does not
                    // return to it.
                    DIYWebViewActivity.this.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 7741, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 7741, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                } else {
                    // The progress view stays visible from page start to page finish. A redirect
                    // that restarts loading shows it again.
                    DIYWebViewActivity.this.progressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 7742, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 7742, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                } else {
                    // Load errors are only logged. The displayed page and the progress view are
                    // left to the other callbacks.
                    Log.e("", "WebViewFragment.........errorCode:" + errorCode + failingUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 7743, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 7743, new Class[]{WebView.class, String.class}, Void.TYPE);
                } else {
                    // INVISIBLE hides the view but keeps its space in the layout.
                    DIYWebViewActivity.this.progressView.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 7744, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 7744, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                Log.i("WebViewFragment", ">>>onDownloadStart>> url: " + url);
                // The download URL is handed to whatever app handles ACTION_VIEW. If none exists,
                // the ActivityNotFoundException is printed and the download silently does nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    DIYWebViewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String taskTitle) {
                if (PatchProxy.isSupport(new Object[]{view, taskTitle}, this, changeQuickRedirect, false, 7745, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, taskTitle}, this, changeQuickRedirect, false, 7745, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    // Any exception from the base handler or from updating the title bar is caught
                    // and printed, so a title update cannot crash the page.
                    super.onReceivedTitle(view, taskTitle);
                    if (DIYWebViewActivity.this.showTitle) {
                        DIYWebViewActivity.this.getTitleBar().setTitle(taskTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7749, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7749, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Back steps through web history first. The default handling, which normally closes the
        // activity, runs only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases any focus taken in onPause once the activity is back in the foreground.
        abandonFocus();
    }

    @Override
    public void onDestroy() {
        // Releases focus that is still held when the activity is destroyed while paused.
        abandonFocus();
        super.onDestroy();
    }

    private void abandonFocus() {
        // The null check and the reset make repeated calls harmless; a second call finds no
        // listener and does nothing.
        if (this.afChangeListener != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this.afChangeListener);
            this.afChangeListener = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7750, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Releasing any earlier request first means at most one listener ever holds focus, even if
        // onPause runs twice without an onResume in between.
        abandonFocus();
        this.afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // Request transient audio focus on the music stream
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The app holding focus gets a transient loss, so it may resume later. The request result
        // is not checked.
        am.requestAudioFocus(this.afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
