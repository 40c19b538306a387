/*
 * A view-scoped JSF backing bean that keeps one wearer employment as flat form fields and converts
 * it in both directions. setWearerAndEmployment reads the employment from getCurrentWearer() and
 * copies its values into the fields, using -1, "" or null when a linked object is missing. It also
 * derives usesType from whichever link is present: 4 external bank locker, 1 bank locker, 3
 * dispenser, 2 delivery point. updateWearer and updateEmployment write the fields back into
 * ID-only business objects, and updateEmployment keeps only the link that matches usesType.
 * Several getters read HTTP session attributes or load data through ProxyAppServer.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInternetOptions;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Named, view-scoped bean that backs the wearer pages. GenericForm supplies export handling, and
 * this class fills in its filename and title hooks near the end.
 */
@Named
@ViewScoped
public class WearerForm extends GenericForm<WearerEmployment> implements IWearerForm{

	/**
	 * setWearerAndEmployment reads this employment and assigns the same object back at its end. It
	 * must be set before that method is called, because the method dereferences it straight away.
	 */
	private WearerEmployment currentWearer;	
	/**
	 * Only stored and returned here.
	 */
	private int actionMode;
	private long id;
	private long number;
	private char gender;
	private long flagID;
	private long employmentID;
	private long distributionPointID;
	/**
	 * Starts at -1, the same value used when the employment has no function and when setFunctionID
	 * receives null, so any positive value is a real function ID.
	 */
	private long functionID = -1;
	private long lockerID;
	private long deliveryPointID;
	private long costcenterID;
	private long moveToCostCenterID;
	private long departmentID;
	private long garmentDispenserId;
	private long customerId;
	/**
	 * Separate from the session attribute "customer": updateEmployment, getCustomerNoName and
	 * isWebSettingsBtnVisible read the session value, not this field.
	 */
	private Customer customer;
	/**
	 * Boxed, so it can stay null when no target number is given.
	 */
	private Long moveToWearerNumber;
	private long reasonCodeId;
	
	private int dispenseCredit;
	/**
	 * Selects which link updateEmployment keeps: 1 bank locker, 2 delivery point, 3 garment
	 * dispenser, 4 external bank locker. Any other value clears all four links.
	 */
	private int usesType;
	
	private short seqNo;
	
	private int moveToCostCentersCount;
	private int moveToDepartmentsCount; 
	
	/**
	 * Zero or a negative value is replaced by 7 when updateWearer saves.
	 */
	private int emblemNameOption;

	private String adminNumber;
	private String moveToAdminNumber;
	private String name;
	private String searchName;
	private String firstName;
	private String flagDescription;
	private String emblemName;
	private String remark;
	private String locker;
	private String bank;
	private String distribPointDescForLockerAndDispenser;
	private String distributionPointDescription;
	private String costCenterDescription;
	private String deliveryPointDescription;
	private String functionDescription;
	private String dispenserDescription;
	private String cardNumber;
	private String keyCombination;
	private String totalBudget;
	private int budgetAdjustment;
	private String adjustmentReason;
	/**
	 * Holds the spendable budget: setWearerAndEmployment stores actual budget minus reserved
	 * budget.
	 */
	private int actualBudget;
	private String deliverGarments;
	private String wearerEmployment;
	private String usesTypeString;
	private boolean customerOwned;
	private String budgetWearer;
	private String popUpErr;

	/**
	 * Each item's value must turn into a number through Long.parseLong, because getLockerFromList
	 * parses it to match locker IDs.
	 */
	private ArrayList<SelectItem> lockers;
	private ArrayList<SelectItem> deliveryPoints;
	private ArrayList<SelectItem> dispensers;
	private ArrayList<SelectItem> flags;
	private ArrayList<SelectItem> costcenters;
	private ArrayList<AbsSelectItem> distributionPoints;
	private ArrayList<SelectItem> functions;

	private ArrayList<SelectItem> departments;
	private ArrayList<SelectItem> usesTypes;
	private ArrayList<SelectItem> employments;

	private ArrayList<SelectItem> bankList;

	/**
	 * Searched by ID in findDeliveryPointByID.
	 */
	private ArrayList<DeliveryPoint> detailedDeliveryPoints;
	private ArrayList<SelectItem> customers;
	
	private ArrayList<SelectItem> moveToCostcenters;
	
	private ArrayList<SelectItem> reasonCodes;
	
	private ArrayList<SelectItem> moveToFlags;

