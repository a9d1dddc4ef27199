/*
 * Shows a full-screen progress dialog with no title, in one of two layouts: a spinner, which is
 * the default, or a horizontal bar with a bold percentage line. Settings made before onCreate has
 * found the ProgressBar are kept in fields, and onCreate applies them; progress is also held until
 * onStart. After that, setters write straight to the bar, and in horizontal style they post a
 * message to a Handler that redraws the percentage. The static show overloads each fill in
 * defaults and call the six-argument one, which builds, configures and shows the dialog. Most
 * methods first pass the call to PatchProxy with changeQuickRedirect and run their own body only
 * when PatchProxy.isSupport returns false.
 */
package com.telmerex.imusic.controller.diy.crdiy_0;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;

public class FullScreenTransProgressDlg extends Dialog{

	/**
	 * Every PatchProxy check in this class reads this field. While those checks return false, each
	 * method runs the body written here.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Selects the waiting layout, with a 30-unit square spinner and a custom indeterminate
	 * drawable.
	 */
	public static final int STYLE_SPINNER = 0;
	
	/**
	 * Selects the bar layout with a percentage TextView, and makes onCreate create
	 * mViewUpdateHandler.
	 */
	public static final int STYLE_HORIZONTAL = 1;

	/**
	 * Stays null until onCreate. Every setter and getter below tests it to choose between the live
	 * bar and the pending fields.
	 */
	private ProgressBar mProgress;

	private TextView mMessageView;

	/**
	 * Created only in horizontal style. onProgressChanged uses it only in that style, so the
	 * spinner style never reads it.
	 */
	private Handler mViewUpdateHandler;
	/**
	 * Read when the layout is chosen in onCreate, and again on every progress change.
	 */
	private int mProgressStyle = STYLE_SPINNER;
	private TextView mProgressPercent;
	private NumberFormat mProgressPercentFormat;
	private String mProgressNumberFormat;

	private Drawable mIndeterminateDrawable;

	private Drawable mProgressDrawable;

	private CharSequence mMessage;

	private boolean mIndeterminate;

	/**
	 * Set true in onStart and false in onStop. Only setProgress reads it.
	 */
	private boolean mHasStarted;

	/**
	 * Progress held until the bar can take it. onCreate and onStart apply it only when it is
	 * greater than zero, and then reset it to 0 so it is not applied twice.
	 */
	private int mProgressVal;

	private int mSecondaryProgressVal;

	/**
	 * Pending increments add up, so two calls with 5 before creation give 10. onCreate replays the
	 * total only if it is greater than zero.
	 */
	private int mIncrementBy;

	private int mIncrementSecondaryBy;

	private int mMax;

	public FullScreenTransProgressDlg(Context context) {
		// Every public construction goes through R.style.FullTransStyle.
		this(context, R.style.FullTransStyle);
	}

