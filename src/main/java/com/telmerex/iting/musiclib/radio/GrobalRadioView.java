/*
 * Shows a paged list of live radio stations, either for a saved or IP-detected province or for a
 * default query, and starts playback of a tapped station with the whole list as the queue.
 * onCreateView builds the list with a header holding the category button and a progress footer,
 * then loadProvince picks the province from preferences or from CmdGetProvinceByIp. Every load,
 * whether first or later page, goes through message 0 on handler, which calls
 * CommonRequest.getRadios and appends converted PlayModel entries to items. Scrolling near the end
 * calls loadNextPage, while a GrobalRadioEvent resets paging, bumps requestGeneration so late
 * replies to the old query are dropped, reloads and saves the choice. Each method first lets
 * PatchProxy run a replacement registered in changeQuickRedirect instead of its own body.
 */
package com.telmerex.iting.musiclib.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetProvinceByIp;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose list exists between onCreateView and onDestroyView; the EventBus registration is
 * tied to those two calls, so they must stay paired.
 */
public class GrobalRadioView extends BaseSkinFragment {
    /**
     * Set from getActivity() in onCreateView and used for inflating, preferences, toasts and
     * starting activities; the header click also casts it to Activity.
     */
    private Context context;
    /**
     * Created anew in each onCreateView; it is handed the items list itself, so it reads the same
     * list the load callbacks append to and only redraws when setData is called.
     */
    private ListAdapter adapter;
    private ListView listView;
    private View headerView;
    private TextView categoryText;
    private View footerView;
    /**
     * Loaded stations as PlayModel objects in display order; cleared on view creation and on a
     * province change, and grown only in onSuccess.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * True from loadNextPage until a reply for the current generation arrives, blocking a second
     * page request while one is pending. The first load does not set it, but the scroll trigger
     * also needs more than one item, so it cannot fire before the first page arrives.
     */
    private boolean isLoading = false;
    /**
     * Cleared when a page comes back short, empty or with an error; once false, scrolling never
     * requests again until a GrobalRadioEvent sets it back.
     */
    private boolean hasMore = true;
    /**
     * Sent as province_code together with radio_type 1 whenever hasProvince is false.
     */
    private String provinceCode = "440000";

    /**
     * Checked by PatchProxy.isSupport in every method; when it holds a replacement for a method
     * id, that replacement runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Player passed to RadioManager.playFm on a row click; clicks are ignored while it is null.
     */
    private MusicPlayManager playManager;
    /**
     * Next page to request, starting at 1. It only advances after a non-empty response and resets
     * to 1 on a province change or when the view is created again.
     */
    private int page = 1;
    /**
     * Identifies the current query. Each request captures it when built; a province change
     * increments it, so callbacks from older requests return early without touching items, page or
     * the footer.
     */
    private int requestGeneration = 0;

