/*
 * Declares the upload_user_info command as plain data with no JSON methods or patch hooks. The
 * request adds account, credential and profile fields to RequestHeader. The response adds
 * lotteryDraw, a UserInfo record and isNewUser to ResponseHeader.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.UserInfo;

public class CmdUploadUserInfo {


    public static final String cmdId = "upload_user_info";


    public Request  request  = new Request();
    public Response response = new Response();


    public static class Request extends RequestHeader
    {

        public Long   loginAccountId;
        public String userAccount;
        public String ticket;
        public String accessToken;
        public String userId;
        public String nickName;
        public String gender;
        public String mobile;
        public String email;
        public Integer userType;
        public String headImage;
        public String birthday;
        public Integer age;
        public String cityId;
        public String provinceId;
        public String level;
    }

    public static class  Response extends ResponseHeader
    {

        public Integer lotteryDraw;
        public UserInfo userInfo;
        /**
         * isNewUser is a primitive int, so it reads 0 until set, while the boxed lotteryDraw
         * starts as null.
         */
        public int     isNewUser;
    }


}
