package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * how a web user left a table of the portal (its state as XML), by the table's name
 */
public class WebUserGridSettings extends PersistentObject {

	private long webUserID;
	private String name;
	private String value;

	public WebUserGridSettings(long webUserID, String name, String value) {
		this.webUserID = webUserID;
		this.name = name;
		this.value = value;
	}

	public long getWebUserID() {
		return webUserID;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Only the value changes. User and table name stay as constructed.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
