package obvatia.bl.scan;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.IUniqueItemFlag;

/**
 * a flag put on a garment: known by the garment and the flag's ID
 */
public class UniqueItemFlag extends Flag implements IUniqueItemFlag {

	/**
	 * The garment is held as a bare ID. Unlike UniqueResidentialItemFlag, this class has no start
	 * date and declares no constructor, so only the default one exists.
	 */
	private long uniqueItemID;
	private String remark;
	private boolean autoFlag;

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** set by the system, such as the repair pointer */
	@Override
	public boolean isAutoFlag() {
		return autoFlag;
	}

	public void setAutoFlag(boolean autoFlag) {
		this.autoFlag = autoFlag;
	}
}
