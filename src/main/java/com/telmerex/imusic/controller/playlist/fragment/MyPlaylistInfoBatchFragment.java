/*
 * Lets the user pick songs from one of their own playlists and then add them with this playlist's
 * id, delete them from it, or play them. setData turns the Ring list into SelectClass rows held in
 * allItems. The row listener, the title-bar toggle and the select-all checkbox keep selectedItems
 * in step with those rows, and the three bottom buttons are enabled, with their icons swapped,
 * whenever anything is selected. Each bottom action starts with getSelectedRings, which warns and
 * stops when nothing is selected. onCreateBottomBtn must run before any selection change, because
 * enabling and disabling use the stored buttons and icons directly.
 */
package com.telmerex.imusic.controller.playlist.fragment;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.songForm.SubmitSongFormEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.selectitem.SelectAdapter;
import com.telmerex.imusic.selectitem.SelectClass;
import com.telmerex.imusic.selectitem.SelectConverter;
import com.telmerex.imusic.selectitem.SelectItemBuild;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public class MyPlaylistInfoBatchFragment extends SelectItemBuild {

    /**
     * One row per song in display order. setData replaces the whole list rather than filling it,
     * so the adapter must be handed the new list each time.
     */
    private List<SelectClass> allItems = new ArrayList<SelectClass>();//总共歌
    /**
     * Holds the same row objects as allItems, not copies, so contains and remove in the row
     * listener find them. Whether it is empty decides the bottom-button state.
     */
    private List<SelectClass> selectedItems = new ArrayList<SelectClass>();//选中歌
    private SelectAdapter adapter;
    /**
     * Mirrors the title-bar menu text: true while it reads 取消全选. The menu handler reads it to
     * decide which way to toggle.
     */
    boolean allSelected = false;
    /**
     * Kept so the row listener can update the first menu text when a click completes or breaks a
     * full selection.
     */
    private TitleBarImpl titleBar = null;
    private Context context;
    private TextView addButton;
    private TextView deleteButton;
    private TextView playButton;
    /**
     * Tinted selected icons and plain unselected icons for the bottom buttons. They are built in
     * loadDrawables and cleared in onDestroyView.
     */
    private Drawable addSelectedIcon;
    private Drawable deleteSelectedIcon;
    private Drawable addUnselectedIcon;
    private Drawable deleteUnselectedIcon;
    private Drawable playSelectedIcon;
    private Drawable playUnselectedIcon;
    /**
     * Set together with allItems in setData. Its resId is used when adding, and its childrens list
     * is overwritten on delete.
     */
    private PlayList playList;
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Adds the select-all toggle as the first menu item. selectedItems is cleared first and then
     * either left empty or refilled from allItems, so a toggle never leaves duplicates.
     * allSelected and the menu text flip together.
     */
    @Override
    public void initTitleBar(final TitleBar bar) {
        titleBar = (TitleBarImpl)bar;
        bar.setTitle("编辑歌曲");
        bar.addIcon("全选", new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final MenuItem item) {
                try {
                    selectedItems.clear();
                    if (allSelected) {
                        allSelected = false;
                        ((TitleBarImpl) bar).setFirstMenuText("全选");
                        disableBottomButtons();
                        adapter.setSelectAll(false);
                    } else {
                        allSelected = true;
                        ((TitleBarImpl) bar).setFirstMenuText("取消全选");
                        adapter.setSelectAll(true);
                        selectedItems.addAll(allItems);
                        enableBottomButtons();
                    }
                    // Redraws the rows so their check marks follow setSelectAll.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * context is taken before delegating to the base class, so it is already set if the base
     * invokes onCreateListView or onCreateBottomBtn from there. Both of those need it.
     */
    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
        this.context = getActivity();
        return super.createView(inflater, group, bundle);
    }

    /**
     * A null list is ignored, leaving the previous rows and playList in place. While the list view
     * isn't built the adapter is null; onCreateListView later picks up allItems instead, so this
     * may be called before or after the view exists.
     */
    public void setData(PlayList playList,List<Ring> mDatas){
        if(mDatas != null){
            allItems = toSelectClasses(mDatas);
            this.playList = playList;
            if(adapter != null) {
                adapter.setData(allItems);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Converts each Ring in order; an empty input gives an empty list.
     */
    private List<SelectClass> toSelectClasses(List<Ring> datas){
        List<SelectClass> temp = new ArrayList<SelectClass>();
        SelectClass sclass;
        for(Ring ring : datas){
            sclass = SelectConverter.ring2SelectClass(ring);
            temp.add(sclass);
        }
        return temp;
    }
    /**
     * Hands the adapter the current allItems, which holds songs here only if setData ran first.
     */
    @Override
    public void onCreateListView(final ListView listView) {
        adapter = new SelectAdapter(context, true);
        listView.setAdapter(adapter);
        adapter.setData(allItems);
        adapter.setOnClickListener(itemClickListener);
    }

    /**
     * Keeps the three bottom buttons for enableBottomButtons and disableBottomButtons, labels the
     * middle and right ones, and builds their icons.
     */
    @Override
    public void onCreateBottomBtn(TextView addButton, TextView deleteButton, TextView playButton) {
        this.addButton = addButton;
        this.deleteButton = deleteButton;
        this.playButton = playButton;

        this.deleteButton.setText("删除");
        this.playButton.setText("播放");

        loadDrawables();
    }

    /**
     * Selected icons come from the skin and are tinted with the theme's primary color using
     * SRC_ATOP, which keeps each icon's shape but replaces its color. Unselected icons come
     * straight from resources, untinted.
     */
    private void loadDrawables() {
        addSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_add_selected);
        addSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        // Bounds are needed because setCompoundDrawables, used when the buttons are enabled or
        // disabled, draws nothing for a drawable without bounds.
        addSelectedIcon.setBounds(0,0,addSelectedIcon.getMinimumWidth(),addSelectedIcon.getMinimumHeight());

        deleteSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_delete_selected);
        deleteSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        deleteSelectedIcon.setBounds(0,0,deleteSelectedIcon.getMinimumWidth(),deleteSelectedIcon.getMinimumHeight());

        playSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
        playSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
        playSelectedIcon.setBounds(0,0,playSelectedIcon.getMinimumWidth(),playSelectedIcon.getMinimumHeight());

        addUnselectedIcon = context.getResources().getDrawable(R.drawable.menu_add_unselected);
        addUnselectedIcon.setBounds(0,0,addUnselectedIcon.getMinimumWidth(),addUnselectedIcon.getMinimumHeight());

        deleteUnselectedIcon = context.getResources().getDrawable(R.drawable.menu_delete_unselected);
        deleteUnselectedIcon.setBounds(0,0,deleteUnselectedIcon.getMinimumWidth(),deleteUnselectedIcon.getMinimumHeight());

        playUnselectedIcon = context.getResources().getDrawable(R.drawable.playlist_play_unselected);
        playUnselectedIcon.setBounds(0,0,playUnselectedIcon.getMinimumWidth(),playUnselectedIcon.getMinimumHeight());
    }

    /**
     * Left adds, centre deletes and right plays; the base handler runs first.
     */
    @Override
    public void onClickListener(final View view, final int id) {
        super.onClickListener(view, id);
        switch (id) {
            case BOTTOM_LEFT_BTN:
                addToPlaylist();
                break;
            case BOTTOM_CENTER_BTN:
                deleteSelected();
                break;
            case BOTTOM_RIGHT_BTN:
                // With no activity the network check is skipped and playback is attempted anyway.
                if(getActivity() != null && !NetworkUtil.isNetworkConnectivity(getActivity())){
                    AppUtils.showToast(getActivity(),"无可用网络连接");
                }else{
                    playAllMusic();
                }
                break;
            case SELECT_ALL:
                // The select-all control must be an IconCheckBox; any other view is only logged.
                if(view instanceof IconCheckBox){
                    onSelectAllToggled((IconCheckBox)view);
                }else{
                    Log.e("BaseFragment", "selectAll icon type ERROR, view type: " + view);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Drops the icon references; onCreateBottomBtn reloads them when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        addSelectedIcon = null;
        deleteSelectedIcon = null;
        addUnselectedIcon = null;
        deleteUnselectedIcon = null;
        playSelectedIcon= null;
        playUnselectedIcon= null;
    }
    /**
     * 将选中的歌曲添加到歌单
     */
    private void addToPlaylist() {
        // Code 2 picks the "select songs to add" warning. Null means nothing was selected and the
        // user has already been warned.
        List<Ring> rings = getSelectedRings(2);
        if(rings == null){
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // A user counts as logged in only with a positive loginAccountId.
        if(userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0){
            ArrayList<ResBase> temp = new ArrayList<>();
            for (Ring ring : rings) {
                // Only songs with a flag whose overdueFlag is not 1 are kept, so songs with no
                // flag are dropped too.
                if(ring.flag != null && ring.flag.overdueFlag != 1){
                    temp.add(ring);
                }
            }
            if(temp.size() == 0){
                AppUtils.showToast(context, "因版权方要求，该歌曲已下线，暂不支持收藏");
            }else{
                if(temp != null)
                    Add2PlayListManager.addOnline2Playlist(context,playList.resId, temp);
            }
        }else{
            // When not logged in, the user is warned and the login screen opens instead of the
            // songs being added.
            if(context!=null) {
                AppUtils.showToast(context, "您还未登录，请先登录");
                context.startActivity(new Intent(context,LoginActivity.class));
            }
        }
    }
    /**
     * Same toggle as the title-bar menu, but driven by the checkbox's own checked state. It leaves
     * allSelected and the menu text unchanged.
     */
    private void onSelectAllToggled(IconCheckBox checkBox){
        selectedItems.clear();
        if (checkBox.isChecked()) {
            checkBox.setChecking(false);
            adapter.setSelectAll(false);
            disableBottomButtons();
        } else {
            checkBox.setChecking(true);
            adapter.setSelectAll(true);
            selectedItems.addAll(allItems);
            enableBottomButtons();
        }
    }
    /**
     * 获取已经选中的列表数据，没有选中时提示并返回null
     */
    private List<Ring> getSelectedRings(int operation){
        // operation only chooses the warning text: 1 delete, 2 add, 3 play, anything else a
        // generic prompt. After warning on an empty selection it returns null, so every caller
        // returns on null.
        List<Ring> items = new ArrayList<Ring>();
        for(SelectClass selectClass:selectedItems){
            items.add(SelectConverter.selectClass2Ring(selectClass));
        }
        if(items.size() < 1){
            String msg = "请选择要操作的歌曲";
            if( operation == 1){
                msg = "请选择要删除的歌曲";
            }else if(operation == 2){
                msg = "请选择要添加的歌曲";
            }else if(operation == 3){
                msg = "请选择要播放的歌曲";
            }
            AppUtils.showToastWarn(context, msg);
            return null;
        }
        return items;
    }
        /**
         * Plays the selected songs by one of two routes. If every remaining model has a flag and
         * passes priceResCheck, playback goes through checkRoleAndPlay; otherwise the list plays
         * at once. Example: three selected with one overdue leaves two; if both pass, canPlayCount
         * is 2 and the server check runs, but if only one passes it is 1 and playAll runs with
         * source 3.
         */
        public void playAllMusic() {

            List<Ring> rings = getSelectedRings(3);
            if(rings == null){
                return;
            }
            // 播放所选的名曲的列表
            List<PlayModel> playModels = new ArrayList<>();
            // 播放列表
            for (Ring ring : rings) {
                // Unlike addToPlaylist, songs with no flag are kept here.
                if(ring.flag == null || ring.flag.overdueFlag != 1){
                    playModels.add(DataConverter.RingToPlayModule(ring,0,false));
                }
            }
            if(playModels.size() == 0){
                // Reached when every selected song was overdue, so the withdrawn-resource toast is
                // shown.
                if(rings.size() > 0){
                    AppUtils.showToast(context, "因版权方要求，该资源暂时下架");
                } else {
                    AppUtils.showToast(context, "没有可播放的歌曲!");
                }
                return ;
            }
            // The first playable song is the one marked to start.
            playModels.get(0).isPlaying=true;
            int canPlayCount = 0;
            // Comma-joined ids with no trailing comma: ids 11, 12, 13 give 11,12,13.
            StringBuffer resIds = new StringBuffer();
            for (int i = 0; i < playModels.size(); i++) {
                PlayModel playModel = playModels.get(i);
                if(playModel.flag != null && playModel.priceResCheck()){
                    canPlayCount++;
                }
                if(i == playModels.size() -1){
                    resIds.append(playModel.resID);
                }else{
                    resIds.append(playModel.resID+",");
                }
            }

            if (playModels.size() == canPlayCount) {
                // 可播放列表中的数量与实际列表中的数量一致，需向后台至资源的鉴权与计费
                MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);
                checkRoleAndPlay(resIds.toString(),canPlayCount,playModels);
            } else {
                // Source 3 for several songs, 4 for a single one.
                if(playModels.size() >1){
                    MusicPlayManager.getInstance(getContext()).setPlayOperateSource(3);
                }else{
                    MusicPlayManager.getInstance(getContext()).setPlayOperateSource(4);
                }
                MusicPlayManager.getInstance(context).playAll(playModels, false);
				AppUtils.showToast(context, R.string.added_to_playlist);
				// Leaves this screen once playback has been handed over.
				backClick();
            }

            // 统计播放事件
            try {
                // Reported with the first model's id whichever route was taken, even while the
                // server check is still pending.
                CountlyAgent.onEvent(context, "activity_source_online", playModels.get(0).resID+"_我的喜欢_0");
                Umeng.position = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Shows a progress dialog and asks the server about the comma-joined ids; an empty id string
     * does nothing. The dialog handle sits in an AtomicReference so the response handler, or
     * purchaseListenResource when it takes over, can close it.
     */
    private void checkRoleAndPlay(String resIds, final int canPlayCount, final List<PlayModel> playModels) {
        if(!TextUtils.isEmpty(resIds)){
            final AtomicReference<String> dialogInfo = new AtomicReference<>();
            dialogInfo.set(DialogManager.showProgressDialog(getActivity(), "正在请求数据,请您稍等...", null));
            // The no-argument Handler binds to the calling thread's looper, here the UI thread, so
            // handleMessage runs there.
            ServiceManager.getInstance().checkResRole(getActivity(),resIds, false, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try{
                        switch (msg.what){
                            // Code 0 carries a list. If the list is missing, empty, or differs in
                            // size from canPlayCount, the songs play directly. Example:
                            // canPlayCount 3 with a list of 3 goes on to purchaseListenResource
                            // for the first model, which also receives the still-open dialog.
                            case 0 :{
                                List objs = (List) msg.obj;
                                if(objs == null || objs.size() ==0 || objs.size() != canPlayCount){
                                    DialogManager.closeDialog(dialogInfo.get());
                                    MusicPlayManager.getInstance(getActivity()).play(playModels);
									AppUtils.showToast(context, R.string.added_to_playlist);
									backClick();
                                    return;
                                } else {
                                    if(playModels != null && playModels.size() > 0) {

                                        ServiceManager.getInstance().purchaseListenResource(getActivity(), playModels.get(0),
                                                5, 1, false, dialogInfo);
                                    }
                                }
                            }break;
                            // Code 1 plays directly, code 2 only closes the dialog, and any other
                            // code leaves the dialog open.
                            case 1: {
                                DialogManager.closeDialog(dialogInfo.get());
                                MusicPlayManager.getInstance(getActivity()).play(playModels);

									AppUtils.showToast(context, R.string.added_to_playlist);
									backClick();
                            }break;
                            case 2: {
                                DialogManager.closeDialog(dialogInfo.get());
                            }break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * 删除所点的歌曲
     */
    private void deleteSelected(){
        // Code 1 selects the delete warning.
        final List<Ring> rings = getSelectedRings(1);
        if(rings == null) {//用户选择要删除的歌曲为空时
            return;
        }
        // Nothing changes until the user confirms.
        DialogManager.showAlertDialog(context, "提示", "确定需要删除选中的歌曲？", "确定",
                new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        // The playlist's children are replaced by the rows left unselected and the
                        // whole list is sent back, so the deleted songs are the ones missing from
                        // it.
                        List<ResBase> temp = getUnselectedResources();
                        playList.childrens = temp;
                        // Bound to the main looper so the callbacks can touch views and show
                        // toasts.
                        PlayListManager.getInstacne(context).issueMyPlayList(playList, false, new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
                            @Override
                            public void onSuccessed(Object var, String info) {
                                try {
                                    AppUtils.showToastOK(context, "删除成功");
                                    ((MyPlayListInfoFragment)getTargetFragment()).initListData();
                                    EventBus.getDefault().post(new SubmitSongFormEvent());
                                    backClick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Object var, String info) {
                                // Failure and cancellation only show the returned message; the
                                // screen stays open.
                                AppUtils.showToast(context,info);
                            }

                            @Override
                            public void onCanceled(Object var, String info) {
                                AppUtils.showToast(context,info);
                            }

                        });
                        return true;
                    }
                }, "取消", null);
    }

    private List<ResBase> getUnselectedResources(){
        // Returns null with a toast when either list is empty. Otherwise it reads each row's own
        // isSelect flag, not selectedItems, and converts every unselected row with type 4.
        // Example: five rows with two selected give three entries.
        if(allItems.size() < 1 || selectedItems.size() < 1){
            AppUtils.showToast(context,"没有内容");
            return null;
        }
        List<ResBase> temp = new ArrayList<ResBase>();
        for (SelectClass selectClass : allItems){
            if(!selectClass.isSelect){
                temp.add(SelectConverter.selectClass2ResBase(selectClass, 4));
            }
        }
        return temp;
    }
    /**
     * 有选中的歌曲时启用底部按钮
     */
    private void enableBottomButtons(){
        // Puts each button's tinted icon on top; loadDrawables must already have run.
        addButton.setEnabled(true);
        addButton.setCompoundDrawables(null, addSelectedIcon, null, null);

        deleteButton.setEnabled(true);
        deleteButton.setCompoundDrawables(null, deleteSelectedIcon, null, null);

        playButton.setEnabled(true);
        playButton.setCompoundDrawables(null, playSelectedIcon, null, null);
    }

    /**
     * 没有选中的歌曲禁用按钮
     */
    private void disableBottomButtons(){
        // Plain icons mark the disabled state.
        addButton.setEnabled(false);
        addButton.setCompoundDrawables(null, addUnselectedIcon, null, null);
        deleteButton.setEnabled(false);
        deleteButton.setCompoundDrawables(null, deleteUnselectedIcon, null, null);
        playButton.setEnabled(false);
        playButton.setCompoundDrawables(null, playUnselectedIcon, null, null);
    }

    /**
     * Keeps selectedItems in step with row clicks. A select sets the row's flag and appends the
     * row; a deselect removes it if present. A full selection needs a non-empty selection the same
     * size as allItems: with five rows, five selected shows 取消全选, and deselecting one leaves 4 and
     * shows 全选 again.
     */
    private SelectAdapter.OnClickListener itemClickListener = new SelectAdapter.OnClickListener() {
        @Override
        public void onItemSelect(int pos, boolean isSelect) {
            if(allItems.size() > pos){
                SelectClass clickedItem = allItems.get(pos);
                if (isSelect){
                    clickedItem.isSelect = isSelect;
                    selectedItems.add(clickedItem);
                }else {
                    if (selectedItems.contains(clickedItem)){
                        selectedItems.remove(clickedItem);
                    }
                }
                allSelected = false;
                if(selectedItems.size() !=0 && selectedItems.size() == allItems.size()){
                    allSelected = true;
                    titleBar.setFirstMenuText("取消全选");
                }else {
                    allSelected = false;
                    titleBar.setFirstMenuText("全选");
                }
                if(selectedItems.size() < 1){
                    disableBottomButtons();
                }else{
                    enableBottomButtons();
                }
            }else{
                // A position past the end of allItems is logged and ignored.
                Log.e("BaseFragment", "get List location data ERROR. position:" + pos + ", data.size():" + allItems.size());
            }
        }
    };
}
