/*
 * Shows one of the user's own playlists: a parallax header with cover, creator, counts and
 * description sits above the playlist's songs, and a menu offers adding, sorting, sharing and
 * submitting. On first start a delayed handler message runs refreshPage. refreshPage fills the
 * header through updateUI and requests the songs; the network callbacks turn the result into
 * handler message 2 (loaded) or 3 (failed), so the list, the count text and the empty layout are
 * updated on the handler's thread. The rings list is the shared song state: playback, batch
 * editing, sorting, deletion, serialization and the menu checks all read or replace it. Listeners
 * and the EventBus registration made in createView are removed in onDestroyView, and events from
 * other screens reload the songs, replace them or change the cover.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.fragment.MusicListAdapter;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.controller.playlist.PlayListHead;
import com.telmerex.imusic.controller.playlist.PlaylistBuild;
import com.telmerex.imusic.controller.songForm.SubmitSongFormEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.BitmapUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.NoTouchableListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.element.Picture;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.playlist.CmdGetPlaylistSong;
import com.telmerex.net.imusic.playlist.CmdJudgeIfSubmitPlaylist;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的歌单
 */
public class MyPlayListInfoFragment extends PlaylistBuild implements Handler.Callback ,View.OnClickListener{
    /**
     * Supplies the playlist this page shows. refreshPage, initListData and the title callbacks
     * read it, so it should be set before the first start posts its refresh.
     */
    public void setData(PlayList playList) {
        this.playList = playList;
    }

    /**
     * Song list view; initViews casts it to NoTouchableListView and attaches the sticky parallax
     * header to it.
     */
    private ListView listView;
    /**
     * Adapter fed from rings through setData. Each change to rings in this class is followed by
     * setData or notifyDataSetChanged.
     */
    private MusicListAdapter songAdapter;
    /**
     * Song count label handed over by onPlayAndBactLayout. It can still be null when songs arrive,
     * so each writer checks it first.
     */
    private TextView countText;
    /**
     * Image and text of nothing_layout, shared by the load-error hint and the empty-playlist hint.
     * Both are click targets that reload the page through onClick.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Description label from onDescView; updateUI writes resDesc into it when that is not null.
     */
    private TextView descText;
    /**
     * Layout built by addEmptyLayout; it is hidden by default and shown by showLoadError or
     * showEmptyHint.
     */
    private LinearLayout emptyLayout;
    /**
     * Body container from onCreateBodyLayout; initViews adds an empty layout to it again.
     */
    private LinearLayout bodyLayout;

    /**
     * Playlist being shown. updateUI replaces it with results from the edit screen, and several
     * actions overwrite its childrens with a copy of rings before sending or serializing it.
     */
    private PlayList playList;


    /**
     * Handler on the thread that ran createView, with this fragment as its callback. Message what
     * 1 refreshes the page, 2 delivers loaded songs and 3 reports a failed load; listener
     * callbacks also post through it.
     */
    private Handler handler;

    /**
     * Current songs in display order, read by playback, batch editing, sorting, deletion and the
     * more-menu checks.
     */
    private List<Ring> rings = new ArrayList<Ring>();

    /**
     * Activity taken in createView; it serves as Context and is cast to BaseActivity when other
     * fragments are opened.
     */
    private Context context;

    /**
     * Server path sent with the song request and put into song menus. It is first read from the
     * "parentPath" argument and then replaced by each song response.
     */
    private String parentPath;

