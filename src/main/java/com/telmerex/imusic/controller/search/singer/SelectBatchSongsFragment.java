/*
 * Shows a checklist of songs, one row per Ring in the data list, and plays, downloads or adds to a
 * playlist whichever rows are ticked. The row checkboxes in listContainer are the only selection
 * state: every action re-reads them. checkedChanged recounts them to enable the bottom buttons and
 * switch the title-bar text. The bottom buttons sit in a PopupWindow built in createView and
 * dismissed in onDestroyView. Play and download may first ask the server about paid songs and
 * finish in a callback. Each method first lets Robust's PatchProxy route the call to a patch when
 * one applies.
 */
package com.telmerex.imusic.controller.search.singer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.gwidget.IconTextView;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.playlist.fragment.Add2PlayListManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCheckDownloadRole;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as its own click listener for rows and bottom buttons and as the checkbox listener, so
 * onClick and checkedChanged both dispatch on view ids.
 */
public class SelectBatchSongsFragment extends BaseFragment implements View.OnClickListener,IconCheckBox.CheckedChangedListener{
    /**
     * Parent of the row views: each row's tag is its Ring and its selectbatch_checkbox holds the
     * tick, which the getChecked methods and downloadChecked read in row order.
     */
    private LinearLayout listContainer;
    /**
     * Only Ring entries become rows. This must be set before createView, which builds the rows
     * once; a later setDatas does not rebuild them.
     */
    private List<Object> datas;
    /**
     * The selected icons are tinted with the theme's primary color; enableBottomButtons and
     * disableBottomButtons swap between the two sets.
     */
    private Drawable addSelectedIcon;
    private Drawable downloadSelectedIcon;
    private Drawable addUnselectedIcon;
    private Drawable downloadUnselectedIcon;
    private Drawable playSelectedIcon;
    private Drawable playUnselectedIcon;

    private TextView bottomAddButton;
    private TextView bottomDownloadButton;
    private TextView bottomPlayButton;
    /**
     * Tracks the title-bar menu state; the menu click flips it, and checkedChanged resets it from
     * the count of ticked rows.
     */
    private boolean allChecked = false;
    /**
     * Stays null when createView finds the activity gone or finishing, which is why onDestroyView
     * checks it before dismissing.
     */
    private PopupWindow bottomPopup = null;
    private View rootView;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares them. tittleName and songFormID only serve as parts of
     * analytics labels such as songFormID + "_" + tittleName.
     */
    public static String tittleName = "";
    public static String songFormID = "";
    public static String batchForm = "";
    private TitleBarImpl titleBarImpl = null;

