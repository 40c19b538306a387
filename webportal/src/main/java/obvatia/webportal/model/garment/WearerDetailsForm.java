/*
 * Holds the wearer shown in a view, its chosen employment, a delivery point and a translated text
 * for how that employment gets its garments, plus two locker flags for quitting.
 * loadUsesTypeStringAndDeliveryPoint derives the text and the delivery point from the current
 * employment, so setCurrentWearerEmployment must be called before it. The quit date is not a field
 * of this class: it is read from and written to the wearer itself.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.webportal.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the wearer shown, the employment chosen of its employments, and how it is quit
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class WearerDetailsForm implements Serializable {

	private Wearer wearer;
	private WearerEmployment currentWearerEmployment;
	private DeliveryPoint deliveryPoint;
	/**
	 * Set only by loadUsesTypeStringAndDeliveryPoint; there is no setter.
	 */
	private String usesTypeString;
	/**
	 * These two are plain flags bound by pages; no logic in this class reads them.
	 */
	private boolean allowWebPortalReleaseLockerAtQuitWearer;
	private boolean webPortalReleaseLockerAtQuitWearer;

	/** how the current employment gets its garments, and the delivery point they come to */
	public void loadUsesTypeStringAndDeliveryPoint() {
		// Requires a current employment. With none set, the first check throws a
		// NullPointerException.
		WearerEmployment we = currentWearerEmployment;
		// The checks run in a fixed order: external locker, then locker, then garment dispenser,
		// and delivery point use when none of these is set. For example, an employment with both
		// an external locker and a locker is described as external locker use.
		if (we.getExternalLocker() != null) {
			usesTypeString = Utils.translate("promt.inventoryform.externalbanklockeruses");
			// The employment's own delivery point is preferred; the external locker's point is
			// used only when that one is null.
			deliveryPoint = we.getDeliveryPoint() != null ? we.getDeliveryPoint() : we.getExternalLocker().getDeliveryPoint();
		} else if (we.getLocker() != null) {
			usesTypeString = Utils.translate("promt.inventoryform.banklockeruses");
			deliveryPoint = we.getLocker().getDeliveryPoint();
		} else if (we.getGarmentDispenser() != null) {
			usesTypeString = Utils.translate("promt.inventoryform.garmentdispuses");
			deliveryPoint = we.getGarmentDispenser().getDeliveryPoint();
		} else {
			usesTypeString = Utils.translate("promt.inventoryform.delivpointuses");
			// May be null when the employment has no delivery point either.
			deliveryPoint = we.getDeliveryPoint();
		}
	}

	public boolean isWearerWithMultipleEmployments() {
		// True only for two or more employments; a null wearer or a null employment list counts as
		// not multiple.
		return wearer != null && wearer.getWearerEmployments() != null && wearer.getWearerEmployments().size() > 1;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public WearerEmployment getCurrentWearerEmployment() {
		return currentWearerEmployment;
	}

	public void setCurrentWearerEmployment(WearerEmployment currentWearerEmployment) {
		this.currentWearerEmployment = currentWearerEmployment;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getUsesTypeString() {
		return usesTypeString;
	}

	/** the date the wearer quits: its end date */
	public Date getDateInactive() {
		// Null when no wearer is set, so a page can bind this field before a wearer is loaded.
		return wearer == null ? null : wearer.getDateInactive();
	}

	public void setDateInactive(Date dateInactive) {
		// Stores a java.sql.Date with the same milliseconds, or null. It needs a wearer, otherwise
		// it throws a NullPointerException.
		wearer.setDateInactive(dateInactive == null ? null : new java.sql.Date(dateInactive.getTime()));
	}

	public boolean isAllowWebPortalReleaseLockerAtQuitWearer() {
		return allowWebPortalReleaseLockerAtQuitWearer;
	}

	public void setAllowWebPortalReleaseLockerAtQuitWearer(boolean allowWebPortalReleaseLockerAtQuitWearer) {
		this.allowWebPortalReleaseLockerAtQuitWearer = allowWebPortalReleaseLockerAtQuitWearer;
	}

	public boolean isWebPortalReleaseLockerAtQuitWearer() {
		return webPortalReleaseLockerAtQuitWearer;
	}

	public void setWebPortalReleaseLockerAtQuitWearer(boolean webPortalReleaseLockerAtQuitWearer) {
		this.webPortalReleaseLockerAtQuitWearer = webPortalReleaseLockerAtQuitWearer;
	}
}
