/*
 * Holds the residential item that one JSF view shows. The view scope keeps it across that view's
 * requests, and being serializable lets it be stored with the session.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;

import java.io.Serializable;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the residential item being viewed
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ViewResidentialGarmentForm implements Serializable {

	/**
	 * This is null until a caller sets it, and the getter returns null until then.
	 */
	private DTOUniqueResidentialItemWeb garment;

	public DTOUniqueResidentialItemWeb getGarment() {
		return garment;
	}

	public void setGarment(DTOUniqueResidentialItemWeb garment) {
		this.garment = garment;
	}
}
