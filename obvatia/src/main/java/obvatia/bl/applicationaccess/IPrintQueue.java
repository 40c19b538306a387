package obvatia.bl.applicationaccess;

/**
 * something queued for a printer, such as a label
 */
public interface IPrintQueue {

	/** what the printer gets */
	StringBuffer getStringBufferToPrint();
}
