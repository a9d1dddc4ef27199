/*
 * Shows a paged list of ring songs fetched from the network, with a progress or tip panel covering
 * the list while the first page loads or when nothing comes back. onViewCreated wires the views,
 * then initData sets the column and calls loadNextPage, which raises isLoading and has fetchRings
 * send a CmdGetMyRing request through NetworkManager. The QuietHandler callbacks append each
 * returned page to the shared items list, follow it with a String marker row, advance pageIndex
 * and lower isLoading again. The scroll listener asks for the next page when the end of the list
 * is near and the marker is last, and ListAdapter draws each song using the state held by the
 * CRPlayer singleton. Every method first asks PatchProxy whether a redirect is installed through
 * changeQuickRedirect and, if so, hands the call to accessDispatch and skips its own body.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMyRing;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.newSong;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RingCallFragment extends BaseSkinFragment {
    /**
     * Static hook that every PatchProxy.isSupport call in this class consults; each nested and
     * anonymous class below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hides the list behind the progress panel: with showPregress true the spinner is shown and
     * the tip image hidden, with false the tip image is shown beside msg, as for the empty-result
     * messages. If this runs before initViews has found the views, the NullPointerException is
     * caught and printed.
     */
    public void showPregress(String msg, boolean showPregress) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the argument array; the same arguments
        // and per-method number go to isSupport and accessDispatch.
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(showPregress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8100, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(showPregress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8100, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            listView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            tipImageView.setVisibility(showPregress ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(showPregress ? View.VISIBLE : View.GONE);
            progressText.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showPregress by showing the list and hiding the panel; the spinner and tip image
     * keep their visibility until showPregress sets them again.
     */
    public void closePregress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8101, new Class[0], Void.TYPE);
            return;
        }
        try {
            listView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context context;
    /**
     * Shared with ListAdapter: the adapter is built on this same list, and networkEnd hands it
     * back through setData, so appending here changes what the list shows after
     * notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Replaced by initData before the first request is built, so the request uses the value set
     * there.
     */
    private String columnId = "63550948";
    /**
     * One-based page counter; it grows only when a response brings songs, so an error or empty
     * page leaves it on the same page.
     */
    private int pageIndex = 1;
    /**
     * Set by loadNextPage and cleared by networkEnd or networkError; networkCache leaves it alone,
     * so a cached result never opens the way for another request.
     */
    private boolean isLoading = false;

    /**
     * 进度栏
     */
    private View progressLayout;
    private View tipImageView;
    private TextView progressText;
    private ProgressBar progressBar;
    private View rootView;
    ListView listView;
    LinearLayout containerLayout;
    Animation loadingAnimation;
    int overScrollMode = View.OVER_SCROLL_NEVER;
    private ListAdapter adapter;
    /**
     * Prefix sent as the request's parentPath; on the first page columnId is appended, and after
     * each response it is replaced by the server's value.
     */
    String parentPath = "300_cr-callerring_";

    /**
     * Icons for the row's round progress view: refresh (tinted and spun by loadingAnimation) while
     * the current ring is neither playing nor stopped, pause while it plays, play otherwise.
     */
    int refreshIconRes = R.drawable.refresh_ring;
    int pauseIconRes = R.drawable.ic_cr_pause;
    int playIconRes = R.drawable.ic_cr_play;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8094, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8094, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        context = getActivity();
        rootView = inflater.inflate(R.layout.cr_ring_common, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8095, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8095, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        // initViews must run before initData, because loading the first page calls showPregress,
        // which needs the views found; the animation is loaded last since only row clicks use it.
        super.onViewCreated(view, savedInstanceState);

        try {
            initViews();
            initData();
            loadingAnimation = AnimationUtils.loadAnimation(context,R.anim.loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the column and starts loading page 1; any failure while sending is caught and
     * printed, leaving isLoading set.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8096, new Class[0], Void.TYPE);
            return;
        }
        try {
            columnId = "63550950";
            loadNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], Void.TYPE);
            return;
        }
        try {
            // setOnClickListener makes the panel clickable even with a null listener, so taps on
            // it are consumed instead of reaching the list underneath.
            progressLayout = rootView.findViewById(R.id.base_progress);
            if (progressLayout != null)
                progressLayout.setOnClickListener(null);
            progressText = (TextView) rootView.findViewById(R.id.base_progress_txt);
            progressBar = (ProgressBar) rootView.findViewById(R.id.base_progressbar);
            tipImageView = rootView.findViewById(R.id.base_tipimg);
            listView = (ListView) rootView.findViewById(R.id.linlist);
            containerLayout = (LinearLayout) rootView.findViewById(R.id.lincontainer);
            // The adapter wraps the same items list the callbacks fill, so it starts empty and
            // grows page by page.
            adapter = new ListAdapter(items);
            listView.setFooterDividersEnabled(true);
            listView.setOverScrollMode(overScrollMode);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) { }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                   if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8081, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                       PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8081, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                       return;
                   }
                    // The trailing String item is the load-more footer
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && !isLoading) {
                        // The marker is missing until a first page has arrived and after an empty
                        // page removed it, so no request is made then; after an error it stays,
                        // and scrolling retries the same pageIndex.
                        if (!items.isEmpty() && items.get(items.size() - 1) instanceof String) {
                            loadNextPage();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLoading is raised before the request goes out and is lowered only by a network callback.
     */
    private void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8098, new Class[0], Void.TYPE);
            return;
        }
        isLoading = true;
        fetchRings();
    }

    /**
     * Builds and sends one page request; it returns the shared items list as it stands at call
     * time, before any response has arrived.
     */
    private List<Object> fetchRings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8099, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8099, new Class[0], List.class);
        }
        // Only the first page covers the list with the spinner; later pages rely on the marker row
        // at the bottom.
        if (pageIndex == 1)
            showPregress("正在加载中, 请稍等...", true);
        final CmdGetMyRing ring = new CmdGetMyRing();
        // Example: columnId "63550950" on page 2 gives ids "63550950_4_2_20".
        ring.request.ids = columnId + "_4_" + pageIndex + "_" + 20;
        // parentPath is replaced by the server's value in networkEnd, which already names the
        // column, so columnId is appended only to the initial prefix on the first page.
        ring.request.parentPath = pageIndex == 1 ? parentPath + columnId : parentPath;
        NetworkManager.getInstance().connector(context,
                ring,
                new QuietHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void networkEnd(Object returnObj) {
                       if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 8082, new Class[]{Object.class}, Void.TYPE)) {
                           PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 8082, new Class[]{Object.class}, Void.TYPE);
                           return;
                       }
                        try {
                            closePregress();
                            // Whenever items is non-empty its last element is the marker, so
                            // removing it before appending keeps exactly one marker at the end.
                            // Example: [s1..s20, marker] has size 21; index 20 is removed, 20
                            // songs and a new marker are added, giving 41.
                            if (items.size() > 0)
                                items.remove(items.size() - 1);
                            CmdGetMyRing dataObj = (CmdGetMyRing) returnObj;
                            // Stored before the songs check, so even an empty page updates the
                            // parentPath used for later requests and menus.
                            parentPath = dataObj.response.parentPath;
                            if (dataObj.response.songs != null && dataObj.response.songs.size() > 0) {
                                items.addAll(dataObj.response.songs);
                                // The marker row is recognised by its type, through instanceof
                                // String in onScroll and getView, not by its value.
                                items.add(new String());
                                pageIndex++;
                            } else {
                                if (pageIndex == 1) {
                                    showPregress("未获取到数据", false);
                                }
                                AppUtils.showToast(getActivity(), "没有更多了");
                            }
                            // setData receives the shared list again, which also moves the adapter
                            // back from any cached copy that networkCache installed.
                            adapter.setData(items);
                            isLoading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object errorObj, String errorCode, String errorMessage) {
                        if (PatchProxy.isSupport(new Object[]{errorObj, errorCode, errorMessage}, this, changeQuickRedirect, false, 8083, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{errorObj, errorCode, errorMessage}, this, changeQuickRedirect, false, 8083, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        try {
                            if (pageIndex == 1) {
                                closePregress();

                                // The tip covers the list only when nothing is shown yet; if
                                // cached songs are already in the adapter, the list stays visible.
                                if (adapter.getCount() <= 0) {
                                    showPregress("未获取到数据", false);
                                }
                            }
                            AppUtils.showToast(context, errorMessage);
                            isLoading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkCache(Object returnObj) {
                        if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 8084, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 8084, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        try {
                            if (returnObj != null && returnObj instanceof CmdGetMyRing) {
                                CmdGetMyRing dataObj = (CmdGetMyRing) returnObj;
                                if (dataObj.response.songs != null && dataObj.response.songs.size() > 0) {
                                    if (pageIndex == 1) {
                                        closePregress();

                                        List<Object> mlist = new ArrayList<Object>();
                                        mlist.addAll(dataObj.response.songs);
                                        adapter.setData(mlist);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return items;
    }

    /**
     * Holds a reference to a list rather than a copy; a row whose item is a String is drawn as the
     * loading row, and any other item is drawn as a newSong.
     */
    class ListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long itemIdSeed = 0;
        private List<Object> data;

        public ListAdapter(List<Object> data) {
            this.data = data;
        }

        /**
         * Replaces the list reference and asks the ListView to redraw from it.
         */
        public void setData(List<Object> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8089, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8089, new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8090, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8090, new Class[0], Integer.TYPE)).intValue();
            }
            // A null list counts as empty instead of throwing.
            if (data != null) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8091, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8091, new Class[]{Integer.TYPE}, Object.class);
            }
            if (data == null)
                return null;
            // Positions outside the list make List.get throw; a null list gives null.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Row children looked up once by createHolder and kept in the row's tag so recycled rows
         * skip findViewById.
         */
        class ViewHolder {
            TextView mainText;
            TextView secondText;
            TextView listenCount;

            ImageView rightIcon;
            CircleProgress roundProgress;
        }

        private ViewHolder createHolder(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8092, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8092, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder vh = new ViewHolder();
            vh.mainText = (TextView) v.findViewById(R.id.item_main_text);
            vh.secondText = (TextView) v.findViewById(R.id.item_second_text);
            vh.listenCount = (TextView) v.findViewById(R.id.item_listencount);
            vh.rightIcon = (ImageView) v.findViewById(R.id.item_right_icon);
            vh.roundProgress = (CircleProgress) v.findViewById(R.id.roundBar4);
            v.setTag(vh);
            return vh;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8093, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8093, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View v = null;
            ViewHolder vh = null;
            final Object info = getItem(position);

            if (info instanceof String) {
                // The loading row is inflated anew every time and never reuses convertView.
                v = View.inflate(context, R.layout.song_comment_item_progress, null);
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.cr_index_item, null);
                    vh = createHolder(convertView);
                } else {
                    Object objtag = convertView.getTag();
                    if (objtag == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.cr_index_item, null);
                        vh = createHolder(convertView);
                    } else {
                        vh = (ViewHolder) objtag;
                    }
                }
                v = convertView;

                final ViewHolder finalHolder = vh;
                // Any item that is not a String is taken to be a newSong; another type would throw
                // a ClassCastException here.
                final newSong song = (newSong) info;
                vh.mainText.setText(song.resName);
                vh.secondText.setText(song.singer_name);
                vh.listenCount.setText(song.listen_countstr);

                // Colour, icon, filter, progress and animation are all set on every bind, because
                // a recycled row may still show another song's state.
                vh.roundProgress.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                // Only the row whose resId matches the player's current ring shows live state:
                // pause at the current progress while playing, tinted refresh while neither
                // playing nor stopped, with any running spin left going, and reset to play once
                // stopped.
                if (song.resId == CRPlayer.getInstance().getResId()) {
                    vh.roundProgress.setMainProgress(CRPlayer.getInstance().getProcess());
                    if (CRPlayer.getInstance().GetPlayStatus()) {
                        vh.roundProgress.clearColorFilter();
                        vh.roundProgress.setImageResource(pauseIconRes);
                        vh.roundProgress.clearAnimation();
                    } else if (!CRPlayer.getInstance().isStop) {
                        vh.roundProgress.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        vh.roundProgress.setImageResource(refreshIconRes);
                    } else {
                        vh.roundProgress.clearColorFilter();
                        vh.roundProgress.setMainProgress(0);
                        vh.roundProgress.setImageResource(playIconRes);
                        vh.roundProgress.clearAnimation();
                    }
                } else {
                    vh.roundProgress.setMainProgress(0);
                    vh.roundProgress.clearColorFilter();
                    vh.roundProgress.setImageResource(R.drawable.ic_cr_play);
                    vh.roundProgress.clearAnimation();
                }
                // Tapping the right icon releases the player, records the position in
                // Umeng.position and opens a MenuItemView describing this song.
                vh.rightIcon.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8087, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8087, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        CRPlayer.getInstance().release();
                        Umeng.position = position;
                        new MenuItemView(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public MenuAttribute initAttribute() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8085, new Class[0], MenuAttribute.class)) {
                                    return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8085, new Class[0], MenuAttribute.class);
                                }
                                MenuAttribute attribute = new MenuAttribute();
                                attribute.resId = song.resId;
                                attribute.resType = 4;
                                attribute.musicType = 0;
                                attribute.musicName = song.resName;
                                attribute.songerName = song.singer_name;
                                attribute.type = 1;
                                // Reads the fragment's parentPath when the menu is built, so it
                                // carries the value of the latest response rather than the one in
                                // force when the row was drawn.
                                attribute.parentPath = parentPath;
                                return attribute;
                            }

                            @Override
                            public void closeMenu() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8086, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8086, new Class[0], Void.TYPE);
                                    return;
                                }
                                super.closeMenu();
                                // finalHolder is captured when the row is bound, so the arrow icon
                                // is set on that holder's view.
                                finalHolder.rightIcon.setImageResource(R.drawable.icon_arrow_down_sign);
                            }
                        }.showMenu(false, null);
                    }
                });
                // Tapping a song row with a listen URL shows the spinning refresh icon, records an
                // event and asks CRPlayer to play the ring; an empty URL only shows a warning
                // toast.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8088, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8088, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        if (TextUtils.isEmpty(song.m_zlListenURL.url)) {
                            AppUtils.showToastWarn(context, "铃音地址不正确");
                        } else {
                            ColorRing ring = new ColorRing();
                            ring.resId = song.resId;
                            ring.singer = song.singer_name;
                            ring.resName = song.resName;
                            ring.parentId = song.parentId;
                            ImageView pauseIcon = finalHolder.roundProgress;
                            pauseIcon.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            pauseIcon.setImageResource(refreshIconRes);
                            if (pauseIcon != null)
                                pauseIcon.startAnimation(loadingAnimation);
                            Umeng.position = position;
                            // The stop event is chosen only when this same ring is already
                            // playing; every other tap is recorded as a play event.
                            if (CRPlayer.getInstance().GetPlayStatus() && CRPlayer.getInstance().getResId() == song.resId) {
                                Umeng.agentOnEvent(getContext(), "activity_crbt_play_stop", song.resId + "");
                            } else {
                                Umeng.agentOnEvent(getContext(), "activity_crbt_play", song.resId + "");
                            }
                            // Receives the context, this adapter, the song id and its listen URL.
                            CRPlayer.getInstance().playColorRing(context, adapter, song.resId, song.m_zlListenURL.url);
                        }
                    }
                });
            }
            // Either the freshly inflated loading row or the bound song row.
            return v;
        }
    }

}
