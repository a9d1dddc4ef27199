package com.telmerex.imusic.ksong;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.net.imusic.element.Accompaniment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the accompaniment lists (recommended, a singer's, search results): rows show song and
 * singer, a tap opens the recorder with that accompaniment, and the rows come from the karaoke
 * catalogue, optionally filtered.
 */
abstract class KSongAccompanyCatalogFragment extends KSongListFragment {

	/** Which catalogue accompaniments to show. */
	protected interface Filter {
		boolean accept(Accompaniment a);
	}

	/** Loads the first count catalogue accompaniments that pass filter (all when null). */
	protected void loadAccompaniments(int count, final Filter filter, final String emptyMessage) {
		loadCatalog("accompaniment_" + count, new CatalogCallback() {
			@Override
			public void onLoaded(CmdGetGateModuleKsong.Response response) {
				List<Accompaniment> found = new ArrayList<Accompaniment>();
				for (Accompaniment a : response.accompaniment.data) {
					if (filter == null || filter.accept(a)) {
						found.add(a);
					}
				}
				showItems(found, emptyMessage);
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
