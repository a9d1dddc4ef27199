/*
 * A list item view for a karaoke accompaniment that inflates its layout into itself and shows song
 * name, singer, play count and cover set by SetData. Tapping the item body opens the song's
 * ranking, tapping the sing button opens recording, and each logs an analytics event keyed by the
 * stored position and song name. SetData must run before any click, since onClick reads ksong.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmerex.imusic.ksong.KSongSingleRankingFragment;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

public class Ctrl_KSong extends FrameLayout implements View.OnClickListener {
	private Context context;
	private TextView songView;
	private TextView singerView;
	private TextView singingButton;
	private IMSimpleDraweeView singerImage;
	private TextView playCountView;
	private Accompaniment ksong;
	/**
	 * Item position, used only in analytics keys.
	 */
	int position;
	
	public Ctrl_KSong(Context context) {
		super(context);
		this.context = context;
		// attachToRoot is true, so the inflated views become children of this FrameLayout and the
		// lookups in initViews find them.
		LayoutInflater.from(context).inflate(R.layout.ksong_item, this, true);
		initViews();
	}

	private void initViews(){
		songView= (TextView) findViewById(R.id.txtsong);
		singerView= (TextView) findViewById(R.id.txtsinger);
		playCountView= (TextView) findViewById(R.id.txt_play_count);
		singingButton= (TextView) findViewById(R.id.singing_tv);
		singerImage = (IMSimpleDraweeView) findViewById(R.id.singer_img);
		singingButton.setOnClickListener(this);
		findViewById(R.id.relcon).setOnClickListener(this);
	}
	
	public void SetData(Accompaniment ksong,int posit){
		// Any exception while binding, such as from a null ksong, is printed and ignored; fields
		// set before it keep their values.
		try {
			this.ksong=ksong;
			this.position = posit;
			songView.setText(ksong.song_name);
			singerView.setText(ksong.singer_name);
			// The count is followed by a fixed text suffix.
			playCountView.setText(ksong.listen_count+"人唱过");
			ImageLoaderUtils.load(context, singerImage,ksong.pic_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.relcon) {
			// Navigation runs before logging, so a logging failure cannot block it.
			showRanking();
			try {
				CountlyAgent.onEvent(context,"activity_k_song",position+"_"+ksong.song_name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else if (v.getId()==R.id.singing_tv) {
			ActivityFunctionManager.showKSongRecord(context,ksong);
			try {
				CountlyAgent.onEvent(context,"activity_k_ksong",position+"_"+ksong.song_name+"_大家都在唱");
				// The same key is also stored in Umeng.toKsongKey.
				Umeng.toKsongKey = position+"_"+ksong.song_name+"_大家都在唱";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showRanking() {
		KSongSingleRankingFragment.show(context, ksong);
	}
}
