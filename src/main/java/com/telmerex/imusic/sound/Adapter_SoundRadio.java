/*
 * Fills one section's grid with at most three radio tag cells, each showing listen count, name,
 * cover image and, when present, a formatted play-list time. Adapter_SoundProgram creates one per
 * section row with the section's type name as tagType. Tapping a cell's image opens an
 * Activity_PlayList fragment on the hosting IMusicMainActivity, with the tag's fields passed as
 * arguments. Each method defers to PatchProxy.accessDispatch when PatchProxy.isSupport is true for
 * its id.
 */
package com.telmerex.imusic.sound;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.iting.musiclib.Activity_PlayList;
import com.telmerex.net.imusic.element.SoundTagClassily;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.List;

public class Adapter_SoundRadio extends BaseAdapter {
	List<SoundTagClassily> tags;
	Context context;
	/**
	 * Passed on to the play list as "tagtype"; Adapter_SoundProgram supplies the section's
	 * tag_type_name here.
	 */
	String tagType = "";

	public Adapter_SoundRadio(Context context, List<SoundTagClassily> data, String type) {
		this.context = context;
		this.tags = data;
		this.tagType = type;
	}

	public void setData(List<SoundTagClassily> data) {
		if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,12000,new Class[]{List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,12000,new Class[]{List.class},Void.TYPE);
			return;
		}
		this.tags = data;
		notifyDataSetChanged();
	}
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,12001,new Class[0],Integer.TYPE)){
			return ((Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,12001,new Class[0],Integer.TYPE)).intValue();
		}
		int result = 0;
		if(tags != null && tags.size() > 0){
			// Cells are capped at three: a list of five gives 3, a list of two gives 2, and a null
			// or empty list gives 0.
			result = tags.size() >= 3? 3:tags.size();
		}
		return result;
	}

	@Override
	public Object getItem(int i) {
		return PatchProxy.isSupport(new Object[]{new Integer(i)},this,changeQuickRedirect,false,12002,new Class[]{Integer.TYPE},Object.class)?(Object)PatchProxy.accessDispatch(new Object[]{new Integer(i)},this,changeQuickRedirect,false,12002,new Class[]{Integer.TYPE},Object.class):tags.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,12003,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,12003,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
		}
		final SoundTagClassily tagInfo = tags.get(position);
		ViewHolder holder = null;

		// Every view this adapter inflates is tagged with a ViewHolder, so a recycled view's tag
		// can be cast directly.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.soundradio_radio_grid, null);
			holder = new ViewHolder();
			bindHolder(view, holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Any failure in this block is printed, hides the stamp and skips the remaining setters for this cell. A
		// playlist_time that does not match the pattern is one such failure. The click listener
		// below is still attached.
		try {
			holder.listenCountText.setText(tagInfo.listen_count);
			holder.descText.setText(tagInfo.tag_name);
			ImageLoaderUtils.load(context, holder.logoImage, tagInfo.pic_url);
			// Both an empty value and the literal "0" mean there is no time, and the stamp is
			// hidden.
			if (!TextUtils.isEmpty(tagInfo.playlist_time) && !"0".equals(tagInfo.playlist_time)) {
				holder.timestampText.setVisibility(View.VISIBLE);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Parsing and then formatting with the same pattern means DateUtils.getOnTime
				// always receives a string in exactly the yyyy-MM-dd HH:mm:ss layout.
				String desc = sdf.format(sdf.parse(tagInfo.playlist_time));
				holder.timestampText.setText(DateUtils.getOnTime(desc));
			} else {
				// INVISIBLE rather than GONE keeps the stamp's space in the cell layout, so cells
				// with and without a time keep the same shape.
				holder.timestampText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.timestampText.setVisibility(View.INVISIBLE);
		}
		holder.logoImage.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,11999,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,11999,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Navigation needs the hosting IMusicMainActivity to add the fragment; any other
				// context shows a warning toast instead.
				if (context instanceof IMusicMainActivity) {
					BaseFragment baseFragment = new Activity_PlayList();
					Bundle bundle = new Bundle();
					if (tagInfo != null) {
						// The type value 11 and the keys below form the argument set handed to
						// Activity_PlayList; Adapter_SoundRadioDetail sends the same keys and
						// type.
						bundle.putInt("type", 11);
						bundle.putLong("resid", tagInfo.resid);
						bundle.putString("tagid", tagInfo.tag_id);
						bundle.putString("tagname", tagInfo.tag_name);
						bundle.putString("tagtype", tagType);
						bundle.putString("quantity", tagInfo.quantity);
						bundle.putLong("resid", tagInfo.resid);
						bundle.putString("tagnote", tagInfo.playlist_note);
						bundle.putString("pic", tagInfo.pic_url);
						bundle.putString("listencount", tagInfo.listen_count);
						baseFragment.setArguments(bundle);
						((IMusicMainActivity) context).addFragment(baseFragment);
					}
				} else {
					AppUtils.showToastWarn(context, "抱歉，无法跳转！");
				}
			}
		});
		// The cell view itself is made non-focusable; taps are handled by the image's listener set
		// above.
		view.setFocusable(false);
		return view;
	}

	void bindHolder(View view, ViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{view,holder},this,changeQuickRedirect,false,12004,new Class[]{View.class,ViewHolder.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view,holder},this,changeQuickRedirect,false,12004,new Class[]{View.class,ViewHolder.class},Void.TYPE);
			return;
		}
		// Looks up the four child views once per inflated cell so that getView can reuse them
		// through the view's tag.
		holder.descText = (TextView) view.findViewById(R.id.txt_desc);
		holder.timestampText = (TextView) view.findViewById(R.id.txt_timestamp);
		holder.listenCountText = (TextView) view.findViewById(R.id.txtlistencount);
		holder.logoImage = (IMSimpleDraweeView) view.findViewById(R.id.imglogo);
	}

	class ViewHolder {
		TextView descText;
		TextView timestampText;
		TextView listenCountText;
		IMSimpleDraweeView logoImage;
	}
}
