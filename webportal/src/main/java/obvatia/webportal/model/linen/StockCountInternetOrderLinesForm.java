/*
 * A view-scoped JSF bean backing a stock-count screen that shows the lines of an internet order.
 * postConstruct reads the order, the selected stock line, the selected department, the next
 * not-yet-counted department and two mark flags from the flash, and derives the save-button state
 * from whether a next department was passed. The page then reads these through the getters.
 * isShowStockLevels decides from the order whether stock levels are shown, and
 * verifyCurrentLineQuantities checks the line being edited against its maximum quantity and a
 * switch held in the HTTP session.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

@Named
@ViewScoped
public class StockCountInternetOrderLinesForm extends GenericForm<InternetOrderLine>{
	private ArrayList<InternetOrderLine> orderLines;
	private InternetOrder order;
	private InternetOrderLine currentInternetOrderLine;
	private boolean saveButtonDisabled;
	private StockCountScheduleWeb selectedStockLine;
	private DepartmentStockForWeb selectedDepartment;
	
	private boolean markAllEnabled;
	private boolean markUnmarkVisible;
	private String nextNotCountedDep;
	
	/**
	 * autoConfirm and sendEmail start false and change only through their setters, which the page
	 * binds to.
	 */
	private boolean autoConfirm;
	private boolean sendEmail;
	
	@PostConstruct
	public void postConstruct(){
		// The results of these three calls for stockID, countDay and departments are not kept.
		// They are made before the values this bean does store are read.
		Utils.getToSetFlashAttribute("stockID");
		Utils.getToSetFlashAttribute("countDay");
		Utils.getToSetFlashAttribute("departments");
		
		order = Faces.getFlashAttribute("order");
		selectedStockLine = (StockCountScheduleWeb)Utils.getToSetFlashAttribute("selectedStockLine");
		selectedDepartment = (DepartmentStockForWeb)Utils.getToSetFlashAttribute("selectedDepartment");
		nextNotCountedDep = Faces.getFlashAttribute("nextNotCountedDepartment");
		// A missing flash flag counts as false. The attribute is read twice, once for the null
		// check and once for the value; the same holds for MarkUnmarkVisible below.
		markAllEnabled = Faces.getFlashAttribute("MarkAllEnabled")!=null?((Boolean)Faces.getFlashAttribute("MarkAllEnabled")).booleanValue():false;
		markUnmarkVisible = Faces.getFlashAttribute("MarkUnmarkVisible")!=null?((Boolean)Faces.getFlashAttribute("MarkUnmarkVisible")).booleanValue():false;
		// Save stays enabled only when the caller passed a next department still to count. With no
		// such department the button is disabled, and isSaveButtonEnabled returns false.
		saveButtonDisabled = nextNotCountedDep==null;
	}
	
	public ArrayList<InternetOrderLine> getOrderLines() {
		return orderLines;
	}
	public void setOrderLines(ArrayList<InternetOrderLine> orderLines) {
		this.orderLines = orderLines;
	}
	public InternetOrder getOrder() {
		return order;
	}
	public void setOrder(InternetOrder order) {
		this.order = order;
	}
	public boolean isSaveButtonDisabled() {
		return saveButtonDisabled;
	}
	public void setSaveButtonDisabled(boolean saveButtonDisabled) {
		this.saveButtonDisabled = saveButtonDisabled;
	}
	
	/**
	 * Returns true only when an order was passed and it holds at least one line. A null order, a
	 * null line list and an empty list all give false.
	 */
	public boolean isShowStockLevels() {
		if(order==null || order.getInternetOrderLines()==null 
				|| order.getInternetOrderLines().size()==0)
			return false;
		else
			return true;
	}
	
	//verification if the value that the user entered for the current Internet Order Line
	//is bigger or not than the max order quantity
	//true - meaning that is ok
	//false - if the value entered is bigger than the max order quantity and the system setting is switched on.
	public boolean verifyCurrentLineQuantities() {
		// The limit switch lives in the HTTP session, so the request and session are taken from
		// the current faces context before the line is checked.
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest req = (HttpServletRequest) ec.getRequest();
		HttpSession session = req.getSession();
		// With no current line or no entered quantity there is nothing to check, and the method
		// returns true.
		if(currentInternetOrderLine!=null && currentInternetOrderLine.getIntegerQuantity()!=null)
		{
			try{
				// Unboxing throws if MAXORDERQTYWEBPDA is not in the session. The catch below then
				// turns that into a pass.
				int systemsettingMaxOrderQtyWebPda = (Integer)session.getAttribute("MAXORDERQTYWEBPDA");
				Integer value = Integer.valueOf(currentInternetOrderLine.getIntegerQuantity());
				// A quantity is rejected only when all three hold: it exceeds the line's maximum,
				// that maximum is above 0, and the setting equals 1. Example: with a max of 10 and
				// 12 entered, setting 1 gives false, while setting 0, or a max of 0, gives true.
				if(value.intValue()>currentInternetOrderLine.getMaxOrderQty() &&
						currentInternetOrderLine.getMaxOrderQty()>0  && systemsettingMaxOrderQtyWebPda==1)
					return false;
			}catch(Exception e){
				// Any failure during the check is printed and treated as a pass, so execution
				// reaches the final return true.
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public InternetOrderLine getCurrentInternetOrderLine() {
		return currentInternetOrderLine;
	}
	public void setCurrentInternetOrderLine(
			InternetOrderLine currentInternetOrderLine) {
		this.currentInternetOrderLine = currentInternetOrderLine;
	}
	@Override
	public void initSearchModel() {
		
	}
	/**
	 * This is the inverse of saveButtonDisabled, for components that bind to an enabled flag.
	 */
	public boolean isSaveButtonEnabled() {
		return !saveButtonDisabled;
	}
	@Override
	public String getExportFilename() {
		return "StockCountInternetOrderLines";
	}
	@Override
	public String getExportTitle() {
		return "StockCountInternetOrderLines";
	}
	
	public boolean isMarkAllEnabled() {
		return markAllEnabled;
	}

	public void setMarkAllEnabled(boolean markAllEnabled) {
		this.markAllEnabled = markAllEnabled;
	}
	
	/**
	 * This is the inverse of markAllEnabled, so exactly one of mark-all and unmark-all is enabled
	 * at a time.
	 */
	public boolean isUnmarkAllEnabled() {
		return !markAllEnabled;
	}

	public boolean isMarkUnmarkVisible() {
		return markUnmarkVisible;
	}

	public void setMarkUnmarkVisible(boolean markUnmarkVisible) {
		this.markUnmarkVisible = markUnmarkVisible;
	}

	public String getNextNotCountedDep() {
		return nextNotCountedDep;
	}

	public void setNextNotCountedDep(String nextNotCountedDep) {
		this.nextNotCountedDep = nextNotCountedDep;
	}

	public StockCountScheduleWeb getSelectedStockLine() {
		return selectedStockLine;
	}

	public void setSelectedStockLine(StockCountScheduleWeb selectedStockLine) {
		this.selectedStockLine = selectedStockLine;
	}

	public DepartmentStockForWeb getSelectedDepartment() {
		return selectedDepartment;
	}

	public void setSelectedDepartment(DepartmentStockForWeb selectedDepartment) {
		this.selectedDepartment = selectedDepartment;
	}

	public boolean isAutoConfirm() {
		return autoConfirm;
	}

	public void setAutoConfirm(boolean autoConfirm) {
		this.autoConfirm = autoConfirm;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	
	
}
