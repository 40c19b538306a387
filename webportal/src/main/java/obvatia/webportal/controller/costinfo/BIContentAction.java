package obvatia.webportal.controller.costinfo;

import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the menu's BI content screen (WebBIContent): the BI server's analysis of the menu item chosen, whose
 * URL the menu keeps in the session (lastBiUrl)
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/costinfo/bicontent")
public class BIContentAction extends AbstractMenuItemController {
}
