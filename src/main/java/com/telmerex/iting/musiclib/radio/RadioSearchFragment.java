/*
 * Shows a searchable, paged list of radio stations. A keyword from the search bar goes to
 * search(), which resets the paging state and calls loadMore(). loadMore() asks
 * CommonRequest.getSearchedRadios for one page at a time and appends the converted PlayModel
 * entries to the shared items list that the inner ListAdapter renders. The fields loading,
 * hasMore, pageNumber and searchId together decide when scrolling may fetch another page and which
 * callbacks still count. Tapping a row hands the whole list to RadioManager.playFm. Most methods
 * first let PatchProxy run a patch registered through changeQuickRedirect in place of their body.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the search text button and the clean button; both are
 * handled in onClick at the end.
 */
public class RadioSearchFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Patch hook read by the PatchProxy checks in this class and its anonymous listeners; when a
	 * check reports support, the patch runs and the rest of the method is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private EditText searchEditText;
    private ImageView cleanButton;
    private ListView listView;
    /**
     * Backing list for the adapter. The same instance is given to ListAdapter and later to
     * setData, so clearing or appending here changes what the list shows once notifyDataSetChanged
     * runs. It holds PlayModel entries even though it is typed as Object.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private Context context;
    private ListAdapter adapter;
    /**
     * True while a page request is in flight; it blocks further loadMore calls until a callback
     * for the current search clears it.
     */
    private boolean loading = false;
    /**
     * Turns false after a short, empty or failed page; only search sets it back to true.
     */
    private boolean hasMore = true;
    private View footerView;
    private View rootView;
    private MusicPlayManager musicPlayManager;
    private InputMethodManager inputMethodManager;
    /**
     * Keyword of the current search, sent as the q parameter for every page of that search.
     */
    private String keyword = "";
    /**
     * One-based page to request next. It is advanced only after a non-empty page arrives, so an
     * empty or failed page is never skipped over.
     */
    private int pageNumber = 1;
    /**
     * Generation counter bumped by each search. A callback whose captured requestId no longer
     * matches is ignored: search A sets it to 1 and search B to 2, so a late reply for A
     * (requestId 1) is dropped.
     */
    private int searchId = 0;


    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
		if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14578, new Class[]{TitleBar.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14578, new Class[]{TitleBar.class}, Void.TYPE);
			return;
		}
        titleBar.setTitle("搜索");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Here the patch check uses an else branch rather than a return, so when a patch runs,
		// neither super.onCreate nor the soft input setup below happens.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14579, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14579, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			// 键盘弹出时平移窗口
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14580, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14580, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
        // context is used later by the adapter, the toasts and the request callbacks, so it must
        // be set before the list is wired up.
        context = getActivity();
        rootView = inflater.inflate(R.layout.radio_search, container, false);
        musicPlayManager = MusicPlayManager.getInstance(context);
        searchEditText = (EditText) rootView.findViewById(R.id.common_search_bar_edittext);
        searchEditText.setHint("电台名");
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keyboard visibility follows focus: gaining focus forces the keyboard open, and losing
        // it, for example through clearFocus in search, hides it for this window.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
            public void onFocusChange(View v, boolean hasFocus) {
				if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14566, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14566, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
					return;
				}
                if (hasFocus) {
                    inputMethodManager
                            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Requested after the focus listener is registered, so this first focus also goes through
        // the listener and opens the keyboard.
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 14567, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
					return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 14567, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
				}
                // Only the keyboard's search action starts a search; other editor actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
				if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14568, new Class[]{Editable.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14568, new Class[]{Editable.class}, Void.TYPE);
					return;
				}
                // The watcher is added before cleanButton is looked up at the end of createView,
                // so any text change before then is ignored.
                if (cleanButton == null) {
                    return;
                }
                // Whitespace-only text counts as empty, matching the trim check in search, so the
                // clean button stays hidden for it.
                if (s == null || s.toString().trim().length() <= 0) {
                    cleanButton.setVisibility(View.GONE);
                } else {
                    cleanButton.setVisibility(View.VISIBLE);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listview);
        LayoutInflater inflater2 = LayoutInflater.from(context);
        // Footer row serving as the loading indicator at the bottom of the list; it is removed
        // once no more pages remain and put back by search.
        footerView = inflater2.inflate(R.layout.song_comment_item_progress, null);

        footerView.findViewById(R.id.split).setVisibility(View.VISIBLE);
        // Added as not selectable, so taps on the footer do nothing.
        listView.addFooterView(footerView, null, false);

        // Starts empty, since items gets no entries until the first search returns.
        adapter = new ListAdapter(items);
        listView.setAdapter(adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 分页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
				if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14569, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14569, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					return;
				}
                try {
                    // Fetches the next page when the last or second-to-last row is visible.
                    // totalItemCount includes the footer: with 20 radios plus the footer it is 21,
                    // so a first visible row of 12 with 9 visible (sum 21) triggers, and so does a
                    // sum of 20.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount - 1 || firstVisibleItem
                            + visibleItemCount == totalItemCount) && hasMore && !loading) {
                        // Needs more than one item, so an empty or single-entry list never pages
                        // on scroll; the first page always comes from search instead.
                        if (items.size() > 1) {
                            loadMore();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cleanButton = (ImageView) rootView.findViewById(R.id.common_search_bar_clean_imageview);
        cleanButton.setOnClickListener(this);

        // The search text button and the clean button share one listener, and onClick tells them
        // apart by view id.
        rootView.findViewById(R.id.common_search_bar_search_textview).setOnClickListener(this);

        ITingStyleUtil.setCommonSearchBarStyle(context, rootView.findViewById(R.id.radio_search_bar_layout));
        return rootView;
    }


    /**
     * 搜索电台
     * @param keywords 搜索关键词
     */
    private void search(String keywords) {
		if (PatchProxy.isSupport(new Object[]{keywords}, this, changeQuickRedirect, false, 14581, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{keywords}, this, changeQuickRedirect, false, 14581, new Class[]{String.class}, Void.TYPE);
			return;
		}
        try {
            // A null, empty or whitespace-only keyword only shows a toast; the current list and
            // paging state stay untouched.
            if (keywords == null || TextUtils.isEmpty(keywords.trim())) {
                AppUtils.showToast(context, "无搜索关键词");
                return;
            }


            // Old results are dropped and the list is refreshed before the new request starts, so
            // stale rows never mix with new ones.
            items.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // clearFocus fires the focus listener, which hides the keyboard; the explicit hide
            // also covers the case where focus was already elsewhere.
            searchEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            // 输入完新关键词后，列表又显示加载中
            listView.setVisibility(View.VISIBLE);
            hasMore = true;


            // Removing and then re-adding leaves exactly one footer, whether or not the previous
            // search had already removed it.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView, null, false);

            // All three resets must happen before loadMore. loading may still be true from an
            // older request in flight, and that request's reply is now ignored and never clears
            // it, so without this reset the new keyword would be blocked for good.
            pageNumber = 1;
            searchId++;
            loading = false;
            loadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * 下一页数据
	 */
	private void loadMore() {
		// Requests page pageNumber for keyword and appends the result to items. The request is
		// asynchronous, so the paging state is updated only inside the two callbacks.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14582, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14582, new Class[0], Void.TYPE);
			return;
		}
        try {
            // Only one request per keyword may be in flight, and none after the last page. Both
            // callbacks reset loading, and search() resets loading and hasMore, so a new keyword
            // can always load again; replies to an older keyword are dropped.
            if (loading || !hasMore) {
                return;
            }
            loading = true;
            // Captured per request, so the callbacks can tell whether search has started a new
            // keyword since the request was sent.
            final int requestId = searchId;

            Map<String, String> packetMap = new HashMap<String, String>();
            // Query parameters for the radio search: the keyword and the page number written as a
            // decimal string.
            packetMap.put("q", keyword);
            packetMap.put("page", "" + pageNumber);


            CommonRequest.getSearchedRadios(packetMap, new IDataCallBack<RadioList>() {

                @Override
                public void onSuccess(RadioList object) {
					if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14570, new Class[]{RadioList.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14570, new Class[]{RadioList.class}, Void.TYPE);
						return;
					}
                    // A reply for an older keyword returns here without touching loading, items or
                    // the footer.
                    if (requestId != searchId) {
                        return;
                    }
                    // Cleared before the results are processed, so a later scroll can request the
                    // next page even if the code below throws.
                    loading = false;
                    try {
                        if (object != null && object.getRadios() != null
                                && object.getRadios().size() > 0) {

                            List<PlayModel> datas = new ArrayList<PlayModel>();
                            for (Radio song : object.getRadios()) {
                                // Each Radio is converted into the PlayModel form that the adapter
                                // and the player use.
                                PlayModel model = DataConverter.radioToPlayModule(context, song, false);
                                datas.add(model);
                            }

                            items.addAll(datas);
                            // Advanced only for a non-empty page, so the next request asks for the
                            // page that follows.
                            pageNumber++;
                            // items is already the adapter's list, so this call mainly triggers a
                            // redraw.
                            adapter.setData(items);
                            // 列表数据小于20，不显示加载中视图
                            if (datas.size() < 20) {
                                hasMore = false;
                                listView.removeFooterView(footerView);
                            }
                        } else {

                            // pageNumber is still 1 only when the very first page came back empty;
                            // that case picks the no-results toast instead of the no-more toast.
                            if (pageNumber == 1) {
                                AppUtils.showToast(context, "没有搜索结果");
                            } else {
                                AppUtils.showToast(context, "没有更多了");
                            }
                            hasMore = false;

                            listView.removeFooterView(footerView);
                        }
                    } catch (Exception e) {
                		e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
					if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 14571, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 14571, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
						return;
					}
                    if (requestId != searchId) {
                        return;
                    }
                    loading = false;
                    // Any error ends paging for this keyword; only a new search sets hasMore back
                    // to true.
                    hasMore = false;
                    try {
                        AppUtils.showToast(context, "没有搜索结果");
                        listView.removeFooterView(footerView);
                    } catch (Exception e) {
                		e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders PlayModel entries as radio rows. It holds the list by reference, so it sees changes
     * to items after notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		private List<Object> data;

        public ListAdapter(List<Object> data) {
            super();
            this.data = data;
        }

        public void setData(List<Object> data) {
			if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14573, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14573, new Class[]{List.class}, Void.TYPE);
				return;
			}
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], Integer.TYPE)) {
				return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], Integer.TYPE)).intValue();
			}
            // A null list reads as an empty list rather than failing.
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14575, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14575, new Class[]{Integer.TYPE}, Object.class);
			}
            if (data == null) {
                return null;
            }
            return data.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Looks up the row's child views once and stores them as the view tag, so recycled rows
         * can skip findViewById.
         */
        private ViewHolder createViewHolder(View convertView) {
			if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 14576, new Class[]{View.class}, ViewHolder.class)) {
				return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 14576, new Class[]{View.class}, ViewHolder.class);
			}
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtfm);
            holder.listenCountView = (TextView) convertView.findViewById(R.id.fm_listen);

            holder.coverView = (IMSimpleDraweeView) convertView.findViewById(R.id.fm_img);
            holder.playingIconView = (ImageView) convertView.findViewById(R.id.music_playingicon);

            convertView.setTag(holder);
            return holder;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14577, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14577, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
            final Object entry = getItem(position);
            ViewHolder holder;
            // A recycled view without a tag is treated like a missing view and inflated again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                holder = createViewHolder(convertView);
            } else {
                Object tag = convertView.getTag();
                if (tag == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                    holder = createViewHolder(convertView);
                } else {
                    holder = (ViewHolder) tag;
                }
            }

            try {
                // Entries are cast to PlayModel; anything else throws, the exception is caught
                // below, and the row is left unfilled.
                final PlayModel song = (PlayModel) entry;
                holder.titleView.setText(song.musicName);

                int playCount = song.playCount;
                // Counts above 10000 are shown in units of 万 using integer division: 25300 becomes
                // 2万, while exactly 10000 stays 10000.
                if (playCount > 10000) {
                    playCount = playCount / 10000;
                    holder.listenCountView.setText(playCount + "万");
                } else {
                    holder.listenCountView.setText(playCount + "");
                }

                // 封面
                ImageLoaderUtils.load(RadioSearchFragment.this, holder.coverView, song.singerPic);
                // 点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14572, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14572, new Class[]{View.class}, Void.TYPE);
							return;
						}
                        try {
                            if (musicPlayManager != null) {
                                //设置正在播放Icon
                                List<PlayModel> playList = new ArrayList<PlayModel>();
                                // Marks only the tapped row as playing and copies every entry, in
                                // list order, into the list passed to RadioManager.playFm. The
                                // models themselves are shared, so the isPlaying changes also show
                                // up in items.
                                for (int i = 0; i < data.size(); i++) {
                                    PlayModel playModel = (PlayModel) data.get(i);
                                    playModel.isPlaying = position == i;
                                    playList.add((PlayModel) data.get(i));
                                }

                                RadioManager.playFm(context, musicPlayManager, playList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView listenCountView;
            IMSimpleDraweeView coverView;
            ImageView playingIconView;
        }
    }

    @Override
    public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14583, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14583, new Class[]{View.class}, Void.TYPE);
			return;
		}
        try {
            int id = v.getId();
            // Reads the text at click time, so the search button and the keyboard search action
            // both search whatever is currently typed.
            if (id == R.id.common_search_bar_search_textview) {
                keyword = searchEditText.getText().toString();
                search(keyword);
            } else if (id == R.id.common_search_bar_clean_imageview && searchEditText != null) {
                // Clearing the text triggers afterTextChanged, which hides the clean button again.
                searchEditText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
