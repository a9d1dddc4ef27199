/*
 * Shows the preset sound-effect list under the base activity's title bar. onCreate inflates the
 * layout, gives the RecyclerView a vertical LinearLayoutManager and attaches a ViperPresetAdapter
 * built with this activity, and the adapter decides which presets appear.
 */
package com.telmerex.imusic.controller.viper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

public class ViperPresetActivity extends BaseActivity{
	private RecyclerView recyclerView = null;
	private ViperPresetAdapter adapter = null;

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("预设音效");
	}

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viper_preset_activity);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter gets this activity as its context, and the layout manager is set before it,
		// so the list can lay out its rows.
		adapter = new ViperPresetAdapter(this);
		recyclerView.setAdapter(adapter);
	}
}
