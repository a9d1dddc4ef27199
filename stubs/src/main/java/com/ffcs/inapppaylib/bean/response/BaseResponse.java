// Stand-in for the carrier billing SDK's BaseResponse: result code and message of a pay request.
package com.ffcs.inapppaylib.bean.response;

public class BaseResponse {
    private String res_code;
    private String res_message;

    public BaseResponse() {
    }

    public BaseResponse(String resCode, String resMessage) {
        this.res_code = resCode;
        this.res_message = resMessage;
    }

    public String getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }
}
