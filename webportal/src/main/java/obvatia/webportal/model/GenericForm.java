/*
 * Abstract base for JSF backing beans that show a PrimeFaces DataTable of PersistentObject rows
 * and keep each user's grid layout. The layout (sorting, column order, visibility, widths, filter
 * flag) lives in a DataTableState. It is loaded as XML from the application server under the
 * user's ID and getExportFilename(), reapplied to the table's columns in preRenderComponent, and
 * written back by saveDataTableState. Toggle, resize and reorder events update the bean's column
 * lists in between. Column work needs the table bound through setDataTable first; each column
 * helper returns early while it is null. The class also reshapes Excel and PDF exports and holds
 * the selected row.
 */
package obvatia.webportal.model;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.bl.customer.WEBUser;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.util.ABSRowsPerPageDropdownRenderer;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.primefaces.component.api.UIColumn;
import org.primefaces.component.column.Column;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.ColumnResizeEvent;
import org.primefaces.event.ToggleEvent;
import org.primefaces.model.SortMeta;
import org.primefaces.renderkit.DataRenderer;

public abstract class GenericForm<T extends PersistentObject> extends AbstractBean {
	
	/**
	 * Compared, ignoring case, with the text of a ToggleEvent's visibility.
	 */
	private final static String VISIBLE = "VISIBLE";
	
	/**
	 * Bound component, set only by setDataTable; it stays null when no binding happens.
	 */
	protected transient DataTable dataTable;
	protected List<SortMeta> preSortOrder = new ArrayList<SortMeta>();
	/**
	 * Position i holds the visibility of the table column at position i, matching the order in
	 * columns.
	 */
	protected ArrayList<Boolean> columnsVisible = new ArrayList<Boolean>();
	protected ArrayList<String> columns = new ArrayList<String>();
	/**
	 * Pixel widths keyed by column client id, filled by columnResize and by loaded state.
	 */
	protected HashMap<String, Integer> columnsWidths = new HashMap<String, Integer>();
	private boolean filterable;
	/**
	 * True means the next setDataTableState call fetches saved settings from the server. It is
	 * cleared after a load attempt and set again after each save, so settings are read once per
	 * save cycle.
	 */
	private boolean executePreRenderComponent = true;
	private DataTableState dataTableState = new DataTableState();
	private String noDataLabel = Utils.translate("table.message.noinformationfound");
	protected boolean printReportIcon;
	private T selectedObject;

	public abstract void initSearchModel();

	public boolean isPrintReportIcon() {
		return printReportIcon;
	}

	public void setPrintReportIcon(boolean printReport) {
		this.printReportIcon = printReport;
	}

	/**
	 * The custom rows-per-page renderer is removed before it is added, so it replaces any renderer
	 * already registered under that key in DataRenderer's class-level paginator map. After that
	 * the subclass builds its search model.
	 */
	@CalledAtPageBeanInitialization
	private void restoreGridSettings() {
		DataRenderer.removePaginatorElement("{RowsPerPageDropdown}");
		DataRenderer.addPaginatorElement("{RowsPerPageDropdown}", new ABSRowsPerPageDropdownRenderer());

		initSearchModel();
	}

	public abstract String getExportFilename();
	public abstract String getExportTitle();

	public DataTable getDataTable() {
		// no table by default; subclasses may override
		return null;
	}
	
