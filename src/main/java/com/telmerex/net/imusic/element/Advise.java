/*
 * A Serializable feedback record holding only an int id.
 */
package com.telmerex.net.imusic.element;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class Advise implements Serializable {
	public int id;
}