	private FullScreenTransProgressDlg(Context context, int theme) {
		// Both window calls run here, before onCreate calls setContentView, because a window
		// feature has to be requested before content is set.
		super(context,theme);
		//增加无标题功能，如果没有这句是有标题按钮的。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//增加入全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}
	public static FullScreenTransProgressDlg show(Context context, CharSequence title,
			CharSequence message) {
		// Booleans in the overloads below are passed to PatchProxy boxed as Byte, 1 or 0.
		if(PatchProxy.isSupport(new Object[] { context,title,message }, null, changeQuickRedirect, true, 15235, new Class[] { Context.class,CharSequence.class,CharSequence.class }, FullScreenTransProgressDlg.class)){
			return (FullScreenTransProgressDlg) PatchProxy.accessDispatch(new Object[] { context,title,message }, null, changeQuickRedirect, true, 15235, new Class[] { Context.class,CharSequence.class,CharSequence.class }, FullScreenTransProgressDlg.class);
		}
		// Defaults to a determinate, non-cancelable dialog with no cancel listener.
		return show(context, title, message, false);
	}

	public static FullScreenTransProgressDlg show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		if(PatchProxy.isSupport(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 15236, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class}, FullScreenTransProgressDlg.class)){
			return (FullScreenTransProgressDlg) PatchProxy.accessDispatch(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 15236, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class}, FullScreenTransProgressDlg.class);
		}
		return show(context, title, message, indeterminate, false, null);
	}

	public static FullScreenTransProgressDlg show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		if(PatchProxy.isSupport(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0),new Byte(cancelable ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 15237, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class,boolean.class }, FullScreenTransProgressDlg.class)){
			return (FullScreenTransProgressDlg) PatchProxy.accessDispatch(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0),new Byte(cancelable ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 15237, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class,boolean.class }, FullScreenTransProgressDlg.class);
		}
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static FullScreenTransProgressDlg show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		if(PatchProxy.isSupport(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0),new Byte(cancelable ? (byte) 1 : (byte) 0),cancelListener }, null, changeQuickRedirect, true, 15238, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class,boolean.class ,OnCancelListener.class }, FullScreenTransProgressDlg.class)){
			return (FullScreenTransProgressDlg) PatchProxy.accessDispatch(new Object[] { context,title,message,new Byte(indeterminate ? (byte) 1 : (byte) 0),new Byte(cancelable ? (byte) 1 : (byte) 0),cancelListener }, null, changeQuickRedirect, true, 15238, new Class[] { Context.class,CharSequence.class,CharSequence.class, boolean.class,boolean.class ,OnCancelListener.class }, FullScreenTransProgressDlg.class);
		}
		// The new dialog keeps STYLE_SPINNER because nothing here calls setProgressStyle, so
		// dialogs from show always use the waiting layout.
		FullScreenTransProgressDlg dialog = new FullScreenTransProgressDlg(context);
		dialog.setTitle(title);
		// Before creation, setTitle and setMessage both write mMessage, so the message wins. For
		// example, show(ctx, "T", null) first stores "T" and then stores null, and no text is set.
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// show() runs onCreate and then onStart, which apply everything stored by the setters
		// above.
		dialog.show();
		return dialog;
	}
	/**
	 * Consumes every touch that reaches the dialog. This skips the base Dialog handling, which can
	 * cancel the dialog on a touch outside it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 15239, new Class[] { Bundle.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 15239, new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		LayoutInflater.from(getContext());
		// The style has to be set before the first show, because the layout and the update handler
		// are chosen only here.
		if (mProgressStyle == STYLE_HORIZONTAL) {
			
			// The Handler binds to the looper of the thread running onCreate, so percentage
			// updates run there in posting order.
			mViewUpdateHandler = new Handler() {
				/* (non-Javadoc)
				 * @see android.os.Handler#handleMessage(android.os.Message)
				 */
				@Override
				public void handleMessage(Message msg) {
					if(PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect, false, 15234, new Class[] { Message.class }, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false, 15234, new Class[] { Message.class }, Void.TYPE);
					}else{
					super.handleMessage(msg);
					
					// Each message ignores its contents and reads the bar's current values, so
					// queued messages all show the latest state.
					int progress = mProgress.getProgress();
					int max = mProgress.getMax();
					double dprogress = (double) progress;
					double dmax = (double) max;
					String format = mProgressNumberFormat;
					
					// The ratio is formatted as a whole percent. For example, progress 1 with max
					// 3 gives 0.333…, which shows as "33%" in an English locale. The span then
					// makes the whole string bold.
					SpannableString tmp = new SpannableString(mProgressPercentFormat.format(dprogress / dmax));
					tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mProgressPercent.setText(tmp);
				}}
			};
			setContentView(R.layout.fullsreen_trans_progress_dialog);
			
			mProgress = (ProgressBar) findViewById(R.id.progress);
			// Overwrites any format set through setProgressNumberFormat before creation.
			mProgressNumberFormat = "%d/%d";
			mProgressPercentFormat = NumberFormat.getPercentInstance();
			mProgressPercentFormat.setMaximumFractionDigits(0);
			mProgressPercent=(TextView)findViewById(R.id.progress_percent);
			mMessageView=(TextView) findViewById(R.id.message);
			
		} else {
			setContentView(R.layout.fullscreen_trans_waitting_dialog);
			mProgress = (ProgressBar) findViewById(R.id.progress);
			mMessageView = (TextView) findViewById(R.id.message);
			// The same pixel value is used for width and height, so the spinner is square.
			int dip30 = ViewUtil.dip2px(getContext(), 30);
			mProgress.setLayoutParams(new LinearLayout.LayoutParams(dip30,dip30));
			mProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.diy_progress_bar_drawable_yellow));
		}
		
		if (mMessage != null  && mMessageView != null) {
				mMessageView.setText(mMessage);
		}
		
		// Max is applied before progress so that the progress is not limited by the bar's earlier
		// maximum.
		if (mMax > 0) {
			setMax(mMax);
		}
		if (mProgressVal > 0) {
			// Calls the bar directly, because setProgress would store the value again while
			// mHasStarted is still false.
			mProgress.setProgress(mProgressVal);
			mProgressVal = 0;
		}
		if (mSecondaryProgressVal > 0) {
			setSecondaryProgress(mSecondaryProgressVal);
		}
		if (mIncrementBy > 0) {
			incrementProgressBy(mIncrementBy);
		}
		if (mIncrementSecondaryBy > 0) {
			incrementSecondaryProgressBy(mIncrementSecondaryBy);
		}
		
		if (mProgressDrawable != null) {
			setProgressDrawable(mProgressDrawable);
		}
		if (mIndeterminateDrawable != null) {
			setIndeterminateDrawable(mIndeterminateDrawable);
		}
		if (mMessage != null) {
			setMessage(mMessage);
		}
		// Applied even when false, so the stored flag replaces the indeterminate setting that came
		// from the layout.
		setIndeterminate(mIndeterminate);
		// Refreshes the percentage once so the text matches the replayed values.
		onProgressChanged();
		// The base onCreate runs last, after all the content and state above are in place.
		super.onCreate(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onStart()
	 */
	public void onStart() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15240, new Class[] {  }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15240, new Class[] {  }, Void.TYPE);
		}else{
			super.onStart();
			mHasStarted = true;
			// Catches progress set after onCreate but before start, and progress set while the
			// dialog was stopped.
			if (mProgressVal > 0) {
				mProgress.setProgress(mProgressVal);
				mProgressVal = 0;
				onProgressChanged();
			}
		}
	}
	
	public void onStop() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15241, new Class[] {  }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15241, new Class[] {  }, Void.TYPE);
		}else{
			super.onStop();
			// From here on, setProgress only stores its value until the next onStart.
			mHasStarted = false;
		}
	}
	
	public void setProgress(int value) {
		if(PatchProxy.isSupport(new Object[] { value }, this, changeQuickRedirect, false, 15242, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { value }, this, changeQuickRedirect, false, 15242, new Class[] { int.class }, Void.TYPE);
		}else{
			// Unlike the other setters, this one is gated on mHasStarted rather than on mProgress.
			// Before onStart, and after onStop, the value is only kept in mProgressVal, and onCreate
			// or onStart applies it.
			if (mHasStarted) {
				// The refresh is queued on the handler and does not run inline.
				mProgress.setProgress(value);
				onProgressChanged();
			} else {
				mProgressVal = value;
			}
		}
	}
	
	public void setSecondaryProgress(int secondaryProgress) {
		if(PatchProxy.isSupport(new Object[] { secondaryProgress }, this, changeQuickRedirect, false, 15243, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { secondaryProgress }, this, changeQuickRedirect, false, 15243, new Class[] { int.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				mProgress.setSecondaryProgress(secondaryProgress);
				onProgressChanged();
			} else {
				mSecondaryProgressVal = secondaryProgress;
			}
		}
	}
	
	public int getProgress() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15244, new Class[] {  }, Integer.TYPE)){
			return (Integer) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15244, new Class[] {  }, Integer.TYPE);
		}
		// Before creation this returns the pending value. After onCreate it returns the bar's
		// value, because mProgressVal has been reset to 0.
		if (mProgress != null) {
			return mProgress.getProgress();
		}
		return mProgressVal;
	}
	
	/**
	 * @return the secondary progress level of the dialog's progress bar.
	 */
	public int getSecondaryProgress() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15245, new Class[] {  }, Integer.TYPE)){
			return (Integer) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15245, new Class[] {  }, Integer.TYPE);
		}
		if (mProgress != null) {
			return mProgress.getSecondaryProgress();
		}
		return mSecondaryProgressVal;
	}
	
	public int getMax() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15246, new Class[] {  }, Integer.TYPE)){
			return (Integer) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15246, new Class[] {  }, Integer.TYPE);
		}
		if (mProgress != null) {
			return mProgress.getMax();
		}
		// Returns 0 before creation if setMax was never called.
		return mMax;
	}
	
	public void setMax(int max) {
		if(PatchProxy.isSupport(new Object[] { max }, this, changeQuickRedirect, false, 15247, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { max }, this, changeQuickRedirect, false, 15247, new Class[] { int.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				mProgress.setMax(max);
				onProgressChanged();
			} else {
				// A max of zero or less is stored but is not replayed by onCreate.
				mMax = max;
			}
		}
	}
	
	public void incrementProgressBy(int diff) {
		if(PatchProxy.isSupport(new Object[] { diff }, this, changeQuickRedirect, false, 15248, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { diff }, this, changeQuickRedirect, false, 15248, new Class[] { int.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				// The bar itself limits the result to its range. The percentage is then refreshed
				// from that limited value.
				mProgress.incrementProgressBy(diff);
				onProgressChanged();
			} else {
				mIncrementBy += diff;
			}
		}
	}
	
	public void incrementSecondaryProgressBy(int diff) {
		if(PatchProxy.isSupport(new Object[] { diff }, this, changeQuickRedirect, false, 15249, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { diff }, this, changeQuickRedirect, false, 15249, new Class[] { int.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				mProgress.incrementSecondaryProgressBy(diff);
				onProgressChanged();
			} else {
				mIncrementSecondaryBy += diff;
			}
		}
	}
	
	public void setProgressDrawable(Drawable d) {
		if(PatchProxy.isSupport(new Object[] { d }, this, changeQuickRedirect, false, 15250, new Class[] { Drawable.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { d }, this, changeQuickRedirect, false, 15250, new Class[] { Drawable.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				// Unlike the progress setters, the drawable setters do not call onProgressChanged.
				mProgress.setProgressDrawable(d);
			} else {
				mProgressDrawable = d;
			}
		}
	}
	
	public void setIndeterminateDrawable(Drawable d) {
		if(PatchProxy.isSupport(new Object[] { d }, this, changeQuickRedirect, false, 15251, new Class[] { Drawable.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { d }, this, changeQuickRedirect, false, 15251, new Class[] { Drawable.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				mProgress.setIndeterminateDrawable(d);
			} else {
				mIndeterminateDrawable = d;
			}
		}
	}
	
	public void setIndeterminate(boolean indeterminate) {
		if(PatchProxy.isSupport(new Object[] { new Byte(indeterminate ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 15252, new Class[] { boolean.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { new Byte(indeterminate ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 15252, new Class[] { boolean.class }, Void.TYPE);
		}else{
			// After creation this writes to the bar only. mIndeterminate keeps its older value,
			// but isIndeterminate reads from the bar.
			if (mProgress != null) {
				mProgress.setIndeterminate(indeterminate);
			} else {
				mIndeterminate = indeterminate;
			}
		}
	}
	
	public boolean isIndeterminate() {
		if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15253, new Class[] {  }, Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15253, new Class[] {  }, Boolean.TYPE);
		}
		if (mProgress != null) {
			return mProgress.isIndeterminate();
		}
		return mIndeterminate;
	}
	
	public void setMessage(CharSequence message) {
		if(PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, 15254, new Class[] { CharSequence.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, 15254, new Class[] { CharSequence.class }, Void.TYPE);
		}else{
			if (mProgress != null) {
				// Both branches write the same view, so the message behaves the same way in either
				// style.
				if (mProgressStyle == STYLE_HORIZONTAL) {
					mMessageView.setText(message);
				} else {
					mMessageView.setText(message);
				}
			} else {
				// Stored for onCreate. Once the dialog exists, a message set here appears
				// immediately.
				mMessage = message;
			}
		}
		
	}
	
	
	/**
	 * Has no effect on layout after onCreate. Changing it later changes only whether
	 * onProgressChanged posts to the handler.
	 */
	public void setProgressStyle(int style) {
		mProgressStyle = style;
	}
	
	/**
	 * Only stored here. A horizontal-style onCreate replaces whatever was set before creation.
	 */
	public void setProgressNumberFormat(String format) {
		mProgressNumberFormat = format;
	}


    /**
     * Called by each setter that changes progress values, while the bar exists. In the spinner
     * style it does nothing.
     */
    private void onProgressChanged() {
    	if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 15255, new Class[] {  }, Void.TYPE)){
    		PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 15255, new Class[] {  }, Void.TYPE);
		}else{
			if (mProgressStyle == STYLE_HORIZONTAL) {
				// Each call queues a separate empty message. None are merged, so quick updates
				// cause repeated redraws of the same latest value.
				mViewUpdateHandler.sendEmptyMessage(0);
			}
		}
    }
	public void setTitle(CharSequence title) {
		if(PatchProxy.isSupport(new Object[] { title }, this, changeQuickRedirect, false, 15256, new Class[] { CharSequence.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { title }, this, changeQuickRedirect, false, 15256, new Class[] { CharSequence.class }, Void.TYPE);
		}else{
			// The window has no title feature, so the title is also stored as the message text.
			super.setTitle(title);
			// Only onCreate reads mMessage, so calling setTitle after creation does not change
			// mMessageView.
			mMessage = title;
		}
	}
	public void setTitle(int resId) {
		if(PatchProxy.isSupport(new Object[] { resId }, this, changeQuickRedirect, false, 15257, new Class[] { int.class }, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[] { resId }, this, changeQuickRedirect, false, 15257, new Class[] { int.class }, Void.TYPE);
		}else{
			super.setTitle(resId);
			// The string resource is resolved now, so the stored message is plain text rather than
			// a resource id.
			mMessage = getContext().getResources().getString(resId);
		}

	}
}
