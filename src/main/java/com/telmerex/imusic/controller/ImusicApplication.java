package com.telmerex.imusic.controller;

import com.fenberen.ProtocolApplication;
import com.telmerex.imusic.skin.SkinManager;
import com.telmerex.pay.WXPay;

/**
 * The application object named in the manifest. It is the same object as
 * ProtocolApplication.getInstance(), and carries the launch state the screens share.
 */
public class ImusicApplication extends ProtocolApplication {
    private static ImusicApplication instance;

    /** Push client id, set by the push receiver and sent with error reports. */
    public static String getuiClientId;

    /** Set by AppUpgrade when the server offers a newer version. */
    public boolean hasUpgrade = false;

    /** Why the app was last brought up: "normal", "wx_share_select" ... */
    private String launchFor = "normal";

    /** The WeChat payment under way, which the WeChat pay callback reports to. */
    private WXPay wxPay;
    private String outTradeNo;

    public static ImusicApplication getInstence() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SkinManager.getInstance().initTheme(this);
        com.telmerex.imusic.skinmanager.loader.SkinManager.getInstance().init(this);
        com.telmerex.imusic.skinmanager.loader.SkinManager.getInstance().load();
    }

    public void setLaunchFor(String launchFor) {
        this.launchFor = launchFor;
    }

    public void setWXPay(WXPay wxPay, String outTradeNo) {
        this.wxPay = wxPay;
        this.outTradeNo = outTradeNo;
    }

    public WXPay getWXPay() {
        return wxPay;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
