/*
 * Contract that a network command presents to the transport. It hands out the request URL,
 * connector type and parameters, and takes the reply through setResResult. After that, the error,
 * result-code and info getters describe the outcome.
 */
package com.telmerex.net;

import java.util.Map;

import org.json.JSONObject;

public interface ICommand {
    void appendReqParams(String key, Object value);

    String getCmdId();

    String getConnectorType();

    String getGETReqParams() throws Exception;

    String getHttpUrl();

    String getMarkID();

    String getO2tingResCode();

    String getO2tingResInfo();

    Map<String, Object> getReqData() throws Exception;

    String getResCode();

    String getResData();

    String getResInfo();

    boolean isError();

    boolean isO2tingError();

    void setNetworkState(String userResCode, String userResInfo);

    void setResResult(String responseText) throws Exception;

    void setResResult(JSONObject jsonObject) throws Exception;
}
