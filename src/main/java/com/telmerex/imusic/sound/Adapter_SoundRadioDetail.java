/*
 * Lists every radio tag of one section on the detail page, one row per SoundTagClassily with an
 * episode count, name, listen count, image and formatted time. SoundRadioDetailFragment creates it
 * with its data list and passes its title as tagType. Unlike Adapter_SoundRadio there is no cap on
 * rows, and the whole row, not only the image, opens Activity_PlayList with the same argument
 * keys. Each method first hands over to PatchProxy.accessDispatch when PatchProxy.isSupport is
 * true for its id.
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

import com.telmerex.globalLibrary.util.FormatTimeStampUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.Activity_PlayList;
import com.telmerex.net.imusic.element.SoundTagClassily;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Adapter_SoundRadioDetail extends BaseAdapter {
	List<SoundTagClassily> items;
	Context context;
	/**
	 * Holds the title SoundRadioDetailFragment was opened with, and is forwarded as "tagtype" on
	 * click.
	 */
	String tagType = "";

	public Adapter_SoundRadioDetail(Context context, List<SoundTagClassily> data, String type) {
		this.context = context;
		this.items = data;
		this.tagType = type;
	}

	public void setData(List<SoundTagClassily> data) {
		if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,12006,new Class[]{List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,12006,new Class[]{List.class},Void.TYPE);
			return;
		}
		this.items = data;
		notifyDataSetChanged();
	}
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int getCount() {

		// A null list gives zero rows; otherwise every element is shown, with no upper limit.
		return PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,12007,new Class[0],Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,12007,new Class[0],Integer.TYPE)).intValue():this.items != null?this.items.size():0;
	}

	@Override
	public Object getItem(int i) {
		return PatchProxy.isSupport(new Object[]{new Integer(i)},this,changeQuickRedirect,false,12008,new Class[]{Integer.TYPE},Object.class)?(Object)PatchProxy.accessDispatch(new Object[]{new Integer(i)},this,changeQuickRedirect,false,12008,new Class[]{Integer.TYPE},Object.class):items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,12009,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position),view,viewGroup},this,changeQuickRedirect,false,12009,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
		}
		final SoundTagClassily tagInfo = items.get(position);
		Holder holder = null;

		// Only this adapter inflates rows for this list, so a recycled view always carries a
		// Holder tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.soundradio_detail_item, null);
			holder = new Holder();
			bindHolder(view, holder);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The count is wrapped in a fixed prefix and suffix, so a quantity of "12" shows as 共12期.
		holder.descText.setText("共"+tagInfo.quantity+"期");
		holder.titleText.setText(tagInfo.tag_name);
		holder.listenCountText.setText(tagInfo.listen_count);
		ImageLoaderUtils.load(context, holder.image, tagInfo.pic_url);
		// Any non-empty time, including "0", goes to FormatTimeStampUtil, which is handed the
		// TextView to fill.
		if(!TextUtils.isEmpty(tagInfo.playlist_time)){
			FormatTimeStampUtil.formatCreateTime(context, holder.timestampText, tagInfo.playlist_time);
		} else {
			// Clearing is needed because a recycled row would otherwise keep the previous row's
			// time.
			holder.timestampText.setText("");
		}
		// Re-attached on every bind so the click uses the tag at this position rather than one
		// from a recycled row.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,12005,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,12005,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Only an IMusicMainActivity host can add the fragment; other contexts get a
				// warning toast.
				if (context instanceof IMusicMainActivity) {
					BaseFragment fragment = new Activity_PlayList();
					Bundle bundle = new Bundle();
					if (tagInfo != null) {
						// 11 is the same type value Adapter_SoundRadio sends, alongside the same
						// keys.
						bundle.putInt("type", 11);
						bundle.putLong("resid", tagInfo.resid);
						bundle.putString("tagid", tagInfo.tag_id);
						bundle.putString("tagname", tagInfo.tag_name);
						bundle.putString("tagtype", tagType);
						bundle.putString("tagnote", tagInfo.playlist_note);
						bundle.putString("pic", tagInfo.pic_url);
						bundle.putString("listencount", tagInfo.listen_count);
						bundle.putString("quantity", tagInfo.quantity);
						fragment.setArguments(bundle);
						((IMusicMainActivity) context).addFragment(fragment);
					}
				} else {
					AppUtils.showToastWarn(context, "抱歉, 无法跳转!");
				}
			}
		});
		return view;
	}

	void bindHolder(View view, Holder holder) {
		if (PatchProxy.isSupport(new Object[]{view,holder},this,changeQuickRedirect,false,12010,new Class[]{View.class,Holder.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view,holder},this,changeQuickRedirect,false,12010,new Class[]{View.class,Holder.class},Void.TYPE);
			return;
		}
		holder.descText = (TextView)view.findViewById(R.id.content_desc);
		holder.titleText = (TextView)view.findViewById(R.id.content_title);
		holder.timestampText = (TextView)view.findViewById(R.id.txt_timestamp);
		holder.listenCountText = (TextView)view.findViewById(R.id.listen_count);
		holder.image = (IMSimpleDraweeView)view.findViewById(R.id.image);
		// Kept as a plain View because only a click listener is attached to it.
		holder.itemLayout = view.findViewById(R.id.song_form_layout);
	}

	class Holder {
		TextView titleText;
		TextView descText;
		TextView listenCountText;
		TextView timestampText;
		IMSimpleDraweeView image;
		View itemLayout;
	}

}
