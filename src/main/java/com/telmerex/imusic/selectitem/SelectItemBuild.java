/*
 * An abstract fragment that gives multi-select screens a shared layout: a select-all row, a list
 * view and three bottom buttons. createView inflates select_item_layout, attaches one click
 * listener to the select-all icon, its row and the three buttons, and then passes the list view
 * and buttons to the subclass through onCreateListView and onCreateBottomBtn. Taps come back
 * through onClickListener with one of the four button constants; subclasses override it to act on
 * them.
 */
package com.telmerex.imusic.selectitem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
* @className SelectItemBuild
* @description 控制多选的建造者模式，统一布局，将不同的个性部分用户自己处理。
* 控制选择全部和底部3个按钮。
* 多选控件的大小介于用户自定义layout的大小。
* 整个页面大小，与使用这个选择控件的activity相同
* <br/>
* <dl>
* 	<dt>
* 		IconCheckBox座位一个自定义控件，需要注意他的使用方法和规则。不要轻易更改里面的属性和xml布局。还有底部菜单栏的3个按钮。如果不需要可以隐藏或者清空里面的属性
* 	</dt>
* </dl>
*/
public abstract class SelectItemBuild extends BaseFragment {
	
	/**
	 * Redirect read by the PatchProxy guards in this class; when a redirect applies, the method
	 * body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set from getActivity() in createView and used there to get the inflater.
	 */
	private Context activity;
	protected IconCheckBox allIcon;
	
	/**
	 * 按钮常量
	 * SELECT_ALL 选择全部
	 * BOTTOM_LEFT_BTN 左按钮
	 * BOTTOM_CENTER_BTN 中间按钮
	 * BOTTOM_RIGHT_BTN 右按钮
	 */
	protected static final int SELECT_ALL = 121;
	protected static final int BOTTOM_LEFT_BTN = 122;
	protected static final int BOTTOM_CENTER_BTN = 123;
	protected static final int BOTTOM_RIGHT_BTN = 124;
	
	/**
	 * 选择全部的icon和整个全选的layout，以及底部按钮的监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11180, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11180, new Class[]{View.class}, Void.TYPE);
				return;
			}

			int id = v.getId();
			// A tap on either the icon or its row passes allIcon instead of the tapped view, so
			// the subclass always gets the same check box; the bottom buttons pass themselves.
			if (id == R.id.select_item_all_icon || id == R.id.select_item_all_layout) {
				onClickListener(allIcon, SELECT_ALL);
			} else if (id == R.id.bottom_add) {
				onClickListener(v, BOTTOM_LEFT_BTN);
			} else if (id == R.id.bottom_del) {
				onClickListener(v, BOTTOM_CENTER_BTN);
			} else if (id == R.id.bottom_other) {
				onClickListener(v, BOTTOM_RIGHT_BTN);
			}
		}
	};
	
	
	public SelectItemBuild() {
		super();
	}
	
	@Override
	public boolean isShowTitleBar() {
		// The title bar is not shown, so initTitleBar has nothing to set up.
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11181, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11181, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}

		activity = getActivity();
		// Inflated with no parent, so no container applies the layout parameters of the layout's
		// root.
		View rootView = LayoutInflater.from(activity).inflate(R.layout.select_item_layout, null);
		initViews(rootView);
		return rootView;
	}
	
	/**
	 * 绑定按钮监听等操作
	 * @param view 主视图
	 */
	private void initViews(View view){
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11182, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11182, new Class[]{View.class}, Void.TYPE);
			return;
		}

		LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.select_item_all_layout);
		allIcon = (IconCheckBox) view.findViewById(R.id.select_item_all_icon);
		allLayout.setOnClickListener(clickListener);
		allIcon.setOnClickListener(clickListener);
		
		ListView contextView = (ListView) view.findViewById(R.id.select_item_listview);
		TextView bottomAdd = (TextView) view.findViewById(R.id.bottom_add);
		TextView bottomDel = (TextView) view.findViewById(R.id.bottom_del);
		TextView bottomOther = (TextView) view.findViewById(R.id.bottom_other);
		bottomAdd.setOnClickListener(clickListener);
		bottomDel.setOnClickListener(clickListener);
		bottomOther.setOnClickListener(clickListener);
		// Listeners are attached before the subclass hooks run, so a subclass that sets its own
		// listener on a button replaces the shared one. No adapter is set here; onCreateListView
		// must supply one.
		onCreateListView(contextView);
		onCreateBottomBtn(bottomAdd, bottomDel, bottomOther);
	}
	
	/**
	 * listview显示操作
	 * @param contextView listview
	 */
	public abstract void onCreateListView(ListView contextView);
	
	/**
	 * 底部按钮切换操作，如文字显示。icon显示。自定义栏目显示等等
	 * @param left 左按钮 
	 * @param center 中间按钮
	 * @param right 右按钮
	 */
	public abstract void onCreateBottomBtn(TextView left, 
			TextView center, TextView right);
	
	/**
	 * 选择按钮的监听
	 * 
	 * @param view
	 * @param buttonType
	 */
	public void onClickListener(View view, int buttonType){
		
	};

}
