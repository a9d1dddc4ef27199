/*
 * Shows the name and description of the skin that SkinManager reports as default. One button
 * restores the built-in theme and another opens SkinListActivity. showCurrent fills both text
 * views and runs again after a restore, so the screen reflects the change.
 */
package com.telmerex.imusic.controller.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.imusic.skin.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.List;

/**
 * 当前皮肤的详情，可恢复默认主题或进入皮肤列表
 */
public class SkinDetailActivity extends BaseActivity {

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("当前皮肤");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_detail);
        showCurrent();
        findViewById(R.id.skin_detail_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This SkinManager is the com.telmerex.imusic.skin one, not the loader SkinManager
                // that SkinListActivity uses to apply skins.
                SkinManager.getInstance().useDefaultSkin(SkinDetailActivity.this);
                AppUtils.showToast(SkinDetailActivity.this, "已恢复默认主题");
                showCurrent();
            }
        });
        findViewById(R.id.skin_detail_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(SkinDetailActivity.this, SkinListActivity.class));
            }
        });
    }

    private void showCurrent() {
        String skinId = SkinManager.getInstance().getDefaultSkinId(this);
        String name = "经典主题";
        String desc = "";
        // The built-in skin has no database row, so its fixed name and empty description are kept
        // without a query.
        if (!SkinManager.INTERNAL_SKIN_NAME.equals(skinId)) {
            List<SkinInfo> list = new DefaultDAO(this).queryToModel(SkinInfo.class, true, "skinId = ?", new String[]{skinId}, null);
            // A null result or no matching row also leaves the built-in name and the empty
            // description.
            if (list != null && !list.isEmpty()) {
                name = list.get(0).name;
                desc = list.get(0).desc;
            }
        }
        ((TextView) findViewById(R.id.skin_detail_name)).setText(name);
        ((TextView) findViewById(R.id.skin_detail_desc)).setText(desc);
    }
}
