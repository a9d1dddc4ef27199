/*
 * Runs a countdown on a resend button. Each tick shows the remaining seconds and disables the
 * button; when the countdown finishes, the button is clickable again.
 */
package com.telmerex.imusic.controller.vip.unicom.until;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮显示剩余秒数且不可点，结束后恢复为"重新发送"。
 */
public class Timer extends CountDownTimer {
    private TextView view;

    public Timer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division drops the fraction, so 59,800 ms remaining shows 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        view.setText("重新发送");
        view.setClickable(true);
    }
}
