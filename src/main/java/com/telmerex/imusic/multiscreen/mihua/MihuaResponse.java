package com.telmerex.imusic.multiscreen.mihua;

/**米花接口返回结果*/
public class MihuaResponse {
	/**接口名*/
	public String apiName;
	/**接口返回码*/
	public int responseCode;
	/**说明*/
	public String desc;
}