	private boolean refreshLockersAndDispensers;
	private boolean functionObligated;
	private boolean hasInventories;
	private boolean answerQuit;
	private boolean deliverGarmentsVisible;
	private boolean moveToWearerNumberEnabled;
	/**
	 * Cached result of isMoveToAdminNumberRequired, which returns it unchanged when it does not
	 * recompute it.
	 */
	private boolean moveToAdminNumberRequired;
	private Date startDate;
	/**
	 * Null also means "still active": setWearerAndEmployment clears it when the inactive date
	 * equals the ABS max date.
	 */
	private Date endDate;
	private Date flagStartDate;
	private boolean wearerWithMultipleEmployments;

	/**
	 * Fills the form fields from getCurrentWearer() and its wearer. A null current employment
	 * throws on the first line, so the null checks on wearerEmployment below never hold in
	 * practice. The wearer itself may be null, and then each wearer field gets its default.
	 */
	public void setWearerAndEmployment(){


		Wearer wearer = getCurrentWearer().getWearer();
		WearerEmployment wearerEmployment = getCurrentWearer();

		// Defaults when there is no wearer: IDs and numbers are -1, the admin number is the string
		// "-1", text fields are empty and gender is 'M'.
		setId(			(wearer == null) ? -1 : wearer.getID());
		setNumber(		(wearer == null) ? -1 : wearer.getWearerNumber());
		setAdminNumber(		(wearer == null) ? "-1" : wearer.getCustomerEmployeeNumber());
		setName(		(wearer == null) ? "" : wearer.getFullName());
		setSearchName(	(wearer == null) ? "" : wearer.getSearchName());
		setGender(		(wearer == null) ? 'M' : wearer.getSex());
		setFirstName(	(wearer == null) ? "" : wearer.getFirstName());
		setFlagID(		(wearer == null || wearer.getFlag() == null) ? -1 : wearer.getFlag().getID());
		setFlagDescription(	(wearer == null || wearer.getFlag() == null) ? null : wearer.getFlag().getStrDescription());
		setEmblemName(	(wearer == null) ? "" : wearer.getEmblemName());
		setRemark(	(wearer == null) ? "" : wearer.getRemark());

		setEmploymentID(	(wearerEmployment == null) ? -1:wearerEmployment.getID());
		setSeqNo(			(wearerEmployment == null) ? -1:wearerEmployment.getSequenceNumber());
		// The cost center is taken from the distribution point, not from the employment. It falls
		// back to -1 if any step of that chain is null.
		setCostcenterID(	(wearerEmployment == null || wearerEmployment.getDistributionPoint() == null || wearerEmployment.getDistributionPoint().getCostCenter() == null) ? -1 : 
			wearerEmployment.getDistributionPoint().getCostCenter().getID());
		setFunctionID(      (wearerEmployment == null || wearerEmployment.getWearerFunction() == null) ? -1 : Long.valueOf(wearerEmployment.getWearerFunction().getID())); 
		setFunctionDescription( (wearerEmployment == null || wearerEmployment.getWearerFunction() == null) ? null : wearerEmployment.getWearerFunction().getDescription());
		// Example: an actual budget of 100 with 30 reserved shows 70. This must match how the
		// budget is booked elsewhere.
		setActualBudget(	(wearerEmployment == null) ? 0 : wearerEmployment.getActualBudget() - wearerEmployment.getReservedBudget()); 

		//set actual locker, checks for externalLocker first
		setLockerID(-1);
		if (wearerEmployment != null && wearerEmployment.getExternalLocker() != null) {

			setLockerID(	 wearerEmployment.getExternalLocker().getID());
			setLocker(	 wearerEmployment.getExternalLocker().getLocker());
			setKeyCombination(	wearerEmployment.getExternalLocker().getKeyCombination());
			setBank(wearerEmployment.getExternalLocker().getBank() );

		}else if (wearerEmployment != null && wearerEmployment.getLocker() != null){

			setLockerID(wearerEmployment.getLocker().getID());
			setLocker(wearerEmployment.getLocker().getLocker());
			setKeyCombination(wearerEmployment.getLocker().getKeyCombination());
			setBank(wearerEmployment.getLocker().getBank());

		} else{

			// Without any locker, the locker name, bank and key combination are cleared so that
			// values from a previous wearer do not remain.
			setLocker(null);
			setBank(null);
			setKeyCombination(null);
		}

		// Dispenser, dates, hidden IDs and usesType are set only here. Inside this block the
		// employment's wearer is dereferenced without a check, so it must be non-null.
		if (wearerEmployment != null){
			setGarmentDispenserId(	(wearerEmployment.getGarmentDispenser() == null) ? -1: wearerEmployment.getGarmentDispenser().getID());  
			setCardNumber(	wearerEmployment.getCardNumber()); 
			setDispenseCredit(	wearerEmployment.getDispenseCredit());
			//set start and end date for display in WearerEmployment page
			//set start date
			if (wearerEmployment.getWearer().getDateActive() != null){
				setStartDate(wearerEmployment.getWearer().getDateActive());
			}else{
				setStartDate(null);
			}
			//set end date
			if (wearerEmployment.getWearer().getDateInactive() != null){
				setEndDate(wearerEmployment.getWearer().getDateInactive());
				//wearer active still
				if (ABSUtil.compareSQLDates(getEndDate(), ABSUtil.getABSMaxDate()) == 0){
					setEndDate(null);
				}
			}else{
				setEndDate(null);
			}

			//set flag start date, if flag is set
			if (wearerEmployment.getWearer().getFlag() != null && wearerEmployment.getWearer().getFlagStartDate() != null){
				setFlagStartDate(wearerEmployment.getWearer().getFlagStartDate());
			}else{
				setFlagStartDate(null);
			}


			//set "hidden" IDs to use for pre-populating selected items of dropdowns
			if (wearerEmployment.getDistributionPoint() != null){
				setDistributionPointID(wearerEmployment.getDistributionPoint().getID());

			}else{
				setDistributionPointID(-1);
			}
			if (wearerEmployment.getDistributionPoint() != null && wearerEmployment.getDistributionPoint().getDepartment() != null){
				setDepartmentID(wearerEmployment.getDistributionPoint().getDepartment().getID());

			}else{
				setDepartmentID(-1);
			}
			if (wearerEmployment.getDeliveryPoint() != null){
				setDeliveryPointID(wearerEmployment.getDeliveryPoint().getID());
			}else{
				setDeliveryPointID(-1);
			}

			// Checked in order: external locker (4), bank locker (1), dispenser (3), delivery
			// point (2). An employment with both a locker and a delivery point therefore gets 1.
			// If none match, usesType keeps its previous value.
			if (wearerEmployment.getExternalLocker() != null){//External bank locker

				setUsesType(4);
				setUsesTypeString(Utils.translate("promt.inventoryform.externalbanklockeruses"));				
				//extract delivery point from the employment or its locker
				if (wearerEmployment.getDeliveryPoint() != null && getDeliveryPointID() <= 0){
					setDeliveryPointID(wearerEmployment.getDeliveryPoint().getID());
				}else if(wearerEmployment.getLocker() != null && wearerEmployment.getLocker().getDeliveryPoint() != null && getDeliveryPointID() <= 0){
					setDeliveryPointID(wearerEmployment.getLocker().getDeliveryPoint().getID());
				}			

			}else if (wearerEmployment.getLocker() != null){//BankLocker

				setUsesType(1);
				setUsesTypeString(Utils.translate("promt.inventoryform.banklockeruses"));				
				//extract delivery point from locker
				if (wearerEmployment.getLocker().getDeliveryPoint() != null && getDeliveryPointID() <= 0){
					setDeliveryPointID(wearerEmployment.getLocker().getDeliveryPoint().getID());
				}

			}else if (wearerEmployment.getGarmentDispenser() != null){//Dispenser

				setUsesType(3);
				setUsesTypeString(Utils.translate("promt.inventoryform.garmentdispuses"));
				//extract the delivery point from the dispenser
				if (wearerEmployment.getGarmentDispenser().getDeliveryPoint() != null && getDeliveryPointID() <= 0){
					setDeliveryPointID(wearerEmployment.getGarmentDispenser().getDeliveryPoint().getID());
				}

			}else if (wearerEmployment.getDeliveryPoint() != null){//Delivery point

				setUsesType(2);
				setUsesTypeString(Utils.translate("promt.inventoryform.delivpointuses"));

			}
		}

		// by default 
		this.hasInventories = false;

		currentWearer = wearerEmployment;
	}
	


