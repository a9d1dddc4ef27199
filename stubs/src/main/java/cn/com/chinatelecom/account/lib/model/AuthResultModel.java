// Stand-in for the China Telecom account SDK's AuthResultModel: result code, message and access token of a sign-in.
package cn.com.chinatelecom.account.lib.model;

public class AuthResultModel {
    public int result;
    public String msg;
    public String accessToken;
}
