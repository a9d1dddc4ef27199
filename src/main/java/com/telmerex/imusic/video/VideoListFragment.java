/*
 * Shows a category's videos in a ListView backed by VideoListAdapter, fetching pages through
 * CmdGetVideoList. The first page is requested when the view is created and each later one when
 * the list is scrolled to its last row; the loading and lastPage flags keep requests to one at a
 * time and stop them after a short page. Pausing the fragment releases whatever video is playing.
 */
package com.telmerex.imusic.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetVideoList;
import com.telmerex.net.imusic.element.VideoEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one category (argument "category", a long; type 1 ranking, 2 newest), a page at
 * a time as the list scrolls to its end. Each row plays inline; leaving the page stops it.
 */
public class VideoListFragment extends BaseFragment {
	/** Analytics prefix of the video list shown now (category name); rows add "_position_name". */
	public static String mCurrentVideoCountlyString = "";
	/**
	 * A page returning fewer entries than this is taken as the last one.
	 */
	private static final int PAGE_SIZE = 20;

	private VideoListAdapter adapter;
	private final List<VideoEntry> videos = new ArrayList<VideoEntry>();
	private long category;
	private int type = 1;
	/**
	 * Number of pages already loaded; the next request asks for pageNum + 1.
	 */
	private int pageNum = 0;
	/**
	 * Set while a request is outstanding, since onScroll keeps firing as the end is reached and
	 * would otherwise send duplicates.
	 */
	private boolean loading;
	private boolean lastPage;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		Bundle args = getArguments();
		titleBar.setTitle(args != null && args.getString("title") != null ? args.getString("title") : "视频");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			category = args.getLong("category", 0L);
			type = args.getInt("type", 1);
			// The analytics prefix is shared by all screens, so it is overwritten each time a list
			// view is created.
			mCurrentVideoCountlyString = args.getString("title", "");
		}
		ListView listView = new ListView(getActivity());
		adapter = new VideoListAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setData(videos);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example rows 15 to 20 of 20 visible gives 15 + 6 = 21 >= 20, so the next
				// page is requested; an empty list never triggers it, which is why createView
				// loads the first page itself.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
		loadNextPage();
		return listView;
	}

	private void loadNextPage() {
		if (loading || lastPage) {
			return;
		}
		loading = true;
		final CmdGetVideoList cmd = new CmdGetVideoList();
		cmd.request.type = type;
		cmd.request.category = category;
		cmd.request.pagenum = pageNum + 1;
		cmd.request.pagesize = PAGE_SIZE;
		NetworkManager.getInstance().connector(getActivity(), cmd, new QuietHandler(getActivity()) {
			@Override
			public void networkEnd(Object response) {
				loading = false;
				List<VideoEntry> list = cmd.response.videoList;
				// Advanced only on success, so after a failed page the same page number is asked
				// for again on the next scroll.
				pageNum++;
				// A reply of 12 entries ends paging; a reply of exactly 20 leaves it open, and a
				// following empty reply ends it.
				if (list == null || list.size() < PAGE_SIZE) {
					lastPage = true;
				}
				if (list != null) {
					videos.addAll(list);
				}
				adapter.setData(videos);
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				super.networkError(response, errorCode, errorInfo);
				// Clearing the flag lets the next scroll to the end retry.
				loading = false;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		VideoPlayer.releaseAllVideos();
	}
}
