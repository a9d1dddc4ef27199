/*
 * Abstract contract for a command: an id string plus request and response objects, both exposed as
 * JSONAble.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;

/**
 * 命令基类: 命令id及其请求、返回对象
 */
public abstract class CmdBase {

	/**
	 * 命令id(接口方法名)
	 */
	public abstract String getCmdId();

	public abstract JSONAble getRequest();

	public abstract JSONAble getResponse();
}
