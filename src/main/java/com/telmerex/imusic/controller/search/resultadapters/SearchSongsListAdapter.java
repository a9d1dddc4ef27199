/*
 * Base list adapter for song search results that turns a tap on a row into playback of that song,
 * and a tap on a row's menu icon into a pop-up menu for that song. The constructor registers the
 * adapter with the shared play manager and favorite manager, and both kinds of change only redraw
 * the list through notifyDataSetChanged. removeListeners undoes that registration and belongs at
 * the point where the adapter stops being shown. Each method first asks PatchProxy whether a
 * redirect exists for its numeric id; if so, it hands the call there and skips its own body.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.element.Ring;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchSongsListAdapter extends SearchResultBaseAdapter
		implements FavoriteManager.OnFavoriteChangeListener, MusicPlayManager.PlayModelChangeListener {
	/**
	 * Stays null unless a patch is installed, and while null PatchProxy.isSupport reports no
	 * redirect, so every method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	protected MusicPlayManager playManager;
	/**
	 * Reused buffer that is cleared and rebuilt on every item click rather than allocated per
	 * click.
	 */
	private List<PlayModel> playModels;

	protected FavoriteManager favManager;// 收藏管理类
	protected DownloadManager dlManager;// 下载管理类

	public SearchSongsListAdapter(Context context) {
		super(context);
		playManager = MusicPlayManager.getInstance(context);
		playModels = new ArrayList<PlayModel>();

		favManager = FavoriteManager.getInstance(context);
		dlManager = DownloadManager.getInstance();

		// These registrations make the manager singletons hold a reference to this adapter until
		// removeListeners runs.
		MusicPlayManager.getInstance(context).addPlayModelChangeListener(this);
		FavoriteManager.getInstance(context).setOnFavouriteChangeListener(this);
	}

	/**
	 * Removes both registrations made in the constructor. Without this call the singletons keep
	 * the adapter alive and keep triggering redraws of a list that is no longer shown.
	 */
	public void removeListeners() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6875, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6875, new Class[]{}, Void.TYPE);
		} else {
			MusicPlayManager.getInstance(context).removePlayModelChangeListener(this);
			FavoriteManager.getInstance(context).removeFavoriteChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6876, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6876, new Class[]{View.class}, Void.TYPE);
		} else {
			// Precondition: the clicked view's tag holds the row's Ring. The tag is read before
			// the id check, so it is cast for every view routed here.
			Ring ring = (Ring) v.getTag();
			if (v.getId() == R.id.show_pop_window_icon) {
				// Sets the shared static source label before the menu opens.
				Umeng.source = "搜索";
				new MenuItemView(getContext()) {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public MenuAttribute initAttribute() {
						if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6873, new Class[]{}, MenuAttribute.class)) {
							return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6873, new Class[]{}, MenuAttribute.class);
						} else {
							// Menu entries are built from the Ring captured from the clicked view.
							return MenuConverter.getMenuAttribute(ring);
						}
					}

					@Override
					public void closeMenu() {
						if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6874, new Class[]{}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6874, new Class[]{}, Void.TYPE);
							return;
						}
						super.closeMenu();
					}

				}.showMenu(false, null);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View itemView, int position, long id) {
		if (PatchProxy.isSupport(new Object[]{adapter, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6877, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{adapter, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6877, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}
		// Example: with three rows that are all Rings and position 1, playModels gets three models
		// with only the second flagged current. playModel is a separate conversion of row 1, and
		// that is what addToPlay receives. Rows whose item is not a Ring are skipped.
		PlayModel playModel = null;
		playModels.clear();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			Object ring = getItem(i);
			if (ring instanceof Ring) {
				boolean isCur = false;
				if (position == i) {
					playModel = DataConverter.RingToPlayModule((Ring) ring, 0, true);
					isCur = true;
				}
				playModels.add(DataConverter.RingToPlayModule((Ring) ring, 0, isCur));
			}
		}
		// Redraws the rows before playback is requested.
		notifyDataSetChanged();// 通知状态更改
		// Playback starts only when at least one row held a Ring.
		if (playModels.size() > 0) {
			playManager.setPlayOperateSource(4);
			playManager.recoverPlayModeFromRadio();
			playManager.addToPlay(playModel);// 添加到播放列表并播放
			AppUtils.setLastPlayer(getContext(), 100);
		}
	}

	@Override
	public void playModelChange(PlayModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 6878, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 6878, new Class[]{PlayModel.class}, Void.TYPE);
		} else {
			// Redraws every row so the rows reflect the player's new model.
			notifyDataSetChanged();
		}

	}

	@Override
	public void change() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6879, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6879, new Class[0], Void.TYPE);
		} else {
			// Called when favorites change; it redraws the rows so they reflect the new favorite
			// state.
			notifyDataSetChanged();

		}

	}

}
