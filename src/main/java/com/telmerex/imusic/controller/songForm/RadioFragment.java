/*
 * Shows radio categories as a ruler of labelled items on the left and a two-column, sectioned
 * RecyclerView on the right, and keeps the two in step. createView registers a play-status
 * listener and calls loadTags, which reads recently used tags from the database and only then asks
 * the server for the categories. The server reply or its cached copy goes to initView, which
 * builds the adapter and one ruler item per category, tagged with its section index. Clicking a
 * ruler item maps its section to a list position and scrolls there, and scrolling the list maps
 * the visible position back to a section so the ruler is highlighted and scrolled to match. The
 * play-status listener flips the adapter's playing state and prepends a "最近" ruler item once.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.music.Status;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRadioTags;
import com.telmerex.net.imusic.element.RadioTags;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台分类fragment
 */
public class RadioFragment extends BaseFragment {
    /**
     * Set from getActivity() in createView; every later step passes it on, so nothing here works
     * before createView runs.
     */
    private Context mContext;

    /***自定义左侧标尺控件**/
    private LinearLayout categoryLayout;
    /***右侧RecycleView相关**/
    private RecyclerView recyclerView;
    /**
     * Null until initView gets a non-empty list; the play-status listener checks for null before
     * using it.
     */
    private RadioRecyclerAdapter adapter;
    /**
     * The same instance is handed to the adapter and queried for visible positions by
     * scrollToPosition and the scroll listener.
     */
    private GridLayoutManager layoutManager;
    //是否是第一次加载
    private boolean firstLoad = true;
    //是否有最近listen过的电台分类
    private boolean hasRecentTags = false;
    //是否需要默认选中第一个标尺分类
    private boolean needDefaultSelect = true;
    //标尺item列表
    private List<RadioLeftItemViewNew> itemViews = new ArrayList<>();
    private RadioRecyclerOnScrollListener scrollListener = new RadioRecyclerOnScrollListener();

    private RelativeLayout progressLayout; //加载布局
    //标尺外层滚动控件
    private ScrollView categoryScrollView;

    /**
     * The currently highlighted ruler dot and label, which highlightItem resets to gray before it
     * records a new pair.
     */
    private View selectedCycleView;
    private TextView selectedTextView;

