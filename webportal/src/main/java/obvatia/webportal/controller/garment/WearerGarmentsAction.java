package obvatia.webportal.controller.garment;

import obvatia.bl.garment.Garment;
import obvatia.bl.garment.Wearer;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.WEBUtilities;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a wearer's garments, searched when their tab is opened
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class WearerGarmentsAction implements Serializable {

	/** the wearer and its garments */
	public static class Form implements Serializable {

		private Wearer wearer;
		/** true: the garments are not searched until asked for */
		private boolean notSearchForGarments;
		private ArrayList<Garment> garments = new ArrayList<>();

		public void setWearer(Wearer wearer) {
			this.wearer = wearer;
		}

		public void setNotSearchForGarments(boolean notSearchForGarments) {
			this.notSearchForGarments = notSearchForGarments;
		}

		public ArrayList<Garment> getGarments() {
			return garments;
		}
	}

	private final Form form = new Form();

	public Form getForm() {
		return form;
	}

	/**
	 * The garments are searched unless notSearchForGarments was set. The wearer must be set first,
	 * because searchAction reads its ID.
	 */
	public void initializeGarments() {
		if (!form.notSearchForGarments) {
			searchAction();
		}
	}

	/** the garments of the wearer's employments */
	public void searchAction() {
		try {
			// A missing wearer or a failed call is caught below and reported. On failure the
			// previous garment list stays on the form.
			form.garments = ProxyAppServer.getInstance().getGarmentMgr().getWearerGarmentsForWEB(form.wearer.getID());
		} catch (Exception e) {
			WEBUtilities.handleException("Wearer garments", e, FacesContext.getCurrentInstance());
		}
	}
}
