package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.ArrayList;

/**
 * a delivery note of a client's items
 */
public class ClientDeliveryNote extends PersistentObject {

	private ClientResident client;
	private long noteNumber;
	private Date deliveryDate;
	/** the codes of the workstations that scanned its items out */
	private ArrayList<String> outscanWorkstations = new ArrayList<>();

	public ClientResident getClient() {
		return client;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * Starts empty and hands out the live list, so workstation codes are added through it.
	 */
	public ArrayList<String> getOutscanWorkstations() {
		return outscanWorkstations;
	}
}
