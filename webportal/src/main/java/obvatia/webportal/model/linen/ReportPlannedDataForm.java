/*
 * View-scoped JSF bean that holds the filter state of a planned-data report: pick lists for
 * product groups, products, customers, activities and other criteria, a date range, an output mode
 * and a customer-selection choice. initCustomerSelection uses the web user and the session
 * "customers" list to decide whether the multiple-customer option is offered, and fills the choice
 * list and customer pick list only in that case. The three output flags are kept mutually
 * exclusive by their setters. isDateSelectionNotOk validates the range, and the static
 * getIdListFromPickListModel turns a pick-list selection into a list of persistent-object ids.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.product.Activity;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.SaveProperty;
import obvatia.webportal.model.AbstractBean;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
public class ReportPlannedDataForm extends AbstractBean implements IReportPlannedData {

    private PickListModel<ProductGroup> productGroupPickListModel = new PickListModel<ProductGroup>();
    private PickListModel<DistributionPoint> distributionPointPickListModel = new PickListModel<DistributionPoint>();
    private PickListModel<Activity> activityPickListModel = new PickListModel<Activity>();
    private PickListModel<Customer> customerPickListModel = new PickListModel<Customer>();
    private PickListModel<Product> productPickListModel = new PickListModel<Product>();

	protected PickListModel<CostCenter> costCenterPickListModel = new PickListModel<CostCenter>();
	protected PickListModel<Department> departmentPickListModel = new PickListModel<Department>();
	protected PickListModel<DeliveryPoint> deliveryPointPickListModel = new PickListModel<DeliveryPoint>();
	protected PickListModel<WearerFunction> functionPickListModel = new PickListModel<WearerFunction>();
    private List<SelectItem> customerSelectionList = new ArrayList<>();

    /**
     * Both bounds start at the moment the bean is created, so the default range is a single
     * instant and passes isDateSelectionNotOk.
     */
    private Date minDate = new Date(System.currentTimeMillis());
    private Date maxDate = new Date(System.currentTimeMillis());

    private boolean printReport;
    private boolean exportToCSV;
	private boolean exportToXLS;

    private long webUserLanguageId;
		
    /**
     * The default customerSelection of 1 matches the "current customer" entry built in
     * initCustomerSelectionList, and 2 matches the "multiple" entry.
     */
    @SaveProperty private int printOption = 1;
    @SaveProperty private int customerSelection = 1;

	/**
	 * Starts true and is only narrowed by initCustomerSelection, so it stays true if that method
	 * is never called.
	 */
	private boolean multipleCustomerSelectionVisible = true;
	private int webReportCustomerSelection;

	private String errorMessage;

    public ReportPlannedDataForm() {};

    /**
     * The option is offered only when the user's web-report customer setting is positive and the
     * session "customers" list has more than one entry. For example, a setting of 1 with a single
     * customer hides it, and the choice list and customer pick list keep their previous contents.
     * When the setting is positive, the session attribute must be present, because its size is
     * read without a null check.
     */
    public void initCustomerSelection(HttpSession session, WEBUser webUser) {
    	multipleCustomerSelectionVisible = webUser.getWebReportCustomerSelection() > 0;
    	if (multipleCustomerSelectionVisible) {
    		ArrayList customers = (ArrayList)session.getAttribute("customers");
    		multipleCustomerSelectionVisible = customers.size() > 1;
    		if (multipleCustomerSelectionVisible) {
		    	initCustomerSelectionList();
		    	initCustomers(customers);
    		}
    	}
    }

    /**
     * The list is replaced rather than appended to, so repeated initialisation does not duplicate
     * entries. The values 1 and 2 are the codes that isCustomerSelectionFieldVisible compares
     * customerSelection against.
     */
    protected void initCustomerSelectionList() {
    	customerSelectionList = new ArrayList<>();
    	customerSelectionList.add(
    		new SelectItem(1, Utils.translate("prompt.reportWearer.customerSelection.current"))); 
    	customerSelectionList.add(
    		new SelectItem(2, Utils.translate("prompt.reportWearer.customerSelection.multiple")));
    }

    protected void initCustomers(ArrayList customers) {
    	customerPickListModel.initialize(customers);
    }

    /**
     * Returns true, meaning the range is rejected, when either bound is missing, when the minimum
     * is after the maximum, or when the two fall in different calendar years. A correctly ordered
     * range that crosses a year boundary is therefore rejected.
     */
    public boolean isDateSelectionNotOk() {
    	if (getMinDate() == null || getMaxDate() == null) {
			return true;
    	}
		// Both bounds are wrapped as java.sql.Date with the same millisecond value so they can be
		// passed to the ABSUtil comparison and year helpers.
		java.sql.Date d1 = new java.sql.Date(getMinDate().getTime());
		java.sql.Date d2 = new java.sql.Date(getMaxDate().getTime());
		if (ABSUtil.compareSQLDates(d1, d2) > 0) {
			return true;
		}
		// both dates must lie in the same year
		if (ABSUtil.getYearNumber(d1) != ABSUtil.getYearNumber(d2)) {
			return true;
		}
		
		return false;
	}

	public boolean isPrintReport() {
		return printReport;
	}

	public void setPrintReport(boolean printReport) {
		// Setting a mode to true clears the other two, so at most one of print, CSV and XLS is
		// ever on. Setting a mode to false clears only that mode, which can leave none selected.
		if (printReport) {
			exportToCSV = false;
			exportToXLS = false;
		}
		this.printReport = printReport;
	}

	public boolean isExportToCSV() {
		return exportToCSV;
	}

	public void setExportToCSV(boolean exportToCSV) {
		if (exportToCSV) {
			printReport = false;
			exportToXLS = false;
		}
		this.exportToCSV = exportToCSV;
	}

	public PickListModel<DistributionPoint> getDistributionPointPickListModel() {
		return distributionPointPickListModel;
	}

	public void setDistributionPointPickListModel(PickListModel<DistributionPoint> distributionPointPickListModel) {
		this.distributionPointPickListModel = distributionPointPickListModel;
	}

	public PickListModel<ProductGroup> getProductGroupPickListModel() {
		return productGroupPickListModel;
	}

	public void setProductGroupPickListModel(PickListModel<ProductGroup> productGroupPickListModel) {
		this.productGroupPickListModel = productGroupPickListModel;
	}

	public PickListModel<Customer> getCustomerPickListModel() {
		return customerPickListModel;
	}

	public void setCustomerPickListModel(PickListModel<Customer> customerPickListModel) {
		this.customerPickListModel = customerPickListModel;
	}

	public PickListModel<Product> getProductPickListModel() {
		return productPickListModel;
	}

	public void setProductPickListModel(PickListModel<Product> productPickListModel) {
		this.productPickListModel = productPickListModel;
	}

	public PickListModel<CostCenter> getCostCenterPickListModel() {
		return costCenterPickListModel;
	}

	public void setCostCenterPickListModel(PickListModel<CostCenter> costCenterPickListModel) {
		this.costCenterPickListModel = costCenterPickListModel;
	}

	public PickListModel<Department> getDepartmentPickListModel() {
		return departmentPickListModel;
	}

	public void setDepartmentPickListModel(
			PickListModel<Department> departmentPickListModel) {
		this.departmentPickListModel = departmentPickListModel;
	}

	public PickListModel<DeliveryPoint> getDeliveryPointPickListModel() {
		return deliveryPointPickListModel;
	}

	public void setDeliveryPointPickListModel(
			PickListModel<DeliveryPoint> deliveryPointPickListModel) {
		this.deliveryPointPickListModel = deliveryPointPickListModel;
	}

	public PickListModel<WearerFunction> getFunctionPickListModel() {
		return functionPickListModel;
	}

	public void setFunctionPickListModel(
			PickListModel<WearerFunction> functionPickListModel) {
		this.functionPickListModel = functionPickListModel;
	}

	public long getWebUserLanguageId() {
		return webUserLanguageId;
	}

	public void setWebUserLanguageId(long webUserLanguageId) {
		this.webUserLanguageId = webUserLanguageId;
	}

	public int getCustomerSelection() {
		return customerSelection;
	}

	public void setCustomerSelection(int customerSelection) {
		this.customerSelection = customerSelection;
	}

	public PickListModel<Activity> getActivityPickListModel() {
		return activityPickListModel;
	}

	public void setActivityPickListModel(PickListModel<Activity> activitiesPickListModel) {
		this.activityPickListModel = activitiesPickListModel;
	}

	public boolean isExportToXLS() {
		return exportToXLS;
	}

	public void setExportToXLS(boolean exportToXLS) {
		if (exportToXLS) {
			printReport = false;
			exportToCSV = false;
		}
		this.exportToXLS = exportToXLS;
	}

	public Date getMinDate() {
		return minDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	public List<SelectItem> getCustomerSelectionList() {
		return customerSelectionList;
	}

	public void setCustomerSelectionList(List<SelectItem> customerSelectionList) {
		this.customerSelectionList = customerSelectionList;
	}

	public boolean isMultipleCustomerSelectionVisible() {
		return multipleCustomerSelectionVisible;
	}

	public void setMultipleCustomerSelectionVisible(
			boolean multipleCustomerSelectionVisible) {
		this.multipleCustomerSelectionVisible = multipleCustomerSelectionVisible;
	}

	public int getPrintOption() {
		return printOption;
	}

	public void setPrintOption(int printOption) {
		this.printOption = printOption;
	}

	/**
	 * The customer pick list is shown only when the multiple option is offered and the user has
	 * chosen value 2.
	 */
	public boolean isCustomerSelectionFieldVisible() {
		return multipleCustomerSelectionVisible
				&& customerSelection == 2;
	}

	public int getWebReportCustomerSelection() {
		return webReportCustomerSelection;
	}

	public void setWebReportCustomerSelection(int webReportCustomerSelection) {
		this.webReportCustomerSelection = webReportCustomerSelection;
	}

	/**
	 * Product selection is enabled while no product group has been picked, or while the source
	 * list is empty. For example, picking 2 of 5 groups disables it, and moving all 5 groups to
	 * the target enables it again because the source becomes empty. isProductGroupSelectionEnabled
	 * applies the same rule the other way round, so a partial choice on one side locks the other.
	 */
	public boolean isProductSelectionEnabled() {
		List<AbsSelectItem> selectedProductGroups = productGroupPickListModel.getDualListModel().getTarget();
		List<AbsSelectItem> sourceProductGroups = productGroupPickListModel.getDualListModel().getSource();

		return selectedProductGroups == null || selectedProductGroups.isEmpty()
				|| sourceProductGroups == null || sourceProductGroups.isEmpty();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Reads the "customer" session attribute and formats it through
	 * PickListModel.buildSelectItemFromPo, returning that item's label.
	 */
	public String getCurrentCustomerAsString() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = ((Customer)session.getAttribute("customer"));

		AbsSelectItem selectItem = PickListModel.buildSelectItemFromPo(customer, null, null, 0L);
		return selectItem.getLabel();
	}

	/**
	 * Mirror of isProductSelectionEnabled: group selection is locked while products are partly
	 * chosen.
	 */
	public boolean isProductGroupSelectionEnabled() {
		List<AbsSelectItem> selectedProducts = productPickListModel.getDualListModel().getTarget();
		List<AbsSelectItem> sourceProducts = productPickListModel.getDualListModel().getSource();

		return selectedProducts == null || selectedProducts.isEmpty()
				|| sourceProducts == null || sourceProducts.isEmpty();
	}

	/*
    Starting from PickListModel, SelectedData, Data, constructs a list of persistentObjectId 
    - if everything is selected or nothing is selected - all objects
    */
	public static ArrayList<Long> getIdListFromPickListModel(PickListModel pickListModel, List<SelectItem> selectedData, List<AbsSelectItem> data) {
		// When the pick list reports all items selected, or selectedData is empty, every item in
		// data contributes its id, so "all" and "none" both mean no restriction. For example, with
		// 5 items in data, selecting 0 or 5 yields 5 ids, while selecting 3 of the 5 yields those
		// 3 ids.
		boolean defaultParams = pickListModel.isAllItemsSelected();
		ArrayList<Long> listOfIds = new ArrayList<Long>();
		defaultParams = defaultParams || (selectedData.size() == 0); 
		if (defaultParams) {
			for (SelectItem si : data) {
				listOfIds.add(((AbsSelectItem)si).getPersistentObjectId());
			}
		} else {
 			// Each selected entry is turned into a string and looked up in data. The result is
 			// cast to Long and unboxed, so every selected code must match an item in data.
 			Iterator iter = selectedData.iterator();
			while (iter.hasNext()) { 
				String code = String.valueOf(iter.next());
				long id = (Long)WEBUtilities.retrieveIdForAbsSelectItem(data, code);
				listOfIds.add(id);
			}
		}
		return listOfIds;
	}
}
