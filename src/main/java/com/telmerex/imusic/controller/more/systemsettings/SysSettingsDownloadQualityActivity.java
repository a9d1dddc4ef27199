/*
 * Quality settings screen for downloaded songs. It reuses the shared quality activity, selects
 * quality type 2 and shows a title bar with the download quality title.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import com.telmerex.imusic.view.titleBar.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SysSettingsDownloadQualityActivity extends SysSettingsQualityActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int qualityType() {
        return 2;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 5679, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 5679, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // The title is set only when no redirect has taken over this method.
            titleBar.setTitle("下载歌曲音质");
        }
    }
}
