/*
 * Shows one list of songs under a collapsing header and lets the user play, favourite, share,
 * comment on and download them. pageType, read from the arguments, picks the loader: playlist
 * detail, album, chart, daily picks, new songs, catalog or sound radio. Each loader sends a
 * network command whose callback posts a Message. handleMessage switches on its what code, appends
 * rows to songs, builds matching PlayModel entries into playModels and playSongs (mostly 50 ms
 * later) and fills the header. Reaching the list bottom raises page and loads again, and an empty
 * or failed page steps it back. MusicAdapter renders the songs, followed by any recommended
 * playlists.
 */
package com.telmerex.iting.musiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.controller.playlist.PlayListHead;
import com.telmerex.imusic.controller.playlist.PlaylistBuild;
import com.telmerex.imusic.controller.search.singer.SelectBatchSongsFragment;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.NoTouchableListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.cmd.CmdGetSoundRadioSongs;
import com.telmerex.iting.musiclib.cmd.cmd_GetMusicTopSong;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.cmd.cmd_get_catalog_songs;
import com.telmerex.iting.musiclib.cmd.cmd_get_more_new_songs;
import com.telmerex.iting.musiclib.cmd.cmd_getgedan_detail;
import com.telmerex.iting.musiclib.cmd.cmd_getrecommendsongs;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.iting.musiclib.model.Guessyoulike;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.iting.musiclib.model.QQlist;
import com.telmerex.net.Log;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCheckDownloadRole;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.CmdGetResCommentCount;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.MVInfo;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.playlist.CmdPlayListRecommandList;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.StikkyHeaderListView;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own Handler.Callback. createView wraps it in handler, so every loader reply and
 * each UI_* code reaches handleMessage one message at a time, on the looper of the thread that ran
 * createView. The reads and writes of the shared lists and flags below that come from those
 * replies all happen in that one queue.
 */
@SuppressLint("HandlerLeak")
public class Activity_PlayList extends PlaylistBuild implements Handler.Callback {

    /**
     * When PatchProxy.isSupport answers true for a method's number, that method passes its
     * arguments to PatchProxy.accessDispatch and skips its own body. Each guarded method here, and
     * in the inner classes that carry their own static field of this name, opens with that check,
     * so only the else branch holds the real logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows shown by MusicAdapter, grown one page at a time. Several empty-page branches replace it
     * with a new ArrayList, and onDestroy clears it and sets it to null. The adapter keeps the
     * list object it was built with, or the one last given through setData, so a replacement made
     * here does not reach the adapter.
     */
    List<MySong> songs = null;
    /**
     * Holds one PlayModel per playable row; playAllMusic hands this list to MusicPlayManager. Most
     * branches fill it 50 ms after songs through postDelayedTask, so for that moment it is shorter
     * than songs. Cases 2 and 7 clear it on page 1, and the reverse-order click clears it before
     * reloading.
     */
    List<PlayModel> playModels = null;
    /**
     * Thirty rows per page. The load-more gate in onBottom and the recommendation gate in case 4
     * use the same number as a literal.
     */
    public static final int PAGE_MAX_ROWS = 30;
    /**
     * Wraps this Callback. It is created in createView and set to null in onDestroy after its
     * queue is emptied. Callers mostly test it for null first, so replies that land after
     * onDestroy post nothing.
     */
    Handler handler = null;
    /**
     * Last comment total from loadCommentCount; above 999 the badge reads 999+.
     */
    private int commentTotal;
    private MusicAdapter adapter;
    /**
     * The first addPlayModel or addSoundRadioModel turns this on, so header dividers are enabled
     * once, when the first model exists. createView starts with them off.
     */
    private boolean headerDividerSet = false;
    private View contentView;
    /**
     * Row counter behind the song-number label on the chart (case 5), catalog (case 8) and sound
     * radio paths; cases 2 and 7 reset it on page 1. The other paths label with adapter.getCount()
     * through refreshSongList instead.
     */
    int songCount = 0;
    /**
     * Id taken from the resid argument. Most requests send it, and it is used for favourites,
     * comments, sharing and analytics labels.
     */
    long resId = 0L;
    /**
     * Creator id from the playlist reply; it stays -1 until case 4 runs.
     */
    int userId = -1;
    /**
     * 1-based page of the current or last request. Every step back is guarded by page > 1, so it
     * never drops below 1. The offline checks in cases 4 and 5 also raise it by one.
     */
    int page = 1;
    /**
     * Any empty page sets this; onBottom then only toasts. Only the reverse-order click clears it.
     */
    boolean noMoreData = false;
    /**
     * True from loadData until the reply or error callback clears it, and onBottom refuses to load
     * while it is set. A pageType that loadData has no branch for leaves it true.
     */
    boolean loading = false;
    /**
     * Makes the no-more toast in onBottom appear only once; nothing resets it.
     */
    boolean noMoreToast = false;
    Context context;
    /**
     * Copied from the playlist reply. isShowCommentIcon reads the network config value instead of
     * this field.
     */
    String isBlackList = null;
    private ImageView playButton;
    private ImageView backButton;
    private TextView reverseButton;
    /**
     * userName mirrors the header user-name label once case 4 sets it; userPicUrl is the creator
     * avatar URL, set only when non-empty.
     */
    String userName;
    String userPicUrl;
    TextView descView;
    private PlayListHead headHolder;

    public static final String EXTRA_KEY_NAME = "name";
    public static final String EXTRA_KEY_DESC = "desc";
    public static final String EXTRA_KEY_PIC = "pic";
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_FROM_SINGER = "fromsinger";
    public static final String EXTRA_KEY_RESID = "resid";
    public static final String EXTRA_KEY_PARENT_PATH = "parentPath";

    /**
     * Sound radio tag id, name and picture, read from the arguments on the first GetSoundRadioData
     * call. The id also keys the saved reverse-order flag.
     */
    private String soundRadioTagId = "";
    private String soundRadioTagName = "";
    private String soundRadioPic = "";
    /**
     * Sort order sent with the sound radio request: asc when the saved reverse flag is true, desc
     * otherwise.
     */
    private String soundRadioOrder = "desc";
    /**
     * Episode total from the quantity argument. It is shown as 共N期 (N episodes), and getView
     * counts row numbers down from it.
     */
    private String soundRadioQuantity = "";
    /**
     * The reverse-order click sets this so the next sound radio reply clears songs and playModels
     * before appending. onBottom clears it, so later pages append.
     */
    private boolean resetList = false;
    TextView descViewForSoundRadio;
    private TextView periodText;

    /**
     * Model behind the favourite, share and comment actions. Case 4 replaces it with the reply's
     * Playlist, which may be null, and case 5 rebuilds it from the arguments. On every other page
     * type it stays this empty instance.
     */
    Guessyoulike playListInfo = new Guessyoulike();
    /**
     * Album model. GetAlbumData rebuilds it from the arguments on the first album load, and the
     * catalog paths read this default instance.
     */
    Album albumInfo = new Album();
    boolean fromSinger = false;

    /**
     * Set after each successful playlist favourite add or remove.
     */
    private boolean favChanged = false;
    /**
     * Songs used for batch selection and download-all. appendPlaySongs adopts the first list it
     * receives and adds later lists to that same object.
     */
    ArrayList<MySong> playSongs;
    /**
     * True once UI_INIT_FOOTER_VIEW has built loadMoreView. Until then, resetLoadMoreView keeps
     * queuing that build again.
     */
    private boolean footerInited = false;

    /**
     * Picture handed to the comment page. Every applyHeaderInfo call sets it, even when the URL is
     * not http.
     */
    private String headerPicUrl;
    TextView songCountView;
    LinearLayout topInfoLayout;
    NoTouchableListView listView;
    private View loadMoreView;
    TextView loadMoreText;
    ProgressBar loadMoreProgress;
    /**
     * Footer text. The first creatLoadMoreView sets it to the default hint, and later calls reuse
     * it.
     */
    String loadMoreHint = null;
    int pageType = 4;// 歌单类型默认为普通歌单

    String memberId;

    /**
     * Path token sent with each request and overwritten by each reply's parentPath, so the next
     * page sends what the last reply returned. It is also copied into each PlayModel and each
     * catalog song.
     */
    private String parentPath = "";
    /**
     * Reverse flag for sound radio, saved in the mSoundRadio preferences under a key per tag id.
     */
    private boolean reverseOrder;

