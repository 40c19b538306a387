package obvatia.proxy;

import java.util.List;
import obvatia.dto.pwb.DTOResidentialItemScan;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.IPrintQueue;
import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * residential customers: their clients and the clients' own items (PWB)
 */
public interface IPWBMgr {

	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/** the objects of the type that belong to the parent object */
	<T extends PersistentObject> ArrayList<T> genericLoadAll(long parentID, Class<T> type) throws ServerArchipelException;

	<T extends PersistentObject> ArrayList<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException;

	/** stores a new object and returns its ID */
	long genericCreate(PersistentObject object) throws ServerArchipelException;

	/**
	 * Saves an object that is already stored. genericCreate is for a new one and returns its ID.
	 */
	void genericUpdate(PersistentObject object) throws ServerArchipelException;

	/**
	 * Removes the object with the ID. The class says which kind of object the ID belongs to.
	 */
	void genericDelete(long id, Class<? extends PersistentObject> type) throws ServerArchipelException;

	/** the number after the customer's highest client number */
	long getNextClientNumber(long customerID) throws ServerArchipelException;

	/** the number after the client's highest contact person number */
	long getNextCPNumber(long clientID) throws ServerArchipelException;

	/** stores a new client with his billing info and returns him */
	ClientResident addClientResidentForWeb(ClientResident client) throws ServerArchipelException;

	/** saves the client's data, room and billing info and returns him */
	ClientResident updateClientResidentForWeb(ClientResident client) throws ServerArchipelException;

	/** saves the client's inactive and last service dates and his flag */
	void updateClientResidentInfoForWeb(ClientResident client) throws ServerArchipelException;

	/**
	 * The client with the ID. getClientInfoForUniqueResidentialItem finds a client through one of
	 * his residential items instead.
	 */
	Client getClient(long clientID) throws ServerArchipelException;

	/**
	 * Every client of the customer. getAllClientsForWebReporting limits them to departments.
	 */
	ArrayList<Client> getAllClientsForCustomer(long customerID) throws ServerArchipelException;

	/** @param activeOnly true: without categories that are no longer used */
	ArrayList<ClientInvoiceCategory> getAllClientInvoiceCategoryForWeb(long customerID, boolean activeOnly) throws ServerArchipelException;

	/**
	 * The client's contact persons. getNextCPNumber gives the number after the highest of them.
	 */
	ArrayList<ClientContactPerson> getAllClientContactPersons(long clientID) throws ServerArchipelException;

	/** the client's labels per product and finishing method; the unassigned ones without a product */
	ArrayList<CustomerProdSizeFM> getProductsInfoPerClient(long clientID, long languageID) throws ServerArchipelException;

	/**
	 * The client's delivery notes. getOutscanWorkstationsCodes takes the ID of one of them.
	 */
	ArrayList<ClientDeliveryNote> getClientDeliveryNotes(long clientID) throws ServerArchipelException;

	/**
	 * True when the client has invoices. getClientInvoices returns their headers.
	 */
	boolean clientHasInvoices(long clientID) throws ServerArchipelException;

	/**
	 * The headers of the client's invoices.
	 */
	ArrayList<InvoiceHeader> getClientInvoices(long clientID) throws ServerArchipelException;

	/** @param delayedOnly true: only the items that are late back to the client */
	ArrayList<DTOUniqueResidentialItemWeb> getGarmentsPerClient(long clientID, boolean delayedOnly, long languageID) throws ServerArchipelException;

	/** the item with the ID code, or null */
	UniqueResidentialItem getUniqueResidentialItem(String primaryID) throws ServerArchipelException;

	/** queues the item's label for printing again */
	PrintQueueResidentialItem reprintLabelWEB(long uniqueResidentialItemID, String userName) throws ServerArchipelException;

	/**
	 * stores so many items like the given one, each with a new ID code, and queues their labels
	 *
	 * @param onlyPrint true: the labels are printed without storing items
	 */
	ArrayList<IPrintQueue> createUniqueResidentialItemsForWeb(UniqueResidentialItemProduct item, int quantity, boolean onlyPrint, long labelPrinterID,
			long labelLayoutID, String userName) throws ServerArchipelException;

