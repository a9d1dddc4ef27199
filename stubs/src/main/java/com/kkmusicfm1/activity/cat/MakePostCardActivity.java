// Stand-in for an outside host app's post-card maker (a DIY page's "diyToSlides" link opens it): the
// user picks a song as in DIYLyricShowMusicActivity, and the card is made on this app's lyric poster
// (LyricShowActivity) over that song.
package com.kkmusicfm1.activity.cat;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.net.imusic.element.Ring;

public class MakePostCardActivity extends DIYLyricShowMusicActivity {
	@Override
	protected void picked(Ring song) {
		ActivityFunctionManager.showDIYLyricByData(this, song.resId, song.resName, song.singer, "");
		finish();
	}
}
