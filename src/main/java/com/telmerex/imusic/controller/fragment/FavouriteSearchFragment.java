/*
 * Implements a search screen over the user's favourite songs that filters an in-memory copy as the
 * user types. createView sets up the Handler, asks FavoriteManager for the full list and registers
 * for favourite and play-state changes. The list arrives on the handler as message 125, and each
 * edit to the search box posts a delayed msgSearch carrying the lowercased, whitespace-free
 * keyword. The handler filters allFavorites into displayList, switches between the list and the
 * empty view, and feeds the adapter. Tapping a row plays the shown list, and the row menu can
 * delete a favourite through delFavBatch.
 */
package com.telmerex.imusic.controller.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.search.SearchBuild;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Flag;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索 我喜欢的
 */
public class FavouriteSearchFragment extends SearchBuild {
    /**
     * Shared by every method of this class: PatchProxy.isSupport checks it for a redirect
     * registered under the method's id, and when one exists accessDispatch runs that instead of
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout rootLayout;
    private  View listContainer;
    private ListView listView;
    /**
     * The songs currently shown, in adapter order; onItemClick indexes it by row position, so it
     * must stay in step with the adapter's data.
     */
    private List<PlayModel> displayList = new ArrayList<PlayModel>();
    private MusicListAdapter adapter;
    private LinearLayout bodyLayout;
    private View emptyView;

