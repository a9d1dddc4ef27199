/*
 * Key listener for the folder popup that dismisses activity.popupWindow when the back key arrives
 * while the popup is showing.
 */
package com.telmerex.imusic.controller.cloud;

import android.view.KeyEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloudFolderPopupKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    CloudFolderDetailActivity activity;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3151, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3151, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE);
        } else {
            // No action check, so both the press and the release reach here; the release finds the
            // popup already dismissed. Returning false in every case leaves the key unconsumed for
            // other handlers.
            if (keyCode == KeyEvent.KEYCODE_BACK && activity.popupWindow != null && activity.popupWindow.isShowing()) { //如果返回键，且菜单打开，则关闭
                activity.popupWindow.dismiss();
            }
            return false;
        }
    }
}
