package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.Date;

/**
 * a row of data that a report reads from the server, among the rows stored under one report run
 */
public class ReportParam extends PersistentObject {

	/**
	 * Zero until setReportRunID ties the row to its run.
	 */
	private long reportRunID;
	/** the row's object, such as a note's number or an ID */
	private long numberValue;
	private int sequence;
	private String languageCode;
	private String stringValue;
	private String stringValue1;
	private long number1Value;
	private long number2Value;
	private long number3Value;
	private long number4Value;
	private long number5Value;
	private Date dateValue1;
	/**
	 * No constructor sets this; only setDateValue2 fills it.
	 */
	private Date dateValue2;

	/**
	 * The other fields keep their defaults: zero, or null for strings and dates.
	 */
	public ReportParam(long numberValue) {
		this.numberValue = numberValue;
	}

	/** @param sequence the row's number for the object, such as the container of a note */
	public ReportParam(long numberValue, int sequence, String languageCode) {
		this(numberValue);
		this.sequence = sequence;
		this.languageCode = languageCode;
	}

	/** with the row's numbers 1 to 5 and its first date */
	public ReportParam(long numberValue, int sequence, String languageCode, long number1Value, long number2Value, long number3Value,
			long number4Value, long number5Value, Date dateValue1) {
		// Chains through the shorter constructors, so every constructor sets numberValue, sequence
		// and language the same way.
		this(numberValue, sequence, languageCode);
		this.number1Value = number1Value;
		this.number2Value = number2Value;
		this.number3Value = number3Value;
		this.number4Value = number4Value;
		this.number5Value = number5Value;
		this.dateValue1 = dateValue1;
	}

	public long getReportRunID() {
		return reportRunID;
	}

	public void setReportRunID(long reportRunID) {
		this.reportRunID = reportRunID;
	}

	public long getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(long numberValue) {
		this.numberValue = numberValue;
	}

	public int getSequence() {
		return sequence;
	}

	public String getStringValue1() {
		return stringValue1;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public void setStringValue1(String stringValue1) {
		this.stringValue1 = stringValue1;
	}

	public void setNumber1Value(long number1Value) {
		this.number1Value = number1Value;
	}

	public long getNumber2Value() {
		return number2Value;
	}

	public void setNumber2Value(long number2Value) {
		this.number2Value = number2Value;
	}

	public void setNumber3Value(long number3Value) {
		this.number3Value = number3Value;
	}

	public void setNumber4Value(long number4Value) {
		this.number4Value = number4Value;
	}

	public void setNumber5Value(long number5Value) {
		this.number5Value = number5Value;
	}

	public void setDateValue1(Date dateValue1) {
		this.dateValue1 = dateValue1;
	}

	public void setDateValue2(Date dateValue2) {
		this.dateValue2 = dateValue2;
	}
}
