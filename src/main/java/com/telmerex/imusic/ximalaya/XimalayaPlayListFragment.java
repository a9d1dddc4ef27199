package com.telmerex.imusic.ximalaya;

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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TextView;

import com.ffcs.inapppaylib.EMPHelper;
import com.ffcs.inapppaylib.bean.response.BaseResponse;
import com.ffcs.inapppaylib.util.DeviceUtil;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.FormatTimeStampUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.playlist.PlayListHead;
import com.telmerex.imusic.controller.playlist.PlaylistBuild;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.o2ting.O2XimalayaFmFavEvent;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.NoTouchableListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.Guessyoulike;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdAddShowFav;
import com.telmerex.net.imusic.CmdCcgSubscribeXimalaya;
import com.telmerex.net.imusic.CmdGetSmsVerifycodeXimalaya;
import com.telmerex.net.imusic.CmdJudgeShowFav;
import com.telmerex.net.imusic.CmdSubscribeFeedbackXimalayaVip;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.StikkyHeaderListView;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback: the Handler built in createView hands the UI_* messages to
 * handleMessage below, on the thread that created that Handler.
 */
public class XimalayaPlayListFragment extends PlaylistBuild implements Handler.Callback {

    /**
     * Static redirect slot read by the PatchProxy checks. Nearly every method first asks
     * PatchProxy.isSupport with its own integer id; when that returns true, it passes the call and
     * its arguments to accessDispatch and skips the rest of its body. The anonymous and inner
     * classes repeat the same pattern with their own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MusicAdapter musicAdapter;
    /**
     * Album tracks in display order, shared with MusicAdapter, which reads this field directly and
     * keeps no copy. It is cleared when page 1 is fetched, when the sort order flips and when a
     * page is picked from the grid, and it is set to null in onDestroy, so readers check for null.
     */
    private List<PlayModel> playModels = new ArrayList();
    /**
     * Built in createView with this fragment as callback; onBottom and createView test it for null
     * because onDestroy clears it.
     */
    private Handler handler = null;
    /**
     * Decides whether tapping a row starts playback. bindAlbumInfo sets it to false for VIP albums
     * unless the "ximalaya_vip" config is "1"; a successful SMS subscription or a payment success
     * in payHandler sets it back to true for this fragment.
     */
    private boolean canPlay = true;

    private View rootView;
    private TextView playTextView;
    private ImageView playImageView;
    private ImageView backImageView;
    private TextView subtitleView;
    private TextView issueCountText;
    private TextView reverseText;
    private TextView selectIndexText;
    private LinearLayout selectIndexLayout;

    int pageOffset = 0;
    private long lastLoadTime = 0L;
    /**
     * One-based number of the page that loadTracks asks the SDK for. The value 1 starts over and
     * clears playModels, onBottom increments it, and a grid tap sets it to position + 1.
     */
    private int pageNum = 1;
    /**
     * Page size passed to the SDK. onBottom also reads fewer than 50 loaded tracks as nothing more
     * to fetch, and the row numbering and grid labels use the literal 50, so these values have to
     * change together.
     */
    private final int pageSize = 50;
    //当前页面的索引
    private int currentPageIndex = 0;
    private int selectedPosition = 0;

    private Context context;
    /**
     * Lets onResume turn header dividers back on just once after createView switched them off.
     */
    private boolean headerDividerInitialized = false;

    /**
     * Set when a page comes back empty. onBottom then stops paging until the reverse button or a
     * grid pick resets it.
     */
    private boolean noMoreData = false;
    private boolean loading = false;//是否正在加载
    /**
     * True when the fragment is opened from music recommendations without an intro or track count.
     * The first successful response in loadTracks fills those in and then clears the flag.
     */
    private boolean fromMusicRecommend = false;
    protected static final int XIMALAYA_VIP = 20;
    protected static final int UPDATE_MUSIC_LIST = 12;
    private View loadMoreView;
    private NoTouchableListView listView;
    /**
     * addFavorite ignores taps until loadFavStatus has answered, by success or by error, so the
     * request type is based on a known icon state.
     */
    private boolean favStatusLoaded = false;

    private LinearLayout topInfoLayout;
    private PlayListHead headHolder;

    /**
     * Album details copied from the fragment arguments in bindAlbumInfo. announcerName and
     * albumIntro can be replaced from the track response, and the values are passed on to the info
     * screen and to the favorite request.
     */
    private String announcerName = "";
    private long categoryId;
    private String tagName;
    private long albumId = 0;
    private long albumPlayCount = 0;
    private long trackTotalCount = 0;
    private String albumTitle = "";
    private String albumIntro = "";
    private String albumCoverUrl = "";
    /**
     * Sort parameter for the SDK, set in loadTracks from the stored preference: ascending ("asc")
     * when isReverse is true, otherwise the default "desc".
     */
    private String sortOrder = "desc";
    private String albumTags = "";
    /**
     * In-memory copy of the per-album "isReverse" preference; bindAlbumInfo and loadTracks read
     * the preference into it, and the reverse button and the grid tap write both.
     */
    private boolean isReverse = false;
    private MusicPlayManager musicPlayManager;
    private TextView descView;
    private boolean isInitialized = false;
    /**
     * Only its name is read, as the label of the share analytics event in the more-button popup.
     */
    private Guessyoulike guessYouLike = new Guessyoulike();

    private boolean isShowingDialog = false;
    private boolean isFirstLoad = false;

    private String keyword = "";

    /**
     * Turned off when a page is chosen from the grid, so reaching the bottom does not append the
     * pages that follow; the reverse button turns it back on.
     */
    boolean canLoadMore = true;


    public XimalayaPlayListFragment() {
    }

    /**
     * This override and the three below tell the PlaylistBuild base which header controls to show:
     * the favorite icon, but no comment icon, no menu icon and no title bar.
     */
    @Override
    public boolean isShowFavIcon() {
        return true;
    }

    @Override
    public boolean isShowCommentIcon() {
        return false;
    }


    @Override
    public boolean isShowMenuIcon() {
        return false;
    }

