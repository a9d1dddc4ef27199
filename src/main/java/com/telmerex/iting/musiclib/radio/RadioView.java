/*
 * Shows a pageable list of radio stations fetched with the Ximalaya SDK's CommonRequest.getRadios,
 * and a tap plays the whole loaded list starting from the tapped station. The first page is
 * requested when the fragment first becomes visible to the user. Later pages are requested when
 * the scroll listener sees the end of the list. Each request goes through loadRadios, which sets
 * the loading flag and posts message 0 to the handler, and the handler issues the call. Results
 * are converted to PlayModel objects and appended to playModels, a list the adapter holds
 * directly. A short page, an empty result or an error ends paging and removes the footer.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台列表页面
 */
public class RadioView extends BaseSkinFragment {
    /**
     * Static field passed to every PatchProxy guard in this class, including the guards in the
     * inner and anonymous classes. When PatchProxy.isSupport returns true, the call goes to
     * accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private ListAdapter adapter;
    private View footerView;
    private Context context;
    private MusicPlayManager musicPlayManager;
    /**
     * Rows loaded so far, in page order. It lives on the fragment rather than the view, so it
     * survives a rebuilt view. The adapter is handed this same list reference, so appending to it
     * and then notifying the adapter updates the rows on screen.
     */
    private ArrayList<Object> playModels = new ArrayList<Object>();
    /**
     * True from the moment loadRadios posts a request until onSuccess or onError runs. It keeps
     * the scroll listener and visibility changes from starting overlapping requests.
     */
    private boolean loading = false;
    /**
     * Becomes false once a page comes back short or empty, or once a request fails. After that no
     * more pages are requested and no footer is added.
     */
    private boolean hasMore = true;
    private int radioType = 3;
    /**
     * Page number sent with the next request. It starts at 1 and advances only after a non-empty
     * page arrives, so a failed request does not skip a page.
     */
    private int pageNum = 1;
    private String provinceCode ="440000";
    /**
     * Stays true until the first successful response. It decides both whether visibility starts a
     * load and whether a rebuilt view reuses the playModels already fetched.
     */
    private boolean firstLoad = true;

