/*
 * Runs a multi-select editing screen over a list of PlayModel songs: a ListView of checkable rows
 * plus a bottom popup with three action buttons whose meaning depends on the mode field. Row taps
 * and the title-bar select-all item update the shared selectedPositions list and allSelected flag.
 * The adapter reads those when binding rows, and the same changes enable or disable the bottom
 * buttons. The buttons route through onClick to deleting listen history, deleting local songs,
 * removing favourites, downloading, adding to a playlist or playing, and each of these resolves
 * positions to models through getSelectedModels. Mode is read once, when the title bar and bottom
 * buttons are built, so a mode set by setData after that does not change their labels. After a
 * successful operation the handled models are removed from the shared list and the fragment is
 * closed through the hosting IMusicMainActivity.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.localmusic.LocalMusicOtherSongFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.playlist.fragment.Add2PlayListManager;
import com.telmerex.imusic.controller.search.identification.ShazamEncoreHistoryFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCheckDownloadRole;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all three bottom buttons, so onClick tells them apart by view
 * id. Selection state lives in fields of this outer class, and the inner adapter reads and writes
 * those fields directly.
 */
public class MusicEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Consulted by the PatchProxy guard at the top of most methods here. When PatchProxy.isSupport
     * reports true for a method's integer key, accessDispatch runs in its place and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ListView listView;
    /**
     * Holds the rows shown by the adapter. setData replaces it by reference, so it is the caller's
     * own list object. The success handlers call removeAll on it, which changes that same
     * caller-side list.
     */
    private List<PlayModel> playModels = new ArrayList();
    private MyAdapter adapter;
    /**
     * Selects the behaviour of the bottom buttons. Value 1 makes the delete button clear listen
     * history. Value 2 turns the add button into favourite removal and the delete button into
     * download. Any other value, including the default 0, deletes local songs.
     */
    private int mode = 0;
    /**
     * Captured in initTitleBar and used by the adapter to relabel the first menu item. Until the
     * title bar is built it stays null, so onCheckBoxClick relies on initTitleBar having run
     * first.
     */
    private TitleBarImpl titleBar = null;
    private TextView bottomAddView;
    private TextView bottomDelView;
    private TextView bottomOtherView;
    /**
     * Paired icon sets for the bottom buttons. The selected ones are theme-tinted and shown while
     * at least one row is checked; the unselected ones are shown otherwise. All are sized by
     * setBounds because setCompoundDrawables uses the bounds as given.
     */
    private Drawable addIconSelected, deleteIconSelected, addIconUnselected, deleteIconUnselected, playIconSelected, playIconUnselected;
    private View rootView;
    /**
     * Stores list positions as boxed Integers in the order they were tapped, not sorted. Because
     * the elements are Integer objects, remove(pos) in onCheckBoxClick removes by value rather
     * than by index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * True only while every row is selected. getView checks it before selectedPositions, so while
     * it is set every bound row shows as checked.
     */
    private boolean allSelected = false;
    /**
     * The bottom action bar is shown in a PopupWindow rather than inside rootView. It is therefore
     * dismissed separately in onDestroyView.
     */
    private PopupWindow bottomPopup;

    @Override
    public void initTitleBar(final TitleBar titleBar) {
         

        // The redirect guard: when it applies, the title bar is left untouched because the body
        // never runs.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 3824, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 3824, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // Kept as TitleBarImpl so onCheckBoxClick can call setFirstMenuText when the selection
        // changes row by row.
        this.titleBar = (TitleBarImpl) titleBar;
        // The title is chosen from mode as it stands at this moment, which is why mode has to be
        // stored by setData before the title bar is built.
        if (mode == 2) {
            titleBar.setTitle("编辑收藏歌曲");
        } else {
            titleBar.setTitle("编辑歌曲");
        }
        // Adds the first menu item, labelled "全选". Its click toggles between selecting every row
        // and clearing the selection, and setFirstMenuText later swaps its label.
        titleBar.addIcon("全选", new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                 

                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 3806, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 3806, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                try {
                    // The list is cleared before either branch runs. Clearing happens even when
                    // the list is empty, and the later re-fill starts from nothing, so positions
                    // are never added twice.
                    selectedPositions.clear();
                    // Deselect branch: allSelected is reset and the label goes back to "全选".
                    // Disabling the buttons matches the now-empty selection.
                    if (allSelected) {
                        allSelected = false;
                        ((TitleBarImpl) titleBar).setFirstMenuText("全选");
                        disableBottomButtons();
                    } else if (!playModels.isEmpty()) {
                        allSelected = true;
                        ((TitleBarImpl) titleBar).setFirstMenuText("取消全选");
                        enableBottomButtons();
                        // Adds every index from 0 to size-1. For example, three rows give [0, 1,
                        // 2]. Their size then equals playModels.size(), which is the same test
                        // onCheckBoxClick uses to detect the all-selected state.
                        for (Integer counter = 0; counter < playModels.size(); counter++) {
                            selectedPositions.add(counter);
                        }
                    }
                    // Rebinds every visible row so the check boxes reflect the new selection. Any
                    // exception in the toggle is caught and only printed.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always asks the base fragment to show a title bar, so initTitleBar is expected to be called
     * for this screen.
     */
    @Override
    public boolean isShowTitleBar() {
         
        return true;
    }

    /**
     * The order of calls matters here. context has to be set before initListView and
     * initDrawables, which use it to build the adapter and load resources. initDrawables has to
     * run before initBottomViews, because the mode 2 branch there reads addIconUnselected's size.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3825, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3825, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        context = getActivity();
        // Inflated with a null parent, so the layout's own root layout parameters are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.local_music_edit, null);
        initListView();
        // The bottom bar is inflated separately because it goes into the PopupWindow, not into
        // rootView.
        View bottomView = inflater.inflate(R.layout.edit_bottom, null);
        initDrawables();
        initBottomViews(bottomView);
        try {
            // Showing a popup needs a live window. The guard skips creating it when the activity
            // is gone or finishing, and any failure while showing it is caught and printed, so the
            // fragment view is still returned.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Full width and wrap-content height. The false argument makes the popup
                // non-focusable, so key and focus events stay with the activity window.
                bottomPopup = new PopupWindow(bottomView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
                // SOFT_INPUT_ADJUST_RESIZE lets the popup be resized when a soft keyboard appears.
                bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Anchored to the top-level view of the inflated hierarchy. Since rootView is not
                // yet attached at this point, that root is rootView itself.
                bottomPopup.showAsDropDown(rootView.getRootView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Loads both icon sets for the three bottom buttons. Each selected icon comes from SkinManager
     * and is tinted with the theme's primary colour using SRC_ATOP, which keeps the icon's alpha
     * shape and replaces its colour.
     */
    private void initDrawables() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Void.TYPE);
            return;
        }
        addIconSelected = SkinManager.getInstance().getDrawable(R.drawable.menu_add_selected);
        addIconSelected.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        // setBounds to the drawable's minimum size is required because enableBottomButtons uses
        // setCompoundDrawables, which draws with whatever bounds are set. A drawable left with
        // zero bounds would not show.
        addIconSelected.setBounds(0, 0, addIconSelected.getMinimumWidth(), addIconSelected.getMinimumHeight());
        deleteIconSelected = SkinManager.getInstance().getDrawable(R.drawable.menu_delete_selected);
        deleteIconSelected.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        deleteIconSelected.setBounds(0, 0, deleteIconSelected.getMinimumWidth(), deleteIconSelected.getMinimumHeight());
        playIconSelected = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
        playIconSelected.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        playIconSelected.setBounds(0, 0, playIconSelected.getMinimumWidth(), playIconSelected.getMinimumHeight());

        // The unselected icons come straight from the app's resources with no tint, so they keep
        // their original colours regardless of theme.
        addIconUnselected = context.getResources().getDrawable(R.drawable.menu_add_unselected);
        addIconUnselected.setBounds(0, 0, addIconUnselected.getMinimumWidth(), addIconUnselected.getMinimumHeight());
        deleteIconUnselected = context.getResources().getDrawable(R.drawable.menu_delete_unselected);
        deleteIconUnselected.setBounds(0, 0, deleteIconUnselected.getMinimumWidth(), deleteIconUnselected.getMinimumHeight());
        playIconUnselected = context.getResources().getDrawable(R.drawable.playlist_play_unselected);
        playIconUnselected.setBounds(0, 0, playIconUnselected.getMinimumWidth(), playIconUnselected.getMinimumHeight());
    }

    /**
     * Only delegates to the superclass. Any exception it throws while saving state is caught and
     * printed, so it does not propagate out of the lifecycle call.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
         

        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 3827, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 3827, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the three bottom buttons and attaches this fragment as their click listener. In
     * mode 2 it also swaps the add and delete icon sets and labels for favourites and download.
     */
    private void initBottomViews(View bottomView) {
         

        if (PatchProxy.isSupport(new Object[]{bottomView}, this, changeQuickRedirect, false, 3828, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bottomView}, this, changeQuickRedirect, false, 3828, new Class[]{View.class}, Void.TYPE);
            return;
        }
        bottomAddView = (TextView) bottomView.findViewById(R.id.bottom_add);
        bottomDelView = (TextView) bottomView.findViewById(R.id.bottom_del);
        bottomOtherView = (TextView) bottomView.findViewById(R.id.bottom_other);
        // In mode 2 the add button becomes "清除收藏", which removes favourites, and the delete button
        // becomes "下载", which downloads. The selected and unselected drawables created by
        // initDrawables are replaced here with the matching icons.
        if (mode == 2) {
            addIconSelected = SkinManager.getInstance().getDrawable(R.drawable.icon_bottom_fav_selected);
            addIconSelected.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            // The new selected favourite icon takes its bounds from addIconUnselected while that
            // field still holds the icon loaded by initDrawables. The unselected icon is reloaded
            // only on the next line.
            addIconSelected.setBounds(0, 0, addIconUnselected.getMinimumWidth(), addIconUnselected.getMinimumHeight());
            addIconUnselected = context.getResources().getDrawable(R.drawable.icon_bottom_fav_unselected);
            addIconUnselected.setBounds(0, 0, addIconUnselected.getMinimumWidth(), addIconUnselected.getMinimumHeight());
            // The selector set here through intrinsic bounds is only the initial look. The first
            // call to enableBottomButtons or disableBottomButtons replaces it with the fields
            // above.
            bottomAddView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bottom_fav_selector, 0, 0);
            bottomAddView.setText("清除收藏");

            deleteIconSelected = SkinManager.getInstance().getDrawable(R.drawable.menu_download_selected);
            deleteIconSelected.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            deleteIconSelected.setBounds(0, 0, deleteIconSelected.getMinimumWidth(), deleteIconSelected.getMinimumHeight());
            deleteIconUnselected = context.getResources().getDrawable(R.drawable.menu_download_unselected);
            deleteIconUnselected.setBounds(0, 0, deleteIconUnselected.getMinimumWidth(), deleteIconUnselected.getMinimumHeight());
            bottomDelView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download_selector, 0, 0);
            bottomDelView.setText("下载");
        }
        // All three buttons share this fragment's onClick, which tells them apart by
        // R.id.bottom_add, R.id.bottom_del and R.id.bottom_other.
        bottomAddView.setOnClickListener(this);
        bottomDelView.setOnClickListener(this);
        bottomOtherView.setOnClickListener(this);
        // The third button is always labelled "播放" (play) in every mode.
        bottomOtherView.setText("播放");
    }

    /**
     * Binds the adapter, which reads playModels and selectedPositions from this fragment, to the
     * list view found in rootView. It relies on rootView already being inflated.
     */
    private void initListView() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE);
            return;
        }
        listView = (ListView) rootView.findViewById(R.id.local_edit_listview);
        adapter = new MyAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * A null list is ignored entirely, including the mode argument, so both the previous list and
     * the previous mode stay in place.
     */
    public void setData(List<PlayModel> ltsts, int mode) {
         

        if (PatchProxy.isSupport(new Object[]{ltsts, mode}, this, changeQuickRedirect, false, 3830, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ltsts, mode}, this, changeQuickRedirect, false, 3830, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (ltsts != null) {
            // The list is stored without copying. The fragment and the caller share one list
            // object, and later removals show up on both sides.
            playModels = ltsts;
            this.mode = mode;
            // The adapter is null when setData runs before createView. In that case the list is
            // simply shown once the adapter is created.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches on the tapped bottom button's id. The delete and add buttons branch further on
     * mode. All work runs inside one try block, so an exception anywhere here is printed and the
     * tap does nothing more.
     */
    @Override
    public void onClick(View v) {

         

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3831, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3831, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            int Id = v.getId();
            // R.id.bottom_del handling. Mode 1 deletes listen history and any mode other than 1 or
            // 2 deletes local songs. Mode 2 downloads, but only after a connectivity check,
            // because only downloading here needs the network.
            if (Id == R.id.bottom_del) {
                if (selectedPositions != null && selectedPositions.size() >= 1) {
                    List<PlayModel> ltsts = getSelectedModels();
                    // getSelectedModels skips positions that are no longer in range. A non-empty
                    // selection can therefore still resolve to an empty list, and that case gets
                    // the generic error toast.
                    if (ltsts != null && ltsts.size() >= 1) {
                        if (mode == 1) {
                            deleteListenHistory(ltsts);
                        } else if (mode == 2) {
                            if (!NetworkUtil.isNetworkConnectivity(getActivity())) {
                                AppUtils.showToast(getActivity(), "无可用网络连接");
                            } else {
                                downloadSongs(ltsts);
                            }
                        } else {
                            deleteLocalSongs(ltsts);
                        }
                    } else {
                        Log.e("MusicEditFragment", "ltsts is NULL or list size <1");
                        AppUtils.showToastWarn(context, "出错了，请重试");
                    }
                } else {
                    // With nothing selected, the warning names the action the button performs in
                    // the current mode: choosing songs to download in mode 2, or songs to delete
                    // otherwise.
                    if (mode == 2) {
                        AppUtils.showToastWarn(context, "请选择要下载的歌曲");
                    } else {
                        AppUtils.showToastWarn(context, "请选择要删除的歌曲");
                    }
                }
            } else if (Id == R.id.bottom_add) {
                // R.id.bottom_add handling. Only mode 2 acts on the selection directly here,
                // removing favourites. Every other mode goes to addToPlaylist, which repeats its
                // own empty-selection check.
                if (mode == 2) {
                    if (selectedPositions == null || selectedPositions.size() < 1) {
                        AppUtils.showToastWarn(context, "请选择要取消收藏的歌曲");
                        return;
                    }
                    List<PlayModel> ltsts = getSelectedModels();
                    if (ltsts != null && ltsts.size() >= 1) {
                        removeFavourites(ltsts);
                    } else {
                        Log.e("MusicEditFragment", "ltsts is NULL or list size <1");
                        AppUtils.showToastWarn(context, "出错了，请重试");
                    }
                } else {
                    addToPlaylist();
                }
            } else if (Id == R.id.bottom_other) {
                // Playing is refused when there is no network at all. The selection is checked
                // only after the network check passes.
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "无可用网络连接");
                } else {
                    if (selectedPositions.size() < 1) {
                        AppUtils.showToastWarn(context, "请选择要播放的歌曲");
                    } else {
                        List<PlayModel> playNmList = getSelectedModels();
                        // playnModels collects the songs that can be played directly: those whose
                        // flag JSON parses and whose overdueFlag is not 1. A model with a null or
                        // empty flag is never added.
                        List<PlayModel> playnModels = new ArrayList<>();
                        // sum counts the selected models for which priceResCheck returns true. ids
                        // joins every selected resID with commas, in selection order.
                        int sum = 0;
                        StringBuffer ids = new StringBuffer("");
                        for (int i = 0; i < playNmList.size(); i++) {
                            PlayModel playModel = playNmList.get(i);
                            if (playModel.flag != null) {
                                Flag flag = null;
                                try {
                                    // A flag that fails to parse leaves a Flag object that was
                                    // constructed but only partly filled, so the overdueFlag test
                                    // below still reads whatever values it holds.
                                    if (!TextUtils.isEmpty(playModel.flag)) {
                                        flag = new Flag();
                                        flag.fromJSON(new JSONObject(playModel.flag));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (flag != null && flag.overdueFlag != 1) {
                                    playnModels.add(playModel);
                                }
                            }
                            if (playModel.flag != null && playModel.priceResCheck()) {
                                sum++;
                            }
                            // The comma is left off only after the last element. For example,
                            // resIDs 11, 12 and 13 become "11,12,13".
                            if (i == playNmList.size() - 1) {
                                ids.append(playModel.resID);
                            } else {
                                ids.append(playModel.resID + ",");
                            }
                        }
                        // When every selected model passes priceResCheck (for example 3 selected
                        // with sum 3), playback is handed to checkRoleAndPlay with the full list.
                        // Otherwise only the non-overdue subset is played.
                        if (playNmList.size() == sum) {
                            MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);
                            checkRoleAndPlay(ids.toString(), sum, playNmList);
                        } else {
                            // The play source is 3 for more than one selected model and 4 for
                            // exactly one. The paid-only path above always uses 3.
                            if (playNmList.size() > 1) {
                                MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);//批量播放
                            } else {
                                MusicPlayManager.getInstance(getContext()).setPlayOperateSource(4);//单首播放
                            }
                            // If every selected song was filtered out, a notice is shown and
                            // nothing is played. Otherwise the subset is queued and the edit
                            // screen closes.
                            if (playnModels.size() == 0) {
                                AppUtils.showToast(getContext(), "因版权方要求，该资源暂时下架");
                            } else {
                                MusicPlayManager.getInstance(getActivity()).playAll(playnModels);
                                AppUtils.showToast(context, R.string.added_to_playlist);
                                ((IMusicMainActivity) context).removeFragment(this);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves selectedPositions to models in the order the positions were tapped, not in list
     * order. For example, positions [5, 1] on a 3-item list yield only the item at index 1,
     * because 5 is out of range.
     */
    private List<PlayModel> getSelectedModels() {

         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], List.class);
        }
        List<PlayModel> playNmList = new ArrayList<>();
        for (Integer position : selectedPositions) {
            if (position < playModels.size()) {
                playNmList.add(playModels.get(position));
            }
        }
        return playNmList;
    }

    /**
     * Asks the service layer, through checkResRole, about the comma-separated resource ids, then
     * plays or starts a purchase depending on the reply. An empty id string does nothing and shows
     * no progress dialog.
     */
    private void checkRoleAndPlay(String resourceIds, final int sum, final List<PlayModel> playModels) {
         

        if (PatchProxy.isSupport(new Object[]{resourceIds, sum, playModels}, this, changeQuickRedirect, false, 3833, new Class[]{String.class, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceIds, sum, playModels}, this, changeQuickRedirect, false, 3833, new Class[]{String.class, Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(resourceIds)) {
            // The progress dialog key is held in an AtomicReference that is passed on to
            // purchaseListenResource. That gives the purchase flow the same dialog key used by the
            // handler below.
            final AtomicReference<String> dialogKey = new AtomicReference<>();
            String message = "正在请求数据,请您稍等...";
            final String progressKey = DialogManager.showProgressDialog(getActivity(), message, null);
            dialogKey.set(progressKey);
            // This Handler is created with the no-argument constructor, so its messages arrive on
            // the looper of the thread running checkRoleAndPlay.
            ServiceManager.getInstance().checkResRole(getActivity(), resourceIds, false, new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                     

                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3807, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3807, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            // what 0 carries a list in obj. When the list is non-empty and its
                            // size equals sum (for example 2 entries for 2 paid songs), a purchase
                            // is started for the first model only, with the arguments 5, 1 and
                            // false. Any other list size falls through to direct playback.
                            case 0:
                                List list = (List) msg.obj;
                                if (list != null && list.size() > 0 && list.size() == sum) {
                                    if (playModels != null && playModels.size() > 0) {
                                        // The progress dialog is not closed on this path. Its key
                                        // goes to purchaseListenResource through dialogKey
                                        // instead.
                                        ServiceManager.getInstance().purchaseListenResource(getActivity(), playModels.get(0), 5, 1, false, dialogKey);
                                    }
                                } else {
                                    DialogManager.closeDialog(dialogKey.get());
                                    MusicPlayManager.getInstance(getActivity()).play(playModels);
                                    AppUtils.showToast(MusicEditFragment.this.context, R.string.added_to_playlist);
                                    ((IMusicMainActivity) MusicEditFragment.this.context).removeFragment(MusicEditFragment.this);
                                }
                                break;
                            // what 1 closes the dialog, plays the whole list that was passed in,
                            // and closes the edit screen, just like the fallback of case 0.
                            case 1:
                                DialogManager.closeDialog(dialogKey.get());
                                MusicPlayManager.getInstance(getActivity()).play(playModels);
                                AppUtils.showToast(MusicEditFragment.this.context, R.string.added_to_playlist);
                                ((IMusicMainActivity) MusicEditFragment.this.context).removeFragment(MusicEditFragment.this);
                                break;
                            // what 2 only closes the progress dialog. Nothing is played and the
                            // edit screen stays open.
                            case 2:
                                DialogManager.closeDialog(dialogKey.get());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Requires a non-empty selection and a logged-in user, meaning a UserInfo with a positive
     * loginAccountId. Without login it shows a notice and opens LoginActivity instead of adding
     * anything.
     */
    private void addToPlaylist() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Void.TYPE);
            return;
        }
        if (selectedPositions.size() < 1) {
            AppUtils.showToastWarn(context, "请选择要添加的歌曲");
        } else {
            UserInfo usr = UserInfoManager.getInstance().getUserInfo();
            if (usr != null && usr.loginAccountId != null && usr.loginAccountId > 0) {
                // The selected models are handed over in tap order, as returned by
                // getSelectedModels.
                Add2PlayListManager.add2Playlist(context, getSelectedModels());
            } else {
                if (context != null) {
                    AppUtils.showToast(context, "您还未登录，请先登录");
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        }
    }

    /**
     * Filters the selection down to songs that can be downloaded and starts them, first asking the
     * server which ones need a subscription. A single selected song gets explicit toasts for each
     * reason it is rejected, while in a batch rejected songs are only logged and skipped.
     */
    private void downloadSongs(List<PlayModel> ltsts) {
         

        if (PatchProxy.isSupport(new Object[]{ltsts}, this, changeQuickRedirect, false, 3835, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ltsts}, this, changeQuickRedirect, false, 3835, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Log.d("BaseFragment", "过滤前下载歌曲数" + ltsts.size());
        Log.d("BaseFragment", "downLoadBach()");
        if (ltsts == null || ltsts.size() == 0) {
            Log.d("BaseFragment", "ltsts == null || ltsts.size() == 0");
            return;
        }
        if (getActivity() == null) {
            Log.d("BaseFragment", "getActivity() == null");
            return;
        }
        // The user's download quality setting. Values 0 through 4 add an extra check for existing
        // downloads at other quality levels, both in the single-song checks and in the loop.
        int downLoadBit = SettingManager.getInstance().getDownloadSoundQuality(getActivity());
        Log.d("BaseFragment", "downLoadBit" + downLoadBit);
        // The single-song pre-checks show a toast and return early, so the user learns why nothing
        // happens. The loop below applies the same tests again, but only logs.
        if (ltsts.size() == 1) {
            PlayModel playModel = ltsts.get(0);
            if (playModel.flag != null && !TextUtils.isEmpty(playModel.flag)) {
                try {
                    Flag flag = new Flag();
                    flag.fromJSON(new JSONObject(playModel.flag));
                    if (flag != null && flag.overdueFlag == 1) {
                        AppUtils.showToast(getContext(), "因版权方要求，该资源暂时下架");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A resID of 0 or less is treated as a song that has no server resource, and the user
            // is told it is already downloaded.
            if (playModel.resID <= 0) {
                AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                return;
            }
            // An existing high-quality download of this resID blocks the download at every quality
            // setting.
            if (DownloadManager.getInstance().exist640BitDownLoadInfo(getActivity(), playModel.resID)) {
                AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                return;
            }
            if (downLoadBit >= 0 && downLoadBit < 5) {
                if (DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), playModel.resID)) {
                    AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                    return;
                }
            }
            // When surpassFlag is 0, an existing download at another quality level blocks the new
            // one whatever the quality setting is. This widens the 0..4 check above to every
            // setting for such songs.
            Flag flag = new Flag();
            if (flag != null && !TextUtils.isEmpty(playModel.flag)) {
                try {
                    flag.fromJSON(new JSONObject(playModel.flag));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (flag.surpassFlag == 0) {
                    if (DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), playModel.resID)) {
                        AppUtils.showToast(getActivity(), "歌曲已下载，请在本地音乐中查看");
                        return;
                    }
                }
            }
        }
        // needSubscribe gathers resIDs whose flag has subscribe_tag 1 so they can be checked with
        // the server. downloadables gathers the DownloadInfo records that survive the filters.
        List<Long> needSubscribe = new ArrayList<>();
        List<DownloadInfo> downloadables = new ArrayList<>();
        Iterator<PlayModel> iter = ltsts.iterator();
        while (iter.hasNext()) {
            PlayModel playModel = iter.next();
            DownloadInfo downloadInfo;
            // Songs with no positive resID are skipped silently in a batch.
            if (playModel.resID <= 0) {
                Log.d("BaseFragment", "未知来源的收藏" + playModel.musicName);
                continue;
            }
            if (DownloadManager.getInstance().exist640BitDownLoadInfo(getActivity(), playModel.resID)) {
                Log.d("BaseFragment", "本地已存在无损" + playModel.musicName + playModel.songerName);
                continue;
            } else {
                if (downLoadBit >= 0 && downLoadBit < 5) {
                    if (DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), playModel.resID)) {
                        Log.d("BaseFragment", "本地已存在标准或超清" + playModel.musicName + playModel.songerName);
                        continue;
                    }
                }
            }
            // The same surpassFlag rule as in the single-song check: a song with surpassFlag 0 and
            // an existing download at another quality level is skipped.
            Flag flag = new Flag();
            if (flag != null && !TextUtils.isEmpty(playModel.flag)) {
                try {
                    flag.fromJSON(new JSONObject(playModel.flag));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (flag.surpassFlag == 0) {
                    if (DownloadManager.getInstance().existOtherBitDownLoadInfo(getActivity(), playModel.resID)) {
                        Log.d("BaseFragment", "本地已存在标准或超清" + playModel.musicName + playModel.songerName);
                        continue;
                    }
                }
            }
            // Overdue songs are skipped. A song with subscribe_tag 1 is queued for the role check
            // at this point, before the musicType test below, so a skipped non-zero musicType can
            // still have its id sent in the request.
            if (playModel.flag != null && !TextUtils.isEmpty(playModel.flag)) {
                try {
                    Flag flag2 = new Flag();
                    flag2.fromJSON(new JSONObject(playModel.flag));
                    if (flag2 != null && flag2.overdueFlag == 1) {
                        Log.d("BaseFragment", "已下架" + playModel.musicName);
                        continue;
                    }
                    if (flag2.subscribe_tag == 1) {
                        needSubscribe.add(playModel.resID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only musicType 0 is turned into a DownloadInfo. Every other type is dropped at this
            // point.
            if (playModel.musicType == 0) {
                downloadInfo = new DownloadInfo();
            } else {
                continue;
            }
            downloadInfo.musicName = playModel.musicName;
            // The artist is copied only when non-empty, so an empty singer name leaves
            // DownloadInfo.artist at its default.
            if (!TextUtils.isEmpty(playModel.songerName)) {
                downloadInfo.artist = playModel.songerName;
            }
            downloadInfo.resID = playModel.resID;
            downloadInfo.downloadUrl = playModel.downloadUrl;
            downloadInfo.parentId = playModel.parentId;
            downloadInfo.resType = playModel.type;
            downloadables.add(downloadInfo);
        }
        // When any song needs a subscription check, starting the downloads waits for the
        // CmdCheckDownloadRole reply. Otherwise the downloads start immediately in the else
        // branch.
        if (needSubscribe != null && needSubscribe.size() > 0) {
            final List<DownloadInfo> downloads = downloadables;
            final int downloadBit = downLoadBit;
            CmdCheckDownloadRole cmd = new CmdCheckDownloadRole();
            StringBuffer stringBuffer = new StringBuffer();
            // Builds the comma-joined id list the same way as onClick. For example, ids 7 and 9
            // become "7,9".
            for (int i = 0; i < needSubscribe.size(); i++) {
                if (i == needSubscribe.size() - 1) {
                    stringBuffer.append(needSubscribe.get(i));
                } else {
                    stringBuffer.append(needSubscribe.get(i) + ",");
                }
            }
            cmd.request.ids = stringBuffer.toString();
            // The list and quality are copied into final locals so the anonymous QuietHandler can
            // use them when the reply arrives.
            NetworkManager.getInstance().connector(getActivity(), cmd, new QuietHandler(getActivity()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object rsb) {
                     

                    if (PatchProxy.isSupport(new Object[]{rsb}, this, changeQuickRedirect, false, 3808, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{rsb}, this, changeQuickRedirect, false, 3808, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // A reply that is not a CmdCheckDownloadRole, or that has no response body,
                    // starts nothing and shows nothing.
                    if (rsb instanceof CmdCheckDownloadRole) {
                        CmdCheckDownloadRole response = (CmdCheckDownloadRole) rsb;
                        if (response != null && response.response != null) {
                            List<Long> needsubs = response.response.ids;
                            if (needsubs != null && needsubs.size() > 0) {
                                // Each id the server returns marks the first DownloadInfo with the
                                // same resID as needing a subscription, with needSubscribe set to
                                // 1 and state set to 4. The inner break stops at that first match,
                                // so duplicates of one resID past the first are not marked.
                                for (int j = 0; j < needsubs.size(); j++) {
                                    Long id = needsubs.get(j);
                                    for (int k = 0; k < downloads.size(); k++) {
                                        if (id != null && downloads.get(k).resID == id.longValue()) {
                                            Log.d("BaseFragment", "付费歌曲" + downloads.get(k).musicName);
                                            downloads.get(k).needSubscribe = 1;
                                            downloads.get(k).state = 4;
                                            break;
                                        }
                                    }
                                }

                            }

                            Log.d("BaseFragment", "过滤后下载歌曲数" + downloads.size());
                            // Marked songs are not removed, so the count here equals the filtered
                            // count. Every remaining entry gets the chosen quality before the
                            // whole batch goes to downloadAll.
                            if (downloads.size() > 0) {
                                for (int c = 0; c < downloads.size(); c++) {
                                    downloads.get(c).bit = downloadBit;
                                }
                                DownloadManager.getInstance().downloadAll(getActivity(), downloads);
                                ((IMusicMainActivity) context).removeFragment(MusicEditFragment.this);
                                AppUtils.showToast(getActivity(), "歌曲下载已开始");
                            } else {
                                AppUtils.showToast(getActivity(), "抱歉，当前暂无符合条件的歌曲可下载!");
                            }
                        }
                    }
                }

                @Override
                public void networkError(Object response,
                                         String errorCode, String errorMsg) {
                     

                    if (PatchProxy.isSupport(new Object[]{response, errorCode, errorMsg}, this, changeQuickRedirect, false, 3809, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, errorCode, errorMsg}, this, changeQuickRedirect, false, 3809, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // On a network error no download is started. The server's error message is
                    // shown and the edit screen stays open.
                    super.networkError(response, errorCode, errorMsg);
                    AppUtils.showToast(context, errorMsg);
                }
            });
        } else {
            // No subscription check is needed on this path, so the quality is applied and the
            // filtered list is handed to the download manager right away.
            Log.d("BaseFragment", "过滤后下载歌曲数" + downloadables.size());
            if (downloadables.size() > 0) {
                for (int c = 0; c < downloadables.size(); c++) {
                    downloadables.get(c).bit = downLoadBit;
                }
                DownloadManager.getInstance().downloadAll(getActivity(), downloadables);
                ((IMusicMainActivity) context).removeFragment(this);
                AppUtils.showToast(getActivity(), "歌曲下载已开始");
            } else {
                AppUtils.showToast(getActivity(), "抱歉，当前暂无符合条件的歌曲可下载!");
            }

        }


    }

    /**
     * Confirms with the user, then removes the selected favourites in one delFavouriteAll call. On
     * success the removed models are dropped from the shared list and the favourites count is
     * refreshed.
     */
    private void removeFavourites(final List<PlayModel> playModels) {
         

        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 3837, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 3837, new Class[]{List.class}, Void.TYPE);
            return;
        }
        View confirmRemoveView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);

        ((CheckBox) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox)).setVisibility(View.GONE);
        ((TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_content)).setText("确定需要清除选中的收藏歌曲？");
        ((TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox_desc)).setVisibility(View.GONE);
        // The dialog content view hides its check box and description, so only the question text
        // is shown.
        DialogManager.showDialog(context, "提示", confirmRemoveView, "确定",
                new DialogManager.IClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean click(Dialog dialog, View v) {
                         

                        if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3812, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3812, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        final String progressKey = DialogManager
                                .showProgressDialog(context,
                                        "请稍后...", null);
                        final ArrayList<MusicInfo> deleteInfos = new ArrayList<MusicInfo>();
                        final ArrayList<ResBase> ring = new ArrayList<ResBase>();
                        // Models with a positive resID go into ring as ResBase records. Those with
                        // musicType 1 are also added to deleteInfos. Models without a resID go
                        // into deleteInfos only. For example, resIDs 5 (type 1), 6 (type 0) and 0
                        // give ring [5, 6] and deleteInfos [5, 0].
                        for (PlayModel item : playModels) {
                            if (item.resID > 0) {
                                ring.add(DataConverter.PlayModelToRing(item));
                                if (item.musicType == 1)
                                    deleteInfos.add(MusicInfoManager.playModelToMusicInfo(item));
                            } else {
                                deleteInfos.add(MusicInfoManager.playModelToMusicInfo(item));
                            }
                        }
                        // The result handler is bound to Looper.myLooper(), that is, the looper of
                        // the thread running this click callback.
                        FavoriteManager.getInstance(context)
                                .delFavouriteAll(ring, deleteInfos,
                                        new ServiceResultHandler(Looper
                                                .myLooper()) {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onSuccessed(
                                                    String logInfo,
                                                    String message, Object data) {
                                                 

                                                if (PatchProxy.isSupport(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3810, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3810, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                                    return;
                                                }
                                                try {
                                                    // The progress dialog opened before the request is
                                                    // closed first. The service's message is shown, or
                                                    // "操作成功" when it is null.
                                                    if (progressKey != null)
                                                        DialogManager
                                                                .closeDialog(progressKey);
                                                    AppUtils
                                                            .showToast(
                                                                    context,
                                                                    message == null ? "操作成功"
                                                                            : message);
                                                    if (MusicEditFragment.this.playModels != null
                                                            && playModels != null) {
                                                        // removeAll relies on PlayModel equality to find the
                                                        // entries. It shrinks the list that setData stored,
                                                        // which the caller shares.
                                                        MusicEditFragment.this.playModels.removeAll(playModels);
                                                    }
                                                    if (MusicEditFragment.this != null) {
                                                        // Only in favourites mode is the target fragment
                                                        // asked to refresh its count, and only when it is a
                                                        // FavouriteFragment. The edit screen then closes.
                                                        if (mode == 2) {
                                                            Fragment target = getTargetFragment();
                                                            if (target != null && target instanceof FavouriteFragment) {
                                                                ((FavouriteFragment) target).updateCount();
                                                            }
                                                        }
                                                        ((IMusicMainActivity) context).removeFragment(MusicEditFragment.this);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStart() {
                                                 
                                                //无需处理
                                            }

                                            @Override
                                            public void onError(String logInfo,
                                                                String message, Object data) {
                                                 

                                                if (PatchProxy.isSupport(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3811, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3811, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                                    return;
                                                }
                                                // On failure the progress dialog is closed and the
                                                // service message is shown. The shared list and the
                                                // edit screen are left as they were.
                                                if (progressKey != null)
                                                    DialogManager
                                                            .closeDialog(progressKey);
                                                AppUtils.showToast(context,
                                                        message);
                                            }
                                        });
                        return true;
                    }
                }, "取消", null, null);
    }

    /**
     * Confirms with the user, then deletes the selected listen-history entries in one deleteBatch
     * call, with results delivered on the main thread's looper.
     */
    private void deleteListenHistory(final List<PlayModel> playModels) {
         

        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 3838, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 3838, new Class[]{List.class}, Void.TYPE);
            return;
        }
        View confirmRemoveView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);

        ((CheckBox) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox)).setVisibility(View.GONE);
        ((TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_content)).setText("确定需要删除选中的歌曲？");
        ((TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox_desc)).setVisibility(View.GONE);
        DialogManager
                .showDialog(
                        context,
                        "提示",
                        confirmRemoveView,
                        "确定",
                        new DialogManager.IClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;


                            @Override
                            public boolean click(Dialog dialog, View v) {
                                 
                                if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3815, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3815, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                }
                                final String progressKey =
                                        DialogManager.showProgressDialog(context, "正在删除中...", null);
                                // Unlike removeFavourites, this handler is bound to
                                // Looper.getMainLooper(), so its callbacks always run on the UI
                                // thread.
                                ListenHistoryService.getInstance(context)
                                        .deleteBatch(playModels,
                                                new ServiceResultHandler(Looper.getMainLooper()) {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void onSuccessed(String logInfo,
                                                                            final String message, Object data) {
                                                         

                                                        if (PatchProxy.isSupport(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3813, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3813, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                                            return;
                                                        }
                                                        try {
                                                            if (progressKey != null)
                                                                DialogManager
                                                                        .closeDialog(progressKey);
                                                            AppUtils.showToast(context, message);
                                                            // On success the deleted models are removed from the
                                                            // shared list. Whichever of the two supported target
                                                            // fragment types asked for this edit then refreshes
                                                            // its count.
                                                            if (MusicEditFragment.this.playModels != null
                                                                    && playModels != null) {
                                                                MusicEditFragment.this.playModels.removeAll(playModels);
                                                            }
                                                            if (MusicEditFragment.this != null) {
                                                                Fragment target = getTargetFragment();
                                                                if (target != null && target instanceof ListenHistoryFragment) {
                                                                    ((ListenHistoryFragment) target).updateCount();
                                                                }
                                                                if (target != null && target instanceof ShazamEncoreHistoryFragment) {
                                                                    ((ShazamEncoreHistoryFragment) target).updateCount();
                                                                }
                                                                // The screen is closed only when the fragment is
                                                                // still attached to an IMusicMainActivity. A
                                                                // detached fragment gets null from getActivity(), so
                                                                // the cast below is skipped.
                                                                if (getActivity() instanceof IMusicMainActivity) {
                                                                    ((IMusicMainActivity) context).removeFragment(MusicEditFragment.this);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                         
                                                    }

                                                    @Override
                                                    public void onError(String logInfo,
                                                                        String message, Object data) {
                                                         

                                                        if (PatchProxy.isSupport(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3814, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{logInfo, message, data}, this, changeQuickRedirect, false, 3814, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                                            return;
                                                        }
                                                        // On failure the progress dialog is closed and the
                                                        // message is shown as a warning. The list and the
                                                        // edit screen stay unchanged.
                                                        if (progressKey != null)
                                                            DialogManager
                                                                    .closeDialog(progressKey);
                                                        AppUtils.showToastWarn(context, message);
                                                    }
                                                });
                                return true;
                            }
                        }, "取消", null, null);
    }

    /**
     * Asks for confirmation showing the number of selected songs, with a check box for also
     * deleting the files. It then hands a snapshot of the selection to MusicInfoManager.remove.
     */
    private void deleteLocalSongs(final List<PlayModel> playModels) {
         

        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 3839, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 3839, new Class[]{List.class}, Void.TYPE);
            return;
        }
        View confirmRemoveView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);

        final CheckBox localRemoveCheck = (CheckBox) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox);
        ((TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_content)).setText("已选中"
                + playModels.size() + "首歌曲，确定要删除？");
        TextView localRemoveCheckDesc = (TextView) confirmRemoveView
                .findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
        localRemoveCheckDesc.setText("同时删除本地文件");
        com.telmerex.imusic.skin.SkinManager.getInstance().setStyle(localRemoveCheckDesc, "TEXT_2");
        // Without an SD card the file-deletion box is disabled and stays unchecked, so only the
        // library entries are removed. With a card it starts checked.
        localRemoveCheck.setEnabled(PhoneUtil.isHaveSDCard());
        if (PhoneUtil.isHaveSDCard()) {
            localRemoveCheck.setChecked(true);
        }
        DialogManager.showDialog(context, "提示", confirmRemoveView, "确定",
                new DialogManager.IClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean click(Dialog dialog, View v) {
                         

                        if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3817, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3817, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        // deletedItems is a separate copy taken when the user confirms, so the
                        // list handed to remove is not the same object as playModels.
                        final List<PlayModel> deletedItems = new ArrayList();
                        deletedItems.addAll(playModels);
                        // The no-argument Handler binds to the looper of the thread running this
                        // click callback. Its handleMessage ignores the message contents, so any
                        // message it receives is handled as a successful deletion.
                        final Handler h = new Handler() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void handleMessage(
                                    Message msg) {
                                 

                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3816, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3816, new Class[]{Message.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (context != null) {
                                        AppUtils.showToastOK(context, "歌曲删除成功");
                                    }
                                    // The success path mirrors the other deletions: shrink the
                                    // shared list, refresh a LocalMusicOtherSongFragment target if
                                    // there is one, and close the screen.
                                    if (MusicEditFragment.this.playModels != null && playModels != null) {
                                        MusicEditFragment.this.playModels.removeAll(playModels);
                                    }
                                    if (MusicEditFragment.this != null) {
                                        Fragment target = getTargetFragment();
                                        if (target != null && target instanceof LocalMusicOtherSongFragment) {
                                            ((LocalMusicOtherSongFragment) target).updateCount();
                                        }
                                        ((IMusicMainActivity) context).removeFragment(MusicEditFragment.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        };

                        // The check box state is read at the moment of confirmation, so toggling
                        // it before pressing confirm decides whether the files are deleted.
                        MusicInfoManager.remove(context, deletedItems, h,
                                localRemoveCheck.isChecked());
                        return true;
                    }
                }, "取消", null, null);
    }

    /**
     * Dismisses the bottom popup only while it is showing.
     * Otherwise the reference is kept. The icon drawables are released here.
     */
    @Override
    public void onDestroyView() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3840, new Class[0], Void.TYPE);
            return;
        }
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            bottomPopup = null;
        }
        // The icon fields are cleared after the popup is handled and before the superclass call,
        // so the fragment no longer holds the drawables once the view is destroyed.
        addIconSelected = null;
        deleteIconSelected = null;
        addIconUnselected = null;
        deleteIconUnselected = null;
        playIconSelected = null;
        playIconUnselected = null;
        super.onDestroyView();
    }

    /**
     * Shows the tinted icons and enables all three buttons. setCompoundDrawables uses the bounds
     * set in initDrawables or initBottomViews, so those methods must have run first.
     */
    private void enableBottomButtons() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Void.TYPE);
            return;
        }
        bottomAddView.setEnabled(true);
        bottomAddView.setCompoundDrawables(null, addIconSelected, null, null);
        bottomDelView.setEnabled(true);
        bottomDelView.setCompoundDrawables(null, deleteIconSelected, null, null);
        bottomOtherView.setEnabled(true);
        bottomOtherView.setCompoundDrawables(null, playIconSelected, null, null);
    }

    /**
     * The counterpart of enableBottomButtons. It greys out all three buttons with the untinted
     * icons and disables them so taps are ignored.
     */
    private void disableBottomButtons() {
         

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3842, new Class[0], Void.TYPE);
            return;
        }
        bottomAddView.setEnabled(false);
        bottomAddView.setCompoundDrawables(null, addIconUnselected, null, null);
        bottomDelView.setEnabled(false);
        bottomDelView.setCompoundDrawables(null, deleteIconUnselected, null, null);
        bottomOtherView.setEnabled(false);
        bottomOtherView.setCompoundDrawables(null, playIconUnselected, null, null);
    }

    /**
     * Binds each PlayModel to a row with a check box, song and singer text, and a downloaded
     * marker. It works directly on the outer fragment's playModels, selectedPositions, allSelected
     * and titleBar.
     */
    class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

             
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Integer.TYPE);
            }
            // A null list shows zero rows instead of failing.
            return playModels == null ? 0 : playModels.size();
        }

        @Override
        public Object getItem(int position) {

             
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 3820, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 3820, new Class[]{Integer.TYPE}, Object.class);
            }
            // Out-of-range positions return null. getView then leaves the text unchanged for that
            // row but still binds the check box state.
            if (playModels != null && playModels.size() > 0 && position < playModels.size()) {
                return playModels.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
             
            // The item id is just the position, so ids shift when rows are removed.
            return position;
        }

        /**
         * Reuses row views through a ViewHolder stored as the row's tag. Only new rows are
         * inflated and have their child views looked up.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

             

            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3821, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3821, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_edit_item, null);
                holder = new ViewHolder();
                initHolderViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PlayModel model = (PlayModel) getItem(position);
            if (model != null) {
                Flag flag = null;
                // A flag that fails to parse leaves a Flag object that was created but only partly
                // filled. Its overdueFlag is still tested below.
                if (!TextUtils.isEmpty(model.flag)) {
                    try {
                        flag = new Flag();
                        String json = model.flag;
                        flag.fromJSON(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The downloaded marker is decided by song name and singer name, not by resID.
                if (DownloadManager.getInstance().isDoenload(getActivity(), model.musicName, model.songerName))
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                else
                    holder.downloadIcon.setVisibility(View.GONE);
                // Overdue songs (overdueFlag 1) are drawn in grey, with a separate grey for the
                // night skin. All other rows use the skin's normal deep and light colours.
                if (flag != null && flag.overdueFlag == 1) {
                    if (SkinManager.getInstance().isNightNodeSkin()) {
                        holder.singerView.setTextColor(context.getResources().getColor(R.color.gray_5d));
                        holder.songView.setTextColor(context.getResources().getColor(R.color.gray_5d));
                    } else {
                        holder.singerView.setTextColor(context.getResources().getColor(R.color.over_gray_color));
                        holder.songView.setTextColor(context.getResources().getColor(R.color.over_gray_color));
                    }
                } else {
                    holder.songView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                    holder.singerView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
                }
                holder.songView.setText(model.musicName);
                holder.singerView.setText(model.songerName);
            }
            Integer pos = position;
            // Three cases: all-selected uses setChecking(true), a tapped position uses
            // setChecked(true), and otherwise a reused row that is still checked is cleared.
            // Clearing is needed because a recycled view keeps the check state of the row it
            // showed before.
            if (allSelected) {
                holder.checkBox.setChecking(true);
            } else if (selectedPositions.contains(pos)) {
                holder.checkBox.setChecked(true);
            } else {
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
            }
            // The position is stored in the holder, and the holder is set as the tag of both the
            // check box and the row. A tap on either view can then find the same position.
            holder.position = position;
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(checkBoxClickListener);

            convertView.setTag(holder);
            convertView.setOnClickListener(checkBoxClickListener);
            return convertView;
        }

        /**
         * Shared by each row and its check box. It reads the ViewHolder tag to get the row's
         * position and check box, and logs an error if the tag is something else.
         */
        View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                 

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3818, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3818, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (v.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    onCheckBoxClick(holder.position, holder.checkBox);
                } else {
                    Log.e("MusicEditFragment", "clickListener ERROR!");
                }
            }
        };

        /**
         * Toggles one position in or out of selectedPositions, then recomputes the all-selected
         * state and the button state. Because pos is an Integer, selectedPositions.remove(pos)
         * removes that value: with [3, 0], tapping row 0 leaves [3].
         */
        public void onCheckBoxClick(Integer pos, IconCheckBox checkBox) {
             

            if (PatchProxy.isSupport(new Object[]{pos, checkBox}, this, changeQuickRedirect, false, 3822, new Class[]{Integer.class, IconCheckBox.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pos, checkBox}, this, changeQuickRedirect, false, 3822, new Class[]{Integer.class, IconCheckBox.class}, Void.TYPE);
                return;
            }
            if (selectedPositions.contains(pos)) {
                checkBox.setChecking(false);
                selectedPositions.remove(pos);
            } else {
                checkBox.setChecking(true);
                selectedPositions.add(pos);
            }
            allSelected = false;
            // All-selected holds only when the selection is non-empty and as large as the list.
            // For example, 3 of 3 rows relabels the menu "取消全选", while 2 of 3 sets it back to
            // "全选".
            if (selectedPositions.size() != 0
                    && selectedPositions.size() == playModels.size()) {
                allSelected = true;
                titleBar.setFirstMenuText("取消全选");
            } else {
                allSelected = false;
                titleBar.setFirstMenuText("全选");
            }
            // Any non-empty selection turns the bottom buttons on; an empty one turns them off.
            if (selectedPositions.size() < 1) {
                disableBottomButtons();
            } else {
                enableBottomButtons();
            }
        }

        /**
         * Looks up the row's child views once per inflated row and stores them in the holder for
         * reuse.
         */
        private void initHolderViews(View v, ViewHolder holder) {
             

            if (PatchProxy.isSupport(new Object[]{v, holder}, this, changeQuickRedirect, false, 3823, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, holder}, this, changeQuickRedirect, false, 3823, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
                return;
            }
            holder.checkBox = (IconCheckBox) v.findViewById(R.id.music_edit_icon);
            holder.layout = (LinearLayout) v.findViewById(R.id.music_edit_layout);
            holder.songView = (TextView) v.findViewById(R.id.music_edit_song);
            // Any compound drawables from the song text view's layout are cleared, so song titles
            // are shown without icons.
            holder.songView.setCompoundDrawables(null, null, null, null);
            holder.singerView = (TextView) v.findViewById(R.id.music_edit_singer);
            holder.downloadIcon = (ImageView) v.findViewById(R.id.local_down_icon);
        }

        /**
         * Caches one row's views. position starts at -1 until getView binds the row.
         */
        class ViewHolder {
            LinearLayout layout;
            TextView songView;
            TextView singerView;
            IconCheckBox checkBox;
            int position = -1;
            ImageView downloadIcon;
        }
    }
}