	/** Update the wearer with current values from the form. */
	public void updateWearer(Locale locale, Wearer wearer) {

		// Overwrites the wearer's fields with the form values. getStartDate() and getEndDate()
		// must both be non-null, because getTime() is called on each.
		wearer.setID(getId());

		wearer.setWearerNumber(getNumber());
		wearer.setCustomerEmployeeNumber(getAdminNumber());
		wearer.setFullName(getName());
		wearer.setSearchName(getSearchName());
		wearer.setSex(getGender());
		wearer.setFirstName(getFirstName());
		// A flagID of zero or less means no flag. Otherwise an ID-only Flag is attached.
		wearer.setFlag((getFlagID() <= 0)? null:new Flag(getFlagID()));
		// if the wearer has a flag set

		if (wearer.getFlag() != null){
			// Each save with a flag present stamps today's date. The displayed flagStartDate field
			// is not written back.
			wearer.setFlagStartDate(new java.sql.Date(System.currentTimeMillis()));
		}
		wearer.setEmblemName(getEmblemName());
		// Converts java.util.Date to java.sql.Date for persistence. A null end date from the
		// "still active" case throws here.
		wearer.setDateActive( new java.sql.Date(getStartDate().getTime()));
		wearer.setDateInactive(new java.sql.Date(getEndDate().getTime()));
		wearer.setRemark(getRemark());
		// Example: an option of 0 is saved as 7, while an option of 3 is kept.
		wearer.setEmblemNameOption(   (getEmblemNameOption() > 0) ? getEmblemNameOption() : 7);

	}