    /**
     * Mirrors the last value passed to adapter.setIsRadioPlaying, so the listener calls the
     * adapter only when the state flips.
     */
    private boolean isRadioPlaying = false;
    /**
     * Created with the fragment, so play-status callbacks posted through it run on that thread's
     * looper, where the views may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the play-status listener from adding the "最近" ruler item more than once for this
     * fragment.
     */
    private boolean recentItemAdded = false;
    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("电台");
    }
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.radio_fragment, container, false);
        try {
            mContext = getActivity();
            categoryLayout  = (LinearLayout) contentView.findViewById(R.id.station_categorys_layout);
            progressLayout = (RelativeLayout) contentView.findViewById(R.id.lin_base_progress);
            categoryScrollView = (ScrollView) contentView.findViewById(R.id.station_categorys_sv);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_song_kind);
            // Registered before loading starts, so status changes can arrive while adapter is
            // still null; onDestroyView removes it again.
            MusicPlayManager.getInstance(mContext).addPlayStatusChangeListener(playStatusListener);
            loadTags();
        }catch(Exception e){e.printStackTrace();}
        return contentView;
    }

    /*******以下请求网络获取新版标尺分类相关代码***********/

    /**
     * 请求网络获取电台标尺分类 以及 最近使用电台分类获取
     */
    private void loadTags(){
        //最近使用的电台标签，从数据库读取
        final RadioTags[] recentTags = new RadioTags[1];
        // The one-element recentTags array lets the anonymous handler hand the recent section on
        // to loadServerTags.
        SongManager music = new SongManager();
        music.getTagClassilyFromDB(mContext,new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // A null or empty list leaves hasRecentTags false, though a "最近" RadioTags is
                // still built and passed on.
                List recentListenedTagLs = (List) msg.obj;
                RadioTags recentListenedTags = new RadioTags();
                recentTags[0] = recentListenedTags;
                recentListenedTags.tag_type_name = "最近";

                recentListenedTags.tag = recentListenedTagLs;
                if (recentListenedTagLs != null && recentListenedTagLs.size() > 0) {
                    hasRecentTags = true;
                }
                // The server's categories are asked for once the recent tags are read, so that
                // the reply finds hasRecentTags set.
                loadServerTags(recentTags);
            }
        });
    }

    /**
     * networkEnd and networkCache both end in initView; networkError only hides the progress
     * layout and shows a toast.
     */
    private void loadServerTags(final RadioTags[] recentTags) {
        CmdGetRadioTags cmdRadioTags = new CmdGetRadioTags();
        NetworkManager.getInstance().connector(mContext, cmdRadioTags,
                new QuietHandler(mContext) {
                    @Override
                    public void networkEnd(Object output) {
                        try {
                            if (output instanceof CmdGetRadioTags) {
                                CmdGetRadioTags cmdRadioTags = (CmdGetRadioTags) output;
                                // The progress layout is hidden and the list shown before
                                // initView, so an empty reply leaves an empty list on screen.
                                progressLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                List<RadioTags> classInfoList = cmdRadioTags.response.data;
                                // The "最近" section is put at index 0 when the database held
                                // recent tags. With it, ruler index i and adapter section i refer
                                // to the same category.
                                if(hasRecentTags){
                                    if(recentTags.length > 0 && recentTags[0] != null){
                                        classInfoList.add(0, recentTags[0]);
                                    }else{
                                        // Placeholder "最近" section with an empty tag list, keeping
                                        // ruler and adapter indexes aligned.
                                        RadioTags recentListenedTags = new RadioTags();
                                        recentListenedTags.tag_type_name = "最近";
                                        recentListenedTags.tag = new ArrayList<>();
                                        classInfoList.add(0, recentListenedTags);
                                    }
                                }
                                initView(classInfoList);
                                firstLoad = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object input, String errorCode, String errorMsg) {
                        try {
                            if (input != null && input instanceof CmdGetRadioTags) {
                                progressLayout.setVisibility(View.GONE);
                                // Falls back to "加载失败" when the server gives no message.
                                AppUtils.showToast(context, (errorMsg == null ? "加载失败" : errorMsg));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkCache(Object output){
                        try {
                            if (output instanceof CmdGetRadioTags) {
                                CmdGetRadioTags cmdRadioTags = (CmdGetRadioTags) output;
                                progressLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The cached list is passed without a "最近" section, so here ruler
                                // index i matches server category i.
                                initView(cmdRadioTags.response.data);
                                firstLoad = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Rebuilds both sides from the list: a new adapter and layout manager, and a cleared ruler. A
     * null or empty list returns at once and leaves the current views untouched.
     */
    public void initView(List<RadioTags> cmdRadioTags) {
        try {
            if (cmdRadioTags == null || cmdRadioTags.isEmpty()) {
                return;
            }
            adapter = new RadioRecyclerAdapter(mContext, cmdRadioTags);
            layoutManager = new GridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(scrollListener);
            categoryLayout.removeAllViews();
            itemViews.clear();
            // Each ruler item carries its index as its view tag; itemClickListener turns that
            // section index into a list position through the adapter.
            for(int i = 0; i < cmdRadioTags.size();i++) {
                RadioTags radioTag = cmdRadioTags.get(i);
                RadioLeftItemViewNew radioLeftItemView = new RadioLeftItemViewNew(mContext);
                radioLeftItemView.setData(radioTag);
                radioLeftItemView.setTag(i);
                radioLeftItemView.setOnClickListener(itemClickListener);
                categoryLayout.addView(radioLeftItemView);
                itemViews.add(radioLeftItemView);

                // needDefaultSelect is cleared after the first item, so only item 0 of the first
                // initView call gets the default highlight.
                if(needDefaultSelect){
                    radioLeftItemView.view_cycle.setVisibility(View.VISIBLE);
                    radioLeftItemView.tvLongLine.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

                    selectedCycleView = radioLeftItemView.view_cycle;
                    selectedTextView = radioLeftItemView.tvLongLine;
                    needDefaultSelect = false;
                }
            }

            //130: 上次使用的是电台播放器
            if(AppUtils.getLastPlayer(mContext) == 130){
                //正在播放电台
                if(MusicPlayManager.getInstance(mContext).isPlaying()){
                    // Set here so the play-status listener does not notify the adapter again for
                    // the same state.
                    isRadioPlaying = true;
                    adapter.setIsRadioPlaying(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标尺联动处理，选中的标尺分类item高亮显示
     * @param radioLeftItemView
     */
    private void highlightItem(RadioLeftItemViewNew radioLeftItemView) {
        // The new item is highlighted first; the old pair is grayed and replaced only when both
        // are set and differ from the new one. Clicking the already highlighted item just
        // reapplies the color.
        try {
            radioLeftItemView.view_cycle.setVisibility(View.VISIBLE);
            radioLeftItemView.tvLongLine.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            if (selectedCycleView != null && selectedTextView != null
                    && selectedCycleView != radioLeftItemView.view_cycle
                    && selectedTextView != radioLeftItemView.tvLongLine){
                selectedCycleView.setVisibility(View.INVISIBLE);
                selectedTextView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));

                selectedCycleView = radioLeftItemView.view_cycle;
                selectedTextView = radioLeftItemView.tvLongLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标尺联动控制，控制列表到对应位置
     * @param position 标尺点击item的位置
     */
    private void selectCategory(int position) {
        try {
            // position is a flat adapter position from getItemPositionBySection, so it is checked
            // against the adapter's item count.
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            // Kept for the pending correction that onScrolled applies after a long jump.
            selectedPosition = position;

            // Stops any running fling so it does not carry the list past the jump.
            recyclerView.stopScroll();
            scrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean pendingScroll = false;
    /**
     * 实现recyclerview跳转到指定位置，使该item位于recyclerview顶端
     * @param n
     */
    private void scrollToPosition(int n){
        try {
            // Three cases by where n lies relative to the visible range.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();

            //然后区分情况
            if (n <= firstItem ){
                //当要置顶的项在当前显示的第一个项的前面时
                recyclerView.scrollToPosition(n);
            }else if ( n <= lastItem ){
                //当要置顶的项已经在屏幕上显示时
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                // Scrolling by the child's top moves it to the top edge. For example, with
                // firstItem 10 and n 13, child 3 has top 240, and scrolling 240 puts it at the
                // top.
                recyclerView.scrollBy(0, top);
            }else{
                //当要置顶的项在当前显示的最后一项的后面时
                recyclerView.scrollToPosition(n);
                // scrollToPosition only brings a later item into view, usually at the bottom, so
                // the next onScrolled finishes the alignment using selectedPosition.
                pendingScroll = true;
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Keeps the ruler in step with the list on every scroll and finishes jumps that
     * scrollToPosition left unaligned.
     */
    public class RadioRecyclerOnScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {

                // The section is taken from the last completely visible item rather than the first
                // one.
                int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                //获得最后完全可见item所在的分类
                int sectionIndex = adapter.getSectionIndexAndRelativePosition(lastVisiblePos)[0];
                int top = 0;
                // Ruler scroll target; stays 0 when the ruler has no child at that section index.
                if (categoryLayout.getChildAt(sectionIndex) != null) top = categoryLayout.getChildAt(sectionIndex).getTop();

                int firstVisPos = layoutManager.findFirstVisibleItemPosition();
                // hadRecentTags holds the value from before the "isContribute" preference is read;
                // once the preference is true, hasRecentTags stays true.
                boolean hadRecentTags = hasRecentTags;
                if(!hasRecentTags){
                    hasRecentTags = SharedPreferencesUtil.getBooleanConfig(RadioFragment.this.getContext(), "imusic", "isContribute", false);
                }

                int scrollY = 0;
                // With recent tags, the top of the list highlights ruler item 0 and leaves scrollY
                // at 0. If recent tags were known before this pass, the section's item is
                // highlighted and scrolled to; if they were only just learned from the preference,
                // the ruler is scrolled without a highlight.
                if(hasRecentTags){
                    if(firstVisPos == 0){
                        highlightItem(itemViews.get(0));
                    }else if(hadRecentTags){
                        highlightItem(itemViews.get(sectionIndex));
                        scrollY = top;
                    }else{
                        scrollY = top;
                    }
                }else{
                    highlightItem(itemViews.get(sectionIndex));
                    scrollY = top;
                }
                // The ruler is scrolled only when a child exists at that section index.
                if (categoryLayout.getChildAt(sectionIndex) != null) categoryScrollView.scrollTo(0, scrollY);

                if(pendingScroll){
                    pendingScroll = false;
                    // The selected item's index among the children. For example, with selectedPosition=20
                    // and first visible 18 it is child 2. Out-of-range values skip the correction.
                    int childIndex = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                    if(childIndex >=0 && childIndex < RadioFragment.this.recyclerView.getChildCount()){
                        int childTop = RadioFragment.this.recyclerView.getChildAt(childIndex).getTop();
                        RadioFragment.this.recyclerView.scrollBy(0, childTop);
                    }
                }
            }catch(Exception e){e.printStackTrace();}
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState){
            super.onScrollStateChanged(recyclerView, newState);
        }
    }


    /**
     * Status may be reported from another thread, so all view and adapter work is posted to
     * handler.
     */
    private MusicPlayManager.PlayStatusChangeListener playStatusListener = new MusicPlayManager.PlayStatusChangeListener(){
        @Override
        public void playStatusChange(Status status) {
            if(handler==null || status==null){
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Playing means status started with the last player 130; any other status
                    // counts as not playing.
                    if(status==Status.started && AppUtils.getLastPlayer(mContext)==130){
                        if(isRadioPlaying==false){
                            if(adapter != null){
                                adapter.setIsRadioPlaying(true);
                            }
                        }
                        isRadioPlaying = true;
                    }else {
                        if(isRadioPlaying){
                            if(adapter != null){
                                adapter.setIsRadioPlaying(false);
                            }
                        }
                        isRadioPlaying = false;
                    }

                    //播放电台后时，动态添加标尺“最近”对应item view，加入到表格之中
                    if(AppUtils.getLastPlayer(mContext)==130 && recentItemAdded == false){
                        recentItemAdded = true;
                        addRecentHistoryItemView();
                        //highlight
                        if(layoutManager != null) {
                            try {
                                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                                int sectionIndexAndRelativePosition[] = adapter.getSectionIndexAndRelativePosition(lastVisibleItem);
                                if(firstVisibleItem == 0){
                                    highlightItem(itemViews.get(0));
                                }else if(sectionIndexAndRelativePosition[0] >= 0 && sectionIndexAndRelativePosition[0] < itemViews.size()){
                                    highlightItem(itemViews.get(sectionIndexAndRelativePosition[0]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * The view tag is a section index, which the adapter turns into a flat list position before
     * scrolling; the event is logged with that position.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            try {
                RadioLeftItemViewNew itemView = (RadioLeftItemViewNew) view;
                Integer index = (Integer) view.getTag();
                int realIndex = adapter.getItemPositionBySection(index);
                selectCategory(realIndex);
                highlightItem(itemView);

                // A failure while logging the event is only printed and does not undo the scroll
                // or the highlight.
                try {
                    CountlyAgent.onEvent(getActivity(), "activity_radio_classification", realIndex + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 手动添加最近使用电台“最近”分类item到标尺形式布局中，放于第一个位置
     */
    public void addRecentHistoryItemView() {
        // A first item already labelled "最近" means it was added before, so no second one is
        // inserted.
        if(itemViews.size()>0 && "最近".equals(itemViews.get(0).tvLongLine.getText())) {
            return;
        }
        RadioTags recentListenedTags = new RadioTags();
        recentListenedTags.tag_type_name = "最近";

        RadioLeftItemViewNew radioLeftItemView = new RadioLeftItemViewNew(mContext);
        radioLeftItemView.setData(recentListenedTags);
        radioLeftItemView.setTag(0);

        radioLeftItemView.setOnClickListener(itemClickListener);
        if(itemViews != null){
            itemViews.add(0, radioLeftItemView);
        }

        // Inserting at 0 shifts every item, but the adapter has no "最近" section, so the other
        // tags keep their section index. For example, the item now at 1 keeps tag 0.
        for(int i=1;i<itemViews.size();i++){
            RadioLeftItemViewNew itemView = itemViews.get(i);
            if(itemView != null) itemView.setTag(i - 1);
        }

        // Added at index 0 so the ruler's children stay in the same order as itemViews, which
        // onScrolled indexes by section.
        categoryLayout.addView(radioLeftItemView, 0);

    }

    /**
     * Last flat list position requested by selectCategory.
     */
    private int selectedPosition = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from createView so play-status callbacks stop once the view is
        // gone.
        MusicPlayManager.getInstance(mContext).removePlayStatusChangeListener(playStatusListener);
    }
}