    /**
     * Starts the first page only when the fragment becomes visible and nothing has loaded
     * successfully yet. Loading stays lazy, and repeated visibility changes do not refetch.
     * loadRadios itself ignores calls made while a request is already in flight.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14594, new Class[]{Boolean.TYPE}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14594, new Class[]{Boolean.TYPE}, Void.TYPE);return;}
        try {
            super.setUserVisibleHint(isVisibleToUser);// 可见
            if (isVisibleToUser && firstLoad) {
                loadRadios();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout and keeps the ListView. onActivityCreated then wires the adapter, footer
     * and scroll listener, so it has to run after this method.
     */
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14595, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14595, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);}
        View view = inflater.inflate(R.layout.radio_catalog_fm, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    /**
     * Runs after onCreateView. At this point the activity is available as a Context for the play
     * manager, the inflaters and the toasts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14596, new Class[]{Bundle.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14596, new Class[]{Bundle.class}, Void.TYPE);return;}
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        musicPlayManager = MusicPlayManager.getInstance(context);
        musicPlayManager = MusicPlayManager.getInstance(context);
        adapter = new ListAdapter();
        // The first time, the adapter starts empty and is filled by onSuccess. When the view is
        // rebuilt after a page has loaded, the adapter takes the existing playModels at once, so
        // the user sees the rows without a new request.
        if (!firstLoad) {
            adapter.setData(playModels);
        }
        listView.setAdapter(adapter);
        footerView = LayoutInflater.from(context).
                inflate(R.layout.song_comment_item_progress, null);
        footerView.findViewById(R.id.split).setVisibility(View.VISIBLE);
        // The footer is added as not selectable. It stays in the list until paging ends, so a view
        // rebuilt after the last page gets none.
        if (hasMore) {
            listView.addFooterView(footerView, null, false);
        }
        // Pages by scroll position only. onScrollStateChanged is left empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14584, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14584, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);return;}
                try {
                    // totalItemCount includes the footer row. The check therefore fires when the
                    // last visible row is the footer or the row just before it. Example: 20
                    // stations plus the footer give 21; with firstVisibleItem 12 and
                    // visibleItemCount 9 the sum is 21, which equals the total, so the next page
                    // is requested.
                    if (firstVisibleItem + visibleItemCount == totalItemCount - 1
                            || firstVisibleItem + visibleItemCount == totalItemCount) {
                        // The size check keeps this listener from requesting while the list holds
                        // at most one station, for example before the first page arrives. The
                        // first page is started from setUserVisibleHint instead.
                        if (hasMore && !loading && playModels.size() > 1) {
                            loadRadios();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sets loading and hands the request to the handler. A call made while a request is in flight
     * is dropped, not queued.
     */
    private void loadRadios() {if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14597, new Class[0], Void.TYPE)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14597, new Class[0], Void.TYPE);return;}
        try {
            if (!loading) {
                loading = true;
            handler.sendEmptyMessage(0);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument, so messages are handled on the looper of the thread that
     * constructs the fragment. Message 0 builds the query from radioType, provinceCode and pageNum
     * and issues the request. Only what 0 is handled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14587, new Class[]{Message.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14587, new Class[]{Message.class}, Void.TYPE);return;}
            switch (msg.what) {
                case 0:
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("radio_type", radioType + "");
                    params.put("province_code", provinceCode);
                    params.put("page", pageNum + "");
                    CommonRequest.getRadios(params, new IDataCallBack<RadioList>() {
                        @Override
                        public void onSuccess(RadioList radioList) {if (PatchProxy.isSupport(new Object[]{radioList}, this, changeQuickRedirect, false, 14585, new Class[]{RadioList.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{radioList}, this, changeQuickRedirect, false, 14585, new Class[]{RadioList.class}, Void.TYPE);return;}
                            try {
                                // Both flags are cleared before the result is checked. A later
                                // page therefore never refetches from scratch, and a new request
                                // can start.
                                firstLoad = false;
                                loading = false;
                                if (radioList != null && radioList.getRadios() != null && radioList.getRadios().size() > 0) {
                                    List<PlayModel> modules = new ArrayList<PlayModel>();
                                    for (Radio radio : radioList.getRadios()) {
                                        modules.add(DataConverter.radioToPlayModule(context, radio, false));
                                    }
                                    // The page is appended to the shared list before pageNum
                                    // advances and the adapter is notified. setData passes the
                                    // same list each time, so the adapter sees every page loaded
                                    // so far.
                                    playModels.addAll(modules);
                                    pageNum++;
                                    adapter.setData(playModels);
                                    if (modules.size() < 20) {// 如果当前返回的集合数小于20，则表示没有更多新数据
                                        hasMore = false;
                                        listView.removeFooterView(footerView);
                                    }
                                } else {
                                    // An empty or missing page is treated as the end of the list.
                                    // Paging stops, the footer goes, and a toast says there is no
                                    // data.
                                    loading = false;
                                    hasMore = false;
                                    listView.removeFooterView(footerView);
                                    AppUtils.showToast(context, "暂无数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Any failure ends paging for the life of this fragment. hasMore stays
                        // false, so scrolling never retries. A toast asks the user to try again
                        // later.
                        @Override
                        public void onError(int code, String message) {if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14586, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14586, new Class[]{Integer.TYPE, String.class}, Void.TYPE);return;}
                            loading = false;
                            hasMore = false;
                            listView.removeFooterView(footerView);
                            AppUtils.showToast(context, "服务器连接失败，请稍后重试");
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Displays the rows in data, each cast to PlayModel in getView. A tap rebuilds the full list
     * and passes it on for playback.
     */
    class ListAdapter extends BaseAdapter {
        private List<Object> data;

        /**
         * Keeps the list reference without copying it, then redraws. A later addAll on the same
         * list shows up after the next notify.
         */
        public void setData(List<Object> data) {if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14589, new Class[]{List.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14589, new Class[]{List.class}, Void.TYPE);return;}
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14590, new Class[0], Integer.TYPE)) {return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14590, new Class[0], Integer.TYPE)).intValue();}
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int i) {if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 14591, new Class[]{Integer.TYPE}, Object.class)) {return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 14591, new Class[]{Integer.TYPE}, Object.class);}
            return data == null ? null : data.get(i);
        }

        /**
         * Every row reports id 0, so nothing here relies on stable row ids.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holds the child views of one radio_item row. It is stored in the row's tag so a recycled
         * row does not repeat its findViewById lookups.
         */
        class ViewHolder {
            TextView nameText;
            TextView listenText;
            IMSimpleDraweeView coverImage;
            ImageView playingIcon;
        }

        /**
         * Looks up the row's child views and attaches the holder to the row through setTag.
         * getView finds the holder again through the tag when the row is reused.
         */
        private ViewHolder createViewHolder(View v) {if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14592, new Class[]{View.class}, ViewHolder.class)) {return (ViewHolder) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14592, new Class[]{View.class}, ViewHolder.class);}
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.txtfm);
            holder.listenText = (TextView) v.findViewById(R.id.fm_listen);
            holder.coverImage = (IMSimpleDraweeView) v.findViewById(R.id.fm_img);
            holder.playingIcon = (ImageView) v.findViewById(R.id.music_playingicon);
            v.setTag(holder);
            return holder;
        }

        /**
         * Reuses a recycled row when it carries a holder tag. Otherwise it inflates a new
         * radio_item. It then binds the name, play count and cover, and installs a click listener
         * bound to this position. An exception while binding is printed, and the row is still
         * returned.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 14593, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 14593, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);}
            Object model = getItem(position);
            try {
                ViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                    holder = createViewHolder(view);
                } else {
                    // A recycled view without a tag did not come from createViewHolder, so a fresh
                    // row is inflated rather than casting a null tag.
                    Object tag = view.getTag();
                    if (tag != null) {
                        holder = (ViewHolder) tag;
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                        holder = createViewHolder(view);
                    }
                }
                PlayModel playModel = (PlayModel) model;
                if (playModel != null) {
                    if (!TextUtils.isEmpty(playModel.musicName)) {
                        holder.nameText.setText(playModel.musicName);
                    }
                    int playCount = playModel.playCount;
                    // Counts above 10000 are shown in units of 万 (ten thousand), using integer
                    // division. For example, 25000 becomes 2 and shows "2万". Exactly 10000 is not
                    // above the limit, so it shows "10000".
                    if (playCount > 10000) {
                        playCount = playCount / 10000;
                        holder.listenText.setText(playCount + "万");
                    } else {
                        holder.listenText.setText(playCount + "");
                    }
                    // The cover URL is passed through AppUtils.setUrlDomainProxy before loading. A
                    // missing picture sets a null URI on the image, so a recycled row does not
                    // keep the previous cover.
                    if (!TextUtils.isEmpty(playModel.singerPic)) {
                        String imgUrl = AppUtils.setUrlDomainProxy(playModel.singerPic);
                        ImageLoaderUtils.load(RadioView.this, holder.coverImage,imgUrl);
                    } else {
                        holder.coverImage.setImageURI((Uri) null);
                    }
                    // The playing indicator is hidden on every row this adapter binds.
                    holder.playingIcon.setVisibility(View.GONE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14588, new Class[]{View.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14588, new Class[]{View.class}, Void.TYPE);return;}
                            // The tap is ignored when EventHelper.isRubbish returns true for the
                            // "radio_item_click" key with 800L, or when the play manager has not
                            // been set up.
                            if (EventHelper.isRubbish(context, "radio_item_click", 800L) || musicPlayManager == null)
                                return;
                            // Clears isPlaying on every loaded station and sets it only on the
                            // tapped position. It then collects all stations in list order, so the
                            // tapped one is the single marked entry in the full list.
                            List<PlayModel> playModels = new ArrayList<PlayModel>();
                            for (int i = 0; i < getCount(); i++) {
                                ((PlayModel) getItem(i)).isPlaying = false;
                                if (i == position) {
                                    ((PlayModel) getItem(i)).isPlaying = true;
                                }
                                playModels.add((PlayModel) getItem(i));
                            }
                            // Hands the full ordered list, with its one isPlaying entry, to
                            // RadioManager.playFm together with the fragment's context and play
                            // manager.
                            RadioManager.playFm(context, musicPlayManager, playModels);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Only calls the superclass. The loaded rows and flags stay on the fragment for a later
     * onActivityCreated to reuse.
     */
    @Override
    public void onDestroyView() {if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Void.TYPE)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Void.TYPE);return;}
        super.onDestroyView();
    }
}
