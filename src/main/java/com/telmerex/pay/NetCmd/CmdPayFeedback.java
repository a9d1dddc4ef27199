package com.telmerex.pay.NetCmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.DialogElement;

/**
 * Reports a finished payment to the server: either a product order (productId, outTradeNo,
 * loginAccountId) or a resource purchase (resId, resType, purchaseType). The server answers with
 * the dialog to show.
 */
public class CmdPayFeedback {
    public static final String cmdId = "pay_feedback";

    public CmdPayFeedback.Request request = new CmdPayFeedback.Request();
    public CmdPayFeedback.Response response = new CmdPayFeedback.Response();

    public static class Request extends RequestHeader {
        public String payType;
        public long resId;
        public int resType;
        public int purchaseType;
        public Long loginAccountId;
        public String productId;
        public String outTradeNo;
    }

    public static class Response extends ResponseHeader {
        public DialogElement result;
    }
}
