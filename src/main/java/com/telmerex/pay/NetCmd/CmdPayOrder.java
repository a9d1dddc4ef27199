package com.telmerex.pay.NetCmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * Asks the server to open an order for a product (productId) or a resource (resId, resType,
 * purchaseType) paid with payType ("alipay", "wxpay", "yipay"). The reply carries the order
 * number and what the payment channel needs: a payment page address (payUrl) or the WeChat Pay
 * fields.
 */
public class CmdPayOrder {
    public static final String cmdId = "pay_order";

    public CmdPayOrder.Request request = new CmdPayOrder.Request();
    public CmdPayOrder.Response response = new CmdPayOrder.Response();

    public static class Request extends RequestHeader {
        public String payType;
        public String productId;
        public long resId;
        public int resType;
        public int purchaseType;
        public Long loginAccountId;
    }

    public static class Response extends ResponseHeader {
        public String outTradeNo;
        public String payUrl;
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
