package com.telmerex.imusic.ksong;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.net.imusic.element.Accompaniment;

/**
 * "More" of the recommended accompaniments on the karaoke home page; a tap opens the recorder
 * with that accompaniment.
 */
public class KSongRecommendAccompanyFragment extends KSongListFragment {

	@Override
	protected String getTitle() {
		return "推荐伴奏";
	}

	@Override
	protected void loadData() {
		loadCatalog("accompaniment_50", new CatalogCallback() {
			@Override
			public void onLoaded(CmdGetGateModuleKsong.Response response) {
				showItems(response.accompaniment.data, "暂无推荐伴奏");
			}
		});
	}

	@Override
	protected String[] describe(Object item) {
		Accompaniment a = (Accompaniment) item;
		return new String[]{a.song_name, a.singer_name};
	}

	@Override
	protected void onItemClick(Object item) {
		ActivityFunctionManager.showKSongRecord(context, (Accompaniment) item);
	}
}
