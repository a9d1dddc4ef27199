/*
 * Shows downloaded songs as a list whose header row offers random play, an edit screen and a
 * separate MV page. dataList is the shared state: setData replaces it, the delete paths remove
 * from it, and buildPlayList turns it into PlayModel entries for MusicPlayManager. Because the
 * header occupies list position 0, row n maps to dataList index n-1. Count-label and row refreshes
 * go through a main-looper handler, where what 0 redraws the count, 1 empties the list and 2 only
 * repaints rows. onCreateView registers favorite and play-model listeners that onDestroyView
 * removes, so the two calls must stay paired.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.ILocalFragmentBase;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.Flag;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的歌曲
 */
public class DownloadedFragment extends BaseSkinFragment implements View.OnClickListener, ILocalFragmentBase {

    /**
     * Patch hook read by the PatchProxy.isSupport checks here. When it holds a patch for a
     * method's id, that patch runs in place of the method body and supplies any return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3534, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3534, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // context must be set before initViews, because createHeaderView inflates with it. The
        // click handlers later cast it to IMusicMainActivity to push other fragments.
        context = getActivity();
        try {
            // Inflated with a null parent, so container's layout params are not applied. Any
            // exception in this block is only logged, which can leave rootView null and the
            // listeners unregistered.
            rootView = inflater.inflate(R.layout.local_music_song, null);
            initViews();
            // Both registrations are undone in onDestroyView; adding one here without removing it
            // there would keep this fragment referenced after its view is gone.
            FavoriteManager.getInstance(context).setOnFavouriteChangeListener(favoriteChangeListener);
            MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Posting what 0 redraws the count and rows from dataList, so removals made while the
            // fragment was paused, for example on the edit screen, show up on return.
            updateCount();
        }
    }

    /**
     * Sends message 0 instead of touching views, so a caller on any thread only queues the redraw;
     * handleMessage case 0 does the work on the main looper.
     */
    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3536, new Class[0], Void.TYPE);
        } else {
            try {
                if (null != handler)
                    handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Queues message 1, which sets the label to "(0首)" and clears dataList in place rather than
     * replacing it, so any holder of the same list object sees it empty.
     */
    public void resetCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE);
        } else {
            try {
                if (null != handler)
                    handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE);
        } else {
            // Without an inflated layout there is nothing to bind, so the list stays unset and
            // later adapter calls rely on their null checks.
            if (rootView == null)
                return;
            listView = (ListView) rootView.findViewById(R.id.local_song_listview);
            // A transparent selector shows no pressed highlight on the rows.
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            View pinYinNavView = rootView.findViewById(R.id.pinyin_nav);
            pinYinNavView.setVisibility(View.GONE);
            // The adapter is created after the header helpers but before the header is added;
            // menuListener must be set here so that the row menus can reach deleteDownloadInfo.
            adapter = new DownloadAdapter(getActivity(), true);
            adapter.setOnMenuListener(menuListener);
            adapter.setData(dataList);
            // The header is added before setAdapter, which older Android ListView versions
            // require. It shifts every row position by one, and onItemClick compensates for that.
            listView.addHeaderView(createHeaderView(), null, true);
            listView.setHeaderDividersEnabled(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    private View createHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3539, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3539, new Class[0], View.class);
        } else {
            View headerView = null;
            try {
                // Also assigns randomPlayView, countView and editButton. If anything throws, the
                // exception is logged and the header may come back null or only partly wired,
                // leaving countView null for the count updates.
                headerView = LayoutInflater.from(context).inflate(R.layout.local_music_item_head, null);
                randomPlayView = (TextView) headerView.findViewById(R.id.random_textview);
                countView = (TextView) headerView.findViewById(R.id.local_music_count);
                editButton = (ImageView) headerView.findViewById(R.id.edit);
                Drawable drawImg = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
                // setCompoundDrawables draws using the drawable's current bounds. Without setting
                // them from the minimum size, the icon would have empty bounds and not appear.
                drawImg.setBounds(0, 0, drawImg.getMinimumWidth(), drawImg.getMinimumHeight());
                randomPlayView.setCompoundDrawables(drawImg, null, null, null);
                // The filter goes on the same drawable object already attached to the view, so the
                // icon is tinted with the theme's primary colour. SRC_ATOP limits the tint to the
                // icon's opaque pixels.
                drawImg.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
                randomPlayView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
                editButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                editButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
                // All three header views share onClick, which tells them apart by view id.
                randomPlayView.setOnClickListener(this);
                editButton.setOnClickListener(this);
                // 下载的MV另列一页
                TextView mvView = (TextView) headerView.findViewById(R.id.downloaded_mv);
                mvView.setText("MV");
                mvView.setVisibility(View.VISIBLE);
                mvView.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return headerView;
        }
    }

    /**
     * Builds one PlayModel per dataList entry in list order, so index i matches list row i+1. Each
     * entry points musicUrl at the local savePath with musicType 1. If flag building throws,
     * pm.flag stays unset but the entry is still added.
     */
    private List<PlayModel> buildPlayList() {
        PlayModel pm = null;
        List<PlayModel> modelList = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], List.class);
        } else {
            modelList = new ArrayList<PlayModel>();
            for (DownloadInfo info : dataList) {
                pm = new PlayModel();
                pm.musicName = info.musicName;
                pm.songerName = info.artist;
                pm.musicUrl = info.savePath;
                pm.musicType = 1;
                try {
                    Flag flag = new Flag();
                    // Quality comes from bit with the first matching threshold winning. For
                    // example, bit 640 or more sets surpassFlag, 320 sets sqFlag, 192 sets hqFlag,
                    // and 190 or 128 set no flag.
                    if (info.bit >= 64 * 10) {
                        flag.surpassFlag = 1;
                    } else if (info.bit >= 64 * 5) {
                        flag.sqFlag = 1;
                    } else if (info.bit > 190) {
                        flag.hqFlag = 1;
                    }
                    pm.flag = flag.toJSON(null).toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                pm.resID = info.resID;
                pm.type = info.resType;
                modelList.add(pm);
            }
            return modelList;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3541, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3541, new Class[]{View.class}, Void.TYPE);
        } else {
            try {
                // The MV check comes before the empty-list check, so the MV page opens even with
                // no songs. Its data is read straight from the database: finished (STATE_END)
                // downloads of MV type, highest id first.
                if (v.getId() == R.id.downloaded_mv) {
                    DownloadedMvFragment mvs = new DownloadedMvFragment();
                    mvs.setData(new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "state=? and resType=?",
                            new String[]{String.valueOf(DownloadInfo.STATE_END), String.valueOf(DownloadManager.RES_TYPE_MV)}, "id desc"));
                    ((IMusicMainActivity) context).addFragment(mvs);
                    return;
                }
                // Random play and edit both need at least one song; with an empty dataList only a
                // warning toast is shown.
                if (dataList.size() < 1) {
                    AppUtils.showToastWarn(context, "无歌曲");
                    return;
                }
                if (v.getId() == R.id.random_textview) {
                    AppUtils.setLastPlayer(getActivity(), 100);
                    // The random-play list comes from buildPlayList, so it uses the same local
                    // paths and quality flags as a tapped row.
                    MusicPlayManager.getInstance(getActivity()).playRandom(buildPlayList());
                } else if (v.getId() == R.id.edit) {
                    openEditFragment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void openEditFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE);
        } else {
            try {
                DownloadEditFragment f = new DownloadEditFragment();
                // The edit screen receives dataList and has this fragment set as its target
                // fragment.
                f.setData(dataList);
                f.setTargetFragment(this, 0);
                ((IMusicMainActivity) context).addFragment(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void musicDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE);
        } else if (null != handler) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Replaces the list and updates views directly instead of through the handler. For example, 3
     * items set the label to "(3首)", and an empty or null list sets "(0首)". The adapter is only
     * updated once initViews has created it; before that, initViews hands it the stored list.
     */
    public void setData(List<DownloadInfo> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 3544, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 3544, new Class[]{List.class}, Void.TYPE);
        } else {
            try {
                this.dataList = dataList;
                if (null != countView) {
                    if (null != this.dataList && this.dataList.size() > 0) {
                        countView.setText("(" + this.dataList.size() + "首)");
                    } else {
                        countView.setText("(0首)");
                    }
                }
                if (null != adapter) {
                    adapter.setData(this.dataList);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    TextView countView;
    DownloadAdapter adapter;
    /**
     * Starts as an empty list, so buildPlayList, the count logic and the adapter all work before
     * setData is called.
     */
    List<DownloadInfo> dataList = new ArrayList<DownloadInfo>();

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Removes the listeners added in onCreateView, so their callbacks stop after the view
            // is destroyed.
            FavoriteManager.getInstance(getActivity()).removeFavoriteChangeListener(favoriteChangeListener);
            MusicPlayManager.getInstance(getActivity()).removePlayModelChangeListener(playModelChangeListener);
        }

    }

    Context context;
    private View rootView;
    private TextView randomPlayView;
    private ListView listView;
    private ImageView editButton;

    /**
     * Tapping a row hands the whole download list to the player, with the tapped entry marked
     * isPlaying. For example, position 3 marks dataList index 2. Taps on the header or outside the
     * list range do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3523, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3523, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            } else {
                try {
                    // position 0 is the list header
                    if (0 == position) {
                        return;
                    }
                    if (null != dataList) {
                        // The bounds check covers dataList having shrunk, for example after a
                        // deletion, while the ListView still reports an older position.
                        if (position - 1 >= 0 && position - 1 < dataList.size()) {
                            List<PlayModel> playModelList = buildPlayList();
                            playModelList.get(position - 1).isPlaying = true;
                            MusicPlayManager.getInstance(context).play(playModelList);
                            AppUtils.setLastPlayer(context, 100);
                            if (null != adapter)
                                adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * A favorite change does not alter dataList, so only the rows are repainted.
     */
    FavoriteManager.OnFavoriteChangeListener favoriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], Void.TYPE);
            } else if (null != adapter)
                adapter.notifyDataSetChanged();
        }
    };
    /**
     * A play-model change is routed through message 2, so the row repaint happens on the main
     * looper and leaves the count label untouched.
     */
    MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        @Override
        public void playModelChange(PlayModel model) {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3525, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3525, new Class[]{PlayModel.class}, Void.TYPE);
            } else if (null != handler)
                handler.sendEmptyMessage(2);
        }
    };
    /**
     * Bound to the main looper, so every message handled here updates views on the UI thread
     * whatever thread sent it. Unknown what codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3526, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3526, new Class[]{Message.class}, Void.TYPE);
            } else {
                try {
                    switch (msg.what) {
                        // The adapter refresh sits inside the countView check, so when the header
                        // failed to build, case 0 repaints nothing.
                        case 0:
                            if (null != countView) {
                                if (null != dataList && dataList.size() > 0) {
                                    countView.setText("(" + dataList.size() + "首)");
                                } else {
                                    countView.setText("(0首)");
                                }
                                if (null != adapter)
                                    adapter.notifyDataSetChanged();
                            }
                            break;
                        case 1:
                            if (null != countView) {
                                countView.setText("(0首)");
                            }
                            // Clears the existing list object instead of assigning a new one, so
                            // anything still holding a reference to it sees it empty.
                            if (null != dataList && dataList.size() > 0)
                                dataList.clear();
                            if (null != adapter) {
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (null != adapter)
                                adapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the row menu for one download. MenuConverter supplies the attributes, delete leads to
     * the confirmation dialog, and closing the menu sends 101 to the adapter's menuHandler before
     * the base close runs. A null info opens no menu.
     */
    DownloadAdapter.OnMenuListener menuListener = new DownloadAdapter.OnMenuListener() {
        @Override
        public void show(final DownloadInfo info, final Handler menuHandler) {
            if (PatchProxy.isSupport(new Object[]{info, menuHandler}, this, changeQuickRedirect, false, 3530, new Class[]{DownloadInfo.class, Handler.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, menuHandler}, this, changeQuickRedirect, false, 3530, new Class[]{DownloadInfo.class, Handler.class}, Void.TYPE);
            } else if (null != info) {
                new MenuItemView(context) {
                    @Override
                    public MenuAttribute initAttribute() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3527, new Class[0], MenuAttribute.class)) {
                            return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3527, new Class[0], MenuAttribute.class);
                        } else {
                            MenuAttribute attribute = MenuConverter.getMenuAttribute(info);
                            attribute.type = 6;
                            return attribute;
                        }
                    }

                    @Override
                    public void onDelItem() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], Void.TYPE);
                        } else {
                            super.onDelItem();
                            // The base delete handling runs first, and then the confirmation
                            // dialog for this entry is shown.
                            deleteDownloadInfo(info);
                        }
                    }

                    @Override
                    public void closeMenu() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE);
                        } else {
                            if (null != menuHandler)
                                menuHandler.sendEmptyMessage(101);
                            super.closeMenu();
                        }
                    }

                }.showMenu(false, null);
            }
        }
    };

    /**
     * Asks for confirmation before deleting one song. The checkbox chooses between removal through
     * MusicInfoManager, which also deletes the local file, and deleting only the download record.
     * A null info only gives a warning toast.
     */
    private void deleteDownloadInfo(final DownloadInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 3547, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 3547, new Class[]{DownloadInfo.class}, Void.TYPE);
        } else if (null == info) {
            AppUtils.showToastWarn(context, "请选择要删除的歌曲");
        } else {
            View v = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.remove_musicinfo_dialog_checkbox);
            TextView tip = (TextView) v.findViewById(R.id.remove_musicinfo_dialog_content);
            tip.setText("已选中1首歌曲，确定要删除？");
            TextView textView = (TextView) v.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
            textView.setText("同时删除本地文件");
            com.telmerex.imusic.skin.SkinManager.getInstance().setStyle(textView, "TEXT_2");
            // Without an SD card the box is disabled but still checked, so confirming then takes
            // the MusicInfoManager branch.
            checkBox.setEnabled(PhoneUtil.isHaveSDCard());
            checkBox.setChecked(true);
            DialogManager.showDialog(context, "提示", v, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3533, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3533, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                    } else {
                        // This local handler shadows the field of the same name and is passed to
                        // MusicInfoManager.remove. Whatever message it receives removes info from
                        // dataList, resets the adapter data and calls updateCount, which posts
                        // case 0 on the field handler to redraw the count.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3532, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3532, new Class[]{Message.class}, Void.TYPE);
                                } else {
                                    try {
                                        dataList.remove(info);
                                        adapter.setData(dataList);
                                        updateCount();
                                        AppUtils.showToastOK(context, "歌曲删除成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        // Builds a single PlayModel with the same field mapping and bit thresholds
                        // as buildPlayList, so MusicInfoManager receives the entry as the player
                        // would.
                        List<PlayModel> deleteList = new ArrayList<PlayModel>();
                        PlayModel pm = new PlayModel();
                        pm.musicName = info.musicName;
                        pm.songerName = info.artist;
                        pm.musicUrl = info.savePath;
                        pm.musicType = 1;
                        try {
                            Flag flag = new Flag();
                            if (info.bit >= 64 * 10) {
                                flag.surpassFlag = 1;
                            } else if (info.bit >= 64 * 5) {
                                flag.sqFlag = 1;
                            } else if (info.bit > 190) {
                                flag.hqFlag = 1;
                            }
                            pm.flag = flag.toJSON(null).toString();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pm.resID = info.resID;
                        pm.type = info.resType;
                        deleteList.add(pm);
                        // Checked: the list update waits for MusicInfoManager to message the local
                        // handler. Unchecked: only the download record is deleted, and the list,
                        // count and rows are updated immediately, as in DeleteConfirmListener.
                        if (checkBox.isChecked()) {
                            MusicInfoManager.remove(context, deleteList, handler, checkBox.isChecked());
                        } else {
                            DownloadManager.getInstance().delDownloadInfo(context, info);
                            dataList.remove(info);
                            if (null != countView) {
                                if (null != dataList && dataList.size() > 0) {
                                    countView.setText("(" + dataList.size() + "首)");
                                } else {
                                    countView.setText("(0首)");
                                }
                            }
                            adapter.notifyDataSetChanged();
                            AppUtils.showToastOK(context, "歌曲删除成功");
                        }
                        // Returns true from both branches, including the checked one, where the
                        // list change is still pending on the handler.
                        return true;
                    }
                }
            }, "取消", null, null);
        }
    }

}
