/*
 * Shows every tag of one radio section in a ListView under a title bar. Adapter_SoundProgram
 * supplies the list through setData and the title through the "title" argument, both before adding
 * the fragment; createView then reads the title and binds an Adapter_SoundRadioDetail over the
 * stored list.
 */
package com.telmerex.imusic.sound;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.SoundTagClassily;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SoundRadioDetailFragment extends BaseFragment {
	private Context context;
	private View rootView;
	/**
	 * Starts as an empty list so the adapter never receives null when setData was not called or
	 * ignored its input.
	 */
	private List<SoundTagClassily> data = new ArrayList<SoundTagClassily>();
	private Adapter_SoundRadioDetail adapter;
	private ListView listView;
	private String title;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void initTitleBar(TitleBar titleBar) {
		if (PatchProxy.isSupport(new Object[]{titleBar},this,changeQuickRedirect,false,12011,new Class[]{TitleBar.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{titleBar},this,changeQuickRedirect,false,12011,new Class[]{TitleBar.class},Void.TYPE);
			return;
		}
		// Cleared here; createView sets the bar's title from the arguments.
		titleBar.setTitle("");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,12012,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,12012,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class);
		}
		context = getActivity();
		// Any failure here, such as missing arguments, is printed, and rootView is returned as it
		// stands, possibly null.
		try {
			rootView = inflater.inflate(R.layout.sound_radio_detail_fragment, container, false);
			Bundle arg = getArguments();
			title = arg.getString("title");
			getTitleBar().setTitle(title);
			listView = (ListView)rootView.findViewById(R.id.listview);
			// The adapter is bound to this.data as it stands now; a later setData replaces the
			// field but not the adapter's list.
			adapter = new Adapter_SoundRadioDetail(context, data, title);
			listView.setAdapter(adapter);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	public void setData(List<SoundTagClassily> data){
		if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,12013,new Class[]{List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,12013,new Class[]{List.class},Void.TYPE);
			return;
		}
		// Null or empty input leaves the current list in place, so the page keeps its previous or
		// empty list.
		if(data != null && data.size() > 0){
			this.data = data;
		}
	}
}
