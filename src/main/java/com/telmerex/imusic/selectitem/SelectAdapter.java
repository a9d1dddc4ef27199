/*
 * Backs a multi-select list of SelectClass rows. getView inflates a row or reuses one, colours it
 * by the overdue flag and sets its check box from the item's isSelect; one shared click listener
 * flips that field when a row or its box is tapped. The data list is shared state: setData,
 * setSelectAll and the click listener write it, and getView reads it. Overdue items
 * (flag.overdueFlag == 1) cannot be selected unless the constructor got allowOverdue true. The
 * registered OnClickListener hears each single toggle, while setSelectAll only redraws the list.
 */
package com.telmerex.imusic.selectitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends BaseAdapter{

	/**
	 * Static redirect read by the PatchProxy check at the top of each method; when
	 * PatchProxy.isSupport returns true, the call goes to accessDispatch and the body below it
	 * does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before setData. setData stores the caller's list
	 * reference, so isSelect changes made here show up in that list.
	 */
	private List<SelectClass> data = new ArrayList<SelectClass>();
	private OnClickListener listener;
	/**
	 * When false, select-all keeps overdue items unselected and a tap on one shows a toast;
	 * getView greys overdue rows either way.
	 */
	private boolean allowOverdue = false;
	/**
	 * 构造
	 * @param context
	 */
	public SelectAdapter(Context context, boolean allowOverdue) {
		this.context = context;
		this.allowOverdue = allowOverdue;
	}

	/**
	 * getCount and getView call methods on this list directly, so callers must pass a non-null
	 * list.
	 */
	public void setData(List<SelectClass> data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11167, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11167, new Class[]{List.class}, Void.TYPE);
			return;
		}

		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * 设置全部选中状态
	 * @param isSelect
	 */
	public void setSelectAll(boolean isSelect){
		if (PatchProxy.isSupport(new Object[]{isSelect ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 11168, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{isSelect ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 11168, new Class[]{boolean.class}, Void.TYPE);
			return;
		}

		// Every item's isSelect is written first, then notifyDataSetChanged makes getView redraw
		// the boxes from the new values; the item listener is not told.
		applySelection(isSelect);
		notifyDataSetChanged();
	}

	private void applySelection(boolean isSelect){
		if (PatchProxy.isSupport(new Object[]{isSelect ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 11169, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{isSelect ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 11169, new Class[]{boolean.class}, Void.TYPE);
			return;
		}

		// Example with allowOverdue false and isSelect true: items with overdueFlag 0, overdueFlag
		// 1 and a null flag end as true, false and true. With allowOverdue true, every item takes
		// isSelect.
		for(int i = 0; i < this.data.size(); i ++){
			if(!allowOverdue && data.get(i).flag != null && data.get(i).flag.overdueFlag == 1){
				data.get(i).isSelect = false;
			}else{
				data.get(i).isSelect = isSelect;
			}
		}
	}

	
	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11170, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11170, new Class[0], Integer.TYPE)).intValue();
		}

		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11171, new Class[]{Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11171, new Class[]{Integer.TYPE}, Object.class);
		}

		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when setData reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View contextView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), contextView, parent}, this, changeQuickRedirect, false, 11172, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), contextView, parent}, this, changeQuickRedirect, false, 11172, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}

		View rootView = null;
		ViewHolder holder = null;
		SelectClass item = this.data.get(position);
		// A new row is inflated and its children are looked up once into a ViewHolder stored as
		// the tag. A recycled row reuses that holder, so every field below must be set on each
		// bind, or it keeps the previous item's values.
		if(contextView == null){
			rootView = LayoutInflater.from(context).inflate(R.layout.music_edit_item, null);
			holder = new ViewHolder();
			bindViews(rootView, holder);
			rootView.setTag(holder);
		}else{
			rootView = contextView;
			holder = (ViewHolder) contextView.getTag();
		}

		// A null entry still returns a row, but without applying this item's colours, text or
		// check state.
		if(item == null){
			return rootView;
		}
		// Text colours are set on every bind; a null flag counts as not overdue. Overdue rows are
		// greyed, with a separate grey for the night skin.
		if(item.flag != null && item.flag.overdueFlag == 1){
			if(SkinManager.getInstance().isNightNodeSkin()){
				holder.singerText.setTextColor(context.getResources().getColor(R.color.gray_5d));
				holder.songText.setTextColor(context.getResources().getColor(R.color.gray_5d));
				
			}else{
				holder.singerText.setTextColor(context.getResources().getColor(R.color.over_gray_color));
				holder.songText.setTextColor(context.getResources().getColor(R.color.over_gray_color));
			}
		}else{
			holder.songText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
			holder.singerText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
		}
		// A null name or subname shows a fixed placeholder text instead of a blank line.
		holder.songText.setText(item.name == null ? "未知" : item.name);
		holder.singerText.setText(item.subname == null ? "未知" : item.subname);
		if(item.isSelect){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		// The position goes on the holder, and the holder is the tag of both the row and the check
		// box, so itemClickListener finds the item whichever view was tapped.
		holder.position = position;
		holder.checkBox.setTag(holder);
		holder.checkBox.setOnClickListener(itemClickListener);
		rootView.setTag(holder);
		rootView.setOnClickListener(itemClickListener);
		return rootView;
	}
	
	private void bindViews(View rootView, ViewHolder holder){
		if (PatchProxy.isSupport(new Object[]{rootView, holder}, this, changeQuickRedirect, false, 11173, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{rootView, holder}, this, changeQuickRedirect, false, 11173, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
			return;
		}

		holder.checkBox = (IconCheckBox) rootView.findViewById(R.id.music_edit_icon);
		holder.layout = (LinearLayout) rootView.findViewById(R.id.music_edit_layout);
		holder.songText = (TextView) rootView.findViewById(R.id.music_edit_song);
		// Removes any compound drawables the layout puts on the two text views.
		holder.songText.setCompoundDrawables(null, null, null, null);
		holder.singerText = (TextView) rootView.findViewById(R.id.music_edit_singer);
		holder.singerText.setCompoundDrawables(null, null, null, null);
	}
	
	class ViewHolder{
		LinearLayout layout;
		IconCheckBox checkBox;
		TextView songText;
		TextView singerText;
		/**
		 * Index of the item this row last showed; getView rewrites it on every bind because rows
		 * are recycled.
		 */
		int position;
	}
	
	//监听单个icon
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11166, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11166, new Class[]{View.class}, Void.TYPE);
				return;
			}

			// The row and its check box both carry the holder as their tag, so the cast works for
			// either view.
			ViewHolder holder = (ViewHolder) v.getTag();
		    int position = holder.position;
		    // Ignores a position that no longer fits the list, for example after setData replaced
		    // it with a shorter one.
		    if(position >= data.size() || position < 0){
		    	return;
		    }
		    // Unless allowOverdue is set, an overdue item is refused with a toast and its state
		    // stays unchanged.
		    if(!allowOverdue && data.get(position).flag != null && data.get(position).flag.overdueFlag == 1){
		    	AppUtils.showToast(context,"因版权方要求，该资源暂时下架");
		    	return;
		    }
		    // The box's current state decides the toggle: unchecked becomes selected, checked
		    // becomes unselected. The box and the model are updated directly, without
		    // notifyDataSetChanged, and the listener then gets the position and the new state.
		    if(!holder.checkBox.isChecked()){
		    	holder.checkBox.setChecking(true);
		    	data.get(position).isSelect = true;
		    	if(listener != null){
		    		listener.onItemSelect(position, true);
		    	}
		    }else{
		    	holder.checkBox.setChecking(false);
		    	data.get(position).isSelect = false;
		    	if(listener != null){
		    		listener.onItemSelect(position, false);
		    	}
		    }
		  }
	};

	public void setOnClickListener(OnClickListener listener){
		this.listener = listener;
	}

	/**
	 * Called once for each toggle made by a tap, with the adapter position and the new selection
	 * state.
	 */
	public interface OnClickListener{
		public void onItemSelect(int position, boolean isSelect);
	}

}
