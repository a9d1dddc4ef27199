/*
 * Shows a paged song list for multi-screen projection and keeps it in step with province, favorite
 * and now-playing changes. onCreateView builds the list, then requests the projection list, whose
 * reply supplies a cache key and a billboard prefix that every later page request from the list's
 * load-more callback reuses. Each page is appended to the adapter, and a tap hands the adapter's
 * whole list and the tapped position to the host activity for playback. Province changes rerun the
 * first request, favorite and now-playing changes only redraw rows, and onDestroy removes the
 * three listeners registered in onCreateView.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telmerex.imusic.multiscreen.cmd.CmdGetScreenProjectionList;
import com.telmerex.imusic.multiscreen.cmd.CmdGetScreenProjectionRes;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Registers itself with the favorite manager, so change and favListRefreshed below are called by
 * that manager rather than by this class.
 */
public class MultiScreenSongFragment extends BaseSkinFragment implements MultiSreenFavoriteManager.OnFavoriteChangeListener {
    /**
     * Handed to every PatchProxy check in this class; each anonymous inner class declares its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int fragmentType = 1;
    /**
     * Host activity captured in onCreateView; the adapter, network handlers, toasts and the
     * item-click cast all use this field.
     */
    private Context activity = null;

    private MultiScreenLoadMoreListView songListView = null;
    private MultiScreenSongAdapter songAdapter = null;

    /**
     * Both stay null until the first non-empty projection-list reply sets them, and every
     * load-more request copies them as they are at that moment.
     */
    private String billBoardId = null;
    private String cacheKey = null;

