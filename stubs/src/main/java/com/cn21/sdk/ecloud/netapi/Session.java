// Stand-in for the cloud-storage SDK's Session: an account and its token.
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;

public class Session {
    final String account;
    final AccessTokenBean token;

    private Session(String account, AccessTokenBean token) {
        this.account = account;
        this.token = token;
    }

    public static Session get(String account, AccessTokenBean token) {
        return new Session(account, token);
    }
}
