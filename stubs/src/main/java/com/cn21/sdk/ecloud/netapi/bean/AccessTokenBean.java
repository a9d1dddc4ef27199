// Stand-in for the cloud-storage SDK's AccessTokenBean: the token a session is opened with.
package com.cn21.sdk.ecloud.netapi.bean;

public class AccessTokenBean {
    public String accessToken;
    public long expiresIn;
    public String refreshToken;
}