    /**
     * -2 means nothing saved or detected yet; -1 can come from preferences, the IP lookup or an
     * event and leaves hasProvince false; any other value is sent as province_code with radio_type
     * 2.
     */
    private long provinceId = -2l;
    /**
     * Chooses the query message 0 builds: true uses radio_type 2 with provinceId, false keeps
     * radio_type 1 with provinceCode.
     */
    private boolean hasProvince = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method id, its result is returned and the
        // body below is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14508, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14508, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.radio_catalog_fm, container, false);
            context = getActivity();
            EventBus.getDefault().register(this);
            playManager = MusicPlayManager.getInstance(context);
            // Paging state is reset here because the fragment instance, and with it items and
            // page, can outlive a destroyed view.
            page = 1;
            items.clear();
            hasMore = true;
            adapter = new ListAdapter();
            listView = (ListView) view.findViewById(R.id.listview);
            // The header has to exist before loadProvince runs, because loadProvince writes to
            // categoryText without a null check.
            headerView = createHeaderView();
            // Header and footer are added as non-selectable views before setAdapter, and both
            // count in the totalItemCount the scroll listener sees.
            listView.addHeaderView(headerView, null, false);
            footerView = inflater.inflate(R.layout.song_comment_item_progress, null);
            footerView.findViewById(R.id.split).setVisibility(View.VISIBLE);
            listView.addFooterView(footerView, null, false);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14495, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14495, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        try {
                            // Fires when the last visible position reaches the total or one short
                            // of it. Example: header, 20 stations and footer make 22 entries; with
                            // firstVisibleItem 14 and 8 visible, 14 + 8 = 22 matches and the next
                            // page is requested.
                            if (firstVisibleItem + visibleItemCount == totalItemCount - 1 || firstVisibleItem + visibleItemCount == totalItemCount) {
                                // Requiring more than one loaded item keeps the callbacks that
                                // fire while the list is still empty from starting a request next
                                // to the first load.
                                if (hasMore && !isLoading && items.size() > 1) {
                                    loadNextPage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Starts the first load; placed after the header is built so categoryText can be set.
            loadProvince();
            return view;
        }
    }

    /**
     * A saved id and name are used only together; a saved id with an empty name still goes to the
     * IP lookup. Example: saved id -1 with a name shows that name but keeps hasProvince false, so
     * the default radio_type 1 query runs.
     */
    private void loadProvince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14509, new Class[0], Void.TYPE);
        } else {
            provinceId = SharedPreferencesUtil.getLongConfig(context, "imusic", "radio_province_code", -2l);
            String provinceName = SharedPreferencesUtil.getStringConfig(context, "imusic", "radio_province_name", "");

            if (!TextUtils.isEmpty(provinceName) && provinceId != -2l) {
                if (provinceId != -1l) {
                    hasProvince = true;
                }
                categoryText.setText(provinceName);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                // Nothing usable is saved, so the first load is sent from the lookup's callbacks
                // instead of here.
                requestProvinceByIp();
            }
        }
    }

    /**
     * Runs CmdGetProvinceByIp through NetworkManager and sends message 0 from both the end and
     * error callbacks, so the list still loads when the lookup fails or returns no province.
     */
    private void requestProvinceByIp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14510, new Class[0], Void.TYPE);
        } else {
            CmdGetProvinceByIp cmd = new CmdGetProvinceByIp();
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object returnObj) {
                    if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 14496, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 14496, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        try {
                            // provinceId is overwritten even with -1; only another value sets
                            // hasProvince and, with a non-empty name, the header text. A reply of
                            // another type leaves provinceId and hasProvince unchanged, so the
                            // default query runs.
                            if (returnObj instanceof CmdGetProvinceByIp) {
                                provinceId = ((CmdGetProvinceByIp) returnObj).response.provinceId;
                                String provinceName = ((CmdGetProvinceByIp) returnObj).response.provinceName;
                                if (provinceId != -1l) {
                                    hasProvince = true;
                                    if (categoryText != null && !TextUtils.isEmpty(provinceName)) {
                                        categoryText.setText(provinceName);
                                    }
                                }
                            }
                            // Sent outside the province check so a lookup without a province still
                            // loads the default list.
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void networkError(Object returnObj, String retCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{returnObj, retCode, errorMessage}, this, changeQuickRedirect, false, 14497, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{returnObj, retCode, errorMessage}, this, changeQuickRedirect, false, 14497, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        // After the base handler deals with the error, the default list is still
                        // requested.
                        super.networkError(returnObj, retCode, errorMessage);
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            });
        }

    }

    /**
     * Marks a request as pending before posting message 0, which reads page for the page number.
     * The guard repeats the scroll listener's check so a direct call cannot start a second
     * request.
     */
    private void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14511, new Class[0], Void.TYPE);
        } else {
            try {
                if (!isLoading && hasMore) {
                    isLoading = true;
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows show name, play count and cover; a tap marks that row's model as playing and hands the
     * whole list to the player.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Holds the fragment's items list itself, so getCount and getItem follow later appends
         * once setData notifies.
         */
        private List<Object> data;

        public static ChangeQuickRedirect changeQuickRedirect;

        public void setData(List<Object> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14503, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14503, new Class[]{List.class}, Void.TYPE);
            } else {
                // Passing the same list again is enough, because notifyDataSetChanged is what
                // makes the list redraw.
                this.data = data;
                this.notifyDataSetChanged();
            }

        }

        /**
         * Zero until setData is first called.
         */
        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14504, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14504, new Class[0], Integer.TYPE)).intValue() : data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14505, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14505, new Class[]{Integer.TYPE}, Object.class) : data == null ? null : data.get(position);
        }

        /**
         * Every row reports 0; clicks are tied to the position captured in getView, not to an id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up the row's views once and stores the holder as the view's tag so a recycled row
         * can reuse it.
         */
        private ViewHolder createViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 14506, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 14506, new Class[]{View.class}, ViewHolder.class);
            } else {
                ViewHolder holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.txtfm);
                holder.listenCountText = (TextView) convertView.findViewById(R.id.fm_listen);
                holder.cover = (IMSimpleDraweeView) convertView.findViewById(R.id.fm_img);
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.music_playingicon);
                convertView.setTag(holder);
                return holder;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14507, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14507, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                View view = convertView;
                Object model = getItem(position);
                try {
                    ViewHolder holder = null;
                    // A recycled view without a tag is not used as a row; a fresh one is inflated
                    // instead.
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                        holder = createViewHolder(view);
                    } else {
                        Object tag = view.getTag();
                        if (tag != null) {
                            holder = (ViewHolder) tag;
                        } else {
                            view = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                            holder = createViewHolder(view);
                        }
                    }
                    // Each item is cast to PlayModel; another type throws, the catch below only
                    // logs it, and the row is returned without being bound.
                    PlayModel item = (PlayModel) model;
                    if (item != null) {
                        // An empty name leaves whatever text the recycled row already showed.
                        if (!TextUtils.isEmpty(item.musicName)) {
                            holder.nameText.setText(item.musicName);
                        }
                        int playCount = item.playCount;
                        // Counts above 10000 are shown in units of 10000 by integer division with
                        // the 万 suffix: 25300 becomes "2万", while exactly 10000 is shown as
                        // "10000".
                        if (playCount > 10000) {
                            holder.listenCountText.setText(playCount / 10000 + "万");
                        } else {
                            holder.listenCountText.setText(playCount + "");
                        }
                        // URLs pass through AppUtils.setUrlDomainProxy before loading; without a
                        // picture the cover is cleared so a recycled row does not keep the
                        // previous image.
                        if (!TextUtils.isEmpty(item.singerPic)) {
                            String url = AppUtils.setUrlDomainProxy(item.singerPic);
                            ImageLoaderUtils.load(GrobalRadioView.this, holder.cover, url);
                        } else {
                            holder.cover.setImageURI((Uri) null);
                        }
                        // The playing icon is hidden on every bind, whatever isPlaying holds.
                        holder.playingIcon.setVisibility(View.GONE);
                        // A new listener is set on each bind and captures this row's adapter
                        // position.
                        view.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                // Clicks for which EventHelper.isRubbish returns true for the key
                                // radio_item_click with 800L are dropped.
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14502, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14502, new Class[]{View.class}, Void.TYPE);
                                } else if (!EventHelper.isRubbish(context, "radio_item_click", 800L) && playManager != null) {
                                    // Mark only the clicked radio as playing and hand the whole list to the player
                                    List<PlayModel> playModels = new ArrayList<PlayModel>();
                                    // The flags are written on the shared PlayModel objects, so
                                    // items keeps the choice too. position indexes the adapter's
                                    // data directly because the list header is not counted in
                                    // adapter positions.
                                    for (int i = 0; i < getCount(); i++) {
                                        ((PlayModel) getItem(i)).isPlaying = false;
                                        if (i == position) {
                                            ((PlayModel) getItem(i)).isPlaying = true;
                                        }
                                        playModels.add((PlayModel) getItem(i));
                                    }
                                    // The chosen station is not passed separately; only its
                                    // isPlaying flag marks it within the list.
                                    RadioManager.playFm(context, playManager, playModels);
                                }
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
         * Row views looked up once per inflated row and kept as the view's tag.
         */
        class ViewHolder {
            TextView nameText;
            TextView listenCountText;
            IMSimpleDraweeView cover;
            ImageView playingIcon;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the fragment; message 0 is the only one handled and loads the current page of the current
     * query.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14501, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14501, new Class[]{Message.class}, Void.TYPE);
            } else {
                try {
                    switch (msg.what) {
                        case 0:
                            Map<String, String> params = new HashMap<String, String>();
                            // Defaults go in first and are overwritten when a province is known,
                            // so params always holds exactly radio_type, province_code and page.
                            params.put("radio_type", "1");
                            params.put("province_code", provinceCode);
                            params.put("page", page + "");
                            // The generation is read when the message is handled, not when it was
                            // sent; the event handler bumps the counter before posting, so its
                            // request carries the new value.
                            final int requestId = requestGeneration;
                            if (hasProvince) {
                                params.put("radio_type", "2");
                                params.put("province_code", provinceId + "");
                            }
                            // Both callbacks compare requestId with requestGeneration first, so
                            // only replies to the current query change state.
                            CommonRequest.getRadios(params, new IDataCallBack<RadioList>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(RadioList radioList) {
                                    if (PatchProxy.isSupport(new Object[]{radioList}, this, changeQuickRedirect, false, 14499, new Class[]{RadioList.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{radioList}, this, changeQuickRedirect, false, 14499, new Class[]{RadioList.class}, Void.TYPE);
                                    } else {
                                        try {
                                            if (requestId != requestGeneration) {
                                                return;
                                            }
                                            isLoading = false;
                                            // A reply counts as a page only when it holds at least
                                            // one radio; null or empty ends paging, removes the
                                            // footer, shows a toast and leaves page unchanged.
                                            if (radioList != null && radioList.getRadios() != null && radioList.getRadios().size() > 0) {
                                                List<PlayModel> models = new ArrayList<>();
                                                for (Radio radio : radioList.getRadios()) {
                                                    models.add(DataConverter.radioToPlayModule(context, radio, false));
                                                }
                                                // page moves on only after stations were appended,
                                                // so the next message 0 asks for the following page.
                                                items.addAll(models);
                                                page++;
                                                adapter.setData(items);
                                                // A page of fewer than 20 stations is taken as the
                                                // last. Example: 13 radios adds 13 rows and stops
                                                // paging; exactly 20 keeps paging, and if the next
                                                // reply is empty the else branch ends it.
                                                if (models.size() < 20) {
                                                    hasMore = false;
                                                    listView.removeFooterView(footerView);
                                                }
                                            } else {
                                                isLoading = false;
                                                hasMore = false;
                                                listView.removeFooterView(footerView);
                                                AppUtils.showToast(context, "暂无数据");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14500, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14500, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    } else {
                                        // An error ends paging for this query too; only a province
                                        // change turns it back on.
                                        if (requestId != requestGeneration) {
                                            return;
                                        }
                                        isLoading = false;
                                        hasMore = false;
                                        listView.removeFooterView(footerView);
                                        AppUtils.showToast(context, "服务器连接失败，请稍后重试");
                                    }
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Assigns categoryText, which loadProvince and the event handler write to. If inflation
     * throws, the exception is only logged and null is returned.
     */
    private View createHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14512, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14512, new Class[0], View.class);
        } else {
            View view = null;
            try {
                view = LayoutInflater.from(context).inflate(R.layout.radio_catalog_fm_header, null);
                categoryText = (TextView) view.findViewById(R.id.bt_category_fm);
                categoryText.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14498, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14498, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens FmCategoryActivity with the current provinceId under the extra
                            // key tagName; with CLEAR_TOP, an instance already in the task has the
                            // activities above it closed. The transition call casts context, which
                            // is getActivity(), to Activity.
                            Intent intent = new Intent(context, FmCategoryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("tagName", provinceId);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Province change delivered on the main thread; it restarts the list for the new province and
     * saves the choice for the next onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GrobalRadioEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14513, new Class[]{GrobalRadioEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14513, new Class[]{GrobalRadioEvent.class}, Void.TYPE);
        } else if (event != null) {
            try {
                if (categoryText != null) {
                    categoryText.setText(event.name);
                }
                // -1 clears hasProvince so the default query runs; any other code is sent as
                // province_code with radio_type 2.
                provinceId = event.code;
                if (provinceId != -1) {
                    hasProvince = true;
                } else {
                    hasProvince = false;
                }
                // Must come before the new message 0 so replies already in flight are discarded
                // when they arrive. isLoading is not reset here; the new request's reply clears
                // it.
                requestGeneration++;
                page = 1;
                items.clear();
                // Clearing items alone does not redraw; setData notifies the adapter so the old
                // rows go at once.
                adapter.setData(items);
                hasMore = true;
                // Remove then add leaves exactly one footer whether or not a short page, empty
                // reply or error had removed it.
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView, null, false);

                handler.sendEmptyMessage(0);

                // Saved under the keys loadProvince reads, so the next view creation uses this
                // province without an IP lookup, as long as the name is not empty.
                SharedPreferencesUtil.setConfig(context, "imusic", "radio_province_code", Long.valueOf(event.code));
                SharedPreferencesUtil.setConfig(context, "imusic", "radio_province_name", event.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14514, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Undoes the registration made in onCreateView; without it the next onCreateView would
            // register the same instance twice, which EventBus rejects with an exception.
            EventBus.getDefault().unregister(this);
        }
    }
}
