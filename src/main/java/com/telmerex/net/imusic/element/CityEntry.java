/*
 * A city as an int id and a name, listed under ProvicnceEntry.cities.
 */
package com.telmerex.net.imusic.element;

/**
 * 城市
 */
public class CityEntry {
	public int id;
	public String name;
}
