package com.telmerex.net.imusic.util;

import android.media.MediaPlayer;

import com.telmerex.net.util.IMProxyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 封装代理的MediaPlayer，用于替代标准MediaPlayer。
 */
public class AutoProxyMediaPlayer extends MediaPlayer {

    public static ChangeQuickRedirect changeQuickRedirect; // patch

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 17280, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 17280, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String playUri = path;
        // Only paths starting with "http" (which includes "https") are routed through the local
        // stream proxy, and only while the proxy is on. Null and local paths pass through
        // unchanged.
        if (IMProxyUtil.getInstance().isUsingProxy() && path != null && path.startsWith("http")) {
            playUri = IMStreamProxy.getInstance().getLocalUrl(path);
        }
        // The declared errors of the base player are printed and then rethrown, so the caller
        // sees them and can tell that no source was set. Others (a null path) are only printed.
        try {
            super.setDataSource(playUri);
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
