/*
 * Confirms deletion of one downloaded song shown by a DownloadedFragment. On confirm it drops the
 * download record through DownloadManager, removes the entry from the fragment's dataList,
 * rewrites the song-count label and refreshes the adapter. The fragment and info fields are read
 * but never assigned here, so whoever builds the listener must set both before click can run.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.view.View;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteConfirmListener implements DialogManager.IClickListener {
    DownloadedFragment fragment;
    DownloadInfo info;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean click(Dialog dialog, View which) {
        // When changeQuickRedirect holds a patch for this method, PatchProxy runs it and its
        // Boolean becomes the result. Otherwise the deletion below runs and true is returned, even
        // when the list ends up empty.
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3531, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3531, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
        } else {
            DownloadManager.getInstance().delDownloadInfo(fragment.context, info);
            fragment.dataList.remove(info);
            if (null != fragment.countView) {
                if (null != fragment.dataList && fragment.dataList.size() > 0) {
                    fragment.countView.setText("(" + fragment.dataList.size() + "首)");
                } else {
                    fragment.countView.setText("(0首)");
                }
            }
            fragment.adapter.notifyDataSetChanged();
            AppUtils.showToastOK(fragment.context, "歌曲删除成功");
            return true;
        }
    }
}
