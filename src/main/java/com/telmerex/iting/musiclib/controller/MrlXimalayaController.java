/*
 * Shows Ximalaya albums as one home-page module and opens Ximalaya screens when the module or one
 * of its albums is tapped. The subtitle tap and the album tap pass through the same three gates,
 * each started only from the previous gate's onAllowAccess callback: a general network-permission
 * check, a Unicom flow-user check, and then Ximalaya SDK initialisation. Only after the SDK
 * reports success does the code push a fragment onto the host IMusicMainActivity and send a
 * CountlyAgent event. A denied prompt or an init failure ends the chain with no visible result.
 */
package com.telmerex.iting.musiclib.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.ximalaya.ITingXimalayaConfig;
import com.telmerex.imusic.ximalaya.XimalayaMainFragment;
import com.telmerex.imusic.ximalaya.XimalayaPlayListFragment;
import com.telmerex.iting.musiclib.model.XimalayaAlbum;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 喜马拉雅模块
 */
public class MrlXimalayaController extends MrlRadioBaseController<XimalayaAlbum> {
    /**
     * Meituan Robust hook: when a patch is loaded, PatchProxy.isSupport returns true for the
     * numbered method ids below and the patched body runs instead of the code that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MrlXimalayaController(Context mContext) {
        super(mContext);
    }

    @Override
    public int getMaxItemCount() {
        return 6;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public void onSubTitleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14279, new Class[0], Void.TYPE);
            return;
        }
        // A generic module label replaces a null or empty title, so the network prompts always
        // have a name to show.
        String module_title = TextUtils.isEmpty(getTitle()) ? "该模块" : getTitle();
        // The gates are nested callbacks, not sequential calls, so nothing after a gate runs
        // unless that gate grants access; a user who declines either prompt stays on the current
        // screen.
        com.telmerex.globalLibrary.util.NetworkUtil.checkAllowNetworkConnect(mContext, module_title, new NetworkUtil.OnAllowAccessCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAllowAccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14275, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14275, new Class[0], Void.TYPE);
                    return;
                }
                // The second gate runs only once the general network check has passed, and reuses
                // the same module label.
                com.telmerex.globalLibrary.util.NetworkUtil.checkAllowUnicomFlowUserConnect(mContext, module_title, new NetworkUtil.OnAllowAccessCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAllowAccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14274, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14274, new Class[0], Void.TYPE);
                            return;
                        }
                        // The SDK is initialised lazily, only when needed; on success the Ximalaya
                        // main page opens and the "page_sound_more" event is logged.
                        ITingXimalayaConfig.initXimalayaSDKIfNoInit(mContext, new ITingXimalayaConfig.OnXimalayaInitStateCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onXimalayaInitSuccess() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14273, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14273, new Class[0], Void.TYPE);
                                } else {
                                    XimalayaMainFragment ximalayaMainFragment = new XimalayaMainFragment();
                                    ((IMusicMainActivity) mContext).addFragment(ximalayaMainFragment);
                                    CountlyAgent.onEvent(mContext, "page_sound_more");
                                }
                            }

                            // Init failure is silently ignored, so the tap does nothing.
                            public void onXimalayaInitFail() {
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onPlayIconClick(int position, Object item) {

    }

    @Override
    public void onItemClick(final int position, Object item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 14280, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 14280, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (item instanceof XimalayaAlbum) {
            // Declared final so the nested anonymous callbacks can read it after onItemClick has
            // returned.
            final XimalayaAlbum ximalayaAlbum = (XimalayaAlbum) item;
            String module_title = TextUtils.isEmpty(getTitle()) ? "该模块" : getTitle();
            com.telmerex.globalLibrary.util.NetworkUtil.checkAllowNetworkConnect(mContext, module_title, new NetworkUtil.OnAllowAccessCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAllowAccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14278, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14278, new Class[0], Void.TYPE);
                        return;
                    }
                    com.telmerex.globalLibrary.util.NetworkUtil.checkAllowUnicomFlowUserConnect(mContext, module_title, new NetworkUtil.OnAllowAccessCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onAllowAccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14277, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14277, new Class[0], Void.TYPE);
                                return;
                            }
                            ITingXimalayaConfig.initXimalayaSDKIfNoInit(mContext, new ITingXimalayaConfig.OnXimalayaInitStateCallBack() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onXimalayaInitSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14276, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14276, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    try {
                                        // Sets the shared static MusicPlayManager flag on the
                                        // first successful album open; later opens find it already
                                        // true and skip the log line.
                                        if (!MusicPlayManager.XIMALAYA_INIT_XMPLAYER) {
                                            MusicPlayManager.XIMALAYA_INIT_XMPLAYER = true;
                                            Log.e("XmPlayerControl", "XimalayaMainFragment XmPlayerManager init is ok");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Connectivity is checked again after the prompts and SDK init
                                    // have finished; when offline, a toast is shown instead of
                                    // opening the album.
                                    if (!NetworkUtil.isNetworkConnectivity(mContext)) {
                                        AppUtils.showToast(mContext, "请检查网络连接");
                                    } else {
                                        BaseFragment ximalayaPlayListFragment = new XimalayaPlayListFragment();
                                        Bundle bundle = new Bundle();
                                        // These bundle keys are what XimalayaPlayListFragment
                                        // receives as arguments. isVip is an int on the album, and
                                        // only the value 1 maps to true, so 0 or 2 both give
                                        // false.
                                        bundle.putLong("albumId", ximalayaAlbum.albumId);
                                        bundle.putString("albumTitle", ximalayaAlbum.albumTitle);
                                        bundle.putString("albumTags", ximalayaAlbum.albumTags);
                                        bundle.putString("albumCoverUrl", ximalayaAlbum.albumCoverUrl);
                                        bundle.putBoolean("isVip", ximalayaAlbum.isVip == 1);
                                        bundle.putBoolean("isFromMusicRecommend", true);
                                        ximalayaPlayListFragment.setArguments(bundle);
                                        ((IMusicMainActivity) mContext).addFragment(ximalayaPlayListFragment);
                                        // The event label is the 1-based position joined to the
                                        // title; for example, position 0 and title "News" give
                                        // "1_News".
                                        CountlyAgent.onEvent(mContext, "page_sound_re", (position + 1) + "_" + ximalayaAlbum.albumTitle);
                                    }
                                }

                                public void onXimalayaInitFail() {
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void configPadding(LinearLayout linearLayout) {
        if (PatchProxy.isSupport(new Object[]{linearLayout}, this, changeQuickRedirect, false, 14281, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout}, this, changeQuickRedirect, false, 14281, new Class[]{LinearLayout.class}, Void.TYPE);
            return;
        }
        // Left and right padding both come from the same dimension resource, the top is 0, and the
        // bottom is 4dp converted to pixels for the current screen density.
        linearLayout.setPadding(ViewUtil.dimenId2Px(mContext, R.dimen.mrl_left_right_padding), 0, ViewUtil.dimenId2Px(mContext, R.dimen.mrl_left_right_padding), ViewUtil.dip2px(mContext, 4));
    }
}