    /**
     * Raw text of the search box, kept so that a reloaded favourites list can be filtered again
     * with the same query; normalizing happens in scheduleSearch, not here.
     */
    private String keyword = "";

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Each overridden and private method starts with this redirect check; only when it
        // declines does the method's own code run.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 3655, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 3655, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("搜索我喜欢的歌曲");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3656, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3656, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Shared by every later step; the layout inflation, managers, toasts and menus all use
        // this activity as their context.
        context = getActivity();
        rootLayout = (LinearLayout) super.createView(inflater, container, savedInstanceState);
        // Must run before loadFavorites, because getAllFavList is handed the handler field and
        // would otherwise get null.
        initHandler();
        loadFavorites();
        // Both listeners registered here are removed in onDestroyView, so each register call needs
        // a matching removal there.
        MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelChangeListener);
        FavoriteManager.getInstance(context).setOnFavouriteChangeListener(favoriteChangeListener);
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3657, new Class[0], Void.TYPE);
            return;
        }
        // The base teardown runs first, then the two singleton managers drop their references to
        // this fragment's listeners.
        super.onDestroyView();
        MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelChangeListener);
        FavoriteManager.getInstance(context).removeFavoriteChangeListener(favoriteChangeListener);
    }

    /**
     * Reloads the whole list whenever the favourites change elsewhere; the reply comes back to the
     * handler as message 125 and re-runs the current search.
     */
    private FavoriteManager.OnFavoriteChangeListener favoriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3645, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3645, new Class[0], Void.TYPE);
            } else {
                loadFavorites();
            }
        }

    };

    /**
     * A play-state change only needs the rows redrawn, so it posts msgRefresh instead of touching
     * the adapter from whatever thread delivers the callback.
     */
    private MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(final PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 3646, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 3646, new Class[]{PlayModel.class}, Void.TYPE);
            } else {
                if (handler != null)
                    handler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Asynchronous: nothing is returned, and FavoriteManager delivers the list later to the
     * handler.
     */
    private void loadFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3658, new Class[0], Void.TYPE);
        } else
            FavoriteManager.getInstance(context).getAllFavList(handler);
    }

    /**
     * Created in initHandler and null until then; it receives the list from FavoriteManager as
     * well as the search and refresh messages.
     */
    private Handler handler = null;
    /**
     * Full unfiltered favourites list, the source every search filters from; it is cleared and
     * refilled on each reload.
     */
    private List<PlayModel> allFavorites = new ArrayList<PlayModel>();
    /**
     * Message ids on the handler; removeMessages on msgSearch cancels a pending search.
     */
    private final int msgSearch = 1;
    private final int msgRefresh = 2;

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3659, new Class[0], Void.TYPE);
        } else {
            // The no-argument Handler binds to the looper of the thread running initHandler, so
            // every case below runs on that thread and can update views directly.
            handler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3650, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3650, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // the favourites list delivered by FavoriteManager
                            case 125:
                                // Cleared first so that a reload with a null or empty list leaves
                                // no stale songs behind.
                                allFavorites.clear();
                                List<PlayModel> playModels = (List<PlayModel>) msg.obj;
                                if (playModels != null && playModels.size() > 0) {
                                    allFavorites.addAll(playModels);
                                }
                                // Filters the fresh list with the box's current text, so a reload
                                // during a search keeps the same filter instead of showing
                                // everything.
                                scheduleSearch(keyword);
                                break;
                            case msgRefresh:
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            // Builds a new result list on each run. With the keyword "jay", only
                            // songs whose name or singer contains it are kept; an empty keyword
                            // copies every favourite.
                            case msgSearch:
                                if (msg.obj instanceof String) {
                                    // This local keyword shadows the field and is the normalized
                                    // text from scheduleSearch, not the raw input.
                                    String keyword = (String) msg.obj;
                                    List<PlayModel> list = new ArrayList<PlayModel>();
                                    if (!TextUtils.isEmpty(keyword)) {
                                        int len = allFavorites.size();
                                        for (int k = 0; k < len; k++) {
                                            if (matchesKeyword(allFavorites.get(k), keyword)) {
                                                list.add(allFavorites.get(k));
                                            }
                                        }
                                    } else {
                                        list.addAll(allFavorites);
                                    }
                                    // The visibility checks make each switch happen only on the
                                    // first change, so repeated empty or non-empty results do no
                                    // extra layout work.
                                    if (list.size() == 0) {
                                        if (emptyView.getVisibility() != View.VISIBLE) {
                                            bodyLayout.setGravity(Gravity.CENTER);
                                            listContainer.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (listContainer.getVisibility() != View.VISIBLE) {
                                            bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                            emptyView.setVisibility(View.GONE);
                                            listContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The field is replaced, not mutated, so the click and delete
                                    // paths after this point use the same list the adapter was
                                    // given.
                                    displayList = list;
                                    adapter.setData(displayList);
                                }
                                break;
                        }
                    }
                }
            };
        }
    }

    /**
     * Returns false for a null song or keyword; otherwise true when either field contains the
     * keyword in any of the forms described below.
     */
    private boolean matchesKeyword(PlayModel playModel, String keyword) {
        if (PatchProxy.isSupport(new Object[]{playModel, keyword}, this, changeQuickRedirect, false, 3660, new Class[]{PlayModel.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{playModel, keyword}, this, changeQuickRedirect, false, 3660, new Class[]{PlayModel.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (playModel == null || keyword == null)
            return false;
        // A song matches when its name or singer contains the keyword, either as written or
        // lowercased with whitespace removed. The keyword arrives already lowercased and stripped
        // of whitespace, so the second form is what makes the match case-insensitive.
        if ((playModel.musicName != null && (playModel.musicName.contains(keyword) || playModel.musicName.toLowerCase().replaceAll("\\s*", "").contains(keyword))) || (playModel.songerName != null && (playModel.songerName.contains(keyword) || playModel.songerName.toLowerCase().replaceAll("\\s*", "").contains(keyword))))
            return true;
        return false;
    }

    /**
     * The bottom bar is hidden before the base class sees it, so it does not appear on this
     * screen.
     */
    @Override
    public void onCreateBottomLayout(LinearLayout bottomLayout) {
        if (PatchProxy.isSupport(new Object[]{bottomLayout}, this, changeQuickRedirect, false, 3661, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bottomLayout}, this, changeQuickRedirect, false, 3661, new Class[]{LinearLayout.class}, Void.TYPE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            super.onCreateBottomLayout(bottomLayout);
        }
    }

    /**
     * The search button is hidden because filtering runs as the user types, through
     * searchTextWatcher.
     */
    @Override
    public void onCreateSearchBtn(TextView searchBtn) {
        if (PatchProxy.isSupport(new Object[]{searchBtn}, this, changeQuickRedirect, false, 3662, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchBtn}, this, changeQuickRedirect, false, 3662, new Class[]{TextView.class}, Void.TYPE);
        } else {
            searchBtn.setVisibility(View.GONE);
            super.onCreateSearchBtn(searchBtn);
        }
    }

    /**
     * Replaces whatever the body holds with two stacked children, the list container and the
     * hidden empty view, and keeps bodyLayout so the handler can change its gravity.
     */
    @Override
    public void onCreateBodyLayout(LinearLayout bodyLayout) {
        if (PatchProxy.isSupport(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 3663, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 3663, new Class[]{LinearLayout.class}, Void.TYPE);
        } else {
            this.bodyLayout = bodyLayout;
            bodyLayout.removeAllViews();

            // Inflated with a null parent and then added to bodyLayout by hand, as is emptyView.
            listContainer = LayoutInflater.from(context).inflate(R.layout.list_view_just, null);
            bodyLayout.addView(listContainer);

            addEmptyView(bodyLayout);

            listView = (ListView) listContainer.findViewById(R.id.list_view_just);
            // A transparent selector removes the ListView's default press highlight on rows.
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            adapter = new MusicListAdapter(context);
            adapter.setOnMenuListener(menuListener);
            listView.setOnItemClickListener(itemClickListener);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Starts hidden; only the msgSearch case makes it visible, when a search finds nothing.
     */
    private void addEmptyView(LinearLayout bodyLayout) {
        if (PatchProxy.isSupport(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 3664, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 3664, new Class[]{LinearLayout.class}, Void.TYPE);
        } else {
            emptyView = LayoutInflater.from(context).inflate(R.layout.nothing_layout, null);
            emptyView.setVisibility(View.GONE);
            bodyLayout.addView(emptyView);
        }
    }

    /**
     * Opens a row's action menu with the delete entry turned on; deleting goes through
     * delFavBatch.
     */
    MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void show(final Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3649, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3649, new Class[]{Object.class}, Void.TYPE);
            } else {
                // The menu is skipped when the row object is not a PlayModel or the fragment is no
                // longer attached to an activity.
                if (!(obj instanceof PlayModel))
                    return;
                final PlayModel playModel = (PlayModel) obj;
                if (getActivity() == null)
                    return;
                MenuItemView menuItemView = new MenuItemView(getActivity()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public MenuAttribute initAttribute() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], MenuAttribute.class)) {
                            return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], MenuAttribute.class);
                        }
                        // Builds the menu options from the song, then sets isShowDel so the delete
                        // entry is offered.
                        MenuAttribute attr = MenuConverter.getMenuAttribute(playModel);
                        attr.isShowDel = true;
                        return attr;
                    }

                    @Override
                    public void onDelItem() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3648, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3648, new Class[0], Void.TYPE);
                        } else {
                            super.onDelItem();
                            // The base delete handling runs first, then the favourite is removed
                            // from the server and from both local lists.
                            delFavBatch((PlayModel) obj);
                        }
                    }

                };
                menuItemView.showMenu(false, null);
            }
        }

    };

    /**
     * Plays the whole visible list, starting from the tapped row, unless that song's flag marks it
     * as withdrawn.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3651, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3651, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            } else {
                // The flag is a JSON string stored on the song. If parsing throws, the stack trace
                // is printed and the check runs on whatever the Flag object holds.
                if (displayList != null) {
                    PlayModel play = displayList.get(position);
                    Flag flag = null;
                    if (!TextUtils.isEmpty(play.flag)) {
                        try {
                            flag = new Flag();
                            JSONObject jsonObject = new JSONObject(play.flag);
                            flag.fromJSON(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 如果单曲下架，点击提示
                    if (flag != null && flag.overdueFlag == 1) {
                        AppUtils.showToast(context, "因版权方要求，该资源暂时下架");
                        return;
                    }

                }
                // Only the tapped song is marked as playing. Tapping position 2 of four rows sets
                // isPlaying to false, false, true, false, and all four go to the player in display
                // order.
                List<PlayModel> datas = new ArrayList<PlayModel>();
                for (int k = 0; k < displayList.size(); k++) {
                    if (k == position)
                        displayList.get(k).isPlaying = true;
                    else
                        displayList.get(k).isPlaying = false;
                    datas.add(displayList.get(k));
                }
                MusicPlayManager.getInstance(context).setPlayOperateSource(4);
                MusicPlayManager.getInstance(context).play(datas);
                AppUtils.setLastPlayer(context, 100);
            }
        }

    };

    /**
     * 删除收藏
     */
    public void delFavBatch(final PlayModel data) {
        // Asks FavoriteManager to delete the favourite; the result handler is built on the calling
        // thread's looper.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3665, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3665, new Class[]{PlayModel.class}, Void.TYPE);
        } else {
            FavoriteManager.getInstance(context).delFavorite(data, new ServiceResultHandler(Looper.myLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccessed(String server, String msg, Object obj) {
                    if (PatchProxy.isSupport(new Object[]{server, msg, obj}, this, changeQuickRedirect, false, 3652, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{server, msg, obj}, this, changeQuickRedirect, false, 3652, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        try {
                            // Removing the song from both lists keeps it out of the current view
                            // and out of later searches until the next full reload.
                            allFavorites.remove(data);
                            displayList.remove(data);
                            adapter.notifyDataSetChanged();
                            // Any exception while updating the lists or adapter is caught and
                            // printed, so a failed local update does not crash the screen.
                            AppUtils.showToastOK(context, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                // On failure nothing local changes; the server message is shown as a warning.
                @Override
                public void onError(String server, String msg, Object obj) {
                    if (PatchProxy.isSupport(new Object[]{server, msg, obj}, this, changeQuickRedirect, false, 3653, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{server, msg, obj}, this, changeQuickRedirect, false, 3653, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        AppUtils.showToastWarn(context, msg);
                    }
                }

            });
        }
    }

    @Override
    public void onCreateSearchEditText(final EditText mEditText) {
        if (PatchProxy.isSupport(new Object[]{mEditText}, this, changeQuickRedirect, false, 3666, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEditText}, this, changeQuickRedirect, false, 3666, new Class[]{EditText.class}, Void.TYPE);
        } else {
            try {
                // Input is capped at 50 characters, and each edit reaches the filter through
                // searchTextWatcher.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                mEditText.addTextChangedListener(searchTextWatcher);
                mEditText.setHint("歌曲名/歌手名");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 3654, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 3654, new Class[]{Editable.class}, Void.TYPE);
            } else {
                if (editable.toString() != null) {
                    // The raw text is stored so reloads can reuse it, then a search for it is
                    // scheduled.
                    keyword = editable.toString();
                    scheduleSearch(keyword);
                }
            }
        }

    };

    /**
     * Debounces the search: a pending search is cancelled and a new one is posted 200 ms later, so
     * fast typing filters once after the last keystroke.
     */
    private void scheduleSearch(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 3667, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 3667, new Class[]{String.class}, Void.TYPE);
        } else {
            handler.removeMessages(msgSearch);
            Message msg = new Message();
            msg.what = msgSearch;
            // Lowercased and stripped of all whitespace to match the second form checked in
            // matchesKeyword; for example " Jay Chou" becomes "jaychou", which matches the singer
            // "Jay Chou" after the same treatment.
            msg.obj = keyword.toLowerCase().replaceAll("\\s*", "");
            if (handler != null)
                handler.sendMessageDelayed(msg, 200);
        }
    }


}
