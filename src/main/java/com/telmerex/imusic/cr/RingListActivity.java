/*
 * Shows a paged list of colour rings fetched over the network, lets the user preview a ring by
 * tapping its row, and opens a song menu from the row's arrow icon. onCreate reads a title and an
 * id from the intent and starts the first request through loadData. loadData picks loadMyRings for
 * a nonzero id or loadDefaultRings for zero. Each reply appends songs to items, adds an empty
 * String placeholder row when another page may exist, and advances page. The scroll listener calls
 * loadData again once that placeholder nears view and loading is false, while the adapter draws
 * each song against the shared CRPlayer state.
 */
package com.telmerex.imusic.cr;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMyRing;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Song;
import com.telmerex.net.imusic.element.newSong;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩铃列表
 */
public class RingListActivity extends ProgressBaseActivity {
    /**
     * Every method below first asks PatchProxy.isSupport with this field. When that reports a
     * replacement, PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     * The inner classes repeat the same pattern with their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 8179, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 8179, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Default heading. initFromIntent also sets the title on this same bar when the intent
            // carries a non-empty "title" extra.
            titleBar.setTitle("热门彩铃");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8180, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8180, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The back icon and the system back key both go through exit, so leaving by either route
        // releases CRPlayer before finish.
        getTitleBar().setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onBackIconClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8162, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8162, new Class[0], Void.TYPE);
                } else {
                    RingListActivity.this.exit();
                }
            }
        });
        // initFromIntent already starts the first request, but adapter is only assigned in
        // initListView. The reply callbacks dereference adapter, so they must not run before the
        // next line has completed.
        initFromIntent();
        initListView();

        // This rotation is only used by row clicks, to spin the loading icon while a ring is
        // fetched. The linear interpolator keeps the turn at a constant speed instead of easing at
        // each end.
        loadingAnimation = AnimationUtils.loadAnimation(this,
                R.anim.loading_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
    }
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], Void.TYPE);
        } else {
            exit();
        }
    }

    void exit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8182, new Class[0], Void.TYPE);
            return;
        }
        // The shared player is released before finishing. The same release also runs before the
        // song menu opens.
        CRPlayer.getInstance().release();
        finish();
    }

    private void initFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8183, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        // A null or empty title leaves the heading that the title bar already shows.
        if (title != null && title.length() > 0) {
            getTitleBar().setTitle(title);
        }

        // A missing "id" extra yields 0, which loadData treats as a request for the fixed default
        // ring list.
        ringId = intent.getIntExtra("id", 0);
        loadData();
    }

    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8184, new Class[0], Void.TYPE);
            return;
        }
        // The adapter is built around the same items list that the network callbacks fill. New
        // rows therefore appear once setData triggers notifyDataSetChanged.
        adapter = new ListAdapter(items);
        ListView listView = new ListView(this);
        // The divider colour is read from SkinManager once, when the list is built, and the
        // divider is 1 pixel high.
        listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        setContentView(listView);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8163, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8163, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    // While the adapter shows the cached copy from networkCache, totalItemCount
                    // counts that list and not items. items.get can then run past the end, and the
                    // catch swallows the error, so no load starts.
                    try {
                        // Fires once the second-to-last row is in view, e.g. first 10 + 9
                        // visible >= 20 total - 1. The last row must also be the String
                        // placeholder, meaning another page may exist, and no request may already
                        // be running.
                        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
                            if (!loading) {
                                Object lastItem = items.get(totalItemCount - 1);
                                if (lastItem instanceof String) {
                                    loadData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8185, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The flag is set before the request, so the many onScroll calls during the wait start
            // nothing more. Only networkEnd and networkError clear it; networkCache leaves it set.
            loading = true;
            // A ringId of 0 selects the default list. Any other value is sent as the id of the
            // list to page through.
            if (ringId == 0) {
                loadDefaultRings();
            } else {
                loadMyRings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of the list named by ringId. It returns items at once, which then still
     * holds only the rows from earlier replies; the new rows arrive later in networkEnd.
     */
    private List<Object> loadMyRings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8186, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8186, new Class[0], List.class);
        }
        // Only the request for page 1 shows the blocking progress dialog. Later pages rely on the
        // placeholder row.
        if (page == 1)
            showPregress("正在加载中，请稍等...", true);
        CmdGetMyRing cmd = new CmdGetMyRing();

        // ids packs the list id, page and page size into one string. For example, ringId 7 on page
        // 2 gives "7_4_2_20". The 20 is the same size networkEnd compares against to decide
        // whether another page may follow.
        cmd.request.ids = ringId + "_4_" + page + "_20";
        // parentPath starts as "300" and is replaced from each reply. Every page after the first
        // therefore sends the value the previous reply returned.
        cmd.request.parentPath = this.parentPath;
        NetworkManager.getInstance().connector(RingListActivity.this, cmd, new QuietHandler(RingListActivity.this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8164, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8164, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                closePregress();
                // This removes the trailing placeholder before new songs are appended. The first
                // request finds items empty, and later requests start only when the last row is a
                // String, so the removed element is that placeholder.
                if (items.size() > 0) {
                    items.remove(items.size() - 1);
                }
                CmdGetMyRing result = (CmdGetMyRing) o;
                // Stored before the songs check, so even an empty reply updates the value used by
                // the next request and by the song menu.
                parentPath = result.response.parentPath;
                if (result.response.songs != null && result.response.songs.size() > 0) {
                    items.addAll(result.response.songs);
                    // The placeholder is added only for a full page. A reply of 20 songs adds it
                    // and paging continues; a reply of 13 adds none, so the scroll listener never
                    // asks again. page advances for any non-empty reply.
                    if (result.response.songs.size() >= 20) {
                        items.add(new String());// 添加"最后显示项"
                    }
                    page++;
                } else {
                    // An empty first page shows the no-data message through the progress dialog.
                    // An empty later page simply ends the list, because its placeholder was
                    // already removed above.
                    if (page == 1)
                        showPregress("未获取到数据!", false);
                }
                // Points the adapter back at items. This also replaces a cached list that
                // networkCache may have shown.
                adapter.setData(items);
                loading = false;
            }

            @Override
            public void networkError(Object o, String resCode, String resInfo) {
                if (PatchProxy.isSupport(new Object[]{o, resCode, resInfo}, this, changeQuickRedirect, false, 8165, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o, resCode, resInfo}, this, changeQuickRedirect, false, 8165, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // An error on page 1 with nothing shown turns the dialog into the no-data message.
                // On any page, items is left untouched, so the placeholder stays and the same page
                // is requested again on the next scroll.
                if (page == 1) {
                    closePregress();
                    if (adapter.getCount() <= 0)
                        showPregress("未获取到数据!", false);
                }
                // The server's resInfo text is shown as a toast on every error, whatever the page.
                AppUtils.showToast(context, resInfo);
                loading = false;
            }

            @Override
            public void networkCache(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8166, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8166, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Cached data is shown only for page 1 and in a fresh list, so items and page stay
                // untouched until networkEnd delivers the live reply.
                if (o != null && o instanceof CmdGetMyRing) {
                    CmdGetMyRing result = (CmdGetMyRing) o;
                    if (result.response.songs != null && result.response.songs.size() > 0) {
                        if (page == 1) {
                            closePregress();
                            // Cached songs go into a separate copy so they never enter items.
                            // networkEnd later removes the last element of items, which must be
                            // the placeholder or the list must be empty.
                            List<Object> cachedSongs = new ArrayList<Object>();
                            cachedSongs.addAll(result.response.songs);
                            adapter.setData(cachedSongs);
                        }
                    }
                }
            }
        });
        return items;
    }

    /**
     * Follows the same flow as loadMyRings, but with a fixed list id in place of ringId. It
     * neither sends nor reads parentPath, and it appends a placeholder after every non-empty
     * reply.
     */
    private List<Object> loadDefaultRings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8187, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8187, new Class[0], List.class);
        }
        if (page == 1)
            showPregress("正在加载中，请稍等...", true);
        CmdGetMyRing cmd = new CmdGetMyRing();
        // Uses the same id layout as loadMyRings, with the current page and size 20 after a fixed
        // first part.
        cmd.request.ids = "63368043" + "_4_" + page + "_20";
        NetworkManager.getInstance().connector(RingListActivity.this, cmd, new QuietHandler(RingListActivity.this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8167, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8167, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                closePregress();
                if (items.size() > 0) {
                    items.remove(items.size() - 1);
                }
                CmdGetMyRing result = (CmdGetMyRing) o;
                if (result.response.songs != null && result.response.songs.size() > 0) {
                    items.addAll(result.response.songs);
                    // Unlike loadMyRings, this adds the placeholder even for a short page, so
                    // paging stops only when a request returns no songs. For example, replies of
                    // 20, then 7, then 0 songs make three requests; the last one removes the
                    // placeholder and adds nothing.
                    items.add(new String());// 添加"最后显示项"
                    page++;
                } else {
                    if (page == 1)
                        showPregress("未获取到数据!", false);
                }
                adapter.setData(items);
                loading = false;
            }

            @Override
            public void networkError(Object o, String resCode, String resInfo) {
                if (PatchProxy.isSupport(new Object[]{o, resCode, resInfo}, this, changeQuickRedirect, false, 8168, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o, resCode, resInfo}, this, changeQuickRedirect, false, 8168, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Error handling matches loadMyRings. items is untouched, so the placeholder stays
                // and the failed page is requested again on the next scroll near the end.
                if (page == 1) {
                    closePregress();
                    if (adapter.getCount() <= 0)
                        showPregress("未获取到数据!", false);
                }
                AppUtils.showToast(context, resInfo);
                loading = false;
            }

            @Override
            public void networkCache(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8169, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8169, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A cached reply is shown only while page is 1, and only as a copy, so items and
                // page wait for networkEnd.
                if (o != null && o instanceof CmdGetMyRing) {
                    CmdGetMyRing result = (CmdGetMyRing) o;
                    if (result.response.songs != null && result.response.songs.size() > 0) {
                        if (page == 1) {
                            closePregress();
                            List<Object> cachedSongs = new ArrayList<Object>();
                            cachedSongs.addAll(result.response.songs);
                            adapter.setData(cachedSongs);
                        }
                    }
                }
            }
        });
        return items;

    }

    /**
     * Renders two kinds of rows from one list. String entries become a progress row; every other
     * entry is cast to newSong and shown with its title, singer, listen count and a play-state
     * icon.
     */
    class ListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long itemIdBase = 0;

        private List<Object> data;

        /**
         * Keeps the reference rather than a copy, so later appends to the activity's items show up
         * once notifyDataSetChanged runs.
         */
        public ListAdapter(List<Object> data) {
            this.data = data;
        }

        /**
         * Swaps the shown list and redraws. Callers pass either items itself or a cached copy.
         */
        public void setData(List<Object> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8174, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8174, new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8175, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8175, new Class[0], Integer.TYPE);
            }
            // A null list counts as empty. networkError relies on this count when it decides
            // whether to show the no-data message.
            if (data != null) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null when no list is set; otherwise data.get(i), which throws for an index
            // past the end.
            return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8176, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8176, new Class[]{Integer.TYPE}, Object.class) : data == null ? null : data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Looks up the row's views once and stores the holder as the view's tag, so a recycled row
         * can reuse it in getView without new lookups.
         */
        private ViewHolder createViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 8177, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 8177, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder holder = new ViewHolder();
            holder.mainText = (TextView) convertView.findViewById(R.id.item_main_text);
            holder.secondText = (TextView) convertView.findViewById(R.id.item_second_text);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.item_right_icon);
            holder.listenCount = (TextView) convertView.findViewById(R.id.item_listencount);
            holder.progressBar = (CircleProgress) convertView.findViewById(R.id.roundBar4);
            convertView.setTag(holder);
            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, viewGroup}, this, changeQuickRedirect, false, 8178, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, viewGroup}, this, changeQuickRedirect, false, 8178, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            Object entry = getItem(position);
            // Placeholder rows are inflated fresh each time and carry no tag. When one comes back
            // as convertView, the null-tag branch below inflates a normal row rather than casting
            // a missing holder.
            if (entry instanceof String) {
                View item = View.inflate(getContext(), R.layout.song_comment_item_progress, null);
                return item;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RingListActivity.this).inflate(R.layout.cr_index_item, null);
                holder = createViewHolder(convertView);
            } else {
                Object tag = convertView.getTag();
                if (tag == null) {
                    convertView = LayoutInflater.from(RingListActivity.this).inflate(R.layout.cr_index_item, null);
                    holder = createViewHolder(convertView);
                } else {
                    holder = (ViewHolder) tag;
                }
            }
            // Any entry that is not a String must be a newSong, or this cast throws. The final
            // locals let the click handlers below reach this row's song and views.
            final newSong ringSong = (newSong) entry;
            final ViewHolder captured = holder;
            holder.mainText.setText(ringSong.resName);
            holder.secondText.setText(ringSong.singer_name);
            holder.listenCount.setText(ringSong.listen_countstr);
            // The progress ring takes the theme's primary colour on every bind, so a recycled row
            // picks up the current theme.
            holder.progressBar.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            // Only the row whose resId matches the player's current id shows live state. Playing
            // gives the pause icon. Not playing and not stopped gives the tinted loading icon.
            // Stopped gives the play icon with progress reset.
            if (ringSong.resId == CRPlayer.getInstance().getResId()) {
                holder.progressBar.setMainProgress(CRPlayer.getInstance().getProcess());
                if (CRPlayer.getInstance().GetPlayStatus()) {
                    holder.progressBar.clearColorFilter();
                    holder.progressBar.setImageResource(pauseIconRes);
                    holder.progressBar.clearAnimation();
                } else {
                    // This branch covers a ring that has been requested but is neither playing nor
                    // stopped. It shows the same tinted loading icon that the row click sets.
                    if (!CRPlayer.getInstance(). isStop ) {
                        holder.progressBar.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        holder.progressBar.setImageResource(refreshIconRes);
                    } else {
                        holder.progressBar.setMainProgress(0);//重置为0,否则遗留上一次播放的值
                        holder.progressBar.clearColorFilter();
                        holder.progressBar.setImageResource(playIconRes);
                        holder.progressBar.clearAnimation();
                    }
                }
            } else {
                // Rows for other songs always show the play icon at zero progress, so a recycled
                // view does not keep another song's state.
                holder.progressBar.setMainProgress(0);//重置为0,否则遗留上一次播放的值
                holder.progressBar.clearColorFilter();
                holder.progressBar.setImageResource(R.drawable.ic_cr_play);
                holder.progressBar.clearAnimation();
            }
            // The arrow icon opens the song menu for this row instead of playing it.
            holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8172, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8172, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The shared player is released before the menu is built.
                    CRPlayer.getInstance().release();
                    new MenuItemView(RingListActivity.this) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public MenuAttribute initAttribute() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], MenuAttribute.class)) {
                                return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], MenuAttribute.class);
                            }
                            Song song = new Song();
                            // resId is narrowed to int to fill Song.song_id for MenuConverter.
                            song.song_id = (int) ringSong.resId;
                            song.song_name = ringSong.resName;
                            song.singer_id = ringSong.singer_id;
                            song.singer_name = ringSong.singer_name;
                            MenuAttribute attr = MenuConverter.getMenuAttribute(song);
                            attr.type = 1;
                            // parentPath is read from the activity field when the attributes are
                            // built, so it carries the value from the latest loadMyRings reply, or
                            // "300" before any reply.
                            attr.parentPath = parentPath;
                            return attr;
                        }

                        @Override
                        public void closeMenu() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8171, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8171, new Class[0], Void.TYPE);
                                return;
                            }
                            super.closeMenu();
                            // Once the base class has closed the menu, the arrow of the row that
                            // opened it is reset to the down sign.
                            captured.rightIcon.setImageResource(R.drawable.icon_arrow_down_sign);
                        }
                    }.showMenu(false, null);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8173, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8173, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // A blank listen URL stops here with a warning, before any icon change or
                    // player call.
                    if (TextUtils.isEmpty(ringSong.m_zlListenURL.url)) {
                        AppUtils.showToastWarn(RingListActivity.this, "铃音地址不正确");
                        return;
                    }
                    CircleProgress progressBar = captured.progressBar;
                    // Shows the tinted loading icon and spins it. getView's not-playing,
                    // not-stopped branch draws the same icon if the row is rebound meanwhile.
                    progressBar.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    progressBar.setImageResource(refreshIconRes);
                    if (progressBar != null) {
                        progressBar.startAnimation(loadingAnimation);
                    }

                    ColorRing ring = new ColorRing();
                    ring.resId = ringSong.resId;
                    ring.singer = ringSong.singer_name;
                    ring.resName = ringSong.resName;
                    ring.parentId = 0;

                    // Playback starts for this resId, with the adapter handed to the player.
                    // getView later matches that id against CRPlayer.getResId to choose this row's
                    // icon and progress.
                    CRPlayer.getInstance().playColorRing(RingListActivity.this,
                            adapter, ringSong.resId,
                            ringSong.m_zlListenURL.url);

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView mainText;
            TextView secondText;
            ImageView rightIcon;
            TextView listenCount;
            CircleProgress progressBar;
        }
    }

    /**
     * Shared list behind the adapter: songs from every reply in order, followed by one empty
     * String placeholder while another page may exist.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private ListAdapter adapter;
    /**
     * Read once from the intent and never changed afterwards.
     */
    private int ringId = 0;//为0时加载默认彩铃列表
    /**
     * The next page to request, starting at 1. Only a non-empty reply advances it, so a failed
     * page is requested again.
     */
    private int page = 1;
    /**
     * True from the moment loadData starts a request until networkEnd or networkError returns.
     */
    private boolean loading = false;
    /**
     * Sent with the first loadMyRings request, replaced from each reply, and copied into the song
     * menu's attributes.
     */
    String parentPath = "300";
    Animation loadingAnimation;

    /**
     * Icons used by getView and the row click for the loading, pause and play states. Rows for
     * other songs use the play drawable directly.
     */
    int refreshIconRes = R.drawable.refresh_ring;
    int pauseIconRes = R.drawable.ic_cr_pause;
    int playIconRes = R.drawable.ic_cr_play;
}
