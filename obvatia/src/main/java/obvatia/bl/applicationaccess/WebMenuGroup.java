/*
 * a group of the web portal's menu: its description and the screens listed under it.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a group of the web portal's menu
 */
public class WebMenuGroup extends PersistentObject {

	private String strDescription;
	private ArrayList<WebMenuDialog> allMenuDialogs = new ArrayList<>();

	public String getStrDescription() {
		return strDescription;
	}

	/**
	 * returns the list itself, not a copy, so a caller adding dialogs adds them to the group.
	 */
	public ArrayList<WebMenuDialog> getAllMenuDialogs() {
		return allMenuDialogs;
	}
}