    /**
     * 处理刷新操作
     */
    private Handler refreshHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method, the call goes to the patch and the body
        // below is skipped; every method and callback in this class opens with the same check,
        // each with its own number and parameter types.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10592, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10592, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Must be set before initListView, because the adapter and the request handlers are built
        // with this context.
        activity = getActivity();
        android.view.View rootView = inflater.inflate(R.layout.multi_screen_song_fragment, container, false);
        // The list view and adapter have to exist before the projection reply arrives, since that
        // reply calls reLoad on the list and load-more replies add to the adapter.
        initListView(rootView);
        loadProjectionList();
        // The handler is created here, during onCreateView, so its messages are handled on this
        // thread.
        initHandler();
        // These three registrations are matched by the removals in onDestroy.
        MultiSreenFavoriteManager.getInstance(getActivity()).setOnFavouriteChangeListener(this);
        MultiScreenProvinceManager.getInstance(getActivity()).addOnProvinceChangeListener(provinceChangeListener);
        MultiScreenPlayManager.getInstance().addMultiScreenResBaseChangeListener(resBaseChangeListener);
        return rootView;
    }

    private void initListView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 10593, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 10593, new Class[]{View.class}, Void.TYPE);
            return;
        }
        songListView = (MultiScreenLoadMoreListView) rootView.findViewById(R.id.lv_song);
        // Only the night skin gets a one-pixel divider in its line color; other skins keep the
        // layout's divider.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            int nightColor = SkinManager.getInstance().getColor(R.color.home_line_color);
            songListView.setDivider(new ColorDrawable(nightColor));
            songListView.setDividerHeight(1);
        }
        songListView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadingMore(int page, int afterday) {
                if (PatchProxy.isSupport(new Object[]{page, afterday}, this, changeQuickRedirect, false, 10587, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{page, afterday}, this, changeQuickRedirect, false, 10587, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Each page request uses resType 5 like the first request, takes pageNum from page
                // and maxRows from afterday, and reads the province fresh, so a page fetched after
                // a province change uses the new province.
                CmdGetScreenProjectionRes getScreenProjectionRes = new CmdGetScreenProjectionRes();
                getScreenProjectionRes.request.resType = 5;
                getScreenProjectionRes.request.maxRows = afterday;
                getScreenProjectionRes.request.pageNum = page;
                getScreenProjectionRes.request.cacheKey = cacheKey;
                getScreenProjectionRes.request.billBoardId = billBoardId;
                getScreenProjectionRes.request.province = MultiScreenProvinceManager.getInstance(getActivity()).getProvince();
                NetworkManager.getInstance().connector(activity, getScreenProjectionRes, new QuietHandler(activity) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object req) {
                        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 10585, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 10585, new Class[]{Object.class}, Void.TYPE);
                        } else if (req instanceof CmdGetScreenProjectionRes) {
                            CmdGetScreenProjectionRes resp = (CmdGetScreenProjectionRes) req;
                            // Rows are appended to what is already shown; ending the loading state
                            // afterwards lets the list ask for the next page.
                            songAdapter.addAll(resp.response.spCommonResInfo);
                            if (songListView != null) {
                                songListView.loadingMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void networkError(Object req, String errCode, String errDesc) {
                        if (PatchProxy.isSupport(new Object[]{req, errCode, errDesc}, this, changeQuickRedirect, false, 10586, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{req, errCode, errDesc}, this, changeQuickRedirect, false, 10586, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // On failure the loading state still ends, so the list is not stuck
                        // waiting, and the server's errDesc is shown as a toast.
                        super.networkError(req, errCode, errDesc);
                        if (songListView != null) {
                            songListView.loadingMoreEnd();
                        }
                        AppUtils.showToast(activity, errDesc);
                    }
                });
            }
        });

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10588, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10588, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                } else if (position >= 0 && songAdapter != null && position < songAdapter.getCount() && activity instanceof MultiScreenMainActivity) {
                    List<MultiScreenResBase> multiScreenResBases = songAdapter.getData();
                    (( MultiScreenMainActivity) activity).multiScreenPlay(multiScreenResBases, position);
                }
            }
        });
        songAdapter = new MultiScreenSongAdapter(activity);
        songListView.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
    }

    private void loadProjectionList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], Void.TYPE);
            return;
        }
        CmdGetScreenProjectionList getScreenProjectionList = new CmdGetScreenProjectionList();
        getScreenProjectionList.request.pageNum = 1;
        // Only the reply's billboard list and component are read, so this request serves to fetch
        // the paging keys; the rows themselves come through onLoadingMore.
        getScreenProjectionList.request.maxRows = 20;
        getScreenProjectionList.request.resType = 5;
        getScreenProjectionList.request.province = MultiScreenProvinceManager.getInstance(getActivity()).getProvince();
        NetworkManager.getInstance().connector(activity, getScreenProjectionList, new QuietHandler(activity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object req) {
                if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 10589, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 10589, new Class[]{Object.class}, Void.TYPE);
                } else if (req instanceof CmdGetScreenProjectionList) {
                    CmdGetScreenProjectionList resp = (CmdGetScreenProjectionList) req;
                    // A null or empty billboard list just ends the loading state; cacheKey and
                    // billBoardId keep their earlier values, which are null on the first load.
                    if (resp.response.billboardIdList == null || resp.response.billboardIdList.size() == 0) {
                        finishLoadMore();
                        return;
                    }
                    // The reply's component becomes the cacheKey sent with every later page
                    // request.
                    cacheKey = resp.response.component;

                    // Only the first billboard id is used, reduced to its prefix by
                    // parseBillboardPrefix.
                    billBoardId = parseBillboardPrefix(resp.response.billboardIdList.get(0));
                    // Runs after both fields are assigned, so page requests made from here on
                    // carry the new keys.
                    songListView.reLoad();
                }
            }

            @Override
            public void networkError(Object req, String errCode, String errDesc) {
                if (PatchProxy.isSupport(new Object[]{req, errCode, errDesc}, this, changeQuickRedirect, false, 10590, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req, errCode, errDesc}, this, changeQuickRedirect, false, 10590, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.networkError(req, errCode, errDesc);
                // Clears the loading state and shows errDesc; the paging keys are left unchanged.
                finishLoadMore();
                AppUtils.showToast(activity, errDesc);
            }
        });
    }

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], Void.TYPE);
            return;
        }
        refreshHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10591, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10591, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                super.handleMessage(msg);
                // Answers only message 1, the code sent by resBaseChangeListener, and skips it
                // until the adapter exists.
                if (msg.what == 1 && songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 解析billboardId的前缀，用于获取更多节目排行信息的请求
     */
    private String parseBillboardPrefix(String billboardId) {
        if (PatchProxy.isSupport(new Object[]{billboardId}, this, changeQuickRedirect, false, 10597, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{billboardId}, this, changeQuickRedirect, false, 10597, new Class[]{String.class}, String.class);
        }
        // Returns the text before the first underscore, but only when split yields at least two
        // parts: "abc_123" and "a_b_c" give "abc" and "a", while "abc", "abc_" (split drops the
        // trailing empty part) and null or empty input give "". "_x" also gives "", because the
        // first part is empty.
        String mBillboardPrefix = "";
        if (!TextUtils.isEmpty(billboardId)) {
            String[] datas = billboardId.split("_");
            if (datas != null && datas.length >= 2) {
                mBillboardPrefix = datas[0];
            }
        }
        return mBillboardPrefix;
    }

    private void finishLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10598, new Class[0], Void.TYPE);
        } else if (songListView != null) {
            songListView.loadingMoreEnd();
        }
    }

    /**
     * Redraws every row on any favorite change, whether items were added or removed; the changed
     * items in datas are not read.
     */
    @Override
    public void change(List<MultiScreenResBase> datas, boolean isAdded) {
        if (PatchProxy.isSupport(new Object[]{datas, new Byte(isAdded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10599, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Byte(isAdded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10599, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favListRefreshed(int cmFunction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cmFunction)}, this, changeQuickRedirect, false, 10600, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cmFunction)}, this, changeQuickRedirect, false, 10600, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (songAdapter != null && cmFunction == 5) {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换省份监听器
     */
    private MultiScreenProvinceManager.OnProvinceChangeListener provinceChangeListener = new MultiScreenProvinceManager.OnProvinceChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void provinceChange(String province) {
            if (PatchProxy.isSupport(new Object[]{province}, this, changeQuickRedirect, false, 10584, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{province}, this, changeQuickRedirect, false, 10584, new Class[]{String.class}, Void.TYPE);
            } else {
                // Reruns the full first request, which reads the new province from the manager and
                // replaces cacheKey and billBoardId when the reply lists any billboards.
                loadProjectionList();
            }
        }
    };

    /**
     * 播放资源切换监听器
     */
    private MultiScreenPlayManager.MultiScreenResBaseChangeListener resBaseChangeListener = new MultiScreenPlayManager.MultiScreenResBaseChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void multiScreenResBaseChange(MultiScreenResBase currentSong) {
            if (PatchProxy.isSupport(new Object[]{currentSong}, this, changeQuickRedirect, false, 10583, new Class[]{MultiScreenResBase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{currentSong}, this, changeQuickRedirect, false, 10583, new Class[]{MultiScreenResBase.class}, Void.TYPE);
            } else if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10601, new Class[0], Void.TYPE);
            return;
        }
        // Unregisters the same three listener objects added in onCreateView so the managers stop
        // calling into this fragment once it is destroyed.
        super.onDestroy();
        MultiSreenFavoriteManager.getInstance(activity).removeFavoriteChangeListener(this);
        MultiScreenProvinceManager.getInstance(getActivity()).removeOnProvinceChangeListener(provinceChangeListener);
        MultiScreenPlayManager.getInstance().removeMultiScreenResBaseChangeListener(resBaseChangeListener);
    }
}
