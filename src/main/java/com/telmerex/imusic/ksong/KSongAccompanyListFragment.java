package com.telmerex.imusic.ksong;

import com.telmerex.net.imusic.element.Accompaniment;

/**
 * The accompaniments of one singer (arguments "singer_id_extra", "singer_name_extra"), taken from
 * the karaoke catalogue; a tap opens the recorder.
 */
public class KSongAccompanyListFragment extends KSongAccompanyCatalogFragment {

	private String singerName() {
		return getArguments() == null ? null : getArguments().getString("singer_name_extra");
	}

	@Override
	protected String getTitle() {
		String name = singerName();
		return name == null ? "伴奏" : name;
	}

	@Override
	protected void loadData() {
		final String singer = singerName();
		loadAccompaniments(500, new Filter() {
			@Override
			public boolean accept(Accompaniment a) {
				return singer != null && singer.equals(a.singer_name);
			}
		}, "该歌手暂无伴奏");
	}
}
