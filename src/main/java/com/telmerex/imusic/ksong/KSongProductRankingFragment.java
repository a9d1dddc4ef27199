/*
 * Loads the catalogue module recommendKSongProduct_100, sorts its works by descending heat and
 * then by descending listens, and shows them as numbered rows.
 */
package com.telmerex.imusic.ksong;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.net.imusic.element.KSong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ranking of karaoke works: the works of the karaoke catalogue ordered by heat (then listens);
 * a tap opens the work.
 */
public class KSongProductRankingFragment extends KSongListFragment {

	@Override
	protected String getTitle() {
		return "作品排行";
	}

	@Override
	protected void loadData() {
		loadCatalog("recommendKSongProduct_100", new CatalogCallback() {
			@Override
			public void onLoaded(CmdGetGateModuleKsong.Response response) {
				// Sorts a copy, so the list inside the response is not reordered.
				List<KSong> works = new ArrayList<KSong>(response.recommendKSongProduct.data);
				Collections.sort(works, new Comparator<KSong>() {
					@Override
					public int compare(KSong a, KSong b) {
						if (a.hotValue != b.hotValue) {
							// Higher heat comes first: heat 9 sorts before heat 5. Only when the
							// heat is equal do listens decide, again with the higher count first.
							return a.hotValue > b.hotValue ? -1 : 1;
						}
						return a.listenCount == b.listenCount ? 0 : (a.listenCount > b.listenCount ? -1 : 1);
					}
				});
				showItems(works, "暂无作品");
			}
		});
	}

	@Override
	protected String[] describe(Object item) {
		KSong k = (KSong) item;
		// The rank number comes from the item's position in items, which indexOf finds by a linear
		// search each time a row is drawn.
		return new String[]{(items.indexOf(item) + 1) + ". " + k.kSongName, k.nickName + "  收听 " + k.listenCount};
	}

	@Override
	protected void onItemClick(Object item) {
		ActivityFunctionManager.showKSongDetailsActivity(context, (KSong) item, false);
	}
}
