/*
 * Adds a page number and a row cap to the request header; several request types here extend it.
 */
package com.telmerex.net.imusic;

/**
 * 分页请求: 页码和每页行数
 */
public class PageRequest extends RequestHeader {
	public int pageNum;
	public int maxRows;
}
