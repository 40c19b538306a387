/*
 * ties a flag, through the Flag superclass, to one residential item by that item's ID, with a
 * start date, a remark and whether the system set it.
 */
package obvatia.bl.pwb;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.IUniqueItemFlag;

import java.sql.Date;

/**
 * a flag put on a residential item: known by the item and the flag's ID
 */
public class UniqueResidentialItemFlag extends Flag implements IUniqueItemFlag {

	/**
	 * the item is held by its ID as a long rather than as a reference, so an unset value reads 0.
	 */
	private long uniqueResidentialItemID;
	private Date startDate;
	private String remark;
	/**
	 * the value that isAutoFlag returns, which overrides the method of IUniqueItemFlag.
	 */
	private boolean autoFlag;

	public UniqueResidentialItemFlag() {
	}

	public UniqueResidentialItemFlag(long ID) {
		super(ID);
	}

	public long getUniqueResidentialItemID() {
		return uniqueResidentialItemID;
	}

	public void setUniqueResidentialItemID(long uniqueResidentialItemID) {
		this.uniqueResidentialItemID = uniqueResidentialItemID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** set by the system */
	@Override
	public boolean isAutoFlag() {
		return autoFlag;
	}

	public void setAutoFlag(boolean autoFlag) {
		this.autoFlag = autoFlag;
	}
}
