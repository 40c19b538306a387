package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.plant.Plant;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * a user of the web portal, who works for one or more customers
 */
public class WEBUser extends PersistentObject {

	private String loginName;
	/** kept by the server, never sent to the portal */
	private transient String password;
	private String emailAddress;
	private boolean active;
	private boolean readOnly;
	private boolean changePasswordNextLogin;
	/** 1 when allowed */
	private int allowChangePassword;
	/** 1 when allowed */
	private int allowChangeEmail;
	private boolean allowBudgetEntry;
	private boolean laundryRepresent;
	private boolean customInfoAccess;
	private boolean userFolderAccess;
	private boolean secureFolderAccess;
	private String welcomeMessage;
	/** 0: reports are of the selected customer only; else of customers the user picks */
	private int webReportCustomerSelection;
	private Plant plant;
	private Language language;
	/**
	 * Starts empty rather than null, so callers can iterate over it without a check.
	 */
	private ArrayList<WebMenuGroup> webMenuGroups = new ArrayList<>();
	private Timestamp lastinLogTimestamp;
	private Timestamp lastLogOffTimestamp;
	/** the user orders linen, garments and sales items */
	private boolean accessNonGarments;
	private boolean accessGarments;
	private boolean accessSalesItems;
	/** 1 when the user's counted orders are confirmed as they are saved, as system setting AUTOCONFIRMWEBORDER decides */
	private int autoConfirmWebOrders;
	/**
	 * Unlike webMenuGroups, this has no initial value and is null until it is filled in.
	 */
	private ArrayList<WEBUserCustomer> allCustomers;
	private int allowCreateBudgetTransactions;
	private int allowMoveWearer;
	/** products show their description without their code */
	private boolean productDescriptionOnly;
	/** 1: sizes without the standard length highlighted */
	private int sizeSelection;
	/** 1: may not remove employments holding unique garments */
	private int wearerAccess;
	/** the system user that the web user's changes are saved as */
	private long systemUserID;
	/** 1 when the user may move clients to another of his customers */
	private int allowMoveClient;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Null on a deserialized copy, because the field is transient and left out of serialization.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isChangePasswordNextLogin() {
		return changePasswordNextLogin;
	}

	public void setChangePasswordNextLogin(boolean changePasswordNextLogin) {
		this.changePasswordNextLogin = changePasswordNextLogin;
	}

	/**
	 * Compare with 1, since any other value means not allowed. The same holds for
	 * getAllowChangeEmail.
	 */
	public int getAllowChangePassword() {
		return allowChangePassword;
	}

	public int getAllowChangeEmail() {
		return allowChangeEmail;
	}

	public boolean isAllowBudgetEntry() {
		return allowBudgetEntry;
	}

	public boolean isLaundryRepresent() {
		return laundryRepresent;
	}

	public boolean isCustomInfoAccess() {
		return customInfoAccess;
	}

	public boolean isUserFolderAccess() {
		return userFolderAccess;
	}

	public boolean isSecureFolderAccess() {
		return secureFolderAccess;
	}

	public int getWebReportCustomerSelection() {
		return webReportCustomerSelection;
	}

	public String getWelcomeMessage() {
		return welcomeMessage;
	}

	public Plant getPlant() {
		return plant;
	}

	public Language getLanguage() {
		return language;
	}

	/** the menu groups this user may open */
	public ArrayList<WebMenuGroup> getWebMenuGroups() {
		return webMenuGroups;
	}

	public Timestamp getLastinLogTimestamp() {
		return lastinLogTimestamp;
	}

	public void setLastinLogTimestamp(Timestamp lastinLogTimestamp) {
		this.lastinLogTimestamp = lastinLogTimestamp;
	}

	public Timestamp getLastLogOffTimestamp() {
		return lastLogOffTimestamp;
	}

	public void setLastLogOffTimestamp(Timestamp lastLogOffTimestamp) {
		this.lastLogOffTimestamp = lastLogOffTimestamp;
	}

	/**
	 * May return null, so check before iterating.
	 */
	public ArrayList<WEBUserCustomer> getAllCustomers() {
		return allCustomers;
	}

	public int getAllowCreateBudgetTransactions() {
		return allowCreateBudgetTransactions;
	}

	public int getAllowMoveWearer() {
		return allowMoveWearer;
	}

	public boolean isProductDescriptionOnly() {
		return productDescriptionOnly;
	}

	public int getSizeSelection() {
		return sizeSelection;
	}

	public int getWearerAccess() {
		return wearerAccess;
	}

	public boolean isAccessNonGarments() {
		return accessNonGarments;
	}

	public boolean isAccessGarments() {
		return accessGarments;
	}

	public boolean isAccessSalesItems() {
		return accessSalesItems;
	}

	public int getAutoConfirmWebOrders() {
		return autoConfirmWebOrders;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public int getAllowMoveClient() {
		return allowMoveClient;
	}
}
