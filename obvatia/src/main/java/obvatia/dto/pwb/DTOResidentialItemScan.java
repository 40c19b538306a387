package obvatia.dto.pwb;

import java.io.Serializable;
import java.util.Date;

/**
 * a scan of a residential item as the portal shows it on the item's timeline
 */
public class DTOResidentialItemScan implements Serializable {

	/**
	 * These are java.util.Date, not java.sql. The fields are final, but each Date is mutable, and
	 * the getter hands out the same instance.
	 */
	private final Date scanDate;
	private final String transaction;
	private final String scanStation;

	public DTOResidentialItemScan(Date scanDate, String transaction, String scanStation) {
		this.scanDate = scanDate;
		this.transaction = transaction;
		this.scanStation = scanStation;
	}

	public Date getScanDate() {
		return scanDate;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getScanStation() {
		return scanStation;
	}
}