	/** the customers of the web user's that a client of the customer may move to */
	ArrayList<Customer> getAllCustomerForMoveClientOnWeb(long excludedCustomerID, long webUserID) throws ServerArchipelException;

	/**
	 * The department's active rooms. moveClientOnWeb takes the ID of the room the client moves to.
	 */
	ArrayList<DepartmentRoom> getAllActiveDepartmentRooms(long departmentID) throws ServerArchipelException;

	/**
	 * True when the customer already has a client with the number. getNextClientNumber gives the
	 * number after the highest one.
	 */
	boolean existsClientNoForCustomer(long customerID, long clientNumber) throws ServerArchipelException;

	/** what keeps the client from moving to the customer, or null */
	String validateClientMoveOnWeb(long clientID, long fromCustomerID, long toCustomerID, long toCustomerNumber) throws ServerArchipelException;

	/**
	 * moves the client to a room of another customer from today: the client ends at his customer and starts as a new client there
	 *
	 * @return what the move did, or null
	 */
	String moveClientOnWeb(long clientID, long toCustomerID, long roomID, long invoiceCategoryID, long clientNumber, long flagID, String adminNumber)
			throws ServerArchipelException;

	/** the codes of the workstations that scanned the delivery note's items out */
	ArrayList<String> getOutscanWorkstationsCodes(long clientDeliveryNoteID) throws ServerArchipelException;

	/** the scans of the residential item, the first first */
	ArrayList<DTOResidentialItemScan> getScansForUniqueItem(long uniqueResidentialItemID) throws ServerArchipelException;

	/** @param languageID -1: the plant's language */
	DTOUniqueResidentialItemWeb loadUniqueResidentialItemForWeb(long uniqueResidentialItemID, long languageID) throws ServerArchipelException;

	/**
	 * The flags on the residential item, described in the language.
	 * moveUniqueResidentialItemFromWeb takes such a list to put on the item.
	 */
	ArrayList<UniqueResidentialItemFlag> loadResidentialFlagsForWeb(long uniqueResidentialItemID, long languageID) throws ServerArchipelException;

	/** true when there are flags a web user may put on residential items */
	boolean areFlagsForWebAvailable() throws ServerArchipelException;

	/** the client of the residential item, or null */
	Client getClientInfoForUniqueResidentialItem(long uniqueResidentialItemID) throws ServerArchipelException;

	/** stores a new residential item, with the ID code scanned, and returns its ID */
	long addUniqueResidentialItem(UniqueResidentialItemProduct item) throws ServerArchipelException;

	/**
	 * the customer's residential item with the ID code
	 *
	 * @param withInactiveClients true: of an inactive client too
	 * @throws ServerArchipelException when the customer has none
	 */
	UniqueResidentialItem existsUniqueResidentialItemForIDcode(String idCode, long customerID, boolean withInactiveClients) throws ServerArchipelException;

	/**
	 * the residents that meet the criteria
	 *
	 * @param filters null, or what the filter is on and the IDs picked
	 * @param withInactive true: the inactive ones too
	 */
	ArrayList<ClientResident> getAllResidentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters, boolean withInactive) throws ServerArchipelException;

	/**
	 * moves the residential item to the client, with the flags to put on it
	 *
	 * @param reprintLabel true: the item's new label is queued for printing
	 * @return the item's new label
	 */
	IPrintQueue moveUniqueResidentialItemFromWeb(long clientID, long uniqueResidentialItemID, long flagID, ArrayList<UniqueResidentialItemFlag> flags,
			String loginName, boolean reprintLabel) throws ServerArchipelException;

	/** the customer's clients in the departments, or in all of them when none is given */
	ArrayList<Client> getAllClientsForWebReporting(long customerID, List<Long> departmentIDs) throws ServerArchipelException;
}
