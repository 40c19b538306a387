/*
 * A view-scoped bean backing the form that adds or edits a resident client. postConstruct loads
 * the client whose id comes from the flash: it either fetches it from the application server or
 * creates a new client with id -1 and today's active date. It then fills the fixed send-invoice-to
 * and payment-by option lists and marks the client as a laundry-services participant. Most
 * properties forward to the held client, converting between java.util.Date and java.sql.Date, and
 * between an empty field and 0 for the client number. The order of steps matters, because those
 * accessors dereference client once postConstruct has set it.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.pwb.ClientBillingInfo;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

import org.omnifaces.util.Faces;

@Named
@ViewScoped
public class AddClientForm extends GenericForm<ClientResident> implements IAddClientForm
{
    /**
     * This is the client being edited. It is set in postConstruct, and the forwarding accessors
     * below dereference it without a null check.
     */
    private ClientResident client;
    private boolean addMode;
    private List<SelectItem> departmentsList = new ArrayList<SelectItem>();
    private List<SelectItem> departmentRoomList = new ArrayList<SelectItem>();
    private List<SelectItem> clientCategoryList = new ArrayList<SelectItem>();
    private List<SelectItem> sendInvoiceToList = new ArrayList<SelectItem>(); 
    private List<SelectItem> paymentByList  = new ArrayList<SelectItem>();
    private List<SelectItem> bankInstitutionsList = new ArrayList<SelectItem>();

    /**
     * The department and category ids are only stored. Of the three, only the room setter also
     * writes into the client.
     */
    private long selectedDepartmentId;
    private long selectedDepartmentRoomId;
    private long selectedClientCategoryId;
    
    private ClientInvoiceCategory clientInvoiceCategory;
    private boolean disableInvoiceTo;
    private boolean disableInvoiceBy;
    
	@PostConstruct
	public void postConstruct() 
    {
		// load the client that was selected in the list screen
		loadClient();
		loadSendInvoiceTolist();
		loadPaymentByList();
		// This runs for loaded clients as well as new ones, so opening an existing client also
		// sets the participant flag to true.
		client.setLaundryServicesParticipant(true);
	}

	/**
	 * load the client that was selected in the list screen
	 */
	private void loadClient()
	{
		// The flash value "client" is a client id, and null or -1 means a new client. In that case
		// a ClientResident(-1) is created and the id is set to -1L, so the branch below chooses
		// add mode.
		Long clientID = (Long) Faces.getFlashAttribute("client");
		if (clientID == null || clientID == -1)
		{
			client = new ClientResident(-1);
			clientID = -1L;
		}
		
		try 
		{
			// fetch the existing client info
			if (clientID > -1)
			{
				client = (ClientResident) ProxyAppServer.getInstance().getPWBMgr().getClient(clientID);
				setAddMode(false);
			} 
			else
			{
				setAddMode(true);
				// A new client gets today's date as its active date when it has none.
				if (client.getDateActive() == null)
				{
					client.setDateActive(new java.sql.Date(System.currentTimeMillis()));
				}
			}
			
			// Both new and loaded clients end up with a billing info object, which the invoice-to
			// accessors write into.
			if (client.getBillingInfo() == null)
				client.setBillingInfo(new ClientBillingInfo());
			
		} catch (ServerArchipelException e) 
		{
			// On a server error the form falls back to an empty new client and reports the error
			// through the faces context. Billing info is not created on this path; the invoice-to
			// accessors then ignore writes and read 0.
			client = new ClientResident(-1);
			WEBUtilities.handleException("Error in loading client", e, FacesContext.getCurrentInstance());
		}
	}
	
	private void loadSendInvoiceTolist()
	{
		// Values 0, 1 and 2 are the codes that isSendInvoiceToCustomer,
		// isSendInvoiceToContactPerson and isSendInvoiceToClient test for.
		ArrayList<SelectItem> sendInvTo = new ArrayList<SelectItem>(3);
		sendInvTo.add(new SelectItem(0, Utils.translate("option.clientForm.sendInvTo1")));
		sendInvTo.add(new SelectItem(1, Utils.translate("option.clientForm.sendInvTo2")));
		sendInvTo.add(new SelectItem(2, Utils.translate("option.clientForm.sendInvTo3")));
		setSendInvoiceToList(sendInvTo);
	}
	
	private void loadPaymentByList()
	{
		// The option values are 0, 1, 2, 3, 5 and 6, so 4 is never offered. The capacity hint of 6
		// matches the six entries.
		ArrayList<SelectItem> paymentType = new ArrayList<SelectItem>(6);
		paymentType.add(new SelectItem(0, Utils.translate("option.clientForm.paymentType1")));
		paymentType.add(new SelectItem(1, Utils.translate("option.clientForm.paymentType2")));
		paymentType.add(new SelectItem(2, Utils.translate("option.clientForm.paymentType3")));
		paymentType.add(new SelectItem(3, Utils.translate("option.clientForm.paymentType4")));
		paymentType.add(new SelectItem(5, Utils.translate("option.clientForm.paymentType5")));
		paymentType.add(new SelectItem(6, Utils.translate("option.clientForm.paymentType6")));
		setPaymentByList(paymentType);
	}
	
	@Override
	public void initSearchModel() 
	{
		
	}

	@Override
	public String getExportFilename() 
	{
		return null;
	}

	@Override
	public String getExportTitle() 
	{
		return null;
	}

	public ClientResident getClient() 
	{
		return client;
	}

	public void setClient(ClientResident client) 
	{
		this.client = client;
	}

	public boolean isAddMode() 
	{
		return addMode;
	}

	public void setAddMode(boolean addMode) 
	{
		this.addMode = addMode;
	}

	public Long getClientNumber() 
	{
		// A stored number of 0 or less shows as an empty field, and setClientNumber maps an empty
		// field back to 0. Example: 0 displays blank, blank saves as 0, and 17 round-trips
		// unchanged.
		return client.getClientNumber() > 0 ? client.getClientNumber() : null;
	}

	public void setClientNumber(Long clientNumber) 
	{
		this.client.setClientNumber(clientNumber != null ? clientNumber : 0);
	}

	public List<SelectItem> getDepartmentsList() 
	{
		return departmentsList;
	}

	public void setDepartmentsList(List<SelectItem> departmentsList) 
	{
		this.departmentsList = departmentsList;
	}


	public List<SelectItem> getDepartmentRoomList() 
	{
		return departmentRoomList;
	}


	public void setDepartmentRoomList(List<SelectItem> departmentRoomList) 
	{
		this.departmentRoomList = departmentRoomList;
	}


	public long getSelectedDepartmentId() 
	{
		return selectedDepartmentId;
	}


	public void setSelectedDepartmentId(long selectedDepartmentId) 
	{
		this.selectedDepartmentId = selectedDepartmentId;
	}


	public long getSelectedDepartmentRoomId() 
	{
		return selectedDepartmentRoomId;
	}


	public void setSelectedDepartmentRoomId(long selectedDepartmentRoomId) 
	{
		this.selectedDepartmentRoomId = selectedDepartmentRoomId;
		// The client also gets a new DepartmentRoom built from just this id, which replaces any
		// room object it held before.
		client.setDepartmentRoom(new DepartmentRoom(selectedDepartmentRoomId));
	}


	public long getSelectedClientCategoryId() 
	{
		return selectedClientCategoryId;
	}


	public void setSelectedClientCategoryId(long selectedClientCategoryId) 
	{
		this.selectedClientCategoryId = selectedClientCategoryId;
	}


	public List<SelectItem> getClientCategoryList() 
	{
		return clientCategoryList;
	}


	public void setClientCategoryList(List<SelectItem> clientCategoryList) 
	{
		this.clientCategoryList = clientCategoryList;
	}


	public java.util.Date getDateActive() 
	{
		return client.getDateActive();
	}


	public void setDateActive(java.util.Date dateActive) 
	{
		// The value is copied by its millisecond value into the java.sql.Date the client stores. A
		// null clears the date; the same holds for the inactive and birth dates below.
		this.client.setDateActive(dateActive != null ? new java.sql.Date(dateActive.getTime()) : null);
	}


	public java.util.Date getDateInactive() 
	{
		return client.getDateInactive();
	}


	public void setDateInactive(java.util.Date dateInactive) 
	{
		this.client.setDateInactive(dateInactive != null ? new java.sql.Date(dateInactive.getTime()) : null);
	}

	public java.util.Date getBirthDate() 
	{
		return client.getBirthDate();
	}
	
	public void setBirthDate(java.util.Date birthDate) 
	{
		this.client.setBirthDate(birthDate != null ? new java.sql.Date(birthDate.getTime()) : null);
	}

	public List<SelectItem> getSendInvoiceToList() 
	{
		return sendInvoiceToList;
	}

	public void setSendInvoiceToList(List<SelectItem> sendInvoiceToList) 
	{
		this.sendInvoiceToList = sendInvoiceToList;
	}

	public void setSendInvoiceTo(int sendInvoiceTo)
	{
		if (client.getBillingInfo() != null)
			client.getBillingInfo().setSendInvoiceTo((byte)sendInvoiceTo);
	}
	
	public int getSendInvoiceTo()
	{
		// Without billing info this reads 0, the same code as the customer choice.
		return client.getBillingInfo() != null ? client.getBillingInfo().getSendInvoiceTo() : 0;
	}
	
	public List<SelectItem> getPaymentByList() 
	{
		return paymentByList;
	}

	public void setPaymentByList(List<SelectItem> paymentByList) 
	{
		this.paymentByList = paymentByList;
	}

	public List<SelectItem> getBankInstitutionsList() 
	{
		return bankInstitutionsList;
	}

	public void setBankInstitutionsList(List<SelectItem> bankInstitutionsList) 
	{
		this.bankInstitutionsList = bankInstitutionsList;
	}

	public boolean isDisableInvoiceTo() 
	{
		return disableInvoiceTo;
	}

	public void setDisableInvoiceTo(boolean disableInvoiceTo) 
	{
		this.disableInvoiceTo = disableInvoiceTo;
	}

	public boolean isDisableInvoiceBy() 
	{
		return disableInvoiceBy;
	}

	public void setDisableInvoiceBy(boolean disableInvoiceBy) 
	{
		this.disableInvoiceBy = disableInvoiceBy;
	}

	public ClientInvoiceCategory getClientInvoiceCategory() {
		return clientInvoiceCategory;
	}

	public void setClientInvoiceCategory(ClientInvoiceCategory clientInvoiceCategory) {
		this.clientInvoiceCategory = clientInvoiceCategory;
	}

	/**
	 * isGenderMale is true only for code 1 and isGenderFemale only for code 2. Any other code
	 * matches neither.
	 */
	public boolean isGenderMale(int gender)
	{
		return gender == 1;
	}
	
	public boolean isGenderFemale(int gender)
	{
		return gender == 2;
	}
	
	public boolean isSendInvoiceToCustomer(int sendInvoiceTo)
	{
		return sendInvoiceTo == 0;
	}
	
	public boolean isSendInvoiceToContactPerson(int sendInvoiceTo)
	{
		return sendInvoiceTo == 1;
	}
	
	public boolean isSendInvoiceToClient(int sendInvoiceTo)
	{
		return sendInvoiceTo == 2;
	}
	
	public void onInactiveDateChanged()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The check runs only when both dates are set. It never changes the dates; it only
		// attaches an error message.
		if (getDateActive() != null && getDateInactive() != null)
		{
			java.sql.Date dateActive = new java.sql.Date(getDateActive().getTime());
			java.sql.Date dateInactive = new java.sql.Date(getDateInactive().getTime());
			
			// validation  end date >= start date
			if (ABSUtil.compareSQLDates(dateActive, dateInactive) > 0)
				facesContext.addMessage("idMessage22" ,new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.endDateSmallerThanStartDate"), null));
		}
	}
}
