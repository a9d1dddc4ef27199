/*
 * Shows a bottom-anchored sheet for reporting one DiyProduct. The user picks one of five reasons
 * and confirms, and the chosen reason text is sent with the product's memberId and diyId as a
 * CmdDiyUserReport through NetworkManager. The fifth option closes the sheet and opens a
 * DialogManager dialog built around a multiline input, so the user can type the reason instead.
 * The current selection is kept only in the visibility of the five check images: onClick writes
 * it, the confirm branch reads it, and confirm and cancel clear it. The inflated view is attached
 * only in show(), so the sheet has no content until show() is called.
 */
package com.telmerex.imusic.controller.diy.utils;

import com.telmerex.imusic.utils.AppUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdDiyUserReport;
import com.telmerex.net.imusic.element.DiyProduct;
import com.fenberen.imusicdiy.R;

public class ReportDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private View dialogView;
    private DiyProduct mProduct;
    /**
     * Built once in initOtherDialog and passed as the body of every free-text dialog, so the text
     * the user typed carries over between openings unless it is cleared.
     */
    private LinearLayout container;
    private EditText txtInput;
    /**
     * Check marks for the five reasons. A click on a row sets the visibility of all five, and
     * confirm reads the selection back from them.
     */
    private ImageView gou1,gou2,gou3,gou4,gou5;
    /**
     * Clickable reason rows; all five, plus the confirm text, are routed to this class's onClick.
     */
    private View report1,report2,report3,report4,report5;

    public ReportDialog(Context context, DiyProduct product) {
        mContext = context;
        mProduct = product;
        initDialog(mContext);
        // Both builders run in the constructor, so container and txtInput already exist by the
        // time any click can reach the fifth-reason branch.
        initOtherDialog();
    }

    private void initDialog(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.diy_user_info_popupwindow, null);
        gou1 = (ImageView) dialogView.findViewById(R.id.report_gou1);
        gou2 = (ImageView) dialogView.findViewById(R.id.report_gou2);
        gou3 = (ImageView) dialogView.findViewById(R.id.report_gou3);
        gou4 = (ImageView) dialogView.findViewById(R.id.report_gou4);
        gou5 = (ImageView) dialogView.findViewById(R.id.report_gou5);
        // The theme primary colour is read once here, so each check keeps the tint it had when the
        // dialog was built.
        gou1.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        gou2.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        gou3.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        gou4.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        gou5.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        report1 = dialogView.findViewById(R.id.report_ll1);
        report2 = dialogView.findViewById(R.id.report_ll2);
        report3 = dialogView.findViewById(R.id.report_ll3);
        report4 = dialogView.findViewById(R.id.report_ll4);
        report5 = dialogView.findViewById(R.id.report_ll5);

        report1.setOnClickListener(this);
        report2.setOnClickListener(this);
        report3.setOnClickListener(this);
        report4.setOnClickListener(this);
        report5.setOnClickListener(this);

        TextView ok = (TextView) dialogView.findViewById(R.id.report_ok);
        ok.setOnClickListener(this);
        ok.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        // The content view is not set here; show() sets it after the dialog is shown.
        dialog = new AlertDialog(context, R.style.BottomSheet_CustomDialog) {
            float startY;

            float moveY = 0;

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return super.dispatchTouchEvent(event);
            }
        };
        // An outside touch cancels the dialog, which runs the OnCancelListener set in show() and
        // clears the selection.
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id: the five rows update the checks, and report_ok
        // validates the choice and sends the report.
        int id = v.getId();
        if (id == R.id.report_ll1) {
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
            gou4.setVisibility(View.INVISIBLE);
            gou5.setVisibility(View.INVISIBLE);
        } else if (id == R.id.report_ll2) {
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
            gou4.setVisibility(View.INVISIBLE);
            gou5.setVisibility(View.INVISIBLE);
        } else if (id == R.id.report_ll3) {
            gou3.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou4.setVisibility(View.INVISIBLE);
            gou5.setVisibility(View.INVISIBLE);
        } else if (id == R.id.report_ll4) {
            gou4.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou5.setVisibility(View.INVISIBLE);
        } else if (id == R.id.report_ll5) {
            // The fifth row clears all five checks before switching dialogs, so reopening the
            // sheet starts with no reason selected.
            gou5.setVisibility(View.INVISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
            gou4.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);

            // "Other reason" switches to a free-text input dialog
            dialog.dismiss();
            // The container that holds txtInput is passed as the dialog body, and the positive
            // listener sends whatever text it holds.
            DialogManager.showDialog(mContext,
                    "其它原因", "NONE", container, "确定", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View v) {
                            // Empty input only shows a prompt toast, and no request is sent.
                            if (txtInput.getText().length() > 0) {
                                CmdDiyUserReport cmd = new CmdDiyUserReport();
                                cmd.request.memberId = mProduct.memberId;
                                cmd.request.diyId = mProduct.diyId;
                                cmd.request.content = txtInput.getText().toString();
                                NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                                    @Override
                                    public void networkEnd(Object result) {
                                        if (result instanceof CmdDiyUserReport) {
                                            CmdDiyUserReport rsp = (CmdDiyUserReport) result;
                                            String resInfo = rsp.response.resInfo;
                                            // If the server sends no resInfo, resCode picks the
                                            // toast: "0" gives the success text, and any other
                                            // value, including null, gives the failure text.
                                            if (TextUtils.isEmpty(resInfo)) {
                                                if ("0".equals(rsp.response.resCode)) {
                                                    resInfo = "举报成功";
                                                } else {
                                                    resInfo = "举报失败";
                                                }
                                            }
                                            AppUtils.showToast(mContext, resInfo);
                                            // The input is cleared only when a CmdDiyUserReport
                                            // result arrives. After networkError the typed text
                                            // stays, so the user can retry without retyping.
                                            txtInput.setText("");
                                        }
                                    }

                                    @Override
                                    public void networkError(Object req, String resCode, String resMsg) {
                                        // Shows the server's message when there is one, otherwise
                                        // the fixed failure text; resCode is not used here.
                                        String successmessage = "举报失败";
                                        if (TextUtils.isEmpty(resMsg)) {
                                            resMsg = successmessage;
                                        }
                                        AppUtils.showToast(mContext, resMsg);
                                    }

                                });

                            } else {
                                AppUtils.showToast(mContext, "请输入举报内容");
                            }

                            return true;
                        }
                    }, "取消", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View v) {
                            // Cancelling only hides the keyboard; txtInput keeps its text for the
                            // next time the dialog opens.
                            AppUtils.hideInputKeyboard(mContext, txtInput);
                            return true;
                        }
                    }, null, false);
        } else if (id == R.id.report_ok) {
            // The checks are tested in order and the first visible one wins. If none is visible,
            // content stays "".
            String content = "";
            if (gou1.getVisibility() == View.VISIBLE) {
                content = "恶意攻击谩骂";
            } else if (gou2.getVisibility() == View.VISIBLE) {
                content = "营销广告";
            } else if (gou3.getVisibility() == View.VISIBLE) {
                content = "淫秽色情";
            } else if (gou4.getVisibility() == View.VISIBLE) {
                content = "政治反动";
            } else if (gou5.getVisibility() == View.VISIBLE) {
                content = "其他原因";
            }
            // An empty content means no reason is selected, so the user is prompted and nothing is
            // sent.
            if (content.equals("")) {
                AppUtils.showToast(mContext, "请选择举报原因");
            } else {
                CmdDiyUserReport cmd = new CmdDiyUserReport();
                cmd.request.memberId = mProduct.memberId;
                cmd.request.diyId = mProduct.diyId;
                cmd.request.content = content;
                NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                    @Override
                    public void networkEnd(Object result) {
                        if (result instanceof CmdDiyUserReport) {
                            CmdDiyUserReport rsp = (CmdDiyUserReport) result;
                            String resInfo = rsp.response.resInfo;
                            if (TextUtils.isEmpty(resInfo)) {
                                if ("0".equals(rsp.response.resCode)) {
                                    resInfo = "举报成功";
                                } else {
                                    resInfo = "举报失败";
                                }
                            }
                            AppUtils.showToast(mContext, resInfo);
                            // The sheet closes only after a CmdDiyUserReport result. On
                            // networkError it stays open, but the checks were already cleared, so
                            // the user has to pick a reason again.
                            ReportDialog.this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void networkError(Object req, String resCode, String resMsg) {
                        String successmessage = "举报失败";
                        if (TextUtils.isEmpty(resMsg)) {
                            resMsg = successmessage;
                        }
                        AppUtils.showToast(mContext, resMsg);
                    }

                });
                // The checks are cleared as soon as the request is handed off, not when the reply
                // comes. A second tap on confirm before the reply finds no selection and only
                // shows the prompt.
                gou1.setVisibility(View.INVISIBLE);
                gou2.setVisibility(View.INVISIBLE);
                gou3.setVisibility(View.INVISIBLE);
                gou4.setVisibility(View.INVISIBLE);
                gou5.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void show() {
        // The isShowing guard keeps repeated calls from showing the dialog again or stacking
        // window setup and listeners.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // This is set after show() because AlertDialog installs its own layout the first time
            // it is shown, which would replace a view set earlier.
            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            // Anchors the sheet to the bottom of the screen, full width and as tall as its
            // content, with the popup enter and exit animation.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.PopupAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Registered on each show, replacing any earlier listener. Cancel (back key or outside
            // touch) clears the selection, but a dismiss() call does not run it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    gou1.setVisibility(View.INVISIBLE);
                    gou2.setVisibility(View.INVISIBLE);
                    gou3.setVisibility(View.INVISIBLE);
                    gou4.setVisibility(View.INVISIBLE);
                    gou5.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initOtherDialog() {
        // Builds the free-text input once: a vertical container holding a five-line, top-left
        // aligned EditText.
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        txtInput = new EditText(mContext);
        txtInput.setHint("请输入举报原因，最多140个字");
        txtInput.setPadding(ViewUtil.dip2px(mContext, 10), 0, 0, 0);
        txtInput.setGravity(Gravity.TOP | Gravity.LEFT);
        txtInput.setLines(5);
        txtInput.setTextSize(15);
        // addView gives txtInput LinearLayout.LayoutParams from the container, which is what makes
        // the casts below valid. Those casts must come after this call, because getLayoutParams()
        // is null before it.
        container.addView(txtInput);

        ((LinearLayout.LayoutParams) txtInput.getLayoutParams()).topMargin = ViewUtil.dip2px(mContext, 16);
        ((LinearLayout.LayoutParams) txtInput.getLayoutParams()).bottomMargin = ViewUtil.dip2px(mContext, 16);
        // Caps the input at 140 characters, matching the limit given in the hint.
        txtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((LinearLayout.LayoutParams) txtInput.getLayoutParams()).weight = -1;
        ((LinearLayout.LayoutParams) txtInput.getLayoutParams()).height = ViewUtil.dip2px(mContext, 110);
    }
}
