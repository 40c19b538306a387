/*
 * records one scan of a residential item: when and where it was scanned, what transaction it was,
 * and the client, room, product, size, finishing, status, stay and batch data that go with it.
 * Values go in through setters. Only the item, timestamp, station and transaction type can be read
 * back through this class; the other fields have setters only.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.TransactionType;

import java.sql.Timestamp;

/**
 * a scan of a residential item at a scan station: in at the laundry, out to the client, a label assigned, ...
 */
public class ResidentialItemScan extends PersistentObject {

	/**
	 * the item that was scanned; the scan keeps its own status and stay fields, apart from the
	 * item's, and nothing here keeps them in step.
	 */
	private UniqueResidentialItem uniqueResidentialItem;
	/**
	 * the full date and time of the scan; year, week and dayNo are separate fields, and nothing
	 * here derives them from it or checks them against it.
	 */
	private Timestamp scanTimestamp;
	private String scanStation;
	private TransactionType transactionType;
	/**
	 * the ID code as text, set on its own; nothing here checks that it matches the primaryid of
	 * uniqueResidentialItem.
	 */
	private String primaryID;
	private BusinessUnit businessUnit;
	private Customer customer;
	private ClientResident client;
	private DepartmentRoom departmentRoom;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private Status status;
	private Stay stay;
	/**
	 * route, batchNumber, clientDeliveryNoteNumber, batch and clientDeliveryNoteLine are boxed, so
	 * they can be null when unset, unlike the int and long fields, which read 0.
	 */
	private Integer route;
	private int year;
	private int week;
	private int dayNo;
	/**
	 * a primitive long, so an unset employee reads 0, not null.
	 */
	private long employeeNumber;
	private Long batchNumber;
	private Long clientDeliveryNoteNumber;
	private Long batch;
	private Long clientDeliveryNoteLine;

	public UniqueResidentialItem getUniqueResidentialItem() {
		return uniqueResidentialItem;
	}

	public void setUniqueResidentialItem(UniqueResidentialItem uniqueResidentialItem) {
		this.uniqueResidentialItem = uniqueResidentialItem;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}

	public String getScanStation() {
		return scanStation;
	}

	public void setScanStation(String scanStation) {
		this.scanStation = scanStation;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setClient(ClientResident client) {
		this.client = client;
	}

	public void setDepartmentRoom(DepartmentRoom departmentRoom) {
		this.departmentRoom = departmentRoom;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setStay(Stay stay) {
		this.stay = stay;
	}

	public void setRoute(Integer route) {
		this.route = route;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setDayNo(int dayNo) {
		this.dayNo = dayNo;
	}

	public void setEmployeeNumber(long employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public void setBatchNumber(Long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public void setClientDeliveryNoteNumber(Long clientDeliveryNoteNumber) {
		this.clientDeliveryNoteNumber = clientDeliveryNoteNumber;
	}

	public void setBatch(Long batch) {
		this.batch = batch;
	}

	public void setClientDeliveryNoteLine(Long clientDeliveryNoteLine) {
		this.clientDeliveryNoteLine = clientDeliveryNoteLine;
	}
}