    /**
     * Set after the first successful song load. Editing info and sorting wait for it and show a
     * "still loading" toast until then.
     */
    private boolean songsLoaded = false;
    /**
     * Header holder from onTopInfo; updateUI and the cover event write name, photo, images and
     * counts into it.
     */
    private PlayListHead headHolder;
    /**
     * Root view returned by the base createView; initViews finds the list and the header inside
     * it.
     */
    private View rootView;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Falls back to "我的歌单" (my playlist) while no playlist has been set.
        titleBar.setTitle(playList == null ? "我的歌单" : playList.resName);
    }

    @Override
    public void setTitle(String title) {
        // The title argument is ignored: the text comes from the playlist name or the default, so
        // updateUI's setTitle call and any other caller show the same title.
        super.setTitle(playList == null ? "我的歌单" : playList.resName);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and handler are set first, because initViews builds the adapter with context and
        // the listeners registered below post through handler.
        context = getActivity();
        handler = new Handler(this);
        rootView = super.createView(inflater, container, savedInstanceState);
        // A fresh view starts in unsorted mode and arms onStart to post one delayed refresh.
        listMode = MODE_NORMAL;
        firstStart = true;
        initViews();
        // These three registrations are undone in onDestroyView; any further registration added
        // here needs a matching removal there.
        MusicPlayManager.getInstance(context).addPlayModelChangeListener(this
                .playModelListener);
        EventBus.getDefault().register(this);
        MusicInfoManager.addMusicDataChangeListeners(this.musicDataListener);
        return rootView;
    }

    /**
     * Asks the server whether this playlist was already submitted and stores the answer in
     * submittedBefore. The more menu greys out the submit entry from that flag, and submitPlaylist
     * refuses a second submission. Without a context or a playlist no request is made.
     */
    public void initContributeData() {
        if (context == null || playList == null) return;
        CmdJudgeIfSubmitPlaylist cmd = new CmdJudgeIfSubmitPlaylist();
        cmd.request.resId = playList.resId;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdJudgeIfSubmitPlaylist) {
                    // The answer is read from the captured request object once the response type
                    // matches.
                    submittedBefore = cmd.response.submitBefore;
                }
            }

            @Override
            public void networkError(Object obj, String type, String errorMessage) {
                super.networkError(obj, type, errorMessage);
                // A failed check counts as not submitted, so the submit entry stays active.
                submittedBefore = false;
            }
        });
    }

    @Override
    public void onCreateBodyLayout(LinearLayout bodyLayout) {
        // Keeps the body container and gives it an empty layout; initViews later adds another one
        // through this field.
        this.bodyLayout = bodyLayout;
        addEmptyLayout(bodyLayout);
    }

    private void initViews() {
        listView = (NoTouchableListView) rootView.findViewById(R.id.listview);
        // hh is the status_bar_height dimension in pixels, used for the minimum height of the
        // sticky header.
        float hh = getResources().getDimension(R.dimen.status_bar_height);
        int headerHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerHeight = AppUtils.getStatusBarHeight(context);
        }
        // hh is cast to int before it is doubled. For example, a 24 px status bar (KitKat and
        // later) and hh of 48.6 px give 24 + 48 * 2 = 120 px, the height the header shrinks to.
        headerHeight += (int) hh * 2;
        // The parallax animator moves header_gedan_layout while the list scrolls under the header.
        StikkyHeaderBuilder.stickTo(listView).setHeader(R.id.header, rootView).animator(new ParallaxStikkyAnimator()).minHeightHeader(headerHeight).build();
        // Dividers are one pixel high in the skin's line colour, with none after footers.
        listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        songAdapter = new MusicListAdapter(context);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // menuListener opens each song's action menu, which includes delete.
        songAdapter.setOnMenuListener(menuListener);
        // Points the emptyLayout field at a new empty layout placed in the stored body container.
        addEmptyLayout(bodyLayout);
        Bundle args = getArguments();
        if (args != null) {
            // parentPath comes from the arguments only at view creation; later song responses
            // overwrite it.
            parentPath = args.getString("parentPath");
        }
    }

    /**
     * Inflates nothing_layout without a parent and adds it at the end of the body. Its image and
     * text are wired to onClick for reloading, and it stays hidden until a hint is needed.
     */
    private void addEmptyLayout(LinearLayout bodyLayout) {
        emptyLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.nothing_layout, null);
        bodyLayout.removeView(emptyLayout);
        bodyLayout.addView(emptyLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.nothing_img);
        emptyText = (TextView) emptyLayout.findViewById(R.id.nothing_desc);
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPlayAndBactLayout(TextView countText, ImageView playImage,
                                    ImageView batchImage) {
        // Only the count label is kept. The batch icon is hidden, and batch actions go through the
        // CLICK_BATCH case of onClickListener.
        this.countText = countText;
        batchImage.setVisibility(View.GONE);
    }

    /**
     * True from createView until the first onStart, so the delayed refresh is posted once per
     * view.
     */
    private boolean firstStart;

    @Override
    public void onStart() {
        if (firstStart) {
            firstStart = false;
            if (handler != null) {
                // Message 1 runs refreshPage through handleMessage 100 ms later.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
        super.onStart();
    }

    /**
     * Callback for handler. The whole switch is wrapped, so an exception only prints a trace.
     * Returning false lets the plain Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    refreshPage();
                    break;
                case 2: {
                    // A new load puts the list back into unsorted mode and marks the pinyin as
                    // stale, so the next sort recomputes it.
                    listMode = MODE_NORMAL;
                    listPreparedForSort = false;
                    CmdGetPlaylistSong cmd = (CmdGetPlaylistSong) msg.obj;
                    // The songs come from the response's result list, and the server path from its
                    // parentPath.
                    List<Ring> rs = cmd.response.result;
                    parentPath = cmd.response.parentPath;
                    // rings, songIds and the playlist's childrens are cleared and rebuilt
                    // together, so all three hold the same songs in response order.
                    rings.clear();
                    songIds.clear();
                    if (playList != null && playList.childrens != null) {
                        playList.childrens.clear();
                    }
                    for (Ring r : rs) {
                        // Each add has its own try, so a failing add to one list, such as a null
                        // childrens, does not stop the other two.
                        try{
                            rings.add(r);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            playList.childrens.add(r);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            songIds.add(r.resId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    try{
                        // childrenCount follows the rebuilt list; a response of 12 songs gives 12.
                        playList.childrenCount = playList.childrens.size();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // 显示或隐藏空布局
                    if (rings.size() < 1) {
                        showEmptyHint();
                    } else {
                        setEmptyLayoutVisible(false);
                    }
                    // For example, 12 songs show "(12首)".
                    if (countText != null) {
                        countText.setText("(" + rings.size() + "首)");
                    }
                    songAdapter.setData(rings);
                    songAdapter.notifyDataSetChanged();
                    // From here on, the info edit and the sort menu entry are allowed.
                    songsLoaded = true;
                }
                break;
                case 3:
                    // A failed load also resets the mode and empties the list before it shows the
                    // error hint with its reload tap target.
                    listMode = MODE_NORMAL;
                    listPreparedForSort = false;
                    rings.clear();
                    songAdapter.setData(rings);
                    showLoadError();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Redraws the header from the current playlist and reloads its songs. It runs for message 1
     * and when the empty hint is tapped.
     */
    private void refreshPage() {
        updateUI(playList);
        initListData();
    }

    /**
     * Hides any hint, refreshes the submitted flag, puts the adapter into its loading state and
     * requests page 0 of the playlist's songs. Results come back as handler messages 2 and 3. It
     * also runs after a sort upload and on each SubmitSongFormEvent.
     */
    public void initListData() {
        try {
            setEmptyLayoutVisible(false);
            initContributeData();
            songAdapter.setLoading();
            CmdGetPlaylistSong cmd = new CmdGetPlaylistSong();
            cmd.request.resId = playList.resId;
            cmd.request.parentPath = parentPath;
            cmd.request.pageNum = 0;
            // The callbacks do not touch views; they hand results to handler.
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(
                    context) {
                public void networkEnd(Object obj) {
                    // Responses of another type, and responses that arrive when handler is null,
                    // are dropped.
                    if (obj == null || !(obj instanceof CmdGetPlaylistSong) || handler == null) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }

                @Override
                public void networkError(Object obj, String type, String errorMessage) {
                    super.networkError(obj, type, errorMessage);
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                    // With no server message, the toast reads "服务错误".
                    AppUtils.showToastWarn(context, errorMessage == null ? "服务错误" : errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error hint: the image is shown, the text "出错了,点击刷新" sits 10 dp below it, and the add-song
     * button is hidden because it belongs to the empty hint.
     */
    private void showLoadError() {
        setEmptyLayoutVisible(true);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setText("出错了,点击刷新");
        emptyText.setPadding(0, ViewUtil.dip2px(context, 10), 0, 0);
        emptyImage.setImageResource(R.drawable.ksong_empty);
        if (addSongButton != null && addSongButton.getVisibility() == View.VISIBLE) {
            addSongButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hint: no image, a prompt 60 dp from the top, and the add-song button, created the
     * first time it is needed.
     */
    private void showEmptyHint() {
        setEmptyLayoutVisible(true);
        emptyImage.setVisibility(View.GONE);
        emptyText.setText("加点歌曲到本歌单吧~");
        emptyText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
        emptyText.setTextSize(14);
        emptyText.setPadding(0, ViewUtil.dip2px(context, 60), 0, 0);

        if (addSongButton == null) {
            createAddSongButton();
        }
        if (addSongButton != null) {
            addSongButton.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single copy of the button at the end of the layout
            // when this runs again.
            emptyLayout.removeView(addSongButton);
            emptyLayout.addView(addSongButton);
        }
    }

    private void setEmptyLayoutVisible(boolean v) {
        if (v) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * View id given to the add-song button; onClick matches it to open the search.
     */
    private final int addSongButtonId = 10010;
    private TextView addSongButton;

    /**
     * Builds a bordered 102 x 28 dp button 16 dp below the hint, in the theme's primary colour.
     * Its clicks reach onClick.
     */
    private void createAddSongButton() {
        addSongButton = new TextView(context);
        addSongButton.setId(addSongButtonId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 102),
                ViewUtil.dip2px(context, 28));
        params.setMargins(0, ViewUtil.dip2px(context, 16), 0, 0);
        addSongButton.setLayoutParams(params);
        addSongButton.setGravity(Gravity.CENTER);
        addSongButton.setText("添加歌曲");
        addSongButton.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        addSongButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addSongButton.setBackgroundResource(R.drawable.common_btn_border);
        addSongButton.setOnClickListener(this);
    }

    /**
     * Keeps the header holder; updateUI writes to it without a null check.
     */
    @Override
    public void onTopInfo(PlayListHead topView) {
        this.headHolder = topView;
    }

    @Override
    public void onDescView(TextView tv) {
        this.descText = tv;
    }

    /**
     * 更新歌单信息
     */
    public void updateUI(PlayList pl) {
        // A null playlist leaves everything as it was; otherwise pl replaces the stored playlist.
        if (pl == null) return;
        playList = pl;
        if (playList.resName != null) {
            setTitle(playList.resName);
        }
        // Each header update also refreshes the submitted flag.
        initContributeData();
        boolean created_by_user = false;
        // 判断歌单创建者是否是当前登录用户
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The creator counts as the logged-in user only when the account id is positive and equal
        // to creatorAccount.
        if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0 &&
                userInfo.loginAccountId == pl.creatorAccount) {
            // 是
            created_by_user = true;
        } else {
            // 不是
            created_by_user = false;
        }

        // For the user's own playlist, the logged-in profile's nickname and photo are used first,
        // with the playlist's creator fields as fallbacks. For other creators only the playlist
        // fields are used.
        if (created_by_user) {
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                headHolder.userName.setText(userInfo.nickName);
            } else if (playList.creator != null) {
                headHolder.userName.setText(playList.creator);
            }
            if (!TextUtils.isEmpty(userInfo.headImage)) {
                ImageLoaderUtils.load(this, headHolder.userPhoto, userInfo.headImage);
            } else if (!TextUtils.isEmpty(playList.creatorImage)) {
                ImageLoaderUtils.load(this, headHolder.userPhoto, playList.creatorImage);
            }
        } else {
            if (playList.creator != null) {
                headHolder.userName.setText(playList.creator);
            }
            ImageLoaderUtils.load(this, headHolder.userPhoto, playList.creatorImage);
        }
        headHolder.favImg.setVisibility(View.GONE);
        if (playList.resDesc != null) {
            descText.setText(playList.resDesc);
        }
        // The cover comes from the first picture's bigImage. http: URLs load through
        // ImageLoaderUtils, the background with an extra true argument. Paths starting with "/"
        // are decoded from disk and blurred with radius 80 for the background. A URL with neither
        // prefix leaves both images as they were, and no picture or an empty URL shows
        // playlist_up_img.
        if (playList.picture != null && playList.picture.size() > 0) {
            String url = playList.picture.get(0).bigImage;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http:")) {
                    try {
                        ImageLoaderUtils.load(this, headHolder.topBg, url);
                        ImageLoaderUtils.load(this, headHolder.topBackgroundImg, url, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("/")) {
                    try {
                        Drawable drawable = BitmapDrawable.createFromPath(url);
                        headHolder.topBg.setImageDrawable(drawable);
                        // If the file can't be decoded, the calls here throw and the catch logs
                        // the trace.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Bitmap bmp = BitmapUtils.fastblur(context, bitmap, 80);
                            if (bmp != null) {
                                headHolder.topBackgroundImg.setImageBitmap(bmp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                headHolder.topBg.setImageResource(R.drawable.playlist_up_img);
            }
        } else {
            headHolder.topBg.setImageResource(R.drawable.playlist_up_img);
        }

        // The favourite and listen counts are written as text by string concatenation.
        headHolder.favCount.setText("" + playList.faviorCount);
        headHolder.listenCount.setText("" + playList.listenCount);
        headHolder.listenCount.setVisibility(View.VISIBLE);
    }

    public void setActionLayout(LinearLayout actionLayout) {
        // The action layout is hidden on this page.
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches header buttons by code. Each case catches its own exceptions, so a failing action
     * only prints a trace.
     */
    @Override
    public void onClickListener(View v, int btn) {
        switch (btn) {
            // CLICK_PLAY_ALL plays from the first song, and CLICK_USER opens the logged-in
            // user's home.
            case CLICK_INFO:
                try {
                    // Editing serializes rings, so it waits until the first load is done.
                    if (songsLoaded) {
                        openPlayListInfo();
                    } else {
                        AppUtils.showToast(context, "歌曲加载中, 请稍后!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_COMMENT:
                try {
                    showComments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_PLAY_ALL:
                try {
                    // Play-all sets operate source 3, while list taps set 4.
                    MusicPlayManager.getInstance(getActivity()).setPlayOperateSource(3);
                    playAllMusic(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_SHARE:
                try {
                    ShareManager.showShareAlbumDialog(context, playList.resId, 3, playList.resName
                            , playList.resDesc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_USER:
                try {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    // Nothing happens when no user info is present.
                    if (userInfo != null) {
                        CommonData.RunToUserHome(context, UserInfoManager.getInstance().getUserInfo().memberId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_BATCH:
                try {
                    openBatchFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLICK_TOP:
                try {
                    // The list scrolls up only when songIds holds loaded songs.
                    if (songIds != null && songIds.size() > 0 && listView != null) {
                        listView.smoothScrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示评论界面
     */
    private void showComments() {
        // Needs a positive resId. It requests page 1 with 10 rows of comments; once a response of
        // that type arrives, the comment screen opens with the playlist's id, type and
        // description. A failure shows a "fetch failed, retry" toast.
        if (playList == null || playList.resId <= 0)
            return;
        CmdGetResComments cmd = new CmdGetResComments();
        cmd.request.resId = playList.resId;
        cmd.request.resType = playList.resType;
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 10;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(
                context) {
            @Override
            public void networkEnd(Object obj) {
                try {
                    if (obj instanceof CmdGetResComments) {
                        CmdGetResComments cmd = (CmdGetResComments) obj;
                        if (cmd.response != null
                                && cmd.response.totalRows != null
                                && playList.picture != null && playList.picture.size() > 0) {
                            String logo = playList.picture.get(0).bigImage;
                        }
                        ResourcesComment.show(context, playList.resId, playList.resType, playList.resDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object obj, String type,
                                     String errorMessage) {
                super.networkError(obj, type, errorMessage);
                AppUtils.showToast(context, "数据获取失败，请重试...");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both parts of the empty layout reload the page; the add-song button opens the search.
        int id = v.getId();
        if (id == R.id.nothing_img || id == R.id.nothing_desc) {
            refreshPage();
        } else if (id == addSongButtonId) {
            openSearch();
        }
    }

    private void openSearch() {
        // Opens PlaylistSearchFragment for this playlist id, with this fragment as target, in the
        // BaseActivity host.
        PlaylistSearchFragment fragment = new PlaylistSearchFragment();
        fragment.setTargetFragment(this, 0);
        Bundle args = new Bundle();
        args.putLong("playlist_id", playList.resId);
        fragment.setArguments(args);
        ((BaseActivity) context).addFragment(fragment);
    }

    /**
     * 是否投过稿
     */
    private boolean submittedBefore = false;
    /**
     * Ids of the loaded songs, rebuilt with rings on each load; CLICK_TOP checks whether it is
     * empty.
     */
    private ArrayList<Long> songIds = new ArrayList<Long>();

    /**
     * 投稿歌单
     */
    private void submitPlaylist() {
        // Replaces childrens with a copy of rings, so the serialized playlist carries the
        // displayed songs. A playlist already submitted gets a toast instead. Otherwise
        // PlayListSubmitActivity starts with the JSON under "PlayList" and request code 0.
        List<ResBase> rss = new ArrayList<ResBase>();
        rss.addAll(rings);
        playList.childrens = rss;
        if (submittedBefore) {
            AppUtils.showToast(context, "您已投稿过该歌单");
        } else {
            Log.d("PlayList", ".." + playList.toJSON(null).toString());
            Intent intent = new Intent(context, PlayListSubmitActivity.class);
            intent.putExtra("PlayList", playList.toJSON(null).toString());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 打开批量操作界面
     */
    private void openBatchFragment() {
        // An empty playlist gets the toast "无歌曲可操作". The batch fragment is given the playlist and
        // the rings list object itself.
        if (rings.size() < 1) {
            AppUtils.showToast(context, "无歌曲可操作");
            return;
        }
        MyPlaylistInfoBatchFragment fragment = new MyPlaylistInfoBatchFragment();
        fragment.setData(playList, rings);
        fragment.setTargetFragment(this, 0);
        // Opened over this page in its own host, whose fragment manager holds the target.
        ((BaseActivity) context).addFragment(fragment);
    }

    /**
     * 打开编辑歌单info
     */
    private void openPlayListInfo() {
        // Same serialization as submitPlaylist, here for PlayListInfoActivity with request code 0.
        List<ResBase> rss = new ArrayList<ResBase>();
        rss.addAll(rings);
        playList.childrens = rss;
        Intent intent = new Intent(context, PlayListInfoActivity.class);
        intent.putExtra("PlayList", playList.toJSON(null).toString());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                String playListJson = data.getStringExtra("PlayList");
                if (playListJson != null) {
                    PlayList tmp = new PlayList();
                    try {
                        tmp.fromJSON(new JSONObject(playListJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    updateUI(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击列表播放
     */
    public void playAllMusic(int position) {
        // Builds the play queue from rings and skips songs with overdueFlag 1. The ring at index
        // position is converted with true, all others with false. For example, with rings A, B
        // (overdue), C and position 2, the queue is A(false), C(true). An empty queue toasts
        // "没有可播放的歌曲" and plays nothing.
        List<PlayModel> list = new ArrayList<PlayModel>();
        for (int i = 0; i < rings.size(); i++) {
            Ring r = rings.get(i);
            if (r.flag != null) {
                if (r.flag != null && r.flag.overdueFlag == 1) {
                    continue;
                }
            }
            if (i == position) {
                list.add(DataConverter.RingToPlayModule(r, 0, true));
            } else {
                list.add(DataConverter.RingToPlayModule(r, 0, false));
            }
        }
        if (list.size() == 0) {
            AppUtils.showToast(context, "没有可播放的歌曲");
            return;
        } else {
            MusicPlayManager.getInstance(context).play(list);
            // After playback starts, the last player is set to 100 and an analytics event with the
            // first queued song's resID is sent; Umeng.position is reset to 0.
            AppUtils.setLastPlayer(context, 100);
            try {
                CountlyAgent.onEvent(context, "activity_source_online", list.get(0).resID + "_我的喜欢_0");
                Umeng.position = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the three registrations made in createView before the view goes away.
        MusicPlayManager.getInstance(context).removePlayModelChangeListener(this.playModelListener);
        MusicInfoManager.removeMusicDataChangeListeners(musicDataListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 播放状态改变
     */
    private MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {
        // Refreshes the adapter through a new main-looper Handler, so the rows redraw on the main
        // thread whichever thread reports the change.
        @Override
        public void playModelChange(PlayModel playModel) {
            try {
                Handler playHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        try {
                            songAdapter.notifyDataSetChanged();
                            super.handleMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                playHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is not a song row, so a tap at position 3 plays rings index 2. Positions
            // past the last song are ignored.
            int pos = position - 1;
            if (pos < 0) {
                return;
            }
            try {
                if (pos < rings.size()) {
                    Ring r = rings.get(position - 1);
                    // Offline, a song of musicType 0 that is not downloaded gets a warning toast
                    // and is not played.
                    if (!NetworkUtil.isNetworkConnectivity(context)) {
                        if (r.musicType == 0) {
                            MenuAttribute createMenuItem = null;
                            createMenuItem = MenuConverter.getMenuAttribute(r);
                            // Download status is looked up by the music name and singer name from
                            // the menu attribute.
                            createMenuItem.isDownload = DownloadManager
                                    .getInstance().isDoenload(context,
                                            createMenuItem.musicName,
                                            createMenuItem.songerName);
                            if (!createMenuItem.isDownload) {
                                AppUtils.showToast(context, "无可用网络连接");
                                return;
                            }
                        }
                    }
                    if (r.flag != null && r.flag.overdueFlag == 1) {// 过期
                        AppUtils.showToast(context, "因版权方要求，该资源暂时下架");
                    } else {
                        MusicPlayManager.getInstance(getActivity()).setPlayOperateSource(4);
                        playAllMusic(position - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the action menu of a tapped song's menu button; objects that are not Ring are ignored.
     */
    MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {
        @Override
        public void show(Object o) {
            try {
                if (o instanceof Ring) {
                    final Ring r = (Ring) o;
                    MenuItemView mi = new MenuItemView(context) {
                        @Override
                        public MenuAttribute initAttribute() {
                            // The menu attribute has delete enabled and carries the playlist id
                            // and parentPath.
                            MenuAttribute createMenuItem = MenuConverter.getMenuAttribute(r);
                            createMenuItem.isShowDel = true;
                            createMenuItem.playlistId = playList.resId;
                            createMenuItem.parentPath = parentPath;
                            return createMenuItem;
                        }

                        @Override
                        public void onDelItem() {
                            // After the base handling, the playlist is uploaded without this song
                            // and an analytics event is logged.
                            super.onDelItem();
                            removeSong(r);
                            CountlyAgent.onEvent(getActivity(), "activity_my_collect_cancel");
                        }
                    };
                    // Umeng.source is set before the menu is shown.
                    Umeng.source = "我的歌单";
                    mi.showMenu(false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 删除歌单歌曲
     *
     * @param r 歌曲实体对象
     */
    private void removeSong(final Ring r) {
        // Sends a copy of rings without r as the playlist's childrens. r is removed from rings
        // only after the server succeeds, and then the count and hints are updated. On an error or
        // cancel the progress dialog is closed and the server message is shown. Both removals go
        // by Ring's equals.
        try {
            List<ResBase> rss = new ArrayList<ResBase>();
            rss.addAll(rings);
            rss.remove(r);
            playList.childrens = rss;
            final String dialogId = DialogManager.showProgressDialog(context, "正在删除中...", null);
            PlayListManager.getInstacne(context).issueMyPlayList(playList, false,
                    new PlayListManager.PlayListHandler(Looper.myLooper()) {
                        @Override
                        public void onSuccessed(Object o, String message) {
                            if (dialogId != null) {
                                DialogManager.closeDialog(dialogId);
                            }
                            rings.remove(r);
                            songAdapter.notifyDataSetChanged();
                            if (countText != null && rings != null) {
                                countText.setText("(" + rings.size() + "首)");
                            }
                            AppUtils.showToastOK(context, "删除成功");

                            if (rings.size() < 1) {
                                showEmptyHint();
                            } else {
                                setEmptyLayoutVisible(false);
                            }
                        }

                        @Override
                        public void onError(Object o, String message) {
                            if (dialogId != null) {
                                DialogManager.closeDialog(dialogId);
                            }
                            AppUtils.showToast(context, message);
                        }

                        @Override
                        public void onCanceled(Object o, String message) {
                            if (dialogId != null) {
                                DialogManager.closeDialog(dialogId);
                            }
                            AppUtils.showToast(context, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies vertical parallax to header_gedan_layout inside the sticky header.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
        @Override
        public AnimatorBuilder getAnimatorBuilder() {
            View view = getHeader().findViewById(R.id.header_gedan_layout);
            return AnimatorBuilder.create().applyVerticalParallax(view);
        }
    }

    /**
     * Y offset of the more menu, read from status_bar_height on the first open and then reused.
     */
    private int popupTopOffset;

    /**
     * Latest more-menu popup; a new one is built on each tap.
     */
    private DialogManager.PopupDialog morePopupDialog;

    /**
     * The menu labels double as keys: the click handler matches the label at the tapped position.
     */
    private final String menuAddSong = "添加歌曲";

    private final String menuSortSongs = "调整歌曲排序";

    private final String menuShare = "分享";

    private final String menuSubmit = "投稿";

    @Override
    public void setMoreButton(ImageButton moreButton) {
        moreButton.setImageResource(R.drawable.local_more);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // images colours the submit entry, found by its label, because its index in
                // menustring varies with the conditions below.
                int[] images = {-1, -1, -1};
                // Sorting is offered only with at least two songs. Submit appears only when the
                // "isBlackList" config is "0", which is also the default. For example, not listed
                // with one song gives [添加歌曲, 投稿, 分享].
                boolean showSortMenu = rings != null && rings.size() > 1;
                String[] menustring;
                if ("0".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                    if (showSortMenu) {
                        menustring = new String[]{menuAddSong, menuSortSongs, menuSubmit, menuShare};
                    } else {
                        menustring = new String[]{menuAddSong, menuSubmit, menuShare};
                    }
                } else {
                    if (showSortMenu) {
                        menustring = new String[]{menuAddSong, menuSortSongs, menuShare};
                    } else {
                        menustring = new String[]{menuAddSong, menuShare};
                    }
                }

                // Once submittedBefore is set, the submit label is coloured gray_d3; the other
                // entries stay -1.
                if (submittedBefore) {
                    for (int i = 0; i < menustring.length && i < images.length; i++) {
                        if (menuSubmit.equals(menustring[i])) {
                            images[i] = SkinManager.getInstance().getColor(R.color.gray_d3);
                        }
                    }
                }

                final String[] menuItems = menustring;
                morePopupDialog = DialogManager.getPopuDialog((BaseActivity) getActivity(), menustring, images, new DialogManager.IPopuClickListener() {
                    @Override
                    public boolean click(int position, View v) {
                        // Known labels return true after handling; out-of-range positions and
                        // unknown labels return false.
                        if (menuItems != null && position >= 0 && position < menuItems.length) {
                            if (menuAddSong.equals(menuItems[position])) {
                                openSearch();
                                return true;
                            } else if (menuSortSongs.equals(menuItems[position])) {
                                if (songsLoaded) {
                                    showAlterSongOrderDialog();
                                } else {
                                    AppUtils.showToast(context, "歌曲加载中, 请稍后!");
                                }
                                return true;
                            } else if (menuShare.equals(menuItems[position])) {
                                // Share checks run in order: name, description (not empty or
                                // "暂无描述"), tags, cover, at least one song, a name of at least 5
                                // characters and a description of at least 20. The first failed
                                // check toasts and stops. For example, a 4-character name fails
                                // and a 5-character name passes.
                                if (playList != null) {
                                    if (TextUtils.isEmpty(playList.resName)) {
                                        AppUtils.showToast(context, "请完善歌单标题");
                                        return true;
                                    }
                                    if (TextUtils.isEmpty(playList.resDesc) || "暂无描述".equals(playList.resDesc)) {
                                        AppUtils.showToast(context, "请完善歌单描述");
                                        return true;
                                    }
                                    if (TextUtils.isEmpty(playList.tags)) {
                                        AppUtils.showToast(context, "请完善歌单标签");
                                        return true;
                                    }
                                    if (!(playList.picture != null && playList.picture.size() > 0 && !TextUtils
                                            .isEmpty(playList.picture.get(0).bigImage))) {
                                        AppUtils.showToast(context, "请先提交封面图");
                                        return true;
                                    }
                                    if (rings.size() < 1) {
                                        AppUtils.showToast(context, "请先添加歌曲");
                                        return true;
                                    }
                                    if (!TextUtils.isEmpty(playList.resName) && playList.resName.length() < 5) {
                                        AppUtils.showToast(context, "歌单标题长度需大于5个字符");
                                        return true;
                                    }
                                    if (!TextUtils.isEmpty(playList.resDesc) && playList.resDesc.length() < 20) {
                                        AppUtils.showToast(context, "歌单描述长度需大于20个字符");
                                        return true;
                                    }
                                    ShareManager.showShareAlbumDialog(context, playList.resId, 3,
                                            playList.resName, playList.resDesc);
                                }
                                return true;
                            } else if (menuSubmit.equals(menuItems[position])) {
                                // Submitting needs a network, a playlist and at least 15 songs, so
                                // 14 songs get the "不足15首" toast. A null playlist does nothing.
                                if (!com.telmerex.globalLibrary.util.NetworkUtil.isNetworkConnectivity(context)) {
                                    AppUtils.showToastWarn(context, "请检查网络连接");
                                } else if (playList == null) {

                                } else if (rings.size() < 15) {
                                    AppUtils.showToast(context, "您的歌曲不足15首,请再添加点吧!");
                                } else {
                                    submitPlaylist();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                if (popupTopOffset == 0) {
                    popupTopOffset = (int) getResources().getDimension(R.dimen.status_bar_height);
                }
                morePopupDialog.setCanceledOnTouchOutside(true);
                // The popup is anchored at the top right, below the status-bar offset, and closes
                // on an outside touch.
                morePopupDialog.show(Gravity.TOP | Gravity.RIGHT, 0, popupTopOffset);
            }
        });
    }

    /**
     * The header shows the menu icon but not the comment or favourite icons.
     */
    @Override
    public boolean isShowMenuIcon() {
        return true;
    }

    @Override
    public boolean isShowCommentIcon() {
        return false;
    }

    @Override
    public boolean isShowFavIcon() {
        return false;
    }

    /**
     * Applies a cover changed on another screen when the event's resId matches this playlist. An
     * http: URL that differs from the current first picture is loaded and written into that
     * Picture, or into a new one. Other URLs change nothing, and an empty URL resets topBg to the
     * default image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMyPlayListImgEvent event) {
        try {
            if (event != null && playList != null && event.resId == playList.resId) {
                if (headHolder != null && headHolder.topBg != null && headHolder.topBackgroundImg != null) {
                    if (!TextUtils.isEmpty(event.imgUrl)) {
                        String currentUrl = null;
                        if (playList.picture != null && playList.picture.size() > 0) {
                            currentUrl = playList.picture.get(0).bigImage;
                        }
                        if (!TextUtils.equals(currentUrl, event.imgUrl)) {
                            if (event.imgUrl.startsWith("http:")) {
                                ImageLoaderUtils.load(this, headHolder.topBg, event.imgUrl);
                                ImageLoaderUtils.load(this, headHolder.topBackgroundImg, event.imgUrl, true);
                                if (playList.picture == null) {
                                    playList.picture = new ArrayList<Picture>();
                                }
                                // Updating the first picture keeps the share check and later
                                // header redraws, which read picture[0].bigImage, in step with the
                                // image shown.
                                if (playList.picture.size() > 0) {
                                    Picture src = playList.picture.get(0);
                                    src.bigImage = event.imgUrl;
                                    src.smallImage = event.imgUrl;
                                    src.isTitle = true;
                                } else {
                                    Picture pic = new Picture();
                                    pic.bigImage = event.imgUrl;
                                    pic.smallImage = event.imgUrl;
                                    pic.isTitle = true;
                                    playList.picture.add(pic);
                                }
                            }
                        }
                    } else {
                        headHolder.topBg.setImageResource(R.drawable.playlist_up_img);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag of the open sort dialog; it is closed before a new one is shown, so only one is open at
     * a time.
     */
    private String orderDialogTag;

    /**
     * 调整歌单歌曲排序
     */
    public void showAlterSongOrderDialog() {
        // Builds three rows (manual, by song name, by singer). The visible check mark is the
        // selection, and the first row starts selected. Each row's tag is its index.
        DialogManager.closeDialog(orderDialogTag);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] items = {"手动排序", "按歌曲名排序", "按歌手名排序"};
        final List<ImageView> imgs = new ArrayList<ImageView>();
        int length = items.length;
        for (int i = 0; i < length; i++) {
            LinearLayout refItem = new LinearLayout(context);
            refItem.setOrientation(LinearLayout.HORIZONTAL);
            refItem.setGravity(Gravity.CENTER_VERTICAL);
            refItem.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.common_item_selector));
            refItem.setTag(i);
            refItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap shows only the tapped row's mark; tapping row 2 hides marks 0 and 1.
                    int index = (int) view.getTag();
                    int viewCount = imgs.size();
                    for (int i = 0; i < viewCount; i++) {
                        if (i == index) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                        } else {
                            imgs.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            TextView text = new TextView(context);
            text.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            text.setText(items[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            text.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            text.setPadding(0, ViewUtil.dip2px(context, 12), 0, ViewUtil.dip2px(context, 12));

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.user_info_gou));
            imageView.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            if (i == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            imgs.add(imageView);
            refItem.addView(text);
            refItem.addView(imageView);
            layout.addView(refItem);
            // Dividers go between rows, not after the last one.
            if (i < length - 1) {
                View dividerLine = new View(context);
                dividerLine
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 1));
                dividerLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_d0));
                layout.addView(dividerLine);
            }
        }

        orderDialogTag = DialogManager.showDialog(context, "调整歌曲排序", layout,
                "确定", new DialogManager.IClickListener() {

                    @Override
                    public boolean click(Dialog dialog, View v) {
                        // OK reads the selected row from whichever check mark is visible.
                        for (int i = 0, viewCount = imgs.size(); i < viewCount; i++) {
                            if (imgs.get(i).getVisibility() == View.VISIBLE) {
                                // 手动排序
                                if (i == 0) {
                                    // Manual order opens MyPlayListSongSortFragment with the rings
                                    // list and the playlist's fields as arguments, targeted at
                                    // this fragment, in whichever of the two host activity types
                                    // is present.
                                    listMode = MODE_NORMAL;
                                    MyPlayListSongSortFragment fragment = new MyPlayListSongSortFragment();
                                    // 配置歌单歌曲排序
                                    fragment.setData(rings);
                                    fragment.setTargetFragment(MyPlayListInfoFragment.this, 0);
                                    if (playList != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("resId", playList.resId);
                                        bundle.putString("resDesc", playList.resDesc);
                                        bundle.putString("resName", playList.resName);
                                        bundle.putString("tags",
                                                playList.tags);
                                        bundle.putString("bigImage",
                                                playList.getDefaultBigPic());
                                        fragment.setArguments(bundle);
                                    }
                                    if (getActivity() instanceof FullActivity) {
                                        ((FullActivity) getActivity()).addFragment(fragment);
                                    } else if (getActivity() instanceof IMusicMainActivity) {
                                        ((IMusicMainActivity) getActivity()).addFragment(fragment);
                                    }
                                }
                                // 按歌曲名排序
                                else if (i == 1) {
                                    // Choosing the order that is already active only toasts
                                    // "歌单修改成功" and uploads nothing.
                                    if (listMode != MODE_SORT_BY_SONG) {
                                        sortBySongName();
                                    } else {
                                        AppUtils.showToast(context, "歌单修改成功");
                                    }
                                }
                                // 按歌手名排序
                                else if (i == 2) {
                                    if (listMode != MODE_SORT_BY_SINGER) {
                                        sortBySinger();
                                    } else {
                                        AppUtils.showToast(context, "歌单修改成功");
                                    }
                                }
                                break;
                            }
                        }
                        return true;
                    }
                }, "取消", new DialogManager.IClickListener() {

                    @Override
                    public boolean click(Dialog dialog, View v) {
                        return true;
                    }
                }, null);
    }

    /**
     * Order last uploaded from this page: MODE_NORMAL after loads and manual sorting, and the song
     * or singer mode after a successful sort upload.
     */
    private int listMode;

    private final int MODE_NORMAL = 1;

    private final int MODE_SORT_BY_SONG = 2;

    private final int MODE_SORT_BY_SINGER = 3;

    /**
     * Sorts a copy of rings, so the displayed list keeps its order during the background work.
     * Pinyin and sorting run in doInBackground, and the upload starts in onPostExecute on the main
     * thread.
     */
    public void sortBySongName() {
        List<Ring> ringList = new ArrayList<Ring>();
        if (rings != null) {
            ringList.addAll(rings);
        }
        new AsyncTask<List<Ring>, Void, List<Ring>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public List<Ring> doInBackground(List<Ring>... params) {
                preparePinyin(params[0]);
                Collections.sort(params[0], new Comparator<Ring>() {
                    @Override
                    public int compare(Ring r1, Ring r2) {
                        // Songs with empty pinyin sort after all others, and the rest compare
                        // ignoring case; "b", "", "A" becomes "A", "b", "".
                        int ret = 0;
                        boolean emptyLeft = TextUtils.isEmpty(r1.songNamePinYin);
                        boolean emptyRight = TextUtils.isEmpty(r2.songNamePinYin);
                        if (emptyLeft && emptyRight) {
                            ret = 0;
                        } else if (emptyLeft && !emptyRight) {
                            ret = 1;
                        } else if (!emptyLeft && emptyRight) {
                            ret = -1;
                        } else {
                            ret = r1.songNamePinYin.compareToIgnoreCase(r2.songNamePinYin);
                        }
                        return ret;
                    }
                });
                return params[0];
            }

            @Override
            public void onPostExecute(List<Ring> objects) {
                super.onPostExecute(objects);
                issueSortedPlaylist(playList, objects, MODE_SORT_BY_SONG);
            }
        }.execute(ringList);
    }

    /**
     * Same flow as sortBySongName, keyed on the singer's pinyin.
     */
    private void sortBySinger() {
        List<Ring> ringList = new ArrayList<Ring>();
        if (rings != null) {
            ringList.addAll(rings);
        }
        new AsyncTask<List<Ring>, Void, List<Ring>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public List<Ring> doInBackground(List<Ring>... params) {
                preparePinyin(params[0]);
                Collections.sort(params[0], new Comparator<Ring>() {
                    @Override
                    public int compare(Ring r1, Ring r2) {
                        // Same ordering as the song-name comparator: empty singer pinyin goes
                        // last, and the rest compare ignoring case.
                        int ret = 0;
                        boolean emptyLeft = TextUtils.isEmpty(r1.singerNamePinYin);
                        boolean emptyRight = TextUtils.isEmpty(r2.singerNamePinYin);
                        if (emptyLeft && emptyRight) {
                            ret = 0;
                        } else if (emptyLeft && !emptyRight) {
                            ret = 1;
                        } else if (!emptyLeft && emptyRight) {
                            ret = -1;
                        } else {
                            ret = r1.singerNamePinYin.compareToIgnoreCase(r2.singerNamePinYin);
                        }
                        return ret;
                    }
                });
                return params[0];
            }

            @Override
            public void onPostExecute(List<Ring> objects) {
                super.onPostExecute(objects);
                issueSortedPlaylist(playList, objects, MODE_SORT_BY_SINGER);
            }
        }.execute(ringList);
    }

    /**
     * Set once pinyin has been filled for the currently loaded songs; each load resets it.
     */
    private boolean listPreparedForSort;

    /**
     * Fills song and singer pinyin on each Ring once per load. The Ring objects are shared with
     * rings, so a later sort reuses the values.
     */
    private void preparePinyin(List<Ring> rs) {
        if (!listPreparedForSort && rs != null && rs.size() > 0) {
            int size = rs.size();
            for (int i = 0; i < size; i++) {
                Ring r = rs.get(i);
                r.songNamePinYin = Pinyin4JUtil.converterToSpell(r.resName);
                r.singerNamePinYin = Pinyin4JUtil.converterToSpell(r.singer);
            }
            listPreparedForSort = true;
        }
    }

    /**
     * Uploads a clone whose childrens are the sorted songs, so the shown playlist is unchanged
     * until success. Success shows the sorted list, records the mode, reloads and posts
     * SubmitSongFormEvent; this fragment receives that event too and calls initListData again.
     */
    private void issueSortedPlaylist(PlayList playList, final List<Ring> rs, final int mode) {
        if (playList == null) {
            return;
        }

        List<ResBase> childrens = new ArrayList<ResBase>();
        if (rs != null) {
            childrens.addAll(rs);
        }
        PlayList target = playList.clone();
        target.childrens = childrens;
        PlayListManager.getInstacne(context).issueMyPlayList(target, false, false,
                new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccessed(Object o, String message) {
                        AppUtils.showToast(context, message);
                        replaceRings(rs);
                        listMode = mode;
                        initListData();
                        EventBus.getDefault().post(new SubmitSongFormEvent());
                    }

                    @Override
                    public void onError(Object o, String message) {
                        AppUtils.showToast(context, message);
                    }

                    @Override
                    public void onCanceled(Object o, String message) {
                        AppUtils.showToast(context, message);
                    }
                });
    }

    private void replaceRings(List<Ring> ringList) {
        // A null argument changes nothing; otherwise rings is refilled in place and the adapter
        // redraws.
        if (rings != null && songAdapter != null && ringList != null) {
            rings.clear();
            rings.addAll(ringList);
            songAdapter.setData(rings);
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A new song order from another screen replaces rings without a server request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMyPlayListRingListEvent event) {
        if (event != null) {
            replaceRings(event.ringList);
        }
    }

    /**
     * Any song form submission reloads this playlist's songs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubmitSongFormEvent event) {
        if (event != null) {
            initListData();
        }
    }

    /**
     * Music data changes post an adapter refresh through handler; nothing is posted while handler
     * is null.
     */
    private MusicInfoManager.MusicDataChangeListener musicDataListener = new MusicInfoManager.MusicDataChangeListener() {
        @Override
        public void musicDataChange() {
            if(handler != null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (songAdapter != null) {
                                songAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
}
