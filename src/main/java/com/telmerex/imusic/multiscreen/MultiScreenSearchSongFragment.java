/*
 * Shows paged song search results for the keyword given through searchKeywordChange, in a
 * load-more list. Each time the list asks for a page, onLoadingMore sends a
 * CmdSearchScreenProjectionList carrying the current keyword. The reply is appended to the adapter
 * only if that keyword is still current. The fields keyword, songListView, songAdapter and handler
 * are shared by the view setup, the network callbacks and the listeners, and onCreateView must run
 * first so the list and adapter exist. Changes to the playing item or the favourites only redraw
 * the adapter, and a tapped row hands the loaded list and its position to the hosting
 * MultiScreenMainActivity.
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

import com.telmerex.imusic.multiscreen.cmd.CmdSearchScreenProjectionList;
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

public class MultiScreenSearchSongFragment extends BaseSkinFragment
        implements IMultiScreenSearchKeywordChange, MultiSreenFavoriteManager.OnFavoriteChangeListener {
    /**
     * Redirect target that PatchProxy checks at the start of each method; when it supplies a patch
     * for a method, that method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int startPage = 1;

    private MultiScreenLoadMoreListView songListView = null;
    private MultiScreenSongAdapter songAdapter = null;
    /**
     * The hosting activity, taken in onCreateView; used for the adapter, the requests, the toasts
     * and the item-click cast.
     */
    private Context context = null;
    /**
     * Current search text; each page request copies it, and each reply is compared against it, so
     * it decides which replies are kept.
     */
    private String keyword = null;
    /**
     * Handler that resBaseChangeListener posts adapter refreshes to; it stays null until
     * initHandler runs, which the listener checks before sending.
     */
    private Handler handler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10570, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10570, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // context must be set before initViews, because the adapter and the request callbacks read
        // it from this field.
        context = getActivity();
        View view = inflater.inflate(R.layout.multi_screen_song_fragment, container, false);
        initViews(view);
        // If searchKeywordChange ran before the view existed, keyword is already set but no reload
        // happened then, so it happens here; with no keyword yet this does nothing.
        reloadList();
        initHandler();

        // Registers this fragment for favourite changes and resBaseChangeListener for play-item
        // changes; onDestroy calls the matching remove methods.
        MultiSreenFavoriteManager.getInstance(getActivity()).setOnFavouriteChangeListener(this);
        MultiScreenPlayManager.getInstance().addMultiScreenResBaseChangeListener(resBaseChangeListener);
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10571, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10571, new Class[]{View.class}, Void.TYPE);
            return;
        }
        songListView = (MultiScreenLoadMoreListView) view.findViewById(R.id.lv_song);
        // Only the night skin gets an explicit 1-pixel divider in the skin's home_line_color;
        // other skins keep the layout's divider.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            songListView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
            songListView.setDividerHeight(1);
        }
        songAdapter = new MultiScreenSongAdapter(context);
        songListView.setAdapter(songAdapter);
        // The list supplies the page number and size, and the request sends them along with the
        // keyword as it stood when the request left.
        songListView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadingMore(int pageIndex, int pageSize) {
                if (PatchProxy.isSupport(new Object[]{pageIndex, pageSize}, this, changeQuickRedirect, false, 10567, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pageIndex, pageSize}, this, changeQuickRedirect, false, 10567, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                CmdSearchScreenProjectionList cmd = new CmdSearchScreenProjectionList();
                cmd.request.pageNum = pageIndex;
                cmd.request.maxRows = pageSize;
                // The keyword travels in the request so the reply can be matched against the
                // keyword that is current when the reply arrives.
                cmd.request.key = keyword;
                cmd.request.responseType = "Ring";
                cmd.request.province = MultiScreenProvinceManager.getInstance(getActivity()).getProvince();
                NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object cmdObj) {
                        if (PatchProxy.isSupport(new Object[]{cmdObj}, this, changeQuickRedirect, false, 10565, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmdObj}, this, changeQuickRedirect, false, 10565, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // Replies of any other command type are ignored and leave the list's
                        // loading state untouched.
                        if (cmdObj instanceof CmdSearchScreenProjectionList) {
                            CmdSearchScreenProjectionList cmd = (CmdSearchScreenProjectionList) cmdObj;
                            // A reply for an older keyword is dropped, because appending it would
                            // mix the results of two searches. Example: the user searches "a",
                            // then "ab" before page 1 of "a" returns; the "a" reply fails this
                            // check and only ends the loading state.
                            if (TextUtils.equals(keyword, cmd.request.key)) {
                                songAdapter.addAll(cmd.response.resList);
                                if (songListView != null) {
                                    songListView.loadingMoreEnd(cmd.response.pageNum, cmd.response.totalPage);
                                }
                            } else if (songListView != null) {
                                // The list asks for the new keyword's first page once this older
                                // request has ended.
                                songListView.loadingMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void networkError(Object returnCode, String errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{returnCode, errorCode, errorMsg}, this, changeQuickRedirect, false, 10566, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{returnCode, errorCode, errorMsg}, this, changeQuickRedirect, false, 10566, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // On failure the loading state is ended so the list is not left waiting,
                        // and the server's message is shown as a toast; nothing is added to the
                        // adapter.
                        super.networkError(returnCode, errorCode, errorMsg);
                        if (songListView != null) {
                            songListView.loadingMoreEnd();
                        }
                        AppUtils.showToast(MultiScreenSearchSongFragment.this.context, errorMsg);
                    }
                });
            }
        });
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10568, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10568, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The position is checked against the adapter's current count, and play is only
                // called when the host is MultiScreenMainActivity; in any other host a tap does
                // nothing.
                if (position >= 0 && songAdapter != null
                        && position < songAdapter.getCount()
                        && context instanceof MultiScreenMainActivity) {
                    ((MultiScreenMainActivity) context).multiScreenPlay(songAdapter.getData(), position);
                }
            }
        });
    }

    private void reloadList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty keyword means no search has been set yet, so nothing is reloaded.
        if (!TextUtils.isEmpty(keyword) && songListView != null) {
            songListView.reLoad();
        }
    }

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10573, new Class[0], Void.TYPE);
        } else {
            // The no-argument Handler binds to the looper of the thread running onCreateView, so
            // its messages are handled on that thread.
            handler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10569, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10569, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    // Message 1 is the only one handled. resBaseChangeListener sends it when the
                    // playing item changes, and the redraw moves the adapter's highlight to the
                    // new item.
                    switch (msg.what) {
                        case 1:
                            if (songAdapter != null) {
                                songAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void searchKeywordChange(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 10574, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 10574, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The keyword is stored even when the view does not exist yet, and reloadList picks it up
        // in onCreateView. Any reply still in flight for the previous keyword then fails the key
        // check in networkEnd.
        keyword = text;
        if (songListView != null) {
            songListView.reLoad();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10575, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Both listeners are dropped here so the singleton managers stop calling into a destroyed
        // fragment.
        MultiSreenFavoriteManager.getInstance(context)
                .removeFavoriteChangeListener(this);
        MultiScreenPlayManager.getInstance().removeMultiScreenResBaseChangeListener(resBaseChangeListener);
    }

    /**
     * Called by MultiScreenPlayManager when the playing item changes. It only posts message 1
     * rather than touching the adapter, so the refresh runs on the handler's thread whichever
     * thread the change comes from.
     */
    private MultiScreenPlayManager.MultiScreenResBaseChangeListener resBaseChangeListener = new MultiScreenPlayManager.MultiScreenResBaseChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void multiScreenResBaseChange(MultiScreenResBase newResBase) {
            if (PatchProxy.isSupport(new Object[]{newResBase}, this, changeQuickRedirect, false, 10564, new Class[]{MultiScreenResBase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{newResBase}, this, changeQuickRedirect, false, 10564, new Class[]{MultiScreenResBase.class}, Void.TYPE);
                return;
            }
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Any change to the favourite list redraws the rows, because each row's action icon shows
     * whether its item is a favourite; the list and the sort flag are not used.
     */
    @Override
    public void change(List<MultiScreenResBase> lis, boolean sort) {
        if (PatchProxy.isSupport(new Object[]{lis, new Byte(sort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10576, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lis, new Byte(sort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10576, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favListRefreshed(int favoritetype) {
        if (PatchProxy.isSupport(new Object[]{new Integer(favoritetype)}, this, changeQuickRedirect, false, 10577, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(favoritetype)}, this, changeQuickRedirect, false, 10577, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (songAdapter != null) {
            // Only favourite type 5 triggers a redraw; 5 is also the type the adapter passes when
            // it deletes a favourite, and other types leave the rows as they are.
            if (favoritetype == 5) songAdapter.notifyDataSetChanged();
        }
    }

}
