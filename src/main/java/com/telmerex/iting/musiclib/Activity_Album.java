/*
 * Shows a two-column grid of albums fetched over the network and opens the tapped album in
 * IMusicMainActivity. onCreate reads the "parentPath" extra, starts the album-list request, then
 * builds the grid. The activity's albums list is handed to AlbumAdapter by reference, so the
 * request handler appends to it and calls SetData to redraw. A cached response may first show a
 * copy of cached albums, and a later live response points the adapter back at the shared list. The
 * adapter can also fetch an album's songs into its songs list and pass them to MusicPlayManager
 * through playAllMusic.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.net.handler.ProgressHandler;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_more_list;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Activity_Album extends ProgressBaseActivity {
    /**
     * Hot-patch redirect read by the PatchProxy guard that opens most methods in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private GridView gridView;
    /**
     * Shared with the adapter, which receives this same reference in initGridView, so entries
     * added here show up once notifyDataSetChanged runs.
     */
    List<Album> albums = new ArrayList<Album>();
    Context context;

    /**
     * Starts as the intent extra, is sent with the album request, and is then overwritten by the
     * parentPath that the response returns.
     */
    public String parentPath = "";
    AlbumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call goes to accessDispatch
        // and the body below is skipped; the same guard pattern opens most methods in this file.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13909, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13909, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.context = this;
        // getStringExtra yields null when the extra is absent, and that null is then sent as the
        // request's parentPath.
        this.parentPath = getIntent().getStringExtra("parentPath");
        // The request is started here, and its callbacks write into albums and adapter, which
        // initGridView creates next.
        loadAlbums();
        initGridView();
    }

    private void initGridView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13910, new Class[0], Void.TYPE);
            return;
        }
        // The 10dp value is used both as padding on all four sides and as the gap between the two
        // columns; no vertical spacing is set.
        int px = ViewUtil.dip2px(this, 10);
        this.gridView = new GridView(this);
        this.gridView.setPadding(px, px, px, px);
        this.gridView.setNumColumns(2);
        this.gridView.setVerticalScrollBarEnabled(false);
        this.gridView.setHorizontalSpacing(ViewUtil.dip2px(this, 10));
        // The adapter receives the live albums list itself, not a copy.
        this.adapter = new AlbumAdapter(this.albums);
        this.gridView.setAdapter(this.adapter);
        // The value 2 is View.OVER_SCROLL_NEVER, so the grid shows no overscroll effect at its
        // edges.
        this.gridView.setOverScrollMode(2);
        // The grid is the activity's whole content view.
        setContentView(this.gridView);
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13911, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13911, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            view.setTitle("精选专辑");
        }
    }

    @SuppressWarnings("unchecked")
    private List<Album> loadAlbums() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13912, new Class[0], List.class)) {
            return (List<Album>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13912, new Class[0], List.class);
        }
        final cmd_get_album_more_list command = new cmd_get_album_more_list();
        command.request.page = 0;
        command.request.sid = 20;
        command.request.parentPath = this.parentPath;
        NetworkManager.getInstance().connector(this, command, new QuietHandler(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13897, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13897, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The server's parentPath replaces the value taken from the intent.
                Activity_Album.this.parentPath = command.response.parentPath;
                List<Album> result = command.response.Albums;
                // A null album list leaves both the list and the grid unchanged; non-null results
                // are appended, so repeated responses accumulate entries.
                if (result != null) {
                    Activity_Album.this.albums.addAll(result);
                    // Passing the shared list back mainly triggers a redraw, but if networkCache
                    // had shown a copy, this also points the adapter back at the live list.
                    Activity_Album.this.adapter.SetData(Activity_Album.this.albums);
                }
            }

            @Override
            public void networkError(Object obj, String code, String message) {
            }

            @Override
            public void networkCache(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13898, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13898, new Class[]{Object.class}, Void.TYPE);
                } else if (obj != null && obj instanceof cmd_get_album_more_list) {
                    cmd_get_album_more_list cached = (cmd_get_album_more_list) obj;
                    if (cached.response.Albums != null && cached.response.Albums.size() > 0) {
                        List<Album> cachedAlbums = cached.response.Albums;
                        if (cachedAlbums != null) {
                            // Cached data is shown from a copy so the live list stays untouched
                            ArrayList<Album> copy = new ArrayList<Album>();
                            copy.addAll(cachedAlbums);
                            Activity_Album.this.adapter.SetData(copy);
                        }
                    }
                }
            }
        });
        return this.albums;
    }

    /**
     * Binds Album entries to grid cells and opens an album when its cell is tapped; it also owns
     * the song list used by playAlbum and playAllMusic.
     */
    class AlbumAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Filled by the playAlbum response and read by playAllMusic.
         */
        List<MySong> songs = new ArrayList<MySong>();
        /**
         * Holds either the activity's live list or a cached copy, depending on the last SetData
         * call; getCount and getItem tolerate null.
         */
        List<Album> albums;

        class ViewHolder {
            IMSimpleDraweeView image;
            TextView listenCount;
            TextView desc;
            TextView singerName;

            ViewHolder() {
            }
        }

        public AlbumAdapter(List<Album> albums) {
            this.albums = albums;
        }

        /**
         * Swaps the list reference without copying it, then notifies the grid so that it calls
         * getCount and getView again.
         */
        public void SetData(List<Album> albums) {
            if (PatchProxy.isSupport(new Object[]{albums}, this, changeQuickRedirect, false, 13901, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{albums}, this, changeQuickRedirect, false, 13901, new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13902, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13902, new Class[0], Integer.TYPE)).intValue();
            }
            // A null list counts as zero cells.
            if (this.albums != null) {
                return this.albums.size();
            }
            return 0;
        }

        @Override
        public Album getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13903, new Class[]{Integer.TYPE}, Album.class)) {
                return (Album) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13903, new Class[]{Integer.TYPE}, Album.class);
            } else if (this.albums == null) {
                return null;
            } else {
                // The position comes from the grid and stays below getCount, so it lies within 0
                // to size-1.
                return (Album) this.albums.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13904, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13904, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            // A recycled view is reused only if it carries the ViewHolder tag set by
            // createViewHolder; an untagged view is replaced by a newly inflated one.
            if (convertView == null) {
                convertView = LayoutInflater.from(Activity_Album.this).inflate(R.layout.musiclibrary_ctrl_ablums, null);
                holder = createViewHolder(convertView);
            } else {
                Object data = convertView.getTag();
                if (data == null) {
                    convertView = LayoutInflater.from(Activity_Album.this).inflate(R.layout.musiclibrary_ctrl_ablums, null);
                    holder = createViewHolder(convertView);
                } else {
                    holder = (ViewHolder) data;
                }
            }
            final Album album = getItem(position);
            // getItem returns null only when the list is null, and such a cell is returned without
            // being bound.
            if (album != null) {
                holder.listenCount.setText(String.valueOf(album.listenCount));
                holder.singerName.setText(String.valueOf(album.singer));
                holder.desc.setText(String.valueOf(album.resName));
                ImageLoaderUtils.load(Activity_Album.this, holder.image, album.pic_url);
                // A new listener is attached on every bind and captures the final album, so a
                // recycled cell opens the album at its current position rather than its earlier
                // one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13899, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13899, new Class[]{View.class}, Void.TYPE);
                        } else {
                            AlbumAdapter.this.gotoAlbum(album);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * A null album, or an album whose resId is zero or negative, produces a toast instead of
         * navigation; otherwise IMusicMainActivity is started with action "action_goto_album" and
         * the album's fields as extras.
         */
        public void gotoAlbum(Album album) {
            if (PatchProxy.isSupport(new Object[]{album}, this, changeQuickRedirect, false, 13905, new Class[]{Album.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{album}, this, changeQuickRedirect, false, 13905, new Class[]{Album.class}, Void.TYPE);
            } else if (album == null || album.resId <= 0) {
                AppUtils.showToast(Activity_Album.this.context, "未获取到相关专辑信息");
            } else {
                Intent intent = new Intent(Activity_Album.this, IMusicMainActivity.class);
                intent.setAction("action_goto_album");
                // setFlags replaces any flags already on the Intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intent.putExtra("albumId", album.resId);
                intent.putExtra("pic", album.pic_url);
                intent.putExtra("name", album.resName);
                intent.putExtra("desc", album.resDesc);
                intent.putExtra("parentPath", album.parentPath);
                intent.putExtra("publishtime", album.publishTime);
                // resName is sent twice, under "name" and under "albumName".
                if (album != null) {
                    intent.putExtra("albumName", album.resName);
                }
                Activity_Album.this.startActivity(intent);
            }
        }

        /**
         * Looks up the four child views once and stores the holder as the view's tag, which
         * getView checks to decide whether the view can be reused.
         */
        private ViewHolder createViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 13906, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 13906, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder holder = new ViewHolder();
            holder.image = (IMSimpleDraweeView) convertView.findViewById(R.id.imglogo);
            holder.singerName = (TextView) convertView.findViewById(R.id.txt_singername);
            holder.listenCount = (TextView) convertView.findViewById(R.id.txtlistencount);
            holder.desc = (TextView) convertView.findViewById(R.id.txt_desc);
            convertView.setTag(holder);
            return holder;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void playAllMusic() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13907, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13907, new Class[0], Void.TYPE);
                return;
            }
            List playList = new ArrayList();
            for (MySong song : this.songs) {
                PlayModel model = new PlayModel();
                model.resID = song.resId;
                model.parentId = song.parentId;
                model.type = song.resType;
                model.musicName = song.song_name;
                model.songerName = song.singer_name;
                // Only the first m_qqlist entry is used, so a song with two entries plays the
                // first entry's url; an empty list gives an empty url.
                model.musicUrl = song.m_qqlist.size() > 0 ? song.m_qqlist.get(0).url : "";
                model.musicType = 3;
                model.isPlaying = false;
                playList.add(model);
            }
            if (playList.size() == 0) {
                AppUtils.showToast(Activity_Album.this, "没有可播放的歌曲!");
            } else {
                ((PlayModel) playList.get(0)).isPlaying = true;
                MusicPlayManager.getInstance(Activity_Album.this).playAll(playList, false);
                try {
                    // The event label is the first model's resID followed by "_专辑_0", so resID 123
                    // gives "123_专辑_0"; if this call throws, Umeng.position is not set, but
                    // playback has already started.
                    CountlyAgent.onEvent(Activity_Album.this, "activity_source_online", ((PlayModel) playList.get(0)).resID + "_专辑_0");
                    Umeng.position = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            // Requests page 1 with a size of 90, so songs beyond those 90 are not fetched.
            songsCmd.request.page = 1;
            songsCmd.request.size = 90;
            songsCmd.request.parentPath = album.parentPath;
            NetworkManager.getInstance().connector(Activity_Album.this, songsCmd, new ProgressHandler(Activity_Album.this, null) {
                @Override
                public void networkEnd(Object output) {
                    super.networkEnd(output);
                    // songs is cleared first so that songs from a previously played album do not
                    // mix in; an empty or null response still reaches playAllMusic, which then
                    // shows its no-songs toast.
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
