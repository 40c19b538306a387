/*
 * holds the choices for moving a client to another customer, for a view-scoped page. It keeps the
 * client and customer it starts from, the select lists to pick from, and the ids and numbers
 * picked. The lists are filled only through their setters. resetInputValues clears what depends on
 * the target customer, so a page can call it when another customer is picked and the earlier
 * department, room and category choices do not stay behind.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.ClientResident;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * where a client moves to: another customer, its department and room, his client number there, and a flag if one is put
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class MoveClientForm implements Serializable {

	private ClientResident currentClient;
	private Customer currentCustomer;
	/**
	 * options of the customers to move to; resetInputValues keeps it, since it does not depend on
	 * the customer picked.
	 */
	private List<SelectItem> customerList = new ArrayList<>();
	/**
	 * options for the picked customer, emptied by resetInputValues.
	 */
	private List<SelectItem> departmentList = new ArrayList<>();
	private List<SelectItem> roomList = new ArrayList<>();
	private List<SelectItem> clientInvoiceCategoryList = new ArrayList<>();
	/**
	 * options of the flags; resetInputValues keeps this list while it clears selectedFlagId and
	 * putFlag.
	 */
	private ArrayList<SelectItem> flagsList = new ArrayList<>();
	/**
	 * the customer picked from customerList; resetInputValues keeps it, since the reset clears
	 * what follows from it.
	 */
	private long selectedCustomerToId;
	/**
	 * 0, like the other ids here, is the value resetInputValues uses for nothing picked.
	 */
	private long selectedDepartmentId;
	private long selectedRoomId;
	private long selectedInvoiceCategoryId;
	/**
	 * starts empty rather than null, like selectedAdminNumber, and resetInputValues sets both back
	 * to the empty string.
	 */
	private String selectedClientNumber = "";
	private String selectedAdminNumber = "";
	/**
	 * selectedFlagId sits beside this flag, and resetInputValues clears both together.
	 */
	private boolean putFlag;
	private long selectedFlagId;

	/** clears what was chosen for the customer moved to */
	public void resetInputValues() {
		// new lists are assigned rather than old ones cleared, so a list handed in through a
		// setter is not changed.
		departmentList = new ArrayList<>();
		roomList = new ArrayList<>();
		clientInvoiceCategoryList = new ArrayList<>();
		selectedDepartmentId = 0;
		selectedRoomId = 0;
		selectedInvoiceCategoryId = 0;
		selectedClientNumber = "";
		selectedAdminNumber = "";
		putFlag = false;
		selectedFlagId = 0;
	}

	public ClientResident getCurrentClient() {
		return currentClient;
	}

	public void setCurrentClient(ClientResident currentClient) {
		this.currentClient = currentClient;
	}

	public Customer getCurrentCustomer() {
		return currentCustomer;
	}

	public void setCurrentCustomer(Customer currentCustomer) {
		this.currentCustomer = currentCustomer;
	}

	public List<SelectItem> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<SelectItem> customerList) {
		this.customerList = customerList;
	}

	public List<SelectItem> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<SelectItem> departmentList) {
		this.departmentList = departmentList;
	}

	public List<SelectItem> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<SelectItem> roomList) {
		this.roomList = roomList;
	}

	public List<SelectItem> getClientInvoiceCategoryList() {
		return clientInvoiceCategoryList;
	}

	public void setClientInvoiceCategoryList(List<SelectItem> clientInvoiceCategoryList) {
		this.clientInvoiceCategoryList = clientInvoiceCategoryList;
	}

	public ArrayList<SelectItem> getFlagsList() {
		return flagsList;
	}

	public void setFlagsList(ArrayList<SelectItem> flagsList) {
		this.flagsList = flagsList;
	}

	public long getSelectedCustomerToId() {
		return selectedCustomerToId;
	}

	public void setSelectedCustomerToId(long selectedCustomerToId) {
		this.selectedCustomerToId = selectedCustomerToId;
	}

	public long getSelectedDepartmentId() {
		return selectedDepartmentId;
	}

	public void setSelectedDepartmentId(long selectedDepartmentId) {
		this.selectedDepartmentId = selectedDepartmentId;
	}

	public long getSelectedRoomId() {
		return selectedRoomId;
	}

	public void setSelectedRoomId(long selectedRoomId) {
		this.selectedRoomId = selectedRoomId;
	}

	public long getSelectedInvoiceCategoryId() {
		return selectedInvoiceCategoryId;
	}

	public void setSelectedInvoiceCategoryId(long selectedInvoiceCategoryId) {
		this.selectedInvoiceCategoryId = selectedInvoiceCategoryId;
	}

	public String getSelectedClientNumber() {
		return selectedClientNumber;
	}

	public void setSelectedClientNumber(String selectedClientNumber) {
		this.selectedClientNumber = selectedClientNumber;
	}

	public String getSelectedAdminNumber() {
		return selectedAdminNumber;
	}

	public void setSelectedAdminNumber(String selectedAdminNumber) {
		this.selectedAdminNumber = selectedAdminNumber;
	}

	public boolean isPutFlag() {
		return putFlag;
	}

	public void setPutFlag(boolean putFlag) {
		this.putFlag = putFlag;
	}

	public long getSelectedFlagId() {
		return selectedFlagId;
	}

	public void setSelectedFlagId(long selectedFlagId) {
		this.selectedFlagId = selectedFlagId;
	}
}
