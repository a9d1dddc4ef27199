package com.telmerex.imusic.ksong;

import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.Accompaniment;

/**
 * Accompaniment search: the accompaniments of the karaoke catalogue whose song or singer name
 * contains the typed words; a tap opens the recorder.
 */
public class KSongSearchResultFragment extends KSongAccompanyCatalogFragment {

	@Override
	protected String getTitle() {
		return "搜索伴奏";
	}

	@Override
	protected void loadData() {
		searchBar.setVisibility(View.VISIBLE);
		showItems(null, "输入歌名或歌手搜索伴奏");
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchInput.getText().toString().trim());
			}
		});
	}

	private void search(final String key) {
		if (TextUtils.isEmpty(key)) {
			AppUtils.showToast(context, "请输入搜索关键字");
			return;
		}
		emptyText.setText("搜索中...");
		loadAccompaniments(500, new Filter() {
			@Override
			public boolean accept(Accompaniment a) {
				return (a.song_name != null && a.song_name.contains(key))
						|| (a.singer_name != null && a.singer_name.contains(key));
			}
		}, "没有找到相关伴奏");
	}
}
