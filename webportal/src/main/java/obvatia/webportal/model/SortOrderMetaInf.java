/*
 * Records one column's name and its PrimeFaces sort order. The constructor without arguments
 * leaves both fields null.
 */
package obvatia.webportal.model;

import java.io.Serializable;

import org.primefaces.model.SortOrder;

/**
 * how a table is sorted on one column
 */
@SuppressWarnings("serial")
public class SortOrderMetaInf implements Serializable {

	private String columnName;
	private SortOrder sortOrder;

	public SortOrderMetaInf() {
	}

	public SortOrderMetaInf(String columnName, SortOrder sortOrder) {
		this.columnName = columnName;
		this.sortOrder = sortOrder;
	}

	public String getColumnName() {
		return columnName;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}
}
