/*
 * holds the state of moving one scanned residential item to a client, for a view-scoped page. It
 * keeps the scanned id and whether its field is disabled, and the take-out client, product and
 * finishing method shown for the item. It also keeps the client and flag option lists with the ids
 * picked, the reprint choice and whether save-and-next is enabled. Only isReprintLabelVisible
 * computes anything; it reads the session customer's residential settings on each call.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Flag;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the residential item scanned to move to a client: whose it is, what it is, the client it moves to and a flag to put on it
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class MoveItemToClientForm implements Serializable {

	private String scannedID;
	private boolean disabledScannedIDField;
	/**
	 * starts at -1, whereas selectedClientID starts at the long default 0.
	 */
	private long takeOutClientID = -1;
	private String takeOutClientName;
	private String takeOutProductDesc;
	private String takeOutFinishingMethod;
	private ArrayList<SelectItem> clients = new ArrayList<>();
	private long selectedClientID;
	/**
	 * the flags as select options for the page, while flagsList holds the Flag objects; the two
	 * are set separately and nothing here keeps them in step.
	 */
	private ArrayList<SelectItem> flags = new ArrayList<>();
	private ArrayList<Flag> flagsList = new ArrayList<>();
	private long selectedFlagID;
	private boolean reprintLabel;
	private boolean saveAndMoveNextEnabled;

	public String getScannedID() {
		return scannedID;
	}

	public void setScannedID(String scannedID) {
		this.scannedID = scannedID;
	}

	public boolean isDisabledScannedIDField() {
		return disabledScannedIDField;
	}

	public void setDisabledScannedIDField(boolean disabledScannedIDField) {
		this.disabledScannedIDField = disabledScannedIDField;
	}

	public long getTakeOutClientID() {
		return takeOutClientID;
	}

	public void setTakeOutClientID(long takeOutClientID) {
		this.takeOutClientID = takeOutClientID;
	}

	public String getTakeOutClientName() {
		return takeOutClientName;
	}

	public void setTakeOutClientName(String takeOutClientName) {
		this.takeOutClientName = takeOutClientName;
	}

	public String getTakeOutProductDesc() {
		return takeOutProductDesc;
	}

	public void setTakeOutProductDesc(String takeOutProductDesc) {
		this.takeOutProductDesc = takeOutProductDesc;
	}

	public String getTakeOutFinishingMethod() {
		return takeOutFinishingMethod;
	}

	public void setTakeOutFinishingMethod(String takeOutFinishingMethod) {
		this.takeOutFinishingMethod = takeOutFinishingMethod;
	}

	public ArrayList<SelectItem> getClients() {
		return clients;
	}

	public void setClients(ArrayList<SelectItem> clients) {
		this.clients = clients;
	}

	public long getSelectedClientID() {
		return selectedClientID;
	}

	public void setSelectedClientID(long selectedClientID) {
		this.selectedClientID = selectedClientID;
	}

	public ArrayList<SelectItem> getFlags() {
		return flags;
	}

	public void setFlags(ArrayList<SelectItem> flags) {
		this.flags = flags;
	}

	public ArrayList<Flag> getFlagsList() {
		return flagsList;
	}

	public void setFlagsList(ArrayList<Flag> flagsList) {
		this.flagsList = flagsList;
	}

	public long getSelectedFlagID() {
		return selectedFlagID;
	}

	public void setSelectedFlagID(long selectedFlagID) {
		this.selectedFlagID = selectedFlagID;
	}

	public boolean isReprintLabel() {
		return reprintLabel;
	}

	public void setReprintLabel(boolean reprintLabel) {
		this.reprintLabel = reprintLabel;
	}

	/** the customer's labels are printed from the portal */
	public boolean isReprintLabelVisible() {
		// reads the customer from the session map on each call, so the answer follows the current
		// session and is not cached in the bean.
		Customer customer = (Customer) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("customer");
		// false when the customer has no residential settings; true only when getWebPortalLabels()
		// is exactly 1.
		return customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().getWebPortalLabels() == 1;
	}

	public boolean isSaveAndMoveNextEnabled() {
		return saveAndMoveNextEnabled;
	}

	public void setSaveAndMoveNextEnabled(boolean saveAndMoveNextEnabled) {
		this.saveAndMoveNextEnabled = saveAndMoveNextEnabled;
	}
}
