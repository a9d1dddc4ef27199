/*
 * Shows a paged list of albums fetched from the network, two albums to a list row, with
 * pull-to-refresh and load-more. createView builds the list and adapter and starts the first load.
 * loadAlbums sends a page request built from pageNo, pageSize and parentPath; its handler replaces
 * the adapter's data on page 1 or appends on later pages, then enables load-more only when a full
 * page arrived. onRefresh resets pageNo to 1 and onLoadMore increments it before loading, while a
 * failed request rolls the increment back. The inner adapter draws album pairs with optional
 * colored tags, opens an album on tap, and can fetch an album's songs for the player.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.listview.QLXListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.net.handler.ProgressHandler;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_more_list;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Album_Fragment extends BaseFragment implements
        QLXListView.IXListViewListener {

    /**
     * Backing list shared with the adapter: page 1 replaces it with the response list, and later
     * pages append to it.
     */
    List<Album> albums = new ArrayList<Album>();
    AlbumAdapter adapter;
    /**
     * Sent with each page request and overwritten by the parentPath of each successful response,
     * so the next page carries the server's value; starts empty unless given as an argument.
     */
    public String parentPath = "";
    private QLXListView listView;
    /**
     * 1-based page index, moved forward by onLoadMore, reset by onRefresh and stepped back when a
     * request fails.
     */
    private int pageNo = 1;
    Context context;
    /**
     * A response shorter than this is taken as the last page and turns load-more off.
     */
    private int pageSize = 20;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.featured_album_listview, null);

        // Without arguments parentPath keeps its empty default.
        if (getArguments() != null) {
            parentPath = getArguments().getString("parentPath");
        }

        this.listView = (QLXListView) view.findViewById(R.id.listview);
        // Load-more stays off until a response shows a full page.
        listView.setPullLoadEnable(false, false);
        listView.setXListViewListener(this);

        listView.setDividerHeight(0);
        // The adapter starts with the still-empty list; the handlers later hand it new lists
        // through setData.
        adapter = new AlbumAdapter(albums);
        listView.setAdapter(adapter);

        // Results are shown asynchronously by the handler; the returned list is not used here.
        loadAlbums();

        return view;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Fixed title text for this screen.
        titleBar.setTitle("新碟上架");
    }

    /**
     * Returns the albums list as it is at call time, before any response; the displayed data
     * changes only inside the callbacks below.
     */
    private List<Album> loadAlbums() {
        final cmd_get_album_more_list cmd = new cmd_get_album_more_list();
        cmd.request.page = pageNo;
        // The page size travels in the request's sid field.
        cmd.request.sid = pageSize;
        cmd.request.parentPath = parentPath;

        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object output) {
                        // Kept so the following page request uses the path the server returned.
                        parentPath = cmd.response.parentPath;
                        List<Album> albumList = cmd.response.Albums;

                        // An empty first page shows a warning toast and leaves the list as it is;
                        // an empty later page falls through and only disables load-more.
                        if ((albumList == null || albumList.size() == 0)
                                && pageNo == 1) {
                            AppUtils.showToastWarn(context, "没有数据");
                        } else {
                            if (pageNo == 1) {
                                // Page 1 swaps in the response's own list object, so later pages
                                // append to that object.
                                albums = albumList;
                            } else {
                                {
                                    // A later page may return null Albums, in which case nothing
                                    // is appended.
                                    if (albums != null && albumList != null)
                                        albums.addAll(albumList);
                                }
                            }

                            adapter.setData(albums);
                            // Example: with pageSize 20, a page of 20 albums keeps load-more on, a
                            // page of 7 turns it off.
                            if (albumList == null
                                    || albumList.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        // Ends both the refresh and load-more indicators, whichever gesture
                        // started the request.
                        stopRefreshing();
                    }

                    @Override
                    public void networkError(Object output, String code,
                                             String message) {
                        // Undoes onLoadMore's increment so the next attempt asks for the same
                        // page; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        stopRefreshing();
                        // A toast appears only when the server supplied a message.
                        if (!TextUtils.isEmpty(message)) {
                            AppUtils.showToast(context, message);
                        }
                    }

                    @Override
                    public void networkCache(Object data) {
                        // Cached data is shown without touching the albums field: a fresh list is
                        // built from the current albums (after page 1) plus the cached page, so
                        // the network result still appends to the real list.
                        if (data != null
                                && data instanceof cmd_get_album_more_list) {
                            cmd_get_album_more_list albumMoreListCmd = (cmd_get_album_more_list) data;
                            if (albumMoreListCmd.response.Albums != null
                                    && albumMoreListCmd.response.Albums.size() > 0) {
                                List<Album> albumList = albumMoreListCmd.response.Albums;
                                if (albumList != null) {
                                    ArrayList<Album> shownAlbums = new ArrayList<Album>();
                                    if (pageNo > 1 && albums != null) {
                                        shownAlbums.addAll(albums);
                                    }
                                    shownAlbums.addAll(albumList);
                                    adapter.setData(shownAlbums);
                                }

                                if (albumList.size() < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            // The indicators stop here only when the cached object is a matching
                            // command.
                            stopRefreshing();
                        }
                    }
                });

        return albums;
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, whose response replaces the list.
        pageNo = 1;
        loadAlbums();
    }

    @Override
    public void onLoadMore() {
        // Offline, the page number stays unchanged and no request is sent.
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "无可用的网络连接");
            return;
        }

        // Incremented before sending; networkError decrements it again on failure.
        pageNo++;
        loadAlbums();
    }

    private void stopRefreshing() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    /**
     * Each list row shows two albums: row n holds album 2n on the left and 2n+1 on the right.
     */
    class AlbumAdapter extends BaseAdapter {

        List<Album> albums;
        /**
         * Pixel width and height for each cover: half of the screen width minus 30dp, e.g. a 1080
         * px screen where 30dp is 90 px gives 495; stays 0 when the screen width is not positive.
         */
        private int columnWidth = 0;
        /**
         * Filled by playAlbum and read by playAllMusic.
         */
        List<MySong> songs = new ArrayList<MySong>();

        public AlbumAdapter(List<Album> albums) {
            this.albums = albums;

            int screenWidth = ViewUtil.getScreenWidth(context);
            if (screenWidth > 0) {
                columnWidth = (screenWidth - ViewUtil.dip2px(context, 30)) / 2;
            }
        }

        /**
         * Keeps the given list reference itself and redraws.
         */
        public void setData(List<Album> albums) {
            this.albums = albums;
            this.notifyDataSetChanged();
        }

        // Two albums per row
        @Override
        public int getCount() {
            // Rounds up to whole rows: 5 albums give 2 full rows plus 1, so 3 rows, the last with
            // only a left album.
            if (albums != null)
                return albums.size() % 2 == 0 ? albums.size() / 2 : albums.size()
                        / 2 + 1;
            else
                return 0;
        }

        @Override
        public Album getItem(int position) {
            // Returns the album at that index of the list, or null when no list is set.
            return albums == null ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder as its tag, set by createViewHolder.
            View view = convertView;
            final ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.album_list_item, null);
                viewHolder = createViewHolder(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The left cell always takes the even index; row 2 shows albums 4 and 5.
            final Album album = this.albums.get(position * 2);
            if (album != null) {
                viewHolder.listenCountLeft.setText(String
                        .valueOf(album.listenCount));
                viewHolder.singerLeft.setText(String.valueOf(album.singer));
                viewHolder.descLeft.setText(String.valueOf(album.resName));

                ImageLoaderUtils.load(Album_Fragment.this,viewHolder.imageLeft, album.pic_url, columnWidth,columnWidth);

                // tagDesc holds the tag text before the underscore and a color after it;
                // hasTagColor has already checked that the color parses, so parseColor below does
                // not throw.
                if (hasTagColor(album.tagDesc)) {
                    String[] temp = album.tagDesc.split("_");
                    int radius = ViewUtil.dip2px(context, 10);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(radius);
                    drawable.setColor(Color.parseColor(temp[1]));
                    // Alpha 180 of 255 makes the tag background partly transparent.
                    drawable.setAlpha(180);
                    viewHolder.tagLeft.setVisibility(View.VISIBLE);
                    viewHolder.tagLeft.setBackgroundDrawable(drawable);
                    viewHolder.tagLeft.setText(temp[0]);
                } else {
                    viewHolder.tagLeft.setVisibility(View.GONE);
                }

                // A new listener is set on every bind so a recycled row opens the album it now
                // shows.
                viewHolder.containerLeft
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoAlbum(album);
                            }
                        });
            }

            // With an odd album count the last row has no right album; INVISIBLE hides that cell
            // but keeps its space in the layout.
            if (position * 2 + 1 < this.albums.size()) {
                viewHolder.containerRight.setVisibility(View.VISIBLE);
                final Album albumR = this.albums.get(position * 2 + 1);
                if (albumR != null) {
                    viewHolder.listenCountRight.setText(String
                            .valueOf(albumR.listenCount));
                    viewHolder.singerRight.setText(String.valueOf(albumR.singer));
                    viewHolder.descRight.setText(String.valueOf(albumR.resName));

                    ImageLoaderUtils.load(Album_Fragment.this,viewHolder.imageRight, albumR.pic_url, columnWidth,columnWidth);

                    if (hasTagColor(albumR.tagDesc)) {
                        String[] temp = albumR.tagDesc.split("_");
                        int radius = ViewUtil.dip2px(context, 10);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(radius);
                        drawable.setColor(Color.parseColor(temp[1]));
                        drawable.setAlpha(180);
                        viewHolder.tagRight.setVisibility(View.VISIBLE);
                        viewHolder.tagRight.setBackgroundDrawable(drawable);
                        viewHolder.tagRight.setText(temp[0]);
                    } else {
                        viewHolder.tagRight.setVisibility(View.GONE);
                    }

                    viewHolder.containerRight
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoAlbum(albumR);
                                }
                            });
                }
            } else {
                viewHolder.containerRight.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        public void gotoAlbum(Album album) {
            // The album must be non-null with a positive resId; otherwise a toast appears instead
            // of navigation.
            if (album != null && album.resId > 0) {
                CommonData.RunToPlayListForAlbum(context, album);
            } else {
                AppUtils.showToast(context, "未获取到相关专辑信息");
            }

        }

        /**
         * True only when tagDesc has an underscore and its second part is a non-empty string
         * Color.parseColor accepts, e.g. "New_#FF5722" passes while "New_" (one part after split)
         * and "New_xyz" fail.
         */
        private boolean hasTagColor(String tagDesc) {
            if (TextUtils.isEmpty(tagDesc) || !tagDesc.contains("_")) {
                return false;
            }
            String[] temp = tagDesc.split("_");
            if (temp.length < 2 || TextUtils.isEmpty(temp[1])) {
                return false;
            }
            try {
                Color.parseColor(temp[1]);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        /**
         * Looks up both cells' views once and stores the holder as the row's tag for reuse.
         */
        private ViewHolder createViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageLeft = (IMSimpleDraweeView) view
                    .findViewById(R.id.imglogoL);
            viewHolder.singerLeft = (TextView) view
                    .findViewById(R.id.txt_singernameL);
            viewHolder.listenCountLeft = (TextView) view
                    .findViewById(R.id.txtlistencountL);
            viewHolder.descLeft = (TextView) view.findViewById(R.id.txt_descL);
            viewHolder.tagLeft = (TextView) view.findViewById(R.id.txt_tagL);
            viewHolder.containerLeft = (RelativeLayout) view
                    .findViewById(R.id.containerL);

            viewHolder.imageRight = (IMSimpleDraweeView) view
                    .findViewById(R.id.imglogoR);
            viewHolder.singerRight = (TextView) view
                    .findViewById(R.id.txt_singernameR);
            viewHolder.listenCountRight = (TextView) view
                    .findViewById(R.id.txtlistencountR);
            viewHolder.descRight = (TextView) view.findViewById(R.id.txt_descR);
            viewHolder.tagRight = (TextView) view.findViewById(R.id.txt_tagR);
            viewHolder.containerRight = (RelativeLayout) view
                    .findViewById(R.id.containerR);

            view.setTag(viewHolder);

            return viewHolder;
        }

        class ViewHolder {
            IMSimpleDraweeView imageLeft;
            TextView singerLeft;
            TextView listenCountLeft;
            TextView descLeft;
            TextView tagLeft;
            RelativeLayout containerLeft;

            IMSimpleDraweeView imageRight;
            TextView singerRight;
            TextView listenCountRight;
            TextView descRight;
            TextView tagRight;
            RelativeLayout containerRight;
        }

        /**
         * Converts songs into PlayModel entries and starts playback from the first; an empty list
         * shows a toast and plays nothing.
         */
        public void playAllMusic() {
            List<PlayModel> listModel = new ArrayList<PlayModel>();
            for (MySong item : songs) {
                PlayModel playModel = new PlayModel();
                playModel.resID = item.resId;
                playModel.parentId = item.parentId;
                playModel.type = item.resType;
                playModel.musicName = item.song_name;
                playModel.songerName = item.singer_name;
                // The first m_qqlist entry supplies the URL; an empty string when that list is
                // empty.
                playModel.musicUrl = item.m_qqlist.size() > 0 ? item.m_qqlist
                        .get(0).url : "";
                playModel.musicType = 3;
                playModel.isPlaying = false;

                listModel.add(playModel);
            }

            if (listModel.size() == 0) {
                AppUtils.showToast(context, "没有可播放的歌曲!");
                return;
            }

            // Only the first entry is marked as playing.
            listModel.get(0).isPlaying = true;
            MusicPlayManager musicPlayManager = MusicPlayManager
                    .getInstance(context);
            musicPlayManager.playAll(listModel, false);

            // Analytics errors are caught so they cannot disturb playback already started.
            try {
                CountlyAgent.onEvent(getActivity(), "activity_source_online",
                        listModel.get(0).resID + "_专辑_" + 0);
                Umeng.position = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Requests the album's songs and plays them all: the handler replaces songs with the
         * response songs, then calls playAllMusic.
         */
        public void playAlbum(Album album) {
            if (album == null) {
                return;
            }
            final cmd_get_album_songs songsCmd = new cmd_get_album_songs();
            songsCmd.request.resid = album.resId;
            songsCmd.request.page = 1;
            // Asks for up to 90 songs from page 1 in one call.
            songsCmd.request.size = 90;
            songsCmd.request.parentPath = album.parentPath;
            NetworkManager.getInstance().connector(context, songsCmd, new ProgressHandler(context, null) {
                @Override
                public void networkEnd(Object output) {
                    super.networkEnd(output);
                    // Cleared before copying so songs of a previous album never mix in; an empty
                    // response makes playAllMusic show its no-songs toast.
                    songs.clear();
                    List<MySong> froms = songsCmd.response.songs;
                    if (froms != null && froms.size() > 0) {
                        for (MySong op : froms) {
                            songs.add(op);
                        }
                    }
                    playAllMusic();
                }
            });
        }
    }
}