	/**
	 * The translated no-data message is pushed to the table as soon as it is bound.
	 */
	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
		if (this.dataTable != null) dataTable.setEmptyMessage(noDataLabel); 
	}

	public void preRenderComponent() {
		if (!isTableStateRestore()) {
			return;
		}

		setDataTableState();

	}

	/**
	 * The proxy comes from the servlet context attribute "KEY_PROXYAPPSERVER" and the user from
	 * the session attribute "webuser". Saved state is applied in this order: sorting, column
	 * order, widths, filter flag, visibility. The table's current multi-sort and the bean's lists
	 * are then written back into the state. Any exception is printed and swallowed, and the steps
	 * after it are skipped.
	 */
	private void setDataTableState() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		try {
			if (executePreRenderComponent) {
				Logger.debug("LOAD grid settings webUser.ID=" + webUser.getID() + ", exportFilename='" + getExportFilename() + "'");
				WebUserGridSettings wugs = proxyAppServer.getApplicationAccessMgr().getSavedWebUserGridSettings(webUser.getID(), getExportFilename());
				if(wugs!=null){
					String xml = wugs.getValue();
				
					// If the conversion yields null, the block below is skipped and only the
					// column id list is refreshed.
					dataTableState = DataTableState.convertToTableState(xml);
				}
				// Cleared even when nothing was saved, so later calls do not query the server
				// again until saveDataTableState runs.
				executePreRenderComponent = false;
			}

			if (dataTableState != null) {

				setColumnsSorting(dataTableState);

				setColumnsOrderFromDB(dataTableState);

				columnsWidths = dataTableState.getColumnsWidths();

				filterable = dataTableState.isFilterable();

				setColumnsVisibility(dataTableState);

				// Mirrors the bean's current values into the state object, which togglerEvent and
				// later renders reuse.
				saveSortingOrder(dataTableState);
				dataTableState.setColumnsVisible(columnsVisible);
				dataTableState.setColumnsWidths(columnsWidths);
				dataTableState.setColumnsInOrder(columns);
				dataTableState.setFilterable(filterable);

			}
			// Runs whether or not state exists, so columns always follows the table's current
			// order.
			setColumns();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves columns into the saved order by swapping. With saved [b,a,c] and table [a,b,c]: at i=0
	 * a differs from b, b is found at j=1 and swapped, giving [b,a,c]; i=1 and i=2 already match.
	 * A saved id missing from the table leaves that position unchanged. The swaps act on the list
	 * returned by getColumns.
	 */
	private void setColumnsOrderFromDB(DataTableState dataTableState) {
		if (dataTable == null)
			return;
		ArrayList<String> columnsInOrder = dataTableState.getColumnsInOrder();
		List<UIColumn> columns = dataTable.getColumns();
		if (columnsInOrder == null || columnsInOrder.isEmpty()) {
			return;
		}

		for (int i = 0; i < columnsInOrder.size() && i < columns.size(); i++) {
			String columnClientInOrderID = columnsInOrder.get(i);
			String columnClientID = columns.get(i).getClientId();
			if (!columnClientInOrderID.equals(columnClientID)) {
				for (int j = 0; j < columns.size(); j++) {
					if (columns.get(j).getClientId().equals(columnClientInOrderID)) {
						Collections.swap(columns, i, j);
						break;
					}
				}
			}
		}
	}

	/**
	 * Each column must be a PrimeFaces Column, or the cast throws.
	 */
	private void setColumns() {
		if (dataTable == null)
			return;
		List<UIColumn> columns = dataTable.getColumns();
		this.columns.clear();
		for (UIColumn c : columns) {
			Column col = (Column) c;
			this.columns.add(col.getClientId());
		}
	}

	/**
	 * Visibility is seeded only while the list is empty: from saved state if it has entries or no
	 * table is bound, otherwise from each column's current visibility. With no table and no saved
	 * list, columnsVisible becomes null and later calls return early.
	 */
	private void setColumnsVisibility(DataTableState dataTableState) {
		if (columnsVisible == null) {
			return;
		}
		if (columnsVisible.isEmpty()) {
			ArrayList<Boolean> cv = dataTableState != null ? dataTableState.getColumnsVisible() : null;
			// && binds tighter than ||, so this reads (saved list non-empty) or (no table).
			if (cv != null && !cv.isEmpty() || dataTable == null) {
				columnsVisible = cv;
			} else {
				List<UIColumn> columns = dataTable.getColumns();
				if (columns != null) {
					for (UIColumn uc : columns) {
						Column c = (Column) uc;
						columnsVisible.add(c.isVisible());
					}
				}
			}
		}

		setColumnsToDataTable();

	}

	/**
	 * Each column is found in the view by client id. It is visible when it has no flag at its
	 * index or its flag is true, and isColumnVisible allows it. With flags [true,false] and three
	 * columns, columns 0 and 2 show and column 1 hides.
	 */
	private void setColumnsToDataTable() {
		if (dataTable == null)
			return;
		UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
		List<UIColumn> columns = dataTable.getColumns();
		if (columns != null) {
			for (int i = 0; i < columns.size(); i++) {
				UIColumn uc = columns.get(i);
				Column col = (Column) viewRoot.findComponent(uc.getClientId());
				if (col != null) {

					col.setVisible((i >= columnsVisible.size() || columnsVisible.get(i)) && isColumnVisible(uc.getClientId()));
					// Combined with the current value, so once a column is hidden it stays
					// non-exportable in later passes.
					col.setExportable(col.isVisible() && col.isExportable());
					if (columnsWidths.containsKey(uc.getClientId())) {
						// A stored width of 120 is set as the string "120".
						col.setWidth(String.valueOf(columnsWidths.get(uc.getClientId())));
					}
				}

			}
		}
	}

	/**
	 * Subclasses may override this to hide a column by client id whatever the saved state says.
	 */
	protected boolean isColumnVisible(String clientId) {
		return true;
	}

	/**
	 * One SortMeta per saved entry; the keys come from a HashMap, so the sort priority follows its
	 * iteration order, not the order in which entries were saved. An id with no matching view
	 * component gives a null sortBy.
	 */
	private void setColumnsSorting(DataTableState dataTableState) {
		UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
		HashMap<String, SortOrderMetaInf> sortingData = dataTableState.getColumnSortings();
		Set<String> clientIDs = sortingData.keySet();
		preSortOrder.clear();
		for (String clientID : clientIDs) {
			SortMeta sm = new SortMeta();
			sm.setSortBy((UIColumn) viewRoot.findComponent(clientID));
			sm.setSortField(sortingData.get(clientID).getColumnName());
			sm.setSortOrder(sortingData.get(clientID).getSortOrder());
			preSortOrder.add(sm);
		}
	}

	/**
	 * Builds a new state from the bean's lists and the table's current multi-sort, converts it to
	 * XML and saves it under the user's ID and export filename. Failures are printed and
	 * swallowed.
	 */
	public void saveDataTableState() {
		if (!isTableStateRestore()) {
			return;
		}
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		DataTableState dataTableState = new DataTableState();
		saveSortingOrder(dataTableState);
		dataTableState.setColumnsVisible(columnsVisible);
		dataTableState.setColumnsWidths(columnsWidths);
		dataTableState.setColumnsInOrder(columns);
		dataTableState.setFilterable(filterable);

		try {

			String xml = DataTableState.convertToXML(dataTableState);
			Logger.debug("SAVE grid settings webUser.ID=" + webUser.getID() + ", exportFilename='" + getExportFilename() + "'");
			proxyAppServer.getApplicationAccessMgr().saveWebUserGridSettings(webUser.getID(), getExportFilename(), xml);
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set whether or not the save succeeded, so the next render reloads from the server.
		executePreRenderComponent = true;
	}

	/**
	 * Entries without a column are skipped. Each one is stored under the column's client id, with
	 * the column's sortBy value as a string and the sort order.
	 */
	private void saveSortingOrder(DataTableState dataTableState) {
		if (dataTable == null)
			return;
		List<SortMeta> multiMetaList = dataTable.getMultiSortMeta();

		if (multiMetaList != null) {
			for (SortMeta sm : multiMetaList) {
				if (sm.getColumn() != null) {
					SortOrderMetaInf somi = new SortOrderMetaInf(String.valueOf(sm.getColumn().getSortBy()), sm.getSortOrder());
					dataTableState.addSortColumn(sm.getColumn().getClientId(), somi);
				}
			}
		}
	}

	/**
	 * The event data is the column index as text; "2" sets columnsVisible[2]. The index must
	 * already exist in the list. The whole saved state is then reapplied.
	 */
	public void togglerEvent(ToggleEvent event) {
		if (!isTableStateRestore()) {
			return;
		}
		if (VISIBLE.equalsIgnoreCase(String.valueOf(event.getVisibility()))) {
			columnsVisible.set(Integer.parseInt(String.valueOf(event.getData())), true);
		} else {
			columnsVisible.set(Integer.parseInt(String.valueOf(event.getData())), false);
		}
		setDataTableState();
	}

	/**
	 * Only recorded here; the width reaches the column on the next setColumnsToDataTable pass.
	 */
	public void columnResize(ColumnResizeEvent event) {
		if (!isTableStateRestore()) {
			return;
		}
		this.columnsWidths.put(event.getColumn().getClientId(), event.getWidth());

	}
	
	/**
	 * Rebuilds both lists from the table's new order so each visibility flag follows its moved
	 * column. It needs a bound table.
	 */
	public void columnReorder() {
		if (!isTableStateRestore()) {
			return;
		}
		List<UIColumn> columns = dataTable.getColumns();
		columnsVisible.clear();
		this.columns.clear();
		for (int k = 0; k < columns.size(); k++) {
			Column col = (Column) columns.get(k);
			columnsVisible.add(col.isVisible());
			this.columns.add(col.getClientId());
		}
	}
	
	/**
	 * Row 0 receives the title, merged across its cells: five cells merge columns 0–4, and one
	 * cell still merges columns 0–1. Rows from 1 down are shifted by one, and the header texts of
	 * visible columns go into row 1. Title and header styles share one bold font. An
	 * IllegalArgumentException is swallowed, leaving the sheet as far as it got.
	 */
	public void exportToExcel(Object document) {  
		HSSFWorkbook wb = (HSSFWorkbook) document;  
		HSSFSheet sheet = wb.getSheetAt(0);
		HSSFRow titleRow = sheet.getRow(0);
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, Math.max(1, titleRow.getPhysicalNumberOfCells() - 1)));
		HSSFCell titleCell = titleRow.createCell(0);
		titleCell.setCellValue(getExportTitle());
		HSSFFont font = wb.createFont();
		font.setBold(true);
		HSSFCellStyle titleStyle = wb.createCellStyle();
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setFont(font);
		titleCell.setCellStyle(titleStyle);
		
		HSSFCellStyle headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(HorizontalAlignment.CENTER);
		headerStyle.setFont(font);
		
		try {
			// With only row 0 present, a row 1 is created so the shift has a range.
			if (sheet.getLastRowNum() == 0) {
				sheet.createRow(1);
			}
			sheet.shiftRows(1, sheet.getLastRowNum(), 1);      
			HSSFRow headerRow = sheet.getRow(1);
			
			List<UIColumn> columns = dataTable.getColumns();
			int i = 0;
			for (UIColumn column : columns) {
				// Hidden columns are skipped, so cell positions count only visible ones: A
				// visible, B hidden, C visible gives cells 0="A" and 1="C".
				if(column.isVisible()) {
					HSSFCell cell = headerRow.createCell(i++);
					cell.setCellStyle(headerStyle);
					cell.setCellValue(column.getHeaderText());
				}
			}
			
			// Every cell of row 0, the title cell included, ends with the header style, which is
			// also bold and centered.
			for (i = 0; i < titleRow.getPhysicalNumberOfCells(); i++) {        
				titleRow.getCell(i).setCellStyle(headerStyle);
				sheet.autoSizeColumn(i);
	        }
						
		} catch (IllegalArgumentException e) { }
	}
	
	/**
	 * Only turns A4 to landscape; any further PDF changes belong in subclasses.
	 */
	public void exportToPDF(Object document) throws IOException, BadElementException, DocumentException {    
		Document pdf = (Document) document;
		pdf.setPageSize(PageSize.A4.rotate());
	}

	public List<SortMeta> getPreSortOrder() {
		return preSortOrder;
	}

	public void setPreSortOrder(List<SortMeta> preSortOrder) {
		this.preSortOrder = preSortOrder;
	}

	public ArrayList<Boolean> getColumnsVisible() {
		return columnsVisible;
	}

	public void setColumnsVisible(ArrayList<Boolean> columnsVisible) {
		this.columnsVisible = columnsVisible;
	}
	
	public String getNoDataLabel() {
		return noDataLabel;
	}
	
	public void setNoDataLabel(String noDataLabel) {
		this.noDataLabel = noDataLabel;
		if (this.dataTable != null) dataTable.setEmptyMessage(noDataLabel); 
	}

	/**
	 * Subclasses may return false to turn off loading, saving, and toggle, resize and reorder
	 * handling.
	 */
	public boolean isTableStateRestore() {
		return true;
	}

	public boolean isFilterable() {
		return filterable;
	}

	/**
	 * Kept in step with the state object, because setDataTableState reads the filter flag back
	 * from it.
	 */
	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
		dataTableState.setFilterable(filterable);
	}

	public T getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(T selectedObject) {
		this.selectedObject = selectedObject;
	}
	
	public void clearSelectedObject() {
		this.selectedObject = null;
	}

}
