/*
 * Builds a user's video page from its arguments. It reads the page owner's data, sets up a
 * LiveRecyclerView with a RecyclerLiveAdapter for the header and items, and attaches a
 * LivePaginator keyed by memberId. It then asks the paginator for the first page. Taps on a video
 * open its details screen, and the adapter's click listener leads back.
 */
package com.telmerex.imusic.live.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.LinearLayoutManager;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.VideoEntry;

/**
 * A user's home page of videos: the header with picture and name, then the user's videos a page
 * at a time. Arguments: memberId, userName, userPic.
 */
public class UserLiveFragment extends BaseFragment {
	private String memberId;
	private String userName;
	private String userPic;

	/**
	 * The page draws no title bar of the base fragment, so initTitleBar below has nothing to set
	 * up.
	 */
	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the three fields stay null and are passed on as they are to the
		// adapter and the paginator.
		Bundle args = getArguments();
		if (args != null) {
			memberId = args.getString("memberId");
			userName = args.getString("userName");
			userPic = args.getString("userPic");
		}
		View view = inflater.inflate(R.layout.user_live_fragment, container, false);
		LiveRecyclerView recyclerView = (LiveRecyclerView) view.findViewById(R.id.user_live_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		RecyclerLiveAdapter adapter = new RecyclerLiveAdapter(getActivity());
		// The adapter gets the screen height in pixels before any item is bound.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		adapter.setScreenHeight(dm.heightPixels);
		adapter.initHomePage(userName, userPic);
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick();
			}
		});
		adapter.setOnLiveItemClickListener(new OnLiveItemClickListener() {
			@Override
			public void onItemClick(Object data, int position) {
				// Only VideoEntry data opens the details screen; any other item is ignored.
				if (data instanceof VideoEntry) {
					ActivityFunctionManager.showLiveDatailsActivity(getActivity(), (VideoEntry) data, false);
				}
			}
		});
		// The same adapter is handed to the list twice: as its base adapter and as the standard
		// RecyclerView adapter.
		recyclerView.setBaseAdapter(adapter);
		recyclerView.setAdapter(adapter);
		// The paginator is attached to the list before its first request is issued.
		LivePaginator paginator = new LivePaginator(getActivity(), memberId);
		recyclerView.setPaginator(paginator);
		paginator.request();
		return view;
	}
}
