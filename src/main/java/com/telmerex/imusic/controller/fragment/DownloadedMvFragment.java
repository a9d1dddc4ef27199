/*
 * Shows the downloaded MVs as a list under a header row that holds a count label, a total-size
 * label and an edit button. setData and the main-thread handler keep dataList, those labels and
 * the adapter in step. updateCount, musicDataChanged and resetCount only post message 0 or 1, so
 * callers on any thread end up updating views on the main thread. Tapping a row opens the video
 * player on the item's saved path and pauses music, while the row menu leads to a confirm dialog
 * that deletes the download. Every method first asks PatchProxy whether a redirect is installed
 * for it and, if so, runs that instead of its own body.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.ILocalFragmentBase;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadedMvFragment extends BaseSkinFragment implements View.OnClickListener, ILocalFragmentBase{
    /**
     * Static and never assigned in this class, so it is null unless set from outside; each method
     * passes it to PatchProxy.isSupport along with its own distinct number to decide whether to
     * redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private MvDownloadAdapter adapter;
    private TextView countText,sizeText;
    private ImageView editButton;
    private Context context;
    private View rootView;
    /**
     * setData replaces this by reference, and the adapter, the edit page and the handler all act
     * on whatever list it holds. resetCount clears it in place, which also empties a list a caller
     * passed to setData.
     */
    private List<DownloadInfo> dataList = new ArrayList<DownloadInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a redirect exists, its returned View is used and none of the setup below runs.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Kept for toasts, the header inflater and the cast to IMusicMainActivity in openEditPage.
        context = getActivity();
        // Failures here are only printed, so rootView can come back null and the fragment then
        // shows no view.
        try {
            rootView = inflater.inflate(R.layout.local_music_song, null);
            setupListView();
            // Registered here and removed in onDestroyView, so the listener lives as long as the
            // view does.
            FavoriteManager.getInstance(context).setOnFavouriteChangeListener(favoriteChangeListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE)) {
            super.onResume();
            // Refreshes the labels each time the fragment comes back to the foreground, through
            // handler message 0.
            updateCount();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE);
        }
    }

    public void updateCount() {
        // Only posts message 0 and never touches views, so it can be called from any thread;
        // handleMessage recomputes count and size from dataList.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE)) {
            try {
                if(handler != null) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE);
        }
    }

    public void resetCount() {
        // Posts message 1, which zeroes both labels and clears dataList in place rather than
        // replacing it.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], Void.TYPE)) {
            try {
                if(handler != null) {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], Void.TYPE);
        }
    }

    private void setupListView(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Void.TYPE)) {
            // Inflation in onCreateView may have failed, and every lookup below needs rootView.
            if(rootView == null) {
                return;
            }
            listView = (ListView) rootView.findViewById(R.id.local_song_listview);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The reused song layout's pinyin_nav view is hidden here, so the layout shows only
            // the list.
            rootView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);
            adapter = new MvDownloadAdapter(getActivity());
            adapter.setOnMenuListener(menuListener);
            // The adapter receives the list held at this moment; a later setData hands it the new
            // reference.
            adapter.setData(dataList);
            // Added before setAdapter, as older platform versions require; the header takes list
            // position 0, so data rows start at position 1 (see itemClickListener).
            listView.addHeaderView(createHeaderView(), null, true);
            listView.setHeaderDividersEnabled(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Void.TYPE);
        }
    }

    private View createHeaderView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], View.class);
        }
        View headView = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            headView = inflater.inflate(R.layout.local_music_item_head, null);

            // These fields stay null until this runs, which is why setData, deleteItem and the
            // handler check countText before writing labels.
            countText = (TextView)headView.findViewById(R.id.random_textview);
            sizeText = (TextView)headView.findViewById(R.id.local_music_count);
            editButton = (ImageView)headView.findViewById(R.id.edit);
            countText.setText("0首MV");
            Drawable playIcon = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
            // SRC_ATOP paints the theme primary color only where the icon is opaque, keeping its
            // shape.
            playIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            // setCompoundDrawables draws with the drawable's own bounds, which default to empty,
            // so without this the tinted icon would not appear.
            playIcon.setBounds(0, 0, playIcon.getMinimumWidth(), playIcon.getMinimumHeight());
            countText.setCompoundDrawables(playIcon, null, null, null);
            countText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));

            editButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            editButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
            editButton.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return headView;
    }

    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3588, new Class[]{View.class}, Void.TYPE)) {
            try {
                // The empty check runs before the id check, so any click on an empty list only
                // shows the warning.
                if(dataList.size() < 1) {
                    AppUtils.showToastWarn(context, "无MV");
                    return;
                }
                if (v.getId() == R.id.edit) {
                    openEditPage();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3588, new Class[]{View.class}, Void.TYPE);
        }
    }

    private void openEditPage(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3589, new Class[0], Void.TYPE)) {
            try {
                // The edit page gets the same dataList reference plus the flag true, and
                // setTargetFragment lets it reach this fragment through getTargetFragment.
                DownloadEditFragment fragment = new DownloadEditFragment();
                fragment.setData(dataList,true);
                fragment.setTargetFragment(this, 0);
                ((IMusicMainActivity) context).addFragment(fragment);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3589, new Class[0], Void.TYPE);
        }
    }

    /**
     * Same as updateCount but without the try block around sending message 0.
     */
    public void musicDataChanged(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3590, new Class[0], Void.TYPE)) {
            if(handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3590, new Class[0], Void.TYPE);
        }
    }

    /**
     * Stores the reference, then rebuilds the labels. Example: three items of 1,048,576, 2,097,152
     * and 2,097,152 bytes add up to 5,242,880, and dividing by 1024 twice gives 5.0, shown as
     * "(5.00M)" with "3首MV". A null or empty list shows "0首MV" and "(0M)".
     */
    public void setData(List<DownloadInfo> dataList){
        if (!PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 3591, new Class[]{List.class}, Void.TYPE)) {
            try {
                this.dataList = dataList;
                // countText and sizeText are assigned together in createHeaderView, so checking
                // one covers both.
                if(countText != null) {
                    if(this.dataList != null && this.dataList.size() > 0){
                        countText.setText(this.dataList.size() + "首MV");

                        double fileSize = 0;
                        for(DownloadInfo downloadInfo : this.dataList){
                            fileSize += downloadInfo.fileSize;
                        }
                        sizeText.setText(String.format("(%.2fM)",fileSize*1.0/1024/1024));
                    } else {
                        countText.setText("0首MV");
                        sizeText.setText("(0M)");
                    }
                }
                // Before setupListView runs, the adapter is null, but the list is still stored and
                // is handed to the adapter when it is created.
                if(adapter != null) {
                    adapter.setData(this.dataList);
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 3591, new Class[]{List.class}, Void.TYPE);
        }
    }

    /**
     * A null item only shows a warning toast. Otherwise nothing is removed until the user confirms
     * in the dialog.
     */
    private void deleteItem(final DownloadInfo item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3592, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            if (item == null) {
                AppUtils.showToastWarn(context, "未知错误，请重试");
                return;
            }

            // Only the confirm button has a listener; the cancel button is passed null.
            DialogManager.showAlertDialog(
                    context,
                    "提示",
                    "确定需要删除选中的MV？",
                    "确定",
                    new DialogManager.IClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public boolean click(Dialog dialog, View view) {
                            if (!PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3580, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                // The stored download is deleted first, then the item is dropped
                                // from the in-memory list; List.remove(Object) matches by equals.
                                DownloadManager.getInstance().delDownloadInfo(context, item);

                                dataList.remove(item);

                                // Same label rebuild as setData, run on the shortened list so
                                // count and total size drop at once.
                                if (countText != null) {
                                    if (dataList != null && dataList.size() > 0) {
                                        countText.setText(dataList.size() + "首MV");

                                        double fileSize = 0;
                                        for (DownloadInfo downloadInfo : dataList) {
                                            fileSize += downloadInfo.fileSize;
                                        }

                                        sizeText.setText(String.format("(%.2fM)", fileSize * 1.0 / 1024 / 1024));
                                    } else {
                                        countText.setText("0首MV");
                                        sizeText.setText("(0M)");
                                    }
                                }

                                // Only notifies here; unlike setData and resetCount,
                                // adapter.setData is not called.
                                adapter.notifyDataSetChanged();

                                AppUtils.showToastOK(context, "MV删除成功");
                                return true;
                            } else {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3580, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                            }
                        }
                    },
                    "取消",
                    null);
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3592, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3573, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                try{
                    // Position 0 is the header row added in setupListView, so it opens nothing.
                    if(position == 0){
                        return;
                    }
                    // Rows are shifted by the header: position 3 maps to dataList.get(2). The
                    // upper bound also ignores any position past the data.
                    if(dataList != null && position - 1 >= 0 && position - 1 < dataList.size()) {
                        DownloadInfo data = dataList.get(position - 1);
                        // Without a saved file path there is nothing to play, so only a toast is
                        // shown.
                        if(TextUtils.isEmpty(data.savePath)){
                            AppUtils.showToast(context, "找不到播放路径");
                        }else{
                            // The player gets name, singer, ids and the local path, with localMv
                            // set to true.
                            Intent intent = new Intent(getActivity(), VideoIjkPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mvName", data.musicName);
                            bundle.putString("mvSinger", data.artist);
                            bundle.putLong("resId", data.resID);
                            bundle.putLong("parentId", data.parentId);
                            bundle.putString("mvPath", data.savePath);
                            bundle.putBoolean("localMv", true);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);

                            //暂停音乐播放
                            MusicPlayManager instance = MusicPlayManager.getInstance(getActivity());
                            instance.pause();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3573, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            }
        }
    };

    FavoriteManager.OnFavoriteChangeListener favoriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Favorite changes do not alter dataList, so the rows are only redrawn.
        public void change() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3574, new Class[0], Void.TYPE)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3574, new Class[0], Void.TYPE);
            }
        }
    };

    public void onDestroyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Void.TYPE)) {
            super.onDestroyView();
            // Pairs with the registration in onCreateView.
            FavoriteManager.getInstance(getActivity()).removeFavoriteChangeListener(favoriteChangeListener);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Void.TYPE);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message message) {
            if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3575, new Class[]{Message.class}, Void.TYPE)) {
                try {
                    switch (message.what) {
                        // Message 0 rebuilds count and size from dataList, as setData does, and
                        // then redraws the rows.
                        case 0:
                            if (countText != null) {
                                if (dataList != null && dataList.size() > 0) {
                                    countText.setText(dataList.size() + "首MV");

                                    double fileSize = 0;
                                    for (DownloadInfo downloadInfo : dataList) {
                                        fileSize += downloadInfo.fileSize;
                                    }
                                    sizeText.setText(String.format("(%.2fM)", fileSize * 1.0 / 1024 / 1024));
                                } else {
                                    countText.setText("0首MV");
                                    sizeText.setText("(0M)");
                                }
                                // This sits inside the countText check, so the rows are redrawn
                                // only once the header has been built.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            return;
                        // Message 1 shows zero first, then empties the same list object, so any
                        // other holder of that list sees it empty too.
                        case 1:
                            if (countText != null) {
                                countText.setText("0首MV");
                                sizeText.setText("(0M)");
                            }
                            // An empty or null list is left as it is.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                            }
                            if (adapter != null) {
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        // Any other message code is ignored.
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3575, new Class[]{Message.class}, Void.TYPE);
            }
        }
    };

    MvDownloadAdapter.OnMenuListener menuListener = new MvDownloadAdapter.OnMenuListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Called by the adapter with a row's item and a handler of its own. A null item opens no
        // menu.
        public void show(final DownloadInfo item, final Handler menuHandler) {
            if (!PatchProxy.isSupport(new Object[]{item, menuHandler}, this, changeQuickRedirect, false, 3579, new Class[]{DownloadInfo.class, Handler.class}, Void.TYPE)) {
                if (item != null) {
                    new MenuItemView(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public MenuAttribute initAttribute() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0], MenuAttribute.class)) {
                                return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0], MenuAttribute.class);
                            }
                            // The menu attributes come from the item, with type then forced to 11.
                            MenuAttribute attribute = MenuConverter.getMenuAttribute(item);
                            attribute.type = 11;
                            return attribute;
                        }

                        public void onDelItem() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3577, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3577, new Class[0], Void.TYPE);
                                return;
                            }
                            // The base menu handling runs first, then deleteItem shows the confirm
                            // dialog.
                            super.onDelItem();
                            deleteItem(item);
                        }

                        public void closeMenu() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3578, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3578, new Class[0], Void.TYPE);
                                return;
                            }
                            // 101 is sent to the handler passed in with the item before the base
                            // class closes the menu.
                            if (menuHandler != null) {
                                menuHandler.sendEmptyMessage(101);
                            }
                            super.closeMenu();
                        }
                    }.showMenu(false, null);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{item, menuHandler}, this, changeQuickRedirect, false, 3579, new Class[]{DownloadInfo.class, Handler.class}, Void.TYPE);
        }
    };
}
