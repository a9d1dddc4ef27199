/*
 * Adapter for song rows built from PlayModel or Ring items, with a single loading row while
 * isLoading is set. setData keeps the caller's list and clears loading. getView fills a
 * ViewHolder-backed row, marks the item that matches MusicPlayManager's current play model, and
 * routes the more icon to OnMenuListener with the raw item.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.net.imusic.element.Ring;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表适配器（播放历史、收藏、本地歌曲、我的歌单共用），条目为PlayModel或Ring，
 * 点击更多按钮时通过OnMenuListener交给页面弹出菜单
 */
public class MusicListAdapter extends BaseAdapter {

	/**
	 * 条目菜单回调
	 */
	public interface OnMenuListener {
		void show(Object item);
	}

	private Context context;
	private List items = new ArrayList();
	private boolean isLoading = false;
	private OnMenuListener onMenuListener;

	public MusicListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 保存传入列表的引用，之后对该列表的修改在notifyDataSetChanged后生效
	 */
	public void setData(List items) {
		// A null list is allowed; getCount then reports 0.
		this.items = items;
		isLoading = false;
		notifyDataSetChanged();
	}

	/**
	 * 显示一行加载中的占位
	 */
	public void setLoading() {
		isLoading = true;
		notifyDataSetChanged();
	}

	/**
	 * Changes the flag without notifying, so the change shows only at the next
	 * notifyDataSetChanged.
	 */
	public void isShowLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setOnMenuListener(OnMenuListener onMenuListener) {
		this.onMenuListener = onMenuListener;
	}

	@Override
	public int getCount() {
		// While loading, the adapter reports one row regardless of the list, and getItem returns
		// null for it.
		if (isLoading) {
			return 1;
		}
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		if (isLoading || items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (isLoading) {
			// The loading row is inflated fresh each time and tagged with a non-ViewHolder value.
			// When it is recycled, the instanceof check below rejects it and a song row is
			// inflated instead.
			View loading = LayoutInflater.from(context).inflate(R.layout.music_list_loading_item, parent, false);
			loading.setTag(-110);
			return loading;
		}
		ViewHolder holder;
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.music_list_item, parent, false);
			holder = new ViewHolder();
			holder.txtsong = (TextView) view.findViewById(R.id.txtsong);
			holder.txtsinger = (TextView) view.findViewById(R.id.txtsinger);
			holder.playingView = view.findViewById(R.id.local_playing_view);
			holder.menuIcon = (ImageView) view.findViewById(R.id.show_pop_window_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Object item = items.get(position);
		PlayModel current = MusicPlayManager.getInstance(context).getPlayModel();
		boolean playing = false;
		if (item instanceof PlayModel) {
			PlayModel model = (PlayModel) item;
			holder.txtsong.setText(model.musicName);
			holder.txtsinger.setText(model.songerName);
			// PlayModel items match the current track through equals, while Ring items match by
			// comparing the current resID with the ring's resId.
			playing = current != null && current.equals(model);
		} else if (item instanceof Ring) {
			Ring ring = (Ring) item;
			holder.txtsong.setText(ring.resName);
			holder.txtsinger.setText(ring.singer);
			playing = current != null && current.resID == ring.resId;
		}
		holder.playingView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
		// The listener is replaced on each bind, so a recycled row always opens the menu for the
		// item it now shows.
		holder.menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMenuListener != null) {
					onMenuListener.show(item);
				}
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView txtsong;
		TextView txtsinger;
		View playingView;
		ImageView menuIcon;
	}
}
