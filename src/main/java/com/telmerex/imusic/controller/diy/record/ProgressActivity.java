/*
 * Gives DIY screens a shared frame: a base layout holding a content area and a progress overlay.
 * After onCreate, a subclass's setContentView call inserts its layout or view into the content
 * container instead of replacing the window, so showPregress and closePregress can toggle the
 * overlay above that content. onCreate must set the frame layout and look up its views before any
 * subclass content arrives. It also caches the screen size and registers the activity with
 * DIYManager, which onDestroy undoes. Every method first lets a patch registered through
 * changeQuickRedirect take over the call.
 */
package com.telmerex.imusic.controller.diy.record;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DiyBaseActivity;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressActivity extends DiyBaseActivity {

	/**
	 * Hook read by every PatchProxy check below; when isSupport reports a patch for a method,
	 * accessDispatch runs it in place of that method's body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	protected int screenHeight;
	protected int screenWidth;
	private LinearLayout contentContainer;
	private ProgressBar progressBar;
	private TextView progressTxt;
	private View progress;
	private View hintImg;
	private long clickTime = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		// If a patch handles this method, it gets the same arguments and the rest of the body is
		// skipped; the other methods follow the same pattern.
		if (PatchProxy.isSupport(
						new Object[] { savedInstanceState }, this,
						changeQuickRedirect, false, 16196, new Class[] { Bundle.class },
						Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState },
					this, changeQuickRedirect, false, 16196,
					new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		
		super.onCreate(savedInstanceState);
		// super is called on purpose: the override below would try to add the layout to
		// contentContainer, which is still null here, so nothing would appear.
		super.setContentView(R.layout.progress_base);
		// Must come after the frame layout is set so findViewById can find its views; from here
		// on, subclass content has a container to go into.
		initView();
		getScreenInfo();
		// Registered here and removed in onDestroy, before super.onDestroy runs.
		DIYManager.getInstance().addActivity(ProgressActivity.this);
	}

	public void onDestroy() {
		if (PatchProxy
						.isSupport(new Object[] {}, this, changeQuickRedirect,
								false, 16197, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16197, new Class[] {},
					Void.TYPE);
			return;
		}
		
		DIYManager.getInstance().removeActivity(ProgressActivity.this);
		super.onDestroy();
	}

	private void initView() {
		if (PatchProxy
						.isSupport(new Object[] {}, this, changeQuickRedirect,
								false, 16198, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16198, new Class[] {},
					Void.TYPE);
			return;
		}
		
		progress = (View) findViewById(R.id.base_progress);
		// 使进度层可点击，防止屏幕操作穿透到下层界面
		if (progress != null) {
			progress.setOnClickListener(null);
		}
		progressTxt = (TextView) findViewById(R.id.base_progress_txt);
		progressBar = (ProgressBar) findViewById(R.id.base_progressbar);
		contentContainer = (LinearLayout) findViewById(R.id.content_layout);
		hintImg = findViewById(R.id.base_tipimg);
		
	}

	/**
	 * 显示进度窗口
	 * @param message
	 * @param spining   等待转的那个
	 */
	public void showPregress(String message,boolean spining) {
		// The boolean argument is passed to the patch check boxed as a Byte, 1 for true and 0 for
		// false.
		if (PatchProxy.isSupport(
						new Object[] { message, new Byte(spining ? (byte) 1 : (byte) 0) }, this,
						changeQuickRedirect, false, 16199,
						new Class[] { String.class,boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message, new Byte(spining ? (byte) 1 : (byte) 0) }, this,
					changeQuickRedirect, false, 16199,
					new Class[] { String.class,boolean.class }, Void.TYPE);
			return;
		}
		
		// If the frame has no base_progress view, the call does nothing.
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
			// spining=true shows the spinner and hides the tip image; for example,
			// showPregress("Saving", false) shows the tip image and text without a spinner.
			hintImg.setVisibility(spining?View.GONE:View.VISIBLE);
			progressBar.setVisibility(spining?View.VISIBLE:View.GONE);
			progressTxt.setText(message);
		}
	}
	
	/**
	 * 关闭进度窗口
	 */
	public void closePregress(){
		if (PatchProxy
						.isSupport(new Object[] {}, this, changeQuickRedirect,
								false, 16200, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16200, new Class[] {},
					Void.TYPE);
			return;
		}
		
		// Hides the whole overlay. The text and the spinner or tip image keep their last state
		// until the next showPregress.
		progress.setVisibility(View.GONE);
	}

	public void setContentView(int layoutResID) {
		if (PatchProxy.isSupport(
						new Object[] { layoutResID }, this,
						changeQuickRedirect, false, 16201,
						new Class[] { int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { layoutResID }, this,
					changeQuickRedirect, false, 16201,
					new Class[] { int.class }, Void.TYPE);
			return;
		}
		
		// Only base_activity goes to the window as-is. Any other id is inflated as a child of the
		// content area, and the call has no effect while contentContainer is null.
		if (R.layout.base_activity != layoutResID) {
			if (contentContainer != null) {
				View content = LayoutInflater.from(this).inflate(layoutResID,
						null);
				// 添加到窗口
				contentContainer.addView(content);
				// The view was inflated without a parent, so addView gave it the container's
				// default params; they are then widened to fill the container.
				content.getLayoutParams().width = LayoutParams.FILL_PARENT;
				content.getLayoutParams().height = LayoutParams.FILL_PARENT;
			}
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	public void setContentView(View view) {
		if (PatchProxy.isSupport(new Object[] { view },
						this, changeQuickRedirect, false, 16202,
						new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 16202,
					new Class[] { View.class }, Void.TYPE);
			return;
		}
		
		if (contentContainer != null) {
			// 添加到窗口
			contentContainer.setBackgroundColor(Color.WHITE);
			contentContainer.addView(view);
			view.getLayoutParams().width = LayoutParams.FILL_PARENT;
			view.getLayoutParams().height = LayoutParams.FILL_PARENT;
		}
	}
	/**
	 * 统一获取手机屏幕信息方法
	 */
	private void getScreenInfo() {
		if (PatchProxy
						.isSupport(new Object[] {}, this, changeQuickRedirect,
								false, 16203, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16203, new Class[] {},
					Void.TYPE);
			return;
		}
		
		// Cached in protected fields for subclasses to read once onCreate has run.
		this.screenHeight = ScreenUtils.getScreenHeight(this);
		this.screenWidth = ScreenUtils.getScreenWidth(this);
	}
	
}
