/*
 * Shows one audiobook's episode list under a collapsing parallax header, and handles loading,
 * ordering, range choice, playback, favoriting and a subscription purchase for it. createView
 * reads the arguments, wires the list and posts two delayed messages to handleMessage: the first
 * creates the loading footer and calls GetO2BooksDataFirstLoad, the second checks the favorite
 * state. Further pages come from the list's bottom-border callback through initData and
 * GetO2BooksData, and picking a 50-episode range in the grid built by initCountsView goes through
 * GetO2BooksDataByPage. All three loaders fill the shared resList that backs MusicAdapter and
 * update page, isend, isloading and booksCounts, while the order choice is kept per tag in the
 * "o2ting" preferences. A row tap either plays the whole loaded list through playAllMusic or, for
 * the tag user id that needs a subscription, opens the SMS-verified purchase dialog in
 * openCooperateVip.
 */
package com.telmerex.imusic.o2ting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.playlist.PlayListHead;
import com.telmerex.imusic.controller.playlist.PlaylistBuild;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.o2ting.cmd.CmdGetBookDetail;
import com.telmerex.imusic.o2ting.cmd.CmdO2GetAudioList;
import com.telmerex.imusic.o2ting.element.AudioModel;
import com.telmerex.imusic.o2ting.element.BookDetail;
import com.telmerex.imusic.o2ting.search.BooksAlbumInfoFragment;
import com.telmerex.imusic.o2ting.util.AES128Cryptor;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.URLEncoderURI;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.NoTouchableListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.Guessyoulike;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdAddShowFav;
import com.telmerex.net.imusic.CmdCooperateIsSubscribe;
import com.telmerex.net.imusic.CmdCooperateSubscribeSsoemp;
import com.telmerex.net.imusic.CmdGetSmsVerifycodeSsoemp;
import com.telmerex.net.imusic.CmdJudgeShowFav;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.UserInfo;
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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Page built on PlaylistBuild. The base createView builds the view holding R.id.listview and
 * R.id.header, and the widgets this class uses arrive through the overridden onTopInfo,
 * onDescView, setTopInfoLayout and onPlayAndBactLayout callbacks. The class is also the
 * Handler.Callback of uiHandler, so footer changes, redraws and the first load run from
 * handleMessage on the thread that created the handler.
 */
public class O2tingActivity_PlayList extends PlaylistBuild implements Handler.Callback {

    /**
     * Most methods first ask PatchProxy.isSupport whether a replacement is registered under that
     * method's numeric id. When one is, the arguments go to PatchProxy.accessDispatch, its result
     * (if any) is returned, and the body below is skipped. The inner classes use the same guard,
     * some with this field and some with their own static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row views of the music_item_playlist layout. MusicAdapter.getView looks them up once and
     * keeps them as the row's tag, so recycled rows skip findViewById. tv_song_name and txtsong
     * are both found by R.id.txtsong, so they refer to the same TextView.
     */
    public static class ViewHolder {
        public ImageView imgmore;
        public TextView txtsong;
        public TextView txtsinger;
        public TextView txtorder;
        public RelativeLayout relcon;
        public IMSimpleDraweeView mini_singer_img;
        public ImageView playlist_item_mv_img;
        public ImageView playlist_item_hq_img;
        public ImageView playlist_item_down_icon;
        public TextView txt_song_time;
        public TextView txt_play_count;
        View local_playing_view;
        TextView tv_song_name;
    }

    /**
     * True when episodes are requested in ascending order (Sort 0). The value is mirrored in the
     * "o2ting" preferences under "isSoundRaidoReverse" plus the tag id, which GetO2BooksData and
     * MusicAdapter.getView read back. It also decides whether reverseAll shows the up or the down
     * arrow.
     */
    private boolean isSoundReverseFlag;
    /** 播放位置 */
    int playindex = 0;
    /** 歌曲总数量显示 */
    TextView songCount;
    // Loading View
    ProgressBar loadMoreProgress;
    /**
     * Footer row with the loading spinner and text. It stays null until handleMessage handles
     * UI_FIRST_ADD_LIST_FOOTER, and is then removed and re-added around each load. The reorder and
     * range paths call removeFooterView before addFooterView, so the same view is not attached
     * twice.
     */
    private View loadFirstView;
    TextView loadMoreTextView;

    // ui元素更新handler
    protected static final int UPDATE_MUSIC_LIST = 12;
    /**
     * Message codes handled in handleMessage. They add the footer before a bottom-triggered page,
     * remove it, create it and start the first load, or query the favorite state.
     */
    protected static final int UI_ADD_LIST_FOOTER = 13;
    protected static final int UI_REMOVE_LIST_FOOTER = 14;
    protected static final int UI_FIRST_ADD_LIST_FOOTER = 15;
    protected static final int UI_GET_FAV = 16;
    /**
     * The host activity, taken in createView. The book-info listener casts it to BaseActivity, so
     * the page must be hosted by one.
     */
    Context m_context;
    /**
     * Set once the first-load response has been handled. From then on select_page_imb can open or
     * close the range grid even while isCanClick is false.
     */
    boolean firsLoad = false;

    TextView select_page_imb;

    ArrayList<MySong> batchsongs;

    // Views
    LinearLayout linchoose, lintotal;
    int mLastY;

    ScrollView scrollview;

    /**
     * List holding the episodes. createView pins the sticky header to it and uses its footer slot
     * for loadFirstView.
     */
    NoTouchableListView mListView;

    private View mView;

    /**
     * Range grid that initCountsView inflates again after every page response. onClickSwitch puts
     * it into playlist_selectindex_ll and hides the list while the grid shows.
     */
    View groupsView;

    /**
     * Container that alternates with the list. When visible it holds the range grid, and when gone
     * the list is showing; onClickSwitch tests this visibility to decide which way to switch.
     */
    LinearLayout playlist_selectindex_ll;

    private ImageView batchSelect;// 批量下载

    private ImageView downloadAll;

    private TextView reverseAll;

    private MusicAdapter mAdapter;

    /** 我的，音乐库跳转到歌单详情的标记 */
    boolean isFromMine = false;

    /** 当前歌单 */
    Guessyoulike playlist = new Guessyoulike();
    /** 当前专辑 */
    Album album = new Album();
    /** 当前页码 */
    int page = 1;
    /** 从歌手页面过来 */
    boolean fromsingervie = false;
    /** 已经没有歌曲 */
    boolean isend = false;
    /** 是否在加载中 */
    boolean isloading = false;
    /** 已提示没有更多 */
    boolean isNoMoreMusic = false;
    /**
     * When above zero, MusicAdapter numbers rows with an offset of 20 per page, (mBeginPage - 1) *
     * 20 + position + 1. The only assignment in this class is the reset to 0 on reorder, so rows
     * normally get the plain numbering.
     */
    private int mBeginPage = 0;// 配置参数：页签ID

    private boolean isFavOperation = false;
    /**
     * Read from the "parentPath" argument and copied into every PlayModel built by
     * AddToPlayListSoundRadio.
     */
    private String parentPath = "";
    /**
     * Makes the setHeaderDividersEnabled(true) call in AddToPlayListSoundRadio run once per
     * instance. createView starts the list with header dividers off.
     */
    private boolean hasHeaderDividersEnabled = false;

    /**
     * Registered with MusicPlayManager after each page that yields tracks, and removed in
     * onDestroy. On a play-model change it posts an empty message to a new main-looper Handler, so
     * the adapter re-reads the current track and redraws on the UI thread, whatever thread raised
     * the change.
     */
    MusicPlayManager.PlayModelChangeListener playModelChange = new MusicPlayManager.PlayModelChangeListener() {

        @Override
        public void playModelChange(final PlayModel playModel) {

            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 10787, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 10787, new Class[]{PlayModel.class}, Void.TYPE);
                return;
            }

