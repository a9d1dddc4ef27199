/*
 * Holds a pending command together with the handler that will receive its results, its ITING or
 * O2TING type, a request method number and its creation time. Before running the command later, a
 * caller can use isValidRequest to check that both parts are present and that a NetworkHandler's
 * Activity is not finishing. getContext exposes that handler's context.
 */
package com.telmerex.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaitUserAuthCmdInfo {
	/**
	 * When PatchProxy finds a Robust patch for a method's id, that method returns the patch's
	 * result instead of running its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static enum WaitUserAuthCmdType {
		O2TING, ITING;

		public static ChangeQuickRedirect changeQuickRedirect;
	}
	
	private ICommand mICommand;
	private Handler mCmdHandler;
	private WaitUserAuthCmdType mCmdType;
	private int mO2TingRequestMethod;
	private long mRequestTimeMillis;//请求创建时间
	
	/**
	 * Defaults to the ITING type with request method 0.
	 */
	public WaitUserAuthCmdInfo(ICommand command, Handler cmdHandler) {
		mO2TingRequestMethod = 0;
		mICommand = command;
		mCmdHandler = cmdHandler;
		mCmdType = WaitUserAuthCmdType.ITING;
		mRequestTimeMillis = System.currentTimeMillis();
	}
	
	public WaitUserAuthCmdInfo(ICommand command, Handler cmdHandler,
			WaitUserAuthCmdType cmdType, int o2TingRequestMethod) {
		mO2TingRequestMethod = 0;
		mICommand = command;
		mCmdHandler = cmdHandler;
		mCmdType = cmdType;
		mO2TingRequestMethod = o2TingRequestMethod;
		mRequestTimeMillis = System.currentTimeMillis();
	}
	
	public Handler getCmdHandler() {
		return mCmdHandler;
	}
	
	public long getRequestTimeMillis() {
		return mRequestTimeMillis;
	}
	
	/**
	 * handler/command 是否有效
	 * @return
	 */
	public boolean isValidRequest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18342, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18342, new Class[0], Boolean.TYPE)).booleanValue();
		}
		boolean valid = true;
		// Checks only presence; handler and command are examined further only when the handler is
		// a NetworkHandler.
		if(getCmdHandler() == null || getCommand() == null) {
			valid = false;
		}
		if(valid && getCmdHandler() instanceof NetworkHandler) {
			NetworkHandler netHandler = (NetworkHandler) getCmdHandler();
			if(netHandler.context != null) {
				// Only an Activity context can invalidate the request; any other context, or none,
				// leaves it valid.
				if(netHandler.context instanceof Activity) {
					Activity act = (Activity) netHandler.context;
					if(act.isFinishing() || act.isRestricted()) {
						valid = false;
					}
				}
			}
		}
		return valid;
	}
	
	public Context getContext() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18343, new Class[0], Context.class)) {
			return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18343, new Class[0], Context.class);
		}
		// Returns null for any handler that is not a NetworkHandler, including a null handler.
		if(getCmdHandler() instanceof NetworkHandler) {
			NetworkHandler netHandler = (NetworkHandler) getCmdHandler();
			return netHandler.context;
		}
		return null;
	}
	
	public ICommand getCommand() {
		return mICommand;
	}
	
	public boolean isO2TingCmd() {
		// A null type counts as not O2TING.
		return mCmdType != null && mCmdType == WaitUserAuthCmdType.O2TING;
	}
	
	public int getO2TingRequestMethod() {
		return mO2TingRequestMethod;
	}
}
