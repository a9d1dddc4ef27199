/*
 * Shows the listening history as a song list that can be played, edited and deleted, keeping only
 * entries whose tag is 84 because isFilted returns true. createView binds the views, registers two
 * listeners and calls loadHistory, which asks ListenHistoryService to post the history to
 * historyHandler. historyHandler rebuilds models, adds the header row once and binds the adapter.
 * Taps, header buttons and the row menu then act on models. A history change reloads at once while
 * the page is visible, otherwise at the next setUserVisibleHint(true), and onDestroyView removes
 * both listeners.
 */
package com.telmerex.imusic.controller.search.identification;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.fragment.MusicEditFragment;
import com.telmerex.imusic.controller.fragment.MusicListAdapter;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class ShazamEncoreHistoryFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	private MusicListAdapter adapter;
	/**
	 * The list shown by the adapter and handed to the player and the editor. The code here changes
	 * it in place (reorder, remove, clear) and then calls notifyDataSetChanged.
	 */
	private List<PlayModel> models = new ArrayList<PlayModel>();
	private Context context;
	private TextView cacheHintText;
	private TextView countText;
	private TextView randomPlayText;
	private ImageView editButton;
	private View emptyView;
	private View listLayout;
	/**
	 * Last value given to setUserVisibleHint; it decides whether a history change reloads at once
	 * and whether played songs are recorded.
	 */
	private boolean userVisible;
	/**
	 * Set when a history change arrives while the page is hidden, so the reload runs on the next
	 * visible hint.
	 */
	private boolean historyChanged;
	private BackFromHistoryFragmentListener backListener;

	public interface BackFromHistoryFragmentListener {
		public void onBackFromHistory();
	}

	public ShazamEncoreHistoryFragment() {
	}

	@Override
	public boolean isShowTitleBar(){
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titlebar) {
		titlebar.setTitle("播放历史");
	}

	/**
	 * Returning true makes historyHandler keep only tag-84 entries; false would show the whole
	 * history.
	 */
	public boolean isFilted(){
		return true;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// Any failure here is printed and null is returned in place of the view.
		try {
			context = getActivity();
			rootView = layoutInflater.inflate(R.layout.local_music_song, null);

			initViews5();

			loadHistory();

			// Both registrations are undone in onDestroyView.
			ListenHistoryService.getInstance(context).setOnListenHistoryChangeListener(historyChangeListener);
			MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelListener);
			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void backClick() {
		super.backClick();
		if (backListener != null) {
			backListener.onBackFromHistory();
		}
	}

	public void setOnBackFromHistoryFragmentListener(BackFromHistoryFragmentListener listener) {
		this.backListener = listener;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (isVisibleToUser) {
			try {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (historyChanged) {
					historyChanged = false;
					loadHistory();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			try {
				// Position 0 is the header row added in historyHandler, so list positions are one
				// ahead of models: tapping position 3 plays models[2].
				if (index == 0 || models == null) {
					return;
				}
				if (index - 1 >= 0 && index - 1 < models.size()) {
					PlayModel mode = models.get(index - 1);
					Umeng.position = index - 1;

					// Moves the tapped song to the front. After add(0, mode) the old entry shifts
					// from index-1 to index, so remove(index) drops the old copy. With index 3,
					// models[2] is inserted at 0, its old copy is now at 3 and is removed.
					mode.isPlaying = true;
					//播放时，提到第一条
					models.add(0, mode);
					models.remove(index);

					// The player gets a new list object, so later reorders or deletions in models
					// don't alter the list passed to play.
					List<PlayModel> temp = new ArrayList<PlayModel>();
					if (models != null && models.size() > 0) {
						temp.addAll(models);
					}
					MusicPlayManager.getInstance(getActivity()).play(temp);
					AppUtils.setLastPlayer(context, 100);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {

		@Override
		public void playModelChange(PlayModel model) {
			// A song that starts playing while this page is visible is added to the listening
			// history.
			if (model != null && userVisible) {
				ListenHistoryService.getInstance(context).syncAddListenHistory(model, null);
			}
		}
	};

	/**
	 * Looks up the views, hides the cache hint and the pinyin navigation, and creates the adapter;
	 * the adapter is attached only once history with matching entries arrives.
	 */
	private void initViews5() {
		if (rootView != null) {
			cacheHintText = (TextView) rootView.findViewById(R.id.listener_history_text);
			cacheHintText.setVisibility(View.GONE);

			emptyView = rootView.findViewById(R.id.home_song_nothing);
			listLayout = rootView.findViewById(R.id.home_song_listview_layout);

			listView = (ListView) rootView.findViewById(R.id.local_song_listview);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			rootView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);
			adapter = new MusicListAdapter(getActivity());
		}
	}

	/**
	 * Builds the header row with the random-play and edit buttons, tinted with the theme's primary
	 * colour; on failure it returns null.
	 */
	private View createHeadView() {
		try {
			View view = LayoutInflater.from(context).inflate(R.layout.local_music_item_head, null);
			randomPlayText = (TextView) view.findViewById(R.id.random_textview);
			countText = (TextView) view.findViewById(R.id.local_music_count);
			editButton = (ImageView) view.findViewById(R.id.edit);

			Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
			drawable.setColorFilter(new PorterDuffColorFilter(
					Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
			// 调用setBounds方法
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// setCompoundDrawables draws with the drawable's own bounds, which is why setBounds is
			// called just above; without bounds the icon would not show.
			randomPlayText.setCompoundDrawables(drawable, null, null, null);
			randomPlayText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));

			editButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			editButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
			randomPlayText.setOnClickListener(this);
			editButton.setOnClickListener(this);
			return view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// The empty check applies to both header buttons, so neither random play nor edit runs
		// with no songs.
		if (models.size() < 1) {
			AppUtils.showToastWarn(context, "无数据");
			return;
		}
		if (v.getId() == R.id.random_textview) {
			AppUtils.setLastPlayer(context, 100);
			// As with a row tap, random play is given a copy of models.
			List<PlayModel> temp = new ArrayList<PlayModel>();
			if (models != null && models.size() > 0) {
				temp.addAll(models);
			}
			MusicPlayManager.getInstance(context).playRandom(temp);
		} else if (v.getId() == R.id.edit) {
			openEditFragment();
		}
	}

	/***
	 * 打开 编辑页面
	 */
	private void openEditFragment() {
		try {
			// The editor gets this fragment's own models list in setData, and setTargetFragment
			// lets it address this fragment.
			MusicEditFragment fragment = new MusicEditFragment();
			fragment.setData(models, 1);
			fragment.setTargetFragment(this, 0);
			((BaseActivity) context).addFragment(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created without a looper, so it handles messages on the thread that built the fragment.
	 * msg.obj carries the full history list from loadHistory. An empty history and a history with
	 * no tag-84 entries both end with the empty view shown.
	 */
	private Handler historyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				List<PlayModel> history = (List<PlayModel>) msg.obj;
				// models is cleared on every reload, so a list with no matching entries leaves it
				// empty.
				models.clear();
				if (history != null && history.size() > 0) {
					emptyView.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					if(isFilted()){
						for(PlayModel model : history){
							if(model.tag == 84){
								models.add(model);
							}
						}
					}else{
						models.addAll(history); // 全部展示
					}
					if (models.size() > 0) {
						// The handler runs on every reload, so the header is added only once; a
						// second header would break the index-1 mapping in itemClickListener.
						if (listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(createHeadView(), null, true);
						}
						listView.setHeaderDividersEnabled(true);
						// The adapter is attached after the header, the order ListView needs for
						// the header to appear.
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(itemClickListener);

						adapter.setOnMenuListener(menuListener);
						adapter.setData(models);
						adapter.notifyDataSetChanged();

						// Label such as "(5首)" for five songs.
						countText.setText("(" + models.size() + "首)");
						updateCacheHint();
					} else {
						listLayout.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					listLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Asynchronous: the result arrives later in historyHandler.
	 */
	private void loadHistory() {
		ListenHistoryService.getInstance(context).getAllListenHistory2PlayModel(historyHandler);
	}

	ListenHistoryService.OnListenHistoryChangeListener historyChangeListener = new ListenHistoryService.OnListenHistoryChangeListener() {
		@Override
		public void change() {
			// Reloads only while the page is visible. Otherwise the reload waits until
			// setUserVisibleHint makes the page visible again.
			if (userVisible) {
				loadHistory();
			} else {
				historyChanged = true;
			}
		}
	};

	/**
	 * Shows the hint only if every local song (musicType 0) has a cache file; other types count as
	 * present. For [type 0 cached, type 0 missing, type 1] the loop breaks at the second song with
	 * exist false, so the hint is hidden.
	 */
	private void updateCacheHint() {
		if (models.size() < 1) {
			return;
		}
		boolean exist = false;
		for (PlayModel model : models) {
			if (model.musicType == 0) {
				// The cache path for a song is derived from the cache directory and the model.
				String path = FileUtils.getMusicCachePath(model, FileUtils.getMusicCachePath(context));
				exist = FileUtil.fileExists(path);
				if (!exist) {
					break;
				}
			} else {
				exist = true;
			}
		}
		if (exist) {
			cacheHintText.setVisibility(View.VISIBLE);
		} else {
			cacheHintText.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the per-row menu with delete enabled; deleting routes the row's model to
	 * delHistoryBatch.
	 */
	MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {

		@Override
		public void show(Object obj) {
			if (obj instanceof PlayModel) {
				final PlayModel item = (PlayModel) obj;
				MenuItemView menuItemView = new MenuItemView(context) {

					@Override
					public MenuAttribute initAttribute() {
						MenuAttribute attribute = MenuConverter.getMenuAttribute(item);
						attribute.isShowDel = true;
						return attribute;
					}

					@Override
					public void onDelItem() {
						super.onDelItem();
						PlayModel pm = item;
						delHistoryBatch(pm);

					}
				};
				Umeng.source = "播放历史";
				menuItemView.showMenu(false, null);
			}
		}
	};

	/**
	 * 历史单个删除
	 */
	public void delHistoryBatch(final PlayModel pm) {
		// The callback runs on the calling thread's looper, normally the main thread. models, the
		// adapter and the count change only after the service reports success.
		ListenHistoryService.getInstance(context).delete(pm, new ServiceResultHandler(Looper.myLooper()) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccessed(String actionBar, String retData, Object tag) {
				// remove(Object) drops the first entry equal to pm.
				models.remove(pm);
				adapter.notifyDataSetChanged();

				countText.setText("(" + models.size() + "首)");
				AppUtils.showToast(context, retData);
			}

			@Override
			public void onError(String actionBar, String retData, Object tag) {
				AppUtils.showToastWarn(context, retData);
			}
		});
	}

	/**
	 * Expects the adapter created in createView; countText may still be null before any history
	 * has been shown, hence its check.
	 */
	public void updateCount() {
		if (countText != null) {
			countText.setText("(" + models.size() + "首)");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateCount();
		// Hides the bottom bar of the main activity when that activity hosts this page.
		if(getActivity() instanceof IMusicMainActivity){
			((IMusicMainActivity)getActivity()).hideBottom(0);
		}
	}

	/**
	 * Asks for confirmation before deleting every shown entry. It reuses the remove dialog layout
	 * with the checkbox and its description hidden. It does nothing but show a toast when there is
	 * nothing to delete.
	 */
	public void delHistoryAll() {
		if (models == null || models.size() == 0) {
			AppUtils.showToast(context, "暂无历史记录可删除");
			return;
		}
		View checkView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
		CheckBox checkBox = (CheckBox) checkView.findViewById(R.id.remove_musicinfo_dialog_checkbox);
		checkBox.setVisibility(View.GONE);
		TextView richcontent = (TextView) checkView.findViewById(R.id.remove_musicinfo_dialog_content);
		richcontent.setText("确定需要清空歌曲？");
		TextView checkBoxDesc = (TextView) checkView.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
		checkBoxDesc.setVisibility(View.GONE);

		DialogManager.showDialog(context, "提示", checkView, "确定", new DialogManager.IClickListener() {

			@Override
			public boolean click(Dialog dialog, View view) {
				final String progressDialog = DialogManager.showProgressDialog(context, "正在删除中...", null);
				// Deletes the whole models list in one call; the callback runs on the main looper
				// because it touches views.
				ListenHistoryService.getInstance(context).deleteBatch(models,
						new ServiceResultHandler(Looper.getMainLooper()) {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccessed(String actionBar, String retData, Object tag) {
						try {
							if (progressDialog != null) {
								DialogManager.closeDialog(progressDialog);
							}
							// Only a successful delete clears the list and switches to the empty
							// view; on error the list stays as it was.
							models.clear();
							adapter.notifyDataSetChanged();
							listLayout.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String actionBar, String retData, Object tag) {
						if (progressDialog != null) {
							DialogManager.closeDialog(progressDialog);
						}
						AppUtils.showToastWarn(context, retData);
					}
				});
				return true;
			}
		}, "取消", null, null);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops the service and the player from calling back into this fragment's
		// views after they are gone.
		ListenHistoryService.getInstance(context).removeListenHistoryChangeListener(historyChangeListener);
		MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelListener);
	}
}
