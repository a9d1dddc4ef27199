/*
 * Plain holder pairing a numeric video category type with its display name.
 */
package com.telmerex.net.imusic.element;

public class VideoCatagoryEntry {
	public int type;
	public String typeName;
}