    public void setDatas(List<Object> datas) {
        this.datas = datas;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Argument keys that createView reads into playlistResId and playlistType.
     */
    public static final String EXTRA_KEY_PLAYLIST_RESID = "resid";
    public static final String EXTRA_KEY_PLAYLIST_TYPE = "playlist_type";
    /**
     * Zero when the argument is absent. Both must be above zero for playback to go through
     * playAndUpdatePlayListIdAndType instead of plain play.
     */
    private long playlistResId = 0;
    private int playlistType = 0;

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7008, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // The popup is its own window and does not go away with this fragment's view, so it
            // has to be dismissed here. If it is not showing, the reference is kept.
            if (bottomPopup != null && bottomPopup.isShowing()){
                bottomPopup.dismiss();
                bottomPopup = null;
            }
            // The icons are released with the view; loadBottomIcons rebuilds them on the next
            // createView.
            addSelectedIcon = null;
            downloadSelectedIcon = null;
            addUnselectedIcon = null;
            downloadUnselectedIcon = null;
            playSelectedIcon = null;
            playUnselectedIcon = null;
        }
    }

    @Override
    public void initTitleBar(TitleBar bar) {
        if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 6994, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 6994, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Kept so that checkedChanged can change the same menu text when rows are ticked one
            // at a time.
            titleBarImpl = (TitleBarImpl) bar;
            bar.setTitle("批量选择歌曲");
            final TitleBar titleBar = bar;
            // The single menu item's text doubles as its state: "select all" while allChecked is
            // false, "cancel" while it is true.
            bar.addIcon("全选", new MenuItem.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(MenuItem item) {
                    if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6987, new Class[]{MenuItem.class}, Void.TYPE)) {
                        if (listContainer != null) {
                            // The buttons and text are set straight from the new flag rather than
                            // by counting ticks, since every row is about to get the same value.
                            if (allChecked) {
                                allChecked = false;
                                ((TitleBarImpl) titleBar).setFirstMenuText("全选");
                                disableBottomButtons();
                            } else {
                                allChecked = true;
                                ((TitleBarImpl) titleBar).setFirstMenuText("取消全选");
                                enableBottomButtons();
                            }
                            int childCount = listContainer.getChildCount();
                            for (int i = 0; i < childCount; ++i) {
                                View child = listContainer.getChildAt(i);
                                IconCheckBox cbox = child.findViewById(R.id.selectbatch_checkbox);
                                cbox.setChecking(allChecked, false);
                            }
                            // Analytics failures are caught so they cannot interrupt a toggle that
                            // has already been applied.
                            try {
                                CountlyAgent.onEvent(getActivity(), "activity_list_batch_all", playlistResId + "_" + tittleName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6987, new Class[]{MenuItem.class}, Void.TYPE);
                    }
                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, bundle}, this, changeQuickRedirect, false, 6995, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent, bundle}, this, changeQuickRedirect, false, 6995, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            rootView = inflater.inflate(R.layout.search_singer_detail_selectbatch, parent, false);
            // Any exception in this block is only printed, and the partly built rootView is still
            // returned.
            try {
                // The in-layout select-all row is hidden, so the title-bar menu is the visible way
                // to tick everything, even though the row's click listener is still wired below.
                rootView.findViewById(R.id.selectbatch_all_layout).setVisibility(View.GONE);
                listContainer = (LinearLayout) rootView.findViewById(R.id.selectbatch_list_container);
                rootView.findViewById(R.id.selectbatch_all_checkbox_layout).setOnClickListener(this);
                // Rows are built from datas right here, which is why setDatas has to come first.
                addRingViews();
                //底边栏
                View bottomView = inflater.inflate(R.layout.edit_bottom, null);
                // The icons are loaded before any enable or disable call can need them. The bar
                // was inflated with no parent because it is shown in a popup, not inside rootView.
                loadBottomIcons();
                initBottomButtons(bottomView);
                // No popup is created for a missing or finishing activity, which leaves
                // bottomPopup null for onDestroyView.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // From Jelly Bean on, the popup wraps its content and drops below the root
                    // view. Older versions get the fixed mini_play_hight height and are pinned
                    // bottom-left. The final false makes the popup non-focusable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bottomPopup = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        bottomPopup.showAsDropDown(rootView.getRootView());
                    } else {
                        bottomPopup = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.mini_play_hight), false);
                        bottomPopup.showAtLocation(rootView.getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                if (getArguments() != null) {
                    playlistResId = getArguments().getLong(EXTRA_KEY_PLAYLIST_RESID, 0);
                    playlistType = getArguments().getInt(EXTRA_KEY_PLAYLIST_TYPE, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * SRC_ATOP keeps each icon's alpha and paints its visible pixels in the primary color. Bounds
     * come from the minimum size because setCompoundDrawables, used by the enable and disable
     * methods, draws with whatever bounds the drawable already has.
     */
    private void loadBottomIcons() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6996, new Class[0], Void.TYPE)) {
            addSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_add_selected);
            addSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            addSelectedIcon.setBounds(0, 0, addSelectedIcon.getMinimumWidth(), addSelectedIcon.getMinimumHeight());
            downloadSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_download_selected);
            downloadSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            downloadSelectedIcon.setBounds(0, 0, downloadSelectedIcon.getMinimumWidth(), downloadSelectedIcon.getMinimumHeight());
            playSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
            playSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            playSelectedIcon.setBounds(0, 0, playSelectedIcon.getMinimumWidth(), playSelectedIcon.getMinimumHeight());
            // The unselected icons come from the context's resources rather than SkinManager and
            // get no tint.
            addUnselectedIcon = getContext().getResources().getDrawable(R.drawable.menu_add_unselected);
            addUnselectedIcon.setBounds(0, 0, addUnselectedIcon.getMinimumWidth(), addUnselectedIcon.getMinimumHeight());
            downloadUnselectedIcon = getContext().getResources().getDrawable(R.drawable.menu_download_unselected);
            downloadUnselectedIcon.setBounds(0, 0, downloadUnselectedIcon.getMinimumWidth(), downloadUnselectedIcon.getMinimumHeight());
            playUnselectedIcon = getContext().getResources().getDrawable(R.drawable.playlist_play_unselected);
            playUnselectedIcon.setBounds(0, 0, playUnselectedIcon.getMinimumWidth(), playUnselectedIcon.getMinimumHeight());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6996, new Class[0], Void.TYPE);
    }

    /**
     * The parameter is the popup's bar, not the rootView field. Its three ids map to onClick
     * branches: bottom_add adds to a playlist, bottom_del downloads and bottom_other plays.
     */
    private void initBottomButtons(View rootView) {
        if (!PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 6997, new Class[]{View.class}, Void.TYPE)) {
            bottomAddButton = rootView.findViewById(R.id.bottom_add);
            bottomDownloadButton = rootView.findViewById(R.id.bottom_del);
            bottomPlayButton = rootView.findViewById(R.id.bottom_other);
            // This icon, set with intrinsic bounds, is replaced as soon as enableBottomButtons or
            // disableBottomButtons runs.
            bottomDownloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download_selector, 0, 0);
            bottomDownloadButton.setText("下载");
            bottomPlayButton.setText("播放");
            //底部栏的点击事件
            bottomAddButton.setOnClickListener(this);
            bottomDownloadButton.setOnClickListener(this);
            bottomPlayButton.setOnClickListener(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 6997, new Class[]{View.class}, Void.TYPE);
    }

    /**
     * Null datas or entries that are not Ring give no rows; row order follows the list.
     */
    private void addRingViews() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], Void.TYPE)) {
            if (datas != null) {
                for (Object data : datas) {
                    if (data instanceof Ring) {
                        Ring ring = (Ring) data;
                        View v = createItemView(ring);
                        listContainer.addView(v);
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], Void.TYPE);
    }

    /**
     * overdueFlag 1 only greys the text here. The row can still be ticked, and the getChecked
     * methods and downloadChecked filter it out later.
     */
    @SuppressLint({"InflateParams"})
    private View createItemView(Ring ring) {
        if (PatchProxy.isSupport(new Object[]{ring}, this, changeQuickRedirect, false, 6999, new Class[]{Ring.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{ring}, this, changeQuickRedirect, false, 6999, new Class[]{Ring.class}, View.class);
        } else {
            boolean overdueFlag = false;
            if (ring != null && ring.flag != null && ring.flag.overdueFlag == 1){
                overdueFlag = true;
            }
            boolean needDowload;
            //false 为 在线 true 为 离线
            needDowload = DownloadManager.getInstance().isDoenload(getActivity(),ring.resName,ring.singer);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_singer_detail_selectbatch_item, null);
            View itemLayout = view.findViewById(R.id.selectbatch_item_layout);
            // Clicks on the item layout reach onClick, which looks up the checkbox inside this
            // layout, so the checkbox has to stay a descendant of selectbatch_item_layout.
            itemLayout.setOnClickListener(this);
            itemLayout.setTag(ring);
            IconTextView favCountView = view.findViewById(R.id.song_fav_count);
            TextView songName = view.findViewById(R.id.song_name);
            TextView singerView = view.findViewById(R.id.song_singer);
            IconCheckBox selectbatch_checkbox = view.findViewById(R.id.selectbatch_checkbox);
            ImageView local_down_icon = view.findViewById(R.id.local_down_icon);
            // Tick changes reach checkedChanged through this listener, which recounts all rows and
            // updates the buttons and title text.
            selectbatch_checkbox.setOnCheckedChangedListener(this);
            selectbatch_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6988, new Class[]{View.class}, Void.TYPE)) {
                        IconCheckBox checkBox  = (IconCheckBox)view;
                        checkBox.setChecking(checkBox.isChecked() ? false : true);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6988, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });

            if (needDowload) {
                local_down_icon.setVisibility(View.VISIBLE);
            } else {
                local_down_icon.setVisibility(View.GONE);
            }
            if (overdueFlag){
                if (SkinManager.getInstance().isNightNodeSkin()) {
                    singerView.setTextColor(getContext().getResources().getColor(R.color.gray_5d));
                    songName.setTextColor(getContext().getResources().getColor(R.color.gray_5d));
                }else{
                    singerView.setTextColor(getContext().getResources().getColor(R.color.over_gray_color));
                    songName.setTextColor(getContext().getResources().getColor(R.color.over_gray_color));
                }
            }else{
                songName.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                singerView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
            }
            favCountView.setText(String.valueOf(ring.faviorCount));
            songName.setText(ring.resName);
            singerView.setText(ring.singer);
            // The getChecked methods and downloadChecked read the Ring from this root-view tag,
            // not from the item layout's tag.
            view.setTag(ring);
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7000, new Class[]{View.class}, Void.TYPE)) {
            int id = view.getId();
            // The all-checkbox toggles with true as the second argument; checkedChanged handles
            // this id by copying its state to every row.
            if (id == R.id.selectbatch_all_checkbox) {
                MobclickAgent.onEvent(getActivity(), "activity_list_batch_all");
                CountlyAgent.onEvent(getActivity(), "activity_list_batch_all", songFormID + "_" + tittleName);
                IconCheckBox checkBox = (IconCheckBox) view;
                checkBox.setChecking(checkBox.isChecked() ? false : true, true);
            } else if (id == R.id.selectbatch_item_layout) {
                View selectbatch_checkbox = view.findViewById(R.id.selectbatch_checkbox);
                IconCheckBox checkBox = (IconCheckBox) selectbatch_checkbox;
                checkBox.setChecking(checkBox.isChecked() ? false : true);
            } else if (id == R.id.selectbatch_all_checkbox_layout) {
                // The all-checkbox layout, hidden in createView, only records analytics.
                MobclickAgent.onEvent(getActivity(), "activity_list_batch_all");
                CountlyAgent.onEvent(getActivity(), "activity_list_batch_all", songFormID + "_" + tittleName);
            } else if (id == R.id.bottom_other) {
                // Playback needs a connection; the check only runs while the fragment has an
                // activity.
                if (getActivity() != null && !NetworkUtil.isNetworkConnectivity(getActivity())) {
                    AppUtils.showToast(getActivity(), "无可用网络连接");
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "activity_list_batch_later");
                CountlyAgent.onEvent(getActivity(), "activity_list_batch_online", songFormID + "_" + tittleName);
                List<PlayModel> checkeds = getCheckedPlayModels();
                if (checkeds.size() > 0) {
                    // Builds a comma-separated id list (resIDs 11, 12 and 13 give "11,12,13") and
                    // counts the songs whose priceResCheck is true.
                    StringBuffer resIds = new StringBuffer();
                    int priceCheckNum = 0;
                    for (int i = 0; i < checkeds.size(); ++i) {
                        PlayModel playModel = checkeds.get(i);
                        // Songs without a flag are never counted as priced.
                        if (playModel.flag != null && playModel.priceResCheck()) {
                            priceCheckNum++;
                        }
                        if (i == checkeds.size() - 1) {
                            resIds.append(playModel.resID);
                        } else {
                            resIds.append(playModel.resID + ",");
                        }
                    }
                    // Playback waits for the server only when every ticked song needs the price
                    // check. A mix, such as 2 priced out of 3, plays all three at once.
                    if (checkeds.size() == priceCheckNum) {
                        MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);
                        playAfterRoleCheck(resIds.toString(), priceCheckNum, checkeds);
                    } else {
                        AppUtils.setLastPlayer(getActivity(), 100);
                        // One song uses play source 4, several use 3; the all-priced path above
                        // always uses 3.
                        if (checkeds.size() > 1) {
                            MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);
                        } else {
                            MusicPlayManager.getInstance(getContext()).setPlayOperateSource(4);
                        }
                        // Playback is tied to the originating playlist only when both argument
                        // values were positive.
                        if (playlistResId > 0 && playlistType > 0) {
                            MusicPlayManager.getInstance(getActivity()).playAndUpdatePlayListIdAndType(checkeds, playlistResId, playlistType);
                        } else {
                            MusicPlayManager.getInstance(getActivity()).play(checkeds);
                        }
                        AppUtils.showToast(getActivity(), R.string.added_to_playlist);
                        ((BaseActivity) getActivity()).removeFragment(this);
                    }
                } else {
                    AppUtils.showToast(getActivity(), "因版权方要求，该资源暂时下架");
                }
            } else if (id == R.id.bottom_del) {
                //download
                MobclickAgent.onEvent(getActivity(), "activity_list_batch_download");
                CountlyAgent.onEvent(getActivity(), "activity_list_batch_download", songFormID + "_" + tittleName);
                // The download path runs only with an activity; the inner null test repeats the
                // outer one.
                if (getActivity() != null) {
                    if (getActivity() != null && !NetworkUtil.isNetworkConnectivity(getActivity())) {
                        AppUtils.showToast(getActivity(), "无可用网络连接");
                        return;
                    }
                    // When the user's network-check setting is on, downloads need Wi-Fi. The toast
                    // wording is picked by a case-sensitive "samsung" match on the manufacturer
                    // name.
                    boolean networkCheck = SettingManager.getInstance().getNetworkCheck(getActivity());
                    String manufacturer = Build.MANUFACTURER;
                    if (networkCheck && !NetworkUtil.isWifiConnectivity(getActivity())) {
                        if (manufacturer.contains("samsung")){
                            AppUtils.showToast(getActivity(), "仅限WLAN联网");
                        }else{
                            AppUtils.showToast(getActivity(), "仅限WIFI联网");
                        }
                        return;
                    }
                    downloadChecked();
                }
            } else if (id == R.id.bottom_add) {
                //add to playlist
                MobclickAgent.onEvent(getActivity(), "activity_list_batch_add");
                CountlyAgent.onEvent(getActivity(), "activity_list_batch_add", songFormID + "_" + tittleName);
                // Adding needs a signed-in account: a missing user, a null account id or an id of
                // zero or less opens LoginActivity instead.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                    if (getActivity() != null) {
                        AppUtils.showToast(getActivity(), "您还未登录，请先登录");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                    return;
                }
                //获取已勾选的歌曲信息
                List<ResBase> resBases = getCheckedResBases();
                if (resBases.size() == 0) {
                    AppUtils.showToast(getContext(), "因版权方要求，该资源暂时下架");
                } else {
                    //添加到播放列表
                    Add2PlayListManager.addOnline2Playlist(getActivity(), resBases);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7000, new Class[]{View.class}, Void.TYPE);
        }
    }
    //获取已选择的单元
    private List<ResBase> getCheckedResBases() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7001, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7001, new Class[0], List.class);
        } else {
            // Collects the Rings of ticked rows in row order, minus those with overdueFlag 1; the
            // empty if-branch is what skips them. A null listContainer gives an empty list.
            List<ResBase> resBases = new ArrayList<ResBase>();
            if (listContainer != null) {
                int childCount = listContainer.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = listContainer.getChildAt(i);
                    IconCheckBox checkBox = child.findViewById(R.id.selectbatch_checkbox);
                    if (checkBox.isChecked()) {
                        Ring ring = (Ring) child.getTag();
                        if (ring != null && ring.flag != null && ring.flag.overdueFlag == 1) {
                        } else {
                            resBases.add(ring);
                        }
                    }
                }
            }
            return resBases;
        }
    }
    //获取已选择的映射单元
    private List<PlayModel> getCheckedPlayModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7002, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7002, new Class[0], List.class);
        } else {
            // Same walk and overdue filter as getCheckedResBases, but each Ring is converted with
            // DataConverter.RingToPlayModule.
            List<PlayModel> resBases = new ArrayList<PlayModel>();
            if (listContainer != null) {
                int childCount = listContainer.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = listContainer.getChildAt(i);
                    IconCheckBox checkBox = child.findViewById(R.id.selectbatch_checkbox);
                    if (checkBox.isChecked()) {
                        Ring ring = (Ring) child.getTag();
                        if (ring != null && ring.flag != null && ring.flag.overdueFlag == 1) {
                        } else {
                            resBases.add(DataConverter.RingToPlayModule(ring, 0,false));
                        }
                    }
                }
            }
            return resBases;
        }
    }
    //获取已选择的下载单元
    private List<DownloadInfo> getCheckedDownloadInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7003, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7003, new Class[0], List.class);
        } else {
            // Relies on downLoadBit, which downloadChecked sets just before calling this. A ticked
            // Ring is skipped with only a log line if exist640BitDownLoadInfo reports a copy; if
            // the quality is 0 to 4 and another bit-rate copy exists; if surpassFlag is 0 and
            // another copy exists; or if it is overdue. With downLoadBit 5 and a standard copy on
            // disk, a song is kept unless its surpassFlag is 0.
            List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
            if (listContainer != null) {
                int childCount = listContainer.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = listContainer.getChildAt(i);
                    IconCheckBox checkBox = child.findViewById(R.id.selectbatch_checkbox);
                    if (checkBox.isChecked()) {
                        Ring ring = (Ring) child.getTag();
                        if (DownloadManager.getInstance().exist640BitDownLoadInfo(getActivity(), ring.resId)) {
                            Log.d(BaseFragment.class.getSimpleName(),"本地已存在无损"+ring.resName+ring.singer);
                        }else if (downLoadBit >= 0 && downLoadBit < 5 &&DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(),ring.resId)){
                            Log.d(BaseFragment.class.getSimpleName(),"本地已存在标准或超清"+ring.resName+ring.singer);
                        }else if (ring.flag != null && ring.flag.surpassFlag == 0 && DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(),ring.resId) ){
                            Log.d(BaseFragment.class.getSimpleName(),"本地已存在标准或超清"+ring.resName+ring.singer);
                        } else if (ring != null && ring.flag != null && ring.flag.overdueFlag == 1) {
                            Log.d(BaseFragment.class.getSimpleName(),"过滤下线"+ring.resName+ring.singer);
                        } else {
                            downloads.add(DataConverter.ringToDownLoadInfo(ring));
                        }
                    }
                }
            }
            return downloads;
        }
    }
    //播放判断权限
    private void playAfterRoleCheck(String resId, final int resNum, final List<PlayModel> checkeds) {
        if (!PatchProxy.isSupport(new Object[]{resId, new Integer(resNum), checkeds}, this, changeQuickRedirect, false, 7004, new Class[]{String.class, Integer.TYPE, List.class}, Void.TYPE)) {
            // An empty id string returns before any dialog is shown.
            if (TextUtils.isEmpty(resId)) {
                return;
            }
            // The dialog id is held in an AtomicReference so the anonymous handler can read it and
            // hand it to purchaseListenResource.
            final AtomicReference<String> dialogId = new AtomicReference<String>();
            dialogId.set(DialogManager.showProgressDialog(getActivity(), "正在请求数据,请您稍等...", null));
            // new Handler() binds to the calling thread's Looper, so the reply is handled on the
            // thread that made this call.
            ServiceManager.getInstance().checkResRole(getActivity(), resId, false, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6989, new Class[]{Message.class}, Void.TYPE)) {
                        super.handleMessage(msg);
                        try {
                            switch (msg.what) {
                                case 0:
                                    List resourceDatas = (List) msg.obj;
                                    // what 0 carries a list. If its size equals resNum, the
                                    // purchase flow starts for the first song, and the dialog is
                                    // passed along rather than closed here. For example, resNum 3
                                    // with 2 entries closes the dialog and plays all three.
                                    if (resourceDatas != null && resourceDatas.size() > 0 && resourceDatas.size() == resNum) {
                                        //去付费
                                        if (checkeds != null && checkeds.size() > 0) {
                                            ServiceManager.getInstance().purchaseListenResource(getActivity(), checkeds.get(0), 5, 1, false, dialogId);
                                        }
                                    } else {
                                        DialogManager.closeDialog(dialogId.get());
                                        AppUtils.setLastPlayer(getActivity(), 100);
                                        if (playlistResId > 0 && playlistType > 0) {
                                            MusicPlayManager.getInstance(getActivity()).playAndUpdatePlayListIdAndType(checkeds, playlistResId, playlistType);
                                        } else {
                                            MusicPlayManager.getInstance(getActivity()).play(checkeds);
                                        }
                                        AppUtils.showToast(getActivity(), R.string.added_to_playlist);
                                        ((BaseActivity) getActivity()).removeFragment(SelectBatchSongsFragment.this);
                                        return;
                                    }
                                    break;
                                // what 1 plays at once with plain play, without using
                                // playlistResId or playlistType.
                                case 1:
                                    AppUtils.setLastPlayer(getActivity(), 100);
                                    DialogManager.closeDialog(dialogId.get());
                                    MusicPlayManager.getInstance(getActivity()).play(checkeds);
                                    AppUtils.showToast(getActivity(), R.string.added_to_playlist);
                                    ((BaseActivity) getActivity()).removeFragment(SelectBatchSongsFragment.this);
                                    return;
                                // what 2 only closes the dialog; any other value leaves it
                                // showing.
                                case 2:
                                    DialogManager.closeDialog(dialogId.get());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6989, new Class[]{Message.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{resId, new Integer(resNum), checkeds}, this, changeQuickRedirect, false, 7004, new Class[]{String.class, Integer.TYPE, List.class}, Void.TYPE);
        }
    }
    //下载内容
    private void downloadChecked() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7005, new Class[0], Void.TYPE)) {
            if (getActivity() != null) {
                // The quality setting is stored in the field so that getCheckedDownloadInfos and
                // the reply handler read the same value.
                downLoadBit = SettingManager.getInstance().getDownloadSoundQuality(getActivity());
                Log.d(BaseFragment.class.getSimpleName(),"downLoadBit" + downLoadBit);
                //统计已勾选的数量及最后一个勾选的位置
                int index = 0;
                int count = 0;
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    View selectbatch_single_item_layout = listContainer.getChildAt(i);
                    IconCheckBox selectbatch_checkbox = selectbatch_single_item_layout.findViewById(R.id.selectbatch_checkbox);
                    if (selectbatch_checkbox.isChecked()) {
                        ++count;
                        index = i;
                    }
                }
                //选择是一首情况取出当前内容
                if (count == 1) {
                    // With exactly one tick, the skip rules of getCheckedDownloadInfos are checked
                    // here so the user gets a specific toast and nothing is queued. With several
                    // ticks those songs drop out silently. A lone Ring with no flag skips these
                    // checks.
                    View selectbatch_single_item_layout = listContainer.getChildAt(index);
                    Ring ring = (Ring) selectbatch_single_item_layout.getTag();
                    if (ring != null && ring.flag!= null){
                    //过滤下线
                    if (ring.flag.overdueFlag == 1) {
                        AppUtils.showToast(getContext(), "因版权方要求，该资源暂时下架");
                        return;
                    }
                    Log.d(BaseFragment.class.getSimpleName(), "playModel.resID" + ring.resId);

                        if (DownloadManager.getInstance().exist640BitDownLoadInfo(getActivity(), ring.resId)) {
                            AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                            return;
                        }

                        if (downLoadBit >= 0 && downLoadBit < 5 &&DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), ring.resId)){
                            AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                            return;
                        }

                        if (ring.flag.surpassFlag == 0 && DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), ring.resId)) {
                            AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                            return;
                        }
                }
                }
                //批量下载
                List<DownloadInfo> checkeds = getCheckedDownloadInfos();
                UserInfoManager.getInstance().getVipType();
                // Ids to ask about come from every ticked row whose flag is missing or has
                // subscribe_tag 1, including rows that getCheckedDownloadInfos has already
                // skipped.
                List<Object> resID = new ArrayList<>();
                //获取需要订阅的ID
                for (int i = 0; i < listContainer.getChildCount(); ++i) {
                    View child = listContainer.getChildAt(i);
                    IconCheckBox checkBox = child.findViewById(R.id.selectbatch_checkbox);
                    if (checkBox.isChecked()) {
                        Ring ring = (Ring) child.getTag();
                        // The Ring tag is dereferenced here without a null check, so every row
                        // must carry one.
                        if (ring.flag == null || ring.flag.subscribe_tag == 1) resID.add(ring.resId);
                    }
                }
                // The server is asked only when at least one song carries subscribe_tag 1 or no
                // flag at all.
                // Otherwise the download starts straight away in the else branch.
                if (resID != null && resID.size() > 0) {
                    final CmdCheckDownloadRole download = new CmdCheckDownloadRole();
                    StringBuffer usableIds = new StringBuffer();
                    // Joined with commas and no trailing comma, so ids 21 and 22 give "21,22".
                    for (int i = 0; i < resID.size(); ++i) {
                        if (i == resID.size() - 1) {
                            usableIds.append(resID.get(i));
                        } else {
                            usableIds.append(resID.get(i) + ",");
                        }
                    }
                    download.request.ids = usableIds.toString();
                    NetworkManager.getInstance().connector(getActivity(), download, new QuietHandler(getActivity()) {
                        @Override
                        public void networkEnd(Object result) {
                            if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6992, new Class[]{Object.class}, Void.TYPE)) {
                                if (result instanceof CmdCheckDownloadRole) {
                                    CmdCheckDownloadRole downloadRole = (CmdCheckDownloadRole) result;
                                    // A reply that arrives after the fragment has lost its
                                    // activity is ignored.
                                    if (getActivity() != null && downloadRole != null && downloadRole.response != null) {
                                        List<Long> usable = downloadRole.response.ids;
                                        // Songs named in the reply are still queued but marked
                                        // needSubscribe 1 and state 4; only the first DownloadInfo
                                        // with that resID is marked.
                                        if (usable != null && usable.size() > 0) {
                                            for (int k = 0; k < usable.size(); k++) {
                                                Long integer = usable.get(k);
                                                for (int i = 0; i < checkeds.size(); i++) {
                                                    if (integer != null && checkeds.get(i).resID == integer)
                                                    {
                                                        Log.d(BaseFragment.class.getSimpleName(), "付费歌曲" + checkeds.get(i).musicName + checkeds.get(i).artist);
                                                        checkeds.get(i).needSubscribe = 1;
                                                        checkeds.get(i).state = 4;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Every song in the list gets downLoadBit as it stands
                                        // when the reply arrives; then all are queued and the
                                        // fragment removes itself.
                                        if (checkeds.size() > 0) {
                                            for (int i = 0; i < checkeds.size(); ++i) {
                                                checkeds.get(i).bit = downLoadBit;
                                            }
                                            DownloadManager.getInstance().downloadAll(getActivity(), checkeds);
                                            ((BaseActivity) getActivity()).removeFragment(SelectBatchSongsFragment.this);
                                            AppUtils.showToast(getActivity(), "歌曲下载已开始");
                                        } else {
                                            AppUtils.showToast(getActivity(), "抱歉，当前暂无符合条件的歌曲可下载!");
                                        }
                                    }
                                }
                            } else {
                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6992, new Class[]{Object.class}, Void.TYPE);
                            }
                        }

                        @Override
                        public void networkError(Object result, String errorCode, String errorMessage) {
                            if (!PatchProxy.isSupport(new Object[]{result, errorCode, errorMessage}, this, changeQuickRedirect, false, 6993, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                super.networkError(result, errorCode, errorMessage);
                                //网络请求异常时提示错误信息
                                AppUtils.showToast(context, errorMessage);

                            } else {
                                PatchProxy.accessDispatch(new Object[]{result, errorCode, errorMessage}, this, changeQuickRedirect, false, 6993, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            }
                        }
                    });
                } else {
                    // No ticked song needed the server check, so the same queuing runs at once.
                    if (checkeds.size() > 0) {
                        for (int i = 0; i < checkeds.size(); ++i) {
                            checkeds.get(i).bit = downLoadBit;
                        }
                        DownloadManager.getInstance().downloadAll(getActivity(), checkeds);
                        ((BaseActivity) getActivity()).removeFragment(SelectBatchSongsFragment.this);
                        AppUtils.showToast(getActivity(), "歌曲下载已开始");
                    } else {
                        AppUtils.showToast(getActivity(), "抱歉，当前暂无符合条件的歌曲可下载!");
                    }
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7005, new Class[0], Void.TYPE);
        }
    }


    /**
     * Read by getCheckedDownloadInfos and both queuing paths; it holds the last value
     * downloadChecked stored, or 0 before any download.
     */
    public int downLoadBit;

    @Override
    public void checkedChanged(IconCheckBox checkBox, boolean isChecked) {
        if (!PatchProxy.isSupport(new Object[]{checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7006, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE)) {
            // The all-checkbox pushes its state to every row, with false as the second argument.
            if (checkBox.getId() == R.id.selectbatch_all_checkbox) {
                //全选
                if (listContainer != null) {
                    int childCount = listContainer.getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        View child = listContainer.getChildAt(i);
                        IconCheckBox cbox = child.findViewById(R.id.selectbatch_checkbox);
                        cbox.setChecking(isChecked, false);
                    }
                }
            } else if (checkBox.getId() == R.id.selectbatch_checkbox) {
                //单选
                if (listContainer != null) {
                    // Counts ticks across all rows after each change: 3 of 5 ticked enables the
                    // buttons and shows "select all", while 5 of 5 shows "cancel" and sets
                    // allChecked.
                    int checkedNum = 0;
                    int allNum = listContainer.getChildCount();
                    for (int i = 0; i < allNum; ++i) {
                        View child = listContainer.getChildAt(i);
                        IconCheckBox cbox = child.findViewById(R.id.selectbatch_checkbox);
                        if (cbox.isChecked()) {
                            ++checkedNum;
                        }
                    }
                    if (checkedNum < 1) {
                        disableBottomButtons();
                    } else {
                        enableBottomButtons();
                    }
                    // titleBarImpl stays null until initTitleBar runs; until then only the buttons
                    // change.
                    if (titleBarImpl != null) {
                        if (checkedNum == allNum) {
                            allChecked = true;
                            titleBarImpl.setFirstMenuText("取消全选");
                        } else {
                            allChecked = false;
                            titleBarImpl.setFirstMenuText("全选");
                        }
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7006, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Adds nothing to BaseFragment's back handling beyond the patch check.
     */
    @Override
    public void backClick() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7007, new Class[0], Void.TYPE)) {
            super.backClick();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7007, new Class[0], Void.TYPE);
        }
    }
    //启动底边按钮
    private void enableBottomButtons() {
        // setCompoundDrawables uses the bounds set in loadBottomIcons and puts each icon in the
        // top slot. The buttons and icons must already exist, so this runs only after createView.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7009, new Class[0], Void.TYPE)) {
            bottomAddButton.setEnabled(true);
            bottomAddButton.setCompoundDrawables(null, addSelectedIcon, null, null);
            bottomDownloadButton.setEnabled(true);
            bottomDownloadButton.setCompoundDrawables(null, downloadSelectedIcon, null, null);
            bottomPlayButton.setEnabled(true);
            bottomPlayButton.setCompoundDrawables(null, playSelectedIcon, null, null);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7009, new Class[0], Void.TYPE);
    }
    //关闭底边按钮
    private void disableBottomButtons() {
        // Mirror of enableBottomButtons with the untinted icons. It is called when the last tick
        // is cleared or when the select-all menu is turned off.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7010, new Class[0], Void.TYPE)) {
            bottomAddButton.setEnabled(false);
            bottomAddButton.setCompoundDrawables(null, addUnselectedIcon, null, null);
            bottomDownloadButton.setEnabled(false);
            bottomDownloadButton.setCompoundDrawables(null, downloadUnselectedIcon, null, null);
            bottomPlayButton.setEnabled(false);
            bottomPlayButton.setCompoundDrawables(null, playUnselectedIcon, null, null);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7010, new Class[0], Void.TYPE);
    }
}
