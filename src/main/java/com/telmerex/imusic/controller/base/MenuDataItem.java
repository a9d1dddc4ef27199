package com.telmerex.imusic.controller.base;

/**
 * One entry of a pop-up or bottom menu: its icon (a drawable id, -1 for none), its title and the
 * id the click handler switches on.
 */
public class MenuDataItem {
	public int icon;
	public String title;
	public int id;

	public MenuDataItem(int icon, String title, int id) {
		this.icon = icon;
		this.title = title;
		this.id = id;
	}
}