    /**
     * Message codes for handleMessage: 15 creates the footer and starts the first load, 13 and 14
     * add or remove the footer, and 16 fetches the favorite state.
     */
    protected static final int UI_ADD_LIST_FOOTER = 13;
    protected static final int UI_REMOVE_LIST_FOOTER = 14;
    protected static final int UI_FIRST_ADD_LIST_FOOTER = 15;
    protected static final int UI_GET_FAV = 16;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Runs on the handler's thread and performs the UI step named by msg.what; an exception is
     * printed and swallowed. Returning false hands the message on to the Handler's own
     * handleMessage, which does nothing by default.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13838, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13838, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            switch (msg.what) {
                // The footer is created and attached before the first request, so the spinner
                // shows while page 1 loads. bindAlbumInfo must run before loadTracks because it
                // reads albumId and the VIP flags from the arguments.
                case UI_FIRST_ADD_LIST_FOOTER:
                    loadMoreView = creatLoadMoreView(null, true);
                    listView.addFooterView(loadMoreView);
                    refreshList();
                    bindAlbumInfo();
                    loadTracks();
                    break;
                // onBottom sends this to show the spinner before the next page is requested; the
                // refresh after adding or removing the footer keeps the adapter in step with the
                // list.
                case UI_ADD_LIST_FOOTER:
                    listView.addFooterView(loadMoreView);
                    refreshList();
                    break;
                case UI_REMOVE_LIST_FOOTER:
                    listView.removeFooterView(loadMoreView);
                    refreshList();
                    break;
                case UI_GET_FAV:
                    loadFavStatus();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Asks the server whether this album (resType 1) is already a favorite and shows the answer as
     * the selection state of the header's favorite icon.
     */
    private void loadFavStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13839, new Class[0], Void.TYPE);
            return;
        }
        CmdJudgeShowFav cmdJudgeShowFav = new CmdJudgeShowFav();
        cmdJudgeShowFav.request.showId = albumId;
        cmdJudgeShowFav.request.resType = 1;
        NetworkManager.getInstance().connector(context, cmdJudgeShowFav, new QuietHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object cm) {
                if (PatchProxy.isSupport(new Object[]{cm}, this, changeQuickRedirect, false, 13792, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cm}, this, changeQuickRedirect, false, 13792, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    if (cm instanceof CmdJudgeShowFav) {
                        CmdJudgeShowFav cmdJudgeShowFav = (CmdJudgeShowFav) cm;
                        // A result of 1 selects the icon; addFavorite later reads isSelected() to
                        // choose the request type.
                        if (cmdJudgeShowFav.response.result == 1) {
                            headHolder.favImg.setSelected(true);
                        } else {
                            headHolder.favImg.setSelected(false);
                        }
                        favStatusLoaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object cmd, String error, String debugmessage) {
                if (PatchProxy.isSupport(new Object[]{cmd, error, debugmessage}, this, changeQuickRedirect, false, 13793, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cmd, error, debugmessage}, this, changeQuickRedirect, false, 13793, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // On failure the icon gets the pressed drawable with its color filter cleared.
                // favStatusLoaded is still set, so the favorite button stays usable.
                try {
                    headHolder.favImg.setImageResource(R.drawable.player_fav_pressed);
                    headHolder.favImg.clearColorFilter();
                    favStatusLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the album from the fragment arguments into fields and decides the VIP gating. It then
     * fills the header with the listen count, title, intro, cover images, tags, issue count with
     * the page grid, and the sort arrow. A missing key gives 0, false or null through the Bundle
     * getter defaults.
     */
    private void bindAlbumInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13840, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A null argument bundle throws here; the catch skips the remaining argument reads,
            // but the header code below still runs with the current field values.
            albumId = getArguments().getLong("albumId");
            albumPlayCount = getArguments().getLong("albumPlayCount");
            albumTitle = getArguments().getString("albumTitle");
            albumTags = getArguments().getString("albumTags");
            albumCoverUrl = getArguments().getString("albumCoverUrl");
            trackTotalCount = getArguments().getLong("albumTrackCount");
            albumIntro = getArguments().getString("albumIntro");
            announcerName = getArguments().getString("albumNickname");
            categoryId = getArguments().getLong("category_id");
            tagName = getArguments().getString("tag_name");
            fromMusicRecommend = getArguments().getBoolean("isFromMusicRecommend", false);
            // Because && binds tighter than ||, the album counts as VIP when "isVip" is true, or
            // when both the category id and the tag name match the VIP values from
            // XimalayaMainFragment.
            if (getArguments().getBoolean("isVip", false) || categoryId == XimalayaMainFragment.VIP_CategoryId && tagName != null && tagName.equals(XimalayaMainFragment.VIP_TagName)) {
                Log.d("tagName", getArguments().getBoolean("isVip", false) + " categoryID:" + categoryId + "  VIP_CategoryId" + XimalayaMainFragment.VIP_CategoryId + "  tagName" + tagName + "  VIP_TagName" + XimalayaMainFragment.VIP_TagName);
                canPlay = false;
                // A stored "ximalaya_vip" config of "1" marks an existing subscription, so
                // playback stays allowed.
                String ximalaya_vip = NetConfig.getStringConfig("ximalaya_vip", "0");
                if ("1".equals(ximalaya_vip)) {
                    canPlay = true;
                }
                handler.sendEmptyMessage(XIMALAYA_VIP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts above ten thousand are shown in units of 万 (ten thousand) with integer division,
        // so 123456 shows "12万". Exactly 10000 is not above the limit and shows "10000".
        if (albumPlayCount > 10000L) {
            headHolder.listenCount.setText((albumPlayCount / 10000L) + "万");
        } else {
            headHolder.listenCount.setText("" + albumPlayCount);
        }
        setTitle(albumTitle);
        // For recommendation entries the intro is not known yet; loadTracks fills descView from
        // the first response.
        if (!fromMusicRecommend)
            descView.setText(albumIntro);

        // Only URLs beginning with "http" are loaded. The URL is first rewritten through the app's
        // domain proxy and the rewritten value is kept in albumCoverUrl, so the info screen and
        // the favorite request receive the proxied URL.
        if (albumCoverUrl != null && albumCoverUrl.startsWith("http")) {
            try {
                albumCoverUrl = AppUtils.setUrlDomainProxy(albumCoverUrl);
                ImageLoaderUtils.load(this, headHolder.topBg, albumCoverUrl);
                ImageLoaderUtils.load(this, headHolder.topBackgroundImg, albumCoverUrl, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The whole tag string is set first. When it contains commas it is split and at most the
        // first two parts are kept: "a,b,c" shows "a" and "b", while "a,b" shows both.
        if (!TextUtils.isEmpty(albumTags)) {
            headHolder.tagTitle.setTags(albumTags);
            if (albumTags.contains(",")) {
                try {
                    String[] tates = albumTags.split(",");
                    if (tates != null) {
                        if (tates.length > 2) {
                            headHolder.tagTitle.setTags(tates[0], tates[1]);
                        } else
                            headHolder.tagTitle.setTags(tates);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // "共N期" reads "N issues in total". Here the page grid is built only when a count is known
        // and the entry did not come from recommendations; for those entries loadTracks builds it
        // once the count arrives.
        if (trackTotalCount > 0 && !fromMusicRecommend) {
            issueCountText.setText("共" + trackTotalCount + "期");
            showCountsGroup((int) trackTotalCount);
        }
        // Arrow up marks ascending order (isReverse true), arrow down the default descending
        // order.
        SharedPreferences prefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
        isReverse = prefs.getBoolean("isReverse" + albumId, false);
        Drawable drawable;
        if (isReverse) {
            drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_up);
            reverseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_down);
            reverseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Text under the footer spinner; creatLoadMoreView stores a default on first use and reuses it
     * after that.
     */
    String loadMoreHint = null;

    /**
     * Fetches page pageNum of the album from the Ximalaya SDK in the stored sort order and appends
     * the results to playModels; callers set pageNum and reset any state before calling. Without
     * network it shows a toast and returns before loading is set.
     */
    private void loadTracks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13841, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (!NetworkUtil.isNetworkConnectivity(context)) {
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            // A request for page 1 starts the list over; later pages append to it.
            if (pageNum == 1) {
                if (playModels == null) {
                    playModels = new ArrayList();
                }
                playModels.clear();
            }
            loading = true;
            // The preference, not the field, decides the order, so a flip stored by the reverse
            // button or the grid tap takes effect here.
            final SharedPreferences prefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
            isReverse = prefs.getBoolean("isReverse" + albumId, false);
            if (isReverse) {
                sortOrder = "asc";
            } else {
                sortOrder = "desc";
            }
            Log.d("mAlbumId", "mAlbumId:" + albumId);
            Map<String, String> paras = new HashMap<>();
            paras.put("album_id", "" + albumId);
            paras.put("sort", sortOrder);
            // The SDK's default page size is a shared setting, so it is set again before every
            // request to keep pages at 50 tracks.
            CommonRequest.getInstanse().setDefaultPagesize(pageSize);
            paras.put("page", "" + pageNum);
            // In the iTing app the server authorization is renewed once more than two hours (2 ×
            // 60 × 60 × 1000 = 7,200,000 ms) have passed since
            // NetworkManager.iTingServer_authorizetime.
            if (AppUtil.isITingApp(context)) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - NetworkManager.iTingServer_authorizetime > 2 * 60 * 60 * 1000) {
                    //更新token
                    AppUtils.setXimalayaHttpConfig(context);
                }
            }
            CommonRequest.getTracks(paras, new IDataCallBack<TrackList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(TrackList trackList) {
                    if (PatchProxy.isSupport(new Object[]{trackList}, this, changeQuickRedirect, false, 13810, new Class[]{TrackList.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{trackList}, this, changeQuickRedirect, false, 13810, new Class[]{TrackList.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // Recommendation entries lack the intro and the count, so the first
                        // response supplies the total, the page grid, the intro and the announcer.
                        // The flag is then cleared so later pages skip this step.
                        if (trackList != null && fromMusicRecommend) {
                            trackTotalCount = trackList.getTotalCount();
                            issueCountText.setText("共" + trackTotalCount + "期");
                            showCountsGroup((int) trackTotalCount);
                            albumIntro = trackList.getAlbumIntro();
                            descView.setText(albumIntro);
                            if (trackList.getTracks() != null && trackList.getTracks().size() > 0) {
                                announcerName = trackList.getTracks().get(0).getAnnouncer().getNickname();
                            }
                            fromMusicRecommend = false;
                        }
                        // Tracks are converted to PlayModel and appended in response order, and
                        // the announcer is taken from the first track. A null or empty page sets
                        // noMoreData and shows "没有更多了" (no more).
                        if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() > 0) {
                            announcerName = trackList.getTracks().get(0).getAnnouncer().getNickname();
                            if (playModels != null) {
                                for (int i = 0; i < trackList.getTracks().size(); i++) {
                                    PlayModel playModel = DataConverter.trackToPlayModule(context, trackList.getTracks().get(i), false);
                                    playModels.add(playModel);
                                }
                                refreshList();
                            }
                        } else {
                            noMoreData = true;
                            AppUtils.showToast(context, "没有更多了");
                        }
                        // The footer is removed and loading cleared whether or not tracks came
                        // back, so a later onBottom can request again.
                        listView.removeFooterView(loadMoreView);
                        refreshList();
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        loading = false;
                        listView.removeFooterView(loadMoreView);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 13811, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 13811, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        listView.removeFooterView(loadMoreView);
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    /**
     * Builds the view tree through the base class, then sets up the list. That covers the scroll
     * listener, the sticky header with parallax, the bottom-reached paging trigger, the adapter,
     * which header controls are visible, and the play-state listener. Data loading goes through
     * the handler, so it starts after this method has returned the view.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, false, 13842, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, false, 13842, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        context = getActivity();
        handler = new Handler(this);
        rootView = super.createView(inflater, container, bundle);
        listView = (NoTouchableListView) rootView.findViewById(R.id.listview);
        // The header is measured with unspecified specs and its screen position is read only for
        // the log lines below.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        View header = rootView.findViewById(R.id.header);
        header.measure(w, h);
        int topHeight = header.getMeasuredHeight();
        int topWidth = header.getMeasuredWidth();
        //获取header在屏幕中的坐标
        int[] loc = new int[2];
        header.getLocationOnScreen(loc);
        int headerX = loc[0];
        int headerY = loc[1];
        Log.d("onClickSwitch:", topHeight + "---" + topWidth);
        Log.d("onClickSwitch:", headerX + "---" + headerY);
        // Only logs the scroll offset when scrolling stops; paging is driven by the sticky
        // header's border listener instead.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(scrollState)}, this, changeQuickRedirect, false, 13812, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(scrollState)}, this, changeQuickRedirect, false, 13812, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.d("onClickSwitch:", listView.getScrollX() + "---" + listView.getScrollY());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
            }
        });

        disableScrollMode(listView);

        // Minimum height of the collapsed header: the real status bar height on KitKat and later
        // plus twice the status_bar_height dimension. The cast applies before the multiply, so a
        // 24.5 px dimension with a 24 px bar gives 24 + 24 × 2 = 72.
        float androidStatusBarheight = getResources().getDimension(R.dimen.status_bar_height);
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                AppUtils.getStatusBarHeight(context) : 0;
        int minHeaderHeight = statusBarHeight + (int) androidStatusBarheight * 2;
        // The header shrinks as the list scrolls, down to minHeaderHeight. Its border listener
        // reports when the list bottom is reached, which drives paging.
        StikkyHeaderBuilder.stickTo(listView)
                .setHeader(R.id.header, rootView)
                .animator(new ParallaxStikkyAnimator())
                .minHeightHeader(minHeaderHeight)
                .build().setOnBorderListener(new StikkyHeaderListView.OnBorderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTop() {
            }

            // Requests the next page when the list bottom is reached. It does nothing if a grid
            // pick turned paging off, a load is running, there is no network, the end was already
            // seen, or fewer than 50 tracks are loaded, so an album of 30 tracks never asks for
            // page 2.
            @Override
            public void onBottom() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13813, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13813, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    if (!canLoadMore) {
                        return;
                    }
                    // 防止重复加载
                    if (loading) {
                        return;
                    }
                    if (!NetworkUtil.isNetworkConnectivity(context)) {
                        return;
                    }
                    if (noMoreData || playModels.size() < pageSize) {
                        return;
                    }
                    // The footer is shown before pageNum is advanced and loadTracks is called;
                    // loadTracks removes it again in its callbacks.
                    if (handler != null) {
                        handler.sendEmptyMessage(UI_ADD_LIST_FOOTER);
                    }
                    pageNum++;
                    loadTracks();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The transparent selector hides the press highlight; the night skin also gets a themed
        // divider.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (SkinManager.getInstance().isNightNodeSkin()) {
            listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        }
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Creates musicAdapter, which refreshList, the play-state listener and the page grid later
        // refresh.
        setupAdapter();
        // The album header has no user photo, name, subtitle or play/back controls; it shows tags,
        // the issue count, the sort toggle and the page selector instead.
        headHolder.userPhoto.setVisibility(View.GONE);
        headHolder.userName.setVisibility(View.GONE);
        headHolder.tagTitle.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        playTextView.setVisibility(View.INVISIBLE);
        issueCountText.setVisibility(View.VISIBLE);
        reverseText.setVisibility(View.VISIBLE);
        playImageView.setVisibility(View.GONE);
        backImageView.setVisibility(View.GONE);
        selectIndexText.setVisibility(View.VISIBLE);
        // Tapping the page-range label switches between the track list and the page grid.
        selectIndexText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13814, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13814, new Class[]{View.class}, Void.TYPE);
                } else {
                    toggleSelectIndex();
                }
            }
        });
        // Keeps the playing-row marker in step with the player; onDestroy removes this listener.
        musicPlayManager = MusicPlayManager.getInstance(context);
        if (musicPlayManager != null) {
            musicPlayManager.addPlayModelChangeListener(playModelListener);
        }
        // The first load runs 100 ms and the favorite query 150 ms after posting, which is after
        // this method has returned, so the footer and headHolder are used on a built view tree.
        if (handler != null)
            handler.sendEmptyMessageDelayed(UI_FIRST_ADD_LIST_FOOTER, 100);
        if (handler != null)
            handler.sendEmptyMessageDelayed(UI_GET_FAV, 150);
        Log.d("args", "args:" + getArguments());
        // Receives O2XimalayaFmFavEvent to query the favorite state again. onDestroyView
        // unregisters it, so registration follows the view's lifetime.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Player callback that can arrive on any thread. Each call creates a Handler on the main
     * looper and posts an empty message, so the adapter refresh runs on the UI thread.
     */
    MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(final PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 13816, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 13816, new Class[]{PlayModel.class}, Void.TYPE);
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13815, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13815, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    if (musicAdapter != null) {
                        musicAdapter.updateListData();
                    }
                    super.handleMessage(msg);
                }
            };
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Turns header dividers back on at the first resume after createView switched them off; later
     * resumes leave them alone.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13843, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!headerDividerInitialized) {
            headerDividerInitialized = true;
            listView.setHeaderDividersEnabled(true);
        }
    }

    /**
     * Rebinds the rows against the player's current item and empties the page-grid container;
     * toggleSelectIndex adds countsView back when the grid is shown again.
     */
    private void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13837, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (musicAdapter != null)
                musicAdapter.updateListData();
            if (selectIndexLayout != null)
                selectIndexLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off over-scroll through reflection: it looks up AbsListView.setOverScrollMode and the
     * OVER_SCROLL_NEVER constant on the view's own class, then invokes the method. A reflection
     * failure is printed and the list keeps its default over-scroll mode.
     */
    public static void disableScrollMode(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 13844, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 13844, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            Method m = AbsListView.class.getMethod("setOverScrollMode", int.class);
            int overScrollNever = (Integer) v.getClass().getField("OVER_SCROLL_NEVER").get(v);
            m.invoke(v, overScrollNever);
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

    @Override
    public void setTopInfoLayout(LinearLayout layout) {
        topInfoLayout = layout;
    }

    ProgressBar loadMoreProgress;
    TextView loadMoreText;

    /**
     * Inflates the footer row with a spinner and a hint text. With isFrist true a hidden spinner
     * is made visible; with false a visible spinner is hidden.
     */
    @SuppressLint("InflateParams")
    public View creatLoadMoreView(String address, boolean isFrist) {
        if (PatchProxy.isSupport(new Object[]{address, new Byte(isFrist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13845, new Class[]{String.class, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{address, new Byte(isFrist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13845, new Class[]{String.class, Boolean.TYPE}, View.class);
        }
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_load_more_view, null);
        View progress = ll.findViewById(R.id.list_load_more_progress);
        if (progress != null) {
            loadMoreProgress = (ProgressBar) progress;
            if (!isFrist && loadMoreProgress.getVisibility() == View.VISIBLE) {
                loadMoreProgress.setVisibility(View.GONE);
            } else if (loadMoreProgress.getVisibility() == View.GONE) {
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        }
        View txt = ll.findViewById(R.id.list_load_more_txt);
        if (txt != null) {
            loadMoreText = (TextView) txt;
            // The first call stores the default hint "让音乐飞一会儿", so later footers reuse the same
            // text.
            if (loadMoreHint != null) {
                loadMoreText.setText(loadMoreHint);
            } else {
                loadMoreHint = "让音乐飞一会儿";
                loadMoreText.setText(loadMoreHint);
            }
        }
        return ll;
    }

    /**
     * Dispatches header clicks by the base-class id. Info opens the album detail screen, reverse
     * flips the sort order and reloads, fav toggles the favorite, and top scrolls to the first
     * row.
     */
    @Override
    public void onClickListener(View v, int id) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 13846, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 13846, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            Bundle bundle;
            BaseFragment xfragment;
            switch (id) {
                // Passes five album fields to XimalayaAlbumInfoFragment and pushes it onto the
                // hosting activity; context has to be a BaseActivity for the cast.
                case CLICK_INFO: {
                    xfragment = new XimalayaAlbumInfoFragment();
                    bundle = new Bundle();
                    bundle.putString("albumTitle", albumTitle);
                    bundle.putString("albumTags", albumTags);
                    bundle.putString("albumIntro", albumIntro);
                    bundle.putString("albumCoverUrl", albumCoverUrl);
                    bundle.putString("albumNickname", announcerName);
                    xfragment.setArguments(bundle);
                    ((BaseActivity) context).addFragment(xfragment);
                }
                break;
                // Ignored when tapped again within 700 ms or while the page grid is showing.
                // Otherwise it flips and stores the per-album preference and swaps the arrow. It
                // then restarts at page 1 with relative numbering, turns bottom-reached paging
                // back on, and reloads.
                case CLICK_REVERSE: {
                    if (!EventHelper.isRubbish(context, "reverse_btn_click", 700L) && rootView.findViewById(R.id.ll_list_container).getVisibility() == View.VISIBLE) {
                        canLoadMore = true;
                        if (!isReverse) {
                            SharedPreferences prefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = prefs.edit();
                            mEditor.putBoolean("isReverse" + albumId, true);
                            mEditor.commit();
                            isReverse = true;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.playlist_reverse_up);
                            reverseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else {
                            SharedPreferences prefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = prefs.edit();
                            mEditor.putBoolean("isReverse" + albumId, false);
                            mEditor.commit();
                            isReverse = false;
                            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_reverse_down);
                            reverseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                        if (playModels != null) {
                            playModels.clear();
                            pageNum = 1;
                            currentPageIndex = 0;
                            noMoreData = false;
                            loading = false;
                            if (musicAdapter != null)
                                musicAdapter.updateListData();
                            // Removing before adding keeps one footer on the list, whatever state
                            // the previous load left it in.
                            listView.removeFooterView(loadMoreView);
                            loadMoreView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            listView.addFooterView(loadMoreView);
                            loadTracks();
                        }
                    }
                }
                break;
                // Errors from the favorite request setup are printed so they do not end the whole
                // click handler.
                case CLICK_FAV:
                    try {
                        addFavorite();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Scrolls to the top only when tracks are loaded.
                case CLICK_TOP: {
                    try {
                        if (playModels != null && playModels.size() > 0) {
                            if (listView != null)
                                listView.smoothScrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Toggles the album's favorite state on the server. Taps are debounced, need network and wait
     * for the initial status, and a logged-out user is sent to LoginActivity. The request carries
     * the album fields, with type "1" when the icon is currently selected and "0" otherwise; the
     * icon flips only after the server replies.
     */
    private void addFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13847, new Class[0], Void.TYPE);
            return;
        }
        if (EventHelper.isRubbish(context, "onLineFav")) {
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "当前无网络");
        } else {
            if (!favStatusLoaded) {
                return;
            }
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                AppUtils.showToast(context, "您还未登录，请先登录");
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                if (headHolder == null || headHolder.favImg == null) {
                    return;
                }
                final CmdAddShowFav cmdAddShowFav = new CmdAddShowFav();
                cmdAddShowFav.request.cover = albumCoverUrl;
                cmdAddShowFav.request.title = albumTitle;
                cmdAddShowFav.request.desc = albumIntro;
                cmdAddShowFav.request.listenCount = albumPlayCount;
                cmdAddShowFav.request.itemCount = trackTotalCount;
                cmdAddShowFav.request.author = announcerName;
                cmdAddShowFav.request.player = "无";
                cmdAddShowFav.request.showId = albumId + "";
                cmdAddShowFav.request.resType = "1";
                cmdAddShowFav.request.categoryId = categoryId;
                cmdAddShowFav.request.tagName = albumTags;
                Log.e("playListHead", "==222=" + headHolder.favImg.isSelected());
                // 判断是否处于收藏状态
                if (headHolder.favImg.isSelected()) {
                    cmdAddShowFav.request.type = "1";
                } else {
                    cmdAddShowFav.request.type = "0";
                }
                NetworkManager.getInstance().connector(context, cmdAddShowFav, new QuietHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object iBaseCmd) {
                        if (PatchProxy.isSupport(new Object[]{iBaseCmd}, this, changeQuickRedirect, false, 13817, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{iBaseCmd}, this, changeQuickRedirect, false, 13817, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        loading = false;
                        if (iBaseCmd != null && iBaseCmd instanceof CmdAddShowFav) {
                            // 成功后再改变状态
                            if (headHolder.favImg.isSelected()) {
                                headHolder.favImg.setSelected(false);
                            } else {
                                headHolder.favImg.setSelected(true);
                            }
                            // Shows the server's resInfo, or "操作成功" (done) when it is empty, then
                            // notifies FavoriteManager's change listeners.
                            AppUtils.showToast(XimalayaPlayListFragment.this.context, TextUtils.isEmpty(((CmdAddShowFav.Response) ((CmdAddShowFav) iBaseCmd).response).resInfo) ? "操作成功" : ((CmdAddShowFav.Response) ((CmdAddShowFav) iBaseCmd).response).resInfo);
                            FavoriteManager.getInstance(XimalayaPlayListFragment.this.context).notifyFavoriteChangeListener();
                        }
                    }

                    @Override
                    public void networkError(Object iBaseCmd, String debugmsg, String netmsg) {
                        if (PatchProxy.isSupport(new Object[]{iBaseCmd, debugmsg, netmsg}, this, changeQuickRedirect, false, 13818, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{iBaseCmd, debugmsg, netmsg}, this, changeQuickRedirect, false, 13818, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Shows the server's resInfo, or a "please try again" text when it is
                        // empty; the icon keeps its state.
                        AppUtils.showToast(XimalayaPlayListFragment.this.context, TextUtils.isEmpty(((CmdAddShowFav.Response) ((CmdAddShowFav) iBaseCmd).response).resInfo) ? "操作失败，请重复再试" : ((CmdAddShowFav.Response) ((CmdAddShowFav) iBaseCmd).response).resInfo);
                    }
                });
            }
        }
    }

    @Override
    public void onCreateBodyLayout(LinearLayout layout) {

    }

    /**
     * The base class hands in the header holder. bindAlbumInfo, createView and the favorite code
     * use it, so it has to be set before they run.
     */
    @Override
    public void onTopInfo(PlayListHead holder) {
        headHolder = holder;
    }

    /**
     * Intro text view, filled by bindAlbumInfo or, for recommendation entries, by the first track
     * response.
     */
    @Override
    public void onDescView(TextView view) {
        descView = view;
    }

    /**
     * Keeps the play text, play icon and back icon so createView can hide them for albums.
     */
    @Override
    public void onPlayAndBactLayout(TextView playText, ImageView playIcon, ImageView backIcon) {
        playTextView = playText;
        playImageView = playIcon;
        backImageView = backIcon;
    }

    /**
     * Stores the header controls the base class creates: the three play views through the shorter
     * overload, then the subtitle, issue count, reverse toggle, page-range label and grid
     * container.
     */
    @Override
    public void onPlayAndBactLayout(TextView playButton, ImageView playIcon, ImageView backIcon,
                                    TextView subtitleView, TextView issueCountText, TextView reverseText,
                                    TextView selectIndexText, LinearLayout selectIndexLayout) {
        if (PatchProxy.isSupport(new Object[]{playButton, playIcon, backIcon, subtitleView, issueCountText, reverseText, selectIndexText, selectIndexLayout}, this, changeQuickRedirect, false, 13848, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playButton, playIcon, backIcon, subtitleView, issueCountText, reverseText, selectIndexText, selectIndexLayout}, this, changeQuickRedirect, false, 13848, new Class[]{TextView.class, ImageView.class, ImageView.class, TextView.class, TextView.class, TextView.class, TextView.class, LinearLayout.class}, Void.TYPE);
            return;
        }
        onPlayAndBactLayout(playButton, playIcon, backIcon);
        this.subtitleView = subtitleView;
        this.issueCountText = issueCountText;
        this.reverseText = reverseText;
        this.selectIndexText = selectIndexText;
        this.selectIndexLayout = selectIndexLayout;
    }

    /**
     * Opens a popup with "评论" (comment) and "分享" (share), anchored top-right below the status bar.
     * Both entries return true, and only share records analytics, keyed by guessYouLike's name.
     * The status bar height is read on the first click and cached in the listener.
     */
    @Override
    public void setMoreButton(ImageButton button) {
        if (PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, 13849, new Class[]{ImageButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, 13849, new Class[]{ImageButton.class}, Void.TYPE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private DialogManager.PopupDialog popuDialog;
            private int statusBarH;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13820, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13820, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                popuDialog = DialogManager.getPopuDialog((BaseActivity) getActivity(), new String[]{"评论", "分享"}, new DialogManager.IPopuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean click(int flag, final View view) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(flag), view}, this, changeQuickRedirect, false, 13819, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(flag), view}, this, changeQuickRedirect, false, 13819, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
                        }
                        switch (flag) {
                            case 0:
                                //评论
                                return true;
                            case 1:
                                if (guessYouLike != null) {
                                    MobclickAgent.onEvent(context, "activity_list_share", guessYouLike.name);
                                    CountlyAgent.onEvent(context, "activity_list_share", guessYouLike.name);
                                }
                                //分享
                                return true;
                        }
                        return false;
                    }
                });
                if (statusBarH == 0) {
                    statusBarH = (int) getResources().getDimension(R.dimen.status_bar_height);
                }
                popuDialog.setCanceledOnTouchOutside(true);
                popuDialog.show(Gravity.TOP | Gravity.RIGHT, 0, statusBarH);
            }
        });
    }

    /**
     * Applies vertical parallax to the header_gedan_layout view inside the sticky header while the
     * list scrolls.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AnimatorBuilder getAnimatorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13835, new Class[0], AnimatorBuilder.class)) {
                return (AnimatorBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13835, new Class[0], AnimatorBuilder.class);
            }
            View headerGedanView = getHeader().findViewById(R.id.header_gedan_layout);
            return AnimatorBuilder.create().applyVerticalParallax(headerGedanView);
        }
    }

    /**
     * Binds playModels rows: title, play count, duration, update date, track number and a playing
     * indicator. It reads the fragment's playModels field on each call, so a cleared or replaced
     * list appears after updateListData.
     */
    public class MusicAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;
        /**
         * Snapshot of the player's current item, taken in updateListData; getView compares rows
         * against it with equals().
         */
        private PlayModel currentPlayModel = null;
        /**
         * Click handler for a row's more icon. It takes the row position from the tag set in
         * getView, builds a PlayModel from the row item's song fields and opens a MenuItemView for
         * it. Closing the menu resets the icon to the down arrow.
         */
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13827, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13827, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Integer position = (Integer) v.getTag();
                MySong song = (MySong) getItem(position);
                if (song != null) {
                    Umeng.addDownPull(context, song.resId + "_喜马拉雅");
                    final PlayModel playModel = new PlayModel();
                    playModel.resID = song.resId;
                    playModel.parentId = song.parentId;
                    playModel.type = song.resType;
                    Flag flag = new Flag();
                    flag.mvFlag = song.mv_tag;
                    flag.hqFlag = song.hq_tag;
                    flag.surpassFlag = song.surpass_tag;
                    flag.sqFlag = song.sq_tag;
                    try {
                        // A null radio flag becomes 0; a non-numeric one is printed and leaves the
                        // flag at its default.
                        flag.soundRaidoFlag = song.isRadioSong != null ? Integer
                                .parseInt(song.isRadioSong) : 0;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    playModel.flag = flag.toJSON(null).toString();
                    playModel.musicName = song.song_name;
                    playModel.songerName = song.singer_name;
                    // Uses the first quality URL if the list has one, otherwise an empty string.
                    playModel.musicUrl = song.m_qqlist.size() > 0 ? song.m_qqlist.get(0).url : "";
                    playModel.musicType = 0;
                    playModel.isPlaying = false;
                    playModel.jsonRes=song.toJSON(null).toString();
                    MenuItemView menuItemView = new MenuItemView(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public MenuAttribute initAttribute() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13825, new Class[0], MenuAttribute.class)) {
                                return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13825, new Class[0], MenuAttribute.class);
                            }
                            return MenuConverter.getMenuAttribute(playModel);
                        }

                        @Override
                        public void closeMenu() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13826, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13826, new Class[0], Void.TYPE);
                                return;
                            }
                            super.closeMenu();
                            ((ImageView) v).setImageResource(R.drawable.icon_arrow_down_sign);
                        }

                    };
                    menuItemView.showMenu(false, null);
                }
            }
        };

        public MusicAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Returns zero once onDestroy has released the list.
         */
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13828, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13828, new Class[0], Integer.TYPE)).intValue();
            }
            if (playModels != null) {
                return playModels.size();
            }
            return 0;
        }

        /**
         * Returns null for an empty list or an index outside 0 to size − 1 instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13829, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13829, new Class[]{Integer.TYPE}, Object.class);
            }
            if (playModels == null || playModels.size() == 0) {
                return null;
            }
            return position < 0 || position >= playModels.size() ? null : playModels != null && playModels.size() > 0 ? playModels.get(position) : null;

        }

        /**
         * A null list keeps the current data but still refreshes the rows.
         */
        public void setData(List<PlayModel> playModelList) {
            if (PatchProxy.isSupport(new Object[]{playModelList}, this, changeQuickRedirect, false, 13830, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModelList}, this, changeQuickRedirect, false, 13830, new Class[]{List.class}, Void.TYPE);
                return;
            }
            if (playModelList != null) {
                playModels = playModelList;
            }
            updateListData();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reads the player's current item before notifyDataSetChanged so the rebind marks the
         * right row.
         */
        public void updateListData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13831, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13831, new Class[0], Void.TYPE);
                return;
            }
            currentPlayModel = MusicPlayManager.getInstance(context).getPlayModel();
            notifyDataSetChanged();
        }

        /**
         * Reuses the ViewHolder stored in a recycled row's tag, or inflates music_item and caches
         * its child views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13832, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13832, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.music_item, null);
                viewHolder = new ViewHolder();
                // titleText and txtsong are looked up with the same id, so both refer to the same
                // view.
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.txtsong);
                viewHolder.imgmore = (ImageView) convertView.findViewById(R.id.imgmore);
                viewHolder.txtsong = (TextView) convertView.findViewById(R.id.txtsong);
                viewHolder.txtsinger = (TextView) convertView.findViewById(R.id.txtsinger);
                viewHolder.txtorder = (TextView) convertView.findViewById(R.id.txtorder);
                viewHolder.relcon = (RelativeLayout) convertView.findViewById(R.id.relcon);
                viewHolder.playingIndicator = convertView.findViewById(R.id.local_playing_view);
                viewHolder.playingIndicator.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                viewHolder.mini_singer_img = (IMSimpleDraweeView) convertView.findViewById(R.id.singer_img);
                viewHolder.playlist_item_hq_img = (ImageView) convertView.findViewById(R.id.playlist_item_hq_img);
                viewHolder.playlist_item_mv_img = (ImageView) convertView.findViewById(R.id.playlist_item_mv_img);
                viewHolder.playlist_item_down_icon = (ImageView) convertView.findViewById(R.id.local_down_icon);
                viewHolder.txt_song_time = (TextView) convertView.findViewById(R.id.txt_song_time);
                viewHolder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
                viewHolder.txt_song_date = (TextView) convertView.findViewById(R.id.txt_song_date);
                convertView.setTag(viewHolder);

            }
            // Indexes playModels directly; the list only asks for positions below getCount.
            PlayModel playModel = playModels.get(position);
            if (playModel != null) {
                viewHolder.imgmore.setOnClickListener(menuClickListener);
                viewHolder.imgmore.setTag(position);
                viewHolder.titleText.setText(playModel.musicName);
                viewHolder.txtsinger.setVisibility(View.GONE);
                try {
                    // The more icon, singer line and avatar stay hidden for album tracks.
                    viewHolder.imgmore.setVisibility(View.GONE);
                    viewHolder.mini_singer_img.setVisibility(View.GONE);
                    // Counts of at least ten thousand are shown in 万 with integer division, so
                    // 25000 shows "2万". Unlike the header, exactly 10000 shows "1万" because this
                    // test uses >=.
                    if (playModel.playCount > 0) {
                        viewHolder.txt_play_count.setVisibility(View.VISIBLE);
                        if (playModel.playCount >= 10000) {
                            int temp = playModel.playCount / 10000;
                            viewHolder.txt_play_count.setText(temp + "万");
                        } else {
                            viewHolder.txt_play_count.setText(playModel.playCount + "");
                        }
                    }
                    try {
                        if (playModel.duration > 0) {
                            // The duration is formatted by FormatTimeStampUtil; a duration of 0
                            // skips this block.
                            String time = FormatTimeStampUtil.formatSoundRadioSongTime(playModel.duration);
                            viewHolder.txt_song_time.setText(time);
                            viewHolder.txt_song_time.setVisibility(View.VISIBLE);
                        }
                        if (playModel.updateTime > 0) {
                            // updateTime holds epoch milliseconds. It is formatted as "yyyy-MM-dd
                            // HH:mm:ss" in the default locale and time zone, then
                            // DateUtils.getOnTime turns that into the display text.
                            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(playModel.updateTime));
                            viewHolder.txt_song_date.setText(DateUtils.getOnTime(time));
                            viewHolder.txt_song_date.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read from preferences on each bind, so a flipped order shows as soon as the
                    // rows are redrawn.
                    boolean isReverse = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE)
                            .getBoolean("isReverse" + albumId, false);
                    viewHolder.txtorder.setVisibility(View.VISIBLE);
                    viewHolder.txtorder.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                    // After a grid pick (currentPageIndex > 0) numbers are absolute: page 3,
                    // position 4 gives (3 − 1) × 50 + 4 + 1 = 105. Otherwise ascending order
                    // counts up from 1 and descending counts down from the total, so with 120
                    // tracks position 0 shows 120 and position 5 shows 115. A position at or
                    // beyond the total leaves the text unchanged.
                    if (currentPageIndex > 0) {
                        int start = (currentPageIndex - 1) * 50;
                        int index = start + position + 1;
                        viewHolder.txtorder.setText(String.valueOf(index));
                    } else {
                        if (isReverse) {
                            viewHolder.txtorder.setText(String.valueOf(position + 1));
                        } else {
                            if (trackTotalCount > position)
                                viewHolder.txtorder.setText(String.valueOf(trackTotalCount - position));
                        }
                    }
                    // Only the row equal to the player's current item shows the indicator; other
                    // rows get INVISIBLE, so a recycled row loses it.
                    if (currentPlayModel != null && currentPlayModel.equals(playModel)) {
                        viewHolder.playingIndicator
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.playingIndicator.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }
    }

    /**
     * Row view cache kept in each row's tag by MusicAdapter.getView.
     */
    public static class ViewHolder {
        TextView titleText;
        public ImageView imgmore;
        public TextView txtsong;
        public TextView txtsinger;
        public TextView txtorder;
        public RelativeLayout relcon;
        View playingIndicator;
        public ImageView playlist_item_hq_img;
        public ImageView playlist_item_mv_img;
        public ImageView playlist_item_down_icon;
        public IMSimpleDraweeView mini_singer_img;
        public TextView txt_song_time;
        public TextView txt_play_count;
        public TextView txt_song_date;

    }

    /**
     * Creates the adapter and the row click handler, which either plays the whole loaded list or
     * explains why a VIP track cannot be played.
     */
    private void setupAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13850, new Class[0], Void.TYPE);
            return;
        }
        musicAdapter = new MusicAdapter(getActivity());
        listView.setAdapter(musicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13823, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13823, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    // The toast does not end the click; playback or the VIP dialogs still follow.
                    if (!NetworkUtil.isNetworkConnectivity(context)) {
                        AppUtils.showToast(context, "无可用网络连接");
                    }
                    // For a locked VIP album there are three cases. A user with an 11-digit mobile
                    // other than "00000000000" and a non-zero mobileSource is told the members
                    // area is limited to one carrier's users. The same user with mobileSource 0 is
                    // offered "前往开通" (go subscribe), which opens showVipSubscribeDialog. A user
                    // without such a number is asked to log in.
                    if (!canPlay) {
                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                        if (userInfo != null && userInfo.mobile != null && userInfo.mobile.length() == 11 && !userInfo.mobile.equals("00000000000")) {
                            if (userInfo != null && userInfo.mobileSource != 0) {
                                TextView tv = new TextView(context);
                                tv.setTextColor(context.getResources().getColor(android.R.color.black));
                                tv.setGravity(Gravity.CENTER);
                                tv.setText("会员专区内容只限电信用户使用");
                                int padding = ViewUtil.dip2px(context, 12);
                                tv.setPadding(padding, padding, padding, padding);
                                DialogManager.showDialog(context, "提示", tv, "确定", new DialogManager.IClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean click(Dialog dialog, View view) {
                                        return true;
                                    }
                                }, null, null, null);
                            } else {
                                TextView tv = new TextView(context);
                                tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                                tv.setGravity(Gravity.CENTER);
                                tv.setText("需先开通喜马拉雅会员才能收听\n(10元/月)");
                                int padding = ViewUtil.dip2px(context, 12);
                                tv.setPadding(padding, padding, padding, padding);
                                DialogManager.showDialog(context, "提示", tv, "前往开通", new DialogManager.IClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean click(Dialog dialog, View view) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13822, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13822, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                        }
                                        showVipSubscribeDialog();
                                        return true;
                                    }
                                }, "取消", null, null);
                            }
                        } else {
                            TextView tv = new TextView(context);
                            tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                            tv.setGravity(Gravity.CENTER);
                            tv.setText("需要登录后才能收听");
                            int padding = ViewUtil.dip2px(context, 12);
                            tv.setPadding(padding, padding, padding, padding);
                            DialogManager.showDialog(context, "提示", tv, "马上登录", new DialogManager.IClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public boolean click(Dialog dialog, View view) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13821, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 13821, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                    }
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    return true;
                                }
                            }, "取消", null, null);
                        }
                    } else if (musicPlayManager != null) {
                        // All loaded tracks go to the player, with isPlaying set on the entry at
                        // position − 1, so list position p starts playModels[p − 1]; tapping
                        // position 3 marks index 2. The player state is saved and the last-player
                        // marker stored before play, and the adapter refresh then moves the
                        // indicator.
                        List<PlayModel> list = new ArrayList<>();
                        for (int i = 0; i < playModels.size(); i++) {
                            playModels.get(i).isPlaying = position - 1 == i;
                            list.add(playModels.get(i));
                        }
                        musicPlayManager.savePlayModel(context);
                        AppUtils.setLastPlayer(context, 111);
                        musicPlayManager.play(list);
                        if (musicAdapter != null)
                            musicAdapter.updateListData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Taken from the subscription result JSON and reported back to the server after a successful
     * payment in payHandler.
     */
    private String feeId = "";
    private String productId = "";
    private EMPHelper payHelper;

    /**
     * Starts the payment SDK for priceId. The user's stored mobile must be exactly 11 characters
     * and the device must have network; the SDK reports back through payHandler.
     */
    private void startPay(String priceId) {
        if (PatchProxy.isSupport(new Object[]{priceId}, this, changeQuickRedirect, false, 13851, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{priceId}, this, changeQuickRedirect, false, 13851, new Class[]{String.class}, Void.TYPE);
            return;
        }
        payHelper = EMPHelper.getInstance(context);
        String serviceId = "YOUR_SERVICE_ID";
        String appKey = "YOUR_APP_KEY";

        payHelper.init(serviceId, appKey);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.mobile != null) {
            mobile = userInfo.mobile;
        }
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            AppUtils.showToast(context, "请用本机手机号登录");
            return;
        }
        if (!DeviceUtil.hasNet(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            return;
        }
        payHelper.pay(getActivity(), mobile, priceId, payHandler, "hkajsd", "");
    }

    /**
     * Asks ServiceManager for the VIP subscription route and handles its result by prefix.
     * "ssoapi" opens the SMS code dialog, "ssosdk" starts the payment SDK with the returned fee
     * id, and anything else is parsed as a JSON status. Parse errors are printed.
     */
    private void showVipSubscribeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13852, new Class[0], Void.TYPE);
        } else {
            ServiceManager.subscribeXimalayaVip(context, "", "", true, new DialogManager.LocalCallInterface() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinished(String result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 13806, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 13806, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (result.startsWith("ssoapi")) {
                            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                            if (userInfo != null && userInfo.mobile != null) {
                                mobile = userInfo.mobile;
                            }
                            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                                AppUtils.showToast(context, "请用本机手机号登录");
                                return;
                            }
                            JSONObject json = new JSONObject(result.replace("ssoapi://", "").replace("ssosdk:", ""));
                            json.getString("orderText");
                            final String orderType = json.getString("order_type");
                            json.getString("price");
                            json.getString("sendCode");
                            feeId = json.getString("feeId");
                            productId = json.getString("productId");
                            smsNumber = json.getString("smsNumber");
                            smsFormat = json.getString("smsFormat");

                            // smsCodeEdit and okButton are kept in fields so the SMS receiver, the
                            // countdown timer and the Enter-key handler can reach them.
                            final Dialog dialog = DialogManager.createCustomDialog(context, R.layout.ssoapi_dialog);
                            TextView title = (TextView) dialog.findViewById(R.id.dialog_titleText);
                            smsCodeEdit = (EditText) dialog.findViewById(R.id.editSmsCode);
                            final TextView smsCodeCountTime = (TextView) dialog.findViewById(R.id.smsCodeCountTime);

                            try {
                                // The get-code label turns white while pressed or focused and uses
                                // the theme's primary color otherwise, matching the selector
                                // background built below.
                                int[][] pressedAndSelect = new int[][]{
                                        new int[]{android.R.attr.state_pressed},
                                        new int[]{android.R.attr.state_focused},
                                        new int[]{}
                                };
                                int[] colors = new int[]{getResources().getColor(R.color.white),
                                        getResources().getColor(R.color.white),
                                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes()
                                };
                                ColorStateList colorList = new ColorStateList(pressedAndSelect, colors);
                                smsCodeCountTime.setFocusable(true);
                                smsCodeCountTime.setClickable(true);
                                smsCodeCountTime.setTextColor(colorList);

                                GradientDrawable pressGd = SkinManager.getInstance().getDrawable(1,
                                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.transparent), 5
                                );
                                GradientDrawable nomalGd = SkinManager.getInstance().getDrawable(GradientDrawable.RECTANGLE,
                                        Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                                StateListDrawable sld = SkinManager.getInstance().getSelector(pressGd, nomalGd);
                                smsCodeCountTime.setBackgroundDrawable(sld);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The OK button gets a pressed/normal selector in the theme's primary
                            // and dark primary colors.
                            okButton = (Button) dialog.findViewById(R.id.dialog_single_btnOk);
                            GradientDrawable pressGd = SkinManager.getInstance().getDrawable(GradientDrawable.RECTANGLE,
                                    Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                                    5
                            );
                            GradientDrawable nomalGd = SkinManager.getInstance().getDrawable(GradientDrawable.RECTANGLE,
                                    Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                            StateListDrawable sld = SkinManager.getInstance().getSelector(pressGd, nomalGd);
                            okButton.setBackgroundDrawable(sld);

                            final ImageView cancelImg = (ImageView) dialog.findViewById(R.id.dialog_imgCancel);
                            cancelImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            TextView priceText = (TextView) dialog.findViewById(R.id.priceText);
                            title.setText("开通喜马拉雅VIP会员");
                            priceText.setText("手机号: " + AppUtils.getFormatPhone(mobile));
                            // A back-key press is consumed, so the dialog closes only through the
                            // cancel icon or a successful subscription.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this,
                                            changeQuickRedirect, false, 13797,
                                            new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog,
                                                new Integer(keyCode), event}, this, changeQuickRedirect, false, 13797,
                                                new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                                    }
                                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == 0) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // Starts an 80-second countdown (80 × 1000 ms, 1 s ticks) before the
                            // request is sent, so the label is disabled while the request runs.
                            // The request carries the mobile, the product id and order_type; an
                            // unparsable order_type is printed and left at the field's default.
                            smsCodeCountTime.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View arg0) {
                                    if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 13800,
                                            new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 13800,
                                                new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    MobclickAgent.onEvent(context, "activity_vip_open", "");
                                    CountlyAgent.onEvent(context, "activity_vip_open", "");
                                    if (!NetworkUtil.isNetworkConnectivity(context)) {
                                        AppUtils.showToast(context, "请检查网络连接");
                                        return;
                                    }
                                    //倒计时
                                    countTimer = new MyCountTimer(80 * 1000, 1000, smsCodeCountTime);
                                    countTimer.start();

                                    //发送验证码
                                    CmdGetSmsVerifycodeXimalaya cmd = new CmdGetSmsVerifycodeXimalaya();
                                    cmd.request.mobile = mobile;
                                    cmd.request.product_id = productId;
                                    try {
                                        cmd.request.order_type = Integer.parseInt(orderType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void networkEnd(Object value) {
                                            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                                                    13798, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 13798, new Class[]{Object.class}, Void.TYPE);
                                                return;
                                            }
                                            if (value != null && value instanceof CmdGetSmsVerifycodeXimalaya) {
                                                CmdGetSmsVerifycodeXimalaya cmdRes = (CmdGetSmsVerifycodeXimalaya) value;
                                                // Code "0" means the SMS was sent, and an SMS
                                                // receiver is registered so the code can be filled
                                                // in from the message. Any other code shows the
                                                // server's resInfo, or a fallback text when it is
                                                // null.
                                                if (cmdRes.response.resCode.equals("0")) {
                                                    try {
                                                        smsReceiver = new SmsRecevier();
                                                        smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                                                        XimalayaPlayListFragment.this.context.registerReceiver(smsReceiver, smsFilter);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    AppUtils.showToast(context, "短信验证码已发送, 请查收");
                                                } else {
                                                    AppUtils.showToast(context, cmdRes.response.resInfo != null ? cmdRes.response.resInfo : "短信验证码已发送");
                                                }
                                            }
                                        }

                                        @Override
                                        public void networkError(Object v, String error, String msg) {
                                            if (PatchProxy.isSupport(new Object[]{v, error, msg}, this, changeQuickRedirect, false, 13799, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{v, error, msg}, this, changeQuickRedirect, false, 13799, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                return;
                                            }
                                            // On a request error the server message is shown, or
                                            // "获取验证码失败" (could not get the code) when it is empty.
                                            if (v != null && v instanceof CmdGetSmsVerifycodeXimalaya) {
                                                AppUtils.showToast(context, TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
                                            }
                                        }
                                    });
                                }
                            });

                            // Pressing Enter in the code field submits through the OK button.
                            smsCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public boolean onEditorAction(TextView arg0, int keyCode, KeyEvent event) {
                                    if (PatchProxy.isSupport(new Object[]{arg0, new Integer(keyCode), event}, this,
                                            changeQuickRedirect, false, 13801,
                                            new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{arg0,
                                                new Integer(keyCode), event}, this, changeQuickRedirect, false, 13801,
                                                new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                                    }
                                    try {
                                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                            if (okButton != null) {
                                                okButton.performClick();
                                                return true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            });

                            // Needs a code of 3 to 6 characters and network; it hides the keyboard
                            // and shows a progress dialog identified by key. A resCode of "0"
                            // stores the "ximalaya_vip" flag, allows playback here and closes the
                            // dialog. The server's resInfo, or "订购成功!" (subscribed) when it is
                            // null, is shown in both cases.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View view) {
                                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13804,
                                            new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                                                13804, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    // 确定开通
                                    MobclickAgent.onEvent(context, "activity_vip_ok_api", "");
                                    String smsCode = smsCodeEdit.getText().toString();
                                    if (TextUtils.isEmpty(smsCode)) {
                                        AppUtils.showToast(context, "请输入验证码");
                                    } else if (smsCode.length() < 3 || smsCode.length() > 6) {
                                        AppUtils.showToast(context, "验证码输入有误!");
                                    } else {
                                        if (!NetworkUtil.isNetworkConnectivity(context)) {
                                            AppUtils.showToast(context, "请检查网络连接");
                                            return;
                                        }
                                        AppUtils.hideInputKeyboard(context, smsCodeEdit);
                                        final String key = DialogManager.showProgressDialog(context, "请稍候, 处理中...", null);
                                        CmdCcgSubscribeXimalaya cmdSubscribe = new CmdCcgSubscribeXimalaya();
                                        cmdSubscribe.request.mobile = mobile;
                                        cmdSubscribe.request.product_id = productId;
                                        cmdSubscribe.request.verify_code = smsCodeEdit.getText().toString();
                                        NetworkManager.getInstance().connector(context, cmdSubscribe,
                                                new QuietHandler(context) {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void networkEnd(Object value) {
                                                        if (PatchProxy.isSupport(new Object[]{value}, this,
                                                                changeQuickRedirect, false, 13802,
                                                                new Class[]{Object.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{value}, this,
                                                                    changeQuickRedirect, false, 13802,
                                                                    new Class[]{Object.class}, Void.TYPE);
                                                            return;
                                                        }
                                                        if (key != null)
                                                            DialogManager.closeDialog(key);
                                                        if (value != null && value instanceof CmdCcgSubscribeXimalaya) {
                                                            CmdCcgSubscribeXimalaya cmdRes = (CmdCcgSubscribeXimalaya) value;
                                                            if (cmdRes.response.resCode != null && cmdRes.response.resCode.equals("0")) {
                                                                //修改开通状态
                                                                NetConfig.setConfig("ximalaya_vip", Integer.valueOf(1), true);
                                                                canPlay = true;
                                                                //关闭弹框
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                            AppUtils.showToast(context, cmdRes.response.resInfo != null ? cmdRes.response.resInfo : "订购成功!");
                                                        }
                                                    }

                                                    @Override
                                                    public void networkError(Object baseCommand, String error,
                                                                             String errorMsg) {
                                                        if (PatchProxy.isSupport(new Object[]{baseCommand, error, errorMsg}, this,
                                                                changeQuickRedirect, false, 13803,
                                                                new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{baseCommand, error, errorMsg}, this,
                                                                    changeQuickRedirect, false, 13803,
                                                                    new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                            return;
                                                        }
                                                        if (key != null)
                                                            DialogManager.closeDialog(key);
                                                        // On a network error the typed code is cleared and
                                                        // the hint restored, so a fresh code has to be
                                                        // entered.
                                                        if (baseCommand != null
                                                                && baseCommand instanceof CmdCcgSubscribeXimalaya) {
                                                            AppUtils.showToast(context, errorMsg == null ? "网络连接错误, 订购失败!" : errorMsg);
                                                            if (smsCodeEdit != null) {
                                                                if (smsCodeEdit.getText() != null && smsCodeEdit.getText().toString() != null && smsCodeEdit.getText().toString().length() > 0) {
                                                                    smsCodeEdit.setText("");
                                                                }
                                                                smsCodeEdit.setHint("验证码");
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                            // Records the cancel event and dismisses the dialog.
                            cancelImg.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View view) {
                                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13805,
                                            new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                                                13805, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    MobclickAgent.onEvent(context, "activity_vip_cancel_api", "");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (result.startsWith("ssosdk")) {
                            JSONObject json = new JSONObject(result.replace("ssosdk://", "").replace("ssosdk:", ""));
                            feeId = json.getString("feeId");
                            productId = json.getString("productId");
                            startPay(feeId);
                        } else {
                            // A "finish" status sets the two subscription switches and sets the
                            // current user info again; the server's resInfo is shown whatever the
                            // type.
                            JSONObject json = new JSONObject(result);
                            String type = json.optString("type");
                            if ("finish".equals(type)) {
                                NetConfig.setConfig("subscribeInSideSwitch", Integer.valueOf(1), false);
                                NetConfig.setConfig("itingVip", Integer.valueOf(1), false);
                                UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
                            }
                            AppUtils.showToast(context, json.optString("resInfo"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Shows "开通失败" (subscription failed) when the route lookup fails.
                @Override
                public void onFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13807, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13807, new Class[0], Void.TYPE);
                    } else {
                        AppUtils.showToast(context, "开通失败");
                    }
                }
            });
        }
    }

    /**
     * Countdown for the get-code label. Each tick disables the label and shows the whole seconds
     * left, so 79,400 ms shows "79秒". At the end it shows "重新获取" (get again), clears any typed
     * code and makes the label clickable again.
     */
    private class MyCountTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView smsCodeCountTimeView;

        public MyCountTimer(long millisInFuture, long countDownInterval, TextView smsCodeCountTime) {
            super(millisInFuture, countDownInterval);
            this.smsCodeCountTimeView = smsCodeCountTime;
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13833, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13833, new Class[0], Void.TYPE);
                return;
            }
            smsCodeCountTimeView.setText("重新获取");
            if (smsCodeEdit != null) {
                if (smsCodeEdit.getText() != null && smsCodeEdit.getText().toString() != null && smsCodeEdit.getText().toString().length() > 0) {
                    smsCodeEdit.setText("");
                }
                smsCodeEdit.setHint("验证码");
            }
            smsCodeCountTimeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 13834, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 13834, new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            smsCodeCountTimeView.setClickable(false);
            smsCodeCountTimeView.setText((millisUntilFinished / 1000) + "秒");

        }
    }

    // 短信接收器
    private class SmsRecevier extends BroadcastReceiver {
        public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 13836, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 13836, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            try {
                if (intent != null) {
                    if (intent.getAction() == null) {
                        return;
                    }
                    if (ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
                        // "pdus" is the platform extra that holds the raw PDUs of an SMS_RECEIVED
                        // broadcast.
                        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                        SmsMessage[] message = new SmsMessage[pdus.length];
                        // 获取Pdus短信内容
                        for (int i = 0; i < pdus.length; i++) {
                            byte[] pdu = (byte[]) pdus[i];
                            message[i] = SmsMessage.createFromPdu(pdu);
                        }
                        StringBuilder bodyText = new StringBuilder();
                        // 获取短信内容
                        for (SmsMessage currentMessage : message) {
                            if (smsCodeEdit != null && currentMessage.getDisplayOriginatingAddress().equals(smsNumber) && !TextUtils.isEmpty(smsFormat)) {
                                String code = currentMessage.getDisplayMessageBody();
                                int minindex = smsFormat.indexOf("#");
                                int maxindex = smsFormat.lastIndexOf("#") + 1;
                                // The span check keeps the cut indices inside the format string;
                                // the body itself is not length-checked before substring.
                                if (minindex >= 0 && minindex <= maxindex && maxindex <= smsFormat.length()) {
                                    code = code.substring(minindex, maxindex);
                                    // 检测是数字
                                    if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
                                        // The field is cleared, then set to the code, and the
                                        // cursor is placed after it.
                                        smsCodeEdit.setText("");
                                        smsCodeEdit.setText(code);
                                        smsCodeEdit.setSelection(code.length());
                                    }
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
     * State of the SMS subscription dialog, shared between the click handlers, the countdown and
     * the SMS receiver; onDestroy unregisters smsReceiver when it is set.
     */
    private MyCountTimer countTimer;
    private Button okButton;
    private SmsRecevier smsReceiver;
    private IntentFilter smsFilter;

    private EditText smsCodeEdit;
    /**
     * The user's 11-character mobile, filled from the user info before the SMS request, the
     * subscription and the payment.
     */
    private String mobile = "";
    /**
     * Sender number and body pattern taken from the ssoapi result; SmsRecevier needs both to pick
     * out the code.
     */
    private String smsFormat = "", smsNumber = "";
    /**
     * Receives the payment SDK's result messages on the thread that created this fragment. For
     * 292, marked as success, it stores the "ximalaya_vip" flag, allows playback and reports feeId
     * and productId to the server. 293 and 294 show the SDK's response message.
     */
    private Handler payHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13796, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13796, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 292: { // 包月成功
                    //设置全局开关
                    NetConfig.setConfig("ximalaya_vip", Integer.valueOf(1), true);
                    canPlay = true;
                    BaseResponse response = (BaseResponse) msg.obj;
                    //通知服务器订阅情况
                    CmdSubscribeFeedbackXimalayaVip cmdSubscribeFeedbackXimalayaVip = new CmdSubscribeFeedbackXimalayaVip();
                    cmdSubscribeFeedbackXimalayaVip.request.feeId = feeId;
                    cmdSubscribeFeedbackXimalayaVip.request.productId = productId;
                    NetworkManager.getInstance().connector(context, cmdSubscribeFeedbackXimalayaVip, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object value) {
                            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 13794, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 13794, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            AppUtils.showToast(context, "订购成功!");
                        }

                        @Override
                        public void networkError(Object v, String error, String msg) {
                            if (PatchProxy.isSupport(new Object[]{v, error, msg}, this, changeQuickRedirect, false, 13795, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v, error, msg}, this, changeQuickRedirect, false, 13795, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            AppUtils.showToast(context, "网络连接错误, 请稍后再试");
                        }
                    });
                    break;
                }
                case 293: {
                    //显示出错提示
                    BaseResponse response = (BaseResponse) msg.obj;
                    AppUtils.showToast(context, response.getRes_message());
                    break;
                }
                case 294: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    AppUtils.showToast(context, response.getRes_message());
                    break;
                }
            }
        }
    };

    /**
     * EventBus delivers this on the main thread when a favorite changes elsewhere; it queries this
     * album's favorite state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(O2XimalayaFmFavEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13853, new Class[]{O2XimalayaFmFavEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13853, new Class[]{O2XimalayaFmFavEvent.class}, Void.TYPE);
        } else if (event != null) {
            // 重新获取收藏状态
            loadFavStatus();
        }
    }

    /**
     * Unregisters from EventBus, pairing the register in createView.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13854, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Releases what createView and the SMS flow set up: it removes the player listener,
     * unregisters the SMS receiver when one exists, and drops the handler, adapter and track list.
     * Failures are printed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13855, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        try {
            //清除监听接口
            if (playModelListener != null)
                MusicPlayManager.getInstance(getActivity()).removePlayModelChangeListener(playModelListener);
            if (smsReceiver != null) {
                context.unregisterReceiver(smsReceiver);
            }
            if (handler != null)
                handler = null;
            if (musicAdapter != null)
                musicAdapter = null;
            if (playModels != null) {
                playModels.clear();
                playModels = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid of page ranges, built in showCountsGroup and moved into selectIndexLayout by
     * toggleSelectIndex.
     */
    View countsView;

    /**
     * Builds the page grid with one entry per 50-track page, rounded up: with 120 tracks, 120 / 50
     * gives 2 full pages and 120 − 100 = 20 tracks remain, so 3 entries. The remainder test uses
     * trackTotalCount while the division uses trackCount; both callers pass that same total.
     */
    private void showCountsGroup(int trackCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackCount)}, this, changeQuickRedirect, false, 13856, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trackCount)}, this, changeQuickRedirect, false, 13856, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        countsView = LayoutInflater.from(context).inflate(R.layout.counts_group_ll, null);
        GridView mGridView = (GridView) countsView.findViewById(R.id.counts_taggroup_gridview);
        CountsGroupAdapter adapter = new CountsGroupAdapter(context);
        int pageCount = (int) (trackCount / pageSize);
        if (trackTotalCount - pageCount * pageSize > 0) {
            pageCount = pageCount + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            adapter.add(i);
        }

        mGridView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13808, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13808, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // A grid tap closes the grid and switches to absolute numbering at the chosen
                // page. It also turns off bottom-reached paging, clears the list and reloads the
                // page in ascending order.
                toggleSelectIndex();
                pageNum = position + 1;
                canLoadMore = false;
                Log.d("mPage", "mPage:" + pageNum);
                currentPageIndex = pageNum;
                if (playModels != null) {
                    playModels.clear();
                    noMoreData = false;
                    loading = false;
                    if (musicAdapter != null)
                        musicAdapter.updateListData();
                    listView.removeFooterView(loadMoreView);
                    loadMoreView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    listView.addFooterView(loadMoreView);
                    // Ascending order is forced and stored because the grid labels count from
                    // track 1 upward, so page 3, labelled "101-150", lines up with tracks fetched
                    // in ascending order.
                    isReverse = true;
                    SharedPreferences prefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = prefs.edit();
                    mEditor.putBoolean("isReverse" + albumId, true);
                    mEditor.commit();
                    Drawable drawable = context.getResources().getDrawable(R.drawable.playlist_reverse_up);
                    reverseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    loadTracks();
                }
            }
        });
        // Empties the container; the new grid is attached only when toggleSelectIndex shows it.
        selectIndexLayout.removeAllViews();
    }

    /**
     * Switches between the track list and the page grid. Hiding the grid shows the list container
     * again. Showing it resets the list adapter and, 300 ms later, moves countsView into the
     * container and hides the list. If showCountsGroup has not run, countsView is null, addView
     * throws inside the try, and the list stays visible.
     */
    void toggleSelectIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13857, new Class[0], Void.TYPE);
            return;
        }
        Log.d("onClickSwitch", "playlist_selectindex_ll:" + selectIndexLayout.getVisibility());
        if (selectIndexLayout.getVisibility() == View.VISIBLE) {//显示listview隐藏topic
            rootView.findViewById(R.id.ll_list_container).setVisibility(View.VISIBLE);
            selectIndexLayout.setVisibility(View.GONE);
        } else {//显示topic隐藏listview
            listView.setAdapter(null);
            listView.setAdapter(musicAdapter);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13809, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13809, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        selectIndexLayout.removeAllViews();
                        selectIndexLayout.addView(countsView);
                        selectIndexLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.ll_list_container).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    /**
     * Adapter of page indexes, labelled as track ranges of 50. With 120 tracks, position 0 shows
     * "1-50" and position 2 shows "101-120", since fewer than 50 tracks remain.
     */
    private class CountsGroupAdapter extends ArrayAdapter<Integer> implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CountsGroupAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13824, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13824, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            Holder holder;
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.books_counts_item, null);
                holder = new Holder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            Integer item = getItem(position);
            int pageNum = item.intValue();
            if (trackTotalCount - position * 50 >= 50) {
                holder.text.setText((position * 50 + 1) + "-" + ((position + 1) * 50));
            } else {
                holder.text.setText((position * 50 + 1) + "-" + trackTotalCount);
            }
            holder.text.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
            holder.text.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            return convertView;
        }

        /**
         * Empty; grid taps are handled by the listener set on the grid in showCountsGroup.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Cached label view of one grid cell, kept in the cell's tag.
     */
    public static class Holder {
        public TextView text;
    }
}
