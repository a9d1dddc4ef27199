/*
 * Quality settings screen for online playback. It uses the same shared activity as the download
 * screen, but with quality type 1 and its own title.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import com.telmerex.imusic.view.titleBar.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SysSettingsOnlineQualityActivity extends SysSettingsQualityActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int qualityType() {
        return 1;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 5680, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 5680, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // The title is set only when no installed redirect handles this method instead.
            titleBar.setTitle("在线播放音质");
        }
    }
}
