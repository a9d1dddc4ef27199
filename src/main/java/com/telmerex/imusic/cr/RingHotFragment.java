/*
 * Shows a paged list of hot color rings, loads each page over the network and lets the user
 * preview a ring or open a menu for it. Startup goes onViewCreated, then initViews, startLoading,
 * loadNextPage and requestRingList, whose handler callbacks append songs to dataList and refresh
 * ListAdapter. The list, pageIndex and the loading flag are shared between the scroll listener and
 * those callbacks, so paging continues only while the last list entry is a String footer. Row
 * views read playback state from the CRPlayer singleton and pass the adapter to CRPlayer when a
 * ring is played.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMyRing;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Song;
import com.telmerex.net.imusic.element.newSong;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RingHotFragment extends BaseSkinFragment {
	/**
	 * Checked by every PatchProxy guard in this class; when PatchProxy reports support for a
	 * method's id, accessDispatch handles the call and the body below the guard is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private View rootView;
	private ListView listView;
	ListAdapter adapter;
	/**
	 * Holds newSong rows and, while more pages may follow, one trailing String placeholder that
	 * the adapter draws as a loading footer; only the entry's type matters.
	 */
	ArrayList<Object> dataList = new ArrayList<Object>();
	private int lastPosition = 0;
	/**
	 * Next page to request; starts at 1 and grows only when a response carries songs, so failed or
	 * empty pages are retried with the same number.
	 */
	int pageIndex = 1;
	/**
	 * Set before a request and cleared in networkEnd or networkError, so scrolling does not start
	 * a second request while one is pending.
	 */
	boolean loading = false;
	/**
	 * Combined with colorRingId in requestRingList; for example the request path becomes
	 * "300_cr-hot_63368043".
	 */
	String parentPath = "300_cr-hot_";
	String colorRingId = "63368043";
	/*
	 * 加载中按钮
	 */
	int loadingIconRes = R.drawable.refresh_ring;
	/*
	 * 暂停按钮
	 */
	int pauseIconRes = R.drawable.ic_cr_pause;
	/*
	 * 播放按钮
	 */
	int playIconRes = R.drawable.ic_cr_play;
	/**
	 * Loaded in onViewCreated after the first request starts; only row clicks use it.
	 */
	Animation loadingAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8139, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8139, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		this.context = getActivity();
		// Inflated without a parent, so the layout's root parameters are not applied against the
		// container.
		rootView = inflater.inflate(R.layout.cr_ring_common, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8140, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8140, new Class[]{View.class, Bundle.class}, Void.TYPE);
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		try {
			// The views must exist before startLoading, because the first page calls showPregress,
			// which touches listView and the progress views.
			initViews();
			startLoading();
			loadingAnimation = AnimationUtils.loadAnimation(this.context, R.anim.loading_rotate);
			LinearInterpolator lir = new LinearInterpolator();
			loadingAnimation.setInterpolator(lir);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the first page through the same path that scroll paging uses.
	 */
	private void startLoading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8141, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8141, new Class[0], Void.TYPE);
		} else {
			loadNextPage();
		}
	}

	private View progressContainer, tipImage;
	private TextView progressText;
	private ProgressBar progressBar;

	/*
	 * 初始化列表及加载提示视图
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8142, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8142, new Class[0], Void.TYPE);
			return;
		}
		try {
			progressContainer = rootView.findViewById(R.id.base_progress);
			progressText = (TextView) rootView.findViewById(R.id.base_progress_txt);
			progressBar = (ProgressBar) rootView.findViewById(R.id.base_progressbar);
			tipImage = rootView.findViewById(R.id.base_tipimg);
			listView = (ListView) rootView.findViewById(R.id.linlist);
			// A transparent selector keeps rows from showing a pressed highlight.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new ListAdapter(dataList);
			listView.setFooterDividersEnabled(true);
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8123, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8123, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
						return;
					}
					try {
						// Fires when the lowest visible row is the one just above the last item or
						// the last item itself. For example, with 20 songs plus the footer, total
						// is 21, and first 11 plus visible 9 gives 20. An empty list never matches.
						if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {// 滚到尽头，自动加载下一页数据
							// dataList and the adapter rows line up one to one because the list
							// has no header views, so index totalItemCount - 1 is the last data
							// entry; once a response removes the footer without adding a new one,
							// this check fails and paging stops.
							if (!loading && dataList.get(totalItemCount - 1) instanceof String) {
								loadNextPage();
							}
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadNextPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Set first so that even a request that throws leaves later scroll events unable to
			// trigger another load.
			loading = true;
			requestRingList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private List<Object> requestRingList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8145, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8145, new Class[0], List.class);
		}
		// Only the first page uses the full-screen progress view; later pages show the footer row
		// instead.
		if (pageIndex == 1) {
			showPregress("正在加载中, 请稍等...", true);
		}
		CmdGetMyRing cmd = new CmdGetMyRing();
		// For page 2 this builds "63368043_4_2_20" from the fixed id, a constant, the page number
		// and a constant.
		cmd.request.ids = colorRingId + "_4_" + pageIndex + "_20";
		cmd.request.parentPath = parentPath + colorRingId;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void networkEnd(Object o) {
				if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8127, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8127, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				try {
					closePregress();
					if (dataList.size() > 0) {
						// Drops the footer placeholder added with the previous page, so new songs
						// go where it was; on the first page the list is empty and nothing is
						// removed.
						dataList.remove(dataList.size() - 1);
					}
					CmdGetMyRing cmd = (CmdGetMyRing) o;
					if (cmd.response.songs == null || cmd.response.songs.size() <= 0) {
						// The "no data" tip shows only for the first page; later empty pages just
						// toast, and because no footer is re-added, paging ends.
						if (pageIndex == 1) {
							showPregress("未获取到数据", false);
						}
						AppUtils.showToast(getActivity(), "没有更多了");
					} else {
						dataList.addAll(cmd.response.songs);
						// Puts back a footer so the next scroll to the bottom loads pageIndex + 1.
						dataList.add(new String());
						pageIndex += 1;
					}
					// Rebinds the adapter to the shared list, which also replaces any separate
					// list set by networkCache.
					adapter.setData(dataList);
					loading = false;
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void networkError(Object o, String resultCode, String msg) {
				if (PatchProxy.isSupport(new Object[]{o, resultCode, msg}, this, changeQuickRedirect, false, 8128, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{o, resultCode, msg}, this, changeQuickRedirect, false, 8128, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}
				try {
					// On a later page the list stays visible and only the toast reports the error.
					if (pageIndex == 1) {
						closePregress();
						if (adapter.getCount() <= 0) {
							showPregress("未获取到数据", false);
						}
					}
					AppUtils.showToast(context, msg);
					loading = false;
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void networkCache(Object o) {
				if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8129, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8129, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				try {
					if (o != null) {
						if (o instanceof CmdGetMyRing) {
							CmdGetMyRing cmd = (CmdGetMyRing) o;
							if (cmd.response.songs != null && cmd.response.songs.size() > 0) {
								// Cached songs are shown only for the first page, in a separate
								// list, so dataList is untouched until networkEnd brings the real
								// response.
								if (pageIndex == 1) {
									closePregress();
									ArrayList<Object> tempArray = new ArrayList<Object>();
									tempArray.addAll(cmd.response.songs);
									adapter.setData(tempArray);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Returns the shared list at once, without waiting for any callback; loadNextPage ignores
		// the result.
		return dataList;
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE);
			return;
		}
		// Sets the shared Umeng source label before the fragment is destroyed.
		Umeng.source = "发现";
		super.onDestroy();
	}

	class ListAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Starts as the fragment's dataList but can be swapped by setData, such as for the cached
		 * first page.
		 */
		private List<Object> data;
		private long lastItemId = 0;

		public ListAdapter(List<Object> data) {
			this.data = data;
		}

		public void setData(List<Object> data) {
			if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8134, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8134, new Class[]{List.class}, Void.TYPE);
				return;
			}
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8135, new Class[0], Integer.TYPE)) {
				return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8135, new Class[0], Integer.TYPE)).intValue();
			}
			int count = 0;
			if (this.data != null) {
				count = this.data.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8136, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8136, new Class[]{Integer.TYPE}, Object.class);
			}
			Object item = null;
			if (this.data != null) {
				item = this.data.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		class ViewHolder {
			TextView listenCountText, titleText, subtitleText;
			ImageView arrowIcon;
			CircleProgress progressRing;
		}

		private ViewHolder createViewHolder(View convertView) {
			if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 8137, new Class[]{View.class}, ViewHolder.class)) {
				return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 8137, new Class[]{View.class}, ViewHolder.class);
			}
			ViewHolder holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.item_main_text);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.item_second_text);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_right_icon);
			holder.listenCountText = (TextView) convertView.findViewById(R.id.item_listencount);
			holder.progressRing = (CircleProgress) convertView.findViewById(R.id.roundBar4);
			// The tag lets a recycled convertView reuse its looked-up child views.
			convertView.setTag(holder);
			return holder;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8138, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8138, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			Object entry = this.getItem(position);
			// The String placeholder row is inflated fresh each time and gets no tag, so it is
			// never reused as a song row.
			if (entry instanceof String) {
				View progerssView = View.inflate(context, R.layout.song_comment_item_progress, null);
				return progerssView;
			}
			View cellView;
			ViewHolder holder;
			if (convertView == null) {
				cellView = LayoutInflater.from(context).inflate(R.layout.cr_index_item, null);
				holder = this.createViewHolder(cellView);
			} else {
				cellView = convertView;
				Object tag = convertView.getTag();
				// A recycled view without a tag came from the footer layout, so a new song row is
				// inflated instead of reusing it.
				if (tag == null) {
					cellView = LayoutInflater.from(context).inflate(R.layout.cr_index_item, null);
					holder = this.createViewHolder(cellView);
				} else {
					holder = (ViewHolder) tag;
				}
			}
			final ViewHolder rowHolder = holder;
			final newSong ringSong = (newSong) entry;
			holder.titleText.setText(ringSong.resName);
			holder.subtitleText.setText(ringSong.singer_name);
			holder.listenCountText.setText(ringSong.listen_countstr);
			holder.progressRing.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			// Only the row whose song_id matches the player's current resource shows progress and
			// a play-state icon.
			if (ringSong.song_id.intValue() == CRPlayer.getInstance().getResId()) {
				holder.progressRing.setMainProgress(CRPlayer.getInstance().getProcess());
				if (CRPlayer.getInstance().GetPlayStatus()) {
					holder.progressRing.setImageResource(pauseIconRes);
					holder.progressRing.clearAnimation();
					holder.progressRing.clearColorFilter();
				} else if (CRPlayer.getInstance().isStop) {
					holder.progressRing.clearColorFilter();
					holder.progressRing.setMainProgress(0);
					holder.progressRing.setImageResource(playIconRes);
					holder.progressRing.clearAnimation();
				} else {
					holder.progressRing.setImageResource(loadingIconRes);
					holder.progressRing.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				}
			} else {
				// Every other row is reset, which also clears state left over when a view is
				// recycled from the playing row.
				holder.progressRing.setMainProgress(0);
				holder.progressRing.clearColorFilter();
				holder.progressRing.setImageResource(R.drawable.ic_cr_play);
				holder.progressRing.clearAnimation();
			}
			holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8132, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8132, new Class[]{View.class}, Void.TYPE);
						return;
					}
					Umeng.position = position;
					// Playback is released before the menu for this row opens.
					CRPlayer.getInstance().release();
					Umeng.position = position;
					MenuItemView menuItemView = new MenuItemView(RingHotFragment.this.context) {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public MenuAttribute initAttribute() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8130, new Class[0], MenuAttribute.class)) {
								return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8130, new Class[0], MenuAttribute.class);
							}
							Song song = new Song();
							// The menu works on a Song, so the ring's id, name and singer are
							// copied into a new one.
							song.song_id = (int) ringSong.resId;
							song.song_name = ringSong.resName;
							song.singer_id = ringSong.singer_id;
							song.singer_name = ringSong.singer_name;
							MenuAttribute attribute = MenuConverter.getMenuAttribute(song);
							attribute.type = 1;
							attribute.parentPath = RingHotFragment.this.parentPath;
							return attribute;

						}

						/*
						 * 关闭菜单时恢复箭头图标
						 */
						@Override
						public void closeMenu() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8131, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8131, new Class[0], Void.TYPE);
								return;
							}
							super.closeMenu();
							// Restores the arrow icon whenever the menu closes.
							rowHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_down_sign);
						}

					};

					menuItemView.showMenu(false, null);
				}
			});
			cellView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8133, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8133, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// A ring with an empty listen URL is refused with a warning before any icon
					// changes.
					if (TextUtils.isEmpty(ringSong.m_zlListenURL.url)) {
						AppUtils.showToastWarn(context, "铃音地址不正确");
						return;
					}
					ImageView playView = rowHolder.progressRing;
					// Shows the tinted, spinning loading icon right away; the icon is updated in
					// getView when the adapter is notified again.
					playView.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					playView.setImageResource(loadingIconRes);
					if (playView != null) {
						playView.startAnimation(loadingAnimation);
					}
					ColorRing ring = new ColorRing();
					ring.resId = ringSong.resId;
					ring.singer = ringSong.singer_name;
					ring.resName = ringSong.resName;
					ring.parentId = 0;
					Umeng.position = position;
					// The same ring that is already playing is logged as a stop event; any other
					// case is logged as play.
					if (CRPlayer.getInstance().GetPlayStatus() && CRPlayer.getInstance().getResId() == ringSong.resId) {
						Umeng.agentOnEvent(RingHotFragment.this.getContext(), "activity_crbt_play_stop", "" + ringSong.resId);
					} else {
						Umeng.agentOnEvent(RingHotFragment.this.getContext(), "activity_crbt_play", "" + ringSong.resId);
					}
					// The adapter is passed in along with the ring id and URL, so the player has
					// the adapter available to refresh the rows.
					CRPlayer.getInstance().playColorRing(RingHotFragment.this.context, adapter, ringSong.resId, ringSong.m_zlListenURL.url);
				}
			});
			return cellView;
		}
	}

	/**
	 * Hides the list and shows the progress area; true shows the spinner and hides the tip image,
	 * false shows the tip image without a spinner.
	 */
	public void showPregress(String text, boolean isSetImg) {
		if (PatchProxy.isSupport(new Object[]{text, new Byte(isSetImg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8146, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text, new Byte(isSetImg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8146, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		try {
			listView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			tipImage.setVisibility(isSetImg ? View.GONE : View.VISIBLE);
			progressBar.setVisibility(isSetImg ? View.VISIBLE : View.GONE);
			progressText.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the list again and hides the progress area, leaving the spinner and tip image as they
	 * were.
	 */
	public void closePregress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE);
			return;
		}
		try {
			listView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
