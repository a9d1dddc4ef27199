/*
 * Lists songs from an online catalog or from a keyword search, loads further pages as the user
 * scrolls to the end, streams short previews, and opens the cutting editor for a tapped song.
 * Catalog and search requests report back as messages on mCatalogSongsHandler. That handler drops
 * responses whose key no longer matches mSearchKey and feeds the Ring items to
 * MusicListViewAdapter. Typing and scroll-to-end both go through searchDelay, which posts a 500 ms
 * debounced MSG_WHAT_SEARCH message to the same handler. Playback state is shared by the fragment
 * and the adapter: the mediaPlayer field, isValid, playingId and each Ring's isPlaying and
 * isLoading flags. stop() resets that state, and pause, resume, destroy and audio-focus loss all
 * call it.
 */
package com.telmerex.imusic.controller.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.CmdSearch;
import com.telmerex.net.imusic.element.BackgroundMusic;
import com.telmerex.net.imusic.element.BackgroundMusicAndType;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.SettingManager;
import com.fenberen.imusicdiy.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the list's scroll listener so that reaching the load-more footer while idle
 * can request the next page.
 */
public class OnlineMusicFragment extends com.telmerex.imusic.skinmanager.base.BaseSkinFragment implements AbsListView.OnScrollListener {
    private View mView;
    private ListView listview_music;
    private MusicListViewAdapter musicAdapter;
    private RelativeLayout layout_loading, layout_online_main;
    private Handler mCatalogSongsHandler = null;
    /**
     * List position of the last visible row, footer included; onScroll writes it and
     * onScrollStateChanged compares it with the footer's position.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private Context mContext;
    private List<BackgroundMusicAndType> list;
    private List<BackgroundMusic> musicList;
    /**
     * Catalog requested whenever the search key is empty; onCreateView swaps it for another id
     * under one package name.
     */
    private long CATALOG_RES_ID = 63830935;
    private View loadMoreView;
    /**
     * One-based page number of the list now shown: a new key resets it to 1, repeating the same
     * key increments it, and a failed load decrements it.
     */
    private int searchIndex = 1;//加载更多
    private int MAXROWS = 20;//每次加载条数
    /**
     * Keeps the scroll handler from sending a second page request while one is pending; cleared
     * only when mCatalogSongsHandler receives a result or error.
     */
    private boolean isLoadingMore = false;
    /**
     * True only between a player's onPrepared and the next play() or stop(); updateTime does
     * nothing while it is false, which ends the progress ticks.
     */
    private boolean isValid = true;
    /**
     * resId of the song whose preview was last requested; getView also treats a row with this
     * resId as playing while the player runs.
     */
    private long playingId = 0;
    private EditText edittext_local_searchbox;
    private TextView tv_search;
    private ImageView iv_search_clean;
    private View progress;
    /**
     * Key of the list currently shown, empty meaning catalog mode; responses are matched against
     * it so late results for an older key are dropped.
     */
    private String mSearchKey = "";
    /**
     * Message code for the debounced search, kept apart from the 0 and 1 that request results use
     * on the same handler.
     */
    private final int MSG_WHAT_SEARCH = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.diy_online_music_fragment, null);
        mContext = getActivity();
        // When the host's package name matches this string, ignoring case, a different catalog id
        // is requested.
        if (mContext != null && "com.telmerex.imusic.controller".equalsIgnoreCase(mContext.getPackageName())) {
            CATALOG_RES_ID = 63917968;
        }
        initView();
        initEvent();
        // initHandler has to run before initData, because initData passes mCatalogSongsHandler to
        // the request; in the other order a null handler would be handed over.
        initHandler();
        initData();
        // The audio manager serves play(), the focus listener and onDestroy for requesting and
        // abandoning focus.
        mAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mContext != null) {
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mView;
    }

    private void initView() {
        listview_music = (ListView) mView.findViewById(R.id.listview_music);
        layout_online_main = (RelativeLayout) mView.findViewById(R.id.layout_online_main);
        layout_loading = (RelativeLayout) mView.findViewById(R.id.layout_loading);
        progress = (View) mView.findViewById(R.id.base_progress);
        progress.setVisibility(View.VISIBLE);
        iv_search_clean = (ImageView) mView.findViewById(R.id.common_search_bar_clean_imageview);
        // Clearing the text fires afterTextChanged, which schedules an empty key and so returns
        // the list to the catalog.
        iv_search_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edittext_local_searchbox != null) {
                    edittext_local_searchbox.setText("");
                    edittext_local_searchbox.requestFocus();
                    iv_search_clean.setVisibility(View.INVISIBLE);
                    CountlyAgent.onEvent(mContext, "activity_diy_search_edit");
                }
            }

        });


        edittext_local_searchbox = (EditText) mView.findViewById(R.id.common_search_bar_edittext);
        edittext_local_searchbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mInputMethodManager != null) {
                    if (hasFocus) {
                        CountlyAgent.onEvent(mContext, "activity_diy_search_edit");

                        // SHOW_FORCED opens the keyboard as soon as the box gains focus; losing
                        // focus hides it with the box's window token.
                        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
        edittext_local_searchbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (iv_search_clean != null) {
                    // Whitespace-only text counts as empty, so it hides the clean icon and does
                    // not start a search.
                    if (s != null && s.length() > 0 && s.toString().trim().length() > 0) {
                        iv_search_clean.setVisibility(View.VISIBLE);
                        // Only a changed trimmed key schedules a search: with "love" shown, typing
                        // "love " trims to "love" and sends nothing.
                        if (!TextUtils.equals(s.toString().trim(), mSearchKey)) {
                            searchDelay(s.toString().trim());
                        }
                    } else {
                        iv_search_clean.setVisibility(View.INVISIBLE);
                        // When the text is cleared while a search is shown, scheduling the empty
                        // key switches back to the catalog.
                        if (!TextUtils.isEmpty(mSearchKey)) {
                            searchDelay("");
                        }
                    }
                }
            }
        });

        tv_search = (TextView) mView.findViewById(R.id.common_search_bar_search_textview);
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button only checks for a key, drops focus and logs the event; the request
                // itself comes from the text watcher's debounced search.
                if (edittext_local_searchbox.getText() == null || (edittext_local_searchbox.getText().toString().trim().length() == 0)) {
                    AppUtils.showToast(mContext, "请输入搜索关键字");
                } else {
                    edittext_local_searchbox.clearFocus();
                    CountlyAgent.onEvent(mContext, "activity_diy_search_button", edittext_local_searchbox.getText().toString());

                }
            }
        });

        // Footer shown under the list while more pages may exist; the handler adds it on page 1,
        // and it is disabled with no click listener.
        loadMoreView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.diy_loading_more, null);
        loadMoreView.setOnClickListener(null);
        loadMoreView.setEnabled(false);
        musicAdapter = new MusicListViewAdapter(mContext);
        listview_music.setAdapter(musicAdapter);
        listview_music.setOnScrollListener(this);
        DIYStyleUtil.setCommonSearchBarStyle(mContext, mView.findViewById(R.id.layout_search));
        // The keyboard's search action is routed to the search button; returning false leaves
        // default handling in place.
        edittext_local_searchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(tv_search != null){
                        tv_search.performClick();
                    }
                }
                return false;
            }
        });
    }

    private void initEvent() {
        listview_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Taps that EventHelper.isRubbish rejects for this key and its 700 ms window are
                // dropped.
                if(EventHelper.isRubbish(mContext, "OnlineMusicFragment_click", 700L))return;

                if (edittext_local_searchbox != null && !TextUtils.isEmpty(edittext_local_searchbox.getText().toString())) {
                    CountlyAgent.onEvent(mContext, "activity_diy_search_result", position + "");
                }
                String tab = "在线";
                MobclickAgent.onEvent(mContext, "activity_diy_do_re", String.valueOf(position));
                CountlyAgent.onEvent(mContext, "page_diy_do", String.valueOf(position) + "_" + tab);
                // The footer row's position equals getCount(), so this range check keeps a footer
                // tap from reaching getItem.
                if (musicAdapter != null && position >= 0 && position < musicAdapter.getCount()) {
                    final Ring ring = musicAdapter.getItem(position);
                    // Songs flagged for listening or subscription go through checkResRole, looked
                    // up by class name at runtime. Reply 0 starts purchaseListenResource, and
                    // reply 1 opens the editor.
                    if (ring.flag != null && (ring.flag.listen_subscribe_tag == 1 || ring.flag.subscribe_tag == 1)) { //需要鉴权
                        try {
                            final Class serviceClass = Class.forName("com.telmerex.imusic.utils.ServiceManager");
                            final Object service = serviceClass.newInstance();
                            final Method checkResRole = serviceClass.getMethod("checkResRole", Context.class, String.class, boolean.class, Handler.class);
                            checkResRole.invoke(service, mContext, String.valueOf(ring.resId), false, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        switch (msg.what) {
                                            case 0:
                                                Method purchaseListenResource = serviceClass.getMethod("purchaseListenResource", Context.class, Ring.class, int.class, int.class, boolean.class);
                                                purchaseListenResource.invoke(service, mContext, ring, 5, 2, true);
                                                break;
                                            case 1:
                                                // A host LocalOnlineChosiceActivity that reports
                                                // isFromEdit makes jumpToDIY get the extra true
                                                // argument; any other host uses the plain call.
                                                if (mContext instanceof LocalOnlineChosiceActivity) {
                                                    LocalOnlineChosiceActivity localMusic = (LocalOnlineChosiceActivity) mContext;
                                                    if (localMusic.isFromEdit()) {
                                                        CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath, true);
                                                    } else {
                                                        CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath);
                                                    }
                                                } else {
                                                    CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath);
                                                }
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If the class or method cannot be found or invoked, the error is only
                            // logged and the tap has no effect.
                            e.printStackTrace();
                        }
                    } else {
                        // Unflagged songs open the editor at once, with the same host check as the
                        // authorized path.
                        musicAdapter.notifyDataSetChanged();

                        if (mContext instanceof LocalOnlineChosiceActivity) {
                            LocalOnlineChosiceActivity localMusic = (LocalOnlineChosiceActivity) mContext;
                            if (localMusic.isFromEdit()) {
                                CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath, true);
                            } else {
                                CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath);
                            }


                        } else {
                            CrDIYCutManager.jumpToDIY(mContext, ring.resId, ring.parentPath);
                        }
                    }
                }
            }
        });
    }

    public void initData() {
        // Marks a load as pending before the first catalog page is requested with page 1 and
        // MAXROWS rows.
        isLoadingMore = true;
        DIYManager.getInstance().getDIYCuttingCatalogSongs(mContext, mCatalogSongsHandler, CATALOG_RES_ID, MAXROWS, searchIndex);
    }

    private void initHandler() {
        mCatalogSongsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A delayed search runs only if the box still holds the same trimmed key. If "ab"
                // was queued and the user then typed "abc", the "ab" message is dropped.
                if (msg.what == MSG_WHAT_SEARCH) {
                    if (msg.obj instanceof String && edittext_local_searchbox != null
                            && TextUtils.equals((String) msg.obj, edittext_local_searchbox.getText().toString().trim())) {
                        search((String) msg.obj);
                    }
                    return;
                }
                // Search results for a key other than the current one are ignored, so a slow
                // earlier query cannot overwrite newer results.
                if (msg.obj instanceof CmdSearch) {
                    CmdSearch cmdSearch = (CmdSearch) msg.obj;
                    if (!TextUtils.equals(mSearchKey, cmdSearch.request.key)) {
                        return;
                    }
                }
                // Catalog results that arrive after the user has started a search are ignored.
                if (msg.obj instanceof CmdGetCatalog && !TextUtils.isEmpty(mSearchKey)) {
                    return;
                }
                // Message 1 is the error reply, which search's networkError sends with the error
                // text.
                if (msg.what == 1) {
                    isLoadingMore = false;
                    // Rolls the page back so the next attempt asks for the same page again: if
                    // page 3 fails, searchIndex returns to 2, and the next same-key search
                    // increments it to 3.
                    if (searchIndex > 1) {
                        searchIndex--;
                    }
                    layout_loading.setVisibility(View.GONE);
                    AppUtils.showToast(mContext, "数据加载失败");
                } else {
                    isLoadingMore = false;
                    // Page 1 replaces the list rather than appending to it, and the footer is
                    // attached once if it is missing.
                    if (searchIndex == 1) {
                        musicAdapter.clear();
                        if (!(listview_music.getFooterViewsCount() > 0)) {
                            listview_music.addFooterView(loadMoreView);
                        }
                    }

                    List<ResBase> resList = null;
                    if (msg.obj instanceof CmdGetCatalog) {
                        CmdGetCatalog datas = (CmdGetCatalog) msg.obj;
                        resList = datas.response.resList;
                    } else if (msg.obj instanceof CmdSearch) {
                        CmdSearch cmdSearch = (CmdSearch) msg.obj;
                        resList = cmdSearch.response.resList;
                        if (searchIndex == 1) {
                            // The "no data" toast is shown only for the first page of a search; an
                            // empty later page just ends paging.
                            if (resList == null || resList.size() == 0) {
                                AppUtils.showToast(mContext, "没有查询到任何数据");
                            }
                        }
                    }
                    try {
                        musicAdapter.addAll(resList);
                        if (searchIndex == 1)
                            listview_music.setSelection(0);
                        layout_loading.setVisibility(View.GONE);
                        // A page shorter than MAXROWS is taken as the last one. With 13 rows the
                        // footer is removed, and then no visible index can equal count, so
                        // scrolling stops asking for more. A full final page keeps the footer
                        // until the next request comes back empty.
                        if (resList == null || resList.size() < MAXROWS) {
                            listview_music.removeFooterView(loadMoreView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // With 8 rows visible from row 10, the last visible index is 17.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 songs the footer sits at index 20, so a stop with row 20 visible triggers a
        // load.
        int itemsLastIndex = musicAdapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            Log.i("LOADMORE", "loading...");
            if (!isLoadingMore) {
                isLoadingMore = true;
                // Reusing mSearchKey makes search() see the same key and increment searchIndex; in
                // catalog mode "" equals "" and the next catalog page is fetched.
                searchDelay(mSearchKey);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus also hides the keyboard through the focus listener; stop() ends any
        // preview while the fragment is hidden.
        if (edittext_local_searchbox != null) {
            edittext_local_searchbox.clearFocus();
        }
        stop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root layout takes focus so the search box does not keep it and reopen the keyboard
        // on return.
        stop();
        // 获取焦点
        layout_online_main.setFocusable(true);
        layout_online_main.setFocusableInTouchMode(true);
        layout_online_main.requestFocus();
        layout_online_main.requestFocusFromTouch();
    }

    @Override
    public void onDestroy() {
        stop();
        mAm.abandonAudioFocus(afChangeListener);
        // Removes the pending debounced search and the progress ticks so neither runs after the
        // fragment is destroyed.
        if (mCatalogSongsHandler != null) {
            mCatalogSongsHandler.removeMessages(MSG_WHAT_SEARCH);
        }
        if (crHander != null) {
            crHander.removeMessages(1);
        }
        super.onDestroy();
    }

    /**
     * 判断是否是仅wifi模式。(如果仅wifi且wifi不可用 提示)
     */
    private boolean isOnlyWifi() {
        // When the network-check setting is on and Wi-Fi is not connected, a toast is posted on
        // the main looper and true is returned. The wording depends on the device manufacturer.
        if (SettingManager.getInstance().getNetworkCheck(mContext) && !NetworkUtil.isWifiConnectivity(mContext)) {
            new Handler(mContext.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (Build.MANUFACTURER.contains("samsung")) {
                        AppUtils.showToast(mContext, "仅WLAN可用.");
                    } else {
                        AppUtils.showToast(mContext, "仅WIFI可用.");
                    }
                }

            }.sendEmptyMessage(0);

            return true;
        }
        return false;
    }

    private AudioManager mAm;

    /**
     * 申请音频焦点
     */
    private boolean requestAudioFocus() {
        boolean boo = false;
        // Asks for permanent focus on the music stream; true only when the request is granted.
        int result = mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            boo = true;
        }
        return boo;
    }


    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                // Permanent loss also gives up the focus request; transient loss, with or without
                // ducking, stops the preview rather than pausing it.
                case AudioManager.AUDIOFOCUS_LOSS:
                    mAm.abandonAudioFocus(afChangeListener);
                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stop();
                    break;
            }
        }
    };


    void play(String url, final ViewHolder holder,
              final Ring ring) {
        MobclickAgent.onEvent(mContext, "activity_diy_play", "小剪刀");
        CountlyAgent.onEvent(mContext, "activity_diy_play", "小剪刀");

        // Releases any previous player first, so at most one preview plays through this field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (musicAdapter != null) {
            // Progress starts at zero, and isValid stays false until onPrepared, so stray progress
            // updates for the old player are ignored.
            musicAdapter.setPersent(0);
        }
        isValid = false;

        requestAudioFocus();
        mediaPlayer = new AutoProxyMediaPlayer();
        try {
            System.out.println("diyurl:" + url);
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; onPrepared later starts playback on a callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isValid = true;
                    mp.start();
                    holder.imageview_stop.setVisibility(View.VISIBLE);
                    holder.progressbar.setVisibility(View.GONE);
                    ring.isLoading = false;
                    ring.isPlaying = true;
                    // Removing queued ticks before sending one keeps a single one-second progress
                    // chain running.
                    if (crHander != null) {
                        crHander.removeMessages(1);
                        crHander.sendEmptyMessage(1);
                    }
                    musicAdapter.notifyDataSetChanged();
                }

            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    System.out.println("onCompletion==");
                    // On completion, stop() clears every row's flags before focus is released and
                    // the list is redrawn.
                    stop();
                    mAm.abandonAudioFocus(afChangeListener);
                    musicAdapter.notifyDataSetChanged();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (!isValid) {
                        return;
                    }

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only an IOException releases the new player and nulls the field; the other caught
            // exceptions just log.
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        }
    }

    private MediaPlayer mediaPlayer;

    // message 1 refreshes the playback progress
    public Handler crHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick reads the player and reschedules itself through updateTime.
                    updateTime();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void updateTime() {
        if (crHander == null) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        if (!isValid) {
            return;
        }
        // The chain reschedules every 1000 ms and ends once the player is null, isValid is false,
        // or the messages are removed.
        int cur = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        setPlayProgress(cur, duration);
        crHander.sendEmptyMessageDelayed(1, 1000L);

    }

    /**
     * 更新播放进度
     */
    private void setPlayProgress(int msecs, int totally) {
        // A zero duration or position is skipped, which avoids dividing by zero before the player
        // reports either.
        if (totally == 0 || msecs == 0) {
            return;
        }
        // 45000 ms of 180000 gives 25; the product msecs * 100 stays within int range only up to
        // 21474836 ms.
        int persent = msecs * 100 / totally;
        musicAdapter.setPersent(persent);
        musicAdapter.notifyDataSetChanged();
    }

    void stop() {
        MobclickAgent.onEvent(mContext, "activity_diy_stop", "小剪刀");

        // isValid is cleared first so a progress tick already queued returns without touching the
        // player.
        isValid = false;
        try {

            if (crHander != null) {
                crHander.removeMessages(1);
            }

            if (mediaPlayer != null) {

                // A playing player is stopped, any other is reset, and then it is released and the
                // field is nulled; errors from either path are caught and logged.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every row's flags are cleared so the adapter redraws all rows with the play icon.
        if (musicAdapter != null) {
            int count = musicAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Ring ring = musicAdapter.getItem(i);
                ring.isPlaying = false;
                ring.isLoading = false;
            }
            musicAdapter.notifyDataSetChanged();
        }
    }

    private InputMethodManager mInputMethodManager = null;//输入法服务

    /**
     * 搜索联想
     */
    private void searchDelay(String searchKey) {
        // Only a key equal to the box's current trimmed text is scheduled. removeMessages plus the
        // 500 ms delay keeps just the newest request, so fast typing sends one search.
        if (edittext_local_searchbox != null && edittext_local_searchbox.getText() != null
                && TextUtils.equals(searchKey, edittext_local_searchbox.getText().toString().trim())) {
            Message msg = new Message();
            msg.what = MSG_WHAT_SEARCH;
            msg.obj = searchKey;
            if (mCatalogSongsHandler != null) {
                mCatalogSongsHandler.removeMessages(MSG_WHAT_SEARCH);
                mCatalogSongsHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * 搜索
     */
    private void search(final String searchKey) {
        // Set before every request. It is cleared in the result handler, on success or error.
        isLoadingMore = true;
        if (!TextUtils.isEmpty(searchKey)) {//搜索结果
            // The same key means the next page; a new key starts at page 1, becomes the current
            // key and stops any preview.
            if (TextUtils.equals(searchKey, mSearchKey)) {
                searchIndex++;
            } else {
                searchIndex = 1;
                mSearchKey = searchKey;
                stop();
            }
            CmdSearch cmdSearch = new CmdSearch();
            // Type 0 with responseType set to "Ring" (the class's simple name) asks for Ring
            // items, MAXROWS per page.
            cmdSearch.request.type = 0;
            cmdSearch.request.key = mSearchKey;
            cmdSearch.request.pageNum = searchIndex;
            cmdSearch.request.maxRows = MAXROWS;
            cmdSearch.request.responseType = Ring.class.getSimpleName();
            // Success posts message 0 carrying the CmdSearch, and errors post message 1 carrying
            // the error text; both reach mCatalogSongsHandler.
            NetworkManager.getInstance().connector(mContext, cmdSearch, new QuietHandler(mContext) {
                @Override
                public void networkEnd(Object returnObj) {
                    if (returnObj instanceof CmdSearch) {
                        if (mCatalogSongsHandler != null) {
                            CmdSearch cmdSearch = (CmdSearch) returnObj;
                            Message msg = mCatalogSongsHandler.obtainMessage(0, cmdSearch);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void networkError(Object returnObj, String errcode, String errMessage) {

                    if (returnObj != null && returnObj instanceof CmdSearch) {
                        CmdSearch cmdSearch = (CmdSearch) returnObj;
                    }
                    if (mCatalogSongsHandler != null) {
                        Message msg = mCatalogSongsHandler.obtainMessage(1, errMessage);
                        msg.sendToTarget();
                    }
                }
            });
        } else {//默认分类进来专辑结果
            // An empty key in catalog mode fetches the next catalog page; coming from a search, it
            // goes back to page 1 of the catalog and clears the key.
            if (TextUtils.equals(searchKey, mSearchKey)) {
                searchIndex++;
            } else {
                searchIndex = 1;
                mSearchKey = "";
            }
            DIYManager.getInstance().getDIYCuttingCatalogSongs(mContext, mCatalogSongsHandler, CATALOG_RES_ID, MAXROWS, searchIndex);
        }
    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView title;
        public TextView singer;
        public ImageView imageview_play, imageview_stop;
        public ProgressBar progressbar;
        public RoundProgressBar roundProgressBar;
        public View iv;
        public ImageView icon;
        public LinearLayout layout_item;
    }

    public class MusicListViewAdapter extends BaseAdapter {
        private Context context;

        public MusicListViewAdapter(Context context) {
            this.context = context;

        }

        /**
         * Playback percent, 0 to 100, shared by all rows; only a row drawn as playing shows it.
         */
        private int persent = 0;

        public void setPersent(int persent) {
            this.persent = persent;
        }

        private List<Ring> songList = new ArrayList<Ring>();

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the theme colour is applied only when a row
            // is first created.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.diy_online_music_item, null);
                holder = new ViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.textview_online_name);
                holder.singer = (TextView) convertView.findViewById(R.id.textview_online_singer);
                holder.imageview_play = (ImageView) convertView.findViewById(R.id.imageview_play);
                holder.imageview_stop = (ImageView) convertView.findViewById(R.id.imageview_stop);
                holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
                holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                holder.roundProgressBar.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.imageview_stop.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Ring ring = songList.get(position);

            holder.title.setText(ring.resName);
            holder.singer.setText(ring.singer);
            // A loading row shows the spinner and the accent title; otherwise the play icon and
            // the normal title colour are shown.
            if (ring.isLoading) {
                holder.progressbar.setVisibility(View.VISIBLE);
                holder.imageview_play.setVisibility(View.INVISIBLE);
                holder.roundProgressBar.setVisibility(View.GONE);
                holder.imageview_stop.setVisibility(View.GONE);
                holder.title.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            } else {
                holder.progressbar.setVisibility(View.GONE);
                holder.imageview_play.setVisibility(View.VISIBLE);
                holder.roundProgressBar.setVisibility(View.GONE);
                holder.imageview_stop.setVisibility(View.GONE);
                holder.title.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            }

            // While the player runs, a row flagged as playing, or matching playingId, shows the
            // round progress and the stop icon over the earlier settings.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && (ring.isPlaying || playingId == ring.resId)) {
                holder.roundProgressBar.setProgress(persent);
                holder.roundProgressBar.setVisibility(View.VISIBLE);
                holder.imageview_stop.setVisibility(View.VISIBLE);
                holder.imageview_play.setVisibility(View.GONE);
                holder.title.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            } else if (mediaPlayer != null && !mediaPlayer.isPlaying() && !ring.isPlaying && !ring.isLoading) {
                holder.roundProgressBar.setVisibility(View.GONE);
                holder.imageview_stop.setVisibility(View.GONE);
                holder.imageview_play.setVisibility(View.VISIBLE);
                holder.title.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            }
            holder.imageview_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (ring.flag != null) {
                        System.out.println("--ring.flag.listen_subscribe_tag --"+ring.flag.listen_subscribe_tag);
                    }
                    // Only listen_subscribe_tag is checked here, unlike the item tap. Reply 0
                    // starts purchaseListenResource with 5 and 1, and reply 1 toggles playback.
                    if (ring.flag != null && ring.flag.listen_subscribe_tag == 1) { //需要试听鉴权
                        try {
                            final Class serviceClass = Class.forName("com.telmerex.imusic.utils.ServiceManager");
                            final Object service = serviceClass.newInstance();
                            final Method checkResRole = serviceClass.getMethod("checkResRole", Context.class, String.class, boolean.class, Handler.class);
                            checkResRole.invoke(service, mContext, String.valueOf(ring.resId), false, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        switch (msg.what) {
                                            case 0:
                                                Method purchaseListenResource = serviceClass.getMethod("purchaseListenResource", Context.class, Ring.class, int.class, int.class, boolean.class);
                                                purchaseListenResource.invoke(service, mContext, ring, 5, 1, true);
                                                break;
                                            case 1:
                                                MusicListViewAdapter.this.changePlay(ring, holder);
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If the lookup or invocation fails, the error is logged and nothing
                            // plays.
                            e.printStackTrace();
                        }
                    } else {
                        MusicListViewAdapter.this.changePlay(ring, holder);
                    }

                    // Redraws at once; authorized playback updates the rows later from the
                    // callback.
                    notifyDataSetChanged();

                }
            });
            holder.imageview_stop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Acts only when a player exists and this row is flagged playing. Nulling the
                    // player also ends the progress ticks, because updateTime returns when
                    // mediaPlayer is null.
                    if (mediaPlayer != null && ring.isPlaying) {
                        System.out.println("~~~stop~~");

                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            mediaPlayer.reset();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mAm.abandonAudioFocus(afChangeListener);

                        ring.isPlaying = false;
                        ring.isLoading = false;
                        holder.roundProgressBar.setVisibility(View.GONE);
                        holder.imageview_play.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        @Override
        public int getCount() {
            // An empty list gives 0, which also places the footer at position 0.
            int count = 0;
            if (songList != null) {
                count = songList.size();
            }
            return count;
        }

        @Override
        public Ring getItem(int position) {
            // Throws for positions outside the list, so callers check bounds first.
            return songList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever rows are cleared or reordered.
            return position;
        }

        public void changePlay(final Ring ring, final ViewHolder viewHolder) {
            // wasPlaying is read before the reset loop: tapping the playing row only stops it,
            // while tapping another row stops the current one and starts the new one.
            final boolean wasPlaying = ring.isPlaying;
            if (mediaPlayer != null) {//不管是否播放同一条，停止
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                } else {
                    mediaPlayer.reset();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                if (songList != null) {
                    int count = songList.size();
                    for (int i = 0; i < count; i++) {
                        songList.get(i).isPlaying = false; // 都置为不播放状态
                        songList.get(i).isLoading = false; // 都置为不播放状态
                    }
                }
                setPersent(0);
                notifyDataSetChanged();
            }
            if (!wasPlaying) {
                // getRingDes replies with message 0 carrying a map that may hold "fullListUrl", or
                // message 1 carrying an optional error text.
                DIYManager.getInstance().getRingDes(mContext, ring.resId, ring.parentPath, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                System.out.println("~~~play~~");

                                HashMap<String, String> ringInfo = (HashMap<String, String>) msg.obj;

                                String fullListUrl = ringInfo.get("fullListUrl");
                                // A missing or empty URL leaves the row idle with no message.
                                if (fullListUrl != null && !"".equals(fullListUrl)) {
                                    playingId = ring.resId;
                                    play(fullListUrl, viewHolder, ring);

                                    if (songList != null) {
                                        int count = songList.size();
                                        for (int i = 0; i < count; i++) {
                                            songList.get(i).isPlaying = false; // 都置为不播放状态
                                            songList.get(i).isLoading = false; // 都置为不播放状态
                                        }
                                    }
                                    // The flags are set after play() starts preparing; isLoading
                                    // keeps the spinner up until onPrepared clears it.
                                    ring.isPlaying = true;
                                    ring.isLoading = true;
                                    notifyDataSetChanged();
                                }
                                break;
                            case 1:
                                // Shows the reply's text when one is given, otherwise a generic
                                // "operation not supported" message.
                                if (msg.obj != null) {
                                    DialogManager.showAlertDialog(mContext, "提示",
                                            msg.obj.toString(), null, null,
                                            "返回", null);
                                } else {
                                    DialogManager.showAlertDialog(mContext, "提示",
                                            "此资源不支持该操作", null, null,
                                            "返回", null);
                                }
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Replaces the list; null or empty input leaves it empty and still redraws.
         */
        public void setDatas(List<Ring> datas) {
            songList.clear();
            if (datas != null && datas.size() > 0) {
                songList.addAll(datas);
            }
            notifyDataSetChanged();
        }

        /**
         * Items that are not Ring are skipped; null or empty input returns without a redraw.
         */
        public void addAll(List<ResBase> datas) {
            if (datas == null || datas.size() <= 0) {
                return;
            }
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                if (datas.get(i) instanceof Ring) {
                    songList.add((Ring) datas.get(i));
                }
            }
            notifyDataSetChanged();
        }

        public void clear() {
            songList.clear();
            notifyDataSetChanged();
        }
    }
}
