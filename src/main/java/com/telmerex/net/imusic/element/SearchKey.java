/*
 * A single search hot word, held as its name string.
 */
package com.telmerex.net.imusic.element;

/**
 * 搜索热词
 */
public class SearchKey {
	public String name;
}