            // The message carries no data. Its only job is to run the refresh below on the main
            // looper.
            new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10786, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10786, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    // onDestroy sets mAdapter to null, and this guard keeps a late change from
                    // touching it.
                    if (mAdapter != null) {
                        mAdapter.updateListData();
                    }
                    super.handleMessage(msg);
                }

            }.sendEmptyMessage(0);
        }
    };

    /**
     * Value of the "resid" argument, or 0 when the key is absent.
     */
    int resId = 0;

    /**
     * 歌单顶部布局控件
     */
    private PlayListHead playListHead;

    /**
     * listview获取到歌单的总的歌曲数量
     */
    private int totalFavSongNum = 0;


    TextView playAll;
    private TextView soundRadioCount;
    /**
     * 获取到的歌曲数据，用于设置给adapter
     */
    List<MySong> resList = null;

    /**
     * 播放的歌曲数据
     */
    List<PlayModel> playList = null;

    /**
     * ui主线程handler
     */
    Handler uiHandler = null;

    RelativeLayout linope;

    /**
     * 歌单顶部信息布局relpublishdate 控件
     */
    LinearLayout relpublishdate;

    /**
     * Description under the header. It shows tagNote, is refreshed when getBookDetails returns,
     * and opens the info page through oclBooks when tapped.
     */
    TextView txtdesc;

    /**
     * Opens BooksAlbumInfoFragment with the title, announcer, description, cover URL and author
     * held at tap time, so details filled in later by getBookDetails are passed along. The
     * announcer is stored under the "albumTags" key. Both txtdesc and the header background use
     * this listener.
     */
    View.OnClickListener oclBooks = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10813, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10813, new Class[]{View.class}, Void.TYPE);
                return;
            }

            BooksAlbumInfoFragment booksAlbumInfoFragment = new BooksAlbumInfoFragment();

            Bundle bundle = new Bundle();
            bundle.putString("albumTitle", tagName); //专辑标题
            bundle.putString("albumTags", booksAnuoncer); //专辑标签
            bundle.putString("albumIntro", tagNote); //专辑简介
            bundle.putString("albumCoverUrl", tagPicUrl); //专辑封面
            bundle.putString("albumNickname", booksAuthor); //专辑作者昵称
            // The fragment is added through the host, which is cast to BaseActivity, so this
            // listener only works under that host type.
            booksAlbumInfoFragment.setArguments(bundle);

            ((BaseActivity) m_context).addFragment(booksAlbumInfoFragment);
        }
    };
    /**
     * 介绍
     */
    private String tagNote = "";
    /**
     * 作者信息
     */
    private String booksAuthor = "";
    /**
     * 播音人
     */
    private String booksAnuoncer = "";
    /**
     * 标签的用户ID
     */
    private int o2tingTagUserId = -1;
    /**
     * 请求起始页
     */
    private int fromPage = 1;

    /**
     * 每页Size
     */
    private int toPage = 50;
    /**
     * 排序方式
     */
    private int Sort = 0;

    /**
     * Book fields filled from the arguments by the loaders. tagId is the book id sent in every
     * request and part of the preference key. tagPicUrl is the cover, with the proxy sid appended
     * once loaded. tagQuantity starts as the "quantity" argument but is overwritten with the size
     * of each loaded page.
     */
    private String tagId = "";
    private String tagName = "";
    private String tagPicUrl = "";
    private String tagSoundOrder = "desc";
    private String tagQuantity = "";

    /**
     * Listen count text from the "listencount" argument. Only GetO2BooksDataFirstLoad stores it,
     * and playAllMusic parses it into the book snapshot attached to queued models.
     */
    private String listencount;

    /**
     * Footer text. creatLoadMoreView fills it with a default phrase the first time it runs, and
     * reuses it after that.
     */
    String loadingTxt = null;

    /**
     * 标签数量标识
     */
    private int booksCounts = 0;

    /**
     * Registered in createView and removed in onDestroy. Each data change becomes an
     * UPDATE_MUSIC_LIST message, so the adapter redraws on the main thread.
     */
    private MusicInfoManager.MusicDataChangeListener musicDataChangeListener = new MusicInfoManager.MusicDataChangeListener() {

        @Override
        public void musicDataChange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10788, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10788, new Class[0], Void.TYPE);
                return;
            }
            uiHandler.sendEmptyMessage(UPDATE_MUSIC_LIST);
        }
    };

    /** 是否已经订购了该产品 */
    private boolean isSubscribeOxygenBooks = false;

    /** 合作包年产品ID */
    private String oxygenBookProductId = O2tingMainFragmentNew.COOPERATE_PRODOUCT_ID;

    /** 需要订购合作包年产品的标签用户ID */
    private int needSubscribeTagUserId = 4;

    /** 短信接收 */
    private String smsNumber = "";// 短信发送方电话号
    /**
     * Sender number and code layout taken from the purchase JSON in openCooperateVip. SmsRecevier
     * reads only messages from smsNumber and cuts the code out where smsFormat has '#' characters.
     */
    private String smsFormat = "";// 短信解析格式匹配
    /**
     * Created and registered with the context only after the verification-code request returns
     * resCode "0".
     */
    private SmsRecevier smsReceiver;
    private IntentFilter filter;

    /**
     * Mobile number of the logged-in user, copied in openCooperateVip and sent with both the code
     * request and the order. The purchase flow stops unless it has exactly 11 characters.
     */
    private String account_mobile = "";// 账户手机号
    /**
     * Countdown on the get-code button. A new one is created on each tap that passes the network
     * check.
     */
    private MyCountTimer myCountTimer;
    /**
     * Kept as fields so the Enter-key handler can click the OK button, and so SmsRecevier and
     * MyCountTimer can write into the code input.
     */
    private Button dialog_single_btnOk;
    private EditText editSmsCodeInput;

    /**
     * Builds the page. It reads the arguments, lets the base class create the view and deliver its
     * widgets, configures the list and header, then defers loading to handleMessage. The arguments
     * bundle must be present, because its values are read without a null check.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10838, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10838, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // New lists on every call. The adapter created in populateListView keeps this same resList
        // object, so loaders that add to it and then notify the adapter change what the list
        // shows.
        resList = new ArrayList<MySong>();
        playList = new ArrayList<PlayModel>();

        m_context = getActivity();
        // Messages sent to uiHandler come back to handleMessage on the thread that runs
        // createView.
        uiHandler = new Handler(this);

        // ------------------------ Module Data Assignment Start ------------------------
        // 从上个页面传过来的数据
        Bundle data = getArguments();
        // Missing keys give 0, null and false.
        resId = data.getInt("resid");
        parentPath = data.getString("parentPath");
        fromsingervie = data.getBoolean("fromsinger");
        // 是否是从"我的" 或者 "音乐库"那里过来的
        isFromMine = data.getBoolean("fromMine", false);
        // ------------------------ Module Data Assignment End ------------------------


        // ------------------------ Init View Start ------------------------
        mView = super.createView(inflater, container, savedInstanceState);

        // 设置无填充刷新类型
        mListView = (NoTouchableListView) mView.findViewById(R.id.listview);
        // Turns off the list's over-scroll effect before the sticky header is attached.
        disableScrollMode(mListView);

        // The collapsed header keeps room for two status_bar_height dimensions plus the real
        // status bar height. The real height is only counted from KitKat up; below that it is 0.
        float titleBarHeight = getResources().getDimension(R.dimen.status_bar_height);

        final int statusHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = AppUtils.getStatusBarHeight(m_context);
        } else {
            statusHeight = 0;
        }
        // The cast applies to titleBarHeight before the doubling, so a fractional dimension is
        // truncated first. Example: 24.6 px gives 24 * 2 = 48, and with a 24 px status bar the
        // minimum header height is 72 px.
        int height = (int) titleBarHeight * 2 + statusHeight;
        // Pins R.id.header above the list and scrolls it with ParallaxStikkyAnimator until only
        // that height remains. Reaching either end of the list is reported through the border
        // listener below, and only onBottom does work.
        StikkyHeaderBuilder.stickTo(mListView).setHeader(R.id.header, mView).animator(new ParallaxStikkyAnimator()).minHeightHeader(height).build().setOnBorderListener(new StikkyHeaderListView.OnBorderListener() {
            @Override
            public void onTop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10810, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10810, new Class[0], Void.TYPE);
                    return;
                }
                Log.d("onTop", "onTop is ok");
            }

            @Override
            public void onBottom() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10811, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10811, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Paging needs all three conditions: bottom paging still allowed (a range pick
                    // turns it off until the order is flipped), no request in flight, and a
                    // network connection.
                    if (isCanLoadNext && !isloading && NetworkUtil.isNetworkConnectivity(m_context)) {
                        if (!isend) {
                            // A next page is only asked for once at least 50 tracks are loaded. A
                            // book whose first response brings 30 tracks never pages further from
                            // here.
                            if (resList.size() >= 50) {
                                if (uiHandler != null) {
                                    // The footer goes on through handleMessage. Then page moves
                                    // forward, and initData marks the load as running before
                                    // GetO2BooksData builds the request from the new page number.
                                    uiHandler.sendEmptyMessage(UI_ADD_LIST_FOOTER);
                                }
                                page++;
                                initData(true);

                            }
                        } else {
                            // Once the end has been reached, the "没有更多了" (no more) toast shows a
                            // single time, because isNoMoreMusic is not reset anywhere in this
                            // class.
                            if (!isNoMoreMusic) {
                                AppUtils.showToast(m_context, "没有更多了");
                                isNoMoreMusic = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A transparent selector, so tapped rows show no highlight. With the night skin the
        // divider takes home_line_color.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if(SkinManager.getInstance().isNightNodeSkin()) {
            mListView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        }
        // Dividers next to header and footer start off. AddToPlayListSoundRadio turns header
        // dividers on the first time a queue is built.
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        // 顶部用户头像与分享图标
        playListHead.userPhoto.setVisibility(View.GONE);
        playListHead.userName.setVisibility(View.GONE);
        playListHead.tagTitle.setVisibility(View.VISIBLE);

        // 顶部播放全部与收藏专辑图标
        playAll.setVisibility(View.GONE);

        // 底部歌曲数量显示与批量下载图标
        songCount.setVisibility(View.INVISIBLE);
        // Book pages show the episode count in soundRadioCount instead of songCount. They also
        // offer the order flip and the range choice in place of batch select and download.
        soundRadioCount.setVisibility(View.VISIBLE);

        batchSelect.setVisibility(View.GONE);
        downloadAll.setVisibility(View.GONE);
        reverseAll.setVisibility(View.VISIBLE);
        select_page_imb.setVisibility(View.VISIBLE);

        // Either condition is enough. isCanClick blocks taps only while a switch is pending, and
        // firsLoad keeps the button working after the first load whatever isCanClick holds.
        select_page_imb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10812, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10812, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (isCanClick || firsLoad) {
                    onClickSwitch();
                }
            }
        });

        // ------------------------ Register Listener Start ------------------------
        MusicInfoManager.addMusicDataChangeListeners(musicDataChangeListener);

        // ------------------------ Init Data Start ------------------------
        populateListView();
        // The first load runs 100 ms later from handleMessage, after createView has returned. The
        // favorite check is queued 50 ms behind it because getIsFav parses tagId as a long, and
        // tagId is only filled from the arguments by that first-load step.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(UI_FIRST_ADD_LIST_FOOTER, 100);
        }
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(UI_GET_FAV, 150);
        }
        // Registered here and unregistered in onDestroyView, so favorite events reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10839, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
    }

    // 通过反射关闭列表的越界滚动效果
    public static void disableScrollMode(View overscrollView) {
        if (PatchProxy.isSupport(new Object[]{overscrollView}, null, changeQuickRedirect, true, 10840, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{overscrollView}, null, changeQuickRedirect, true, 10840, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Finds AbsListView.setOverScrollMode and the public static OVER_SCROLL_NEVER field by
        // reflection, then calls the method with that value on the given view; field.get ignores
        // its argument for a static field. A view that is not an AbsListView makes invoke throw
        // IllegalArgumentException. That exception and every other reflective failure is printed
        // and swallowed, leaving the view's default over-scroll mode.
        try {
            Method method = AbsListView.class.getMethod("setOverScrollMode", int.class);
            Field field = overscrollView.getClass().getField("OVER_SCROLL_NEVER");

            method.invoke(overscrollView, ((Integer) field.get(overscrollView)).intValue());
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

    /**
     * Nothing is set up here; isShowTitleBar below reports false.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void setTopInfoLayout(LinearLayout linDesc) {
        this.relpublishdate = linDesc;
    }

    /**
     * 添加歌曲到批量列表
     *
     * @param songs
     */
    void SetSongList(ArrayList<MySong> songs) {
        if (PatchProxy.isSupport(new Object[]{songs}, this, changeQuickRedirect, false, 10837, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{songs}, this, changeQuickRedirect, false, 10837, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }

        // Null input is ignored. The first non-null list becomes the batchsongs object itself, and
        // later pages are appended to it. So it gathers every page converted since creation and is
        // not cleared in this class.
        if (songs == null) {
            return;
        }
        if (batchsongs != null) {
            batchsongs.addAll(songs);
        } else {
            this.batchsongs = songs;
        }
    }

    /**
     * This page shows the favorite icon in the header, but no menu icon and no comment icon.
     */
    @Override
    public boolean isShowMenuIcon() {
        return false;
    }

    @Override
    public boolean isShowFavIcon() {
        return true;
    }

    @Override
    public boolean isShowCommentIcon() {
        return false;
    }

    /**
     * Delivered on the main thread for every posted favorite event while the page is registered. A
     * non-null event refreshes the header's favorite state from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(O2XimalayaFmFavEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10841, new Class[]{O2XimalayaFmFavEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10841, new Class[]{O2XimalayaFmFavEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            getIsFav();
        }
    }

    /**
     * Unregisters before the base teardown, which balances the register call at the end of
     * createView.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10842, new Class[0], Void.TYPE);
            return;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10843, new Class[0], Void.TYPE);
            return;
        }

        /**
         * 释放资源
         */
        super.onDestroy();
        // Listeners are removed after the base teardown. Nulling uiHandler, mAdapter and resList
        // changes how late network callbacks behave: they build a new resList instead of adding to
        // the old one, and they skip the adapter because it is null. Any exception here is printed
        // and ignored.
        try {
            if (playModelChange != null) {
                MusicPlayManager.getInstance(getActivity()).removePlayModelChangeListener(playModelChange);
            }

            if (musicDataChangeListener != null) {
                MusicInfoManager.removeMusicDataChangeListeners(musicDataChangeListener);
            }

            if (uiHandler != null) {
                uiHandler = null;
            }
            if (mAdapter != null) {
                mAdapter = null;
            }

            if (resList != null) {
                resList.clear();
                resList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads the current play model through updateListData and notifies the adapter. It does
     * nothing once onDestroy has cleared mAdapter, and it swallows exceptions.
     */
    private void refreshSongsView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10833, new Class[0], Void.TYPE);
            return;
        }

        try {
            if (mAdapter != null) {
                mAdapter.updateListData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 播放全部,加入播放列表 */
    public void playAllMusic(MySong song) {
        if (PatchProxy.isSupport(new Object[]{song}, this, changeQuickRedirect, false, 10834, new Class[]{MySong.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{song}, this, changeQuickRedirect, false, 10834, new Class[]{MySong.class}, Void.TYPE);
            return;
        }

        try {
            // Rebuilds the queue from every loaded episode, not only the tapped one. An empty list
            // stops with the "没有可播放的歌曲" (nothing to play) toast.
            if (resList != null && resList.size() == 0) {
                AppUtils.showToast(m_context, "没有可播放的歌曲");
                return;
            }

            if (resList != null && resList.size() > 0) {
                if (playList != null && playList.size() > 0) {
                    playList.clear();
                }
                // Each loaded episode is stamped with type 82 and radio flag "1", then converted
                // with the cover as its picture. A conversion that throws is skipped, so the queue
                // can be shorter than resList.
                for (MySong t : resList) {
                    t.resType = 82;
                    t.isRadioSong = "1";
                    try {
                        AddToPlayListSoundRadio(t, tagPicUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no song, the first queued model is marked playing. Otherwise each model is
                // marked by comparing its resID with the song's resId, so every other model is set
                // false. Example: ids 7, 8, 9 with song 8 give false, true, false.
                if (song == null) {
                    playList.get(0).isPlaying = true;
                } else {
                    for (PlayModel playModel1 : playList) {
                        playModel1.isPlaying = playModel1.resID == song.resId;
                    }
                }
            }
            // The manager receives a copy of playList, but both lists hold the same PlayModel
            // objects, so the JSON stamped below reaches the queued models.
            List<PlayModel> playModels = new ArrayList<>();
            if (playList != null && playList.size() > 0) {
                playModels.addAll(playList);
            }

            // One book snapshot is shared by every model. An empty listencount gives both
            // listencount and itemCount 0. listencount "1200" with tagQuantity "50" gives 1200 and
            // 50. A value that is not a number throws, and the outer catch absorbs it before
            // anything is played.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tagPicUrl", tagPicUrl);
            jsonObject.put("tagName", tagName);
            jsonObject.put("tagNote", tagNote);
            jsonObject.put("listencount", TextUtils.isEmpty(listencount) ? 0 : Integer.parseInt(listencount));
            jsonObject.put("itemCount", TextUtils.isEmpty(listencount) ? 0 : Integer.parseInt(tagQuantity));
            jsonObject.put("booksAuthor", booksAuthor);
            jsonObject.put("booksAnuoncer", booksAnuoncer);
            jsonObject.put("tagId", tagId);

            for (PlayModel playModel1 : playModels) {
                playModel1.jsonRes = jsonObject.toString();
            }

            // 保存最后一次播放的歌单信息
            MusicPlayManager.getInstance(getActivity()).savePlayModel(getActivity());

            // Tracks from this page carry resType 82, so any tapped song records 12 as the last
            // player. Only a null song records 100.
            if (song != null && song.resType == 82) {
                AppUtils.setLastPlayer(m_context, 12);
            } else {
                AppUtils.setLastPlayer(m_context, 100);
            }


            // Starts playback with the new queue. Then it logs an analytics event whose content is
            // the first queued model's resID followed by the book label and 0, and sets
            // Umeng.position to 0.
            MusicPlayManager.getInstance(getActivity()).play(playModels);
            String source = "activity_source_online";
            String content = playList.get(0).resID + "_氧气听书" + "_" + 0;
            CountlyAgent.onEvent(getActivity(), source, content);
            Umeng.position = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setMoreButton(ImageButton imgMore) {
        if (PatchProxy.isSupport(new Object[]{imgMore}, this, changeQuickRedirect, false, 10855, new Class[]{ImageButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgMore}, this, changeQuickRedirect, false, 10855, new Class[]{ImageButton.class}, Void.TYPE);
            return;
        }

        // The listener's onClick is empty, so the header's more button takes taps without any
        // action.
        imgMore.setOnClickListener(new View.OnClickListener() {

            private DialogManager.PopupDialog popu;

            private int statusHeight;

            @Override
            public void onClick(View v) {
            }

        });
    }

    /**
     * Switches between the episode list and the range grid. Closing the grid is immediate. Opening
     * it first rebinds the adapter, then 300 ms later swaps groupsView into the container and
     * hides the list, and isCanClick stays false until then.
     */
    void onClickSwitch() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10860, new Class[0], Void.TYPE);
            return;
        }


        try {

            // A visible container means the grid is showing, so this branch goes back to the list.
            if (playlist_selectindex_ll.getVisibility() == View.VISIBLE) {
                mView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
                playlist_selectindex_ll.setVisibility(View.GONE);
            } else {
                // ListView做处理
                isCanClick = false;
                // Setting the adapter to null and then back makes the list rebuild all its rows.
                mListView.setAdapter(null);
                mListView.setAdapter(mAdapter);

                // new Handler() binds to the calling thread's looper, which is the main thread for
                // these click handlers.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10803, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10803, new Class[0], Void.TYPE);
                            return;
                        }

                        try {
                            // If no response has built groupsView yet, nothing is shown and
                            // isCanClick stays false. The range button then works only through
                            // firsLoad.
                            if (playlist_selectindex_ll != null && groupsView != null) {
                                playlist_selectindex_ll.removeAllViews();
                                playlist_selectindex_ll.addView(groupsView);
                                playlist_selectindex_ll.setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.listview).setVisibility(View.GONE);
                                isCanClick = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, 300);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 换一批 一次请求50条 */
    public void GetO2BooksData(boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{loadMore}, this, changeQuickRedirect, false, 10844, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadMore}, this, changeQuickRedirect, false, 10844, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // With loadMore false, the header is rebuilt from the arguments as in
        // GetO2BooksDataFirstLoad, but the stored order is kept and listencount goes into a local
        // instead of the field. In this class, calls come through initData(true) and skip this
        // block.
        if (!loadMore) {
            tagId = getArguments().getString("tagid");
            tagName = getArguments().getString("tagname");
            String tagtype = getArguments().getString("tagtype");
            // 获取当前标签下的所有歌曲的数量
            tagQuantity = getArguments().getString("quantity");
            tagNote = getArguments().getString("tagnote");
            booksAuthor = getArguments().getString("author");
            booksAnuoncer = getArguments().getString("booksAnuoncer");
            tagPicUrl = getArguments().getString("pic");
            String listencount = getArguments().getString("listencount");
            o2tingTagUserId = getArguments().getInt("tagUserId");

            // Book details are only fetched when the arguments carry no description.
            if (TextUtils.isEmpty(tagNote)) {
                getBookDetails();
            }
            // Only for the tag user id equal to needSubscribeTagUserId is the subscription state
            // queried, in the background, so playAllOxygenBooks can check it later.
            if (o2tingTagUserId == needSubscribeTagUserId) {// 对特定用户做处理
                if (!TextUtils.isEmpty(oxygenBookProductId)) {
                    isCooperateSubscribeVip(oxygenBookProductId);
                }
            }

            setTitle(tagName);
            playListHead.listenCount.setText(listencount);
            txtdesc.setText(tagNote);
            txtdesc.setOnClickListener(oclBooks);
            playListHead.topBg.setOnClickListener(oclBooks);

            // 获取并设置标签的图片URL
            if (tagPicUrl != null && tagPicUrl.startsWith("http")) {
                try {
                    tagPicUrl += AppUtils.addUrlDomainProxySid(tagPicUrl);

                    ImageLoaderUtils.load(this, playListHead.topBg, tagPicUrl);
                    ImageLoaderUtils.load(this, playListHead.topBackgroundImg, tagPicUrl, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(tagtype)) {
                playListHead.tagTitle.setTags(tagtype);
            }

            if (!TextUtils.isEmpty(tagQuantity)) {
                soundRadioCount.setText("共" + tagQuantity + "期");
            }

            // 先从缓存中拿所需的数据
            SharedPreferences sp = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE);
            // The stored order for this tag picks the arrow icon. A tag with no stored value reads
            // false, which shows the down arrow.
            isSoundReverseFlag = sp.getBoolean("isSoundRaidoReverse" + tagId, false);

            if (isSoundReverseFlag) {
                Drawable reverseIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_up);
                reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);
            } else {
                Drawable reverseIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_down);
                reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);
            }
        }

        // This part runs whenever a tag id is set. It re-reads the stored order, so a flip made in
        // onClickListener applies to this request.
        if (tagId != null) {
            SharedPreferences settings = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE);
            isSoundReverseFlag = settings.getBoolean("isSoundRaidoReverse" + tagId, false);

            if (isSoundReverseFlag) {
                tagSoundOrder = "asc";
                Sort = 0;
            } else {
                tagSoundOrder = "desc";
                Sort = 1;
            }

            // 获取当前标签下面的曲目
            CmdO2GetAudioList oxygen = new CmdO2GetAudioList();
            try {
                // A tag id that is not a number leaves bookid at its default, and the request
                // still goes out.
                oxygen.request.bookid = Integer.parseInt(tagId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSoundReverseFlag) {
                // Ascending pages are contiguous windows of 50: page 1 asks for 1 to 50, page 2
                // for 51 to 100, page 3 for 101 to 150.
                oxygen.request.FromIndex = fromPage + toPage * (page - 1);
                oxygen.request.ToIndex = toPage * page;
            } else if (page == 1) {// 第一页从末尾往前取
                int FromIndex = booksCounts - toPage * page;
                int ToIndex = booksCounts - toPage * (page - 1);
                if(ToIndex >= 0 && FromIndex >= 0){
                    oxygen.request.FromIndex = booksCounts - toPage * page;
                    oxygen.request.ToIndex = booksCounts - toPage * (page - 1);
                }else{
                    oxygen.request.FromIndex = 1;
                    oxygen.request.ToIndex = booksCounts;
                }

            } else {
                // Later descending pages end one below the previous page's start: with 120
                // episodes, page 2 asks for 20 to 69.
                int FromIndex = booksCounts - toPage * page;
                int ToIndex = booksCounts - toPage * (page - 1) - 1;

                // Once the start would go negative (page 3 of 120 gives -30), the request starts
                // at 1 and still ends one below the previous page's start.
                if(ToIndex >= 0 && FromIndex >= 0){
                    oxygen.request.FromIndex = booksCounts - toPage * page;
                    oxygen.request.ToIndex = booksCounts - toPage * (page - 1) - 1;
                }else{
                    oxygen.request.FromIndex = 1;
                    oxygen.request.ToIndex = ToIndex;
                }

            }

            System.out.println("Sort:" + Sort);
            System.out.println("FromIndex:" + oxygen.request.FromIndex);
            System.out.println("ToIndex:" + oxygen.request.ToIndex);
            // Sort 0 goes with ascending order and 1 with descending, as chosen above.
            oxygen.request.Sort = Sort;
            NetworkManager.getInstance().connectorO2ting(getActivity(), 0, oxygen, new QuietHandler(getActivity()) {

                @Override
                public void networkError(Object req, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10814, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10814, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }

                    super.networkError(req, errCode, errMsg);
                    // Clears the in-flight mark so a later bottom scroll can request again. The
                    // footer added for this page stays attached.
                    isloading = false;

                }

                @Override
                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10815, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10815, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    // A missing book leaves list null and count 0.
                    isloading = false;
                    List<AudioModel> list = null;
                    int count = 0;
                    if (((CmdO2GetAudioList) obj).response.book != null) {
                        list = ((CmdO2GetAudioList) obj).response.book.getAudio();
                        // 声音数量
                        count = ((CmdO2GetAudioList) obj).response.book.getCount();
                    }

                    try {
                        // The count label, booksCounts and the range grid all follow the server's
                        // total. tagQuantity becomes the size of this page only, for example 50
                        // for a full page.
                        soundRadioCount.setText("共" + count + "期");
                        // 记录加载的booksCounts数 非显示数量
                        booksCounts = count; //听书返回的数据本身所有的声音总数
                        initCountsView(booksCounts);

                        if (list != null && list.size() > 0) {
                            tagQuantity = list.size() + "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<MySong> songs = null;
                    try {
                        // Tracks are converted with the numeric tag id and the author name. A
                        // parse or conversion failure leaves songs null, and nothing is added.
                        if (list != null) {
                            songs = DataConverter.booksToSong(list, Integer.parseInt(tagId), booksAuthor);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (songs != null && songs.size() > 0) {

                        // Each track is stamped with type 82 and radio flag "1", then appended to
                        // resList, which grows page by page in this loader.
                        for (MySong t : songs) {
                            t.resId = t.resId;
                            t.resType = 82;// 听书曲目编码
                            t.isRadioSong = "1";
                            if (resList != null) {
                                resList.add(t);
                            } else {
                                resList = new ArrayList<>();
                                resList.add(t);
                            }
                            playindex++;
                        }

                        // The play-model listener is added again after every page that has tracks.
                        if (playModelChange != null) {
                            MusicPlayManager.getInstance(getActivity()).addPlayModelChangeListener(playModelChange);
                        }

                        SetSongList(songs);
                    }

                    // resList is normally already the adapter's own list, so setData mostly just
                    // triggers a redraw.
                    if (mAdapter != null && resList != null && resList.size() > 0) {
                        mAdapter.setData(resList);

                        mAdapter.updateListData();
                    }

                    // The list counts as complete once its size equals the server's total, and
                    // page then steps back by one when above 1. A response without a book gives
                    // count 0, so an empty list is also marked complete.
                    if (resList != null && resList.size() == count) {
                        isend = true;
                        if (page > 1) {
                            page--;
                        }
                    }
                    // The footer is removed on every response, whether it brought tracks or not.
                    mListView.removeFooterView(loadFirstView);
                    refreshSongsView();
                }
            });

        }

    }

    /** 首次加载，默认倒序，请求前50条 */
    public void GetO2BooksDataFirstLoad(boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{loadMore}, this, changeQuickRedirect, false, 10845, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadMore}, this, changeQuickRedirect, false, 10845, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // The header is filled from the arguments here as well. Unlike GetO2BooksData, this path
        // stores listencount in the field and always shows the up arrow.
        if (!loadMore) {
            tagId = getArguments().getString("tagid");
            tagName = getArguments().getString("tagname");
            String tagtype = getArguments().getString("tagtype");
            // 获取当前标签下的所有歌曲的数量
            tagQuantity = getArguments().getString("quantity");
            tagNote = getArguments().getString("tagnote");
            booksAuthor = getArguments().getString("author");
            booksAnuoncer = getArguments().getString("booksAnuoncer");
            tagPicUrl = getArguments().getString("pic");
            listencount = getArguments().getString("listencount");
            o2tingTagUserId = getArguments().getInt("tagUserId");

            if (TextUtils.isEmpty(tagNote)) {
                getBookDetails();
            }
            if (o2tingTagUserId == needSubscribeTagUserId) {// 对特定用户做处理
                if (!TextUtils.isEmpty(oxygenBookProductId)) {
                    isCooperateSubscribeVip(oxygenBookProductId);
                }
            }

            setTitle(tagName);
            playListHead.listenCount.setText(listencount);
            txtdesc.setText(tagNote);
            txtdesc.setOnClickListener(oclBooks);
            playListHead.topBg.setOnClickListener(oclBooks);

            // 获取并设置标签的图片URL
            if (tagPicUrl != null && tagPicUrl.startsWith("http")) {
                try {
                    tagPicUrl += AppUtils.addUrlDomainProxySid(tagPicUrl);

                    ImageLoaderUtils.load(this, playListHead.topBg, tagPicUrl);
                    ImageLoaderUtils.load(this, playListHead.topBackgroundImg, tagPicUrl,true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(tagtype)) {
                playListHead.tagTitle.setTags(tagtype);
            }

            if (!TextUtils.isEmpty(tagQuantity)) {
                soundRadioCount.setText("共" + tagQuantity + "期");
            }
            // The first load always shows ascending order, with the up arrow.
            isSoundReverseFlag = true;
            Drawable reverseIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_up);
            reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);
        }

        // Whenever a tag id is present, opening the page stores ascending order for this tag,
        // replacing any earlier choice. It then asks for the window for the current page, 1 to 50
        // while page is 1.
        if (tagId != null) {
            //设置默认为倒序
            SharedPreferences.Editor editor = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isSoundRaidoReverse" + tagId, true);
            editor.commit();

            isSoundReverseFlag = true;

            tagSoundOrder = "asc";
            Sort = 0;

            // 获取当前标签下面的曲目
            CmdO2GetAudioList oxygen = new CmdO2GetAudioList();
            try {
                oxygen.request.bookid = Integer.parseInt(tagId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // fromPage + toPage * (page - 1) up to toPage * page, the same ascending formula
            // GetO2BooksData uses.
            oxygen.request.FromIndex = fromPage + toPage * (page - 1);
            oxygen.request.ToIndex = toPage * page;

            System.out.println("Sort:" + Sort);
            System.out.println("FromIndex:" + oxygen.request.FromIndex);
            System.out.println("ToIndex:" + oxygen.request.ToIndex);
            oxygen.request.Sort = Sort;
            NetworkManager.getInstance().connectorO2ting(getActivity(), 0, oxygen, new QuietHandler(getActivity()) {

                @Override
                public void networkError(Object req, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10816, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10816, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }

                    super.networkError(req, errCode, errMsg);
                    isloading = false;

                }

                @Override
                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10817, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10817, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    isloading = false;
                    // Marks the first load as done, which keeps the range button usable from now
                    // on.
                    firsLoad = true;
                    // When response.book is null, list is null and the getCount call below throws
                    // inside its try. The count label, booksCounts and the range grid then stay as
                    // they were.
                    List<AudioModel> list = ((CmdO2GetAudioList) obj).response.book != null ? ((CmdO2GetAudioList) obj).response.book.getAudio() : null;

                    int count = 0;
                    try {
                        // 声音数量
                        count = ((CmdO2GetAudioList) obj).response.book.getCount();
                        soundRadioCount.setText("共" + count + "期");
                        // 记录加载的booksCounts数
                        booksCounts = count;

                        // Builds the range grid from the total; booksCounts was set to the same
                        // count on the line above.
                        initCountsView(count);

                        if (list != null && list.size() > 0) {
                            tagQuantity = list.size() + "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<MySong> songs = null;
                    try {
                        songs = DataConverter.booksToSong(list, Integer.parseInt(tagId), booksAuthor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (songs != null && songs.size() > 0) {

                        for (MySong t : songs) {
                            t.resId = t.resId;
                            t.resType = 82;// 听书曲目编码
                            t.isRadioSong = "1";
                            if (resList != null) {
                                resList.add(t);
                            } else {
                                resList = new ArrayList<>();
                                resList.add(t);
                            }
                            playindex++;
                        }

                        if (playModelChange != null) {
                            MusicPlayManager.getInstance(getActivity()).addPlayModelChangeListener(playModelChange);
                        }

                        SetSongList(songs);
                    }

                    if (mAdapter != null && resList != null && resList.size() > 0) {
                        mAdapter.setData(resList);

                        mAdapter.updateListData();
                    }

                    // Same completion rule as in GetO2BooksData: a 40-episode book loaded in one
                    // response is marked complete at once.
                    if (resList != null && resList.size() == count) {
                        isend = true;
                        if (page > 1) {
                            page--;
                        }
                    }
                    mListView.removeFooterView(loadFirstView);
                    refreshSongsView();
                }
            });

        }

    }

    /**
     * Builds groupsView, a grid with one cell per 50 episodes rounded up, and installs the
     * range-pick handler. The division uses count and the remainder test uses booksCounts; both
     * callers set booksCounts to count first.
     */
    private void initCountsView(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 10846, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 10846, new Class[]{int.class}, Void.TYPE);
            return;
        }

        groupsView = (LinearLayout) LayoutInflater.from(m_context).inflate(R.layout.counts_group_ll, null);
        GridView gridview = ((GridView) groupsView.findViewById(R.id.counts_taggroup_gridview));
        final CountsGroupAdapter adapter = new CountsGroupAdapter(m_context);
        // For 120 episodes, 120 / 50 = 2 with 20 left over, so there are 3 cells. For exactly 100
        // the remainder is 0 and there are 2 cells. For 0 there are none.
        int num = count / 50;
        if (booksCounts - (num * 50) > 0) {
            num++;
        }

        for (int i = 0; i < num; i++) {
            adapter.add(i);
        }
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10818, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10818, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }

                // A tap without network only shows a toast. With network it goes back to the list,
                // turns off bottom paging, forces ascending order in the flag, the preferences and
                // the icon, and loads that cell's range.
                boolean isNetWorkConnect = com.telmerex.globalLibrary.util.NetworkUtil.isNetworkConnectivity(getActivity());
                if (isNetWorkConnect) {

                    onClickSwitch();

                    // page takes the cell's 0-based position, but GetO2BooksDataByPage resets it
                    // to 1 whenever resList exists.
                    page = position;
                    isCanLoadNext = false;

                    isSoundReverseFlag = true;

                    SharedPreferences.Editor editor = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isSoundRaidoReverse" + tagId, true);
                    editor.commit();

                    Drawable reverseIcon = m_context.getResources().getDrawable(R.drawable.playlist_reverse_up);
                    reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);

                    // The range ends at (position + 1) * 50 unless that passes the total. With 120
                    // episodes, cell 0 gives 1 to 50, cell 1 gives 51 to 100 (20 left, still above
                    // 0), and cell 2 gives 101 to 120 because 120 - 150 is not above 0.
                    if(booksCounts - (position+1)*50 > 50) {
                        GetO2BooksDataByPage(position * 50 + 1, (position+1)*50);
                    }else if(booksCounts - (position+1)*50 <= 50){
                        Log.d("position","position:" + (booksCounts - (position+1)*50));
                        if (booksCounts - (position+1)*50 > 0){
                            GetO2BooksDataByPage(position * 50 + 1, (position+1)*50);
                        }else{
                            GetO2BooksDataByPage(position * 50 + 1, booksCounts);
                        }
                    }

                } else {
                    com.telmerex.imusic.utils.AppUtils.showToast(getActivity(), "请检测网络连接！");
                }
            }
        });
        // Any earlier grid is taken out of the container; onClickSwitch adds the new one when the
        // grid is next opened.
        playlist_selectindex_ll.removeAllViews();
    }

    /**
     * Requests the book's details, page 1 with 100 per page. The response fills in the
     * description, and fills author and announcer only where the arguments left them empty, then
     * shows the new description. A non-numeric tagId throws before the request and is only
     * printed.
     */
    private void getBookDetails() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10847, new Class[0], Void.TYPE);
            return;
        }

        try {
            CmdGetBookDetail cmd = new CmdGetBookDetail();
            cmd.request.BookID = Integer.parseInt(tagId);
            cmd.request.PageIndex = 1;
            cmd.request.PageSize = 100;
            NetworkManager.getInstance().connectorO2ting(getActivity(), 0, cmd, new QuietHandler(getActivity()) {

                @Override
                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10819, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10819, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    BookDetail bookDetail = ((CmdGetBookDetail) obj).response.bookDetail;
                    tagNote = bookDetail.brief;
                    if (TextUtils.isEmpty(booksAuthor)) {
                        booksAuthor = bookDetail.authorName;
                    }
                    if (TextUtils.isEmpty(booksAnuoncer)) {
                        booksAnuoncer = bookDetail.announcerName;
                    }

                    txtdesc.setText(tagNote);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts one track into a PlayModel and appends it to playList. The cover serves as singer
     * and album picture, and tagNote as the album text. musicType is 1 when DownloadManager finds
     * a download with the same song and singer names, otherwise 0.
     */
    void AddToPlayListSoundRadio(MySong mSong, String singerPic) {
        if (PatchProxy.isSupport(new Object[]{mSong, singerPic}, this, changeQuickRedirect, false, 10848, new Class[]{MySong.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mSong, singerPic}, this, changeQuickRedirect, false, 10848, new Class[]{MySong.class, String.class}, Void.TYPE);
            return;
        }

        PlayModel m = new PlayModel();
        m.resID = mSong.resId;
        m.parentId = mSong.parentId;
        m.type = 82;
        /************* Flag *************/
        Flag flag = new Flag();
        // 数据库状态,只是作为显示使用
        flag.mvFlag = mSong.mv_tag;
        flag.hqFlag = mSong.hq_tag;
        flag.sqFlag = mSong.sq_tag;
        flag.surpassFlag = mSong.surpass_tag;
        try {
            // A null radio flag gives 0. A non-numeric one throws, is printed, and leaves the Flag
            // default.
            flag.soundRaidoFlag = mSong.isRadioSong != null ? Integer.parseInt(mSong.isRadioSong) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = flag.toJSON(null);
        m.flag = jsonObject.toString();
        m.musicName = mSong.song_name;
        m.songerName = mSong.singer_name;
        m.parentPath = parentPath;
        m.singerPic = singerPic;
        m.albumPic = singerPic;
        m.picInfos.add(singerPic);
        // 已下载为1，否则为0
        m.musicType = (DownloadManager.getInstance().isDoenload(m_context, mSong.song_name, mSong.singer_name)) ? 1 : 0;
        // Without any m_qqlist entry, this method sets no URL on the model.
        if (mSong.m_qqlist != null && mSong.m_qqlist.size() > 0) {
            String realUrl = "";
            try {
                // Only the first entry of m_qqlist is used. Its url is decoded and then decrypted
                // with AES128Cryptor's key (network setting o2tingAudioKey) before the rewrite below.
                realUrl = AES128Cryptor.decrypt(AES128Cryptor.decode(mSong.m_qqlist.get(0).url), AES128Cryptor.key());
                realUrl = realUrl.replace("http://", "");
                // The host part, everything up to and including the first '/', has its dots turned
                // into underscores: "a.b.c/x/y.mp3" gives separator "a.b.c/" and result
                // "a_b_c/x/y.mp3". String.replace changes every occurrence of that separator. With
                // no '/' the separator is empty and the string stays as it is.
                String separatorStr = realUrl.substring(0, realUrl.indexOf("/") + 1);
                realUrl = realUrl.replace(separatorStr, separatorStr.replace(".", "_"));
                // The proxy sid suffix is appended to the rewritten string. The whole result is
                // then URL-encoded as UTF-8 and placed after the proxy prefix (setting o2tingProxyUrl).
                realUrl = realUrl + AppUtils.addUrlDomainProxySid(realUrl);
                m.musicUrl = NetConfig.getStringConfig("o2tingProxyUrl", "http://audio-proxy.example/order/sdmain-") + URLEncoderURI.encode(realUrl, "UTF-8");

            } catch (Exception e) {
                // On any failure the URL is the same proxy prefix followed by whatever realUrl
                // held at that moment, without encoding.
                m.musicUrl = NetConfig.getStringConfig("o2tingProxyUrl", "http://audio-proxy.example/order/sdmain-") + realUrl;
                e.printStackTrace();
            }
        }
        m.album = tagNote;
        m.isPlaying = false;

        // Models are queued in call order, which is resList order when called from playAllMusic.
        playList.add(m);

        // Header dividers are switched on the first time any model is built, once per instance.
        if (!hasHeaderDividersEnabled) {
            hasHeaderDividersEnabled = true;
            mListView.setHeaderDividersEnabled(true);
        }
    }

    // URL JsEncode
    public static String encodeUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 10849, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 10849, new Class[]{String.class}, String.class);
        }
        // Uri.encode leaves letters, digits, its own unreserved marks and the listed characters -
        // ! [ . : / , % ? & = ] unchanged, and percent-encodes everything else as UTF-8. So "a
        // b/c?x=1" becomes "a%20b/c?x=1". '%' passes through, so existing escapes are not encoded
        // a second time.
        String ret = Uri.encode(url, "-![.:/,%?&=]");
        return ret;
    }

    // 函数名：toUtf8String
    // 编码：UTF8
    // 功能：进行URL编码
    public static String toUtf8String(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 10850, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 10850, new Class[]{String.class}, String.class);
        }
        // Characters 0 to 255 are copied as they are, including spaces and Latin-1 letters.
        // Anything higher is written as its UTF-8 bytes, each as '%' plus upper-case hex: "中"
        // becomes "%E4%B8%AD". Those bytes are all 0x80 or above, so the +256 step turns the
        // negative Java byte into 128 to 255 and always gives two hex digits. A character outside
        // the Basic Multilingual Plane arrives as two surrogate chars, each encoded alone.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    if (k < 0) {
                        k += 256;
                    }
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /*
     * 创建加载更多的View
     */
    @SuppressLint("InflateParams")
    public View creatLoadMoreView(String content, boolean isdisplayProgressBar) {

        if (PatchProxy.isSupport(new Object[]{content, isdisplayProgressBar}, this, changeQuickRedirect, false, 10851, new Class[]{String.class, boolean.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{content, isdisplayProgressBar}, this, changeQuickRedirect, false, 10851, new Class[]{String.class, boolean.class}, View.class);
        }

        // 生成footview
        LayoutInflater flater = LayoutInflater.from(m_context);
        // Inflates a new footer on each call and points loadMoreProgress and loadMoreTextView at
        // its views. The only caller here passes true, so the spinner is made visible if the
        // layout starts it gone.
        View moreView = flater.inflate(R.layout.list_load_more_view, null);
        View progress = moreView.findViewById(R.id.list_load_more_progress);
        if (progress != null) {
            loadMoreProgress = (ProgressBar) progress;
            // 设置等待
            if (!isdisplayProgressBar && loadMoreProgress.getVisibility() == View.VISIBLE) {
                loadMoreProgress.setVisibility(View.GONE);
            } else if (loadMoreProgress.getVisibility() == View.GONE) {
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        }
        progress = moreView.findViewById(R.id.list_load_more_txt);
        if (progress != null) {
            loadMoreTextView = (TextView) progress;
            // The text is cached in loadingTxt, so the default phrase is assigned once and reused
            // for later footers.
            if (loadingTxt != null) {
                loadMoreTextView.setText(loadingTxt);
            } else {
                String defaultLoadingText = "让音乐飞一会儿";
                loadingTxt = defaultLoadingText;
                loadMoreTextView.setText(defaultLoadingText);
            }

        }
        return moreView;
    }

    @Override
    public void onClickListener(View view, int listenerId) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(listenerId)}, this, changeQuickRedirect, false, 10852, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(listenerId)}, this, changeQuickRedirect, false, 10852, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }

        try {
            // CLICK_FAV, CLICK_TOP and CLICK_REVERSE come from the base class; other ids are
            // ignored.
            switch (listenerId) {
                case CLICK_FAV:// 收藏
                    onLineFav();
                    break;
                case CLICK_TOP:// 回到顶部
                    try {
                        // Scrolls back to the first row only when tracks are loaded.
                        if (resList != null && resList.size() > 0) {
                            if (mListView != null) {
                                mListView.smoothScrollToPosition(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CLICK_REVERSE:// 切换排序
                    try {
                        // An order flip is ignored while the range grid is showing. Otherwise it
                        // turns bottom paging back on and inverts the stored order for this tag,
                        // the flag and the arrow icon together.
                        if (mView.findViewById(R.id.listview).getVisibility() == View.VISIBLE) {
                            isCanLoadNext = true;
                            if (!isSoundReverseFlag) {

                                SharedPreferences.Editor editor = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("isSoundRaidoReverse" + tagId, true);
                                editor.commit();

                                isSoundReverseFlag = true;

                                Drawable reverseIcon = m_context.getResources().getDrawable(R.drawable.playlist_reverse_up);
                                reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);
                            } else {
                                SharedPreferences.Editor editor = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("isSoundRaidoReverse" + tagId, false);
                                editor.commit();

                                isSoundReverseFlag = false;
                                Drawable reverseIcon = m_context.getResources().getDrawable(R.drawable.playlist_reverse_down);
                                reverseAll.setCompoundDrawablesWithIntrinsicBounds(reverseIcon, null, null, null);
                            }
                            // Then everything loaded is dropped and paging restarts at page 1 in
                            // the new order. The footer is removed before being added so it is
                            // attached once, and initData(true) leads to GetO2BooksData, which
                            // reads the order just saved. loadFirstView must already exist; the
                            // first-load message creates it.
                            if (resList != null) {
                                resList.clear();
                                page = 1;
                                mBeginPage = 0;
                                isend = false;
                                isloading = false;
                                if (mAdapter != null) {
                                    mAdapter.updateListData();
                                }
                                mListView.removeFooterView(loadFirstView);
                                loadFirstView.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
                                mListView.addFooterView(loadFirstView);
                                initData(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateBodyLayout(LinearLayout layout) {
    }

    /**
     * Stores the header the base class provides; GetO2BooksData, getIsFav and onLineFav use its
     * views.
     */
    @Override
    public void onTopInfo(PlayListHead playListHead) {
        this.playListHead = playListHead;
    }

    @Override
    public void onDescView(TextView txtDesc) {
        this.txtdesc = txtDesc;
    }

    /**
     * Three-widget form, also called by the eight-widget form below. Batch select is hidden both
     * here and in createView.
     */
    @Override
    public void onPlayAndBactLayout(TextView txtsongcount, ImageView imgselect, ImageView atn_download) {
        if (PatchProxy.isSupport(new Object[]{txtsongcount, imgselect, atn_download}, this, changeQuickRedirect, false, 10853, new Class[]{TextView.class, ImageView.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txtsongcount, imgselect, atn_download}, this, changeQuickRedirect, false, 10853, new Class[]{TextView.class, ImageView.class, ImageView.class}, Void.TYPE);
            return;
        }

        songCount = txtsongcount;
        batchSelect = imgselect;
        downloadAll = atn_download;
        batchSelect.setVisibility(View.GONE);
    }

    /**
     * Stores the extra widgets after delegating the first three. createView reads all of them
     * right after the base class has created the view.
     */
    @Override
    public void onPlayAndBactLayout(TextView txtsongcount, ImageView imgselect, ImageView atn_download, TextView playAll, TextView soundRadioCount, TextView reverseAll, TextView select_page_imb,
                                    LinearLayout playlist_selectindex_ll) {
        if (PatchProxy.isSupport(new Object[]{txtsongcount, imgselect, atn_download, playAll, soundRadioCount, reverseAll, select_page_imb, playlist_selectindex_ll}, this, changeQuickRedirect, false, 10854, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txtsongcount, imgselect, atn_download, playAll, soundRadioCount, reverseAll, select_page_imb, playlist_selectindex_ll}, this, changeQuickRedirect, false, 10854, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE);
            return;
        }

        this.onPlayAndBactLayout(txtsongcount, imgselect, atn_download);
        this.playAll = playAll;
        this.soundRadioCount = soundRadioCount;
        this.reverseAll = reverseAll;
        this.select_page_imb = select_page_imb;
        this.playlist_selectindex_ll = playlist_selectindex_ll;
    }

    /**
     * Binds MusicAdapter to the resList object itself and handles row taps.
     */
    private void populateListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE);
            return;
        }

        mAdapter = new MusicAdapter(getActivity(), resList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10789, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10789, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }

                // The tap position is shifted down by one before the lookup. Position 0, or any
                // index past the loaded tracks, makes getItem return null, and the tap is ignored.
                MySong song = (MySong) mAdapter.getItem(position - 1);
                if(song == null) return;

                if (song.listen_subscribe_tag == 1) {
                    AppUtils.showToast(m_context, "属于第三方版权音频，暂时不提供试听");
                    return;
                }else{
                    playAllOxygenBooks(song);
                }

            }
        });
    }

    /**
     * 查询当前用户对合作商包年产品的订阅情况
     *
     * @param product_id
     */
    private void isCooperateSubscribeVip(String product_id) {
        if (PatchProxy.isSupport(new Object[]{product_id}, this, changeQuickRedirect, false, 10857, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{product_id}, this, changeQuickRedirect, false, 10857, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Asks the server whether the user subscribes to product_id and stores the answer in
        // isSubscribeOxygenBooks; an error stores false. Until the reply arrives the flag keeps
        // its value, false at start, so an early tap on a track leads to the purchase dialog.
        CmdCooperateIsSubscribe cmd = new CmdCooperateIsSubscribe();
        cmd.request.product_id = product_id;
        NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
            @Override
            public void networkEnd(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10790, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10790, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                try {
                    if (data != null && data instanceof CmdCooperateIsSubscribe) {
                        CmdCooperateIsSubscribe cmdCooperateIsSubscribe = (CmdCooperateIsSubscribe) data;
                        if (cmdCooperateIsSubscribe != null && cmdCooperateIsSubscribe.response != null) {
                            isSubscribeOxygenBooks = cmdCooperateIsSubscribe.response.isSubscribe;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object data, String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10791, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10791, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }

                try {
                    isSubscribeOxygenBooks = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the purchase through ServiceManager.subscribeCooperateProduct. Only a result starting
     * with "ssoapi" goes further, to a dialog where the user requests an SMS code, types it or has
     * it filled in, and submits the order.
     */
    private void openCooperateVip(final String cooperateProductId) {
        if (PatchProxy.isSupport(new Object[]{cooperateProductId}, this, changeQuickRedirect, false, 10858, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cooperateProductId}, this, changeQuickRedirect, false, 10858, new Class[]{String.class}, Void.TYPE);
            return;
        }


        ServiceManager.subscribeCooperateProduct(m_context, cooperateProductId, "6", true, new DialogManager.LocalCallInterface() {

            @Override
            public void onFinished(String result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10801, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10801, new Class[]{String.class}, Void.TYPE);
                    return;
                }


                try {

                    // A null result throws here and is caught, so nothing is shown.
                    if (result.startsWith("ssoapi")) {
                        UserInfo info = UserInfoManager.getInstance().getUserInfo();
                        if (info != null && info.mobile != null) {
                            account_mobile = info.mobile;
                        }

                        // The logged-in account must have an 11-character mobile number. Otherwise
                        // a toast asks the user to log in with this phone's number, and no dialog
                        // opens.
                        if (TextUtils.isEmpty(account_mobile) || account_mobile.length() != 11) {
                            AppUtils.showToast(m_context, "请用本机手机号登录");
                            return;
                        }
                        // Once the scheme prefixes are stripped, the rest must be a JSON object
                        // with orderText, order_type, smsNumber and smsFormat. A missing key
                        // throws, and no dialog opens.
                        result = result.replace("ssoapi://", "").replace("ssosdk:", "");
                        JSONObject json = new JSONObject(result);
                        String orderText = json.getString("orderText");
                        final String orderType = json.getString("order_type");
                        smsNumber = json.getString("smsNumber");
                        smsFormat = json.getString("smsFormat");

                        final Dialog dialog = DialogManager.createCustomDialog(m_context, R.layout.ssoapi_dialog);
                        TextView dialog_titleText = (TextView) dialog.findViewById(R.id.dialog_titleText);

                        dialog_titleText.setText(orderText);

                        editSmsCodeInput = (EditText) dialog.findViewById(R.id.editSmsCode);
                        final TextView smsCodeCountTime = (TextView) dialog.findViewById(R.id.smsCodeCountTime);

                        // Styling only. The count button's text is white when pressed or focused
                        // and the theme colour otherwise, on a selector background; a failure just
                        // leaves the default look.
                        try {
                            int[][] state = new int[][]{
                                    new int[]{android.R.attr.state_pressed},
                                    new int[]{android.R.attr.state_focused},
                                    new int[]{}
                            };
                            ColorStateList csl = new ColorStateList(state, new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white), Colorful.getThemeDelegate().getPrimaryColor().getColorRes()});
                            smsCodeCountTime.setFocusable(true);
                            smsCodeCountTime.setClickable(true);
                            smsCodeCountTime.setTextColor(csl);
                            GradientDrawable wrapDrawable = SkinManager.getInstance().getDrawable(1, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.transparent), 5);
                            GradientDrawable emptyDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                            smsCodeCountTime.setBackgroundDrawable(SkinManager.getInstance().getSelector(wrapDrawable, emptyDrawable));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The OK button gets a theme-coloured normal and pressed selector, and the
                        // close icon the theme tint.
                        dialog_single_btnOk = (Button) dialog.findViewById(R.id.dialog_single_btnOk);
                        GradientDrawable normalDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
                        GradientDrawable pressedDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                        StateListDrawable stateListDrawable = SkinManager.getInstance().getSelector(normalDrawable, pressedDrawable);
                        dialog_single_btnOk.setBackgroundDrawable(stateListDrawable);
                        final ImageView dialog_imgCancel = (ImageView) dialog.findViewById(R.id.dialog_imgCancel);
                        dialog_imgCancel.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

                        TextView priceText = (TextView) dialog.findViewById(R.id.priceText);
                        // Shows the account number as formatted by AppUtils.getFormatPhone.
                        priceText.setText("手机号: " + AppUtils.getFormatPhone(account_mobile));

                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 10792, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 10792, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, Boolean.TYPE);
                                }


                                // Key code 4 is KEYCODE_BACK. Swallowing its down event keeps the
                                // back key from dismissing the dialog, leaving the close icon and
                                // a successful order as the ways out.
                                if (4 == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        smsCodeCountTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10795, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10795, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                // The analytics event is logged on every tap, even without
                                // network.
                                MobclickAgent.onEvent(m_context, "activity_vip_open", "");
                                if (!NetworkUtil.isNetworkConnectivity(m_context)) {
                                    AppUtils.showToast(m_context, "请检查网络连接");
                                    return;
                                }
                                // An 80-second countdown ticking every second starts before the
                                // request. onTick keeps the button unclickable until it finishes.
                                myCountTimer = new MyCountTimer(80000, 1000, smsCodeCountTime);
                                myCountTimer.start();

                                CmdGetSmsVerifycodeSsoemp cmd = new CmdGetSmsVerifycodeSsoemp();
                                // 手机号
                                cmd.request.mobile = account_mobile;
                                // 产品ID
                                cmd.request.product_id = cooperateProductId;
                                // 订购类型
                                try {
                                    // A non-numeric order_type leaves the request's default order
                                    // type.
                                    cmd.request.order_type = Integer.parseInt(orderType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
                                    @Override
                                    public void networkEnd(Object data) {
                                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10793, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10793, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        }

                                        if (data == null || !(data instanceof CmdGetSmsVerifycodeSsoemp)) return;

                                        CmdGetSmsVerifycodeSsoemp cmdGetSmsVerifycodeSsoemp = (CmdGetSmsVerifycodeSsoemp) data;
                                        CmdGetSmsVerifycodeSsoemp.Response response = (CmdGetSmsVerifycodeSsoemp.Response) cmdGetSmsVerifycodeSsoemp.response;
                                        // Only resCode "0" registers SmsRecevier for incoming
                                        // messages. Any other code shows resInfo, or a fallback
                                        // text, as a toast.
                                        if (response.resCode.equals("0")) {
                                            try {
                                                smsReceiver = new SmsRecevier();
                                                filter = new IntentFilter(SmsRecevier.ACTION);
                                                m_context.registerReceiver(smsReceiver, filter);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            AppUtils.showToast(context, "短信验证码已发送, 请查收");
                                        } else {
                                            AppUtils.showToast(context, response.resInfo != null ? response.resInfo : "短信验证码已发送");
                                        }
                                    }

                                    @Override
                                    public void networkError(Object data, String errorCode, String errorMessage) {
                                        if (PatchProxy.isSupport(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10794, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10794, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                            return;
                                        }

                                        if (data == null || !(data instanceof CmdGetSmsVerifycodeSsoemp)) return;

                                        // Shows the error text, or a default failure text when it
                                        // is empty.
                                        AppUtils.showToast(context, TextUtils.isEmpty(errorMessage) ? "获取验证码失败" : errorMessage);
                                    }
                                });

                            }
                        });

                        editSmsCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 10796, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 10796, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
                                }


                                try {
                                    // Enter on the code field submits through the OK button's
                                    // click handler.
                                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && dialog_single_btnOk != null) {
                                        dialog_single_btnOk.performClick();
                                        return true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        });
                        dialog_single_btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10799, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10799, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                // The code must be 3 to 6 characters: "12" is rejected and "1234"
                                // passes. A network connection is also required.
                                String inputCode = editSmsCodeInput.getText().toString();
                                if (TextUtils.isEmpty(inputCode)) {
                                    AppUtils.showToast(m_context, "请输入验证码");
                                    return;
                                }
                                if (inputCode.length() < 3 || inputCode.length() > 6) {
                                    AppUtils.showToast(m_context, "验证码输入有误!");
                                    return;
                                }
                                if (!NetworkUtil.isNetworkConnectivity(m_context)) {
                                    AppUtils.showToast(m_context, "请检查网络连接");
                                    return;
                                }

                                AppUtils.hideInputKeyboard(m_context, editSmsCodeInput);
                                // A progress dialog is shown, and its returned id is used to close
                                // it on either network outcome.
                                final String finalDialogDeal = DialogManager.showProgressDialog(m_context, "请稍候, 处理中...", null);

                                CmdCooperateSubscribeSsoemp cmd = new CmdCooperateSubscribeSsoemp();
                                cmd.request.mobile = account_mobile;
                                cmd.request.product_id = cooperateProductId;
                                // The code is read from the field again; it is the same text
                                // checked above.
                                cmd.request.verify_code = editSmsCodeInput.getText().toString();
                                NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
                                    @Override
                                    public void networkEnd(Object data) {
                                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10797, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10797, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        }

                                        try {
                                            if (finalDialogDeal != null) {
                                                DialogManager.closeDialog(finalDialogDeal);
                                            }

                                            if (data == null || !(data instanceof CmdCooperateSubscribeSsoemp))
                                                return;

                                            CmdCooperateSubscribeSsoemp cmdCooperateSubscribeSsoemp = (CmdCooperateSubscribeSsoemp) data;
                                            CmdCooperateSubscribeSsoemp.Response response = (CmdCooperateSubscribeSsoemp.Response) cmdCooperateSubscribeSsoemp.response;
                                            // resCode "0" marks the subscription as active, so the
                                            // next tap plays, and closes the purchase dialog.
                                            // Other codes leave the dialog open without a message.
                                            if (response.resCode != null && response.resCode.equals("0")) {
                                                isSubscribeOxygenBooks = true;
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                AppUtils.showToast(m_context, response.resInfo != null ? response.resInfo : "订购成功");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void networkError(Object data, String errorCode, String errorMessage) {
                                        if (PatchProxy.isSupport(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10798, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10798, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                            return;
                                        }

                                        try {
                                            if (finalDialogDeal != null) {
                                                DialogManager.closeDialog(finalDialogDeal);
                                            }

                                            if (data == null || !(data instanceof CmdCooperateSubscribeSsoemp))
                                                return;

                                            // A failed order shows the error, empties the code
                                            // field and restores its hint so the user can try
                                            // again.
                                            AppUtils.showToast(m_context, errorMessage == null ? "网络连接错误, 订购失败!" : errorMessage);
                                            if (editSmsCodeInput != null) {
                                                if (editSmsCodeInput.getText() != null && editSmsCodeInput.getText().toString() != null && editSmsCodeInput.getText().toString().length() > 0) {
                                                    editSmsCodeInput.setText("");
                                                }
                                                editSmsCodeInput.setHint("验证码");
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                        dialog_imgCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10800, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10800, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10802, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10802, new Class[0], Void.TYPE);
                    return;
                }

                // Only an activation-failed toast is shown.
                AppUtils.showToast(m_context, "开通失败");
            }
        });
    }

    /**
     * Routes a tapped track. A null track is ignored. For the subscription tag user without an
     * active subscription, it opens the purchase flow instead of playing. Otherwise it plays the
     * whole loaded list starting at that track and redraws so the playing marker moves.
     */
    private void playAllOxygenBooks(MySong song) {
        if (PatchProxy.isSupport(new Object[]{song}, this, changeQuickRedirect, false, 10859, new Class[]{MySong.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{song}, this, changeQuickRedirect, false, 10859, new Class[]{MySong.class}, Void.TYPE);
            return;
        }

        if (song == null) return;
        if (o2tingTagUserId ==
                needSubscribeTagUserId && !isSubscribeOxygenBooks) {// 特定用户
            if (!TextUtils.isEmpty(oxygenBookProductId)) {
                openCooperateVip(oxygenBookProductId);
            }
        } else {
            playAllMusic(song);
            if (mAdapter != null) {
                mAdapter.updateListData();
            }
        }
    }

    /**
     * Adapter over the list object handed in. playModel caches the track the player reports, so
     * getView can mark the playing row, and updateListData refreshes that cache before every
     * redraw.
     */
    public class MusicAdapter extends BaseAdapter {

        private List<MySong> mResList;
        private Activity activity;
        private PlayModel playModel = null;

        public MusicAdapter(Activity activity, List<MySong> mResList) {
            this.activity = activity;
            this.mResList = mResList;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10824, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10824, new Class[0], Integer.TYPE);
            }


            // A null list counts as empty.
            int count = 0;
            if (mResList != null) {
                count = mResList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10825, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10825, new Class[]{int.class}, Object.class);
            }


            MySong song = null;
            // An empty list or an out-of-range position gives null, which callers treat as no row.
            if (mResList == null || mResList.size() == 0 || position < 0 || position >= mResList.size()) {
                return null;
            }

            if (mResList != null && mResList.size() > 0) {
                song = mResList.get(position);
            }

            return song;
        }

        /**
         * A null list is ignored and the current one kept. Either way the playing track is re-read
         * and the list redrawn.
         */
        public void setData(List<MySong> mResList) {
            if (PatchProxy.isSupport(new Object[]{mResList}, this, changeQuickRedirect, false, 10826, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mResList}, this, changeQuickRedirect, false, 10826, new Class[]{List.class}, Void.TYPE);
                return;
            }

            if (mResList != null) {
                this.mResList = mResList;
            }
            updateListData();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Handler for a row's more icon. It reads the row position from the icon's tag, builds a
         * PlayModel for that track and opens MenuItemView with its menu attributes; closing the
         * menu resets the icon to the down arrow.
         */
        View.OnClickListener moreClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10823, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10823, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                MySong song = (MySong) getItem((Integer) v.getTag());
                if (song == null) return;

                Umeng.addDownPull(m_context, song.resId + "_氧气听书");
                final PlayModel m = new PlayModel();
                m.resID = song.resId;
                m.parentId = song.parentId;
                m.type = song.resType;
                /************* Flag *************/
                Flag flag = new Flag();
                // 数据库状态,只是作为显示使用
                flag.mvFlag = song.mv_tag;
                flag.hqFlag = song.hq_tag;
                flag.sqFlag = song.sq_tag;
                flag.surpassFlag = song.surpass_tag;
                try {
                    flag.soundRaidoFlag = song.isRadioSong != null ? Integer.parseInt(song.isRadioSong) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = flag.toJSON(null);
                m.flag = jsonObject.toString();
                m.musicName = song.song_name;
                m.songerName = song.singer_name;
                // Takes the first m_qqlist entry's url as stored, or an empty string when the list
                // has no entries.
                String musicPath = song.m_qqlist.size() > 0 ? song.m_qqlist.get(0).url : "";
                m.musicUrl = musicPath;
                m.musicType = 0;
                m.isPlaying = false;
                // jsonRes carries the song's own JSON here, not the book snapshot that
                // playAllMusic attaches.
                m.jsonRes = song.toJSON(null).toString();

                new MenuItemView(m_context) {
                    @Override
                    public MenuAttribute initAttribute() {
                        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10821, new Class[0], MenuAttribute.class) ? (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10821, new Class[0], MenuAttribute.class) : MenuConverter.getMenuAttribute(m);
                    }

                    @Override
                    public void closeMenu() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10822, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10822, new Class[0], Void.TYPE);
                            return;
                        }
                        super.closeMenu();
                        ((ImageView) v).setImageResource(R.drawable.icon_arrow_down_sign);
                    }
                }.showMenu(false, null);
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10828, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10828, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }

            ViewHolder holder;

            // Recycled rows reuse the holder stored in their tag. New rows inflate
            // music_item_playlist and paint the playing marker in the theme colour once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.music_item_playlist, null);

                holder = new ViewHolder();
                holder.tv_song_name = (TextView) convertView.findViewById(R.id.txtsong);
                holder.imgmore = (ImageView) convertView.findViewById(R.id.imgmore);
                holder.txtsong = (TextView) convertView.findViewById(R.id.txtsong);
                holder.txtsinger = (TextView) convertView.findViewById(R.id.txtsinger);
                holder.txtorder = (TextView) convertView.findViewById(R.id.txtorder);
                holder.relcon = (RelativeLayout) convertView.findViewById(R.id.relcon);
                holder.local_playing_view = (View) convertView.findViewById(R.id.local_playing_view);
                holder.local_playing_view.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.mini_singer_img = (IMSimpleDraweeView) convertView.findViewById(R.id.singer_img);
                holder.playlist_item_hq_img = (ImageView) convertView.findViewById(R.id.playlist_item_hq_img);
                holder.playlist_item_mv_img = (ImageView) convertView.findViewById(R.id.playlist_item_mv_img);
                holder.playlist_item_down_icon = (ImageView) convertView.findViewById(R.id.local_down_icon);
                holder.txt_song_time = (TextView) convertView.findViewById(R.id.txt_song_time);
                holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);

                convertView.setTag(holder);// 缓存数据
            }

            MySong music = (MySong) getItem(position);
            if (music != null) {
                holder.imgmore.setOnClickListener(moreClick);
                // moreClick uses the position in the icon's tag to find the track.
                holder.imgmore.setTag(position);
                holder.tv_song_name.setText(music.song_name);
                String singInfo = music.resDesc;
                // Descriptions longer than 16 characters are cut to the first 15 plus "...". A
                // 20-character text shows as 18 characters, and one of exactly 16 stays whole.
                if (music.resDesc.length() > 16) {
                    singInfo = music.resDesc.substring(0, 15) + "...";
                }
                holder.txtsinger.setText(singInfo);

                try {
                    // Duration and the more icon are hidden on every bound row. The play count
                    // shows only when it is above zero.
                    holder.txt_song_time.setVisibility(View.GONE);
                    holder.imgmore.setVisibility(View.GONE);
                    holder.txt_play_count.setVisibility(View.GONE);
                    if (music.listen_count > 0) {
                        holder.txt_play_count.setVisibility(View.VISIBLE);
                        // Counts from 10000 up are shown in units of ten thousand with integer
                        // division: 25300 gives "2万次播放", while 9999 gives "9999次播放".
                        if (music.listen_count >= 10000) {
                            int listenCountInWan = music.listen_count / 10000;
                            holder.txt_play_count.setText(listenCountInWan + "万次播放");
                        } else {
                            holder.txt_play_count.setText(music.listen_count + "次播放");
                        }

                    } else {
                        holder.txt_play_count.setVisibility(View.GONE);
                    }

                    // Numbering reads the stored order for the tag on each row. The number is the
                    // 1-based row position, so after picking the 51–100 range the rows still read
                    // 1 to 50. In descending order it is set only when tagQuantity is not empty;
                    // otherwise a recycled row keeps its earlier visibility and text.
                    boolean mIsSoundRaidoReverse = m_context.getSharedPreferences("o2ting", Context.MODE_PRIVATE).getBoolean("isSoundRaidoReverse" + tagId, false);
                    // With mBeginPage 3 the first row reads (3 - 1) * 20 + 0 + 1 = 41.
                    if (mBeginPage > 0) {//带歌单页签ID参进来时，序号按页偏移
                        int pageOffset = (mBeginPage - 1) * 20;
                        holder.txtorder.setText(String.valueOf(pageOffset + position + 1));
                    } else {
                        if (mIsSoundRaidoReverse) {
                            holder.txtorder.setVisibility(View.VISIBLE);
                            holder.txtorder.setText(String.valueOf(position + 1));
                            holder.txtorder.setTextColor(Color.GRAY);
                        } else {
                            if (!TextUtils.isEmpty(tagQuantity)) {
                                holder.txtorder.setVisibility(View.VISIBLE);
                                holder.txtorder.setText(String.valueOf(position + 1));
                                holder.txtorder.setTextColor(Color.GRAY);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The small cover image is hidden on every row.
                holder.mini_singer_img.setVisibility(View.GONE);

                if (music.mv_tag == 1) {
                    holder.playlist_item_mv_img.setVisibility(View.VISIBLE);
                } else {
                    holder.playlist_item_mv_img.setVisibility(View.GONE);
                }
                // At most one quality badge shows, and the first match wins: surpass_tag, then
                // sq_tag, then hq_tag.
                if (music.surpass_tag == 1) {
                    holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                    holder.playlist_item_hq_img.setImageResource(R.drawable.lossless_icon);
                } else if (music.sq_tag == 1) {
                    holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                    holder.playlist_item_hq_img.setImageResource(R.drawable.sq_icon);
                } else if (music.hq_tag == 1) {
                    holder.playlist_item_hq_img.setVisibility(View.VISIBLE);
                    holder.playlist_item_hq_img.setImageResource(R.drawable.hq_icon);
                } else {
                    holder.playlist_item_hq_img.setVisibility(View.GONE);
                }

                // The downloaded mark uses the same song-and-singer lookup as
                // AddToPlayListSoundRadio.
                if (DownloadManager.getInstance().isDoenload(m_context, music.song_name, music.singer_name)) {
                    holder.playlist_item_down_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.playlist_item_down_icon.setVisibility(View.GONE);
                }

                // The row whose resId matches the cached play model shows the marker. INVISIBLE
                // rather than GONE keeps the row layout fixed.
                if (playModel != null && playModel.resID == music.resId) {
                    holder.local_playing_view.setVisibility(View.VISIBLE);
                } else {
                    holder.local_playing_view.setVisibility(View.INVISIBLE);
                }

            }

            return convertView;
        }

        public void updateListData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], Void.TYPE);
                return;
            }

            playModel = MusicPlayManager.getInstance(getActivity()).getPlayModel();

            this.notifyDataSetChanged();
        }
    }

    /**
     * Holder for a range-grid cell, kept in the cell's tag.
     */
    public static class Holder {
        public TextView text;
    }

    /**
     * Grid adapter whose items are the indexes 0 to n-1 that initCountsView adds. Each label is
     * derived from the position and booksCounts. Its own onItemClick is empty; clicks go to the
     * listener set on the grid in initCountsView.
     */
    private class CountsGroupAdapter extends ArrayAdapter<Integer> implements AdapterView.OnItemClickListener {

        public CountsGroupAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10820, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10820, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }


            Holder holder = null;
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.books_counts_item, null);
                holder = new Holder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            Integer item = getItem(position);

            // Full ranges read "start-end", and the last partial one ends at the total. 120
            // episodes give "1-50", "51-100", "101-120"; exactly 100 give "1-50" and "51-100".
            if (booksCounts - (position * 50) >= 50) {
                holder.text.setText(position * 50 + 1 + "-" + (position + 1) * 50);
            } else if (booksCounts - (position * 50) < 50) {
                holder.text.setText(position * 50 + 1 + "-" + booksCounts);
            }
            holder.text.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
            holder.text.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Loads exactly episodes FromIdx to ToIdx in ascending order and shows only them, replacing
     * whatever was listed.
     */
    public void GetO2BooksDataByPage(int FromIdx, int ToIdx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(FromIdx), new Integer(ToIdx)}, this, changeQuickRedirect, false, 10861, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(FromIdx), new Integer(ToIdx)}, this, changeQuickRedirect, false, 10861, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // The list is cleared and the paging state reset at once, before the response, and the
        // footer is re-attached as a loading mark. loadFirstView must already exist.
        if (resList != null) {
            resList.clear();
            page = 1;
            isend = false;
            isloading = false;
            if (mAdapter != null) {
                mAdapter.updateListData();
            }
            mListView.removeFooterView(loadFirstView);
            loadFirstView.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
            mListView.addFooterView(loadFirstView);
        }

        // 按选中的区间获取当前标签下面的曲目
        CmdO2GetAudioList oxygen = new CmdO2GetAudioList();
        try {
            oxygen.request.bookid = Integer.parseInt(tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        oxygen.request.FromIndex = FromIdx ;
        oxygen.request.ToIndex = ToIdx;

        System.out.println("Sort:" + Sort);
        System.out.println("FromIndex:" + oxygen.request.FromIndex);
        System.out.println("ToIndex:" + oxygen.request.ToIndex);
        // Sort is fixed at 0, ascending, whatever the Sort field holds; the printed Sort is the
        // field's value.
        oxygen.request.Sort = 0;
        NetworkManager.getInstance().connectorO2ting(getActivity(), 0, oxygen, new QuietHandler(getActivity()) {

            @Override
            public void networkError(Object req, String errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10804, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10804, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }

                super.networkError(req, errCode, errMsg);
                isloading = false;

            }

            @Override
            public void networkEnd(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10805, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10805, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                isloading = false;
                List<AudioModel> list = null;
                // 声音数量
                int count = 0;
                if (((CmdO2GetAudioList) obj).response.book != null) {
                    list = ((CmdO2GetAudioList) obj).response.book.getAudio();
                    count = ((CmdO2GetAudioList) obj).response.book.getCount();
                }

                ArrayList<MySong> songs = null;

                if (list != null) {
                    try {
                        songs = DataConverter.booksToSong(list, Integer.parseInt(tagId), booksAuthor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (songs != null && songs.size() > 0) {

                    // Only a non-empty response replaces the list. An empty or failed one leaves
                    // it as cleared above.
                    if (resList != null) {
                        resList.clear();
                    } else {
                        resList = new ArrayList<>();
                    }

                    for (MySong t : songs) {
                        t.resId = t.resId;
                        t.resType = 82;// 听书曲目编码
                        t.isRadioSong = "1";
                        if (resList != null) {
                            resList.add(t);
                        } else {
                            resList.add(t);
                        }
                        playindex++;
                    }

                    if (playModelChange != null) {
                        MusicPlayManager.getInstance(getActivity()).addPlayModelChangeListener(playModelChange);
                    }

                    SetSongList(songs);
                }

                if (mAdapter != null && resList != null && resList.size() > 0) {
                    mAdapter.setData(resList);

                    mAdapter.updateListData();
                }

                // For a range the size rarely equals the total: 20 tracks out of 120 leave isend
                // false. Bottom paging stays off anyway, because the grid pick disabled it.
                if (resList != null && resList.size() == count) {
                    isend = true;
                    if (page > 1) {
                        page--;
                    }

                }
                mListView.removeFooterView(loadFirstView);
                refreshSongsView();
            }
        });

    }

    /**
     * Asks the server whether this book is a favorite (tagId as a long, resType 0) and sets the
     * header icon's selected state; a result of 1 means favorite. Both outcomes set isLoadFav,
     * which onLineFav waits for. A tagId that is not a number makes parseLong throw before any
     * request.
     */
    private void getIsFav() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10862, new Class[0], Void.TYPE);
            return;
        }

        CmdJudgeShowFav cmd = new CmdJudgeShowFav();
        cmd.request.showId = Long.parseLong(this.tagId);
        cmd.request.resType = 0;
        NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
            @Override
            public void networkEnd(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10806, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10806, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                try {
                    if (obj instanceof CmdJudgeShowFav) {
                        if (((CmdJudgeShowFav) obj).response.result == 1) {  // 1是收藏0是未收藏
                            playListHead.favImg.setSelected(true);
                        } else {
                            playListHead.favImg.setSelected(false);
                        }
                        isLoadFav = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object data, String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10807, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10807, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }

                try {
                    // On error the icon shows not-favorite, and toggling is still allowed.
                    playListHead.favImg.setSelected(false);
                    isLoadFav = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * False while onClickSwitch is between rebinding the list and showing the grid.
     */
    boolean isCanClick = true;

    /**
     * Allows bottom-of-list paging. A range pick turns it off, and an order flip turns it back on.
     */
    boolean isCanLoadNext = true;


    /**
     * Set once any favorite lookup has answered; until then onLineFav does nothing.
     */
    private boolean isLoadFav = false;

    //播放列表顶部收藏图标关联收藏动作
    private void onLineFav() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10863, new Class[0], Void.TYPE);
            return;
        }

        // Repeat taps rejected by EventHelper.isRubbish, no network and an unanswered favorite
        // lookup all return early. A user without a positive loginAccountId is sent to
        // LoginActivity.
        if (EventHelper.isRubbish(m_context, "onLineFav")) {
            return;
        }
        boolean isNetWorkConnect = NetworkUtil.isNetworkConnectivity(m_context);
        if (!isNetWorkConnect) {
            AppUtils.showToast(m_context, "当前无网络");
            return;
        }

        if (!isLoadFav) {
            return;
        }

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        boolean isLogin = userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0;
        if (!isLogin) {
            AppUtils.showToast(m_context, "您还未登录，请先登录");
            Intent intentLogin = new Intent(m_context, LoginActivity.class);
            m_context.startActivity(intentLogin);
            return;
        }

        try {
            if (playListHead != null && playListHead.favImg != null) {
                // The request carries the book's cover, title, description, counts, author and
                // announcer. listenCount comes from the "listencount" argument. itemCount is
                // parsed from tagQuantity, which by now is the size of the last loaded page, and
                // is 0 when that argument is empty.
                CmdAddShowFav cmd = new CmdAddShowFav();
                cmd.request.cover = tagPicUrl;
                cmd.request.title = tagName;
                cmd.request.desc = tagNote;
                String albumListencount = getArguments().getString("listencount");
                cmd.request.listenCount = TextUtils.isEmpty(albumListencount) ? 0 : Integer.parseInt(albumListencount);
                cmd.request.itemCount = TextUtils.isEmpty(albumListencount) ? 0 : Integer.parseInt(tagQuantity);
                cmd.request.author = booksAuthor;
                cmd.request.player = booksAnuoncer;
                cmd.request.showId = tagId;
                cmd.request.resType = "0";

                // type "1" is sent when the icon is selected, meaning the book is currently a
                // favorite, and "0" otherwise, so each tap asks for the opposite state.
                if (playListHead.favImg.isSelected()) {
                    cmd.request.type = "1";
                } else {
                    cmd.request.type = "0";
                }

                NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
                    @Override
                    public void networkEnd(Object data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10808, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10808, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }


                        isloading = false;
                        // On success the icon flips, a toast shows resInfo or a default text, and
                        // FavoriteManager tells its listeners that favorites changed.
                        if (data != null && data instanceof CmdAddShowFav) {
                            if (playListHead.favImg.isSelected()) {                          // 取消收藏
                                playListHead.favImg.setSelected(false);
                            } else {                                                        // 收藏成功
                                playListHead.favImg.setSelected(true);
                            }

                        }

                        AppUtils.showToast(m_context, !TextUtils.isEmpty(((CmdAddShowFav.Response) ((CmdAddShowFav) data).response).resInfo) ? ((CmdAddShowFav.Response) ((CmdAddShowFav) data).response).resInfo : "操作成功");
                        FavoriteManager.getInstance(m_context).notifyFavoriteChangeListener();
                    }

                    @Override
                    public void networkError(Object data, String errorCode, String errorMessage) {
                        if (PatchProxy.isSupport(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10809, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data, errorCode, errorMessage}, this, changeQuickRedirect, false, 10809, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }

                        AppUtils.showToast(m_context, !TextUtils.isEmpty(((CmdAddShowFav.Response) ((CmdAddShowFav) data).response).resInfo) ? ((CmdAddShowFav.Response) ((CmdAddShowFav) data).response).resInfo : "操作失败，请重复再试");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Header animator that applies vertical parallax to header_gedan_layout inside the sticky
     * header while the list scrolls.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AnimatorBuilder getAnimatorBuilder() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10831, new Class[0], AnimatorBuilder.class)) {
                return (AnimatorBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10831, new Class[0], AnimatorBuilder.class);
            }
            return AnimatorBuilder.create().applyVerticalParallax(getHeader().findViewById(R.id.header_gedan_layout));
        }
    }


    /**
     * Receives incoming SMS once a code request has succeeded, and copies the verification code
     * into the dialog's input.
     */
    private class SmsRecevier extends BroadcastReceiver {
        public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 10832, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 10832, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }

            try {
                // The action is compared ignoring case, and each PDU is decoded into a message
                // before the bodies are checked.
                if (intent != null && intent.getAction() != null && ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
                    Object[] pduArray = (Object[]) intent.getExtras().get("pdus");
                    SmsMessage[] messages = new SmsMessage[pduArray.length];
                    for (int i = 0; i < pduArray.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
                    }
                    StringBuilder bodyText = new StringBuilder();

                    for (SmsMessage m : messages) {
                        // 从指定号码的短信中按格式中#的位置截取验证码
                        if (editSmsCodeInput != null && m.getDisplayOriginatingAddress().equals(smsNumber) && !TextUtils.isEmpty(smsFormat)) {
                            // The code is cut from the body between the first and last '#' in
                            // smsFormat. Example: format "Code:####." gives positions 5 to 8, so
                            // the body "Code:4821." yields "4821". Only messages from smsNumber
                            // are read, and only digit-only results are written, with the cursor
                            // moved to the end. A shorter body makes substring throw, which is
                            // caught.
                            int starsLength = smsFormat.indexOf("#");
                            int endsLength = smsFormat.lastIndexOf("#");
                            if (starsLength >= 0 && starsLength <= endsLength + 1 && endsLength + 1 <= smsFormat.length()) {
                                String parseSms = m.getDisplayMessageBody().substring(starsLength, endsLength + 1);
                                if (!TextUtils.isEmpty(parseSms) && TextUtils.isDigitsOnly(parseSms)) {
                                    editSmsCodeInput.setText("");
                                    editSmsCodeInput.setText(parseSms);
                                    editSmsCodeInput.setSelection(parseSms.length());
                                }
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 自定义获取验证码计时控件
     */
    private class MyCountTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView mTextView;

        /**
         * Counts down on the get-code button. Each tick makes the button unclickable and shows the
         * whole seconds left, so 43500 ms shows "43秒". At the end it reads "重新获取" (get again),
         * becomes clickable, and the code field is emptied with its hint restored.
         */
        public MyCountTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10829, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10829, new Class[0], Void.TYPE);
                return;
            }

            mTextView.setText("重新获取");
            if (editSmsCodeInput != null) {
                if (editSmsCodeInput.getText() != null && editSmsCodeInput.getText().toString() != null && editSmsCodeInput.getText().toString().length() > 0) {
                    editSmsCodeInput.setText("");
                }
                editSmsCodeInput.setHint("验证码");
            }
            mTextView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 10830, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 10830, new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }

            mTextView.setClickable(false);
            mTextView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10835, new Class[]{Message.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10835, new Class[]{Message.class}, Boolean.TYPE);
        }

        try {
            // UPDATE_MUSIC_LIST only redraws. UI_ADD_LIST_FOOTER and UI_REMOVE_LIST_FOOTER attach
            // or detach the shared footer. UI_FIRST_ADD_LIST_FOOTER creates the footer, marks
            // loading and starts the first load. UI_GET_FAV queries the favorite state.
            switch (msg.what) {
                case UPDATE_MUSIC_LIST:
                    refreshSongsView();
                    break;
                case UI_ADD_LIST_FOOTER:
                    mListView.addFooterView(loadFirstView);
                    refreshSongsView();
                    break;
                case UI_REMOVE_LIST_FOOTER:
                    mListView.removeFooterView(loadFirstView);
                    refreshSongsView();
                    break;
                case UI_FIRST_ADD_LIST_FOOTER:
                    loadFirstView = creatLoadMoreView(null, true);
                    mListView.addFooterView(loadFirstView);
                    refreshSongsView();
                    isloading = true;
                    try {
                        GetO2BooksDataFirstLoad(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UI_GET_FAV:
                    getIsFav();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false also passes the message on to the Handler's own handleMessage.
        return false;
    }

    /**
     * Marks a load as running before GetO2BooksData sends its request, so the bottom listener
     * cannot start a second one; the response or error handler clears the mark.
     */
    void initData(boolean isupmore) {
        if (PatchProxy.isSupport(new Object[]{isupmore}, this, changeQuickRedirect, false, 10836, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isupmore}, this, changeQuickRedirect, false, 10836, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        isloading = true;
        try {
            GetO2BooksData(isupmore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
