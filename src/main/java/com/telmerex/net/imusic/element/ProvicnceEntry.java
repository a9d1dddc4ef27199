/*
 * A province with its int id, name and list of CityEntry items.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvicnceEntry {
	public int id;
	public String name;
	public List<CityEntry> cities;
}
