/*
 * Shows a dialog with title and description fields through DialogManager and, on confirm, passes
 * the trimmed inputs to the registered callback. show closes any dialog this object opened before
 * and stores the returned flag. Every button listener clears that flag, and dismiss uses it to
 * close the dialog.
 */
package com.telmerex.imusic.controller.diy.ringedit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.fenberen.imusicdiy.R;

/**
 * 作品发布对话框
 * 
 */
public class DIYPublishDialog {
	private Context mContext = null;
	private View mContentView = null;
	private EditText mTitleEdit = null;
	private EditText mDesEdit = null;
	private IDIYPublishDialogCallBack mCallBack = null;
	private String mDialogFlag = null;
	private String mDialogTitle = "仅保存发布";
	
	private DIYPublishDialog() {}
	
	/**
	 * 根据context构造发布dialog
	 * @param context
	 */
	public DIYPublishDialog(Context context) {
		mContext = context;
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.diy_publish_dialog, null);
		mTitleEdit = (EditText) mContentView.findViewById(R.id.et_diy_product_title);
		mDesEdit = (EditText) mContentView.findViewById(R.id.et_diy_product_des);
	}
	
	/**
	 * 设置dialog对话框的作品title
	 * @param text
	 */
	public void setProductTitleText(String text) {
		// A null or empty text leaves the field's current content unchanged.
		if (mTitleEdit != null && !TextUtils.isEmpty(text))
			mTitleEdit.setText(text);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setDialogTitle(String title) {
		mDialogTitle = title;
	}
	
	/**
	 * 显示dialog
	 */
	public void show() {
		
		if (mDialogFlag != null) {
			DialogManager.closeDialog(mDialogFlag);
			mDialogFlag = null;
		}
		mDialogFlag = DialogManager.showDialog( mContext, mDialogTitle,
				mContentView, "确定", new DialogManager.IClickListener() {

					@Override
					public boolean click(Dialog dialog, View v) {
						// Validation runs only when a callback is set. An empty or whitespace-only
						// title shows a toast and returns false without clearing the flag.
						if (mCallBack != null) {
							if (TextUtils.isEmpty(getEditTextInput(mTitleEdit))) {
								AppUtils.showToast(mContext, "请输入作品名");
								return false;
							} else {
								mCallBack.onSave(getEditTextInput(mTitleEdit), getEditTextInput(mDesEdit));
							}
						}
						// Without a callback, the confirm click just clears the flag and returns
						// true.
						mDialogFlag = null;
						return true;
					}

				}, "取消", new DialogManager.IClickListener() {

					@Override
					public boolean click(Dialog dialog, View v) {
						mDialogFlag = null;
						return true;
					}
				}, new DialogManager.IClickListener() {

					// The third listener, passed after the cancel pair, also only clears the flag.
					@Override
					public boolean click(Dialog dialog, View v) {
						mDialogFlag = null;
						return true;
					}
				});
	}
	
	public void dismiss() {
		// Unlike the progress dialog, closing here happens directly on the calling thread.
		if (mDialogFlag != null) {
			DialogManager.closeDialog(mDialogFlag);
			mDialogFlag = null;
		}
	}
	
	private String getEditTextInput(EditText edit) {
		String strTemp = "";
		// Returns the trimmed text, so "  My song " gives "My song". A null view or blank text
		// yields an empty string.
		if (edit != null && edit.getText() != null && !TextUtils.isEmpty(edit.getText().toString().trim()))
			strTemp = edit.getText().toString().trim();
		return strTemp;
	}
	
	public interface IDIYPublishDialogCallBack {
		public void onSave(String title, String description);
	}
	
	public void setDIYPublishDialogCallBack(IDIYPublishDialogCallBack callBack) {
		mCallBack = callBack;
	}
}
