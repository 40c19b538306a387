/*
 * A serializable bean for one result of the menu search. Each field's getter and setter store and
 * return the value unchanged: the title, the controller class, the dialog's ID and code, and a
 * business intelligence address.
 */
package obvatia.webportal.model.search;

import java.io.Serializable;

/**
 * a menu item found by the menu's search box
 */
@SuppressWarnings("serial")
public class SearchedMenuItem implements Serializable {

	private String title;
	/** the controller class the item opens */
	private String action;
	/**
	 * This is a primitive long, so an item whose ID was never set reads 0 rather than null.
	 */
	private long webMenuDialogId;
	private String webMenuDialogCode;
	/**
	 * This stays null until it is set, so a caller must check it before building a frame address
	 * from it.
	 */
	private String urlBI;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getWebMenuDialogId() {
		return webMenuDialogId;
	}

	public void setWebMenuDialogId(long webMenuDialogId) {
		this.webMenuDialogId = webMenuDialogId;
	}

	public String getWebMenuDialogCode() {
		return webMenuDialogCode;
	}

	public void setWebMenuDialogCode(String webMenuDialogCode) {
		this.webMenuDialogCode = webMenuDialogCode;
	}

	public String getUrlBI() {
		return urlBI;
	}

	public void setUrlBI(String urlBI) {
		this.urlBI = urlBI;
	}
}
