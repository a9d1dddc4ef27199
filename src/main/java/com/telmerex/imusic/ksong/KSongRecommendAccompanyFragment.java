package com.telmerex.imusic.ksong;

/**
 * "More" of the recommended accompaniments on the karaoke home page; a tap opens the recorder
 * with that accompaniment.
 */
public class KSongRecommendAccompanyFragment extends KSongAccompanyCatalogFragment {

	@Override
	protected String getTitle() {
		return "推荐伴奏";
	}

	@Override
	protected void loadData() {
		loadAccompaniments(50, null, "暂无推荐伴奏");
	}
}
