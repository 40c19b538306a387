package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.TransactionType;

import java.sql.Timestamp;

/**
 * a scan of a residential item at a scan station: in at the laundry, out to the client, a label assigned, ...
 */
public class ResidentialItemScan extends PersistentObject {

	private UniqueResidentialItem uniqueResidentialItem;
	private Timestamp scanTimestamp;
	private String scanStation;
	private TransactionType transactionType;

	public UniqueResidentialItem getUniqueResidentialItem() {
		return uniqueResidentialItem;
	}

	public void setUniqueResidentialItem(UniqueResidentialItem uniqueResidentialItem) {
		this.uniqueResidentialItem = uniqueResidentialItem;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}

	public String getScanStation() {
		return scanStation;
	}

	public void setScanStation(String scanStation) {
		this.scanStation = scanStation;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}
}
