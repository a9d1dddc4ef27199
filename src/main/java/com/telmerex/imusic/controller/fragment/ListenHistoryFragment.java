/*
 * Shows the user's listening history as a list whose header row offers shuffle-play and batch
 * edit, with a per-item menu and deletion of one or all records. onCreateView builds the views,
 * asks ListenHistoryService for the history and registers two listeners that onDestroyView removes
 * again. Results arrive through loadHandler, which fills playModels, the one list shared by the
 * adapter, the count text, the tip check and every click and delete handler. Both listeners act
 * only while isVisibleToUser, set by setUserVisibleHint, is true. Deletions report back through
 * ServiceResultHandler callbacks, which update playModels and the views.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 播放历史
 */
public class ListenHistoryFragment extends BaseSkinFragment implements View.OnClickListener {

	private Context context;
	private View rootView;
	private MusicListAdapter adapter;
	private List<PlayModel> playModels = new ArrayList<PlayModel>();
	private TextView countText;
	private ImageView editImage;
	private TextView randomPlayText;
	private View emptyView;
	private View listLayout;
	private ListView listView;
	private TextView historyTipText;
	/**
	 * Set only in setUserVisibleHint and false by default, so both listeners ignore events until a
	 * true hint arrives.
	 */
	private boolean isVisibleToUser;
	
	MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel mainPlayModel) {
			// Only a non-null model is forwarded, and only while this page is visible to the user.
			if(mainPlayModel!=null && isVisibleToUser){ // 单独处理（ 在其它Tab的情况以为为空不加入播放历史）
				ListenHistoryService.getInstance(context).syncAddListenHistory(mainPlayModel, null);
			}
		}
	};

	/**
	 * Any history change triggers a full reload through loadListenHistory, but only while visible;
	 * hidden changes are picked up on a later reload.
	 */
	ListenHistoryService.OnListenHistoryChangeListener historyChangeListener = new ListenHistoryService.OnListenHistoryChangeListener() {
		@Override
		public void change() {
			if(isVisibleToUser){
				loadListenHistory();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		// If anything in setup throws, the trace is printed and null is returned, and the
		// listeners after the failing step are never registered.
		try {
			rootView = inflater.inflate(R.layout.local_music_song, null);
			initViews();
			// The history is requested before the listeners are registered; the result comes back
			// through loadHandler.
			loadListenHistory();
			ListenHistoryService.getInstance(context).setOnListenHistoryChangeListener(historyChangeListener);
			MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelListener);
			return rootView;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Becoming visible only redraws the adapter from the current playModels; it does not
		// reload the history.
		if(isVisibleToUser){
			try {
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateCount();
	}

	/**
	 * Formats the size of playModels, so three entries show "(3首)"; the null check lets this run
	 * before the header exists.
	 */
	public void updateCount() {
		if (countText != null) {
			countText.setText("(" + playModels.size() + "首" + ")");
		}
	}


	// 初始化
	private void initViews() {
		if (rootView != null) {
			historyTipText = (TextView) rootView.findViewById(R.id.listener_history_text);
			historyTipText.setVisibility(View.GONE);
			emptyView = rootView.findViewById(R.id.home_song_nothing);
			listLayout = rootView.findViewById(R.id.home_song_listview_layout);
			listView = (ListView) rootView.findViewById(R.id.local_song_listview);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			rootView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);
			adapter = new MusicListAdapter(getActivity());
			// The header takes list position 0, so entry i of playModels sits at position i + 1,
			// which itemClickListener relies on.
			listView.addHeaderView(createHeaderView(), null, true);
			listView.setHeaderDividersEnabled(true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			adapter.setOnMenuListener(menuListener);
		}
	}

	// 创建头部View
	private View createHeaderView() {
		View headView = null;
		try {
			headView = LayoutInflater.from(context).inflate(R.layout.local_music_item_head, null);
			randomPlayText = (TextView) headView.findViewById(R.id.random_textview);
			countText = (TextView) headView.findViewById(R.id.local_music_count);
			editImage = (ImageView) headView.findViewById(R.id.edit);

			// The play icon is tinted with the theme's primary color; setBounds is needed because
			// setCompoundDrawables draws with the drawable's existing bounds.
			Drawable playImage = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
			playImage.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
					PorterDuff.Mode.SRC_ATOP));
			playImage.setBounds(0, 0, playImage.getMinimumWidth(), playImage.getMinimumHeight());
			randomPlayText.setCompoundDrawables(playImage, null, null, null);
			randomPlayText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(
					R.drawable.tilte_menu_drawable_gray));

			editImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			editImage.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));

			randomPlayText.setOnClickListener(this);
			editImage.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headView;
	}

	@Override
	public void onClick(View v) {
		// The empty check covers both header buttons, so neither shuffle nor edit opens on an
		// empty history.
		if(playModels.size()<1){
			AppUtils.showToastWarn(context, "无数据");
			return;
		}
		if (v.getId() == R.id.random_textview) {
			AppUtils.setLastPlayer(context, 100);
			List<PlayModel> playList = new ArrayList<PlayModel>();
			// The play manager gets a new list holding the same models, so later changes to
			// playModels do not alter that list.
			if(ListenHistoryFragment.this.playModels!=null && ListenHistoryFragment.this.playModels.size()>0){
				playList.addAll(ListenHistoryFragment.this.playModels);
			}
			MusicPlayManager.getInstance(context).playRandom(playList);
			CountlyAgent.onEvent(context, "activity_played_songs_playall");
		} else if (v.getId() == R.id.edit) {
			openEditFragment();
			CountlyAgent.onEvent(context, "activity_played_songs_batch");
		}
	}

	// 批量编辑
	private void openEditFragment() {
		try {
			MusicEditFragment fragment = new MusicEditFragment();
			// The edit fragment receives the shared playModels list itself, not a copy; the target
			// fragment lets it reach back to this one.
			fragment.setData(playModels, 1);
			fragment.setTargetFragment(this, 0);
			((BaseActivity) context).addFragment(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Position 0 is the header row and is ignored.
				if (position == 0)
					return;
				if (playModels != null && position - 1 >= 0 && position - 1 < playModels.size()) {
					PlayModel playModel = playModels.get(position - 1);

					Umeng.position = position - 1;

					// The tapped model is marked as playing on the shared object, so the adapter
					// sees the flag after the refresh below.
					playModel.isPlaying = true;
					// 把点击的歌曲移到列表最前面
					ListenHistoryFragment.this.playModels.add(0, playModel);
					ListenHistoryFragment.this.playModels.remove(position);
					List<PlayModel> playList = new ArrayList<PlayModel>();

					if (ListenHistoryFragment.this.playModels != null && ListenHistoryFragment.this.playModels.size() > 0) {
						playList.addAll(ListenHistoryFragment.this.playModels);
					}
					// The whole reordered history is handed over with the tapped song first.
					MusicPlayManager.getInstance(getActivity()).play(playList);
					AppUtils.setLastPlayer(context, 100);
					adapter.notifyDataSetChanged();

					// 统计事件
					try {
						// The event label joins resID, a fixed text and the header-inclusive
						// position.
						CountlyAgent.onEvent(getActivity(),
								"activity_source_online",
								playModel.resID  + "_我的收藏" + "_" + position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 获取播放历史
	private void loadListenHistory() {
		ListenHistoryService.getInstance(context).getAllListenHistory2PlayModel(loadHandler);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * msg.obj must be a List of PlayModel; any other type throws ClassCastException, which is
	 * caught and printed.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				@SuppressWarnings("unchecked")
				List<PlayModel> list = (List<PlayModel>) msg.obj;
				// Clearing first makes a reload replace the list instead of appending; in the
				// empty branch only the two containers swap visibility.
				playModels.clear();
				if(list!=null && list.size()>0){
					emptyView.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					playModels.addAll(list);
					// The adapter is given the same list instance, so later edits to playModels
					// show after notifyDataSetChanged.
					adapter.setData(playModels);
					adapter.notifyDataSetChanged();
					countText.setText("(" + playModels.size() + "首" + ")");
					updateTipVisibility();
				}else{
					listLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	// 刷新播放历史是否可用
	private void updateTipVisibility() {
		// The tip is shown only when every item with musicType 0 has a cached file; the loop stops
		// at the first missing one. Example: [type 1, type 0 cached] shows it, [type 0 uncached,
		// type 1] hides it.
		if(playModels.size() < 1){
			return;
		}
		boolean hasDownMusic = false;
		for (PlayModel playModel : playModels) {
			if (playModel.musicType != 0) {
				hasDownMusic = true;
			} else {
				// The cache file path is built from the model and the app's music cache directory.
				hasDownMusic = FileUtil.fileExists(FileUtils.getMusicCachePath(playModel, FileUtils.getMusicCachePath(context)));
				if (!hasDownMusic) {
					break;
				}
			}
		}
		if (hasDownMusic) {
			historyTipText.setVisibility(View.VISIBLE);
		} else {
			historyTipText.setVisibility(View.GONE);
		}
	}

	MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {
		@Override
		public void show(Object item) {
			// Only PlayModel items open a menu, built by MenuConverter with the delete entry
			// switched on.
			if(item instanceof PlayModel){
				MenuItemView menuItem = new MenuItemView(context){
					@Override
					public MenuAttribute initAttribute() {
						MenuAttribute menuAttr = MenuConverter.getMenuAttribute((PlayModel)item);
						menuAttr.isShowDel = true;
						return menuAttr;
					}
					@Override
					public void onDelItem() {
						super.onDelItem();
						// The base delete behaviour runs first, then this record is removed from
						// the history.
						delHistoryBatch((PlayModel) item);
					}
				};
				Umeng.source = "播放历史";
				menuItem.showMenu(false, null);
			}
		}
	};
	
	/**
	 * 单个删除
	 */
	public void delHistoryBatch(final PlayModel playModel) {
		// Callbacks run on the looper of the calling thread, unlike delHistoryAll, which always
		// uses the main looper.
		ListenHistoryService.getInstance(context).delete(playModel, new ServiceResultHandler(Looper.myLooper()){
			@Override
			public void onStart() {}
			@Override
			public void onError(String resultCode, String errorMsg, Object resultObj) {
				AppUtils.showToastWarn(context, errorMsg);
			}
			@Override
			public void onSuccessed(String resultCode, String msg, Object resultObj) {
				// On success the model is removed from the shared list by equals, and the list and
				// count are refreshed; on error only a warning toast appears.
				ListenHistoryFragment.this.playModels.remove(playModel);
				ListenHistoryFragment.this.adapter.notifyDataSetChanged();
				ListenHistoryFragment.this.countText.setText("("+ListenHistoryFragment.this.playModels.size()+"首"+")");
				AppUtils.showToast(context, msg);
			}
		});
	}
	
	/**
	 * 删除所有
	 */
	public void delHistoryAll(){
		// An empty or null list only shows a toast and opens no dialog.
		if(playModels==null || playModels.size()==0){
			AppUtils.showToast(context, "暂无历史记录可删除");
			return;
		}
		View dialogView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
		dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox).setVisibility(View.GONE);
		((TextView) dialogView.findViewById(R.id.remove_musicinfo_dialog_content)).setText("确定需要清空歌曲？");
		dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc).setVisibility(View.GONE);
		DialogManager.showDialog(context, "提示", dialogView, "确定", new DialogManager.IClickListener() {
			@Override
			public boolean click(Dialog dialog, View view) {
				// The progress dialog is tracked by the returned string key and closed in both
				// callbacks when that key is non-null.
				final String progressDialog = DialogManager.showProgressDialog(context, "正在删除中...", null);
				// The whole shared list is passed for deletion, so it must not be changed until a
				// callback runs.
				ListenHistoryService.getInstance(context).deleteBatch(playModels, new ServiceResultHandler(Looper.getMainLooper()){
					@Override
					public void onStart() {}
					@Override
					public void onError(String state, String msg, Object o) {
						if(progressDialog!=null){
							DialogManager.closeDialog(progressDialog);
						}
						AppUtils.showToastWarn(context, msg);
					}
					@Override
					public void onSuccessed(String state, String msg, Object o) {
						try {
							if(progressDialog!=null){
								DialogManager.closeDialog(progressDialog);
							}
							// On success the local list is emptied and the empty view replaces the
							// list container.
							playModels.clear();
							adapter.notifyDataSetChanged();
							listLayout.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return true;
			}
		}, "取消", null, null);
	}

	@Override
	public void onDestroyView() {
		// Removing both listeners here matches their registration in onCreateView, so a destroyed
		// view no longer receives history or playback events.
		super.onDestroyView();
		ListenHistoryService.getInstance(context).removeListenHistoryChangeListener(historyChangeListener);
		MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelListener);
	}

}
