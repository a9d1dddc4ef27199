/*
 * Handles the server's reply to a download-rights check for a batch of songs. It drops the songs
 * the reply lists and, in one case, keeps only songs in an allowed set. It then stamps the bit
 * rate on what is left, queues it with DownloadManager, closes the fragment and shows a toast. The
 * four fields are read by networkEnd but set nowhere in this class, so they have to be assigned
 * before the reply arrives. Each method first asks Robust's PatchProxy whether a patch covers it;
 * if so, the patch runs through accessDispatch instead of the body.
 */
package com.telmerex.imusic.controller.search.singer;

import android.widget.Toast;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCheckDownloadRole;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SelectBatchSongsFragment$4 extends QuietHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Supplies the activity and resources for queuing and toasts, and is removed from its
	 * BaseActivity once songs are queued.
	 */
	SelectBatchSongsFragment fragment;
	/**
	 * Long ids a song must match to survive the second filter; a null list matches nothing, so in
	 * that branch every song is dropped.
	 */
	List allowedIds;
	/**
	 * DownloadInfo entries edited in place: both filters remove from this list, the survivors get
	 * the bit rate, and the whole list goes to downloadAll.
	 */
	List downloadInfos ;
    /**
     * Written into each surviving DownloadInfo.bit; values 2 and 5 also turn on the allowed-id
     * filter for members whose type is not 1.
     */
    int bitRate;

    @Override
    public void networkEnd(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6990, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6990, new Class[]{Object.class}, Void.TYPE);
        } else if (result instanceof CmdCheckDownloadRole) {
            CmdCheckDownloadRole roleResult = (CmdCheckDownloadRole) result;
            if (roleResult != null && roleResult.response != null) {
                // Each id the server returns removes at most one matching entry because of the
                // break, so a song listed twice in downloadInfos keeps its second copy.
                final List<Long> ids = roleResult.response.ids;
                if (ids != null && ids.size() > 0) {
                    for (int k = 0; k < ids.size(); k++) {
                        Long integer = ids.get(k);
                        for (int i = 0; i < downloadInfos.size(); i++) {
                            if (integer != null && ((DownloadInfo) downloadInfos.get(i)).resID == integer) {
                                downloadInfos.remove(i);
                                break;
                            }
                        }
                    }
                }
                // Restricted branch, for example with bitRate 5, member type 0 and allowedIds [7]:
                // entries with resIDs 7 and 9 shrink to just 7, and the toast names the VIP title
                // either way.
                if (UserInfoManager.getInstance().getMemberType() != 1 && (bitRate == 2 || bitRate == 5)) {
                    if (downloadInfos != null && downloadInfos.size() > 0) {
                        for (int i = 0; i < downloadInfos.size(); i++) {
                            boolean mFind = false;
                            for (int j = 0; allowedIds != null && j < allowedIds.size(); j++) {
                                if (downloadInfos.get(i) != null && allowedIds.get(j) != null && ((DownloadInfo) downloadInfos.get(i)).resID == ((Long) allowedIds.get(j))) {
                                    mFind = true;
                                    break;
                                }

                            }
                            if (!mFind) {
                                // Stepping i back after the removal keeps the entry that slid into
                                // slot i from being skipped.
                                downloadInfos.remove(i);
                                i--;
                            }
                        }
                    }
                    if (downloadInfos.size() > 0) {
                        for (int j = 0; j < downloadInfos.size(); j++) {
                            ((DownloadInfo) downloadInfos.get(j)).bit = bitRate;
                        }
                        DownloadManager.getInstance().downloadAll(fragment.getActivity(), downloadInfos);
                        ((BaseActivity) fragment.getActivity()).removeFragment(fragment);
                        // The wording depends only on whether the server listed any ids, not on
                        // how many songs were removed.
                        if (ids != null && ids.size() > 0) {
                            AppUtils.showToast(fragment.getActivity(), "已添加到下载列表，付费歌曲暂不提供下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        } else {
                            AppUtils.showToast(fragment.getActivity(), "已添加到下载列表，超高和无损音质歌曲下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        }
                    } else if (downloadInfos.size() == 0) {
                        if (ids != null && ids.size() > 0) {
                            AppUtils.showToast(fragment.getActivity(), "付费歌曲暂不提供下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        } else {
                            AppUtils.showToast(fragment.getActivity(), "超高和无损音质歌曲下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    // Unrestricted branch: everything left after the id removal is queued; if
                    // nothing is left and the server listed no ids, no toast is shown at all.
                    if (downloadInfos.size() > 0) {
                        for (int i = 0; i < downloadInfos.size(); i++) {
                            ((DownloadInfo) downloadInfos.get(i)).bit = bitRate;
                        }
                        DownloadManager.getInstance().downloadAll(fragment.getActivity(), downloadInfos);
                        ((BaseActivity) fragment.getActivity()).removeFragment(fragment);
                        if (ids != null && ids.size() > 0) {
                            AppUtils.showToast(fragment.getActivity(), "已添加到下载列表，付费歌曲暂不提供下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        } else {
                            AppUtils.showToast(fragment.getActivity(), "已添加到下载列表。");
                        }
                    } else if (downloadInfos.size() == 0) {
                        if (ids != null && ids.size() > 0) {
                            AppUtils.showToast(fragment.getActivity(), "付费歌曲暂不提供下载,请开通" + fragment.getResources().getString(R.string.title_vip), Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        }
    }

    /**
     * After QuietHandler's own error handling, the server's message is shown as a toast through
     * the context the handler inherits.
     */
    @Override
    public void networkError(Object result, String errorCode, String errorMsg) {
        if (!PatchProxy.isSupport(new Object[]{result, errorCode, errorMsg}, this, changeQuickRedirect, false, 6991, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
            super.networkError(result, errorCode, errorMsg);
            //网络请求异常时提示错误信息
            AppUtils.showToast(context, errorMsg);
        } else {
            PatchProxy.accessDispatch(new Object[]{result, errorCode, errorMsg}, this, changeQuickRedirect, false, 6991, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Passes null to QuietHandler; the four fields start as null and 0 until they are assigned.
     */
    protected SelectBatchSongsFragment$4() {
        super(null);
    }
}
