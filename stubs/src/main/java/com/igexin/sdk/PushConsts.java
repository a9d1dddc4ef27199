// Stand-in for the Getui push SDK's PushConsts: the action codes of its broadcast.
package com.igexin.sdk;

public class PushConsts {
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
