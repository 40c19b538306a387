/*
 * backs the page of one web order's lines for one department. loadOrder is marked to run at
 * page-bean initialization and takes the order, dialog type, department list and current
 * department from the JSF flash. It then finds the next department to move to, sets whether saving
 * is allowed and fetches the lines from the app server. calculateNextNotCountedDepartment and the
 * save flag both read the flashed values, so they must run after them, and loadLines needs the
 * order and department set first.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

import org.omnifaces.util.Faces;

/**
 * the lines of a web order for one of its departments (distribution points), and the next department still to order for
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class OrderByDateAndDepartmentLinesForm extends GenericForm<WebOrderLine> {

	private WebOrder currentWebOrder;
	/**
	 * 0 means add and 1 means edit, as isAddMode and isEditMode test; the default 2 is neither, so
	 * without a flashed dlgType saving stays disabled.
	 */
	private int dialogType = 2;
	/**
	 * kept in the flashed order, which decides which department counts as the next one.
	 */
	private ArrayList<DepartmentStockForWeb> departments = new ArrayList<>();
	private DepartmentStockForWeb currentDepartment;
	private DepartmentStockForWeb nextNotCountedDep;
	private ArrayList<WebOrderLine> webOrderLines = new ArrayList<>();
	private WebOrderLine currentWebOrderLine;
	private boolean saveButtonDisabled;

	@Override
	public void initSearchModel() {
	}

	/** the order and department that the page was opened for */
	@CalledAtPageBeanInitialization
	private void loadOrder() {
		currentWebOrder = Faces.getFlashAttribute("orderentry.order");
		// with no order in the flash the form keeps its defaults: no lines, no departments and the
		// save flag untouched.
		if (currentWebOrder == null) return;
		Integer type = Faces.getFlashAttribute("dlgType");
		if (type != null) dialogType = type;
		ArrayList<DepartmentStockForWeb> flashed = Faces.getFlashAttribute("departments");
		if (flashed != null) departments = flashed;
		currentDepartment = Faces.getFlashAttribute("currentDepartment");
		calculateNextNotCountedDepartment();
		// example: dlgType 1 with a next department found gives false, so saving is allowed;
		// dlgType 2, or no department with status 1 after the current one, gives true.
		saveButtonDisabled = nextNotCountedDep == null || !(isAddMode() || isEditMode());
		loadLines();
	}

	/** the lines of the current department */
	public void loadLines() {
		try {
			// on failure the exception is reported and webOrderLines keeps its previous list,
			// which is empty on first load.
			webOrderLines = ProxyAppServer.getInstance().getStockCountingMgr().getWebOrderLines(currentWebOrder.getID(),
					currentDepartment.getDistributionPointID());
		} catch (Exception ex) {
			WEBUtilities.handleException("Order by date lines", ex, FacesContext.getCurrentInstance());
		}
	}

	/** the first department after the current one that nothing is ordered for yet, or null */
	public void calculateNextNotCountedDepartment() {
		nextNotCountedDep = null;
		// the current department is found by ID, not by equals; if none matches, indexOf(null)
		// gives -1 (unless the list holds a null) and the search starts from the first department.
		int current = departments.indexOf(departments.stream().filter(d -> d.getID() == currentDepartment.getID()).findFirst().orElse(null));
		// stops at the first hit; example: statuses [2, current, 2, 1, 1] select index 3.
		for (int i = current + 1; i < departments.size() && nextNotCountedDep == null; i++) {
			if (departments.get(i).getStatus() == 1) nextNotCountedDep = departments.get(i);
		}
	}

	@Override
	public String getExportFilename() {
		return "weborderlines";
	}

	@Override
	public String getExportTitle() {
		return "Order lines";
	}

	public boolean isAddMode() {
		return dialogType == 0;
	}

	public boolean isEditMode() {
		return dialogType == 1;
	}

	public WebOrder getCurrentWebOrder() {
		return currentWebOrder;
	}

	public void setCurrentWebOrder(WebOrder currentWebOrder) {
		this.currentWebOrder = currentWebOrder;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public DepartmentStockForWeb getCurrentDepartment() {
		return currentDepartment;
	}

	public void setCurrentDepartment(DepartmentStockForWeb currentDepartment) {
		this.currentDepartment = currentDepartment;
	}

	public DepartmentStockForWeb getNextNotCountedDep() {
		return nextNotCountedDep;
	}

	public ArrayList<WebOrderLine> getWebOrderLines() {
		return webOrderLines;
	}

	public WebOrderLine getCurrentWebOrderLine() {
		return currentWebOrderLine;
	}

	public void setCurrentWebOrderLine(WebOrderLine currentWebOrderLine) {
		this.currentWebOrderLine = currentWebOrderLine;
	}

	public boolean isSaveButtonDisabled() {
		return saveButtonDisabled;
	}

	public void setSaveButtonDisabled(boolean saveButtonDisabled) {
		this.saveButtonDisabled = saveButtonDisabled;
	}
}
