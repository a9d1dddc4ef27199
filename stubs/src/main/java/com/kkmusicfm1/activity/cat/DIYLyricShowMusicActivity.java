// Stand-in for an outside host app's song picker, which the lyric poster (LyricShowActivity) opens to
// change its song: lists the songs the DIY cutter offers (its catalog on the replacement server) and
// hands the one tapped back in the extras LyricShowActivity reads (MSG_ID, MSG_NAME, MSG_SINGER,
// MSG_URL).
package com.kkmusicfm1.activity.cat;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;

import java.util.ArrayList;
import java.util.List;

public class DIYLyricShowMusicActivity extends ListActivity {
	/** The DIY cutter's catalog of songs in this app (OnlineMusicFragment). */
	private static final long CATALOG_ID = 63917968;
	private final List<Ring> songs = new ArrayList<Ring>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(names);
		DIYManager.getInstance().getDIYCuttingCatalogSongs(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof CmdGetCatalog) {
					for (ResBase res : ((CmdGetCatalog) msg.obj).response.resList) {
						if (res instanceof Ring) {
							songs.add((Ring) res);
							names.add(res.resName + " - " + ((Ring) res).singer);
						}
					}
				}
			}
		}, CATALOG_ID, 50, 1);
	}

	@Override
	protected void onListItemClick(ListView list, View row, int position, long id) {
		picked(songs.get(position));
	}

	/** Hands the song back to the screen that asked for one. */
	protected void picked(Ring song) {
		setResult(RESULT_OK, new Intent().putExtra("MSG_ID", song.resId).putExtra("MSG_NAME", song.resName)
				.putExtra("MSG_SINGER", song.singer).putExtra("MSG_URL", song.musicUrl));
		finish();
	}
}
