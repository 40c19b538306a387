package obvatia.webportal.controller.garment;

import obvatia.bl.garment.Wearer;

import java.io.Serializable;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a wearer's garments, searched when their tab is opened
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class WearerGarmentsAction implements Serializable {

	/** the wearer whose garments are shown */
	public static class Form implements Serializable {

		private Wearer wearer;
		/** true: the garments are not searched until asked for */
		private boolean notSearchForGarments;

		public Wearer getWearer() {
			return wearer;
		}

		public void setWearer(Wearer wearer) {
			this.wearer = wearer;
		}

		public boolean isNotSearchForGarments() {
			return notSearchForGarments;
		}

		public void setNotSearchForGarments(boolean notSearchForGarments) {
			this.notSearchForGarments = notSearchForGarments;
		}
	}

	private final Form form = new Form();

	public Form getForm() {
		return form;
	}

	public void initializeGarments() {
	}
}
