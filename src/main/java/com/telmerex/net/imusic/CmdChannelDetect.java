/*
 * Command holder for a device and install-state report; the request is flat, with no nested
 * objects.
 */
package com.telmerex.net.imusic;

/**
 * 渠道检测上报: 设备信息、root/Xposed/传感器检测及sid文件状态
 */
public class CmdChannelDetect {
	public static final String cmdId = "channel_detect";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/**
		 * The is* fields are ints, so each flag is sent as a number and reads 0 until it is set.
		 */
		public int isRoot;
		public int isXposed;
		public int isSensor;
		public int sysApiLevel;
		public String manufacturer;
		public String board;
		public String model;
		public String imei;
		public int isAppInstallOrReset;
		public int isAppUpdate;
		public int isAppSidFileExist;
		public int isExternalSidFileExist;
		/**
		 * appSidFileSid and externalSidFileSid hold the sid values of the two files, next to the
		 * flags saying whether each file exists or was modified.
		 */
		public int appSidFileSid;
		public int externalSidFileSid;
		public int isAppSidFileModify;
		public int isExternalSidFileModify;
		public int isSidFilesCreatInSameTime;
	}

	public static class Response extends ResponseHeader {
	}
}
