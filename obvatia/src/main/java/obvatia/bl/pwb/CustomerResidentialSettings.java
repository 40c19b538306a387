package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Printer;

/**
 * the settings of a customer with residents, whose own garments are washed
 */
public class CustomerResidentialSettings extends PersistentObject {

	/** 1 when the customer's clients are its own (not residents) */
	private int customerClients;
	/** 1 when clients' invoices are capped */
	private int cappedClientInvoice;
	/**
	 * Unlike the 1/0 int switches around it, this switch is a boolean, so read it with
	 * isAllowClientInvoiceEmailing and never compare it with 1.
	 */
	private boolean allowClientInvoiceEmailing;
	/** 1 when the portal shows the clients' invoices */
	private int webPortalBilling;
	/** 1 when the portal shows the clients' delayed pieces */
	private int webPortalDelayedPieces;
	/** 1 when the portal prints labels */
	private int webPortalLabels;
	private int firstTimeFreeOfChargeLabels;
	/** days the laundry still serves a client after his inactive date */
	private int inactiveClientsServiceDays;
	private Printer labelPrinter;
	private LabelLayout labelLayout;

	/**
	 * Each int switch is on only when it equals 1, so test it against 1 rather than against 0.
	 */
	public int getCustomerClients() {
		return customerClients;
	}

	public int getCappedClientInvoice() {
		return cappedClientInvoice;
	}

	public boolean isAllowClientInvoiceEmailing() {
		return allowClientInvoiceEmailing;
	}

	public int getWebPortalBilling() {
		return webPortalBilling;
	}

	public int getWebPortalDelayedPieces() {
		return webPortalDelayedPieces;
	}

	public int getWebPortalLabels() {
		return webPortalLabels;
	}

	public int getFirstTimeFreeOfChargeLabels() {
		return firstTimeFreeOfChargeLabels;
	}

	/**
	 * This is a count of days, not a switch: 0 means no service after the inactive date.
	 */
	public int getInactiveClientsServiceDays() {
		return inactiveClientsServiceDays;
	}

	public Printer getLabelPrinter() {
		return labelPrinter;
	}

	public LabelLayout getLabelLayout() {
		return labelLayout;
	}
}
