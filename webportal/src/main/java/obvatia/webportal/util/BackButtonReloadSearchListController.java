package obvatia.webportal.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.omnifaces.util.Faces;

/**
 * the web user's search screens that were left for a detail page
 */
@SuppressWarnings("serial")
public class BackButtonReloadSearchListController implements Serializable {

	private final Set<String> pages = new HashSet<>();

	/** the web user's, kept in his session */
	public static BackButtonReloadSearchListController getInstance() {
		// There is one per session: the first call stores it and later calls get the same object.
		BackButtonReloadSearchListController instance = Faces.getSessionAttribute("backButtonReloadSearchList");
		if (instance == null) {
			instance = new BackButtonReloadSearchListController();
			Faces.setSessionAttribute("backButtonReloadSearchList", instance);
		}
		return instance;
	}

	/** the screen of the controller class was left for a detail page */
	public void addPage(Class<?> controller) {
		// Only the class name is stored, a String, so the set stays serializable with the session.
		// Adding a screen twice keeps one entry.
		pages.add(controller.getName());
	}
}
