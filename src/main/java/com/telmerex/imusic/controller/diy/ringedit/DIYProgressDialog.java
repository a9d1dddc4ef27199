/*
 * Shows an inflated progress layout in a dialog through DialogManager, tracking a clamped progress
 * value and a percentage label that slides along the bar. setProgress clamps the value and posts
 * the view update to mHandler, and two self-rescheduling message loops can advance progress on
 * their own. The Handler takes the constructing thread's Looper, so the object must be built on a
 * Looper thread.
 */
package com.telmerex.imusic.controller.diy.ringedit;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.util.ITingDrawableFactory;
import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.imusicdiy.R;

/**
 * 弹出带进度的对话框
 * 
 */
public class DIYProgressDialog {
	private Context mContext = null;
	private View mContentView = null;
	private ProgressBar mProgressBar = null;
	private TextView mProgressText = null;
	private String mDialogTitle = null;
	/**
	 * Key returned by DialogManager.showDialog for this object's open dialog; null when none is
	 * open.
	 */
	private String mDialogFlag = null;
	private int mMaxProgress = 100;
	private int mProgress = 0;
	private boolean mCancelable = true;
	private DialogManager.IClickListener mCancelListener = null;
	
	private final int MSG_WAHT_AUTO_INCREASE = 1;
	private final int MSG_WHAT_AUTO_INCREASE_IN_TEN_SECONDS = 2;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Slow mode adds 1 every 400 ms. From 0 with a maximum of 100 it stops at 99 after
			// about 39.6 s and never reaches the maximum by itself.
			if (msg.what == MSG_WAHT_AUTO_INCREASE) {
				if (mProgress < mMaxProgress - 1) {
					mProgress = mProgress + 1;
					setProgress(mProgress);
					sendEmptyMessageDelayed(MSG_WAHT_AUTO_INCREASE, 400);
				}
			} else if (msg.what == MSG_WHAT_AUTO_INCREASE_IN_TEN_SECONDS) {
				if (mProgress < mMaxProgress - 1) {
					// The step is mMaxProgress/100 in integer division, at least 1, every 100 ms. With a
					// maximum of 100 that is 1 per tick, reaching 99 in about 9.9 s.
					mProgress = mProgress + Math.max(1, mMaxProgress/100);
					setProgress(mProgress);
					sendEmptyMessageDelayed(MSG_WHAT_AUTO_INCREASE_IN_TEN_SECONDS, 100);
				}
			}
		};
	};
	
	private DIYProgressDialog() {}
	
	/**
	 * 根据context和标题来构造进度dialog
	 * @param context
	 * @param dialogTitle
	 */
	public DIYProgressDialog(Context context, String dialogTitle) {
		mContext = context;
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.diy_progress_dialog, null);
		mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progressbar);
		mProgressText = (TextView) mContentView.findViewById(R.id.tv_progress);
		int primaryColor = Colorful.getThemeDelegate().getPrimaryColor().getColorRes();
		mProgressText.setTextColor(primaryColor);
		mProgressBar.setProgressDrawable(ITingDrawableFactory.createDIYHorizontalProgressBarDrawable());
		if (TextUtils.isEmpty(dialogTitle))
			mDialogTitle = "提示";
		else
			mDialogTitle = dialogTitle;
	}
	
	/**
	 * 设置dialog是否可以取消
	 * @param cancelable
	 */
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}
	
	/**
	 * 设置当前进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		// Clamp to [0, mMaxProgress]: with a maximum of 100, an input of 120 stores 100 and -5
		// stores 0.
		if (mProgress < 0) {
			mProgress = 0;
			}
		else if (mProgress > mMaxProgress) {
			mProgress = mMaxProgress;
			}
		// The runnable reads mProgress when it runs, not when it is posted, so several quick calls
		// may all show only the latest value.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mProgressBar != null)
					mProgressBar.setProgress(mProgress);
				
				 try {
                     // The zero check guards both divisions. The label is an integer percent, so
                     // 37 of 200 gives 18%. Its x offset is the bar width minus 40dp, times the
                     // fraction: a 600 px bar with 40dp as 120 px at progress 50 of 100 gives 240
                     // px.
                     if (mProgressText == null || mMaxProgress == 0)
                         return;
                     // setting text
                     mProgressText.setText(mProgress*100/mMaxProgress + "%");

                     // measuring layout
                     AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                             AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                             (mProgressBar.getMeasuredWidth()-ViewUtil.dip2px(mContext, 40))*mProgress/mMaxProgress, 0);
                     mProgressText.setLayoutParams(layoutParams);
                 } catch (Exception e) {
                     // Any failure while placing the label is printed, and that update stops
                     // there.
                     e.printStackTrace();
                 }	
			}
		});
	}
	
	public int getMax() {
		return mMaxProgress;
	}
	
	public int getProgress() {
		return mProgress;
	}
	
	/**
	 * 设置进度上限
	 * @param progress
	 */
	public void setMaxProgress(int progress) {
		// Only the bar's maximum changes here; mProgress is not re-clamped until the next
		// setProgress.
		mMaxProgress = progress;
		if (mProgressBar != null) {
			mProgressBar.setMax(progress);
		}
	}
	
	/**
	 * 让进度条在一定时间内自增长
	 */
	public void autoIncrease() {
		// Removing pending messages first stops repeated calls from starting parallel chains that
		// would each add steps.
		mHandler.removeMessages(MSG_WAHT_AUTO_INCREASE);
		mHandler.sendEmptyMessage(MSG_WAHT_AUTO_INCREASE);
	}
	
	/**
	 * 让进度条在10秒内自增长
	 */
	public void autoIncreaseInTenSeconds() {
		mHandler.removeMessages(MSG_WHAT_AUTO_INCREASE_IN_TEN_SECONDS);
		mHandler.sendEmptyMessage(MSG_WHAT_AUTO_INCREASE_IN_TEN_SECONDS);
	}
	
	/**
	 * 显示对话框
	 */
	public void show() { 
		// Closes the dialog this object opened before, so show never stacks a second one from the
		// same object.
		if (mDialogFlag != null) {
			DialogManager.closeDialog(mDialogFlag);
			mDialogFlag = null;
		}
		mDialogFlag = DialogManager.showDialog(mContext, mDialogTitle, "", 
				mContentView, null, null, "取消",  
				new DialogManager.IClickListener() {
			
			@Override
			public boolean click(Dialog dialog, View v) {
				// Without a cancel listener the click returns false. The flag is cleared only when
				// the listener returns true.
				boolean bRet = false;
				if (mCancelListener != null)
					bRet = mCancelListener.click(dialog, v);
				if (bRet)
					mDialogFlag = null;
				return bRet;
			}
		},
		new DialogManager.IClickListener() {
			
			@Override
			public boolean click(Dialog dialog, View v) {
				// Same handling as the cancel button, passed as DialogManager's second listener.
				boolean bRet = false;
				if (mCancelListener != null)
					bRet = mCancelListener.click(dialog, v);
				if (bRet)
					mDialogFlag = null;
				return bRet;
			}
		}, mCancelable);
	}
	
	/**
	 * 取消按钮的回调
	 * @param listener
	 */
	public void setOnCancelListener(DialogManager.IClickListener listener) {
		mCancelListener = listener;
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// Closing is posted, so it runs on the handler's thread after any progress updates already
		// queued.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mDialogFlag != null) {
					DialogManager.closeDialog(mDialogFlag);
					mDialogFlag = null;
				}
			}
		});
	}
}
