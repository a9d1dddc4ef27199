/*
 * A value-added product: text for a dialog, its buttons, subscription state and price data.
 * Top-level price fields repeat inside each PriceInfo for per-tier details.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

/**
 * 增值产品(高品质等)
 */
public class Product {
	public String id;
	public String name;
	public String title;
	public String message;
	public int displayPlayer;
	public List<DialogElement.Button> buttons;
	public String desc;
	public String info;
	/** 1 已订购 */
	public int isSubscribe;
	/** 价格(分) */
	public int price;
	/** 1 包月 2 按次 */
	public int priceType;
	/** 免流量(M) */
	public int freeFlowrate;
	/**
	 * Each entry has its own price and subscription flag; price 1500, for example, means 15.00
	 * yuan.
	 */
	public List<PriceInfo> priceInfo;

	/**
	 * 资费
	 */
	public static class PriceInfo {
		public int priceId;
		/** 价格(分) */
		public int price;
		/** 1 包月 2 按次 */
		public int priceType;
		/** 免流量(M) */
		public int freeFlowrate;
		/** 1 已订购 */
		public int isSubscribe;
	}
}
