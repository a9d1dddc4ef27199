/*
 * One third-party payment option, given by product id, name and type.
 */
package com.telmerex.net.imusic.element;

/**
 * 第三方支付方式
 */
public class OtherPaysPay {
	public String productId;
	public String payName;
	public String payType;
}
