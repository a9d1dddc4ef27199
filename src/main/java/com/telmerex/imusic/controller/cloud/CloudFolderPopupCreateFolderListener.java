/*
 * Handles the create-folder entry of the folder popup menu: it opens the activity's create-folder
 * dialog first, then dismisses popupWindow if it is still showing. Every click dereferences
 * activity, so that field must be set before the first click arrives.
 */
package com.telmerex.imusic.controller.cloud;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloudFolderPopupCreateFolderListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    CloudFolderDetailActivity activity;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3152, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3152, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.showCreateFolderDialog();
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