	/**
	 * Finds the label for a locker ID in the lockers list. It returns the typed locker field when
	 * the list is null or empty, when the customer has no locker management, or when no item
	 * matches. customer must be non-null.
	 */
	private String getLockerFromList(long id, Customer customer) {
		if((lockers == null) || (lockers.size() == 0) || (customer.isLockerManagement() == false)) return getLocker(); 
		for (int i = 0; i < lockers.size(); i++) {
			SelectItem locker = lockers.get(i);

			// Items are compared by their value parsed as a long. A value that is not numeric
			// throws NumberFormatException.
			long idLocker = Long.parseLong(locker.getValue().toString());

			if(idLocker ==  id) {
				return locker.getLabel();
			}
		}
		return getLocker();
	}

	/** Update the employment with current values from the form. */
	public void updateEmployment(WearerEmployment wearerEmployment) {
		// The session customer decides locker management and supplies the customer ID for locker
		// lookups. A delivery point is set only when usesType is 2 and deliveryPointID is
		// positive; otherwise it is cleared.
		Customer customer = (Customer) ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession().getAttribute("customer");
		wearerEmployment.setID(getEmploymentID());

		wearerEmployment.setSequenceNumber(getSeqNo());
		// ID-only objects are created. Department and cost center are attached even when their IDs
		// are -1; for example, departmentID -1 still yields Department(-1).
		wearerEmployment.setDistributionPoint((getDistributionPointID() <= 0) ? null : new DistributionPoint(getDistributionPointID()));

		if (wearerEmployment.getDistributionPoint() != null){
			wearerEmployment.getDistributionPoint().setDepartment(new Department(getDepartmentID()));
			wearerEmployment.getDistributionPoint().setCostCenter(new CostCenter(getCostcenterID()));
		}

		// getFunctionID boxes a primitive, so wfId is never null. Only positive IDs create a
		// function.
		Long wfId = getFunctionID();

		wearerEmployment.setWearerFunction( (wfId != null && wfId > 0) ? new WearerFunction(wfId) : null);  

		// update locker
		if (usesType == 1) {

			// With no selected locker ID, a new Locker carries the typed name. Otherwise the ID is
			// kept and the name is taken from the list.
			if (getLockerID() <= 0){//BankLocker				
				wearerEmployment.setLocker(new Locker());		
				wearerEmployment.getLocker().setLocker(getLocker());
			}else{
				wearerEmployment.setLocker(new Locker(getLockerID()));
				wearerEmployment.getLocker().setLocker(getLockerFromList(lockerID, customer));
			}


			// Attached even when deliveryPointID is -1, because the lookup below reads its ID.
			wearerEmployment.getLocker().setDeliveryPoint(new DeliveryPoint(deliveryPointID));			
			wearerEmployment.getLocker().setBank(getBank());

			// Without locker management, no locker ID comes from a list, so it is resolved by
			// bank, locker name, customer and delivery point. It becomes -1 when nothing matches
			// or the lookup throws; the exception is only logged.
			if(!customer.isLockerManagement() && wearerEmployment.getLocker() != null){
				Locker loc = null;
				try {
					loc = ProxyAppServer.getInstance().getGarmentMgr().
							getLocker(wearerEmployment.getLocker().getBank(), wearerEmployment.getLocker().getLocker(), customer.getID(), wearerEmployment.getLocker().getDeliveryPoint().getID()); 
				} catch (Exception e) {	MainServlet.LogStackTrace(e);}

				if(loc != null) {
					wearerEmployment.getLocker().setID(loc.getID());
				}
				else {
					wearerEmployment.getLocker().setID(-1);
				}
			}


		}
		else
			wearerEmployment.setLocker(null);

		// update delivery point

		if (usesType == 2)
			wearerEmployment.setDeliveryPoint((getDeliveryPointID() <= 0) ? null : new DeliveryPoint(getDeliveryPointID()));
		else
			wearerEmployment.setDeliveryPoint(null);

		// update garmentDispenser
		if (usesType == 3){
			// A dispenser ID of zero or less leaves the dispenser null, while the card number and
			// credit are still copied. When a dispenser exists, it gets the form's delivery point.
			wearerEmployment.setGarmentDispenser((getGarmentDispenserId() <= 0) ? null : new GarmentDispenser(getGarmentDispenserId()));
			wearerEmployment.setCardNumber(getCardNumber());

			wearerEmployment.setDispenseCredit(getDispenseCredit());
			if (wearerEmployment.getGarmentDispenser() != null){
				wearerEmployment.getGarmentDispenser().setDeliveryPoint(new DeliveryPoint(deliveryPointID));
			}

		}else{
			// For every other usesType, the dispenser, card number and credit are cleared so that
			// stale values are not saved.
			wearerEmployment.setGarmentDispenser(null);
			wearerEmployment.setCardNumber(null);
			wearerEmployment.setDispenseCredit(0);
		}

		//update external banklocker
		if (usesType == 4){
			// The external locker is linked back to this employment. Its label follows the same
			// list lookup as a bank locker.
			wearerEmployment.setExternalLocker(new Locker(getLockerID()));
			wearerEmployment.getExternalLocker().setLocker(getLockerFromList(lockerID, customer));
			wearerEmployment.getExternalLocker().setBank(getBank());
			wearerEmployment.getExternalLocker().setConnectedWearerEmp(wearerEmployment);

			Locker loc = null;
			try {
				// Searches for an existing locker with the same bank, name, customer and delivery
				// point. This uses deliveryPointID directly, not a delivery point object.
				loc = ProxyAppServer.getInstance().getGarmentMgr().
						getLocker(wearerEmployment.getExternalLocker().getBank(),wearerEmployment.getExternalLocker().getLocker(),customer.getID(),deliveryPointID);
			} catch (Exception e) {
				MainServlet.LogStackTrace(e);
			}

			if (loc != null){
				// A match also becomes the employment's regular locker, replacing the null set
				// earlier because usesType 4 is not 1.
				wearerEmployment.setLocker(loc);
			}
			else if(customer.getSortCustomer() != null ) {
				
				// Used only for customers with a sort customer: the locker is loaded by ID, its
				// sort group is cleared and it is linked to this employment.
				try {
					loc = ProxyAppServer.getInstance().getGarmentMgr().getLocker(getLockerID());
					loc.setLockerSortGroup(null);
					loc.setConnectedWearerEmp(wearerEmployment);
				} catch (Exception e) {
					MainServlet.LogStackTrace(e);
				}
				
				wearerEmployment.setLocker(loc);
				wearerEmployment.getLocker().setDeliveryPoint(new DeliveryPoint(deliveryPointID));
				// After copying, the ID is set to -1 so that this regular locker does not carry
				// the loaded locker's ID.
				wearerEmployment.getLocker().setID(-1);
			}
		}else{			
			// Any usesType other than 4 drops the external locker.
			wearerEmployment.setExternalLocker(null);
		}	
	}



	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}


	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}
	public String getAdminNumber() {
		return adminNumber;
	}

	public void setAdminNumber(String adminNumber) {
		this.adminNumber = adminNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public char getGender() {
		return gender;
	}

	public void setGender(char gender) {
		this.gender = gender;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public long getFlagID() {
		return flagID;
	}
	public void setFlagID(long flagID) {
		this.flagID = flagID;
	}

	public String getFlagDescription() {
		return flagDescription;
	}

	public void setFlagDescription(String flagDescription) {
		this.flagDescription = flagDescription;
	}
	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	

	public long getEmploymentID() {
		return employmentID;
	}

	public void setEmploymentID(long employmentID) {
		this.employmentID = employmentID;
	}

	public short getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(short seqNo) {
		this.seqNo = seqNo;
	}

	public int getUsesType() {
		return usesType;
	}

	public void setUsesType(int usesType) {
		this.usesType = usesType;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	/**
	 * Boxes the primitive field, so the result is never null. It is -1 when no function is set.
	 */
	public Long getFunctionID() {
		return functionID;
	}

	/**
	 * Null is stored as -1 so that the field keeps its "no function" value.
	 */
	public void setFunctionID(Long functionID) {
		if (functionID == null){
			this.functionID = -1;
		}
		else{
			this.functionID = functionID;
		}
	}

	public long getLockerID() {
		return lockerID;
	}

	public void setLockerID(long lockerID) {
		this.lockerID = lockerID;
	}

	public long getDeliveryPointID() {
		return deliveryPointID;
	}

	public void setDeliveryPointID(long deliveryPointID) {
		this.deliveryPointID = deliveryPointID;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getDispenseCredit() {
		return dispenseCredit;
	}

	public void setDispenseCredit(int dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}

	public ArrayList<SelectItem> getLockers() {
		return lockers;
	}

	public void setLockers(ArrayList<SelectItem> lockers) {
		this.lockers = lockers;
	}

	public ArrayList<SelectItem> getDeliveryPoints() {
		return deliveryPoints;
	}

	public void setDeliveryPoints(ArrayList<SelectItem> deliveryPoints) {
		this.deliveryPoints = deliveryPoints;
	}

	public ArrayList<SelectItem> getDispensers() {
		return dispensers;
	}

	public void setDispensers(ArrayList<SelectItem> dispensers) {
		this.dispensers = dispensers;
	}

	public ArrayList<SelectItem> getFlags() {
		return flags;
	}

	public void setFlags(ArrayList<SelectItem> flags) {
		this.flags = flags;
	}


	public ArrayList<AbsSelectItem> getDistributionPoints() {
		return distributionPoints;
	}

	public void setDistributionPoints(ArrayList<AbsSelectItem> distributionPoints) {
		this.distributionPoints = distributionPoints;
	}

	public ArrayList<SelectItem> getFunctions() {
		return functions;
	}

	public void setFunctions(ArrayList<SelectItem> functions) {
		this.functions = functions;
	}

	public ArrayList<SelectItem> getEmployments() {
		return employments;
	}

	public void setEmployments(ArrayList<SelectItem> employments) {
		this.employments = employments;
	}

	public void setFunctionObligated(boolean functionObligated) {
		this.functionObligated = functionObligated;
	}

	public void setHasInventories(boolean hasInventories) {
		this.hasInventories = hasInventories;
	}

	public boolean isHasInventories(){
		return hasInventories;		
	}

	public void setAnswerQuit(boolean answerQuit) {
		this.answerQuit = answerQuit;
	}

	public boolean isAnswerQuit() {
		return answerQuit;
	}

	public boolean isFunctionObligated() {
		return functionObligated;
	}

	public String getDistributionPointDescription() {
		return distributionPointDescription;
	}

	public void setDistributionPointDescription(
			String distributionPointDescription) {
		this.distributionPointDescription = distributionPointDescription;
	}

	public String getCostCenterDescription() {
		return costCenterDescription;
	}

	public void setCostCenterDescription(String costCenterDescription) {
		this.costCenterDescription = costCenterDescription;
	}

	public String getFunctionDescription() {
		return functionDescription;
	}

	public void setFunctionDescription(String functionDescription) {
		this.functionDescription = functionDescription;
	}

	public String getDeliveryPointDescription() {
		return deliveryPointDescription;
	}

	public void setDeliveryPointDescription(String deliveryPointDescription) {
		this.deliveryPointDescription = deliveryPointDescription;
	}

	public String getDispenserDescription() {
		return dispenserDescription;
	}

	public void setDispenserDescription(String dispenserDescription) {
		this.dispenserDescription = dispenserDescription;
	}

	public String getDistribPointDescForLockerAndDispenser() {
		return distribPointDescForLockerAndDispenser;
	}

	public void setDistribPointDescForLockerAndDispenser(
			String distribPointDescForLockerAndDispenser) {
		this.distribPointDescForLockerAndDispenser = distribPointDescForLockerAndDispenser;
	}

	public void setRefreshLockersAndDispensers(boolean refreshLockersAndDispensers) {
		this.refreshLockersAndDispensers = refreshLockersAndDispensers;
	}

	public boolean isRefreshLockersAndDispensers() {
		return refreshLockersAndDispensers;
	}




	public String getKeyCombination() {
		return keyCombination;
	}

	public void setKeyCombination(String keyCombination) {
		this.keyCombination = keyCombination;
	}

	public ArrayList<SelectItem> getUsesTypes() {
		return usesTypes;
	}

	public void setUsesTypes(ArrayList<SelectItem> usesTypes) {
		this.usesTypes = usesTypes;
	}

	public ArrayList<SelectItem> getDepartments() {
		return departments;
	}

	public void setDepartments(ArrayList<SelectItem> departments) {
		this.departments = departments;
	}


	public Date getFlagStartDate() {
		return flagStartDate;
	}

	public void setFlagStartDate(Date flagStartDate) {
		this.flagStartDate = flagStartDate;
	}

	public ArrayList<SelectItem> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<SelectItem> bankList) {
		this.bankList = bankList;
	}

	public long getGarmentDispenserId() {
		return garmentDispenserId;
	}

	public void setGarmentDispenserId(long garmentDispenserId) {
		this.garmentDispenserId = garmentDispenserId;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getCostcenterID() {
		return costcenterID;
	}

	public void setCostcenterID(long costcenterID) {
		this.costcenterID = costcenterID;
	}

	public ArrayList<SelectItem> getCostcenters() {
		return costcenters;
	}

	public void setCostcenters(ArrayList<SelectItem> costcenters) {
		this.costcenters = costcenters;
	}

	public String getLocker() {
		return locker;
	}

	public void setLocker(String locker) {
		this.locker = locker;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public boolean isDeliverGarmentsVisible() {
		return deliverGarmentsVisible;
	}
	public void setDeliverGarmentsVisible(boolean deliverGarmentsVisible) {
		this.deliverGarmentsVisible = deliverGarmentsVisible;
	}

	public WearerEmployment getCurrentWearer() {
		return currentWearer;
	}

	public void setCurrentWearer(WearerEmployment currentWearer) {
		this.currentWearer = currentWearer;
	}

	public ArrayList<DeliveryPoint> getDetailedDeliveryPoints() {
		return detailedDeliveryPoints;
	}

	public void setDetailedDeliveryPoints(
			ArrayList<DeliveryPoint> detailedDeliveryPoints) {
		this.detailedDeliveryPoints = detailedDeliveryPoints;
	}

	/**
	 * Builds "number name" from the session customer, for example customer number 1024 named North
	 * gives "1024 North". The "customer" attribute must be present.
	 */
	public String getCustomerNoName(){

		Customer customer = (Customer) ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession().getAttribute("customer");

		return (customer.getNumber()+ " " + customer.getName());
	}

	/**
	 * Linear search that returns the first delivery point with this ID. It returns null when the
	 * list is null, empty or has no match.
	 */
	public DeliveryPoint findDeliveryPointByID(long delivPointID){

		if (detailedDeliveryPoints == null || detailedDeliveryPoints.size() == 0)
			return null;

		for (DeliveryPoint dp : detailedDeliveryPoints){

			if (dp.getID() == delivPointID)
				return dp;
		}

		return null;
	}

	public int getActualBudget() {
		return actualBudget;
	}

	public void setActualBudget(int actualBudget) {
		this.actualBudget = actualBudget;
	}

	public String getAdjustmentReason() {
		return adjustmentReason;
	}

	public void setAdjustmentReason(String adjustmentReason) {
		this.adjustmentReason = adjustmentReason;
	}

	public int getBudgetAdjustment() {
		return budgetAdjustment;
	}

	public void setBudgetAdjustment(int budgetAdjustment) {
		this.budgetAdjustment = budgetAdjustment;
	}

	public String getTotalBudget() {
		return totalBudget;
	}

	public void setTotalBudget(String totalBudget) {
		this.totalBudget = totalBudget;
	}

	public int getActionMode() {
		return actionMode;
	}

	public void setActionMode(int actionMode) {
		this.actionMode = actionMode;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * A fixed array of twelve slots, filled and read through the getter and setter.
	 */
	private String[] summary = new String[12];

	public String[] getSummary() {
		return summary;
	}
	public void setSummary(String[] summary) {
		this.summary = summary;
	}

	/**
	 * Unboxes the session attribute "wearerGarmentsBudget", so that attribute must be set before
	 * this is called.
	 */
	public boolean isWearerGarmentBudget(){

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();

		HttpServletRequest request =
				(HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		return (Boolean) session.getAttribute("wearerGarmentsBudget");
	}
	public String getDeliverGarments() {
		return deliverGarments;
	}
	public void setDeliverGarments(String deliverGarments) {
		this.deliverGarments = deliverGarments;
	}
	public String getWearerEmployment() {
		return wearerEmployment;
	}
	public void setWearerEmployment(String wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public String getUsesTypeString() {
		return usesTypeString;
	}

	public void setUsesTypeString(String usesTypeString) {
		this.usesTypeString = usesTypeString;
	}

	public ArrayList<SelectItem> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<SelectItem> customers) {
		this.customers = customers;
	}

	public long getMoveToCostCenterID() {
		return moveToCostCenterID;
	}

	public void setMoveToCostCenterID(long moveToCostCenterID) {
		this.moveToCostCenterID = moveToCostCenterID;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public ArrayList<SelectItem> getMoveToCostcenters() {
		return moveToCostcenters;
	}

	public void setMoveToCostcenters(ArrayList<SelectItem> moveToCostcenters) {
		this.moveToCostcenters = moveToCostcenters;
	}

	public int getMoveToCostCentersCount() {
		return moveToCostCentersCount;
	}

	public void setMoveToCostCentersCount(int moveToCostCentersCount) {
		this.moveToCostCentersCount = moveToCostCentersCount;
	}

	public Long getMoveToWearerNumber() {
		return moveToWearerNumber;
	}

	public void setMoveToWearerNumber(Long moveToWearerNumber) {
		this.moveToWearerNumber = moveToWearerNumber;
	}
	public boolean isMoveToWearerNumberEnabled() {
		return moveToWearerNumberEnabled;
	}
	public void setMoveToWearerNumberEnabled(boolean moveToWearerNumberEnabled) {
		this.moveToWearerNumberEnabled = moveToWearerNumberEnabled;
	}
	/**
	 * Returns false when no customer is chosen (ID below 1). Otherwise it loads the customer
	 * through the proxy from the servlet context. If that load throws, an ID-only placeholder
	 * Customer is used instead.
	 */
	public boolean isMoveToAdminNumberRequired() {
		if (getCustomerId() < 1)
			return false;

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");

		Customer customer = new Customer(getCustomerId());


		try {
			customer = proxyAppServer.getWebPortalMgr().
					genericLoad(getCustomerId(),Customer.class);
		} catch (Exception e) {
			MainServlet.LogStackTrace(e);
		}


		// Only customers with a garment dispenser recompute the flag. Other customers fall through
		// and get the cached field value.
		if(customer.isUsesGarmentDispenser() ){

			CustomerGarmentDispenser customerGarmentDispenser = new CustomerGarmentDispenser();

			try {
				customerGarmentDispenser = proxyAppServer.
						getWebPortalMgr().
						genericLoad(customer.getID(),CustomerGarmentDispenser.class);

				if(customerGarmentDispenser != null){

					// Example: a dispenser interface of 3 or 4 gives true, and an interface of 2
					// gives false. A missing dispenser record gives false.
					moveToAdminNumberRequired =
							((customerGarmentDispenser.getInterfaceI() == 3 ||
							customerGarmentDispenser.getInterfaceI() == 4) && 
							customer.isUsesGarmentDispenser())?
									true:false;
				}
				else
					moveToAdminNumberRequired = false;



			} catch (Exception e) {
				// On failure the flag keeps its previous value.
				e.printStackTrace();
			}



		}

		return moveToAdminNumberRequired;
	}
	public void setMoveToAdminNumberRequired(boolean moveToAdminNumberRequired) {
		this.moveToAdminNumberRequired = moveToAdminNumberRequired;
	}
	public ArrayList<SelectItem> getReasonCodes() {
		return reasonCodes;
	}
	public void setReasonCodes(ArrayList<SelectItem> reasonCodes) {
		this.reasonCodes = reasonCodes;
	}
	public ArrayList<SelectItem> getMoveToFlags() {
		return moveToFlags;
	}
	public void setMoveToFlags(ArrayList<SelectItem> moveToFlags) {
		this.moveToFlags = moveToFlags;
	}
	public boolean isCustomerOwned() {
		return customerOwned;
	}
	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}
	public String getBudgetWearer() {
		return budgetWearer;
	}
	public void setBudgetWearer(String budgetWearer) {
		this.budgetWearer = budgetWearer;
	}
	public long getReasonCodeId() {
		return reasonCodeId;
	}
	public void setReasonCodeId(long reasonCodeId) {
		this.reasonCodeId = reasonCodeId;
	}
	
	/**
	 * Visible only when the customer's internet options allow the wearer web portal and the
	 * session attribute "wearerWeb" is true. Because && short-circuits, that attribute is only
	 * unboxed when the first test passes.
	 */
	public boolean isWebSettingsBtnVisible(){
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();

		HttpServletRequest request =
				(HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		
		Customer customer = (Customer) session.getAttribute("customer");
		CustomerInternetOptions cio  = customer.getCustomerInternetOptions();
		
		return cio.isWearerWebPortal() && (Boolean) session.getAttribute("wearerWeb");
	}
	public int getMoveToDepartmentsCount() {
		return moveToDepartmentsCount;
	}
	public void setMoveToDepartmentsCount(int moveToDepartmentsCount) {
		this.moveToDepartmentsCount = moveToDepartmentsCount;
	}
	public String getPopUpErr() {
		return popUpErr;
	}
	public void setPopUpErr(String popUpErr) {
		this.popUpErr = popUpErr;
	}

	public int getEmblemNameOption() {
		return emblemNameOption;
	}

	public void setEmblemNameOption(int emblemNameOption) {
		this.emblemNameOption = emblemNameOption;
	}
	
	/**
	 * Fixed base name used by GenericForm when exporting the wearer list.
	 */
	@Override 
	public String getExportFilename() {
		return "Wearers";
	}

	/**
	 * The export title comes from the translation key for the wearer search menu.
	 */
	@Override 
	public String getExportTitle() {
		return Utils.translate("appmenu.garment.searchWearer");
	}
	
	@Override 
	public void initSearchModel() {
	
	}

	public String getMoveToAdminNumber() {
		return moveToAdminNumber;
	}

	public void setMoveToAdminNumber(String moveToAdminNumber) {
		this.moveToAdminNumber = moveToAdminNumber;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isWearerWithMultipleEmployments() {
		return wearerWithMultipleEmployments;
	}

	public void setWearerWithMultipleEmployments(boolean wearerWithMultipleEmployments) {
		this.wearerWithMultipleEmployments = wearerWithMultipleEmployments;
	}

}
