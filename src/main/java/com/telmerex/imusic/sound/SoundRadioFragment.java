/*
 * Shows a paged list of sound radio entries in a ListView, fetched 20 at a time through
 * SongManager.getSoundRadioList. createView builds the handler first, then requests page 1. Each
 * reply arrives on the handler, which appends the entries to items, adds an empty String sentinel
 * when the page came back full, advances page and pushes items into the adapter through
 * refreshList. The scroll listener requests the next page only when the sentinel is the last row
 * and loading is false, so page, loading and items are the shared state that orders these calls.
 */
package com.telmerex.imusic.sound;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.CmdGetSoundRadioList;
import com.telmerex.net.imusic.element.SoundRadioTags;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声电台
 */
public class SoundRadioFragment extends BaseFragment{
	/**
	 * Robust patch hook: in each method below, when PatchProxy.isSupport reports a patch for that
	 * method, the call goes to PatchProxy.accessDispatch and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private View rootView;
	 
	private ListView listView;
	private Context context;
	   
	public boolean isShowTitleBar() {
        return true;
    }

    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 12016, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 12016, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("有声电台");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12017, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12017, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Kept for the request, the toast and the adapter, which all take this activity as
            // their context.
            context = getActivity();
            rootView = inflater.inflate(R.layout.sound_radio_fragment, container, false);

            try {
                // Must run before loadNextPage, which passes handler along with the request;
                // replies are read back in handleMessage.
                initHandler();

                progressLayout = (RelativeLayout) rootView.findViewById(R.id.lin_base_progress);
                listView = (ListView) rootView.findViewById(R.id.listview_sound);
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 12014, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 12014, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        } else if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1 && !loading) {
                            // a trailing String marks that another page may follow
                            if (items.get(totalItemCount - 1) instanceof String) {
                                // This fires when the last visible row is one short of the list
                                // end or later, and no request is running. For example, with 40
                                // rows, showing rows 30 to 38 or 30 to 39 triggers the next page.
                                loadNextPage();
                            }
                        }
                    }
                });
                // The progress layout stays visible until a reply with at least one entry arrives.
                progressLayout.setVisibility(View.VISIBLE);
                // First request, sent while page is still 1.
                loadNextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        	
        	return rootView;
        }
	}

	@Override
	public void onResume() {
		if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12018, new Class[0], Void.TYPE)) {
			super.onResume();
			return;
		}
		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12018, new Class[0], Void.TYPE);
	}
	
	private Handler handler;
	private RelativeLayout progressLayout;
	private Adapter_SoundProgram adapter;
	/**
	 * Rows for the adapter: SoundRadioTags entries in arrival order, optionally followed by one
	 * empty String that marks a possible further page.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	/**
	 * Next page number to request; starts at 1 and rises only when a reply holds at least one
	 * entry.
	 */
	private int page = 1;
	/**
	 * Set when a request goes out and cleared on a reply (what 0 with a result, or what 1), so
	 * scrolling cannot fire a second request for the same page.
	 */
	private boolean loading = false;
	
	private void initHandler() {
		if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12019, new Class[0], Void.TYPE)) {
			// Created once; later calls keep the existing handler.
			if (handler == null) {
				handler = new Handler() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void handleMessage(android.os.Message msg) {
						if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12015, new Class[]{android.os.Message.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12015, new Class[]{android.os.Message.class}, Void.TYPE);
							return;
						} else {
							try {
								// what 0 carries the CmdGetSoundRadioList result in obj; what 1
								// only clears loading.
								if (msg.what == 0 && msg.obj != null) {
									CmdGetSoundRadioList response = (CmdGetSoundRadioList) msg.obj;
									List<SoundRadioTags> songListTags = response.response.data;
									// Drops the last row, which is the sentinel whenever the next
									// page was requested by scrolling; on the first reply the list
									// is empty and nothing is removed.
									if (items != null && items.size() > 0) {
										items.remove(items.size() - 1);
									}
									if (songListTags != null && songListTags.size() > 0) {
										progressLayout.setVisibility(View.GONE);
										items.addAll(songListTags);
										// A full page of 20 means more may follow, so the sentinel
										// is appended. For example, page 1 with 20 entries gives
										// 21 rows and page becomes 2; if page 2 brings 5, the
										// sentinel is dropped, rows become 25, and with no
										// trailing String the scroll listener stops asking.
										if (songListTags.size() >= 20) {
											items.add(new String());
										}
										page++;
									} else {
										// Empty reply: only the first page warns the user, and
										// page is left unchanged.
										if (page == 1) {
											AppUtils.showToast(context, "未获取到数据");
										}
									}
									// Called even for an empty reply; refreshList ignores an empty
									// list.
									refreshList(items);
									loading = false;
								} else if (msg.what == 1) {
									loading = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				};
			}
		} else {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12019, new Class[0], Void.TYPE);
			return;
		}
	}
	
	private void loadNextPage() {
		if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12020, new Class[0], Void.TYPE)) {
			loading = true;
			// Always asks for 20 per page, matching the full-page test in the handler; the catalog
			// id is picked by AppUtil.isITingApp and is the same one given to the adapter.
			SongManager.getSoundRadioList(context, page, 20, AppUtil.isITingApp(context)?"catalog_90000363":"catalog_63920462", handler);
			return;
		} else {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12020, new Class[0], Void.TYPE);
			return;
		}
	}
    
    private void refreshList(List<Object> songTags){
		if (!PatchProxy.isSupport(new Object[]{songTags}, this, changeQuickRedirect, false, 12021, new Class[]{List.class}, Void.TYPE)) {
			if (songTags != null && songTags.size() > 0) {
				// The adapter is built once, around the same items list; later pages reach it
				// through setData.
				if(adapter == null) {
					adapter = new Adapter_SoundProgram(context, songTags, AppUtil.isITingApp(context)?"catalog_90000363":"catalog_63920462");
				} 
				listView.setAdapter(adapter);
				adapter.setData(songTags);
				adapter.notifyDataSetChanged();
			}
		} else {
			PatchProxy.accessDispatch(new Object[]{songTags}, this, changeQuickRedirect, false, 12021, new Class[]{List.class}, Void.TYPE);
		}
    }

	@Override
	public void onDestroy() {
		if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12022, new Class[0], Void.TYPE)) {
			super.onDestroy();
			// Drops the handler, adapter and rows; items becomes null, so nothing that reads it
			// may run after this.
			if (handler != null) {
				handler = null;
			}
			if (adapter != null) {
				adapter = null;
			}
			if (items != null) {
				items.clear();
				items = null;
			}
		} else {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12022, new Class[0], Void.TYPE);
			return;
		}
	}
}
