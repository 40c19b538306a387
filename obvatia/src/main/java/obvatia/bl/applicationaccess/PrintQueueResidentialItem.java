/*
 * a residential item's label queued for a label printer. The constructor fixes the item's primary
 * ID, label text, printer, layout and user, and the queue reads what to print through
 * getStringBufferToPrint.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * a residential item's label queued for a label printer
 */
public class PrintQueueResidentialItem extends PersistentObject implements IPrintQueue {

	private final String primaryID;
	private final String text;
	private final long printerID;
	private final long layoutID;
	private final String userName;

	public PrintQueueResidentialItem(String primaryID, String text, long printerID, long layoutID, String userName) {
		this.primaryID = primaryID;
		this.text = text;
		this.printerID = printerID;
		this.layoutID = layoutID;
		this.userName = userName;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public long getPrinterID() {
		return printerID;
	}

	public long getLayoutID() {
		return layoutID;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public StringBuffer getStringBufferToPrint() {
		// each call builds a new buffer from the text and ends it with CR LF, so appending to the
		// result never changes the item; a null text makes the StringBuffer constructor throw.
		return new StringBuffer(text).append("\r\n");
	}
}
