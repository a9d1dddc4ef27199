/*
 * Backs a list of radio sections whose entries are either String placeholders, shown as a progress
 * row, or SoundRadioTags sections. Each section row shows its type name, fills its Ctrl_MyGridView
 * through a fresh Adapter_SoundRadio built from the section's tag list, and wires an enter label
 * that opens a SoundRadioDetailFragment with that list. Every method first asks
 * PatchProxy.isSupport about its own id; when that is true the call goes through accessDispatch
 * and the local body is skipped.
 */
package com.telmerex.imusic.sound;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.Ctrl_MyGridView;
import com.telmerex.net.imusic.element.SoundRadioTags;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Adapter_SoundProgram extends BaseAdapter {
	/**
	 * Mixed list: a String entry marks a progress row, and any other entry is cast to
	 * SoundRadioTags in getView.
	 */
	List<Object> items;
	Context context;
	String tagType = "";

	public Adapter_SoundProgram(Context context, List<Object> data, String type) {
		this.context = context;
		this.items = data;
		this.tagType = type;
	}

	public void setData(List<Object> data) {
		if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,11994,new Class[]{List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,11994,new Class[]{List.class},Void.TYPE);
			return;
		}
		this.items = data;
		notifyDataSetChanged();
	}
	/**
	 * Passed to every PatchProxy check in this class; the anonymous click listener declares its
	 * own field of the same name.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the adapter can be built before any data arrives.
		return PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11995,new Class[0],Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11995,new Class[0],Integer.TYPE)).intValue():this.items != null?this.items.size():0;
	}

	@Override
	public Object getItem(int i) {
		return PatchProxy.isSupport(new Object[]{new Integer(i)},this,changeQuickRedirect,false,11996,new Class[]{Integer.TYPE},Object.class)?(Object)PatchProxy.accessDispatch(new Object[]{new Integer(i)},this,changeQuickRedirect,false,11996,new Class[]{Integer.TYPE},Object.class):this.items == null?null:this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,11997,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,11997,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
		}
		Object entry = items.get(position);
		if(entry instanceof String){
			view = View.inflate(context, R.layout.song_comment_item_progress, null);
			return view;
		}
		final SoundRadioTags section = (SoundRadioTags) entry;
		ViewHolder holder = null;

		// A String row returns a progress view that carries no ViewHolder tag, so a recycled view
		// is reused only when its tag is a ViewHolder; otherwise the section layout is inflated
		// again.
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.soundradio_program_item, null);
			holder = new ViewHolder();
			bindHolder(view, holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tagNameText.setText(section.tag_type_name);
		
		if (section.tag != null) {
			// A new grid adapter is made on every bind, so the grid always shows this section's
			// list, and Adapter_SoundRadio shows at most three cells of it.
			Adapter_SoundRadio adapter = new Adapter_SoundRadio(context, section.tag, section.tag_type_name);
			holder.gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		// Set on every bind so the listener captures the section now at this position, not the one
		// a recycled view last showed.
		holder.enterText.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,11993,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,11993,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Opening the detail page needs a non-empty tag list; a null or empty list shows a
				// toast instead.
				if(section.tag != null && section.tag.size() > 0){
					SoundRadioDetailFragment fragment = new SoundRadioDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("title", section.tag_type_name);
					// The list must be handed over before the fragment is added, because
					// SoundRadioDetailFragment builds its adapter from it in createView; the title
					// goes under the "title" key that createView reads, and the cast that follows
					// needs context to be an IMusicMainActivity.
					fragment.setData(section.tag);
					fragment.setArguments(bundle);
					((IMusicMainActivity)context).addFragment(fragment);
				}else{
					AppUtils.showToast(context, "电台数据未适配");
				}
			}
		});

		return view;
	}

	void bindHolder(View view, ViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{view,holder},this,changeQuickRedirect,false,11998,new Class[]{View.class,ViewHolder.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view,holder},this,changeQuickRedirect,false,11998,new Class[]{View.class,ViewHolder.class},Void.TYPE);
			return;
		}
		holder.enterText = (TextView) view.findViewById(R.id.txt_enter);
		holder.tagNameText = (TextView) view.findViewById(R.id.txt_tag_name);
		holder.gridView = (Ctrl_MyGridView) view.findViewById(R.id.gridviews);
	}

	class ViewHolder {
		TextView enterText;
		TextView tagNameText;
		Ctrl_MyGridView gridView;
	}

}
