/*
 * A view-scoped JSF controller for viewing one residential garment, with tabs for the garment, its
 * flags and its scans. On construction it takes the garment, the back page and a client ID from
 * flash attributes and loads the client when the ID is above -1. If a garment is present, it loads
 * the garment's flags through the injected flags controller and its scans into the scans form's
 * timeline. Back navigation puts the client ID back into flash. updatePageViewResidentialGarment
 * reloads the garment, then its flags and scans, and the forward action carries the current tab
 * index in flash.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.pwb.ClientResident;
import obvatia.dto.pwb.DTOResidentialItemScan;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.pwbresidential.ViewResidentialGarmentForm;
import obvatia.webportal.model.pwbresidential.ViewResidentialGarmentScansForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;

import org.omnifaces.util.Faces;
import org.primefaces.event.timeline.TimelineSelectEvent;

@Named
@ViewScoped
@AbsMainPage(value = "/pages/pwbresidential/residentialGarments")
public class ViewResidentialGarmentAction extends AbstractController{
	
	public static final String PARAM_BACK_PAGE = "viewResidentialGarment.backPage";
	public static final String PARAM_PREVIOUS_MOVE_CLIENT_MESSAGE = "viewResidentialGarment.previous.move.client";
	
	/**
	 * Current tab of the page's tab view. It is forwarded as the "client.tab" flash attribute by
	 * forwardToResidentialGarmentsPage.
	 */
	private int tabIndex;
	//tab indexes of the garment view
	private static final int TAB_GARMENT = 0;
	private static final int TAB_FLAGS = 1;
	private static final int TAB_SCANS = 2;

	@Inject
	private ViewResidentialGarmentForm form;
	
	@Inject
	private ViewResidentialGarmentScansForm scansForm;
	
	@Inject
	private ResidentialFlagsController flagsController;
				
	protected String backPage;
	protected ClientResident client;

	@PostConstruct
	public void loadLists()
	{
		// The garment comes from flash; if it is absent, flags and scans are not loaded below.
		form.setGarment((DTOUniqueResidentialItemWeb) Utils.getToSetFlashAttribute("ClientGarmentsForm.garment"));
		
		backPage = (String) Utils.getToSetFlashAttribute(PARAM_BACK_PAGE);
		
		Long clientID = (Long) Utils.getToSetFlashAttribute("client");
		try {
			// A null or negative client ID leaves client null, so navigateToPreviousPage then sets
			// no client flash attributes.
			if (clientID != null && clientID > -1)
				client = (ClientResident) ProxyAppServer.getInstance().getPWBMgr().getClient(clientID);
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error in loading client", e, FacesContext.getCurrentInstance());
		}

		if(form.getGarment() != null){
			loadFlags();
			loadScans();
		}
		
		// A message left in flash by the previous page is shown once as an info growl when the
		// view is built.
		String previousMessage = (String) Faces.getFlashAttribute(PARAM_PREVIOUS_MOVE_CLIENT_MESSAGE);
		if(previousMessage != null && !previousMessage.isEmpty()){
			FacesContext.getCurrentInstance().addMessage("residentialGarmentGrowlMessage", new FacesMessage(FacesMessage.SEVERITY_INFO, previousMessage, null));
			
		}
	}
	public void onTimelineSelect(TimelineSelectEvent e) {
		// The selected timeline event's data is cast to a scan and becomes the scan shown in the
		// scans form.
		DTOResidentialItemScan scan = (DTOResidentialItemScan)e.getTimelineEvent().getData();
		scansForm.setSelectedScan(scan);
	}	
	public void loadFlags() {
		try {
			// Flags are keyed by both the garment ID and its primary ID.
			flagsController.initialize(form.getGarment().getID(), form.getGarment().getPrimaryID());
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error loading flag list", e, FacesContext.getCurrentInstance());
		}		
	}
	public void loadScans() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = ((ServletContext) context.getContext());
        // This proxy comes from a servlet context attribute rather than from
        // ProxyAppServer.getInstance(), which loadLists uses.
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        FacesContext facesContext = FacesContext.getCurrentInstance();

		try {
			ArrayList<DTOResidentialItemScan> scanHistoryItems = proxyAppServer.getPWBMgr().getScansForUniqueItem(form.getGarment().getID());
			scansForm.setScans(scanHistoryItems);
			// The timeline is rebuilt after the scan list is replaced, so it reflects the new
			// list.
			scansForm.updateTimeline();
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading scans list", e, facesContext);
		}		
	}
	public ViewResidentialGarmentForm getForm() {
		return form;
	}

	public void setForm(ViewResidentialGarmentForm form) {
		this.form = form;
	}
	public int getTabIndex() {
		return tabIndex;
	}
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
	/**
	 * The tab constants are exposed as getters so the page can compare them with tabIndex.
	 */
	public int getTabGarment() {
		return TAB_GARMENT;
	}
	public int getTabFlags() {
		return TAB_FLAGS;
	}
	public int getTabScans() {
		return TAB_SCANS;
	}
	@Override
	public String getPageTitle() {
		return Utils.translate("contextMenu.searchclient.viewgarm");
	}

	
	@Override
	public boolean isBackButtonVisible() {
		return true;
	}
	
	@Override
	public void navigateToPreviousPage() {
		// The client ID is put back into flash only when a client was loaded from a non-negative
		// ID.
		if (client != null) {
			Faces.setFlashAttribute("client", client.getID());
			// consume the "client.tab" flash attribute
			Utils.getToSetFlashAttribute("client.tab");
		}

		UtilsController.navigateFromPage(backPage);
	}	
	public ViewResidentialGarmentScansForm getScansForm() {
		return scansForm;
	}
	public void setScansForm(ViewResidentialGarmentScansForm scansForm) {
		this.scansForm = scansForm;
	}	
	public ResidentialFlagsController getFlagsController() {
		return flagsController;
	}
	public void setFlagsController(ResidentialFlagsController flagsController) {
		this.flagsController = flagsController;
	}
	public void updatePageViewResidentialGarment(){
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = ((ServletContext) context.getContext());
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        
        try {
			// The garment is reloaded by its current ID, and flags and scans are refreshed to
			// match it. An empty garment fails here and is reported through the catch block.
			DTOUniqueResidentialItemWeb garment = proxyAppServer.getPWBMgr().loadUniqueResidentialItemForWeb(form.getGarment().getID(), -1L);
			form.setGarment(garment);
			loadFlags();
			loadScans();
		} catch (Exception e) {
			WEBUtilities.handleException("Error updateing page viewResidentialGarment", e, facesContext);
		}
	}
	public void forwardToResidentialGarmentsPage(){
		// The current tab index travels in flash so the garments page can reopen on that tab.
		Faces.setFlashAttribute("client.tab", tabIndex);
		UtilsController.navigateFromPage("/pages/pwbresidential/residentialGarments");
	}
}
