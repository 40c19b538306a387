/*
 * View-scoped bean for a stock-count screen that lists department stock lines. On construction it
 * reads the stock id, count day, order, selected stock line and department list from flash
 * attributes, hands the order to the injected order-lines form, and then computes which bulk
 * buttons are enabled. calculateEnabled is rerun after each selection change (single toggle,
 * select all, select none) so that the mark-all, unmark-all and skip-orders flags follow the list.
 * A status of 1 marks a line as not yet counted.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Iterator;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

@Named
@ViewScoped
public class StockCountDepartmentsForm extends GenericForm<DepartmentStockForWeb> {
	
	/**
	 * Comes from the "departments" flash attribute and may be null. getSelectedDepartmentLine and
	 * calculateEnabled check for null, while selectAll and selectNone expect a list.
	 */
	private ArrayList<DepartmentStockForWeb> departments;
	private boolean showDepartments; 
	private String nextNotCountedDep;
	private DepartmentStockForWeb selectedDepartment;
	private StockCountScheduleWeb selectedStockLine;
	private String selectedIDS;
	private String selectedDayS;
	private String error1;
	private String error2;
	private String errorDeadline;
	private String pfForError1;
	
	private boolean markAllEnabled;
	private boolean unmarkAllEnabled;
	private boolean skipOrdersEnabled;
	
	@Inject
	private UtilsController utilsController;
	
	@Inject
    private StockCountInternetOrderLinesForm stockCountInternetOrderLinesForm;
	
		
		@PostConstruct
		public void postConstruct() {
			// Flash values are converted to strings by concatenating with "" and stay null when
			// absent. Both values must be present for the order to be passed on in
			// getDepartmentsToBeDisplayed.
			selectedIDS = Utils.getToSetFlashAttribute("stockID")!=null?Utils.getToSetFlashAttribute("stockID")+"":null;
			selectedDayS = Utils.getToSetFlashAttribute("countDay")!=null?Utils.getToSetFlashAttribute("countDay")+"":null;
			InternetOrder order =(InternetOrder)Utils.getToSetFlashAttribute("order");
			selectedStockLine =(StockCountScheduleWeb)Utils.getToSetFlashAttribute("selectedStockLine");
			
			getDepartmentsToBeDisplayed(selectedIDS, selectedDayS, order);
			calculateEnabled();
		}
	
		/**
		 * Scans the list in order and returns the first line whose department id and distribution
		 * point id both match. Returns null when the list is null or no line matches.
		 */
		public DepartmentStockForWeb getSelectedDepartmentLine(long depID, long distribID){
			if(departments == null){
				return null;
			}
			for(int i=0; i<departments.size();i++){
				DepartmentStockForWeb stock = departments.get(i);
				if(stock.getDepartmentID() == depID && stock.getDistributionPointID() == distribID){
					return stock;
				}
			}
			return null;
		}
	
		/**
		 * The department list is always read again from flash; the id and day arguments only
		 * control whether the order is forwarded. The local variable hides the field and is stored
		 * through setDepartments. Any exception from setOrder is reported through
		 * WEBUtilities.handleException instead of being thrown.
		 */
		public void getDepartmentsToBeDisplayed(String selectedIDS, String selectedDayS, InternetOrder order){
			
			FacesContext facesContext = FacesContext.getCurrentInstance();
				ArrayList<DepartmentStockForWeb> departments =(ArrayList<DepartmentStockForWeb>)Utils.getToSetFlashAttribute("departments");
				setDepartments(departments);
				
				try {
					if(selectedIDS!=null && selectedDayS!=null){
						stockCountInternetOrderLinesForm.setOrder(order);
					}
				} catch(Exception ex) {
					WEBUtilities.handleException("Show Count Schedule action", ex, facesContext);
				}
		}
			
		public ArrayList<DepartmentStockForWeb> getDepartments() {
			return departments;
		}
	
		public void setDepartments(ArrayList<DepartmentStockForWeb> departments) {
			this.departments = departments;
		}
	
		public DepartmentStockForWeb getSelectedDepartment() {
			return selectedDepartment;
		}
	
		/**
		 * The department is also put into the flash scope under "selectedDepartment" so that it is
		 * available on the following request.
		 */
		public void setSelectedDepartment(DepartmentStockForWeb selectedDepartment) {
			Faces.setFlashAttribute("selectedDepartment", selectedDepartment);
			this.selectedDepartment = selectedDepartment;
		}
	
		public boolean isShowDepartments() {
			return showDepartments;
		}
	
		public void setShowDepartments(boolean showDepartments) {
			this.showDepartments = showDepartments;
		}
	
		public String getNextNotCountedDep() {
			return nextNotCountedDep;
		}
	
		public void setNextNotCountedDep(String nextNotCountedDep) {
			this.nextNotCountedDep = nextNotCountedDep;
		}
	
		public UtilsController getUtilsController() {
			return utilsController;
		}
	
		public void setUtilsController(UtilsController utilsController) {
			this.utilsController = utilsController;
		}
	
		public String getSelectedIDS() {
			return selectedIDS;
		}
	
		public void setSelectedIDS(String selectedIDS) {
			this.selectedIDS = selectedIDS;
		}
	
		public String getSelectedDayS() {
			return selectedDayS;
		}
	
		public void setSelectedDayS(String selectedDayS) {
			this.selectedDayS = selectedDayS;
		}
	
		@Override
		public void initSearchModel() {
		}
	
		@Override
		public String getExportFilename() {
			return "StockCountDepartments";
		}
	
		@Override
		public String getExportTitle() {
			return "StockCountDepartments";
		}
	
		public StockCountInternetOrderLinesForm getStockCountInternetOrderLinesForm() {
			return stockCountInternetOrderLinesForm;
		}

		public void setStockCountInternetOrderLinesForm(
				StockCountInternetOrderLinesForm stockCountInternetOrderLinesForm) {
			this.stockCountInternetOrderLinesForm = stockCountInternetOrderLinesForm;
		}
	
		public String getError1() {
			return error1;
		}
	
		public void setError1(String error1) {
			this.error1 = error1;
		}
	
		public String getError2() {
			return error2;
		}
	
		public void setError2(String error2) {
			this.error2 = error2;
		}
	
		public String getPfForError1() {
			return pfForError1;
		}
	
		public void setPfForError1(String pfForError1) {
			this.pfForError1 = pfForError1;
		}

		public StockCountScheduleWeb getSelectedStockLine() {
			return selectedStockLine;
		}

		public void setSelectedStockLine(StockCountScheduleWeb selectedStockLine) {
			this.selectedStockLine = selectedStockLine;
		}

		public String getErrorDeadline() {
			return errorDeadline;
		}

		public void setErrorDeadline(String errorDeadline) {
			this.errorDeadline = errorDeadline;
		}

	/**
	 * Derives the flags from the current list. Mark-all is on if any line is unselected.
	 * Unmark-all is on if any line is selected. Skip-orders is on only for a user who is not
	 * read-only, when at least one line is selected and every selected line has status 1. For
	 * example, selecting a status-1 line and a status-2 line disables skip-orders, while selecting
	 * only the status-1 line enables it. The "webuser" session attribute must be present.
	 */
	public void calculateEnabled() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser)session.getAttribute("webuser");

		// All flags are reset first so that values from an earlier selection do not carry over.
		setMarkAllEnabled(false);
		setUnmarkAllEnabled(false);
		setSkipOrdersEnabled(false);

		if (!webUser.isReadOnly()) {
			setSkipOrdersEnabled(true);
		}

		int selectedLines = 0;
		boolean selectedAndConfirmed = false;

		if (getDepartments() == null) return;

		Iterator<DepartmentStockForWeb> it = getDepartments().iterator();
		while (it.hasNext()) {
			DepartmentStockForWeb dsw = it.next();

			if (!dsw.isSelected()) {
				setMarkAllEnabled(true);
			} 
			if (dsw.isSelected()) {
				selectedLines++;
				setUnmarkAllEnabled(true);
				// Uses the same status rule as isCounted: a selected line that is already counted
				// blocks skipping orders.
				if (dsw.isSelected() && dsw.getStatus() != 1) {
					setSkipOrdersEnabled(false);
				}
			} 
		}

		// Without this check, a user who is not read-only and has nothing selected would keep
		// skip-orders enabled from the earlier step.
		if (selectedLines == 0) {
			setSkipOrdersEnabled(false);
		}
	}

	/**
	 * Reads the STOCKCOUNTSKIPORDER session attribute and unboxes it to int, so the attribute must
	 * be set. The boolean variant is true only when the value equals 1.
	 */
	public int getSystemsettingSTOCKCOUNTSKIPORDER() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		return (Integer)session.getAttribute("STOCKCOUNTSKIPORDER");
	}

	public boolean isSystemsettingSTOCKCOUNTSKIPORDER() {
		return getSystemsettingSTOCKCOUNTSKIPORDER() == 1;
	}

	/**
	 * Changing a line through this method rather than calling dsw.setSelected directly keeps the
	 * button flags in step with the list.
	 */
	public void setSelectedState(DepartmentStockForWeb dsw, boolean selected) {
		dsw.setSelected(selected);
		calculateEnabled();
	}

	/**
	 * Selects only lines that are not yet counted (status 1) and leaves the selection state of
	 * counted lines unchanged. selectNone, by contrast, clears every line.
	 */
	public void selectAll() {
		Iterator<DepartmentStockForWeb> it = getDepartments().iterator();
		while (it.hasNext()) {
			DepartmentStockForWeb dsw = it.next();
			if (!isCounted(dsw)) {
				dsw.setSelected(true);
			}
		}
		calculateEnabled();
	}

	public void selectNone() {
		Iterator<DepartmentStockForWeb> it = getDepartments().iterator();
		while (it.hasNext()) {
			DepartmentStockForWeb dsw = it.next();
				dsw.setSelected(false);
		}
		calculateEnabled();
	}

	public boolean isMarkAllEnabled() {
		return markAllEnabled;
	}

	public void setMarkAllEnabled(boolean markAllEnabled) {
		this.markAllEnabled = markAllEnabled;
	}

	public boolean isUnmarkAllEnabled() {
		return unmarkAllEnabled;
	}

	public void setUnmarkAllEnabled(boolean unmarkAllEnabled) {
		this.unmarkAllEnabled = unmarkAllEnabled;
	}

	public boolean isSkipOrdersEnabled() {
		return skipOrdersEnabled;
	}

	public void setSkipOrdersEnabled(boolean skipOrdersEnabled) {
		this.skipOrdersEnabled = skipOrdersEnabled;
	}

	// any status other than 1 counts as already counted
	public boolean isCounted(DepartmentStockForWeb dsw) {
		return dsw.getStatus() != 1;
	}

}
