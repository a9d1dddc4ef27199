/*
 * Lists the device's storage volumes and lets the user choose which one receives downloaded and
 * cached songs, saving the choice through SettingManager. onCreate registers a receiver for media
 * mount and removal events and then calls init, which sets up the list and does the first load
 * through getPathDatas. The receiver calls getPathDatas again whenever storage changes. The field
 * savedPath is shared by the activity and its inner adapter: it decides which row shows the
 * checkmark, it builds the current-location label, and it is written back to the settings on every
 * change. onDestroy unregisters the receiver that onCreate registered.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconView;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Every overridden or private method below starts with the same PatchProxy guard: if isSupport
 * reports a replacement for that method's numeric id, accessDispatch runs the replacement and the
 * method returns without running its own body.
 */
public class SysSettingsSongSaveDirActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy check in this class. The anonymous classes and the adapter each
     * declare their own field with this name, so each keeps a separate value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StoragePathAdapter adapter;
    private ListView storagePathList;
    private SettingManager sm;
    /**
     * Root path of the chosen storage volume. init loads it from the settings. It changes when a
     * row is picked, or when only one volume exists, and each change is persisted with
     * setSongSaveDir.
     */
    private String savedPath;
    private TextView hint;
    /**
     * True only when the list holds more than one volume and exactly one of them is non-removable.
     * In that case rows are labelled by isRemovable; otherwise they are labelled by position, with
     * row 0 treated as the internal card.
     */
    private boolean canDistinguishSDCard = false;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver storageBroadcast;
    private TextView currentDir;
    static final String KITKAT_SD="/Android/data/com.fenberen.iting";

    /**
     * Sets the fixed title text shown in the title bar.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 5710, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 5710, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("存储位置");
    }

    /**
     * Always requests the title bar, so initTitleBar is used.
     */
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Registers the storage receiver before init builds the adapter. A broadcast that arrives in
     * between is ignored, because getPathDatas returns early while the adapter is still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5711, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5711, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_settings_storage);
        sm = SettingManager.getInstance();

        // Covers a card being mounted, removed, or pulled out without unmounting, and a finished
        // media scan. Any of these can change which volumes FileUtils reports.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file: URI as their data. An IntentFilter with no data scheme
        // only matches intents that carry no data, so without this line the receiver would never
        // fire.
        filter.addDataScheme("file");
        storageBroadcast = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Rebuilds the whole list on each event, so a card inserted or removed while the
            // screen is open appears or disappears without reopening the screen.
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 5703, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 5703, new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else {
                    getPathDatas();
                }
            }
        };
        registerReceiver(storageBroadcast, filter);
        init();
    }

    /**
     * Must run after setContentView, because it looks up views from that layout.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5712, new Class[0], Void.TYPE);
            return;
        }
        storagePathList = (ListView) findViewById(R.id.more_settings_storage_path_list);
        adapter = new StoragePathAdapter(this);
        storagePathList.setAdapter(adapter);
        // The adapter also handles clicks, so the selection logic reads the same savedPath and
        // canDistinguishSDCard values that getView uses to draw rows.
        storagePathList.setOnItemClickListener(adapter);
        storagePathList.setSelector(SkinManager.getInstance().getDrawable(R.drawable.more_grid_btn_selector));
        // Loaded before the first getPathDatas call, so the very first render already places the
        // checkmark on the stored volume.
        savedPath = sm.getSongSaveDirStr(this);

        hint = (TextView) findViewById(R.id.settings_storage_tips);

        currentDir = (TextView) findViewById(R.id.settings_storage_current_dir);
        getPathDatas();
    }

    /**
     * Refills the adapter from FileUtils, recomputes canDistinguishSDCard, updates the hint text,
     * and refreshes the current-location label. It is called from init and from the storage
     * receiver.
     */
    private void getPathDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5713, new Class[0], Void.TYPE);
            return;
        }
        // The receiver is registered before init creates the adapter, so this check covers a
        // broadcast that arrives early.
        if (adapter != null) {
            // The adapter is cleared before items are re-added, so repeated broadcasts do not
            // duplicate rows.
            adapter.clear();
            List<StorageModel> list = FileUtils.getStorageModelList(this);
            if (list != null) {
                int internalCount = 0;

                for (StorageModel model : list) {
                    adapter.add(model);
                    if (model.isRemovable == false) {
                        ++internalCount;
                    }
                }
                // Example: one internal volume plus one removable card gives internalCount 1 and
                // size 2, so the value is true. Two volumes that are both reported as
                // non-removable give internalCount 2, so the value is false and rows fall back to
                // position labels.
                if (internalCount == 1 && list.size() > 1) {
                    canDistinguishSDCard = true;
                } else {
                    canDistinguishSDCard = false;
                }
                Log.e("<<<<<log<<<<<", String.valueOf(list.size()));
                if (hint == null) {
                    return;
                }
                // With more than one volume, the hint explains where files will go and the user
                // may choose. With a single volume, the hint says the location cannot be changed.
                if (list.size() > 1) {
                    hint.setText("提示:修改存储位置后，下载和缓存的歌曲和MV将保存在对应SD卡的" + getResources().getString(R.string.root_folder) + "文件夹中。");
                } else {
                    hint.setText("提示:只检测到一张可以存储的SD卡，不能修改存储位置。");
                    // Forces the saved directory to the single available volume and persists it,
                    // replacing any earlier stored choice.
                    savedPath = list.get(0).storagePath;
                    sm.setSongSaveDir(this, savedPath);
                }
                adapter.notifyDataSetChanged();
            }
            // Runs even when FileUtils returns null, so the label still reflects the current
            // savedPath.
            refreshCurrentStoragePathInfo();
        }
    }

    /**
     * Holds StorageModel rows, draws them with usage information, and applies the rules for
     * switching the save location when a row is tapped.
     */
    private class StoragePathAdapter extends ArrayAdapter<StorageModel> implements ListView.OnItemClickListener {
        final int layoutid = R.layout.more_settings_storage_item;
        public static ChangeQuickRedirect changeQuickRedirect;

        public StoragePathAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own layout and never uses the
            // ArrayAdapter default row.
            super(context, 0);
        }

        @Override
        public StorageModel getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5706, new Class[]{Integer.TYPE}, StorageModel.class)) {
                return (StorageModel) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5706, new Class[]{Integer.TYPE}, StorageModel.class);
            }
            return super.getItem(position);
        }

        @Override
        public int getPosition(StorageModel item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 5707, new Class[]{StorageModel.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 5707, new Class[]{StorageModel.class}, Integer.TYPE)).intValue();
            }
            return super.getPosition(item);
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag. The checkmark
         * colour is applied only when a row is first inflated, while the type icon colour is set
         * on every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5708, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5708, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View v;
            final ViewHolder holder;

            if (convertView == null) {
                v = LayoutInflater.from(getContext()).inflate(layoutid, parent, false);
                holder = new ViewHolder();
                holder.iconType = (IconView) v.findViewById(R.id.settings_storage_type_icon);
                holder.iconChecked = (IconView) v.findViewById(R.id.icon_checked);
                holder.iconChecked.setIconColorInt(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.name = (TextView) v.findViewById(R.id.settings_storage_type_txt);
                holder.stateTxt = (TextView) v.findViewById(R.id.settings_storage_state_txt);
                holder.progress = (ProgressBar) v.findViewById(R.id.settings_storage_state_progress);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // A failure while reading a path's stats is printed, and the row is returned with
            // empty usage text and an empty bar.
            try {
                StorageModel item = getItem(position);

                // When canDistinguishSDCard is false, the removable flag cannot be relied on, so
                // the position decides the label instead.
                if (canDistinguishSDCard) {
                    if (!item.isRemovable) {
                        holder.iconType.setIconPath(R.string.icon_storage_card_internal);
                        holder.name.setText("存储到标准SD卡");
                    } else {
                        holder.iconType.setIconPath(R.string.icon_storage_card_extra);
                        holder.name.setText("存储到扩展SD卡");
                    }
                } else {
                    if (position == 0) {
                        holder.iconType.setIconPath(R.string.icon_storage_card_internal);
                        holder.name.setText("存储到标准SD卡");
                    } else {
                        holder.iconType.setIconPath(R.string.icon_storage_card_extra);
                        holder.name.setText("存储到扩展SD卡");
                    }
                }
                holder.iconType.setIconColorInt(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                // Exactly the row whose path equals savedPath shows the check. INVISIBLE rather
                // than GONE keeps every row the same width.
                if ((item.storagePath != null) && item.storagePath.equals(savedPath)) {
                    holder.iconChecked.setVisibility(View.VISIBLE);
                } else {
                    holder.iconChecked.setVisibility(View.INVISIBLE);
                }

                // The text comes from FileUtils, while the bar is computed separately from StatFs
                // on the path that FileUtils.getStatFsPath derives.
                holder.stateTxt.setText(FileUtils.getStorageInfo(item.storagePath));
                StatFs s = new StatFs(FileUtils.getStatFsPath(item.storagePath));
                long total = s.getBlockCount();
                // Despite its name, this variable holds used blocks, that is, total minus
                // available.
                long free = total - s.getAvailableBlocks();
                holder.progress.setMax(100);
                // Percentage used. Example: 1000 total blocks with 250 available gives 750 used,
                // and 750 * 100 / 1000 = 75. A volume that reports zero blocks shows 0 instead of
                // dividing by zero. The multiplication is done in long before the int cast.
                int progressNum = total == 0 ? 0 : (int) (free * 100 / total);
                holder.progress.setProgress(progressNum);

            } catch (Exception e) {
                e.printStackTrace();
                holder.stateTxt.setText("");
                holder.progress.setProgress(0);
            }
            return v;
        }

        /**
         * Does nothing when the tapped row has no path or is already the selected one. Otherwise
         * it switches immediately, or first shows a notice whose confirm button performs the
         * switch.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5709, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5709, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }

            final StorageModel item = getItem(position);
            final String thisPath = item.storagePath;
            if (thisPath != null && !thisPath.equals(savedPath)) {
                if (canDistinguishSDCard) {
                    // An internal volume, or any volume on a release older than KitKat, switches
                    // without a notice. Only a removable card on KitKat or later goes through the
                    // notice path.
                    if (!item.isRemovable || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        savedPath = thisPath;
                        notifyDataSetChanged();
                        refreshCurrentStoragePathInfo();
                        // savedPath is set before notifyDataSetChanged so the redraw moves the
                        // checkmark to the new row. The label is refreshed next, and the new value
                        // is persisted last.
                        sm.setSongSaveDir(SysSettingsSongSaveDirActivity.this, savedPath);
                    } else {
                        // 该机型不弹提示框，直接切换
                        if (android.os.Build.MODEL != null && android.os.Build.MODEL.toLowerCase().equals("tcl p316l")) {
                            savedPath = thisPath;
                            notifyDataSetChanged();
                            refreshCurrentStoragePathInfo();
                            sm.setSongSaveDir(SysSettingsSongSaveDirActivity.this, savedPath);
                            return;
                        }
                        // The confirm button applies the switch. The cancel button gets a null
                        // listener, so cancelling leaves savedPath and the stored setting
                        // unchanged.
                        DialogManager.showAlertDialog(SysSettingsSongSaveDirActivity.this, "通知", "检测到您的Android系统为4.4或以上版本，因系统原因，如果选择此扩展SD卡保存下载歌曲，当您在[设置]->[应用管理]->[" + getResources().getString(R.string.app_name) + "]中点击&lt;清除数据&gt;或&lt;卸载&gt;时，已下载的歌曲将会被系统清空，请注意。",
                                false, "我知道了", new DialogManager.IClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean click(Dialog dialog, View view) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5704, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5704, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                        } else {
                                            savedPath = thisPath;
                                            notifyDataSetChanged();
                                            refreshCurrentStoragePathInfo();
                                            sm.setSongSaveDir(SysSettingsSongSaveDirActivity.this, savedPath);
                                            return true;
                                        }
                                    }
                                }, "取消", null);
                    }
                } else {
                    // Without a reliable removable flag, every row after the first is treated as
                    // an extra card. On KitKat or later those rows get the same notice before
                    // switching.
                    if (position > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        DialogManager.showAlertDialog(SysSettingsSongSaveDirActivity.this, "通知", "检测到您的Android系统为4.4或以上版本，因系统原因，如果选择此扩展SD卡保存下载歌曲，当您在[设置]->[应用管理]->[" + getResources().getString(R.string.app_name) + "]中点击&lt;清除数据&gt;或&lt;卸载&gt;时，已下载的歌曲将会被系统清空，请注意。",
                                false, "我知道了", new DialogManager.IClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean click(Dialog dialog, View view) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5705, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5705, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                        } else {
                                            savedPath = thisPath;
                                            notifyDataSetChanged();
                                            refreshCurrentStoragePathInfo();
                                            sm.setSongSaveDir(SysSettingsSongSaveDirActivity.this, savedPath);
                                            return true;
                                        }
                                    }
                                }, "取消", null);

                    } else {
                        // Row 0, or any row on a release older than KitKat, switches straight away
                        // using the same ordering of steps as the other branches.
                        savedPath = thisPath;
                        notifyDataSetChanged();
                        refreshCurrentStoragePathInfo();
                        sm.setSongSaveDir(SysSettingsSongSaveDirActivity.this, savedPath);
                    }
                }

            }

        }

    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        IconView iconType;
        IconView iconChecked;
        TextView name;
        TextView stateTxt;
        ProgressBar progress;
    }

    /**
     * Unregisters the receiver before calling super, which pairs with the registration in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5714, new Class[0], Void.TYPE);
            return;
        }
        unregisterReceiver(storageBroadcast);
        super.onDestroy();
    }

    /**
     * 刷新当前路径信息
     */
    void refreshCurrentStoragePathInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5715, new Class[0], Void.TYPE);
            return;
        }
        // currentDir is assigned in init, so an earlier call finds it null and leaves the label
        // untouched.
        if (currentDir != null) {
            String ddddd= "/" + getResources().getString(R.string.root_folder);
            // The label shows savedPath followed by a slash and the root folder name. For example,
            // savedPath "/storage/sdcard1" with root folder "Music" displays
            // "/storage/sdcard1/Music".
            String tpp  = savedPath + ddddd;
            currentDir.setText("当前位置:" + tpp);
        }

    }

}
