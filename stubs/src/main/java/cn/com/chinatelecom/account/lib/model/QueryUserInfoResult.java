// Stand-in for the China Telecom account SDK's QueryUserInfoResult: the signed-in user's profile.
package cn.com.chinatelecom.account.lib.model;

public class QueryUserInfoResult {
    public String userName;
    public long userId;
    public String nickName;
    public int gender;
    public String birthday;
    public String emailName;
    public String userIconUrl2;
}
