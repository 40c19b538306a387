package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * an action of a web user in a session, as logged by the portal
 */
public class WebUserEvent extends PersistentObject {

	private long webUserSessionID;
	private WebEventType eventType;
	private String info;
	/** the menu item the user was in, or null */
	private String webMenuDialogID;
	/** the object acted on, or -1 */
	private long objectID;
	/**
	 * Stamped when the object is created, not when it is saved.
	 */
	private Timestamp timestamp = new Timestamp(System.currentTimeMillis());

	/**
	 * Pass null as webMenuDialogID outside a menu item, and -1 as objectID when no object was
	 * acted on.
	 */
	public WebUserEvent(long webUserSessionID, WebEventType eventType, String info, String webMenuDialogID, long objectID) {
		this.webUserSessionID = webUserSessionID;
		this.eventType = eventType;
		this.info = info;
		this.webMenuDialogID = webMenuDialogID;
		this.objectID = objectID;
	}

	public long getWebUserSessionID() {
		return webUserSessionID;
	}

	public WebEventType getEventType() {
		return eventType;
	}

	public String getInfo() {
		return info;
	}
}
