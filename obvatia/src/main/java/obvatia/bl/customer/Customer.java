package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.billing.Currency;

/**
 * a customer of the laundry; its bill-to customer (debtor), master account and common customer are customers too
 */
public class Customer extends PersistentObject {

	private long number;
	private String name;
	private boolean active;
	private BusinessUnit defaultBU;
	private Language language;
	private InvoiceFrequency invoiceFrequency;
	private boolean wearerGarmentsBudget;
	/**
	 * Starts as a fresh options object with every web option false until loaded, so it is not null
	 * on a new customer.
	 */
	private CustomerInternetOptions customerInternetOptions = new CustomerInternetOptions();
	private CustomerResidentialSettings customerResidentialSettings;
	/**
	 * Debtor extends Customer, so a bill-to customer carries every field of a customer.
	 */
	private Debtor debtor;
	private MasterAccount masterAccount;
	/**
	 * Another Customer, so following common customer, sort customer, debtor or master account can
	 * lead on to further customers.
	 */
	private Customer commonCustomer;
	/** the customer's ID as the BI server knows it */
	private String encryptedId;
	/** 0 when deliveries are not allocated */
	private int allocationMethod;
	/** 0 when the customer gets no consignment notes */
	private int consignmentNoteLevel;
	/** 3 for a sub-customer of a main customer */
	private int mainCustomerType;
	/** the main customer of a sub-customer */
	private Customer sortCustomer;
	/** the laundry manages the customer's lockers */
	private boolean lockerManagement;
	/** 1 when the customer's planned data may be recalculated and reported */
	private int allowRecalcPlannedData;
	/** a stock count may be below zero */
	private boolean allowNegativeStockCount;
	/**
	 * The rent specification is an int code, and this class maps none of its values.
	 */
	private int garmentRentSpecification;
	private boolean usesGarmentDispenser;
	/** every wearer must use a garment dispenser */
	private boolean useDispenserObligated;
	private CustomerLockerManagement customerLockerManagement;
	/**
	 * Null until loaded, so callers must handle a customer without a currency.
	 */
	private Currency currency;

	public long getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public boolean isActive() {
		return active;
	}

	public BusinessUnit getDefaultBU() {
		return defaultBU;
	}

	public Language getLanguage() {
		return language;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public boolean isWearerGarmentsBudget() {
		return wearerGarmentsBudget;
	}

	public CustomerInternetOptions getCustomerInternetOptions() {
		return customerInternetOptions;
	}

	public CustomerResidentialSettings getCustomerResidentialSettings() {
		return customerResidentialSettings;
	}

	public Debtor getDebtor() {
		return debtor;
	}

	public MasterAccount getMasterAccount() {
		return masterAccount;
	}

	public Customer getCommonCustomer() {
		return commonCustomer;
	}

	public String getEncryptedId() {
		return encryptedId;
	}

	public int getAllocationMethod() {
		return allocationMethod;
	}

	public int getConsignmentNoteLevel() {
		return consignmentNoteLevel;
	}

	public int getMainCustomerType() {
		return mainCustomerType;
	}

	public Customer getSortCustomer() {
		return sortCustomer;
	}

	public boolean isLockerManagement() {
		return lockerManagement;
	}

	public int getAllowRecalcPlannedData() {
		return allowRecalcPlannedData;
	}

	@Override
	public String toString() {
		// Number, then name, such as "1001 Hospital". A null name prints as "null".
		return number + " " + name;
	}

	/**
	 * Leaves the ID zero, as for a customer not yet stored.
	 */
	public Customer() {
	}

	public Customer(long ID) {
		super(ID);
	}

	public int getGarmentRentSpecification() {
		return garmentRentSpecification;
	}

	public boolean isUsesGarmentDispenser() {
		return usesGarmentDispenser;
	}

	public boolean isUseDispenserObligated() {
		return useDispenserObligated;
	}

	public CustomerLockerManagement getCustomerLockerManagement() {
		return customerLockerManagement;
	}

	public boolean isAllowNegativeStockCount() {
		return allowNegativeStockCount;
	}

	public Currency getCurrency() {
		return currency;
	}
}
