/*
 * Title-bar screen for the free-data service; its single button opens an activation page through
 * ActivityFunctionManager.
 */
package com.telmerex.imusic.controller.more;

import android.os.Bundle;
import android.view.View;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 免流量服务：说明免流量包，按用户的运营商进入开通页面
 */
public class MoreFreeDataActivity extends BaseActivity {

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("免流量服务");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_free_data);
        findViewById(R.id.free_data_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flow-package activation jump is used for every user; nothing here
                // checks the carrier before choosing the page.
                ActivityFunctionManager.jumpToUnicomActivateFlowPackageAct(MoreFreeDataActivity.this);
            }
        });
    }
}
