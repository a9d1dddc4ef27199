/*
 * Shows the user's favourite songs in a ListView whose header row offers shuffle play of all songs
 * and a batch-edit screen, and starts playback from a tapped song. Loading is asynchronous:
 * loadFavorites asks FavoriteManager for the list, and loadHandler receives the result, swaps it
 * into playList, refreshes the adapter and the song count, and switches between the list and an
 * empty view. The favourite-change, play-state and sort-setting listeners registered in
 * onCreateView trigger reloads or redraws, and onDestroyView unregisters those same three
 * listeners. Every method first lets the Robust PatchProxy dispatch to a patched body and runs its
 * own code only when no patch applies.
 */
package com.telmerex.imusic.controller.fragment;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends BaseSkinFragment implements View.OnClickListener, SettingManager.SettingsChangedListenr {
    /**
     * Redirect slot that PatchProxy.isSupport consults at the start of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity captured in onCreateView; used for the managers, toasts and the cast to
     * BaseActivity in onClick.
     */
    private Context context;
    private View rootView;
    private ListView listView;
    private MusicListAdapter adapter;
    /**
     * Current favourites that back the adapter and every play action. A non-empty load result
     * replaces it and a successful delete shrinks it in place. It starts non-null so the size
     * checks in playAll and onClick work before the first load arrives.
     */
    private List<PlayModel> playList = new ArrayList();
    private TextView historyText;
    private View emptyView;
    private View listLayout;
    private TextView randomText;
    private TextView countText;
    /**
     * Dismissed in onDestroyView only while it is showing and the activity is not finishing.
     */
    private DialogManager.PopupDialog popupDialog;
    private ImageView editButton;
    /**
     * Read from the "parentPath" argument in initViews and copied onto each model before playback
     * and into menu attributes; stays null when no arguments are given.
     */
    private String parentPath;
    private int sortMode = 0;
    public static final int SORT_BY_SONG = 0;
    public static final int SORT_BY_SINGER = 1;
    public static final int SORT_BY_TIME = 2;
    /**
     * On any favourite change, requests all music info through MusicInfoManager with loadHandler
     * as the reply target, so a refresh goes through the same handler path as an initial load.
     */
    FavoriteManager.OnFavoriteChangeListener favoriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], Void.TYPE);
            } else {
                MusicInfoManager.getAllMusicInfo(FavouriteFragment.this.context, true, FavouriteFragment.this.loadHandler);
            }
        }
    };
    /**
     * Forwards each play-state change to a Handler on the main looper, so notifyDataSetChanged
     * runs on the UI thread whatever thread reports the change. The adapter then redraws its rows
     * from the models' current state.
     */
    private MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(PlayModel model) {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3626, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3626, new Class[]{PlayModel.class}, Void.TYPE);
            } else {
                (new Handler(Looper.getMainLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3625, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3625, new Class[]{Message.class}, Void.TYPE);
                        } else {
                            FavouriteFragment.this.adapter.notifyDataSetChanged();
                            super.handleMessage(message);
                        }
                    }
                }).sendEmptyMessage(0);
            }
        }
    };
    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the fragment; all load results and reload requests arrive here. Message what 0
     * starts a fresh load, and what 125 carries the favourite List in obj.
     */
    private Handler loadHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3627, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3627, new Class[]{Message.class}, Void.TYPE);
            } else {
                try {
                    switch (message.what) {
                        case 0:
                            FavouriteFragment.this.loadFavorites();
                            break;
                        case 125:
                            List result = (List) message.obj;
                            // A 3-item result replaces playList, shows "(3首)" and, further down,
                            // the list layout. A null or empty result leaves playList and the
                            // count unchanged but still ends in the empty view.
                            if (result != null && result.size() > 0) {
                                FavouriteFragment.this.listView.setVisibility(View.VISIBLE);
                                FavouriteFragment.this.playList = result;
                                if (FavouriteFragment.this.countText != null) {
                                    FavouriteFragment.this.countText.setText("(" + FavouriteFragment.this.playList.size() + "首)");
                                }
                            }

                            FavouriteFragment.this.adapter.setData(FavouriteFragment.this.playList);
                            FavouriteFragment.this.adapter.notifyDataSetChanged();
                            if (result != null && result.size() > 0) {
                                FavouriteFragment.this.setEmptyState(false);
                            } else {
                                FavouriteFragment.this.setEmptyState(true);
                            }
                    }

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Tap handler. Adapter positions are offset by one because of the header row, so a tap at list
     * position 3 plays from playList index 2.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3628, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3628, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            } else {
                try {
                    // position 0 is the list header
                    PlayModel clicked = (PlayModel) FavouriteFragment.this.playList.get(position - 1);
                    // With no connectivity and musicType 0, this warns and returns when no
                    // download exists for the same song and singer name.
                    if (!NetworkUtil.isNetworkConnectivity(FavouriteFragment.this.context) && clicked.musicType == 0) {
                        MenuAttribute attribute = MenuConverter.getMenuAttribute(clicked);
                        attribute.isDownload = DownloadManager.getInstance().isDoenload(FavouriteFragment.this.context, attribute.musicName, attribute.songerName);
                        if (!attribute.isDownload) {
                            AppUtils.showToast(FavouriteFragment.this.context, "无可用网络连接");
                            return;
                        }
                    }

                    // A non-empty flag string is parsed as JSON into a Flag; overdueFlag 1 marks
                    // the tapped song as unavailable, and the tap then only shows a toast.
                    Flag flag = null;
                    if (!TextUtils.isEmpty(clicked.flag)) {
                        try {
                            flag = new Flag();
                            flag.fromJSON(new JSONObject(clicked.flag));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (flag != null && flag.overdueFlag == 1) {
                        AppUtils.showToast(FavouriteFragment.this.context, "因版权方要求，该资源暂时下架");
                    } else {
                        // Builds the queue from the whole favourites list in order, marks only the
                        // tapped model as playing, sets parentPath on every model and skips
                        // entries whose flag has overdueFlag 1. For example, favourites A, B
                        // (overdue) and C with C tapped give the queue A, C with C marked as
                        // playing.
                        List<PlayModel> list = new ArrayList<>();

                        for (Iterator iterator = FavouriteFragment.this.playList.iterator(); iterator.hasNext(); ) {
                            PlayModel model = (PlayModel) iterator.next();
                            model.isPlaying = model.equals(FavouriteFragment.this.playList.get(position - 1));
                            model.parentPath = FavouriteFragment.this.parentPath;
                            flag = null;
                            if (!TextUtils.isEmpty(model.flag)) {
                                try {
                                    flag = new Flag();
                                    flag.fromJSON(new JSONObject(model.flag));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (flag != null) {
                                if (flag.overdueFlag != 1) {
                                    list.add(model);
                                }
                            } else {
                                list.add(model);
                            }
                        }

                        // Play source 4 and last-player value 100 are set before play(list) is
                        // called; playAll uses source 3 instead.
                        MusicPlayManager.getInstance(FavouriteFragment.this.getActivity()).setPlayOperateSource(4);
                        AppUtils.setLastPlayer(FavouriteFragment.this.context, 100);
                        MusicPlayManager.getInstance(FavouriteFragment.this.getActivity()).play(list);
                        try {
                            // The analytics label joins the resource ID, the favourites label and
                            // the raw tapped position, which still includes the header offset.
                            CountlyAgent.onEvent(FavouriteFragment.this.getActivity(), "activity_source_online", clicked.resID + "_我的收藏_" + position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Any failure in the handler, including an index out of range, is printed and
                    // the tap is ignored.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Row menu handler. For PlayModel rows it builds a MenuItemView whose attributes come from
     * MenuConverter, with delete enabled and the fragment's parentPath attached; other item types
     * are ignored.
     */
    MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void show(final Object item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3631, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3631, new Class[]{Object.class}, Void.TYPE);
            } else {
                if (item instanceof PlayModel) {
                    MenuItemView menuView = new MenuItemView(FavouriteFragment.this.context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public MenuAttribute initAttribute() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], MenuAttribute.class)) {
                                return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], MenuAttribute.class);
                            } else {
                                MenuAttribute attribute = MenuConverter.getMenuAttribute((PlayModel) item);
                                attribute.isShowDel = true;
                                attribute.parentPath = FavouriteFragment.this.parentPath;
                                return attribute;
                            }
                        }

                        @Override
                        public void onDelItem() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Void.TYPE);
                            } else {
                                // The base delete behaviour runs first, then the song is removed
                                // from favourites through delFavBatch.
                                super.onDelItem();
                                FavouriteFragment.this.delFavBatch((PlayModel) item);
                            }
                        }
                    };
                    // Umeng.source is a static field set before showMenu, so it is already in
                    // place when menu actions run.
                    Umeng.source = "收藏";
                    menuView.showMenu(false, null);
                }

            }
        }
    };

    /**
     * The views must exist before the listeners register and before the first load, because
     * loadHandler and the play-model listener touch adapter, listView and countText. The root is
     * inflated without a parent, so the XML root's layout params are not applied here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3634, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3634, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            this.context = this.getActivity();
            this.rootView = inflater.inflate(R.layout.local_music_song, (ViewGroup) null);
            this.initViews();
            FavoriteManager.getInstance(this.context).setOnFavouriteChangeListener(this.favoriteChangeListener);
            MusicPlayManager.getInstance(this.context).addPlayModelChangeListener(this.playModelChangeListener);
            // Registered only for the favourite sort key; settingsChanged checks the key again.
            SettingManager.getInstance().addSettingsChangedListener(this, "my_fovourite_song_sort");
            this.loadFavorites();
            return this.rootView;
        }
    }

    /**
     * Wires the inflated layout: hides the history text and pinyin navigation, makes the list
     * selector transparent, and adds the header before setAdapter, which older ListView versions
     * require.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE);
        } else {
            if (this.rootView != null) {
                this.historyText = (TextView) this.rootView.findViewById(R.id.listener_history_text);
                this.historyText.setVisibility(View.GONE);
                this.emptyView = this.rootView.findViewById(R.id.home_song_nothing);
                this.listLayout = this.rootView.findViewById(R.id.home_song_listview_layout);
                this.listView = (ListView) this.rootView.findViewById(R.id.local_song_listview);
                this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                this.rootView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);
                this.adapter = new MusicListAdapter(this.context);
                this.listView.addHeaderView(this.createHeaderView(), null, true);
                this.listView.setHeaderDividersEnabled(true);
                this.listView.setAdapter(this.adapter);
                this.adapter.isShowLoading(false);
                this.listView.setOnItemClickListener(this.itemClickListener);
                this.adapter.setOnMenuListener(this.menuListener);
            }

            // Arguments are read even when rootView is null; parentPath stays null without them.
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.parentPath = arguments.getString("parentPath");
            }

        }
    }

    /**
     * Inflates the header row, keeps references to its shuffle text, count text and edit button,
     * and tints their icons with the theme's primary color. Failures are printed, and the result
     * may then be null or a partly set-up header.
     */
    private View createHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], View.class);
        } else {
            View header = null;
            try {
                header = LayoutInflater.from(this.context).inflate(R.layout.local_music_item_head, null);
                this.randomText = (TextView) header.findViewById(R.id.random_textview);
                this.countText = (TextView) header.findViewById(R.id.local_music_count);
                this.editButton = (ImageView) header.findViewById(R.id.edit);
                Drawable playDrawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; with zero bounds the icon would not be drawn.
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                this.randomText.setCompoundDrawables(playDrawable, null, null, null);
                // The filter is applied after the drawable is attached and still affects the
                // displayed icon, because the TextView holds the same Drawable instance.
                playDrawable.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
                this.randomText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
                this.editButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                this.editButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
                this.randomText.setOnClickListener(this);
                this.editButton.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return header;
        }
    }

    /**
     * Results come back through loadHandler rather than as a return value, so callers see no
     * change until the handler runs.
     */
    private void loadFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], Void.TYPE);
        } else {
            FavoriteManager.getInstance(this.context).getAllFavList(this.loadHandler);
        }
    }

    /**
     * Shows exactly one of emptyView and listLayout. Both must have been found by initViews,
     * otherwise this throws a NullPointerException.
     */
    private void setEmptyState(boolean empty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3638, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3638, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (empty) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shuffle-plays the favourites using the same overdue filter as taps; with an empty list it
     * only shows a toast. For example, 5 favourites with 1 overdue pass 4 songs to playRandom.
     * Here the last player is recorded after playRandom.
     */
    private void playAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE);
        } else if (this.playList != null && this.playList.size() >= 1) {
            ArrayList<PlayModel> list = new ArrayList<>();
            Iterator iterator = this.playList.iterator();

            while (iterator.hasNext()) {
                PlayModel model = (PlayModel) iterator.next();
                Flag flag = null;
                if (!TextUtils.isEmpty(model.flag)) {
                    try {
                        flag = new Flag();
                        flag.fromJSON(new JSONObject(model.flag));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (flag != null) {
                    if (flag.overdueFlag != 1) {
                        list.add(model);
                    }
                } else {
                    list.add(model);
                }
            }

            MusicPlayManager.getInstance(this.getActivity()).setPlayOperateSource(3);
            MusicPlayManager.getInstance(this.getActivity()).playRandom(list);
            AppUtils.setLastPlayer(this.context, 100);
            try {
                CountlyAgent.onEvent(this.getActivity(), "activity_collect_songs_playall");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(this.context, "没有可播放的歌曲");
        }
    }

    /**
     * Removes one favourite through FavoriteManager. The result handler is bound to the calling
     * thread's Looper, so its callbacks run on that thread.
     */
    public void delFavBatch(final PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3640, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3640, new Class[]{PlayModel.class}, Void.TYPE);
        } else {
            FavoriteManager.getInstance(this.context).delFavorite(model, new ServiceResultHandler(Looper.myLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccessed(String code, String msg, Object data) {
                    if (PatchProxy.isSupport(new Object[]{code, msg, data}, this, changeQuickRedirect, false, 3632, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, msg, data}, this, changeQuickRedirect, false, 3632, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        try {
                            // On success the model is removed from the local list by equals, and
                            // the count and rows refresh without a reload.
                            FavouriteFragment.this.playList.remove(model);
                            FavouriteFragment.this.countText.setText("(" + FavouriteFragment.this.playList.size() + "首)");
                            FavouriteFragment.this.adapter.notifyDataSetChanged();
                            AppUtils.showToastOK(FavouriteFragment.this.context, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String code, String msg, Object data) {
                    if (PatchProxy.isSupport(new Object[]{code, msg, data}, this, changeQuickRedirect, false, 3633, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, msg, data}, this, changeQuickRedirect, false, 3633, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        // A failure leaves playList unchanged and shows the service's message as a
                        // warning.
                        AppUtils.showToastWarn(FavouriteFragment.this.context, msg);
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Public count refresh; for example, 12 entries give "(12首)". It does nothing while the
     * header's count view is absent.
     */
    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3641, new Class[0], Void.TYPE);
        } else {
            try {
                if (this.countText != null) {
                    this.countText.setText("(" + this.playList.size() + "首)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters exactly the three listeners added in onCreateView, using the same context and
     * sort key, so callbacks stop reaching a destroyed view. The dialog reference is cleared
     * whether or not it was dismissed.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], Void.TYPE);
        } else {
            FavoriteManager.getInstance(this.context).removeFavoriteChangeListener(this.favoriteChangeListener);
            MusicPlayManager.getInstance(this.context).removePlayModelChangeListener(this.playModelChangeListener);
            SettingManager.getInstance().removeSettingsChangedListener(this, "my_fovourite_song_sort");
            if (this.popupDialog != null && this.popupDialog.isShowing() && this.getActivity() != null && !this.getActivity().isFinishing()) {
                this.popupDialog.dismiss();
            }
            this.popupDialog = null;

            super.onDestroyView();
        }
    }

    /**
     * Header clicks: the shuffle text calls playAll, and the edit button opens MusicEditFragment
     * on the current list (mode 2) with this fragment as its target, provided at least one song
     * exists. The context must be a BaseActivity, since that cast sits outside the try.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3643, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3643, new Class[]{View.class}, Void.TYPE);
        } else {
            if (view.getId() == R.id.random_textview) {
                this.playAll();
            } else if (view.getId() == R.id.edit) {
                if (this.playList != null && this.playList.size() >= 1) {
                    MusicEditFragment fragment = new MusicEditFragment();
                    fragment.setData(this.playList, 2);
                    fragment.setTargetFragment(this, 0);
                    ((BaseActivity) this.context).addFragment(fragment);
                    try {
                        CountlyAgent.onEvent(this.getActivity(), "activity_collect_songs_batch");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToastWarn(this.context, "无资源");
                }
            }

        }
    }

    /**
     * A change to the favourite sort key triggers a full reload through FavoriteManager. The new
     * value is ignored here, so the order comes from the loaded list.
     */
    @Override
    public void settingsChanged(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 3644, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 3644, new Class[]{String.class, Object.class}, Void.TYPE);
        } else {
            if ("my_fovourite_song_sort".equals(key)) {
                this.loadFavorites();
            }

        }
    }
}
