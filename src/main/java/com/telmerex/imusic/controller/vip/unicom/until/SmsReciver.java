/*
 * Watches incoming SMS broadcasts and pulls the first 4–8 digit code from them. The receiver is
 * registered with the EditText it should fill. It keeps the last code in verifycode so
 * getVerifycode can compare it later; the field stays "" until a code is found.
 */
package com.telmerex.imusic.controller.vip.unicom.until;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信(SMS_RECEIVED)时取出其中的数字验证码，填入输入框并保存，供提交时比对。
 */
public class SmsReciver extends BroadcastReceiver {
    /**
     * Matches 4 to 8 digits with no digit on either side. "code 123456, valid" yields 123456. An
     * 11-digit phone number gives no match at all, because every shorter slice of it has a digit
     * next to it.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");
    private EditText editText;
    private String verifycode = "";

    public SmsReciver(EditText editText) {
        this.editText = editText;
    }

    public String getVerifycode() {
        return verifycode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // The raw PDUs sit in the "pdus" extra; if it is absent, nothing is parsed.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        if (pdus == null) {
            return;
        }
        String format = intent.getStringExtra("format");
        for (Object pdu : pdus) {
            // The "format" extra is passed along so the PDU is decoded in the encoding the radio
            // used.
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (sms == null || sms.getMessageBody() == null) {
                continue;
            }
            Matcher m = CODE.matcher(sms.getMessageBody());
            if (m.find()) {
                verifycode = m.group(1);
                if (editText != null) {
                    editText.setText(verifycode);
                }
                // Stops at the first match, so later PDUs or later digit runs never overwrite the
                // code.
                return;
            }
        }
    }
}
