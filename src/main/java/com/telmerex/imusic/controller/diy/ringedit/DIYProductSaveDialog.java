/*
 * Shows a dialog anchored at the bottom with a grid of actions for a finished DIY product. The
 * constructor loads the layout, sizes the window and wires up the views. The grid stays empty
 * until setColorRingEnable fills mActionList and the adapter and installs the item click handler.
 * A tap maps its grid position through mActionList to an action code and calls the matching
 * callback method. ActionAdapter draws each code as a label and an icon.
 */
package com.telmerex.imusic.controller.diy.ringedit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DIYProductSaveDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Codes 0 to 5 fill mActionList and serve as case labels in both the click handler and the
	 * adapter; the order in which they are added sets the order of the grid.
	 */
	private final int ACTION_SET_COLOR_RING = 0;
	private final int ACTION_SET_PHONE_RING = 1;
	private final int ACTION_SET_CLOCK_RING = 2;
	private final int ACTION_SET_MSG_RING = 3;
	private final int ACTION_SHARE = 4;
	private final int ACTION_SAVE_AND_PUBLISH = 5;
	
	/**
	 * Read at tap time, so it may be set before or after the grid is filled; taps are ignored
	 * while it is null.
	 */
	private IDIYProductSaveCallBack mCallBack = null;
	private TextView tv_save_hint = null;
	private GridView mGridView = null;
	private ImageView mCloseIv = null;
	private ActionAdapter mAdapter = null;
	/**
	 * Kept identical to the adapter's contents, because the click handler turns a grid position
	 * into an action by indexing this list.
	 */
	private List<Integer> mActionList = new ArrayList<Integer>();
	
	public DIYProductSaveDialog(Context context) {
		// setContentView has to come before initView, because the findViewById calls there need
		// the inflated layout.
		super(context, R.style.dialog);
		setContentView(R.layout.diy_product_save_dialog);
		initWindow();
		initView();
	}
	
	/**
	* @Title: setColorRingEnable
	* @Description: 是否可以设置彩铃  false:只显示来电、闹钟、通知铃声操作  true:显示所有操作
	* @param enable true可设置彩铃 false不可设置彩铃
	*/
	public void setColorRingEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16253, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16253, new Class[]{boolean.class}, void.class);
            return;
        }
		initActions(enable);
	}
	
	public void setProductSaveCallBack(IDIYProductSaveCallBack callBack){
		mCallBack = callBack;
	}
	
	/**
	 * Clears and rebuilds the list on every call, so calling it again switches between the two
	 * sets of actions.
	 */
	private void initActions(boolean enable){
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16254, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16254, new Class[]{boolean.class}, void.class);
            return;
        }
		mActionList.clear();
		// Disabled gives three items (phone, clock, message) and shows the hint; enabled gives all
		// six and hides it.
		if(!enable){
			//设置彩铃按钮不能用的时候
			tv_save_hint.setVisibility(View.VISIBLE);
			mActionList.add(ACTION_SET_PHONE_RING);
			mActionList.add(ACTION_SET_CLOCK_RING);
			mActionList.add(ACTION_SET_MSG_RING);
		}else{
			tv_save_hint.setVisibility(View.GONE);
			mActionList.add(ACTION_SET_COLOR_RING);
			mActionList.add(ACTION_SET_PHONE_RING);
			mActionList.add(ACTION_SET_CLOCK_RING);
			mActionList.add(ACTION_SET_MSG_RING);
			mActionList.add(ACTION_SHARE);
			mActionList.add(ACTION_SAVE_AND_PUBLISH);
		}
		// Both are set by initView during construction, so after that the adapter is refilled and
		// the click listener is replaced on each call.
		if(mAdapter!=null && mGridView!=null){
			mAdapter.clear();
			mAdapter.addAll(mActionList);
			mAdapter.notifyDataSetChanged();
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16249, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16249, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
                        return;
                    }
					if(position<0 || position>mActionList.size() || mCallBack==null){
						return;
					}
					// For example, with enable false, position 0 gives ACTION_SET_PHONE_RING (1),
					// so actionSetPhoneRing is called.
					int action = mActionList.get(position);
					// The codes are final ints with constant initializers, so Java accepts them as
					// case labels.
					switch (action) {
					case ACTION_SET_COLOR_RING:
						mCallBack.actionSetColorRing();
						break;
					case ACTION_SET_PHONE_RING:

						mCallBack.actionSetPhoneRing();
						break;
					case ACTION_SET_CLOCK_RING:
						mCallBack.actionSetClockRing();
						break;
					case ACTION_SET_MSG_RING:
						mCallBack.actionSetMsgRing();
						break;
					case ACTION_SHARE:
						mCallBack.actionShare();
						break;
					case ACTION_SAVE_AND_PUBLISH:
						mCallBack.actionSaveAndPublish();
						break;
					default:
						break;
					}
				}
			});
		}
	}
	
	/**
	 * The adapter starts empty here; the grid shows nothing until initActions adds the codes.
	 */
	private void initView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16255, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16255, new Class[0], void.class);
            return;
        }
		tv_save_hint = (TextView)findViewById(R.id.tv_save_hint);
		mGridView = (GridView)findViewById(R.id.gridview);
		
		mAdapter = new ActionAdapter(getContext());
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		mCloseIv = (ImageView)findViewById(R.id.iv_close);
		// Closing only dismisses the dialog and calls no callback method.
		mCloseIv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16250, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16250, new Class[]{View.class}, void.class);
                    return;
                }
				dismiss();
			}
		});
	}
	
    /**
     * Anchors the window at the bottom, makes it full width and applies the bottom animation
     * style; any exception is printed and swallowed, so construction still finishes.
     */
    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16256, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16256, new Class[0], void.class);
            return;
        }
        try {
            Window window = this.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                android.view.WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                if (localLayoutParams != null) {
                    localLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    window.setAttributes(localLayoutParams);
                }
                window.setWindowAnimations(R.style.AnimBottom);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Items are action codes; the layout resource id passed to super is 0 because getView inflates
	 * its own item layout.
	 */
	private class ActionAdapter extends ArrayAdapter<Integer>{

        public static ChangeQuickRedirect changeQuickRedirect;
        private LayoutInflater mLayoutInflater = null;
		
		public ActionAdapter(Context context) {
			super(context, 0);
			mLayoutInflater = LayoutInflater.from(context);
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16251, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16251, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
			Integer action = getItem(position);
			ViewHolder viewHolder;
			// Recycled views reuse the ViewHolder stored in their tag, so findViewById runs only
			// for newly inflated cells.
			if(convertView==null){
				convertView = mLayoutInflater.inflate(R.layout.diy_product_save_action_item,parent,false);
				viewHolder = createViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Unboxes the code and sets the matching label and icon for the cell.
			switch (action) {
			case ACTION_SET_COLOR_RING:
				viewHolder.actionText.setText("设彩铃");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_set_color_ring);
				break;
			case ACTION_SET_PHONE_RING:
				viewHolder.actionText.setText("来电铃声");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_set_phone_ring);
				break;
			case ACTION_SET_CLOCK_RING:
				viewHolder.actionText.setText("闹钟铃声");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_set_clock_ring);
				break;
			case ACTION_SET_MSG_RING:
				viewHolder.actionText.setText("通知铃声");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_set_msg_ring);
				break;
			case ACTION_SHARE:
				viewHolder.actionText.setText("分享");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_share);
				break;
			case ACTION_SAVE_AND_PUBLISH:
				viewHolder.actionText.setText("仅保存发布");
				viewHolder.actionImg.setImageResource(R.drawable.diy_action_save_and_publish);
				break;
			default:
				break;
			}
			
			return convertView;
		}
		
		/**
		 * Looks up the icon and name views of one cell once, so getView can reuse them.
		 */
		private ViewHolder createViewHolder(View convertView){
            ViewHolder viewHolder;
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 16252, new Class[]{View.class}, ViewHolder.class)) {
                viewHolder = (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 16252, new Class[]{View.class}, ViewHolder.class);
            } else {
                viewHolder = new ViewHolder();
                viewHolder.actionImg = (ImageView) convertView.findViewById(R.id.iv_action_icon);
                viewHolder.actionText = (TextView) convertView.findViewById(R.id.tv_action_name);
            }
			return viewHolder;
		}
	}
	
	/**
	 * The two views of one grid cell, attached to the cell as its tag.
	 */
	class ViewHolder{
		TextView actionText;
		ImageView actionImg;
	}
	
	
	/**
	 * One method per action code; each tap calls at most one of them, and closing the dialog calls
	 * none.
	 */
	public interface IDIYProductSaveCallBack{
		void actionSetColorRing();
		void actionSetPhoneRing();
		void actionSetClockRing();
		void actionSetMsgRing();
		void actionShare();
		void actionSaveAndPublish();
	}
}
