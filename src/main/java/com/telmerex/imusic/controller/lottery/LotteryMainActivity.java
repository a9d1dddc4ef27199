/*
 * Shows the lottery page in a WebView, reading its address from the network config key lotteryUrl
 * with an empty default. If no address is set, the WebView is hidden and a text saying the
 * activity has ended is shown instead.
 */
package com.telmerex.imusic.controller.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;

/**
 * 抽奖活动页：打开服务器下发的活动地址(配置 lotteryUrl)；没有活动时提示活动已结束。
 */
public class LotteryMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_main);
        WebView webView = (WebView) findViewById(R.id.lottery_webview);
        TextView emptyText = (TextView) findViewById(R.id.lottery_empty);
        String url = NetConfig.getStringConfig("lotteryUrl", "");
        // Null and empty both count as no activity; returning here leaves the WebView unconfigured
        // and never loaded.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("活动已结束");
            return;
        }
        emptyText.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("抽奖");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
