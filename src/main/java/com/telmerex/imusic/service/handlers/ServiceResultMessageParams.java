package com.telmerex.imusic.service.handlers;

/**
 * The obj of a message sent to a ServiceResultHandler: the server's code and text, and the
 * result object of the call (a count, a list, an id...).
 */
public class ServiceResultMessageParams {
	public String resultCode;
	public String resultMsg;
	public Object resultObj;
}
