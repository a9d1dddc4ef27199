/*
 * Shows the user's chosen karaoke accompaniments, read from the local database through DefaultDAO
 * in pages of 20 with the newest kSongtime first. createView inflates the layout, sets up the
 * views in the empty state, then initList builds the adapter and listeners and loads page 0.
 * onResume clears the list and reloads from page 0, and the onBottom scroll callback loads the
 * next page. The fields page, loading, loadFinished and hasMore are shared by these paths to
 * decide whether another page may load. A tap opens the ranking screen, the row's ksong label
 * opens recording, and a long press offers to delete the file and its database row.
 */
package com.telmerex.imusic.ksong;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.observable.ObservableListView;
import com.telmerex.imusic.view.observable.ObservableScrollViewCallbacks;
import com.telmerex.imusic.view.observable.ScrollState;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class KSongAccompanyFragment extends BaseFragment implements ObservableScrollViewCallbacks {
    private Context context;
    private ImageView emptyIcon;
    private TextView emptyText;
    private View emptyLayout;
    private ObservableListView listView;
    private View rootView;
    private View loadMoreView;
    private AlreadyAccompanyAdapter adapter;
    /**
     * Zero-based page index; loadPage turns it into a row offset of page * 20.
     */
    private int page = 0;
    /**
     * True only while loadPage runs, so a second call made in the meantime returns at once.
     */
    private boolean loading;
    private boolean loadFinished;
    /**
     * Set when the last page held a full 20 rows; onBottom only advances the page while it is
     * true.
     */
    private boolean hasMore;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("已点伴奏");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ksong_accompany, container, false);
        // Must be set before initViews, because the footer inflation and the adapter's getView use
        // context.
        context = getActivity();
        initViews(rootView);
        initList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Cleared first because setData appends; without this, each resume would add the same
            // rows again.
            adapter.getkSongMusics().clear();
            page = 0;
            loadFinished = false;
            loadPage(page);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    private void initViews(View rootView) {
        listView = (ObservableListView) rootView.findViewById(R.id.listview);
        listView.setScrollViewCallbacks(this);
        emptyLayout = rootView.findViewById(R.id.empty_error_content_layout);
        emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_error_content_icon);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_error_content_txt);
        // The screen starts in the empty state, and loadPage switches to the list only when rows
        // come back.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ksong_empty));
        emptyText.setText(R.string.ksong_accompany_empty);
        listView.setVisibility(View.GONE);
        // Inflated once with no parent and kept in a field, so loadPage can add and remove the
        // same footer view.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.list_load_more_view, null);
        TextView loadTextView = (TextView) loadMoreView.findViewById(R.id.list_load_more_txt);
        loadTextView.setText("数据加载中...");
    }

    private void initList() {
        adapter = new AlreadyAccompanyAdapter();

        // On older Android a ListView wraps its adapter for footers only if a footer exists when
        // setAdapter is called, so adding and then removing one here lets loadPage add the footer
        // later.
        listView.addFooterView(loadMoreView);
        listView.setAdapter(adapter);
        if(listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(loadMoreView);
        }
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bound check skips the footer row: with 20 items the footer sits at position
                // 20, and 20 is not less than size 20.
                if(adapter.getkSongMusics() != null && adapter.getkSongMusics().size() > position) {
                    showDeleteDialog(adapter.getkSongMusics().get(position));
                }
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter.getkSongMusics() != null && adapter.getkSongMusics().size() > position) {
                    KSongMusic kSongMusic = adapter.getkSongMusics().get(position);
                    KSongSingleRankingFragment.show(context, toAccompaniment(kSongMusic));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This shows a toast whenever the last child's bottom edge sits exactly at the
                // list's bottom and hasMore is not set. It can fire on every onScroll call
                // that meets the condition.
                if (!hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                        AppUtils.showToast(context, "没有更多了");
                    }
                }
            }
        });

        // Loads the first page right after the listeners are in place.
        loadPage(page);
    }

    private void loadPage(int page) {
        if (loading) {
            return;
        }
        loading = true;

        // limit clause in the form "offset,count"
        String limit = String.valueOf(page * 20) + "," + String.valueOf(20);
        DefaultDAO dao = new DefaultDAO(getContext());
        List<KSongMusic> kSongMusics = (List<KSongMusic>) dao.queryToModel(KSongMusic.class, true, null, null, "kSongtime  desc", limit);
        if (kSongMusics == null || kSongMusics.isEmpty()) {
            // An empty page 0 means there are no records at all, so the empty view is shown and
            // FileUtils.delAllFilesNotSubdirectory is run on the k-song root directory.
            if (page == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ksong_empty));
                emptyText.setText(R.string.ksong_accompany_empty);
                listView.setVisibility(View.GONE);

                String ksongDirPath = FileUtils.getKSongRootDirPath(context);
                FileUtils.delAllFilesNotSubdirectory(ksongDirPath);
            }
            hasMore = false;
            // Only onResume resets loadFinished, so until then onBottom never loads again.
            loadFinished = true;
        } else {
            // A full page suggests more rows; with exactly 20 rows in total, hasMore is still set,
            // and the empty page 1 then sets loadFinished.
            if (kSongMusics.size() >= 20) {
                hasMore = true;
                // The footer is added only on the first page and only if it is not already
                // attached.
                if(page == 0 && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadMoreView);
                }
            } else {
                // A short page is the last one, so the loading footer is taken away.
                hasMore = false;
                if(listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(loadMoreView);
                }
            }
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Appends this page to the rows already shown, so pages build up in the list.
            adapter.setData(kSongMusics);
            adapter.notifyDataSetChanged();
        }
        // The query runs synchronously, so the guard is released as soon as this page is applied.
        loading = false;
    }

    /**
     * Holds every loaded row in one list that grows page by page; the fragment reads and edits
     * this list directly through getkSongMusics.
     */
    class AlreadyAccompanyAdapter extends BaseAdapter {
        private List<KSongMusic> musicList = new ArrayList<KSongMusic>();

        public void setData(List<KSongMusic> musics) {
            musicList.addAll(musics);
            // Each time rows are added, notifyTitleBarChanged from the base fragment is also
            // called.
            notifyTitleBarChanged();
        }

        public List<KSongMusic> getkSongMusics() {
            return musicList;
        }

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public Object getItem(int i) {
            return musicList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the listeners work from position, not from id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
            // only when there is no old view to reuse.
            if(view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.already_accompany_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_music_size);
                viewHolder.ksongText = (TextView) view.findViewById(R.id.ksong);
                viewHolder.nameText = (TextView) view.findViewById(R.id.tv_music_name);
                viewHolder.singerText = (TextView) view.findViewById(R.id.tv_singer_name);
                viewHolder.downloadFlag = (ImageView) view.findViewById(R.id.download_flag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final KSongMusic kSongMusic = musicList.get(i);
            // A state of 1 shows the download flag, and any other value hides it, so a recycled
            // row never keeps the flag from its last item.
            if (kSongMusic.state == 1) {
                viewHolder.downloadFlag.setVisibility(View.VISIBLE);
            }else {
                viewHolder.downloadFlag.setVisibility(View.GONE);
            }
            if(kSongMusic != null) {
                viewHolder.singerText.setText(kSongMusic.singer_name);
                viewHolder.nameText.setText(kSongMusic.song_name);
                viewHolder.sizeText.setText(kSongMusic.size);
                viewHolder.ksongText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                // The listener is set again on each bind so that, in a recycled row, it captures
                // this row's item and not the one shown before.
                viewHolder.ksongText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityFunctionManager.showKSongRecord(context, toAccompaniment(kSongMusic));
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            TextView singerText;
            TextView sizeText;
            ImageView downloadFlag;
            TextView ksongText;
            TextView nameText;
        }
    }

    private void showDeleteDialog(final KSongMusic kSongMusic) {
        View view = View.inflate(context, R.layout.remove_musicinfo_dialog, null);

        final TextView content = (TextView) view.findViewById(R.id.remove_musicinfo_dialog_content);
        content.setText("是否要删除该伴奏？");

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.remeove_local_layout);
        // The dialog layout's remove-local section is hidden, so the dialog shows only the
        // question and the two buttons.
        layout.setVisibility(View.GONE);


        DialogManager.showDialog(context, "提示", view, "确定",
                new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View rootView) {
                        // Confirm runs deleteMusic; the cancel button passes a null listener.
                        deleteMusic(kSongMusic);
                        return true;
                    }
                },
                "取消", null, null);
    }

    private void deleteMusic(KSongMusic kSongMusic) {
        // The .pcm file is deleted only if deleting the main file succeeded; its path is the main
        // path with the extension swapped, e.g. /k/song.mp3 gives /k/song.pcm.
        if(FileUtil.deleteFile(kSongMusic.localFilePath)) {
            if(kSongMusic.localFilePath != null) {
                FileUtil.deleteFile(kSongMusic.localFilePath.substring(0, kSongMusic.localFilePath.lastIndexOf(".")) + ".pcm");
            }
        }
        DefaultDAO dao = new DefaultDAO(getContext());
        // A failed database delete is only printed, and the item is still removed from the list
        // below.
        try {
            dao.deleteByPrimaryKey(kSongMusic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.getkSongMusics().remove(kSongMusic);

        // When the last row is removed, the list is hidden and the empty view is shown instead.
        if(adapter.getkSongMusics() == null || adapter.getkSongMusics().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ksong_empty));
            emptyText.setText(R.string.ksong_accompany_empty);
            listView.setVisibility(View.GONE);
        } else {
            adapter.getkSongMusics().remove(kSongMusic);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the fields that the ranking and recording screens take from the local record into a
     * new Accompaniment.
     */
    private Accompaniment toAccompaniment(KSongMusic kSongMusic) {
        Accompaniment accompaniment = new Accompaniment();
        accompaniment.listen_count = kSongMusic.listen_count;
        accompaniment.song_id = kSongMusic.song_id;
        accompaniment.song_name = kSongMusic.song_name;
        accompaniment.song_url = kSongMusic.song_url;
        accompaniment.url = kSongMusic.url;
        accompaniment.lyric = kSongMusic.lyric;
        accompaniment.singer_name = kSongMusic.singer_name;
        accompaniment.size = kSongMusic.size;
        accompaniment.pic_url = kSongMusic.pic_url;
        accompaniment.quku_songid = kSongMusic.quku_songid;
        accompaniment.song_sign_code_url = kSongMusic.song_sign_code_url;
        return accompaniment;
    }

    /**
     * This and the next two callbacks are required by ObservableScrollViewCallbacks and do nothing
     * here.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onBottom() {
        // Skips loading while a page is loading, or after an empty page until onResume resets
        // loadFinished.
        if (loading || loadFinished) {
            return;
        }

        if(hasMore) {
            page ++;
            loadPage(page);
        }
    }
}
