/*
 * Records how a user left a table and turns it into XML and back with JAXB. Because the fields are
 * bound directly, columnSortings is written and read even though it has no setter. convertToXML
 * produces the text stored on the server, and convertToTableState rebuilds the object from that
 * text.
 */
package obvatia.webportal.model;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * how a web user left a table: which columns show, in what order and width, how it is sorted and
 * whether it filters; kept on the server as XML
 */
@SuppressWarnings("serial")
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DataTableState implements Serializable {

	/**
	 * Each list starts empty rather than null, so a new state can be filled through its getters.
	 */
	private ArrayList<Boolean> columnsVisible = new ArrayList<>();
	private ArrayList<String> columnsInOrder = new ArrayList<>();
	private HashMap<String, Integer> columnsWidths = new HashMap<>();
	/**
	 * Keyed by the client ID passed to addSortColumn.
	 */
	private HashMap<String, SortOrderMetaInf> columnSortings = new HashMap<>();
	private boolean filterable;

	/**
	 * Builds a new JAXB context on each call, and malformed XML throws JAXBException.
	 */
	public static DataTableState convertToTableState(String xml) throws JAXBException {
		return (DataTableState) JAXBContext.newInstance(DataTableState.class).createUnmarshaller().unmarshal(new StringReader(xml));
	}

	public static String convertToXML(DataTableState dataTableState) throws JAXBException {
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(DataTableState.class).createMarshaller().marshal(dataTableState, xml);
		return xml.toString();
	}

	public ArrayList<Boolean> getColumnsVisible() {
		return columnsVisible;
	}

	public void setColumnsVisible(ArrayList<Boolean> columnsVisible) {
		this.columnsVisible = columnsVisible;
	}

	public ArrayList<String> getColumnsInOrder() {
		return columnsInOrder;
	}

	public void setColumnsInOrder(ArrayList<String> columnsInOrder) {
		this.columnsInOrder = columnsInOrder;
	}

	public HashMap<String, Integer> getColumnsWidths() {
		return columnsWidths;
	}

	public void setColumnsWidths(HashMap<String, Integer> columnsWidths) {
		this.columnsWidths = columnsWidths;
	}

	public HashMap<String, SortOrderMetaInf> getColumnSortings() {
		return columnSortings;
	}

	/**
	 * A second sort for the same client ID replaces the first.
	 */
	public void addSortColumn(String clientId, SortOrderMetaInf sortOrderMetaInf) {
		columnSortings.put(clientId, sortOrderMetaInf);
	}

	public boolean isFilterable() {
		return filterable;
	}

	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}
}
