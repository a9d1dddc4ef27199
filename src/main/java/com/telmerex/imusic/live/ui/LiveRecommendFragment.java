/*
 * Shows a catalog's songs in a paged list, fetching 20 at a time with cmd_get_catalog_songs and
 * appending each page to listData, which the fragment and its adapter share. An empty String kept
 * as the last element of listData marks that another page may exist. The adapter draws that
 * element as a progress row, and scrolling near it calls getData for the next page. Fetches start
 * from onCreateView or setUserVisibleHint until the first non-empty page arrives, and
 * isLoadingData keeps requests from overlapping. Each song row reflects the CRPlayer singleton's
 * play state and offers play, ring and download actions.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuEvent;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.cr.CircleProgress;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.cmd.cmd_get_catalog_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class LiveRecommendFragment extends Fragment {
	/**
	 * Set from getActivity in onCreateView; the adapter, network handler and click listeners all
	 * use it.
	 */
	private Context context;
	private ListView listView;
	private LiveRecommendAdapter recommendAdapter;
	/**
	 * Read from the "live_res_id" argument; stays 0 when the fragment has no arguments.
	 */
	private long catalogId;
	/**
	 * Next page to request. It advances only after a non-empty response, so an error or empty page
	 * leaves it unchanged and the same page is asked for again.
	 */
	private int requestPage = 1;
	/**
	 * The same list instance is passed to the adapter's constructor and to setData, so adapter
	 * positions index this list directly. It holds MySong entries plus at most one trailing empty
	 * String.
	 */
	private List<Object> listData = new ArrayList<>();
	/**
	 * Set in getData and cleared in both network callbacks, so only one request runs at a time.
	 */
	private boolean isLoadingData = false;
	private RelativeLayout lin_base_progress;
	/**
	 * Stays true until a page with songs arrives; while true, becoming visible triggers a fetch.
	 */
	private boolean isDspProgress = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			super.setUserVisibleHint(isVisibleToUser);
			// Until a page has loaded, each time the page becomes visible a fetch is attempted, but
			// nothing is sent while a request is already running.
			if (isVisibleToUser &&isDspProgress && listView != null) {
				getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_recommend_fragment, container,false);
		context = getActivity();
		listView = (ListView) view.findViewById(R.id.live_recommend_listview);
		lin_base_progress = (RelativeLayout)view.findViewById(R.id.lin_base_progress);
		lin_base_progress.setVisibility(View.VISIBLE);
		if(getArguments()!=null){
			catalogId = getArguments().getLong("live_res_id");
		}
		initListView();
		// Covers a fragment that is already visible when its view is built: an earlier
		// setUserVisibleHint call skipped the fetch because listView was still null.
		if (getUserVisibleHint() && isDspProgress) {
			getData();
		}
		return view;
	}
	
	/**
	 * 初始化ListView
	 */
	private void initListView(){
		recommendAdapter = new LiveRecommendAdapter(listData);
		listView.setAdapter(recommendAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					// Fires when at most one row is still below the screen. With 20 songs plus the
					// placeholder (total 21), rows 10–19 visible gives 10 + 10 = 20 = 21 - 1. An
					// out-of-range index here is caught and ignored.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
						// More is loaded only when the last row is the placeholder. A page with
						// fewer than 20 songs adds no placeholder, so scrolling stops requesting.
						if (!isLoadingData && listData.get(totalItemCount - 1) instanceof String) {
							getData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		// The flag is checked and set before the request is sent, so scroll events that arrive
		// while a request runs do nothing until a callback clears it.
		if(!isLoadingData){
			isLoadingData = true;
			cmd_get_catalog_songs request = new cmd_get_catalog_songs();
			request.request.page = requestPage;
			// The page size must match the 20 checked in networkEnd, which decides whether a
			// placeholder is added.
			request.request.size = 20;
			request.request.catalogId = catalogId;
			NetworkManager.getInstance().connector(context, request,new QuietHandler(context){
				
				@Override
				public void networkEnd(Object response) {
					try{
						isLoadingData = false;
						// Only the first page hides the full-screen spinner; later pages show the
						// placeholder row instead.
						if(requestPage == 1){
							lin_base_progress.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						cmd_get_catalog_songs data = (cmd_get_catalog_songs)response;
						// A null or empty song list changes nothing: no rows, no page advance, and
						// isDspProgress stays true.
						if(data.response.songs != null && data.response.songs.size() > 0){
							// Drops the trailing placeholder, if present, before appending, so
							// it stays the last element.
							if(listData.size()>0 && listData.get(listData.size()-1) instanceof String){
								listData.remove(listData.size()-1);
							}
							listData.addAll(data.response.songs);
							// A full page suggests more songs. For example, 20 songs get a new
							// placeholder, while 13 songs do not, so the list ends there.
							if(data.response.songs.size() >= 20){
								listData.add(new String());
							}
							requestPage++;
							// After the first page with songs, becoming visible no longer triggers
							// a fetch; only scrolling does.
							isDspProgress = false;
							recommendAdapter.setData(listData);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void networkError(Object response, String errorCode,
						String errorMessage) {
					try{
						// Clearing the flag lets the next scroll or visibility change retry the
						// same requestPage.
						isLoadingData = false;
						if(requestPage == 1){
							lin_base_progress.setVisibility(View.GONE);
						}
						// Falls back to a fixed text when the server gives no message.
						AppUtils.showToast(context, errorMessage==null?"加载失败":errorMessage);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	class LiveRecommendAdapter extends BaseAdapter{
		private List<Object> data;
		private Animation operatingAnim;
		private int refeshAnim = R.drawable.refresh_ring;
		private int crPalyPause = R.drawable.ic_cr_pause;
		private int crPalyPlay = R.drawable.ic_cr_play;

		public LiveRecommendAdapter(List<Object> data) {
			this.data = data;
			// One rotation animation is shared by every row and is started on a play button when
			// it is tapped.
			operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
			operatingAnim.setInterpolator(new LinearInterpolator());
		}

		public void setData(List<Object> data){
			this.data = data;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null?null:data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			// The placeholder row is inflated fresh each time and never given a ViewHolder tag.
			// When such a view comes back as convertView, the null-tag check below inflates a song
			// layout instead.
			if(item instanceof String){
				return View.inflate(context, R.layout.song_comment_item_progress, null);
			}else{
				ViewHolder viewHolder;
				if(convertView!=null){
					Object tag = convertView.getTag();
					if(tag==null){
						convertView = LayoutInflater.from(context).inflate(R.layout.live_recommend_item, null);
						viewHolder = initViewHolder(convertView);
					}else{
						viewHolder = ((ViewHolder)tag);
					}
				}else{
					convertView = LayoutInflater.from(context).inflate(R.layout.live_recommend_item,null);
					viewHolder = initViewHolder(convertView);
				}
				
				final MySong song = (MySong)item;
				viewHolder.itemMainText.setText(song.song_name);
				viewHolder.itemSecondText.setText(song.singer_name);
				// Recycled rows keep their old state, so the play icon is reset here before the
				// branches below apply the player's state.
				viewHolder.circlePlay.setImageResource(R.drawable.ic_cr_play);
				viewHolder.circlePlay.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				// Only the row whose song_id equals the player's current id shows progress. If
				// that song is playing, the row shows the pause icon; if it is not playing and not
				// stopped, the tinted loading ring; otherwise the play icon.
				if (song.song_id==CRPlayer.getInstance().getResId()) {
					viewHolder.circlePlay.setMainProgress(CRPlayer.getInstance().getProcess());
					if (CRPlayer.getInstance().GetPlayStatus()) {
						viewHolder.circlePlay.clearColorFilter();
						viewHolder.circlePlay.setImageResource(crPalyPause);
						viewHolder.circlePlay.clearAnimation();
					}else {
						if (!CRPlayer.getInstance().isStop) {
							viewHolder.circlePlay.setImageDrawable(context.getResources().getDrawable(refeshAnim));
							viewHolder.circlePlay.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
						}else {
							viewHolder.circlePlay.clearColorFilter();
							viewHolder.circlePlay.setImageResource(crPalyPlay);
						}
					}
				}else {
					viewHolder.circlePlay.setMainProgress(0);
					viewHolder.circlePlay.clearColorFilter();
					viewHolder.circlePlay.setImageResource(R.drawable.ic_cr_play);
					viewHolder.circlePlay.clearAnimation();
				}
				// 判断音质
				if (song.surpass_tag == 1) {
					viewHolder.itemHQIcon.setVisibility(View.VISIBLE);
					viewHolder.itemHQIcon
							.setImageResource(R.drawable.lossless_icon);
				} else if (song.sq_tag == 1) {
					viewHolder.itemHQIcon.setVisibility(View.VISIBLE);
					viewHolder.itemHQIcon.setImageResource(R.drawable.sq_icon);
				} else if (song.hq_tag == 1) {
					viewHolder.itemHQIcon.setVisibility(View.VISIBLE);
					viewHolder.itemHQIcon.setImageResource(R.drawable.hq_icon);
				} else {
					viewHolder.itemHQIcon.setVisibility(View.GONE);
				}
				
				// A final copy, so the click listener updates the holder that was bound with this
				// song.
				final ViewHolder clickHolder = viewHolder;
				viewHolder.circlePlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = song.getUrl(context);
						// An empty URL stops the tap with a toast, and the player is not called.
						if (TextUtils.isEmpty(url)) {
							AppUtils.showToast(context, "播放地址不正确");
							return;
						}
						ImageView imageView = clickHolder.circlePlay;
						imageView.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
						// The loading ring and tint are shown at once, before playColorRing is
						// called.
						imageView.setImageDrawable(context.getResources().getDrawable(refeshAnim));
						if (imageView != null) {
							imageView.startAnimation(operatingAnim);
						}
						ColorRing cr = new ColorRing();
						cr.resId = song.resId;
						cr.singer = song.singer_name;
						cr.resName = song.resName;
						// Hands the player this adapter, song.resId and the resolved URL.
						CRPlayer.getInstance().playColorRing(context, recommendAdapter, song.resId, url);
					}
				});
				viewHolder.itemRingIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Any preview is released before the ring-setting action runs.
							CRPlayer.getInstance().release();
							UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
							// A user counts as logged in only with a non-null loginAccountId
							// greater than 0; otherwise a toast is shown and no menu action runs.
							if(userInfo!=null&&userInfo.loginAccountId!=null&&userInfo.loginAccountId>0){
								MenuAttribute ma = new MenuAttribute();
								ma.resId = song.resId;
								ma.songerName = song.singer_name;
								ma.musicName = song.song_name;
								ma.parentPath = song.parentPath;
								ma.resType = 4;
								ma.musicType = 0;
								MenuEvent.exeSetCRBT2(context, ma);
							}else{
								AppUtils.showToast(context, "用户未登录");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				viewHolder.itemDownloadIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							CRPlayer.getInstance().release();
							MenuAttribute ma = new MenuAttribute();
							ma.resId = song.resId;
							ma.songerName = song.singer_name;
							ma.musicName = song.song_name;
							ma.parentPath = song.parentPath;
							// Unlike the ring action, the download request also carries parentId.
							ma.parentId = song.parentId;
							ma.resType = 4;       		
							ma.musicType = 0;
							MenuEvent.exeDownload(context, ma);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return convertView;
			}
		}
		
		/**
		 * 初始化ViewHolder
		 */
		private ViewHolder initViewHolder(View view){
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.itemMainText = (TextView) view.findViewById(R.id.item_main_text);
			viewHolder.itemSecondText = (TextView) view.findViewById(R.id.item_second_text);
			viewHolder.itemRingIcon = (ImageView) view.findViewById(R.id.item_ring_icon);
			viewHolder.itemDownloadIcon = (ImageView) view.findViewById(R.id.item_download_icon);
			viewHolder.itemHQIcon = (ImageView) view.findViewById(R.id.item_hq_icon);
			viewHolder.circlePlay = (CircleProgress)view.findViewById(R.id.roundBar4);
			// The tag lets getView reuse this holder when the row is recycled.
			view.setTag(viewHolder);
			return viewHolder;
		}
		
		class ViewHolder{
			TextView itemMainText,itemSecondText;
			ImageView itemRingIcon,itemDownloadIcon,itemHQIcon;
			CircleProgress circlePlay;
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Releases the player when the fragment is destroyed; any exception is printed, and
			// super.onDestroy still runs.
			CRPlayer.getInstance().releaseFromIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
  }
}
