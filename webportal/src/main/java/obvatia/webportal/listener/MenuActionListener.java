/*
 * Handles a menu item's action: it asks the menuController bean for the outcome of the event and
 * navigates to it.
 */
package obvatia.webportal.listener;

import obvatia.webportal.controller.MenuController;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * opens the screen of a chosen menu item, through the menu controller
 */
@SuppressWarnings("serial")
public class MenuActionListener implements ActionListener, Serializable {

	@Override
	public void processAction(ActionEvent event) {
		FacesContext context = FacesContext.getCurrentInstance();
		// The bean is looked up through EL on each event, so the listener holds no reference to
		// it.
		MenuController menuController = context.getApplication().evaluateExpressionGet(context, "#{menuController}", MenuController.class);
		// In JSF a null outcome keeps the current view.
		context.getApplication().getNavigationHandler().handleNavigation(context, null, menuController.processAction(event));
	}
}
