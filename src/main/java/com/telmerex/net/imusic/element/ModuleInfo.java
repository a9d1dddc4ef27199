/*
 * Upgrade module data; updateFlag is boxed, so null stays apart from 0.
 */
package com.telmerex.net.imusic.element;

/**
 * 升级模块信息
 */
public class ModuleInfo {
	public String moduleUrl;
	/** 0 非强制升级 */
	public Integer updateFlag;
	public String describe;
}
