/*
 * Holds in a view the wearer and the employment being edited. It also holds a WearerForm that is
 * created with the bean and supplies the delivery point data. The two delivery point getters only
 * delegate to that WearerForm, so they return whatever state it holds at the time of the call.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a new or changed wearer with the employment being entered, their fields and choices in a wearer form
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class AddWearerForm implements Serializable {

	private Wearer wearer;
	private WearerEmployment wearerEmployment;
	/**
	 * Final and created once per bean, so getInformation always returns the same instance and
	 * pages can bind to it directly.
	 */
	private final WearerForm information = new WearerForm();

	public WearerForm getInformation() {
		return information;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public ArrayList<DeliveryPoint> getDetailedDeliveryPoints() {
		return information.getDetailedDeliveryPoints();
	}

	public long getSelectedDeliveryPointID() {
		return information.getDeliveryPointID();
	}
}
