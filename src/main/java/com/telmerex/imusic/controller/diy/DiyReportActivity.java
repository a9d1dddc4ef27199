/*
 * Submit checks that a reason is chosen, using the checked radio button's label as the report
 * text. For "other", the typed text replaces the label and must not be blank. The comment id and
 * text go out in CmdDiyUserReport through NetworkManager.
 */
package com.telmerex.imusic.controller.diy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdDiyUserReport;

/**
 * Reports a comment on a DIY work (extra "commentId"): the user picks a reason, or writes one
 * for "other", and the report is sent (diy_user_report). The screen closes when the server
 * answers; on a network error it stays for another try.
 */
public class DiyReportActivity extends DiyBaseFragmentActivity {
	/**
	 * Defaults to 0 when the extra is missing; it is sent as the report's diyId.
	 */
	private long mCommentId;
	private RadioGroup mReasons;
	private EditText mOtherInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_report_activity);
		mCommentId = getIntent().getLongExtra("commentId", 0L);
		mReasons = (RadioGroup) findViewById(R.id.diy_report_reasons);
		mOtherInput = (EditText) findViewById(R.id.diy_report_other_input);
		findViewById(R.id.diy_report_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.diy_report_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		int checked = mReasons.getCheckedRadioButtonId();
		// -1 means no radio button is checked.
		if (checked == -1) {
			AppUtils.showToast(this, "请选择举报原因");
			return;
		}
		// The label of the checked button is the report text unless "other" is chosen.
		String content = ((RadioButton) findViewById(checked)).getText().toString();
		if (checked == R.id.diy_report_other) {
			// Trimmed, so input of only spaces counts as empty and is rejected.
			content = mOtherInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				AppUtils.showToast(this, "请输入举报内容");
				return;
			}
		}
		CmdDiyUserReport cmd = new CmdDiyUserReport();
		cmd.request.diyId = mCommentId;
		cmd.request.content = content;
		NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
			@Override
			public void networkEnd(Object result) {
				CmdDiyUserReport rsp = (CmdDiyUserReport) result;
				// The server's resInfo is preferred; only when it is empty does resCode "0" pick
				// the success text, and any other code the failure text.
				String resInfo = rsp.response.resInfo;
				if (TextUtils.isEmpty(resInfo)) {
					resInfo = "0".equals(rsp.response.resCode) ? "举报成功" : "举报失败";
				}
				AppUtils.showToast(DiyReportActivity.this, resInfo);
				// Closes after any server answer, successful or not.
				finish();
			}

			@Override
			public void networkError(Object request, String resCode, String resMsg) {
				// No finish here, so the user can submit again.
				AppUtils.showToast(DiyReportActivity.this, TextUtils.isEmpty(resMsg) ? "举报失败" : resMsg);
			}
		});
	}
}