    /**
     * Registered with MusicPlayManager whenever songs arrive, and removed in onDestroy. Each
     * change posts to a new Handler on the main looper, so the adapter refresh runs on the main
     * thread whichever thread reported the change.
     */
    MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(PlayModel model) {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 13923, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 13923, new Class[]{PlayModel.class}, Void.TYPE);
                return;
            }
            new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13922, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13922, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        // adapter is set to null in onDestroy, so a change that arrives later
                        // skips the refresh.
                        if (adapter != null) {
                            adapter.updateListData();
                        }

                        super.handleMessage(msg);
                    }
                }
            }.sendEmptyMessage(0);

        }
    };

    /**
     * The clicked view's tag must be a MySong. A null tag makes playAllMusic play the whole list
     * from its first model.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13939, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13939, new Class[]{View.class}, Void.TYPE);
            } else {
                MySong song = (MySong) v.getTag();
                Activity_PlayList.this.playAllMusic(song);
            }
        }
    };

    /**
     * Starts VideoIjkPlayerActivity with the first entry of mv_url_list; only that entry's URL and
     * type are passed. A null tag, a null list or an empty list does nothing.
     */
    View.OnClickListener mvClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13942, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13942, new Class[]{View.class}, Void.TYPE);
            } else {
                MVInfo mvInfo = (MVInfo) v.getTag();
                if (mvInfo != null && mvInfo.mv_url_list != null && mvInfo.mv_url_list.size() != 0) {
                    Intent intent = new Intent(Activity_PlayList.this.context, VideoIjkPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("resId", mvInfo.resId);
                    bundle.putString("mvName", mvInfo.title);
                    bundle.putString("mvSinger", mvInfo.singer_name);
                    bundle.putString("mvPath", mvInfo.mv_url_list.get(0).mv_url);
                    bundle.putInt("type", mvInfo.mv_url_list.get(0).type);
                    intent.putExtras(bundle);
                    // Sets the analytics source label for the playback that follows.
                    Umeng.source = "弹出层MV";
                    Activity_PlayList.this.context.startActivity(intent);
                }
            }
        }
    };

    /**
     * bgLoaded and lastHeaderPic let applyHeaderInfo skip reloading header images when the same
     * URL is applied again. That happens when a loader applies the argument picture first and the
     * reply repeats it.
     */
    private boolean bgLoaded = false;
    private String lastHeaderPic = null;
    /**
     * Turns music data changes into UPDATE_MUSIC_LIST on handler. The send has no null check, so
     * it depends on onDestroy removing this listener before handler is cleared, which onDestroy
     * does in that order.
     */
    private MusicInfoManager.MusicDataChangeListener musicDataListener = new MusicInfoManager.MusicDataChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void musicDataChange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13960, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13960, new Class[0], Void.TYPE);
            } else {
                handler.sendEmptyMessage(UPDATE_MUSIC_LIST);
            }

        }
    };
    /**
     * what codes 12 to 16 are UI actions. Loader replies use 1 (daily picks), 2 (new songs), 3
     * (album), 4 (playlist detail), 5 (chart), 7 (catalog songs) and 8 (catalog resources). Each
     * branch casts msg.obj to the command its sender posts.
     */
    protected static final int UPDATE_MUSIC_LIST = 12;
    protected static final int UI_ADD_LIST_FOOTER = 13;
    protected static final int UI_REMOVE_LIST_FOOTER = 14;
    protected static final int UI_FIRST_ADD_LIST_FOOTER = 15;
    protected static final int UI_INIT_FOOTER_VIEW = 16;
    /**
     * The page-1 replies of the playlist and album requests, kept for the fragment's lifetime;
     * onDestroy drops playlistCmd.
     */
    private cmd_getgedan_detail playlistCmd = null;
    private cmd_get_album_songs albumCmd = null;
    /**
     * Guards loadRecommendPlaylists so the recommendation request runs only once.
     */
    boolean recommendLoaded = false;
    /**
     * Favourite total shown in the header. It starts from the playlist reply and moves by one on
     * each successful toggle; on album pages it starts at 0.
     */
    private int favCount = 0;

    public Activity_PlayList() {
    }

    /**
     * Called after rows are appended. It removes the load-more footer, redraws with the current
     * play state, and sets the song-number label from adapter.getCount(), which also counts
     * recommended playlists once they are set. It then registers playModelListener. Errors are
     * printed and swallowed, so a missing view leaves the label unchanged.
     */
    private void refreshSongList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13982, new Class[0], Void.TYPE);
        } else {
            try {
                this.listView.removeFooterView(this.loadMoreView);
                if (this.adapter != null) {
                    this.adapter.updateListData();
                }

                if (this.songCountView != null && this.getActivity() != null) {
                    this.songCountView.setText(String.format(this.getActivity().getResources().getString(R.string.song_number), new Object[]{Integer.valueOf(this.adapter.getCount())}));
                }

                // Registered here on every refresh; removal happens once, in onDestroy.
                MusicPlayManager.getInstance(this.getActivity()).addPlayModelChangeListener(this.playModelListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Redraws the list with the current play state. A null adapter, as after onDestroy, is
     * skipped, and any error is printed only.
     */
    private void refreshAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13983, new Class[0], Void.TYPE);
        } else {
            try {
                if (this.adapter != null) {
                    this.adapter.updateListData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Plays from this page. A null song plays the whole list: if every model is priced, the ids go
     * through checkRoleAndPlay first; otherwise the non-overdue models play at once. A given song
     * is marked as playing and the non-overdue models play. An empty playModels shows 没有可播放的歌曲 (no
     * playable songs), and a null one does nothing.
     */
    public void playAllMusic(MySong mySong) {
        if (PatchProxy.isSupport(new Object[]{mySong}, this, changeQuickRedirect, false, 13984, new Class[]{MySong.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mySong}, this, changeQuickRedirect, false, 13984, new Class[]{MySong.class}, Void.TYPE);
        } else {
            try {
                if (this.playModels != null && this.playModels.size() == 0) {
                    AppUtils.showToast(this.context, "没有可播放的歌曲");
                } else {
                    if (this.playModels != null && this.playModels.size() > 0) {
                        AppUtils.setLastPlayer(this.context, 100);
                        int i;
                        if (mySong == null) {
                            ((PlayModel) this.playModels.get(0)).isPlaying = true;
                            // The first model was marked as playing above, before any filtering.
                            // hashTone counts models whose flag string exists and whose
                            // priceResCheck() is true.
                            int hashTone = 0;
                            // Comma-joined resIDs of every model, overdue ones included. For
                            // example, ids 11, 12 and 13 give "11,12,13", with no trailing comma
                            // because the last id is appended bare.
                            StringBuffer buf = new StringBuffer();
                            List<PlayModel> localList = new ArrayList();

                            for (i = 0; i < this.playModels.size(); ++i) {
                                PlayModel model = (PlayModel) this.playModels.get(i);
                                if (model.flag != null && model.priceResCheck()) {
                                    ++hashTone;
                                }

                                if (i == this.playModels.size() - 1) {
                                    buf.append(model.resID);
                                } else {
                                    buf.append(model.resID + ",");
                                }

                                // A model is kept only if its flag is non-empty and the parsed
                                // overdueFlag is not 1. An empty flag leaves flag null, which
                                // drops the model. A JSON error keeps the Flag created just
                                // before, so the model is judged on whatever fields that Flag
                                // holds.
                                Flag flag = null;
                                if (!TextUtils.isEmpty(model.flag)) {
                                    try {
                                        flag = new Flag();
                                        flag.fromJSON(new JSONObject(model.flag));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (flag != null && flag.overdueFlag != 1) {
                                    localList.add(model);
                                }
                            }

                            // Play source 3 marks this play-all path; the single-song path below
                            // uses 4.
                            MusicPlayManager.getInstance(this.getActivity()).setPlayOperateSource(3);
                            // Only a fully priced list goes through the rights check. For example,
                            // 30 priced models out of 30 call checkRoleAndPlay, while 29 out of 30
                            // play localList straight away.
                            if (hashTone == this.playModels.size()) {
                                this.checkRoleAndPlay(buf.toString(), hashTone);
                            } else {
                                MusicPlayManager.getInstance(this.getActivity()).playAndUpdatePlayListIdAndType(localList, this.resId, this.pageType);
                            }
                        } else {
                            List<PlayModel> playableList = new ArrayList();
                            Iterator iterator = this.playModels.iterator();

                            // The outer while(true) runs once: the inner loop drains the iterator,
                            // and the break below ends the outer loop.
                            while (true) {
                                while (iterator.hasNext()) {
                                    PlayModel model = (PlayModel) iterator.next();
                                    // Only models whose resID equals the tapped song's resId
                                    // become isPlaying. Every other model is reset to false, which
                                    // clears any earlier mark.
                                    model.isPlaying = model.resID == mySong.resId;
                                    Flag flag = null;
                                    if (!TextUtils.isEmpty(model.flag)) {
                                        try {
                                            flag = new Flag();
                                            flag.fromJSON(new JSONObject(model.flag));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (flag != null && flag.overdueFlag != 1) {
                                        playableList.add(model);
                                    }
                                }

                                MusicPlayManager.getInstance(this.getActivity()).setPlayOperateSource(4);
                                MusicPlayManager.getInstance(this.getActivity()).playAndUpdatePlayListIdAndType(playableList, this.resId, this.pageType);

                                try {
                                    // playableList.get(0) throws when every model was filtered
                                    // out. The catch prints it, and playback has already been
                                    // requested by then.
                                    CountlyAgent.onEvent(this.getActivity(), "activity_source_online", ((PlayModel) playableList.get(0)).resID + "_" + this.title_textView.getText() + "_" + 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }

                        // On normal playlists with a real id, the current page is saved under
                        // playlistsong_page in the imusic config, and
                        // MusicPlayManager.isPlayListLastPage is cleared.
                        if (this.pageType == 4 && this.resId > 0L) {
                            SharedPreferencesUtil.setConfig(this.getActivity(), "imusic", "playlistsong_page", Integer.valueOf(this.page));
                            MusicPlayManager.isPlayListLastPage = false;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, asks ServiceManager for the rights of the comma-joined ids, and
     * lets the reply Handler decide. what 0 with exactly finalHashTone ids buys listening for the
     * first model. what 0 with any other list, and what 1, close the dialog and play a copy of the
     * full playModels. what 2 only closes the dialog. An empty id string does nothing.
     */
    private void checkRoleAndPlay(String resId, final int finalHashTone) {
        if (PatchProxy.isSupport(new Object[]{resId, new Integer(finalHashTone)}, this, changeQuickRedirect, false, 13985, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId, new Integer(finalHashTone)}, this, changeQuickRedirect, false, 13985, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(resId)) {
                // The dialog key is kept in an AtomicReference so the anonymous Handler and
                // purchaseListenResource can both reach it.
                final AtomicReference progressKey = new AtomicReference();
                progressKey.set(DialogManager.showProgressDialog(this.context, "正在请求数据,请您稍等...", (DialogManager.LocalCallInterface) null));
                ServiceManager.getInstance().checkResRole(this.context, resId, false, new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13958, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13958, new Class[]{Message.class}, Void.TYPE);
                        } else {
                            super.handleMessage(msg);

                            try {
                                switch (msg.what) {
                                    case 0:
                                        List ids = (List) msg.obj;

                                        // For example, 30 priced models with 30 ids back take the
                                        // purchase path, while 28 ids, none or null fall to plain
                                        // playback. If playModels is empty at this point, nothing
                                        // happens and the dialog stays open.
                                        if (ids != null && ids.size() > 0 && ids.size() == finalHashTone) {
                                            if (Activity_PlayList.this.playModels != null && Activity_PlayList.this.playModels.size() > 0) {
                                                // The dialog is not closed on this path; progressKey
                                                // is handed over instead.
                                                ServiceManager.getInstance().purchaseListenResource(Activity_PlayList.this.context, (PlayModel) Activity_PlayList.this.playModels.get(0), 5, 1, false, progressKey);
                                                return;
                                            }
                                        } else {
                                            DialogManager.closeDialog((String) progressKey.get());
                                            // Plays a copy of the whole list, overdue models
                                            // included, unlike the filtered lists built in
                                            // playAllMusic.
                                            List localList = new ArrayList();
                                            localList.addAll(Activity_PlayList.this.playModels);
                                            MusicPlayManager.getInstance(Activity_PlayList.this.getActivity()).play(localList);
                                        }
                                        break;
                                    case 1:
                                        DialogManager.closeDialog((String) progressKey.get());
                                        List localList1 = new ArrayList();
                                        localList1.addAll(Activity_PlayList.this.playModels);
                                        MusicPlayManager.getInstance(Activity_PlayList.this.getActivity()).play(localList1);
                                        break;
                                    case 2:
                                        DialogManager.closeDialog((String) progressKey.get());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }

        }
    }

    /**
     * Runs each loader reply and UI_* code on the handler's looper. Every reply branch casts
     * msg.obj to the command its sender posts, so a what code and its sender must stay paired. Any
     * exception inside a branch is printed and swallowed, and the method always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13986, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13986, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        } else {
            try {
                switch (msg.what) {
                    // Daily picks reply. Rows append to songs and show at once; their PlayModels
                    // and playSongs follow 50 ms later. An empty page replaces songs, sets
                    // noMoreData, steps page back, toasts 没有更多了 (no more) and drops the footer.
                    case 1: {
                        cmd_getrecommendsongs cmdRecommendSongs = (cmd_getrecommendsongs) msg.obj;
                        this.parentPath = cmdRecommendSongs.response.parentPath;
                        final ArrayList<MySong> recommendSongs = cmdRecommendSongs.response.songs;
                        if (recommendSongs != null && recommendSongs.size() != 0) {
                            this.songs.addAll(recommendSongs);
                            this.refreshSongList();
                            // Until this task runs, songs holds rows with no PlayModel yet, so a
                            // tap within those 50 ms plays the shorter list.
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13972, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13972, new Class[0], Void.TYPE);
                                    } else {
                                        Iterator iterator = recommendSongs.iterator();

                                        while (iterator.hasNext()) {
                                            MySong s = (MySong) iterator.next();
                                            Activity_PlayList.this.addPlayModel(s);
                                        }

                                        Activity_PlayList.this.appendPlaySongs(recommendSongs);
                                    }
                                }
                            }, 50L);
                        } else {
                            // The new empty list is not the adapter's list, so rows already shown
                            // stay on screen.
                            this.songs = new ArrayList();
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                        }

                        // Only page 1 sets the header, from the name, desc and pic arguments.
                        if (this.page == 1) {
                            final String name = this.getArguments().getString("name");
                            final String desc = this.getArguments().getString("desc");
                            final String pic = this.getArguments().getString("pic");
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13973, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13973, new Class[0], Void.TYPE);
                                    } else {
                                        Activity_PlayList.this.applyHeaderInfo(name, desc, pic, true);
                                    }
                                }
                            }, 50L);
                        }
                        break;
                    }
                    // New songs reply. Page 1 clears playModels and songCount before appending,
                    // but does not clear songs.
                    case 2: {
                        cmd_get_more_new_songs cmdNewSongs = (cmd_get_more_new_songs) msg.obj;
                        this.parentPath = cmdNewSongs.response.parentPath;
                        final ArrayList newSongs = cmdNewSongs.response.songs;
                        if (newSongs != null && newSongs.size() != 0) {
                            if (this.page == 1) {
                                this.songCount = 0;
                                this.playModels.clear();
                            }

                            this.songs.addAll(newSongs);
                            this.refreshSongList();
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13924, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13924, new Class[0], Void.TYPE);
                                    } else {
                                        Iterator iterator = newSongs.iterator();

                                        while (iterator.hasNext()) {
                                            MySong s = (MySong) iterator.next();
                                            Activity_PlayList.this.addPlayModel(s);
                                        }

                                        Activity_PlayList.this.appendPlaySongs(newSongs);
                                    }
                                }
                            }, 50L);
                        } else {
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                            this.refreshAdapter();
                        }

                        // The header needs more than one song, so a single-song first page leaves
                        // the header as loadNewSongs set it. The picture is the first song's
                        // singer picture.
                        if (this.page == 1 && newSongs != null && newSongs.size() > 1) {
                            final String name = this.getArguments().getString("name", "");
                            final String singerpic = ((MySong) newSongs.get(0)).singer_pic_url;
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13925, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13925, new Class[0], Void.TYPE);
                                    } else {
                                        Activity_PlayList.this.applyHeaderInfo(name, "", singerpic, true);
                                    }
                                }
                            }, 50L);
                        }
                        break;
                    }
                    // Album reply. albumCmd keeps the page-1 reply. The album's favourite state is
                    // read from FavoriteManager by albumInfo.resId, and this branch only switches
                    // it on, never off.
                    case 3: {
                        cmd_get_album_songs cmd = (cmd_get_album_songs) msg.obj;
                        if (this.page == 1) {
                            this.albumCmd = cmd;
                        }

                        this.parentPath = cmd.response.parentPath;
                        if (this.albumInfo != null) {
                            boolean albumFavorited = FavoriteManager.getInstance(this.context).hasOnlineFavourite(this.albumInfo.resId);
                            if (albumFavorited) {
                                this.albumInfo.isFavOnline = true;
                                this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                            }
                        }

                        final ArrayList albumSongs = cmd.response.songs;
                        if (albumSongs != null && albumSongs.size() > 0) {
                            // songs is null after onDestroy, so a new list is made and the append
                            // below does not fail; the adapter does not see this list.
                            if (this.songs == null) {
                                this.songs = new ArrayList();
                            }

                            this.songs.addAll(albumSongs);
                            this.refreshSongList();
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13970, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13970, new Class[0], Void.TYPE);
                                    } else {
                                        Iterator iterator = albumSongs.iterator();

                                        while (iterator.hasNext()) {
                                            MySong s = (MySong) iterator.next();
                                            Activity_PlayList.this.addPlayModel(s);
                                        }

                                        Activity_PlayList.this.appendPlaySongs(albumSongs);
                                    }
                                }
                            }, 50L);
                        } else {
                            this.songs = new ArrayList();
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                            this.refreshAdapter();
                        }

                        // Page-1 header. The title and picture come from the reply, and the
                        // description falls back to the desc argument when the reply's is empty. A
                        // non-empty publish time replaces the user-name text.
                        if (this.page == 1 && cmd != null) {
                            final String title = cmd.response.title;
                            final String desc = TextUtils.isEmpty(cmd.response.desc) ? this.getArguments().getString("desc", "") : cmd.response.desc;
                            final String pic = cmd.response.pic_url;
                            if (this.headHolder != null && this.headHolder.userName != null && !TextUtils.isEmpty(cmd.response.public_time)) {
                                this.headHolder.userName.setText(cmd.response.public_time);
                            }
                            // An album that can be bought (flag.purchase 1) offers its purchase beside the publish time.
                            if (cmd.response.flag != null && cmd.response.flag.purchase == 1) {
                                TextView buy = new TextView(this.context);
                                buy.setText("购买专辑");
                                buy.setTextColor(Color.WHITE);
                                buy.setPadding(24, 0, 0, 0);
                                buy.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        ActivityFunctionManager.showSongPaymentActivity(Activity_PlayList.this.context, String.valueOf(Activity_PlayList.this.resId), 0, true);
                                    }
                                });
                                this.topInfoLayout.addView(buy);
                            }

                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13971, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13971, new Class[0], Void.TYPE);
                                    } else {
                                        Activity_PlayList.this.applyHeaderInfo(title, desc, pic, true);
                                    }
                                }
                            }, 50L);
                        }
                        break;
                    }
                    case 4: {
                        cmd_getgedan_detail listdata = (cmd_getgedan_detail) msg.obj;
                        this.parentPath = listdata.response.parentPath;
                        // The field is replaced even when the reply's Playlist is null. In that
                        // case the block below is skipped, songs are still handled, and the page-1
                        // header is not applied.
                        this.playListInfo = listdata.response.Playlist;
                        if (this.playListInfo != null) {
                            if (this.page == 1) {
                                this.playlistCmd = listdata;
                            }

                            this.favCount = this.playListInfo.fav_count;
                            PlayList favMusicList = new PlayList();
                            favMusicList.resId = this.playListInfo.resId;
                            // Favourite state is looked up by the fragment's resId, not by
                            // playListInfo.resId.
                            boolean favorited = FavoriteManager.getInstance(this.context).hasOnlineFavourite(this.resId);
                            if (favorited) {
                                this.playListInfo.isFavOnline = true;
                                this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                            }

                            this.userId = listdata.response.userid;
                            this.memberId = listdata.response.memberId;
                            this.isBlackList = listdata.response.isBlackList;
                            String username = listdata.response.username;
                            // A blank user name shows 匿名 (anonymous), and userName then copies
                            // whatever the label shows.
                            if (TextUtils.isEmpty(username)) {
                                this.headHolder.userName.setText("匿名");
                            } else {
                                this.headHolder.userName.setText(username);
                            }

                            this.userName = this.headHolder.userName.getText().toString();
                            int listenCount = this.playListInfo.listen_count;
                            if (listenCount > 0) {
                                // Counts above 10000 are shown in units of 10000, rounded up.
                                // Example: 25000 gives (25000+9999)/10000 = 3, shown as "3万",
                                // and 20000 gives 2.
                                // Exactly 10000 is shown as "10000".
                                if (listenCount > 10000) {
                                    listenCount = (listenCount + 9999) / 10000;
                                    this.headHolder.listenCount.setText(listenCount + "万");
                                } else {
                                    this.headHolder.listenCount.setText(listenCount + "");
                                }

                                this.headHolder.listenCount.setVisibility(View.VISIBLE);
                            }

                            // The avatar loads only for a non-empty URL, and only then is
                            // userPicUrl set.
                            String faceUrl = listdata.response.faceurl;
                            if (!TextUtils.isEmpty(faceUrl)) {
                                ImageLoaderUtils.load(this, this.headHolder.userPhoto, faceUrl);
                                this.userPicUrl = faceUrl;
                            }

                            // The analytics event is sent 500 ms later through handler, so it is
                            // dropped if the fragment is destroyed first.
                            this.postCountlyEvent("page_list_info", this.resId + "_" + this.playListInfo.name, 500L);
                        }

                        final ArrayList playlistSongs = listdata.response.songs;
                        if (playlistSongs != null && playlistSongs.size() > 0) {
                            if (this.songs == null) {
                                this.songs = new ArrayList();
                            }

                            // When offline and rows already exist, page is raised by one before
                            // appending.
                            if (!NetworkUtil.isNetworkConnectivity(this.context) && this.songs != null && this.songs.size() > 0) {
                                ++this.page;
                            }

                            this.songs.addAll(playlistSongs);
                            this.refreshSongList();
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13968, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13968, new Class[0], Void.TYPE);
                                    } else {
                                        Iterator iterator = playlistSongs.iterator();

                                        while (iterator.hasNext()) {
                                            MySong s = (MySong) iterator.next();
                                            Activity_PlayList.this.addPlayModel(s);
                                        }

                                        Activity_PlayList.this.appendPlaySongs(playlistSongs);
                                    }
                                }
                            }, 50L);
                            // A short page starts the recommended playlists once. For example, 12
                            // songs start it, while 30 or more do not.
                            if (playlistSongs.size() < 30 && !this.recommendLoaded) {
                                this.loadRecommendPlaylists();
                            }
                        } else {
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                            // Here the list is null or empty, so the size test always holds and
                            // recommendLoaded alone decides.
                            if ((playlistSongs == null || playlistSongs.size() < 30) && !this.recommendLoaded) {
                                this.loadRecommendPlaylists();
                            }

                            if (this.adapter != null) {
                                this.adapter.updateListData();
                            }
                        }

                        if (this.playListInfo != null && this.page == 1) {
                            final String name = this.playListInfo.name;
                            final String desc = this.playListInfo.desc;
                            final String pic = this.playListInfo.pic_url;
                            this.postDelayedTask(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13969, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13969, new Class[0], Void.TYPE);
                                    } else {
                                        Activity_PlayList.this.applyHeaderInfo(name, desc, pic, true);
                                    }
                                }
                            }, 50L);
                        }
                        break;
                    }
                    // Chart reply. playListInfo is rebuilt from the arguments with resType 32 so
                    // favourite, share and comment have a model. The whole branch is skipped while
                    // adapter is null.
                    case 5:
                        if (this.adapter != null) {
                            this.playListInfo = new Guessyoulike();
                            this.playListInfo.resId = this.resId;
                            this.playListInfo.resType = 32;
                            this.playListInfo.pic_url = this.getArguments().getString("pic");
                            this.playListInfo.name = this.getArguments().getString("name");
                            this.playListInfo.desc = this.getArguments().getString("desc");
                            cmd_GetMusicTopSong cmdMix = (cmd_GetMusicTopSong) msg.obj;
                            this.parentPath = cmdMix.response.parentPath;
                            List<MySong> listC = cmdMix.response.songlist;
                            if (listC != null) {
                                // The cast to ArrayList throws ClassCastException for any other
                                // List type. The outer catch swallows it, and nothing is shown.
                                final ArrayList<MySong> songList = (ArrayList<MySong>) listC;
                                if (songList != null && FavoriteManager.getInstance(this.context).hasOnlineFavourite(this.resId)) {
                                    this.playListInfo.isFavOnline = true;
                                    this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                                }

                                if (songList != null && songList.size() > 0) {
                                    if (!NetworkUtil.isNetworkConnectivity(this.context) && this.songs != null && this.songs.size() > 0) {
                                        ++this.page;
                                    }

                                    Iterator iterator = songList.iterator();

                                    while (iterator.hasNext()) {
                                        MySong rankingSong = (MySong) iterator.next();
                                        // Each chart song takes song_id as its resId and resType 5
                                        // before it is stored. playModels, the playing highlight
                                        // and batch actions therefore all key on song_id.
                                        rankingSong.resId = rankingSong.song_id;
                                        rankingSong.resType = 5;
                                        this.songs.add(rankingSong);
                                        // songCount counts every appended chart row across pages;
                                        // for example, two pages of 100 give 200 in the label.
                                        ++this.songCount;
                                    }

                                    this.postDelayedTask(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13926, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13926, new Class[0], Void.TYPE);
                                            } else {
                                                Iterator songIterator = songList.iterator();

                                                while (songIterator.hasNext()) {
                                                    MySong s = (MySong) songIterator.next();
                                                    Activity_PlayList.this.addPlayModel(s);
                                                }

                                                Activity_PlayList.this.appendPlaySongs(songList);
                                            }
                                        }
                                    }, 50L);
                                    if (this.playModelListener != null) {
                                        MusicPlayManager.getInstance(this.getActivity()).addPlayModelChangeListener(this.playModelListener);
                                    }

                                    // The label uses songCount, for example 100 after the first
                                    // page.
                                    if (this.songCountView != null && this.getActivity() != null) {
                                        this.songCountView.setText(String.format(this.getActivity().getResources().getString(R.string.song_number), new Object[]{Integer.valueOf(this.songCount)}));
                                    }
                                } else {
                                    this.songs = new ArrayList();
                                    this.noMoreData = true;
                                    if (this.page > 1) {
                                        --this.page;
                                    }

                                    AppUtils.showToast(this.context, "没有更多了");
                                }

                                // Runs after both outcomes, so the footer is gone even when more
                                // pages may follow; onBottom adds it back on the next load.
                                this.listView.removeFooterView(this.loadMoreView);
                                this.refreshAdapter();
                            }

                            // Header from the rebuilt playListInfo, on page 1 only.
                            if (this.page == 1 && this.playListInfo != null && this.handler != null) {
                                final String name = this.playListInfo.name;
                                final String desc = this.playListInfo.desc;
                                final String pic = this.playListInfo.pic_url;
                                this.postDelayedTask(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13927, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13927, new Class[0], Void.TYPE);
                                        } else {
                                            Activity_PlayList.this.applyHeaderInfo(name, desc, pic, true);
                                        }
                                    }
                                }, 50L);
                            }
                        }
                        break;
                    // Catalog songs reply. Unlike the other branches, PlayModels and playSongs are
                    // built at once here, not after 50 ms.
                    case 7: {
                        cmd_get_catalog_songs cmdCatalogSongs = (cmd_get_catalog_songs) msg.obj;
                        this.parentPath = cmdCatalogSongs.response.parentPath;
                        ArrayList<MySong> listdataSongs = cmdCatalogSongs.response.songs;
                        if (listdataSongs != null && listdataSongs.size() != 0) {
                            if (this.page == 1) {
                                this.songCount = 0;
                                this.playModels.clear();
                            }

                            this.songs.addAll(listdataSongs);
                            Iterator iterator = listdataSongs.iterator();

                            while (iterator.hasNext()) {
                                MySong listSong = (MySong) iterator.next();
                                this.addPlayModel(listSong);
                            }

                            this.appendPlaySongs(listdataSongs);
                            this.refreshSongList();
                        } else {
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                            this.refreshAdapter();
                        }
                        break;
                    }
                    // Catalog resources reply. Only Ring entries become songs and PlayModels
                    // (through addRingModel), but songCount grows for every entry, so the label
                    // can exceed the rows. For example, 30 entries of which 28 are rings show 30
                    // over 28 rows.
                    case 8: {
                        CmdGetCatalog cmdGetCatalog = (CmdGetCatalog) msg.obj;
                        this.parentPath = cmdGetCatalog.response.parentPath;
                        if (this.albumInfo != null) {
                            // Favourite state is looked up by resId and stored on albumInfo.
                            boolean favorited = FavoriteManager.getInstance(this.context).hasOnlineFavourite(this.resId);
                            if (favorited) {
                                this.albumInfo.isFavOnline = true;
                                this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                            }
                        }

                        List<ResBase> resList = cmdGetCatalog.response.resList;
                        if (resList != null && resList.size() > 0) {
                            Iterator iterator = resList.iterator();

                            while (iterator.hasNext()) {
                                ResBase base = (ResBase) iterator.next();
                                if (base instanceof Ring) {
                                    Ring ring = (Ring) base;
                                    MySong song = new MySong();
                                    // song_id takes the int cast of resId, so an id above the int
                                    // range wraps.
                                    song.song_id = (int) ring.resId;
                                    song.song_name = ring.resName;
                                    song.singer_name = ring.singer;
                                    song.resId = ring.resId;
                                    song.resType = ring.resType;
                                    song.parentId = ring.parentId;
                                    song.parentPath = this.parentPath;
                                    if (ring.flag != null) {
                                        song.mv_tag = ring.flag.mvFlag;
                                        song.hq_tag = ring.flag.hqFlag;
                                        song.surpass_tag = ring.flag.surpassFlag;
                                        song.sq_tag = ring.flag.sqFlag;
                                        song.overdueFlag = ring.flag.overdueFlag;
                                        song.subscribe_tag = ring.flag.subscribe_tag;
                                        song.listen_subscribe_tag = ring.flag.listen_subscribe_tag;
                                        song.crFlag = ring.flag.crFlag;
                                    }

                                    this.songs.add(song);
                                    this.addRingModel(ring);
                                }

                                ++this.songCount;
                            }

                            this.refreshSongList();
                            if (this.playModelListener != null) {
                                MusicPlayManager.getInstance(this.getActivity()).addPlayModelChangeListener(this.playModelListener);
                            }

                            if (this.songCountView != null && this.getActivity() != null) {
                                this.songCountView.setText(String.format(this.getActivity().getResources().getString(R.string.song_number), new Object[]{Integer.valueOf(this.songCount)}));
                            }
                        } else {
                            this.songs = new ArrayList();
                            this.noMoreData = true;
                            if (this.page > 1) {
                                --this.page;
                            }

                            AppUtils.showToast(this.context, "没有更多了");
                            this.listView.removeFooterView(this.loadMoreView);
                            this.refreshAdapter();
                        }
                        break;
                    }
                    // Data changes redraw the list on every page type except 8 and 6.
                    case UPDATE_MUSIC_LIST:
                        if (this.pageType != 8 && this.pageType != 6) {
                            this.refreshAdapter();
                        }
                        break;
                    // Adds the footer before a page load; onBottom posts this code.
                    case UI_ADD_LIST_FOOTER:
                        this.listView.addFooterView(this.loadMoreView);
                        this.refreshAdapter();
                        break;
                    // There is no break here, so control falls through the empty cases below and
                    // leaves the switch.
                    case UI_REMOVE_LIST_FOOTER:
                        this.listView.removeFooterView(this.loadMoreView);
                        this.refreshAdapter();
                    case 9:
                    case 10:
                    case 11:
                    default:
                        break;
                    // UI_FIRST_ADD_LIST_FOOTER is sent once from createView, right after
                    // UI_INIT_FOOTER_VIEW, so that loadMoreView already exists when it is added as
                    // a footer.
                    case UI_FIRST_ADD_LIST_FOOTER:
                        this.listView.addFooterView(this.loadMoreView);
                        this.refreshAdapter();
                        break;
                    // Builds loadMoreView with its progress bar shown and sets footerInited, which
                    // stops resetLoadMoreView from queuing this build again.
                    case UI_INIT_FOOTER_VIEW:
                        this.loadMoreView = this.creatLoadMoreView(null, true);
                        this.footerInited = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Asks for up to 5 recommended playlists for resId (page 1) and hands a non-empty result to
     * the adapter, which then lists them after the songs. Errors are ignored. The reply also
     * clears loading, whichever request set it.
     */
    private void loadRecommendPlaylists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13987, new Class[0], Void.TYPE);
        } else {
            this.recommendLoaded = true;
            CmdPlayListRecommandList cmd = new CmdPlayListRecommandList();
            cmd.request.pageNum = 1;
            cmd.request.maxRows = 5;
            cmd.request.resId = this.resId;
            NetworkManager.getInstance().connector(this.context, cmd, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13928, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13928, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.loading = false;
                        if (o != null && o instanceof CmdPlayListRecommandList) {
                            List<PlayList> resList = ((CmdPlayListRecommandList) o).response.resList;
                            if (resList != null && resList.size() > 0 && Activity_PlayList.this.adapter != null) {
                                Activity_PlayList.this.adapter.setPlayList(resList);
                                Activity_PlayList.this.adapter.notifyDataSetChanged();
                            }
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                }
            });
        }
    }

    /**
     * Adds or removes the playlist's online favourite according to isFavOnline. The icon, flag and
     * favCount change only in onSuccessed, which runs on the main looper. The analytics event is
     * sent at once, before any reply. A null playListInfo does nothing.
     */
    void toggleFavoriteOnline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13988, new Class[0], Void.TYPE);
        } else if (this.playListInfo != null) {
            if (!this.playListInfo.isFavOnline) {
                FavoriteManager.getInstance(this.context).favoriteOnline(this.playListInfo, new ServiceResultHandler(Looper.getMainLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccessed(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13929, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13929, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            try {
                                Activity_PlayList.this.favChanged = true;
                                AppUtils.showToast(Activity_PlayList.this.context, msg);
                                Activity_PlayList.this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                                Activity_PlayList.this.playListInfo.isFavOnline = true;
                                ++Activity_PlayList.this.favCount;
                                // A count above 10000 shows rounded-up units of 10000 with 万; for
                                // example, 10001 becomes (10001+9999)/10000 = 2万. Counts up to
                                // 10000 show as they are.
                                if (Activity_PlayList.this.headHolder.favCount != null && Activity_PlayList.this.favCount > 0) {
                                    if (Activity_PlayList.this.favCount > 10000) {
                                        int shownCount = (Activity_PlayList.this.favCount + 9999) / 10000;
                                        Activity_PlayList.this.headHolder.favCount.setText(shownCount + "万");
                                    } else {
                                        Activity_PlayList.this.headHolder.favCount.setText(Activity_PlayList.this.favCount + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    public void onStart() {
                    }

                    public void onError(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13930, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13930, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(Activity_PlayList.this.context, msg);
                        }
                    }
                });

                try {
                    // The label joins resId, name and the header user name with underscores.
                    CountlyAgent.onEvent(this.context, "activity_list_collect", this.playListInfo.resId + "_" + this.playListInfo.name + "_" + this.headHolder.userName.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FavoriteManager.getInstance(this.context).delOnlineFavourite(this.playListInfo, new ServiceResultHandler(Looper.getMainLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccessed(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13931, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13931, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            try {
                                Activity_PlayList.this.favChanged = true;
                                AppUtils.showToast(Activity_PlayList.this.context, msg);
                                Activity_PlayList.this.playListInfo.isFavOnline = false;
                                Activity_PlayList.this.headHolder.favImg.setImageResource(R.drawable.player_fav_pressed);
                                // After removal the count drops by one. For example, 1 becomes 0,
                                // which fails the > 0 test, so the label keeps its old text.
                                --Activity_PlayList.this.favCount;
                                if (Activity_PlayList.this.headHolder.favCount != null && Activity_PlayList.this.favCount > 0) {
                                    if (Activity_PlayList.this.favCount > 10000) {
                                        int shownCount = (Activity_PlayList.this.favCount + 9999) / 10000;
                                        Activity_PlayList.this.headHolder.favCount.setText(shownCount + "万");
                                    } else {
                                        Activity_PlayList.this.headHolder.favCount.setText(Activity_PlayList.this.favCount + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    public void onStart() {
                    }

                    public void onError(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13932, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13932, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(Activity_PlayList.this.context, msg);
                        }
                    }
                });

                try {
                    CountlyAgent.onEvent(this.context, "activity_list_collect_cancel", this.playListInfo.resId + "_" + this.playListInfo.name + "_" + this.headHolder.userName.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Album version of toggleFavoriteOnline: it favourites or removes albumInfo and, on success,
     * updates the icon, the flag and favCount. No album reply loads favCount, so on album pages it
     * counts from 0; for example, the first add shows 1.
     */
    private void toggleAlbumFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13989, new Class[0], Void.TYPE);
        } else if (this.albumInfo != null) {
            if (!this.albumInfo.isFavOnline) {
                FavoriteManager.getInstance(this.context).favoriteOnline(this.albumInfo, new ServiceResultHandler(Looper.getMainLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccessed(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13933, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13933, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            try {
                                Activity_PlayList.this.headHolder.favImg.setImageResource(R.drawable.player_fav_selected);
                                Activity_PlayList.this.albumInfo.isFavOnline = true;
                                AppUtils.showToast(Activity_PlayList.this.context, msg);
                                ++Activity_PlayList.this.favCount;
                                if (Activity_PlayList.this.headHolder.favCount != null && Activity_PlayList.this.favCount > 0) {
                                    if (Activity_PlayList.this.favCount > 10000) {
                                        int shownCount = (Activity_PlayList.this.favCount + 9999) / 10000;
                                        Activity_PlayList.this.headHolder.favCount.setText(shownCount + "万");
                                    } else {
                                        Activity_PlayList.this.headHolder.favCount.setText(Activity_PlayList.this.favCount + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    public void onStart() {
                    }

                    public void onError(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13934, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13934, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(Activity_PlayList.this.context, msg);
                        }
                    }
                });
            } else {
                FavoriteManager.getInstance(this.context).delOnlineFavourite(this.albumInfo, new ServiceResultHandler(Looper.getMainLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccessed(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13935, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13935, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            try {
                                Activity_PlayList.this.albumInfo.isFavOnline = false;
                                Activity_PlayList.this.headHolder.favImg.setImageResource(R.drawable.player_fav_pressed);
                                AppUtils.showToast(Activity_PlayList.this.context, msg);
                                --Activity_PlayList.this.favCount;
                                if (Activity_PlayList.this.headHolder.favCount != null && Activity_PlayList.this.favCount > 0) {
                                    if (Activity_PlayList.this.favCount > 10000) {
                                        int shownCount = (Activity_PlayList.this.favCount + 9999) / 10000;
                                        Activity_PlayList.this.headHolder.favCount.setText(shownCount + "万");
                                    } else {
                                        Activity_PlayList.this.headHolder.favCount.setText(Activity_PlayList.this.favCount + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    public void onStart() {
                    }

                    public void onError(String cmd, String msg, Object obj) {
                        if (PatchProxy.isSupport(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13936, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, msg, obj}, this, changeQuickRedirect, false, 13936, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(Activity_PlayList.this.context, msg);
                        }
                    }
                });
            }

        }
    }

    /**
     * Sets loading and starts the request for the current page according to pageType.
     * headerInfoOnly is false on the first load and true for load-more and reverse-order reloads,
     * so loaders that honour it do their header work once. A pageType with no branch, such as 6,
     * sends nothing and leaves loading true.
     */
    private void loadData(boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13990, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13990, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.loading = true;
            // Page types and their Umeng.source labels: 4 playlist page, 3 album page, 5 song
            // chart, 1 today's picks, 2 new songs, 7 home section, 10 entry from an activity page.
            // Types 8 and 10 both call GetCatalogData, and 11 calls GetSoundRadioData.
            if (this.pageType == 4) {
                Umeng.source = "歌单页";
                this.GetPlayListData(headerInfoOnly);
            } else if (this.pageType == 3) {
                Umeng.source = "专辑页";
                this.GetAlbumData(headerInfoOnly);
            } else if (this.pageType == 5) {
                Umeng.source = "歌曲排行榜";
                this.GetSongOrderData(headerInfoOnly);
            } else if (this.pageType == 8) {
                this.GetCatalogData(headerInfoOnly);
            } else if (this.pageType == 10) {
                Umeng.source = "从活动页进入";
                this.topInfoLayout.removeAllViews();
                this.GetCatalogData(headerInfoOnly);
            } else if (this.pageType == 1) {
                Umeng.source = "今日推荐";
                // Daily picks, new songs and the home section take no headerInfoOnly, so they set
                // the header again on every page.
                this.loadDailyRecommend();
                this.postCountlyEvent("page_list_info", this.resId + "_" + "今日推荐歌单", 2000L);
            } else if (this.pageType == 2) {
                Umeng.source = "新歌速递";
                this.loadNewSongs();
            } else if (this.pageType == 7) {
                Umeng.source = "首页栏目";
                this.loadCatalogPage();
            } else if (this.pageType == 11) {
                try {
                    this.GetSoundRadioData(headerInfoOnly);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Loads catalog songs for resId, 30 per page, with today's date in place of the user name; the
     * reply goes to case 7. A failure posts UI_REMOVE_LIST_FOOTER, steps page back, and toasts the
     * message or 加载失败 (loading failed).
     */
    private void loadCatalogPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13991, new Class[0], Void.TYPE);
        } else {
            String pic = this.getArguments().getString("pic");
            // Header images load only for a non-empty pic argument.
            if (!TextUtils.isEmpty(pic)) {
                try {
                    ImageLoaderUtils.load(this, this.headHolder.topBg, pic);
                    ImageLoaderUtils.load(this, this.headHolder.topBackgroundImg, pic, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(this.getArguments().getString("title"))) {
                this.setTitle(this.getArguments().getString("title"));

                try {
                    CountlyAgent.onEvent(this.context, "page_list_info", this.resId + "_" + this.getArguments().getString("title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Formats the current day with the year-month-day pattern, trailing space included, in
            // the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            this.headHolder.userPhoto.setVisibility(View.GONE);
            this.headHolder.userName.setText(time);
            this.headHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            cmd_get_catalog_songs cmdCatalogSongs = new cmd_get_catalog_songs();
            cmdCatalogSongs.request.page = this.page;
            cmdCatalogSongs.request.size = 30;
            cmdCatalogSongs.request.catalogId = this.resId;
            cmdCatalogSongs.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmdCatalogSongs, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13937, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13937, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // resetLoadMoreView runs first so the footer view gets built if the
                        // initial UI messages have not run yet.
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 7;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13938, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13938, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        if (Activity_PlayList.this.handler != null) {
                            Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                        }

                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.page > 1) {
                            --Activity_PlayList.this.page;
                        }

                        AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                    }
                }
            });
        }
    }

    /**
     * Loads new songs, 30 per page, and the reply goes to case 2. It sets the header and date line
     * on every call.
     */
    private void loadNewSongs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13992, new Class[0], Void.TYPE);
        } else {
            String pic = this.getArguments().getString("pic", "");
            this.setHeaderInfo(this.getArguments().getString("name", ""), "", pic);
            this.postCountlyEvent("page_list_info", this.resId + "_" + "新歌速递", 2000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            this.headHolder.userPhoto.setVisibility(View.GONE);
            this.headHolder.userName.setText(time);
            this.headHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            cmd_get_more_new_songs cmdNewSongs = new cmd_get_more_new_songs();
            cmdNewSongs.request.page = this.page;
            cmdNewSongs.request.size = 30;
            cmdNewSongs.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmdNewSongs, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13940, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13940, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13941, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13941, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        // Only an error carrying this command is handled. Any other error only
                        // resets the footer and leaves loading true.
                        if (o != null && o instanceof cmd_get_more_new_songs) {
                            if (Activity_PlayList.this.handler != null) {
                                Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                            }

                            Activity_PlayList.this.loading = false;
                            if (Activity_PlayList.this.page > 1) {
                                --Activity_PlayList.this.page;
                            }

                            AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                        }

                    }
                }

                public void networkCache(Object o) {
                }
            });
        }
    }

    /**
     * Reads pageType from the arguments, 0 when missing; createView later turns 0 into 4.
     */
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 13993, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 13993, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            this.pageType = this.getArguments().getInt("type", 0);
            if (this.pageType != 4 && this.pageType != 5) {
            }
        }

    }

    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * The first non-null list is adopted as the same object, so later addAll calls also grow that
     * reply list. A null list is ignored.
     */
    void appendPlaySongs(ArrayList<MySong> mySongs) {
        if (PatchProxy.isSupport(new Object[]{mySongs}, this, changeQuickRedirect, false, 13994, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mySongs}, this, changeQuickRedirect, false, 13994, new Class[]{ArrayList.class}, Void.TYPE);
        } else if (mySongs != null) {
            if (this.playSongs != null) {
                this.playSongs.addAll(mySongs);
            } else {
                this.playSongs = mySongs;
            }

        }
    }

    /**
     * Fetches the comment total, but only when the comment icon is shown and the page is a
     * playlist (4), album (3) or chart (5). A total over 999 reads 999+, and any positive total
     * switches the icon to its badge form. Zero, null or a failed request leaves the header
     * unchanged.
     */
    private void loadCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13995, new Class[0], Void.TYPE);
        } else if (this.isShowCommentIcon() && (this.pageType == 4 || this.pageType == 3 || this.pageType == 5)) {
            try {
                CmdGetResCommentCount cmd = new CmdGetResCommentCount();
                cmd.request.resId = this.resId;
                // resType comes from albumInfo on albums and from playListInfo otherwise. A null
                // playListInfo throws here; the exception is caught below and no request is sent.
                cmd.request.resType = this.pageType == 3 ? this.albumInfo.resType : this.playListInfo.resType;
                NetworkManager.getInstance().connector(this.context, cmd, new QuietHandler(this.context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void networkEnd(Object o) {
                        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13943, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13943, new Class[]{Object.class}, Void.TYPE);
                        } else if (o instanceof CmdGetResCommentCount) {
                            CmdGetResCommentCount cmd = (CmdGetResCommentCount) o;
                            if (cmd.response != null && cmd.response.totalRows != null && cmd.response.totalRows.intValue() > 0) {
                                Log.debug("cmd.response.totalRows " + cmd.response.totalRows);

                                try {
                                    if (Activity_PlayList.this.headHolder != null) {
                                        Activity_PlayList.this.commentTotal = cmd.response.totalRows.intValue();
                                        if (Activity_PlayList.this.commentTotal > 0) {
                                            if (Activity_PlayList.this.commentTotal > 999) {
                                                Activity_PlayList.this.headHolder.commentCount.setText("999+");
                                            } else {
                                                Activity_PlayList.this.headHolder.commentCount.setText(Activity_PlayList.this.commentTotal + "");
                                            }

                                            Activity_PlayList.this.headHolder.commentCount.setVisibility(View.VISIBLE);
                                            Activity_PlayList.this.headHolder.commentImg.setImageResource(R.drawable.comment_big_icon_badge);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the arguments, builds the base view, wires the sticky header, list, adapter and
     * listeners, and only then calls loadData(false). handler, adapter and listView therefore
     * already exist when replies arrive.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 13996, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 13996, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Registered for UpdateEvent; onDestroyView unregisters it.
            EventBus.getDefault().register(this);
            this.songs = new ArrayList();
            this.playModels = new ArrayList();
            this.context = this.getActivity();
            // Handler(this) binds to the looper of the calling thread.
            this.handler = new Handler(this);
            this.pageType = this.getArguments().getInt("type", 0);
            this.resId = this.getArguments().getLong("resid");
            this.parentPath = this.getArguments().getString("parentPath");
            this.fromSinger = this.getArguments().getBoolean("fromsinger");
            // A missing or 0 type argument is treated as a normal playlist (4).
            if (this.pageType == 0) {
                this.pageType = 4;
            }

            this.contentView = super.createView(inflater, parent, savedInstanceState);
            this.listView = (NoTouchableListView) this.contentView.findViewById(R.id.listview);
            disableScrollMode(this.listView);
            float minHeight = this.getResources().getDimension(R.dimen.status_bar_height);
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight = AppUtils.getStatusBarHeight(this.context);
            }

            // The float dimension is truncated before doubling. For example, 25.5 px becomes 25,
            // and with a 24 px status bar the header shrinks to no less than 25*2+24 = 74 px.
            // Below KitKat the status bar adds 0.
            int minHeightHeader = (int) minHeight * 2 + statusBarHeight;
            StikkyHeaderBuilder.stickTo(this.listView).setHeader(R.id.header, this.contentView).animator(new Activity_PlayList.ParallaxStikkyAnimator()).minHeightHeader(minHeightHeader).build().setOnBorderListener(new StikkyHeaderListView.OnBorderListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onTop() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE);
                    } else {
                        android.util.Log.d("onTop", "onTop is ok");
                    }
                }

                // Load-more trigger. Nothing happens while loading or offline. After noMoreData,
                // the 没有更多了 toast shows once. With fewer than 30 rows in songs in total nothing
                // loads; for example, 45 rows pass. Otherwise the footer is queued, page rises and
                // loadData(true) runs.
                public void onBottom() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13945, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13945, new Class[0], Void.TYPE);
                    } else {
                        try {
                            if (!Activity_PlayList.this.loading && NetworkUtil.isNetworkConnectivity(Activity_PlayList.this.context)) {
                                if (Activity_PlayList.this.noMoreData) {
                                    if (Activity_PlayList.this.noMoreToast) {
                                        return;
                                    }

                                    AppUtils.showToast(Activity_PlayList.this.context, "没有更多了");
                                    Activity_PlayList.this.noMoreToast = true;
                                    return;
                                }

                                if (Activity_PlayList.this.songs.size() < 30) {
                                    return;
                                }

                                if (Activity_PlayList.this.handler != null) {
                                    Activity_PlayList.this.handler.sendEmptyMessage(UI_ADD_LIST_FOOTER);
                                }

                                // page is advanced before the request. Each handler steps it back
                                // by one if the page comes back empty or the request fails.
                                ++Activity_PlayList.this.page;
                                if (Activity_PlayList.this.pageType == 11) {
                                    // Page loads for sound radio must append, so a pending reset
                                    // left by the reverse click is dropped.
                                    Activity_PlayList.this.resetList = false;
                                }

                                Activity_PlayList.this.loadData(true);
                            }

                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // A transparent selector, so tapped rows show no highlight.
            this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The night skin uses the home line colour as the divider.
            if (SkinManager.getInstance().isNightNodeSkin()) {
                ColorDrawable line = new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color));
                this.listView.setDivider(line);
            }

            // Dividers start off; the first model build turns header dividers on.
            this.listView.setHeaderDividersEnabled(false);
            this.listView.setFooterDividersEnabled(false);
            // Removed again in onDestroy.
            MusicInfoManager.addMusicDataChangeListeners(this.musicDataListener);
            this.initAdapterAndListeners();
            this.loadData(false);
            if (this.handler != null) {
                this.handler.sendEmptyMessage(UI_INIT_FOOTER_VIEW);
                this.handler.sendEmptyMessage(UI_FIRST_ADD_LIST_FOOTER);
            }

            return this.contentView;
        }
    }

    /**
     * Turns off over-scroll by reflection: it reads OVER_SCROLL_NEVER from the view's class and
     * calls AbsListView.setOverScrollMode on the view. The view must be an AbsListView for invoke
     * to succeed. Any reflective failure is printed, and the view keeps its mode.
     */
    public static void disableScrollMode(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, (Object) null, changeQuickRedirect, true, 13997, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, (Object) null, changeQuickRedirect, true, 13997, new Class[]{View.class}, Void.TYPE);
        } else {
            try {
                AbsListView.class.getMethod("setOverScrollMode", new Class[]{Integer.TYPE}).invoke(view, new Object[]{Integer.valueOf(((Integer) view.getClass().getField("OVER_SCROLL_NEVER").get(view)).intValue())});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    public void setTopInfoLayout(LinearLayout topInfoLayout) {
        this.topInfoLayout = topInfoLayout;
    }

    /**
     * Unregisters from EventBus, pairing with the register call in createView.
     */
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13998, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Any non-null UpdateEvent reloads the comment count on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13999, new Class[]{UpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13999, new Class[]{UpdateEvent.class}, Void.TYPE);
        } else if (event != null) {
            try {
                this.loadCommentCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes both listeners, then drops every pending message and runnable on handler before
     * setting it to null, so queued 50 ms tasks and analytics posts never run after destroy. songs
     * is cleared, which also empties the adapter's list when that is still the same object.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14000, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();

            try {
                if (this.playModelListener != null) {
                    MusicPlayManager.getInstance(this.getActivity()).removePlayModelChangeListener(this.playModelListener);
                }

                if (this.musicDataListener != null) {
                    MusicInfoManager.removeMusicDataChangeListeners(this.musicDataListener);
                }

                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler = null;
                }

                if (this.adapter != null) {
                    this.adapter = null;
                }

                if (this.songs != null) {
                    this.songs.clear();
                    this.songs = null;
                }

                if (this.playlistCmd != null) {
                    this.playlistCmd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Playlist detail request of 90 rows per page; the reply goes to case 4. On the first load,
     * the header starts from the name, desc and pic arguments. A failure carrying this command
     * steps page back, removes the footer and toasts.
     */
    public void GetPlayListData(final boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14001, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14001, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (!headerInfoOnly && this.getArguments() != null) {
                this.setHeaderInfo(this.getArguments().getString("name", ""), this.getArguments().getString("desc", ""), this.getArguments().getString("pic", ""));
            }

            cmd_getgedan_detail cmd = new cmd_getgedan_detail();
            // resid is the int cast of resId, so larger ids wrap.
            cmd.request.resid = (int) this.resId;
            cmd.request.page = this.page;
            cmd.request.size = 90;
            cmd.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmd, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13946, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13946, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13947, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13947, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        super.networkError(o, errorId, msg);
                        Activity_PlayList.this.resetLoadMoreView();
                        if (o != null && o instanceof cmd_getgedan_detail) {
                            Activity_PlayList.this.loading = false;
                            if (Activity_PlayList.this.page > 1) {
                                --Activity_PlayList.this.page;
                            }

                            if (Activity_PlayList.this.handler != null) {
                                Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                            }

                            AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Album request of 90 rows per page; the reply goes to case 3. On the first load, albumInfo is
     * rebuilt from the arguments with resType 44, and its picture comes from the picurl key, not
     * pic. The publish time replaces the user name, and the analytics event is queued.
     */
    public void GetAlbumData(final boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14002, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14002, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (!headerInfoOnly) {
                this.albumInfo = new Album();
                this.albumInfo.resId = this.resId;
                this.albumInfo.resType = 44;
                this.albumInfo.resName = this.getArguments().getString("name");
                this.albumInfo.singer = this.getArguments().getString("singer");
                this.albumInfo.pic_url = this.getArguments().getString("picurl");
                this.albumInfo.resDesc = this.getArguments().getString("desc");
                this.albumInfo.publishTime = this.getArguments().getString("public_time");
                this.headHolder.userPhoto.setVisibility(View.GONE);
                this.headHolder.userName.setText(this.albumInfo.publishTime);
                this.headHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                this.setHeaderInfo(this.albumInfo.resName, this.albumInfo.resDesc, this.albumInfo.pic_url);
                this.postCountlyEvent("page_list_info", this.resId + "_" + this.albumInfo.resName, 2000L);
            }

            cmd_get_album_songs cmd = new cmd_get_album_songs();
            // The id is read again from the resid argument, not from resId, with 0 when missing.
            cmd.request.resid = this.getArguments().getLong("resid", 0L);
            cmd.request.page = this.page;
            cmd.request.size = 90;
            cmd.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmd, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13948, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13948, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13949, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13949, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        super.networkError(o, errorId, msg);
                        Activity_PlayList.this.resetLoadMoreView();
                        // Unlike the other loaders, this one clears loading and steps page back
                        // for any error, not only one carrying this command.
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.page > 1) {
                            --Activity_PlayList.this.page;
                        }

                        if (o != null && o instanceof cmd_get_album_songs) {
                            if (Activity_PlayList.this.handler != null) {
                                Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                            }

                            AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Chart request of 100 rows per page through SongManager. what 0 hands the command to case 5
     * when its songlist is non-null. what -1 steps page back and toasts msg.obj, or 加载失败 when that
     * string is empty. loading is cleared for every reply.
     */
    public void GetSongOrderData(final boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14003, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14003, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (!headerInfoOnly) {
                String pic = this.getArguments().getString("pic", "");
                String name = this.getArguments().getString("name", "");
                this.setHeaderInfo(name, this.getArguments().getString("desc", ""), pic);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
                String time = sdf.format(new Date(System.currentTimeMillis()));
                this.headHolder.userPhoto.setVisibility(View.GONE);
                this.headHolder.userName.setText(time);
                this.headHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                this.postCountlyEvent("page_list_info", this.resId + "_" + name, 2000L);
            }

            SongManager.getSongRankingListDetail(this.context, this.parentPath, (int) this.resId, this.page, 100, false, new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13950, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13950, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        try {
                            super.handleMessage(msg);
                            Activity_PlayList.this.resetLoadMoreView();
                            Activity_PlayList.this.loading = false;
                            if (msg.what == 0) {
                                cmd_GetMusicTopSong cmd = (cmd_GetMusicTopSong) msg.obj;
                                Activity_PlayList.this.parentPath = cmd.response.parentPath;
                                // A null songlist posts nothing, so the page stays as it was.
                                if (cmd.response.songlist != null && Activity_PlayList.this.handler != null) {
                                    Message topSongMessage = new Message();
                                    topSongMessage.what = 5;
                                    topSongMessage.obj = msg.obj;
                                    Activity_PlayList.this.handler.sendMessage(topSongMessage);
                                }
                            } else if (msg.what == -1) {
                                if (Activity_PlayList.this.page > 1) {
                                    --Activity_PlayList.this.page;
                                }

                                // msg.obj must be a String here; any other type throws and is
                                // caught below.
                                if (msg.obj != null) {
                                    AppUtils.showToast(Activity_PlayList.this.context, TextUtils.isEmpty((String) msg.obj) ? "加载失败" : (String) msg.obj);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Sound radio request, 30 episodes per page. The first call reads the tag fields from the
     * arguments and switches the header to the sound radio layout. Every call rereads the saved
     * reverse flag to pick asc or desc. Replies are handled inline here rather than through
     * handleMessage.
     */
    public void GetSoundRadioData(final boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14004, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14004, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (!headerInfoOnly) {
                this.soundRadioTagId = this.getArguments().getString("tagid");
                this.soundRadioTagName = this.getArguments().getString("tagname");
                String tagType = this.getArguments().getString("tagtype");
                this.soundRadioQuantity = this.getArguments().getString("quantity");
                String note = this.getArguments().getString("tagnote");
                this.soundRadioPic = this.getArguments().getString("pic");
                String listenCount = this.getArguments().getString("listencount");
                this.setHeaderInfo(this.soundRadioTagName, note, this.soundRadioPic);
                this.postCountlyEvent("page_list_info", this.soundRadioTagId + "_" + this.soundRadioTagName, 2000L);
                this.headHolder.listenCount.setText(listenCount);
                this.headHolder.userPhoto.setVisibility(View.GONE);
                this.headHolder.userName.setVisibility(View.GONE);
                this.headHolder.tagTitle.setVisibility(View.VISIBLE);
                this.descViewForSoundRadio.setVisibility(View.GONE);
                this.songCountView.setVisibility(View.INVISIBLE);
                this.periodText.setVisibility(View.VISIBLE);
                this.reverseButton.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.GONE);
                this.backButton.setVisibility(View.GONE);
                // Tag labels are set only when tagtype is non-empty.
                if (!TextUtils.isEmpty(tagType)) {
                    this.headHolder.tagTitle.setTags(tagType);
                }

                if (!TextUtils.isEmpty(this.soundRadioQuantity)) {
                    this.periodText.setText("共" + this.soundRadioQuantity + "期");
                }

                SharedPreferences sharedPre = this.context.getSharedPreferences("mSoundRadio", Context.MODE_PRIVATE);
                // The key is isSoundRaidoReverse plus the tag id, so each tag keeps its own order.
                this.reverseOrder = sharedPre.getBoolean("isSoundRaidoReverse" + this.soundRadioTagId, false);
                Drawable drawableReverse;
                if (this.reverseOrder) {
                    drawableReverse = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_up);
                    this.reverseButton.setCompoundDrawablesWithIntrinsicBounds(drawableReverse, null, null, null);
                } else {
                    drawableReverse = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_down);
                    this.reverseButton.setCompoundDrawablesWithIntrinsicBounds(drawableReverse, null, null, null);
                }
            }

            // Reread on every call, because the reverse click rewrites the flag before reloading.
            SharedPreferences sharedPre = this.context.getSharedPreferences("mSoundRadio", Context.MODE_PRIVATE);
            this.reverseOrder = sharedPre.getBoolean("isSoundRaidoReverse" + this.soundRadioTagId, false);
            if (this.reverseOrder) {
                this.soundRadioOrder = "asc";
            } else {
                this.soundRadioOrder = "desc";
            }

            SongManager.getSoundRadioDetail(this.context, this.parentPath, this.soundRadioTagId, this.soundRadioTagName, this.soundRadioOrder, this.page, 30, new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13953, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13953, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        try {
                            Activity_PlayList.this.resetLoadMoreView();
                            Activity_PlayList.this.loading = false;
                            if (msg.what == 0) {
                                // The whole reply is ignored while adapter is null, such as after
                                // onDestroy.
                                if (Activity_PlayList.this.adapter != null) {
                                    CmdGetSoundRadioSongs cmd = (CmdGetSoundRadioSongs) msg.obj;
                                    Activity_PlayList.this.parentPath = cmd.response.parentPath;
                                    List songs = cmd.response.songs;
                                    if (songs != null) {
                                        final ArrayList songList = (ArrayList) songs;
                                        // After a reverse click, the old rows and models are
                                        // dropped before the reply's rows are added.
                                        if (Activity_PlayList.this.resetList) {
                                            if (Activity_PlayList.this.songs != null) {
                                                Activity_PlayList.this.songs.clear();
                                            }

                                            if (Activity_PlayList.this.playModels != null) {
                                                Activity_PlayList.this.playModels.clear();
                                            }
                                        }

                                        if (songList != null && songList.size() > 0) {
                                            Iterator iterator = songList.iterator();

                                            while (iterator.hasNext()) {
                                                MySong song = (MySong) iterator.next();
                                                // Episodes take song_id as resId and resType 81
                                                // before they are stored.
                                                song.resId = (long) song.song_id;
                                                song.resType = 81;
                                                Activity_PlayList.this.songs.add(song);
                                                ++Activity_PlayList.this.songCount;
                                            }

                                            Activity_PlayList.this.postDelayedTask(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void run() {
                                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13951, new Class[0], Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13951, new Class[0], Void.TYPE);
                                                    } else {
                                                        Iterator songIterator = songList.iterator();

                                                        while (songIterator.hasNext()) {
                                                            MySong song = (MySong) songIterator.next();

                                                            try {
                                                                Activity_PlayList.this.addSoundRadioModel(song, Activity_PlayList.this.soundRadioPic);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        Activity_PlayList.this.appendPlaySongs(songList);
                                                    }
                                                }
                                            }, 50L);
                                            if (Activity_PlayList.this.playModelListener != null) {
                                                MusicPlayManager.getInstance(Activity_PlayList.this.getActivity()).addPlayModelChangeListener(Activity_PlayList.this.playModelListener);
                                            }
                                        } else {
                                            // An empty page replaces songs. The test below then
                                            // skips setData, so the adapter keeps showing its old
                                            // list.
                                            Activity_PlayList.this.songs = new ArrayList();
                                            Activity_PlayList.this.noMoreData = true;
                                            if (Activity_PlayList.this.page > 1) {
                                                --Activity_PlayList.this.page;
                                            }

                                            AppUtils.showToast(Activity_PlayList.this.context, "没有更多了");
                                        }

                                        // setData points the adapter at the current songs object,
                                        // which matters when songs was replaced earlier.
                                        if (Activity_PlayList.this.adapter != null && Activity_PlayList.this.songs != null && Activity_PlayList.this.songs.size() > 0) {
                                            Activity_PlayList.this.adapter.setData(Activity_PlayList.this.songs);
                                            Activity_PlayList.this.adapter.updateListData();
                                        }

                                        // The footer is removed after every reply that carries a
                                        // song list.
                                        Activity_PlayList.this.listView.removeFooterView(Activity_PlayList.this.loadMoreView);
                                        Activity_PlayList.this.refreshAdapter();
                                    }

                                    // The page-1 header uses the tag name, note and picture kept
                                    // from the first call.
                                    if (Activity_PlayList.this.page == 1) {
                                        final String note = Activity_PlayList.this.getArguments().getString("tagnote");
                                        Activity_PlayList.this.postDelayedTask(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13952, new Class[0], Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13952, new Class[0], Void.TYPE);
                                                } else {
                                                    Activity_PlayList.this.applyHeaderInfo(Activity_PlayList.this.soundRadioTagName, note, Activity_PlayList.this.soundRadioPic, true);
                                                }
                                            }
                                        }, 50L);
                                    }
                                }
                            } else if (msg.what == 1) {
                                // what 1 clears loading and steps page back.
                                Activity_PlayList.this.loading = false;
                                if (Activity_PlayList.this.page > 1) {
                                    --Activity_PlayList.this.page;
                                }
                            }

                            super.handleMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Catalog request of 30 rows per page for the restype argument; the reply goes to case 8. On
     * the first load it sets the title, sends the analytics event, shows albumInfo.resDesc as the
     * description, and loads header images from picurl.
     */
    public void GetCatalogData(final boolean headerInfoOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14005, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headerInfoOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14005, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            String title = this.getArguments().getString("name");
            String picUrl = this.getArguments().getString("picurl");
            int resType = this.getArguments().getInt("restype");
            if (!headerInfoOnly) {
                this.setTitle(title);

                try {
                    CountlyAgent.onEvent(this.context, "page_list_info", this.resId + "_" + title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // albumInfo here is the default instance, since only the album page rebuilds it.
                this.descView.setText(this.albumInfo.resDesc);
                // Header images load only for http URLs.
                if (picUrl != null && picUrl.startsWith("http")) {
                    try {
                        ImageLoaderUtils.load(this, this.headHolder.topBg, picUrl);
                        ImageLoaderUtils.load(this, this.headHolder.topBackgroundImg, picUrl, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            CmdGetCatalog cmdGetCatalog = new CmdGetCatalog();
            cmdGetCatalog.request.resId = this.resId;
            cmdGetCatalog.request.resType = resType;
            cmdGetCatalog.request.maxRows = 30;
            cmdGetCatalog.request.pageNum = this.page;
            cmdGetCatalog.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmdGetCatalog, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13954, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13954, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13955, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13955, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        super.networkError(o, errorId, msg);
                        Activity_PlayList.this.resetLoadMoreView();
                        if (o != null && o instanceof CmdGetCatalog) {
                            Activity_PlayList.this.loading = false;
                            if (Activity_PlayList.this.page > 1) {
                                --Activity_PlayList.this.page;
                            }

                            if (Activity_PlayList.this.handler != null) {
                                Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                            }

                            AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Daily picks request, 30 per page; the reply goes to case 1. It takes no headerInfoOnly, so
     * it sets the header and date line on every page.
     */
    void loadDailyRecommend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14006, new Class[0], Void.TYPE);
        } else {
            String pic = this.getArguments().getString("pic");
            String desc = this.getArguments().getString("desc");
            this.setHeaderInfo(this.getArguments().getString("name"), desc, pic);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            this.headHolder.userPhoto.setVisibility(View.GONE);
            this.headHolder.userName.setText(time);
            this.headHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            cmd_getrecommendsongs cmdRecommendSongs = new cmd_getrecommendsongs();
            cmdRecommendSongs.request.page = this.page;
            cmdRecommendSongs.request.size = 30;
            cmdRecommendSongs.request.parentPath = this.parentPath;
            NetworkManager.getInstance().connector(this.context, cmdRecommendSongs, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkEnd(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13956, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13956, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.handler != null && o != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = o;
                            Activity_PlayList.this.handler.sendMessage(msg);
                        }

                    }
                }

                public void networkError(Object o, String errorId, String msg) {
                    if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13957, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13957, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        Activity_PlayList.this.resetLoadMoreView();
                        Activity_PlayList.this.loading = false;
                        if (Activity_PlayList.this.page > 1) {
                            --Activity_PlayList.this.page;
                        }

                        if (Activity_PlayList.this.handler != null) {
                            Activity_PlayList.this.handler.sendEmptyMessage(UI_REMOVE_LIST_FOOTER);
                        }

                        // page and loading are restored for any error, but the toast appears only
                        // for an error carrying this command.
                        if (o != null && o instanceof cmd_getrecommendsongs) {
                            AppUtils.showToast(this.context, msg == null ? "加载失败" : msg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Turns a MySong into a PlayModel and appends it to playModels. The song's tag fields go into
     * a Flag stored as JSON in model.flag, which playAllMusic parses back to drop overdue songs.
     * Any exception drops the song, leaving only a printed stack trace.
     */
    void addPlayModel(MySong song) {
        if (PatchProxy.isSupport(new Object[]{song}, this, changeQuickRedirect, false, 14007, new Class[]{MySong.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{song}, this, changeQuickRedirect, false, 14007, new Class[]{MySong.class}, Void.TYPE);
        } else {
            try {
                PlayModel model = new PlayModel();
                model.resID = song.resId;
                model.parentId = song.parentId;
                model.type = song.resType;
                Flag flag = new Flag();
                flag.mvFlag = song.mv_tag;
                flag.hqFlag = song.hq_tag;
                flag.sqFlag = song.sq_tag;
                flag.surpassFlag = song.surpass_tag;
                flag.subscribe_tag = song.subscribe_tag;
                flag.listen_subscribe_tag = song.listen_subscribe_tag;
                flag.crFlag = song.crFlag;
                flag.overdueFlag = song.overdueFlag;
                model.flag = flag.toJSON(null).toString();
                model.musicName = song.song_name;
                model.songerName = song.singer_name;
                model.parentPath = this.parentPath;
                model.singerPic = song.singer_pic_url;
                if (!TextUtils.isEmpty(song.singer_pic_url)) {
                    model.picInfos.add(song.singer_pic_url);
                }

                // A local download found by song and singer name sets musicType 1; otherwise it is
                // 0.
                boolean downloaded = DownloadManager.getInstance().isDoenload(this.context, song.song_name, song.singer_name);
                model.musicType = downloaded ? 1 : 0;
                // The URL and quality come from the song's m_qqlist through SongManager.
                SongManager.updatePlayModelUrlAndQuality(this.context, model, song.m_qqlist);
                model.isPlaying = false;
                this.playModels.add(model);
                // Enables header dividers the first time any model is added.
                if (!this.headerDividerSet) {
                    this.headerDividerSet = true;
                    this.listView.setHeaderDividersEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sound radio version of addPlayModel. The type is always 81, the tag picture serves as both
     * singer and album picture, soundRaidoFlag comes from isRadioSong, and subscribe_tag is not
     * copied. Any exception, such as a non-numeric isRadioSong, drops the episode.
     */
    void addSoundRadioModel(MySong song, String picUrl) {
        if (PatchProxy.isSupport(new Object[]{song, picUrl}, this, changeQuickRedirect, false, 14008, new Class[]{MySong.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{song, picUrl}, this, changeQuickRedirect, false, 14008, new Class[]{MySong.class, String.class}, Void.TYPE);
        } else {
            try {
                PlayModel model = new PlayModel();
                model.resID = song.resId;
                model.parentId = song.parentId;
                model.type = 81;
                Flag flag = new Flag();
                flag.mvFlag = song.mv_tag;
                flag.hqFlag = song.hq_tag;
                flag.sqFlag = song.sq_tag;
                flag.surpassFlag = song.surpass_tag;
                flag.listen_subscribe_tag = song.listen_subscribe_tag;
                flag.crFlag = song.crFlag;
                flag.overdueFlag = song.overdueFlag;
                // A null isRadioSong counts as 0.
                flag.soundRaidoFlag = song.isRadioSong == null ? 0 : Integer.parseInt(song.isRadioSong);
                model.flag = flag.toJSON(null).toString();
                model.musicName = song.song_name;
                model.songerName = song.singer_name;
                model.parentPath = this.parentPath;
                model.singerPic = picUrl;
                model.albumPic = picUrl;
                model.picInfos.add(picUrl);
                boolean downloaded = DownloadManager.getInstance().isDoenload(this.context, song.song_name, song.singer_name);
                model.musicType = downloaded ? 1 : 0;
                SongManager.updatePlayModelUrlAndQuality(this.context, model, song.m_qqlist);
                // On the sound radio page, the first m_qqlist URL overrides whatever
                // updatePlayModelUrlAndQuality chose.
                if (this.pageType == 11 && song.m_qqlist != null && song.m_qqlist.size() > 0) {
                    model.musicUrl = ((QQlist) song.m_qqlist.get(0)).url;
                }

                model.isPlaying = false;
                this.playModels.add(model);
                if (!this.headerDividerSet) {
                    this.headerDividerSet = true;
                    this.listView.setHeaderDividersEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a PlayModel from a catalog Ring with musicType 0 and no download check. A ring
     * without a flag gets a null model.flag, which playAllMusic treats as unplayable and filters
     * out. Unlike addPlayModel it has no try, so an exception reaches handleMessage's catch and
     * ends that loop.
     */
    void addRingModel(Ring ring) {
        if (PatchProxy.isSupport(new Object[]{ring}, this, changeQuickRedirect, false, 14009, new Class[]{Ring.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ring}, this, changeQuickRedirect, false, 14009, new Class[]{Ring.class}, Void.TYPE);
        } else {
            PlayModel model = new PlayModel();
            model.resID = ring.resId;
            model.parentId = ring.parentId;
            model.type = ring.resType;
            model.flag = ring.flag != null ? ring.flag.toJSON(null).toString() : null;
            model.musicName = ring.resName;
            model.songerName = ring.singer;
            model.parentPath = this.parentPath;
            model.musicType = 0;
            model.isPlaying = false;
            this.playModels.add(model);
        }
    }

    /**
     * Inflates the footer and stores its progress bar and text in fields, so the most recent
     * footer owns them. loading false hides a visible progress bar, and true shows a GONE one. The
     * text is loadMoreHint, set to the default hint on first use.
     */
    @SuppressLint({"InflateParams"})
    public View creatLoadMoreView(String text, boolean loading) {
        if (PatchProxy.isSupport(new Object[]{text, new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14010, new Class[]{String.class, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{text, new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14010, new Class[]{String.class, Boolean.TYPE}, View.class);
        } else {
            LinearLayout lay = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.list_load_more_view, null);
            View v = lay.findViewById(R.id.list_load_more_progress);
            if (v != null) {
                this.loadMoreProgress = (ProgressBar) v;
                // Here 0 is View.VISIBLE and 8 is View.GONE.
                if (!loading && this.loadMoreProgress.getVisibility() == 0) {
                    this.loadMoreProgress.setVisibility(View.GONE);
                } else if (this.loadMoreProgress.getVisibility() == 8) {
                    this.loadMoreProgress.setVisibility(View.VISIBLE);
                }
            }

            v = lay.findViewById(R.id.list_load_more_txt);
            if (v != null) {
                this.loadMoreText = (TextView) v;
                if (this.loadMoreHint != null) {
                    this.loadMoreText.setText(this.loadMoreHint);
                } else {
                    this.loadMoreText.setText("让音乐飞一会儿");
                    this.loadMoreHint = "让音乐飞一会儿";
                }
            }

            return lay;
        }
    }

    /**
     * Dispatches header and toolbar taps by the tag code passed in; each branch checks the page
     * type it applies to.
     */
    public void onClickListener(View v, int tag) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(tag)}, this, changeQuickRedirect, false, 14011, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(tag)}, this, changeQuickRedirect, false, 14011, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            switch (tag) {
                // Opens Activity_GedanInfo with the playlist as a parcel, on playlist pages only.
                case CLICK_INFO:
                    if (this.pageType == 4 && this.playListInfo != null) {
                        Activity_GedanInfo bigpic = new Activity_GedanInfo();
                        Bundle b = new Bundle();
                        b.putParcelable("playlist", this.playListInfo);
                        bigpic.setArguments(b);
                        // The host must be an IMusicMainActivity or a BaseActivity; any other host
                        // makes the cast throw.
                        if (this.context instanceof IMusicMainActivity) {
                            ((IMusicMainActivity) this.context).addFragment(bigpic);
                        } else {
                            ((BaseActivity) this.context).addFragment(bigpic);
                        }

                        try {
                            CountlyAgent.onEvent(this.getActivity(), "activity_list_photo", this.playListInfo.name + "_" + this.resId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A user counts as logged in when loginAccountId is above 0. Playlists and charts
                // toggle the playlist favourite, albums toggle the album favourite, and other page
                // types do nothing. A logged-out user gets a toast and LoginActivity.
                case CLICK_FAV:
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId.longValue() > 0L) {
                        if (this.pageType != 4 && this.pageType != 5) {
                            if (this.pageType == 3 && this.albumInfo != null) {
                                MobclickAgent.onEvent(this.context, "activity_list_collect", this.albumInfo.resName);
                                CountlyAgent.onEvent(this.context, "activity_list_collect", this.albumInfo.resId + "_" + this.albumInfo.resName);
                                this.toggleAlbumFavorite();
                            }
                        } else if (this.playListInfo != null) {
                            MobclickAgent.onEvent(this.context, "activity_list_collect", this.playListInfo.name);
                            this.toggleFavoriteOnline();
                        }
                    } else {
                        AppUtils.showToast(this.getActivity(), "您还未登录，请先登录");
                        this.startActivity(new Intent(this.getActivity(), LoginActivity.class));
                    }
                    break;
                // Albums open comments with albumInfo's type and singer. Every other page uses
                // playListInfo, its description and headerPicUrl.
                case CLICK_COMMENT:
                    if (this.pageType == 3) {
                        ResourcesComment.show(this.context, this.resId, this.albumInfo.resType, this.albumInfo.singer);

                        try {
                            CountlyAgent.onEvent(this.getActivity(), "activity_list_comment", this.albumInfo.resName + "_" + this.resId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ResourcesComment.show(this.context, this.resId, this.playListInfo.resType, this.playListInfo.name, this.playListInfo.desc, this.headerPicUrl);

                        try {
                            CountlyAgent.onEvent(this.getActivity(), "activity_list_comment", this.playListInfo.name + "_" + this.resId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CLICK_SHARE:
                    // The header's share shares as the title bar's share button does.
                    this.getView().findViewById(R.id.playlist_more).performClick();
                    break;
                // Saves prePlayerMode -1 and sets play mode 0 before playing the whole list.
                case CLICK_PLAY_ALL:
                    SharedPreferencesUtil.setConfig(this.getActivity(), "imusic", "prePlayerMode", Integer.valueOf(-1));
                    MusicPlayManager.getInstance(this.getActivity()).setPlayMode(0);
                    this.playAllMusic((MySong) null);

                    try {
                        // playListInfo is null when case 4 got no Playlist; the catch then covers
                        // building the event label.
                        CountlyAgent.onEvent(this.getActivity(), "activity_list_online", this.resId + "_" + this.playListInfo.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                // Builds a Ring for each song in playSongs (resType 5, or 81 on sound radio) and
                // opens SelectBatchSongsFragment with them. Nothing happens when playSongs is null
                // or empty, and a song that fails to convert is skipped.
                case CLICK_BATCH:
                    if (this.playSongs != null && this.playSongs.size() != 0) {
                        List ringList = new ArrayList();
                        Iterator iterator = this.playSongs.iterator();

                        while (iterator.hasNext()) {
                            MySong song = (MySong) iterator.next();

                            try {
                                Ring ring = new Ring();
                                // resId comes from song_id, matching the ids given to chart and
                                // sound radio rows.
                                ring.resId = (long) song.song_id;
                                ring.resName = song.song_name;
                                ring.resType = 5;
                                ring.singer = song.singer_name;
                                ring.singerId = (long) song.singer_id;
                                ring.parentId = 0L;
                                Flag flag = new Flag();
                                flag.mvFlag = song.mv_tag;
                                flag.hqFlag = song.hq_tag;
                                flag.sqFlag = song.sq_tag;
                                flag.surpassFlag = song.surpass_tag;
                                flag.overdueFlag = song.overdueFlag;
                                flag.listen_subscribe_tag = song.listen_subscribe_tag;
                                flag.crFlag = song.crFlag;
                                flag.soundRaidoFlag = song.isRadioSong == null ? 0 : Integer.parseInt(song.isRadioSong);
                                flag.subscribe_tag = song.subscribe_tag;
                                if (this.pageType == 11) {
                                    ring.resType = 81;
                                }

                                ring.flag = flag;
                                SongManager.updateRingUrlAndQuality(this.context, ring, song.m_qqlist);
                                ringList.add(ring);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        SelectBatchSongsFragment fragment = new SelectBatchSongsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("resid", this.resId);
                        bundle.putInt("playlist_type", this.pageType);
                        fragment.setArguments(bundle);

                        try {
                            // These are static fields, so the title and id are shared with
                            // whatever batch screen opens next.
                            SelectBatchSongsFragment.tittleName = this.title_textView.getText().toString();
                            SelectBatchSongsFragment.songFormID = this.resId + "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        fragment.setDatas(ringList);
                        if (this.context instanceof IMusicMainActivity) {
                            ((IMusicMainActivity) this.context).addFragment(fragment);
                        } else {
                            ((BaseActivity) this.context).addFragment(fragment);
                        }

                        try {
                            CountlyAgent.onEvent(this.getActivity(), "activity_list_batch", this.playListInfo.name + "_" + this.resId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Flips the sound radio order, saves it per tag, swaps the arrow icon, resets
                // paging and reloads with resetList set. It runs only on pageType 11, and is
                // skipped when EventHelper.isRubbish returns true for the reverse_btn_click key
                // with 700 ms.
                case CLICK_REVERSE:
                    try {
                        if (!EventHelper.isRubbish(this.context, "reverse_btn_click", 700L) && this.pageType == 11) {
                            SharedPreferences sharedPre;
                            SharedPreferences.Editor ed;
                            if (!this.reverseOrder) {
                                this.reverseOrder = true;
                                sharedPre = this.context.getSharedPreferences("mSoundRadio", Context.MODE_PRIVATE);
                                ed = sharedPre.edit();
                                ed.putBoolean("isSoundRaidoReverse" + this.soundRadioTagId, true);
                                // commit writes the flag synchronously, so GetSoundRadioData reads
                                // the new value when it runs below.
                                ed.commit();
                                Drawable drawableReverse = this.context.getResources().getDrawable(R.drawable.playlist_reverse_up);
                                this.reverseButton.setCompoundDrawablesWithIntrinsicBounds(drawableReverse, null, null, null);
                            } else {
                                this.reverseOrder = false;
                                sharedPre = this.context.getSharedPreferences("mSoundRadio", Context.MODE_PRIVATE);
                                ed = sharedPre.edit();
                                ed.putBoolean("isSoundRaidoReverse" + this.soundRadioTagId, false);
                                ed.commit();
                                Drawable drawableReverse = this.context.getResources().getDrawable(R.drawable.playlist_reverse_down);
                                this.reverseButton.setCompoundDrawablesWithIntrinsicBounds(drawableReverse, null, null, null);
                            }

                            // Nothing is reset or reloaded if songs is null.
                            if (this.songs != null) {
                                this.songs.clear();
                                this.page = 1;
                                this.noMoreData = false;
                                this.loading = false;
                                if (this.adapter != null) {
                                    this.adapter.updateListData();
                                }

                                if (this.playModels != null) {
                                    this.playModels.clear();
                                }

                                this.resetList = true;
                                this.listView.removeFooterView(this.loadMoreView);
                                // The footer is re-added with a transparent background before the
                                // reload.
                                this.loadMoreView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
                                this.listView.addFooterView(this.loadMoreView);
                                this.loadData(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // memberId stays null until case 4 has run.
                case CLICK_USER:
                    CommonData.RunToUserHome(this.context, this.memberId);
                    break;
                // Scrolls to the first row only when there are songs.
                case CLICK_TOP:
                    if (this.songs != null && this.songs.size() > 0 && this.listView != null) {
                        this.listView.smoothScrollToPosition(0);
                    }
                    break;
                // Needs a network. After that, downloadAll2 runs at most once per 1000 ms. For
                // example, a second tap 600 ms later is ignored and does not move
                // lastDownloadClick, so a third tap at 1100 ms runs.
                case CLICK_DOWNLOAD_ALL:
                    android.util.Log.d("BaseFragment", "TYPE_DOWNLOAD_ALL");
                    if (!NetworkUtil.isNetworkConnectivity(this.getActivity())) {
                        AppUtils.showToast(this.getActivity(), "无可用网络连接");
                        return;
                    }

                    Calendar calendar = Calendar.getInstance();
                    long time = calendar.getTimeInMillis();
                    if (time - this.lastDownloadClick > 1000L) {
                        this.lastDownloadClick = time;
                        this.downloadAll2();
                    }
            }

        }
    }

    public void onCreateBodyLayout(LinearLayout body) {
    }

    /**
     * Stores the header views that the replies and favourite handlers write into.
     */
    public void onTopInfo(PlayListHead holder) {
        this.headHolder = holder;
    }

    public void onDescView(TextView descView) {
        this.descView = descView;
    }

    /**
     * Keeps the song-count label and both buttons. On pageType 10 the buttons are hidden but keep
     * their space.
     */
    public void onPlayAndBactLayout(TextView countView, ImageView playButton, ImageView backButton) {
        if (PatchProxy.isSupport(new Object[]{countView, playButton, backButton}, this, changeQuickRedirect, false, 14012, new Class[]{TextView.class, ImageView.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countView, playButton, backButton}, this, changeQuickRedirect, false, 14012, new Class[]{TextView.class, ImageView.class, ImageView.class}, Void.TYPE);
        } else {
            this.songCountView = countView;
            this.playButton = playButton;
            this.backButton = backButton;
            if (this.pageType == 10) {
                playButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Adds the sound radio views (description, episode count and reverse button) to the views kept
     * by the three-argument version.
     */
    public void onPlayAndBactLayout(TextView countView, ImageView playButton, ImageView backButton, TextView descView, TextView periodTextView, TextView reverseButton, TextView bottomDescView, LinearLayout localDescLayout) {
        if (PatchProxy.isSupport(new Object[]{countView, playButton, backButton, descView, periodTextView, reverseButton, bottomDescView, localDescLayout}, this, changeQuickRedirect, false, 14013, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countView, playButton, backButton, descView, periodTextView, reverseButton, bottomDescView, localDescLayout}, this, changeQuickRedirect, false, 14013, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE);
        } else {
            this.onPlayAndBactLayout(countView, playButton, backButton);
            this.descViewForSoundRadio = descView;
            this.periodText = periodTextView;
            this.reverseButton = reverseButton;
        }
    }

    /**
     * Sets the share icon and its click. Chart and album pages share with type 1 and all others
     * with type 3, using playListInfo.name as both title and description; on album pages that is
     * the default playListInfo. A null playListInfo does nothing.
     */
    public void setMoreButton(ImageButton moreButton) {
        if (PatchProxy.isSupport(new Object[]{moreButton}, this, changeQuickRedirect, false, 14014, new Class[]{ImageButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreButton}, this, changeQuickRedirect, false, 14014, new Class[]{ImageButton.class}, Void.TYPE);
        } else {
            moreButton.setImageResource(R.drawable.title_share);
            moreButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13959, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13959, new Class[]{View.class}, Void.TYPE);
                    } else {
                        try {
                            if (Activity_PlayList.this.playListInfo != null) {
                                if (Activity_PlayList.this.pageType != 5 && Activity_PlayList.this.pageType != 3) {
                                    ShareManager.showShareAlbumDialog(Activity_PlayList.this.context, Activity_PlayList.this.resId, 3, Activity_PlayList.this.playListInfo.name, Activity_PlayList.this.playListInfo.name);
                                } else {
                                    ShareManager.showShareAlbumDialog(Activity_PlayList.this.context, Activity_PlayList.this.resId, 1, Activity_PlayList.this.playListInfo.name, Activity_PlayList.this.playListInfo.name);
                                }

                                MobclickAgent.onEvent(Activity_PlayList.this.context, "activity_list_share", Activity_PlayList.this.playListInfo.name);
                                CountlyAgent.onEvent(Activity_PlayList.this.context, "activity_list_share", Activity_PlayList.this.playListInfo.resId + "_" + Activity_PlayList.this.playListInfo.name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Hidden on sound radio (11), daily picks (1), activity catalog (10), new songs (2) and home
     * section (7).
     */
    public boolean isShowMenuIcon() {
        return this.pageType != 11 && this.pageType != 1 && this.pageType != 10 && this.pageType != 2 && this.pageType != 7;
    }

    public boolean isShowFavIcon() {
        return this.pageType != 11 && this.pageType != 1 && this.pageType != 10 && this.pageType != 2 && this.pageType != 7;
    }

    /**
     * Also needs the isBlackList config to be "0"; a missing config counts as "0".
     */
    public boolean isShowCommentIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14015, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14015, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            String isBlackList = NetConfig.getStringConfig("isBlackList", "0");
            return "0".equals(isBlackList) && this.pageType != 11 && this.pageType != 1 && this.pageType != 10 && this.pageType != 2 && this.pageType != 7;
        }
    }

    public boolean isShowUserPhoto() {
        return this.pageType == 4;
    }

    /**
     * Builds the adapter on the current songs object and handles row taps. Positions are shifted
     * down by one, treating the list's first row as the header.
     */
    private void initAdapterAndListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14016, new Class[0], Void.TYPE);
        } else {
            this.adapter = new MusicAdapter(this.getActivity(), this.songs);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13963, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13963, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        try {
                            final Object item = Activity_PlayList.this.adapter.getItem(position - 1);
                            Umeng.position = position - 1;
                            if (item != null) {
                                if (item instanceof MySong) {
                                    final MySong song = (MySong) item;
                                    // Overdue songs only show the takedown toast.
                                    if (song.overdueFlag == 1) {
                                        AppUtils.showToast(Activity_PlayList.this.getContext(), "因版权方要求，该资源暂时下架");
                                    } else {
                                        // Playback goes through a new main-looper Handler, so it
                                        // runs after the click handler returns.
                                        new Handler(Looper.getMainLooper()) {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void handleMessage(Message msg) {
                                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13961, new Class[]{Message.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13961, new Class[]{Message.class}, Void.TYPE);
                                                } else {
                                                    try {
                                                        if (song != null) {
                                                            Activity_PlayList.this.playAllMusic(song);
                                                            if (Activity_PlayList.this.adapter != null) {
                                                                Activity_PlayList.this.adapter.updateListData();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }.sendEmptyMessage(0);
                                    }
                                } else if (item instanceof PlayList) {
                                    new Handler(Looper.getMainLooper()) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void handleMessage(Message msg) {
                                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13962, new Class[]{Message.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13962, new Class[]{Message.class}, Void.TYPE);
                                            } else {
                                                try {
                                                    PlayList playList = (PlayList) item;
                                                    // Removes this fragment and pops the back stack
                                                    // before opening the chosen playlist, so the new
                                                    // page takes this one's place. The picture is the
                                                    // first bigImage, or null.
                                                    Activity_PlayList.this.getFragmentManager().beginTransaction().remove(Activity_PlayList.this).commit();
                                                    Activity_PlayList.this.getFragmentManager().popBackStack();
                                                    String pic = playList.picture != null && playList.picture.size() > 0 ? playList.picture.get(0).bigImage : null;
                                                    CommonData.runToPlayList(Activity_PlayList.this.context, playList.resId, playList.resName, playList.resDesc, pic, playList.parentPath);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }.sendEmptyMessage(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Rows are all songs first, then, once setPlayList has a non-empty list, the recommended
     * playlists. Song rows show badges, rank or episode numbers and the playing mark; playlist
     * rows show cover, creator and counts.
     */
    public class MusicAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;
        private List<MySong> songs;
        /**
         * The model that was playing when updateListData last ran; the row with the same resId
         * gets the playing mark.
         */
        private PlayModel playingModel = null;
        /**
         * Row menu. The tag on the more button is the row position. It builds a PlayModel the way
         * addPlayModel does, plus jsonRes, and shows MenuItemView for it. Overdue songs only get
         * the takedown toast.
         */
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13975, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13975, new Class[]{View.class}, Void.TYPE);
                } else {
                    try {
                        Integer position = (Integer) v.getTag();
                        MySong song = (MySong) Activity_PlayList.MusicAdapter.this.getItem(position.intValue());
                        if (song != null) {
                            if (song.overdueFlag == 1) {
                                AppUtils.showToast(Activity_PlayList.this.getContext(), "因版权方要求，该资源暂时下架");
                            } else {
                                try {
                                    Activity_PlayList.this.updateUmengSource();
                                    // The position is recorded for the analytics source label.
                                    Umeng.position = ((Integer) v.getTag()).intValue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Umeng.addDownPull(Activity_PlayList.this.context, song.resId + "_" + Umeng.source + "_" + Umeng.position);
                                final PlayModel model = new PlayModel();
                                model.resID = song.resId;
                                model.parentId = song.parentId;
                                model.type = song.resType;
                                Flag flag = new Flag();
                                flag.mvFlag = song.mv_tag;
                                flag.hqFlag = song.hq_tag;
                                flag.sqFlag = song.sq_tag;
                                flag.surpassFlag = song.surpass_tag;
                                flag.subscribe_tag = song.subscribe_tag;
                                flag.listen_subscribe_tag = song.listen_subscribe_tag;
                                flag.crFlag = song.crFlag;
                                flag.overdueFlag = song.overdueFlag;
                                flag.soundRaidoFlag = song.isRadioSong == null ? 0 : Integer.parseInt(song.isRadioSong);
                                model.flag = flag.toJSON(null).toString();
                                model.musicName = song.song_name;
                                model.songerName = song.singer_name;
                                SongManager.updatePlayModelUrlAndQuality(Activity_PlayList.this.context, model, song.m_qqlist);
                                model.musicType = 0;
                                model.isPlaying = false;
                                model.jsonRes = song.toJSON(null).toString();
                                MenuItemView menu = new MenuItemView(Activity_PlayList.this.context) {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public MenuAttribute initAttribute() {
                                        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13974, new Class[0], MenuAttribute.class) ? (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13974, new Class[0], MenuAttribute.class) : MenuConverter.getMenuAttribute(model);
                                    }
                                };
                                menu.showMenu(false, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        private List<PlayList> playLists;

        public MusicAdapter(Activity activity, List<MySong> list) {
            this.activity = activity;
            this.songs = list;
        }

        public void setPlayList(List<PlayList> playList) {
            this.playLists = playList;
        }

        /**
         * For example, 30 songs and 5 playlists give 35; with playlists but a null songs list, it
         * gives 0.
         */
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13976, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13976, new Class[0], Integer.TYPE)).intValue();
            } else if (this.playLists != null && this.playLists.size() > 0) {
                return this.songs != null ? this.songs.size() + this.playLists.size() : 0;
            } else {
                return this.songs != null ? this.songs.size() : 0;
            }
        }

        /**
         * Positions past the songs map into playLists; for example, with 30 songs, position 32
         * returns playLists.get(2). Negative positions give null. A song position out of range
         * gives null, but one past the end of playLists throws.
         */
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13977, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13977, new Class[]{Integer.TYPE}, Object.class);
            } else if (this.playLists != null && this.playLists.size() > 0) {
                if (this.songs != null && position >= 0) {
                    if (position >= this.songs.size()) {
                        position -= this.songs.size();
                        return this.playLists != null && this.playLists.size() > 0 ? this.playLists.get(position) : null;
                    } else {
                        return this.songs != null && this.songs.size() > 0 ? this.songs.get(position) : null;
                    }
                } else {
                    return null;
                }
            } else {
                return this.songs != null && this.songs.size() != 0 && position >= 0 && position < this.songs.size() ? (this.songs != null && this.songs.size() > 0 ? this.songs.get(position) : null) : null;
            }
        }

        /**
         * A null list keeps the current one, but the view still refreshes.
         */
        public void setData(List<MySong> songs) {
            if (PatchProxy.isSupport(new Object[]{songs}, this, changeQuickRedirect, false, 13978, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{songs}, this, changeQuickRedirect, false, 13978, new Class[]{List.class}, Void.TYPE);
            } else {
                try {
                    if (songs != null) {
                        this.songs = songs;
                    }

                    this.updateListData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reads the playing model before notifyDataSetChanged so getView compares every row
         * against the same model.
         */
        public void updateListData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13979, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13979, new Class[0], Void.TYPE);
            } else {
                this.playingModel = MusicPlayManager.getInstance(Activity_PlayList.this.getActivity()).getPlayModel();
                this.notifyDataSetChanged();
            }

        }

        /**
         * Inflates music_item_playlist only when no view is recycled, and keeps its holder in the
         * tag. Each row shows either the song layout (relcon) or the playlist layout
         * (playplist_item) and hides the other, since a recycled view may have shown either.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13980, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13980, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                View currentView = convertView;
                ViewHolder holder;
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    currentView = LayoutInflater.from(this.activity).inflate(R.layout.music_item_playlist, null);
                    holder = new ViewHolder();
                    holder.songNameView = (TextView) currentView.findViewById(R.id.txtsong);
                    holder.imgmore = (ImageView) currentView.findViewById(R.id.imgmore);
                    // txtsong is the same view as songNameView; both are found by R.id.txtsong.
                    holder.txtsong = (TextView) currentView.findViewById(R.id.txtsong);
                    holder.txtsinger = (TextView) currentView.findViewById(R.id.txtsinger);
                    holder.txtorder = (TextView) currentView.findViewById(R.id.txtorder);
                    holder.relcon = (RelativeLayout) currentView.findViewById(R.id.relcon);
                    holder.localPlayingView = currentView.findViewById(R.id.local_playing_view);
                    int colorRes = Colorful.getThemeDelegate().getPrimaryColor().getColorRes();
                    holder.localPlayingView.setBackgroundColor(colorRes);
                    holder.mini_singer_img = (IMSimpleDraweeView) currentView.findViewById(R.id.singer_img);
                    holder.playlist_item_hq_img = (ImageView) currentView.findViewById(R.id.playlist_item_hq_img);
                    holder.playlist_item_mv_img = (ImageView) currentView.findViewById(R.id.playlist_item_mv_img);
                    holder.playlist_item_down_icon = (ImageView) currentView.findViewById(R.id.local_down_icon);
                    holder.txt_song_time = (TextView) currentView.findViewById(R.id.txt_song_time);
                    holder.txt_play_count = (TextView) currentView.findViewById(R.id.txt_play_count);
                    holder.playplist_item = (LinearLayout) currentView.findViewById(R.id.playplist_item);
                    holder.cover_image = (IMSimpleDraweeView) currentView.findViewById(R.id.cover_image);
                    holder.userImgA = (IMSimpleDraweeView) currentView.findViewById(R.id.userImgA);
                    holder.book_name = (TextView) currentView.findViewById(R.id.book_name);
                    holder.playlist_desc = (TextView) currentView.findViewById(R.id.playlist_desc);
                    holder.announcer = (TextView) currentView.findViewById(R.id.announcer);
                    holder.userNameA = (TextView) currentView.findViewById(R.id.userNameA);
                    holder.tittle_playlist_tv = (TextView) currentView.findViewById(R.id.tittle_playlist_tv);
                    holder.iv_mark = (ImageView) currentView.findViewById(R.id.iv_mark);
                    holder.tv_num = (TextView) currentView.findViewById(R.id.tv_num);
                    currentView.setTag(holder);
                }

                boolean overdue;
                if (this.songs != null && position >= this.songs.size()) {
                    // The caption shows only on the first playlist row, the position equal to the
                    // song count.
                    if (position == this.songs.size()) {
                        holder.tittle_playlist_tv.setVisibility(View.VISIBLE);
                    } else {
                        holder.tittle_playlist_tv.setVisibility(View.GONE);
                    }

                    holder.playplist_item.setVisibility(View.VISIBLE);
                    holder.relcon.setVisibility(View.GONE);

                    try {
                        PlayList playList = (PlayList) this.getItem(position);
                        if (playList != null) {
                            if (playList.picture != null && playList.picture.size() > 0 && playList.picture.get(0) != null) {
                                ImageLoaderUtils.load(Activity_PlayList.this, holder.cover_image, playList.picture.get(0).bigImage);
                            }

                            ImageLoaderUtils.load(Activity_PlayList.this, holder.userImgA, playList.creatorImage);
                            holder.book_name.setText("" + playList.resName);
                            holder.playlist_desc.setText(playList.resDesc);
                            holder.announcer.setText("" + playList.faviorCount);
                            holder.userNameA.setText("" + playList.creator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.relcon.setVisibility(View.VISIBLE);
                    holder.playplist_item.setVisibility(View.GONE);
                    MySong song = (MySong) this.getItem(position);
                    if (song != null) {
                        holder.imgmore.setOnClickListener(this.moreClickListener);
                        holder.imgmore.setTag(Integer.valueOf(position));
                        holder.songNameView.setText(song.song_name);
                        String singerName = song.singer_name;
                        // Names over 16 characters become their first 15 characters plus ...; for
                        // example, a 20-character name shows 15 characters and the dots.
                        if (singerName.length() > 16) {
                            singerName = singerName.substring(0, 15) + "...";
                        }

                        holder.txtsinger.setText(singerName);
                        // Overdue rows are greyed, with a darker grey in the night skin.
                        overdue = song.overdueFlag == 1;
                        if (overdue) {
                            if (SkinManager.getInstance().isNightNodeSkin()) {
                                holder.txtsinger.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.gray_5d));
                                holder.songNameView.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.gray_5d));
                            } else {
                                holder.txtsinger.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.over_gray_color));
                                holder.songNameView.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.over_gray_color));
                            }
                        } else {
                            holder.songNameView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                            holder.txtsinger.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
                        }

                        // New songs pages show the singer picture, and only when it has a URL.
                        if (Activity_PlayList.this.pageType == 2) {
                            if (!TextUtils.isEmpty(song.singer_pic_url)) {
                                holder.mini_singer_img.setVisibility(View.VISIBLE);
                                ImageLoaderUtils.load(Activity_PlayList.this, holder.mini_singer_img, song.singer_pic_url);
                            }
                        } else {
                            int count;
                            // Rank order: positions 0 to 2 (ranks 1 to 3) get the orange colour,
                            // and the rest get Color.GRAY.
                            if (Activity_PlayList.this.pageType == 5) {
                                // The shown rank is position + 1, so row 0 reads 1.
                                holder.txtorder.setVisibility(View.VISIBLE);
                                holder.txtorder.setText(String.valueOf(position + 1));
                                if (position <= 2) {
                                    holder.txtorder.setTextColor(Color.rgb(255, 156, 90));
                                } else {
                                    holder.txtorder.setTextColor(Color.GRAY);
                                }
                            } else if (Activity_PlayList.this.pageType == 11) {
                                // Sound radio rows hide the duration and the more button. The play
                                // count shows whole units of 10000 rounded down, so 15000 gives
                                // 1万次播放; smaller counts show as they are with 次播放.
                                try {
                                    holder.txt_song_time.setVisibility(View.GONE);
                                    holder.imgmore.setVisibility(View.GONE);
                                    holder.txt_play_count.setVisibility(View.GONE);
                                    if (song.listen_count > 0) {
                                        holder.txt_play_count.setVisibility(View.VISIBLE);
                                        if (song.listen_count >= 10000) {
                                            count = song.listen_count / 10000;
                                            holder.txt_play_count.setText(count + "万次播放");
                                        } else {
                                            holder.txt_play_count.setText(song.listen_count + "次播放");
                                        }
                                    } else {
                                        holder.txt_play_count.setVisibility(View.GONE);
                                    }

                                    SharedPreferences prefs = Activity_PlayList.this.context.getSharedPreferences("mSoundRadio", Context.MODE_PRIVATE);
                                    // In reversed order rows are numbered position + 1; otherwise
                                    // they count down from the episode total. For example,
                                    // quantity 120 gives 120 on row 0 and 119 on row 1. A
                                    // non-numeric quantity throws and is caught, leaving the
                                    // number as it was.
                                    if (prefs.getBoolean("isSoundRaidoReverse" + Activity_PlayList.this.soundRadioTagId, false)) {
                                        holder.txtorder.setVisibility(View.VISIBLE);
                                        holder.txtorder.setText(String.valueOf(position + 1));
                                        holder.txtorder.setTextColor(Color.GRAY);
                                    } else if (!TextUtils.isEmpty(Activity_PlayList.this.soundRadioQuantity)) {
                                        holder.txtorder.setVisibility(View.VISIBLE);
                                        count = Integer.parseInt(Activity_PlayList.this.soundRadioQuantity);
                                        holder.txtorder.setText(String.valueOf(count - position));
                                        holder.txtorder.setTextColor(Color.GRAY);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Every page except new songs hides the singer picture.
                            holder.mini_singer_img.setVisibility(View.GONE);
                        }

                        // Badges are dimmed only on overdue rows in the night skin.
                        if (overdue) {
                            if (SkinManager.getInstance().isNightNodeSkin()) {
                                holder.playlist_item_mv_img.setAlpha(0.2F);
                                holder.playlist_item_hq_img.setAlpha(0.2F);
                            } else {
                                holder.playlist_item_mv_img.setAlpha(1.0F);
                                holder.playlist_item_hq_img.setAlpha(1.0F);
                            }
                        } else {
                            holder.playlist_item_mv_img.setAlpha(1.0F);
                            holder.playlist_item_hq_img.setAlpha(1.0F);
                        }

                        if (song.mv_tag == 1) {
                            holder.playlist_item_mv_img.setVisibility(View.VISIBLE);
                            if (overdue) {
                                holder.playlist_item_mv_img.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.mv_over_icon));
                            } else {
                                holder.playlist_item_mv_img.setImageResource(R.drawable.mv_icon);
                            }
                        } else {
                            holder.playlist_item_mv_img.setVisibility(View.GONE);
                        }

                        // One quality badge per row, by precedence: surpass, then sq, then hq.
                        if (song.surpass_tag == 1) {
                            holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                            if (overdue) {
                                holder.playlist_item_hq_img.setImageResource(R.drawable.lossless_over_icon);
                            } else {
                                holder.playlist_item_hq_img.setImageResource(R.drawable.lossless_icon);
                            }
                        } else if (song.sq_tag == 1) {
                            holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                            if (overdue) {
                                holder.playlist_item_hq_img.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.sq_over_icon));
                            } else {
                                holder.playlist_item_hq_img.setImageResource(R.drawable.sq_icon);
                            }
                        } else if (song.hq_tag == 1) {
                            holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                            if (overdue) {
                                holder.playlist_item_hq_img.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.hq_over_icon));
                            } else {
                                holder.playlist_item_hq_img.setImageResource(R.drawable.hq_icon);
                            }
                        } else {
                            holder.playlist_item_hq_img.setVisibility(View.GONE);
                        }

                        // The download icon shows when a local copy is found by song and singer
                        // name, unless the row is overdue.
                        if (DownloadManager.getInstance().isDoenload(Activity_PlayList.this.context, song.song_name, song.singer_name)) {
                            if (overdue) {
                                holder.playlist_item_down_icon.setVisibility(View.GONE);
                            } else {
                                holder.playlist_item_down_icon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.playlist_item_down_icon.setVisibility(View.GONE);
                        }

                        // Playing mark: INVISIBLE when not playing, GONE when playing but overdue,
                        // VISIBLE otherwise.
                        if (this.playingModel == null || this.playingModel.resID != song.resId) {
                            holder.localPlayingView.setVisibility(View.INVISIBLE);
                        } else if (overdue) {
                            holder.localPlayingView.setVisibility(View.GONE);
                        } else {
                            holder.localPlayingView.setVisibility(View.VISIBLE);
                        }

                        // popular drives the trend mark. "new" shows a green NEW. A value with a
                        // minus shows the down mark and the number without the minus, so "-3"
                        // shows 3. "0" shows the stay mark. Any other value shows the up mark and
                        // the value as given.
                        if (!TextUtils.isEmpty(song.popular)) {
                            if ("new".equals(song.popular)) {
                                holder.iv_mark.setVisibility(View.GONE);
                                holder.tv_num.setVisibility(View.VISIBLE);
                                holder.tv_num.setText("NEW");
                                holder.tv_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
                                holder.tv_num.setTextColor(Color.parseColor("#1eaf34"));
                            } else {
                                try {
                                    if (song.popular.contains("-")) {
                                        holder.iv_mark.setImageResource(R.drawable.dowm);
                                        holder.tv_num.setText(song.popular.replace("-", ""));
                                        holder.tv_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                                        if (SkinManager.getInstance().isNightNodeSkin()) {
                                            holder.tv_num.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.v6_light_gray_color));
                                        } else {
                                            holder.tv_num.setTextColor(Color.parseColor("#33000000"));
                                        }

                                        holder.iv_mark.setVisibility(View.VISIBLE);
                                        holder.tv_num.setVisibility(View.VISIBLE);
                                    } else if (song.popular.equals("0")) {
                                        holder.iv_mark.setImageResource(R.drawable.stay);
                                        holder.iv_mark.setVisibility(View.VISIBLE);
                                        holder.tv_num.setVisibility(View.GONE);
                                    } else {
                                        holder.iv_mark.setImageResource(R.drawable.up);
                                        holder.tv_num.setText(song.popular);
                                        holder.tv_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                                        if (SkinManager.getInstance().isNightNodeSkin()) {
                                            holder.tv_num.setTextColor(Activity_PlayList.this.getResources().getColor(R.color.v6_light_gray_color));
                                        } else {
                                            holder.tv_num.setTextColor(Color.parseColor("#33000000"));
                                        }

                                        holder.iv_mark.setVisibility(View.VISIBLE);
                                        holder.tv_num.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            holder.iv_mark.setVisibility(View.GONE);
                            holder.tv_num.setVisibility(View.GONE);
                        }
                    }
                }

                return currentView;
            }
        }


    }

    /**
     * Cached row views; songNameView and txtsong hold the same TextView.
     */
    public static class ViewHolder {

        public ImageView imgmore;
        public TextView txtorder;
        public TextView txtsong;
        public TextView txtsinger;
        public RelativeLayout relcon;
        public IMSimpleDraweeView mini_singer_img;
        public ImageView playlist_item_mv_img;
        public ImageView playlist_item_hq_img;
        public ImageView playlist_item_down_icon;
        public TextView txt_song_time;
        public TextView txt_play_count;
        public LinearLayout playplist_item;
        public IMSimpleDraweeView cover_image;
        public IMSimpleDraweeView userImgA;
        public TextView book_name;
        public TextView playlist_desc;
        public TextView announcer;
        public TextView userNameA;
        TextView songNameView;
        public TextView tittle_playlist_tv;
        public ImageView iv_mark;
        public TextView tv_num;
        View localPlayingView;
    }

    /**
     * Header animator that applies vertical parallax to header_gedan_layout as the list scrolls.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ParallaxStikkyAnimator() {
        }

        public AnimatorBuilder getAnimatorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13981, new Class[0], AnimatorBuilder.class)) {
                return (AnimatorBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13981, new Class[0], AnimatorBuilder.class);
            } else {
                View headerGedanLayout = this.getHeader().findViewById(R.id.header_gedan_layout);
                return AnimatorBuilder.create().applyVerticalParallax(headerGedanLayout);
            }
        }
    }

    /**
     * Applies header info with the background load allowed; the first-load paths use it.
     */
    private void setHeaderInfo(String name, String desc, String picUrl) {
        if (PatchProxy.isSupport(new Object[]{name, desc, picUrl}, this, changeQuickRedirect, false, 14017, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, desc, picUrl}, this, changeQuickRedirect, false, 14017, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            this.applyHeaderInfo(name, desc, picUrl, true);
        }
    }

    /**
     * Stores picUrl as headerPicUrl, loads the header images only for http URLs once headHolder
     * exists, sets the title and description with empty-string fallbacks, and always reloads the
     * comment count. updateCommentCount only gates the background image, and every caller passes
     * true.
     */
    private void applyHeaderInfo(String name, String desc, String picUrl, boolean updateCommentCount) {
        if (PatchProxy.isSupport(new Object[]{name, desc, picUrl, new Byte(updateCommentCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14018, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, desc, picUrl, new Byte(updateCommentCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14018, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            this.headerPicUrl = picUrl;
            if (picUrl != null && picUrl.startsWith("http") && this.headHolder != null) {
                try {
                    // topBg reloads only when the URL differs from the last one, so a reply that
                    // repeats the argument picture skips it.
                    if (!TextUtils.equals(this.lastHeaderPic, picUrl) && this.headHolder.topBg != null) {
                        ImageLoaderUtils.load(this, this.headHolder.topBg, picUrl);
                    }

                    // The background loads on the first call or when the URL changes.
                    if ((!this.bgLoaded || !TextUtils.equals(this.lastHeaderPic, picUrl)) && updateCommentCount && this.headHolder.topBackgroundImg != null) {
                        ImageLoaderUtils.load(this, this.headHolder.topBackgroundImg, picUrl, true);
                        this.bgLoaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only http URLs update lastHeaderPic, so a non-http picture leaves the old images
                // in place.
                this.lastHeaderPic = picUrl;
            }

            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            if (this.title_textView != null) {
                this.setTitle(name);
            }

            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }

            if (this.descView != null) {
                this.descView.setText(desc);
            }

            // Runs on every header apply, so one load may ask for the comment count twice: once
            // from the arguments and once from the reply.
            this.loadCommentCount();
        }
    }

    /**
     * Until the footer exists, each reply removes any queued UI_FIRST_ADD_LIST_FOOTER and
     * UI_INIT_FOOTER_VIEW and queues the build alone. If a reply arrives before createView's two
     * messages run, the footer is built but not added, and onBottom adds it on the next load.
     */
    private void resetLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14019, new Class[0], Void.TYPE);
        } else {
            if (this.handler != null && !this.footerInited) {
                this.handler.removeMessages(UI_FIRST_ADD_LIST_FOOTER);
                this.handler.removeMessages(UI_INIT_FOOTER_VIEW);
                this.handler.sendEmptyMessage(UI_INIT_FOOTER_VIEW);
            }

        }
    }

    /**
     * Sends an analytics event delay ms later through handler. It is skipped when handler is null
     * or either text is empty, and onDestroy's removeCallbacksAndMessages drops it if still
     * pending.
     */
    private void postCountlyEvent(final String eventId, final String label, final long delay) {
        if (PatchProxy.isSupport(new Object[]{eventId, label, new Long(delay)}, this, changeQuickRedirect, false, 14020, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventId, label, new Long(delay)}, this, changeQuickRedirect, false, 14020, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
        } else if (this.handler != null && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(label)) {
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13964, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13964, new Class[0], Void.TYPE);
                    } else {
                        try {
                            CountlyAgent.onEvent(Activity_PlayList.this.context, eventId, label);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, delay);
        }
    }

    /**
     * Posts task on handler after delay ms; it is skipped when handler is null, as after
     * onDestroy.
     */
    private void postDelayedTask(Runnable task, long delay) {
        if (PatchProxy.isSupport(new Object[]{task, new Long(delay)}, this, changeQuickRedirect, false, 14021, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, new Long(delay)}, this, changeQuickRedirect, false, 14021, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else if (this.handler != null && task != null) {
            this.handler.postDelayed(task, delay);
        }

    }

    /**
     * Sets Umeng.source from pageType for the row menu's analytics. Playlists opened with
     * parentPath 200_guessyoulike get the recommended-playlist label, and unlisted types such as 8
     * and 11 fall to the playlist-page label.
     */
    private void updateUmengSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14022, new Class[0], Void.TYPE);
        } else {
            String playlistName = null;
            if (this.getArguments() != null) {
                playlistName = this.getArguments().getString("name");
            }

            if (this.pageType == 4) {
                if ("200_guessyoulike".equals(this.parentPath)) {
                    Umeng.source = "推荐歌单_" + playlistName;
                } else {
                    Umeng.source = "歌单_" + playlistName;
                }
            } else if (this.pageType == 3) {
                Umeng.source = "专辑页";
            } else if (this.pageType == 5) {
                Umeng.source = "排行榜_" + playlistName;
            } else if (this.pageType == 10) {
                Umeng.source = "从活动页进入";
            } else if (this.pageType == 1) {
                Umeng.source = "今日推荐";
            } else if (this.pageType == 2) {
                Umeng.source = "新歌速递";
            } else if (this.pageType == 7) {
                Umeng.source = "首页栏目";
            } else {
                Umeng.source = "歌单页";
            }
        }

    }

    /**
     * Minimum gap between download-all taps; the check in onClickListener uses the literal 1000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted download-all tap.
     */
    private long lastDownloadClick = 0L;
    /**
     * Quality setting read at the start of downloadAll2; getSongDownloadSize and the confirm
     * button both use it.
     */
    private int downloadQuality;

    /**
     * Builds a DownloadInfo for each song in playSongs that still needs a download, adds up the
     * expected size, checks subscription rights when any song has subscribe_tag 1, then shows the
     * confirm dialog. Nothing happens without songs or a host activity.
     */
    private void downloadAll2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14023, new Class[0], Void.TYPE);
        } else {
            android.util.Log.d("BaseFragment", "downloadAll()");
            if (this.playSongs != null && this.playSongs.size() != 0) {
                if (this.getActivity() == null) {
                    android.util.Log.d("BaseFragment", "getActivity() == null");
                } else {
                    double songsSize = 0.0D;
                    this.downloadQuality = SettingManager.getInstance().getDownloadSoundQuality(this.getActivity());
                    android.util.Log.d("BaseFragment", "downLoadBit" + this.downloadQuality);
                    List<Long> subscribeRingIds = new ArrayList<>();
                    final List<DownloadInfo> downloadInfos = new ArrayList<>();

                    for (MySong song : this.playSongs) {
                        try {
                            // Skip rules, in order: a lossless copy exists; quality is 0 to 4 and
                            // another copy exists; the song has no surpass tag and another copy
                            // exists; the song is overdue. For example, with quality 5, a surpass
                            // song with only a standard copy stored locally is downloaded again.
                            if (DownloadManager.getInstance().exist640BitDownLoadInfo(this.getActivity(), song.resId)) {
                                android.util.Log.d("BaseFragment", "本地已存在无损" + song.song_name + song.singer_name);
                                continue;
                            }

                            if (this.downloadQuality >= 0 && this.downloadQuality < 5 && DownloadManager.getInstance().existOtherBitDownLoadInfo(this.getActivity(), song.resId)) {
                                android.util.Log.d("BaseFragment", "本地已存在标准或超清" + song.song_name + song.singer_name);
                                continue;
                            }

                            if (song.surpass_tag == 0 && DownloadManager.getInstance().existOtherBitDownLoadInfo(this.getActivity(), song.resId)) {
                                android.util.Log.d("BaseFragment", "本地已存在标准或超清" + song.song_name + song.singer_name);
                                continue;
                            }

                            if (song.overdueFlag == 1) {
                                android.util.Log.d("BaseFragment", "已下架" + song.song_name);
                                continue;
                            }

                            Ring ring = new Ring();
                            // song_id widens to long as resId.
                            ring.resId = song.song_id;
                            ring.resName = song.song_name;
                            ring.singer = song.singer_name;
                            ring.resType = 5;
                            ring.singerId = (long) song.singer_id;
                            ring.parentId = 0L;
                            Flag flag = new Flag();
                            flag.mvFlag = song.mv_tag;
                            flag.hqFlag = song.hq_tag;
                            flag.sqFlag = song.sq_tag;
                            flag.surpassFlag = song.surpass_tag;
                            flag.overdueFlag = song.overdueFlag;
                            flag.listen_subscribe_tag = song.listen_subscribe_tag;
                            flag.crFlag = song.crFlag;
                            flag.soundRaidoFlag = song.isRadioSong == null ? 0 : Integer.parseInt(song.isRadioSong);
                            flag.subscribe_tag = song.subscribe_tag;
                            if (this.pageType == 11) {
                                ring.resType = 81;
                            }

                            ring.flag = flag;
                            // Subscription songs are collected for one rights request.
                            if (ring.flag.subscribe_tag == 1) {
                                subscribeRingIds.add(Long.valueOf(ring.resId));
                            }

                            // getSongDownloadSize runs twice per song, once for the log and once
                            // for the total.
                            android.util.Log.d("BaseFragment", "songSize" + this.getSongDownloadSize(song));
                            songsSize += this.getSongDownloadSize(song);
                            downloadInfos.add(DataConverter.ringToDownLoadInfo(ring));
                        } catch (Exception e) {
                            android.util.Log.d("BaseFragment", String.valueOf(e));
                            e.printStackTrace();
                        }
                    }

                    if (subscribeRingIds != null && subscribeRingIds.size() > 0) {
                        CmdCheckDownloadRole cmd = new CmdCheckDownloadRole();
                        StringBuffer ids = new StringBuffer();

                        // Ids are joined with commas, so 5 and 8 give "5,8".
                        for (int i = 0; i < subscribeRingIds.size(); ++i) {
                            if (i == subscribeRingIds.size() - 1) {
                                ids.append(subscribeRingIds.get(i));
                            } else {
                                ids.append(subscribeRingIds.get(i) + ",");
                            }
                        }

                        cmd.request.ids = ids.toString();
                        final double finalSongsSize = songsSize;
                        NetworkManager.getInstance().connector(this.getActivity(), cmd, new QuietHandler(this.getActivity()) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void networkEnd(Object o) {
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 13965, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 13965, new Class[]{Object.class}, Void.TYPE);
                                } else if (o instanceof CmdCheckDownloadRole) {
                                    CmdCheckDownloadRole roleCmd = (CmdCheckDownloadRole) o;
                                    if (roleCmd != null && roleCmd.response != null && Activity_PlayList.this.getActivity() != null) {
                                        List<Long> downloadSubscribeIds = roleCmd.response.ids;
                                        if (downloadSubscribeIds != null && downloadSubscribeIds.size() > 0) {
                                            // Each returned id sets needSubscribe 1 and state 4 on
                                            // the first DownloadInfo with that resID.
                                            for (int i = 0; i < downloadSubscribeIds.size(); ++i) {
                                                Long id = downloadSubscribeIds.get(i);

                                                for (int j = 0; j < downloadInfos.size(); ++j) {
                                                    if (id != null && downloadInfos.get(j).resID == id.longValue()) {
                                                        android.util.Log.d("BaseFragment", "付费歌曲" + downloadInfos.get(j).musicName);
                                                        downloadInfos.get(j).needSubscribe = 1;
                                                        downloadInfos.get(j).state = 4;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // The dialog shows only if the host activity is still
                                        // present.
                                        Activity_PlayList.this.showDownloadDialog(downloadInfos, finalSongsSize);
                                    }
                                }

                            }

                            public void networkError(Object o, String errorId, String msg) {
                                if (PatchProxy.isSupport(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13966, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{o, errorId, msg}, this, changeQuickRedirect, false, 13966, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else {
                                    // On error only the message is toasted, and no dialog appears.
                                    super.networkError(o, errorId, msg);
                                    AppUtils.showToast(this.context, msg);
                                }

                            }
                        });
                    } else {
                        this.showDownloadDialog(downloadInfos, songsSize);
                    }
                }
            } else {
                android.util.Log.d("BaseFragment", "batchsongs == null || batchsongs.size() == 0");
            }
        }
    }

    /**
     * Maps downloadQuality to a bitrate ceiling (0 to 128, 2 to 320, 5 to 640, anything else 128).
     * It returns the megabytes of the first m_qqlist entry at or below that ceiling whose size
     * text contains M. The first match wins, not the closest: ceiling 320 with entries 128 at 3.2M
     * then 320 at 8.1M gives 3.2. No match gives 0. A null m_qqlist throws, which downloadAll2
     * catches, skipping that song.
     */
    private double getSongDownloadSize(MySong myResource) {
        if (PatchProxy.isSupport(new Object[]{myResource}, this, changeQuickRedirect, false, 14024, new Class[]{MySong.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{myResource}, this, changeQuickRedirect, false, 14024, new Class[]{MySong.class}, Double.TYPE)).doubleValue();
        } else {
            double back = 0.0D;
            int wantSize = this.downloadQuality == 0 ? 128 : (this.downloadQuality == 2 ? 320 : (this.downloadQuality == 5 ? 640 : 128));

            for (int i = 0; i < myResource.m_qqlist.size(); ++i) {
                QQlist qQlist = (QQlist) myResource.m_qqlist.get(i);
                if (qQlist.bitrate <= wantSize && qQlist.size.contains("M")) {
                    // The number before the first M is parsed, so "8.1M" gives 8.1.
                    back = Double.parseDouble(qQlist.size.split("M")[0]);
                    return back;
                }
            }

            return back;
        }
    }

    /**
     * Reuses the remove-music dialog layout with its checkbox and note hidden. The message gives
     * the song count and the size truncated to whole MB; for example, 3 songs totalling 25.7 show
     * 约 25M. Confirm sets each DownloadInfo's bit to downloadQuality and starts the downloads;
     * with no songs it only closes. Both buttons return true.
     */
    private void showDownloadDialog(final List<DownloadInfo> downloadInfos, final double songsSize) {
        if (PatchProxy.isSupport(new Object[]{downloadInfos, new Double(songsSize)}, this, changeQuickRedirect, false, 14025, new Class[]{List.class, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfos, new Double(songsSize)}, this, changeQuickRedirect, false, 14025, new Class[]{List.class, Double.TYPE}, Void.TYPE);
        } else {
            View remove = View.inflate(this.getActivity(), R.layout.remove_musicinfo_dialog, null);
            CheckBox box = (CheckBox) remove.findViewById(R.id.remove_musicinfo_dialog_checkbox);
            box.setVisibility(View.GONE);
            TextView content = (TextView) remove.findViewById(R.id.remove_musicinfo_dialog_content);
            if (downloadInfos.size() == 0) {
                content.setText("抱歉，当前暂无符合条件的歌曲可下载！");
            } else {
                content.setText("将下载" + downloadInfos.size() + "首歌曲，约 " + (int) songsSize + "M");
            }

            TextView desc = (TextView) remove.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
            desc.setVisibility(View.GONE);
            DialogManager.showDialog(this.getActivity(), "提示", remove, "确定", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13967, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13967, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        if (downloadInfos.size() != 0) {
                            for (int i = 0; i < downloadInfos.size(); ++i) {
                                ((DownloadInfo) downloadInfos.get(i)).bit = Activity_PlayList.this.downloadQuality;
                            }

                            DownloadManager.getInstance().downloadAll(Activity_PlayList.this.getActivity(), downloadInfos);
                            AppUtils.showToast(Activity_PlayList.this.getActivity(), "歌曲下载已开始");
                        }

                        return true;
                    }
                }
            }, "取消", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean click(Dialog dialog, View view) {
                    return true;
                }
            }, (DialogManager.IClickListener) null);
        }
    }
}
