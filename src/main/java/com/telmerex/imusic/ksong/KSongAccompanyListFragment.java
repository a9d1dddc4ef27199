package com.telmerex.imusic.ksong;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.net.imusic.element.Accompaniment;

import java.util.ArrayList;
import java.util.List;

/**
 * The accompaniments of one singer (arguments "singer_id_extra", "singer_name_extra"), taken from
 * the karaoke catalogue; a tap opens the recorder.
 */
public class KSongAccompanyListFragment extends KSongListFragment {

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
		loadCatalog("accompaniment_500", new CatalogCallback() {
			@Override
			public void onLoaded(CmdGetGateModuleKsong.Response response) {
				List<Accompaniment> found = new ArrayList<Accompaniment>();
				for (Accompaniment a : response.accompaniment.data) {
					if (singer != null && singer.equals(a.singer_name)) {
						found.add(a);
					}
				}
				showItems(found, "该歌手暂无伴奏");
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
