package obvatia.webportal.model.costinfo;

import obvatia.bl.customer.CostCenter;
import obvatia.webportal.model.AbstractBean;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.Utils;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;

import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the choices of the budget-costs report: the year, its weeks or months (months 0 to 11) from and
 * to, the layout, the products and the cost centers
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class RptBudgetCostsForm extends AbstractBean {

	/**
	 * 0 until set; yearChanged and getLastNumber read year and weeklyModel, so both must be set
	 * before they run
	 */
	private int year;
	private boolean weeklyModel;
	private int fromNumber;
	private int toNumber;
	private int productType;
	private ArrayList<SelectItem> productTypeList;
	private int layoutType;
	private ArrayList<SelectItem> layoutTypeList;
	private boolean showCosts;
	/**
	 * the cost centers to pick from; the screen fills it through initialize
	 */
	private PickListModel<CostCenter> costCenterPickListModel = new PickListModel<>();

	/** the weeks or months of the year: from the first up to the last */
	public void yearChanged() {
		// weeks are numbered from 1, months from 0
		fromNumber = weeklyModel ? 1 : 0;
		toNumber = getLastNumber();
	}

	/** the year's last week, or month 11 */
	public int getLastNumber() {
		// 28 December always lies in the last ISO week of its week-based year, so the range's
		// maximum is that year's week count: 53 for 2020, 52 for 2021
		return weeklyModel ? (int) LocalDate.of(year, 12, 28).range(IsoFields.WEEK_OF_WEEK_BASED_YEAR).getMaximum() : 11;
	}

	/** false, with its message, when the period is not one of the year's or ends before it starts */
	public boolean validateWeekOrMonthSelection() {
		// e.g. weekly in a year of 52 weeks, 10 to 53 fails, and so does 20 to 10
		boolean valid = fromNumber >= (weeklyModel ? 1 : 0) && toNumber <= getLastNumber() && fromNumber <= toNumber;
		if (!valid) Utils.addGlobalErrorMessage("reportBudgetCosts.period.invalid");
		return valid;
	}

	/** false, with its message, when the months start after the current month: they have no costs yet */
	public boolean validateYearMonthSelection(long customerID, int year) {
		LocalDate today = LocalDate.now();
		// the year compared is the parameter, not the field; months here run 0 to 11 and
		// getMonthValue 1 to 12, so in March (3) a start of 0, 1 or 2 (January to March) passes,
		// and any past year passes
		boolean valid = year < today.getYear() || year == today.getYear() && fromNumber < today.getMonthValue();
		if (!valid) Utils.addGlobalErrorMessage("reportBudgetCosts.period.future");
		return valid;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public boolean isWeeklyModel() {
		return weeklyModel;
	}

	public void setWeeklyModel(boolean weeklyModel) {
		this.weeklyModel = weeklyModel;
	}

	public int getFromNumber() {
		return fromNumber;
	}

	public void setFromNumber(int fromNumber) {
		this.fromNumber = fromNumber;
	}

	public int getToNumber() {
		return toNumber;
	}

	public void setToNumber(int toNumber) {
		this.toNumber = toNumber;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public ArrayList<SelectItem> getProductTypeList() {
		return productTypeList;
	}

	public void setProductTypeList(ArrayList<SelectItem> productTypeList) {
		this.productTypeList = productTypeList;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public ArrayList<SelectItem> getLayoutTypeList() {
		return layoutTypeList;
	}

	public void setLayoutTypeList(ArrayList<SelectItem> layoutTypeList) {
		this.layoutTypeList = layoutTypeList;
	}

	public boolean isShowCosts() {
		return showCosts;
	}

	public void setShowCosts(boolean showCosts) {
		this.showCosts = showCosts;
	}

	public PickListModel<CostCenter> getCostCenterPickListModel() {
		return costCenterPickListModel;
	}
}
