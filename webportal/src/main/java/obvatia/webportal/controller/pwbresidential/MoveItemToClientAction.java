/*
 * Drives a JSF page that moves a scanned residential unique item to another client resident.
 * verifyIDCode checks the scanned code, loads the item whose ID sits in the session under
 * "FOUND_UNIQUEITEM_ID", fills the form's take-out fields, and builds the client and flag
 * drop-downs. moveItemToClient then sends the move, with an optional new flag, to the app server.
 * It stores any returned label as bytes in the session, and printLabel can later trigger a browser
 * download of that label. validIdCodeState records the scan outcome for the ok and error images,
 * and setting it to the cancel state clears the form.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.applicationaccess.IPrintQueue;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.Plant;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.pwbresidential.MoveItemToClientForm;
import obvatia.webportal.model.pwbresidential.ViewResidentialGarmentForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;
import obvatia.webportal.validator.IDCodeResidentialValidator;

import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Date;
import java.util.ArrayList;

import javax.enterprise.context.RequestScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.Inheritance;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;

@Named
@RequestScoped
@Inheritance
@AbsMainPage("/pages/pwbresidential/moveItemToClient")
public class MoveItemToClientAction extends AbstractMenuItemController {

	@Inject
	private MoveItemToClientForm form;
	@Inject
	private ViewResidentialGarmentForm garmentForm;

	/**
	 * Scan outcome shown by isOkImageVisible and isErrorImageVisible; because the bean is request
	 * scoped, it starts as not scanned on every request.
	 */
	private int validIdCodeState = VALIDATION_STATE_NOT_SCANNED;
	private static final int VALIDATION_STATE_NOT_SCANNED = 0;
	private static final int VALIDATION_STATE_OK = 1;
	private static final int VALIDATION_STATE_CANCEL = 2;

	/**
	 * Prefills the take-out fields from values the caller already has, then runs the normal
	 * verification. The scanned-ID field is disabled first, so resetFields leaves these prefilled
	 * values alone if validation fails. Only a successful load re-enables the field.
	 */
	public void verifyGivenIDCode(String clientStr, String productCode, String productDesc, String finishingMethodStr) {
		form.setDisabledScannedIDField(true);
		form.setTakeOutClientName(clientStr);
		if (productDesc != null) {
			// With code "A12" and description "Shirt", the label is "A12 Shirt", or just "Shirt"
			// when the web user prefers descriptions only.
			form.setTakeOutProductDesc(isProductDescriptionOnly() ? productDesc : productCode + " " + productDesc);
			form.setTakeOutFinishingMethod(finishingMethodStr);
		} else {
			form.setTakeOutProductDesc(Utils.translate("residentialgarment.detail.unassigned"));
			form.setTakeOutFinishingMethod(Utils.translate("residentialgarment.detail.unassigned"));
		}

		verifyIDCode(null);
	}

	/**
	 * Validates the scanned code for the customer's default business unit in move mode. On success
	 * it reloads the item in the user's language, refills the take-out fields and rebuilds both
	 * drop-downs. Every failure path sets the cancel state, which clears the form unless the
	 * scanned field is disabled.
	 */
	public void verifyIDCode(ActionEvent e) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Customer customer = (Customer) session.getAttribute("customer");
		String scannedID = form.getScannedID();
		if (IDCodeResidentialValidator.validate(FacesContext.getCurrentInstance(), scannedID,
				customer.getDefaultBU().getID(), IDCodeResidentialValidator.MODE_MOVE)) {
			try {
				// Holds the item ID as a Long when present; a missing attribute is handled below
				// as an unknown code.
				Object verifResult = session.getAttribute("FOUND_UNIQUEITEM_ID");

				DTOUniqueResidentialItemWeb uri = null;
				if (verifResult != null) {
					uri = proxyAppServer.getPWBMgr().loadUniqueResidentialItemForWeb(
							(Long) verifResult,
							Utils.getCurrentWebUser().getLanguage().getID());
					if (uri != null) {
						if (!uri.getClientName().isEmpty()) {
							form.setTakeOutClientName(uri.getClientName());
						} else {
							form.setTakeOutClientName("");
						}
						if (uri.getFinishingMethodDesc() != null) {
							form.setTakeOutFinishingMethod(uri.getFinishingMethodDesc());
						} else {
							form.setTakeOutFinishingMethod(
									Utils.translate("moveitemtoclient.unnasignedlabel"));
						}
						if (uri.getProductDesc() != null) {
							form.setTakeOutProductDesc(isProductDescriptionOnly() ? uri.getProductDesc()
									: uri.getProductCode() + " " + uri.getProductDesc());
						} else {
							form.setTakeOutProductDesc(Utils.translate("moveitemtoclient.unnasignedlabel"));
						}
						// The take-out client ID must be set before prepareClients, which skips
						// loading when it is -1 and otherwise uses it in its query.
						form.setTakeOutClientID(uri.getClientID());
						// Reset to the placeholder 0, so refreshButtonsEnable turns
						// save-and-move-next off until a real client is picked.
						form.setSelectedClientID(0L);
						refreshButtonsEnable();
						prepareClients();
						prepareAddFlag();
						this.setValidIdCodeState(VALIDATION_STATE_OK);
						// Marks a successful scan in the session; moveItemToClient removes it
						// after a successful move.
						session.setAttribute("scanOK", true);
						form.setDisabledScannedIDField(false);
					}
				}
				// Covers both a missing session ID and an ID that no longer loads an item, and
				// reports them under the "scanMessage" component.
				if (verifResult == null || uri == null) {
					this.setValidIdCodeState(VALIDATION_STATE_CANCEL);

					FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR,
							Utils.getMessageResourceString(
									FacesContext.getCurrentInstance().getApplication().getMessageBundle(),
									"error.errorUINotExists", null,
									FacesContext.getCurrentInstance().getViewRoot().getLocale()),
							null);
					facesContext.addMessage("scanMessage", messages);
					form.setScannedID("");
				}
			} catch (Exception t) {
				// Any failure while loading gives a fatal message carrying the exception text and
				// clears the scanned code.
				this.setValidIdCodeState(VALIDATION_STATE_CANCEL);
				Logger.log("", t);
				form.setScannedID("");
				FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_FATAL, t.getMessage(), null);
				facesContext.addMessage("scanMessage", messages);
			}
		} else {
			// The validator rejected the code and is responsible for its own message here.
			this.setValidIdCodeState(VALIDATION_STATE_CANCEL);
			if (!form.isDisabledScannedIDField()) {
				resetFields();
			}
		}
	}

	/**
	 * Reads the preference from the "webuser" session attribute on each call.
	 */
	public boolean isProductDescriptionOnly() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser user = (WEBUser) session.getAttribute("webuser");
		return user.isProductDescriptionOnly();
	}

	/**
	 * Resolves the scanned code to an item ID for the session customer, then asks the app server
	 * to move it to the selected client, optionally adding a flag and reprinting a label. A failed
	 * lookup reports the error and returns before anything is changed. After a successful move,
	 * the confirmation goes either to the garment view through flash attributes or to the page's
	 * message area.
	 */
	public void moveItemToClient(Boolean calledFromResidentialGarmentDialog) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser user = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		long uniqueItemID = -1L;
		try {
			uniqueItemID = proxyAppServer.getPWBMgr().existsUniqueResidentialItemForIDcode(
					form.getScannedID(),
					customer.getID(),
					false).getID();
		} catch (NumberFormatException e) {
			WEBUtilities.handleException("Move item to client", e, FacesContext.getCurrentInstance());
			return;
		} catch (Exception e) {
			WEBUtilities.handleException("Move item to client", e, FacesContext.getCurrentInstance());
			return;
		}
		// Flag

		long flagID = form.getSelectedFlagID();

		ArrayList<UniqueResidentialItemFlag> flagsToChange = new ArrayList<>();
		// A flag ID of 0 is the "please select" placeholder, so no flag row is sent. A positive ID
		// becomes a new flag record marked 'I' for this item, starting today, with its type,
		// descriptions and code copied from the matching loaded flag.
		if (flagID > 0) {
			UniqueResidentialItemFlag uriFlag = new UniqueResidentialItemFlag(-1);
			uriFlag.setUniqueResidentialItemID(uniqueItemID);
			uriFlag.setStartDate(new Date(System.currentTimeMillis()));
			Flag flag = getFlagFromList(flagID);
			uriFlag.setFlagType(flag.getFlagType());
			uriFlag.setAllDescriptions(flag.getAllDescriptions());
			uriFlag.setCode(flag.getCode());
			uriFlag.setDbFlag('I');
			flagsToChange.add(uriFlag);
		}

		IPrintQueue labelToPrint = null;

		try {
			labelToPrint = proxyAppServer.getPWBMgr().moveUniqueResidentialItemFromWeb(
					form.getSelectedClientID(),
					uniqueItemID,
					flagID,
					flagsToChange,
					user.getLoginName(),
					form.isReprintLabel());
			// Cleared only after the server call returned, so a failed move keeps the scan state
			// in the session.
			session.removeAttribute("FOUND_UNIQUEITEM_ID");
			session.removeAttribute("scanOK");

			String destinationClient = "";
			// Finds the display label of the chosen client; labels have the form "clientNumber,
			// name" as built in prepareClients.
			for (SelectItem si : form.getClients()) {
				if (((Long) si.getValue()).longValue() == form.getSelectedClientID()) {
					destinationClient = si.getLabel();
				}
			}

			String message = Utils.translate("message.moveItemToClient1") + " "
					+ form.getScannedID() + " "
					+ Utils.translate("message.moveItemToClient2") + " "
					+ destinationClient + ".";

			if (calledFromResidentialGarmentDialog) {
				garmentForm.getGarment().setClientID(form.getSelectedClientID());
				// Splits the chosen label back into its parts: "1042, North Wing" gives client
				// number 1042 and name "North Wing". Only the text between the first and second
				// comma is kept as the name.
				String valueDropDown = form.getClients().stream()
						.filter(c -> c.getValue().equals(form.getSelectedClientID()))
						.findFirst().get().getLabel().toString();
				garmentForm.getGarment().setClientNumber(Integer.parseInt(valueDropDown.split(",")[0]));
				garmentForm.getGarment().setClientName(valueDropDown.split(",")[1].trim());
				// Flash attributes survive the next redirect, so the garment view can show the
				// updated garment, client and message.
				Faces.setFlashAttribute(
						"ClientGarmentsForm.garment",
						garmentForm.getGarment());
				Faces.setFlashAttribute(
						"client",
						form.getSelectedClientID());
				Faces.setFlashAttribute(
						"viewResidentialGarment.previous.move.client",
						message);
			} else {
				FacesContext.getCurrentInstance().addMessage(
						"scanMessage",
						new FacesMessage(FacesMessage.SEVERITY_INFO, message, null));
			}

			Utils.logWebUserAction(WebEventType.MOVE_ITEM_TO_CLIENT, form.getScannedID());
			// Forces a fresh scan and client choice before the next move.
			this.form.setSaveAndMoveNextEnabled(false);
		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("Update residential garment flags", t,
					FacesContext.getCurrentInstance());
		} finally {
			// Runs whether or not the steps after the server call succeeded, as long as the server
			// returned a label.
			try {
				if (labelToPrint != null)
					createBytesForPrintLabelServlet(labelToPrint);
			} catch (IOException ioe) {
				MainServlet.LogStackTrace(ioe);
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Only when the reprint option is both shown and ticked, this runs the page's downloadLabel
	 * script against this application's "/printLabels" path. It then navigates back to the
	 * residential garment view either way.
	 */
	public void printLabel() {
		if (form.isReprintLabelVisible() && form.isReprintLabel()) {
			PrimeFaces.current().executeScript(
					"downloadLabel('" +
							FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath() +
							"/printLabels');");
		}
		UtilsController.navigateFromPage("/pages/pwbresidential/viewResidentialGarment");
	}

	/**
	 * Encodes the label text with the plant's EXPORTCHARSET setting and stores the bytes in the
	 * session under "labelsAsBytes". A failed setting read falls back to value 0, which ABSUtil
	 * maps to a charset name. Any later failure removes the attribute, so no earlier label is left
	 * behind, and shows the error message.
	 */
	private synchronized void createBytesForPrintLabelServlet(IPrintQueue posToPrint)
			throws IOException {

		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
		HttpServletResponse response = (HttpServletResponse) externalContext.getResponse();

		HttpSession session = request.getSession();
		if (posToPrint == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Error generating label file!");
			return;
		} else {
			try {
				Plant plant = (Plant) session.getAttribute("plant");
				int chset = 0;
				try {
					chset = (int) ProxyAppServer.getInstance().getSettingValueNoMsg(plant, "EXPORTCHARSET");
				} catch (Exception ex) {
					MainServlet.LogStackTrace(ex);
					ex.printStackTrace();
					chset = 0;
				}

				String charsetName = ABSUtil.getCharsetForSystemSetting(chset);

				Charset charset = Charset.forName(charsetName);
				StringBuffer sb = posToPrint.getStringBufferToPrint();
				byte[] bytes = sb.toString().getBytes(charset);

				session.setAttribute("labelsAsBytes", bytes);
			} catch (Exception e) {
				MainServlet.LogStackTrace(e);
				session.removeAttribute("labelsAsBytes");
				facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), null));
			}
		}
	}

	/**
	 * Moves without the garment-dialog path, then clears the form for the next scan if the scanned
	 * field is enabled.
	 */
	public void moveItemToClientAndMoveNext() {
		moveItemToClient(false);
		resetFields();
	}

	/**
	 * Rebuilds the destination client list for the session customer, with the "please select"
	 * placeholder (value 0L) first. Each resident appears as "clientNumber, name". If loading
	 * fails the error is logged and only the entries added so far remain. Nothing is rebuilt when
	 * the take-out client ID is -1.
	 */
	public void prepareClients() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		Customer customer = (Customer) session.getAttribute("customer");
		long clientID = form.getTakeOutClientID();
		if (clientID != -1) {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
			sc.addCondition("client_ID", 2, clientID, 9);
			sc.addCondition("calledForMoveClientItem", SelectionCriteria.EQUAL, "Y", 9);
			sc.addCondition("clientType", 2, 1, 9);
			form.setClients(new ArrayList<SelectItem>());
			form.getClients().add(new SelectItem(0L,
					Utils.translate("option.pleaseSelect")));
			ArrayList<ClientResident> clientResidents = null;
			try {
				clientResidents = proxyAppServer.getPWBMgr().getAllResidentsForWeb(sc, null, false);
				if (clientResidents != null) {
					for (ClientResident cr : clientResidents) {
						form.getClients().add(new SelectItem(cr.getID(),
								cr.getClientNumber() + ", " + cr.getName()));
					}
				}
			} catch (Exception t) {
				Logger.log("", t);
				MainServlet.LogStackTrace(t);
			}
		}
	}

	/**
	 * Linear search of the flags kept by prepareAddFlag; returns null when the ID is not among
	 * them.
	 */
	public Flag getFlagFromList(long flagID) {
		for (Flag flag : form.getFlagsList()) {
			if (flag.getID() == flagID) {
				return flag;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the flag drop-down and the matching flagsList used by getFlagFromList. It loads
	 * flags of type 4 that are enabled for the web application and localises them using the user's
	 * and the plant's languages. They are sorted by description and kept when they are not auto
	 * flags or when isAutoNotSelectableFlag holds. Items use the flag ID as a String value and
	 * fall back to the flag code when no description exists.
	 */
	public void prepareAddFlag() {
		form.setFlags(new ArrayList<SelectItem>());
		form.getFlags().add(new SelectItem(0, Utils.translate("option.pleaseSelect")));
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("flagType", SelectionCriteria.EQUAL, 4L, 9);
		sc.addCondition("useinwebapplication", SelectionCriteria.EQUAL, Boolean.TRUE, 9);
		try {
			Plant plant = ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(webUser
					.getPlant().getID(), Plant.class);
			ArrayList<Flag> uniflags = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc,
					Flag.class);
			WEBUtilities.prepareMLCollection(uniflags,
					webUser.getLanguage(),
					plant.getLanguage(),
					null);
			WEBUtilities.sortCollection(uniflags, "strDescription");
			ArrayList<Flag> flagsToAdd = new ArrayList<>();

			for (int i = 0; i < uniflags.size(); i++) {
				Flag flg = uniflags.get(i);
				if (!flg.isAutoFlag() || flg.isAutoNotSelectableFlag()) {
					String desc = flg.getStrDescription();
					if (desc != null) {
						form.getFlags().add(new SelectItem(
								String.valueOf(flg.getID()),
								desc));
						flagsToAdd.add(flg);
					} else {
						MainServlet.LogInfo("Residential Garment Detail Action : Garment Flag Description NULL");
						form.getFlags().add(new SelectItem(String.valueOf(flg.getID()),
								flg.getCode()));
						flagsToAdd.add(flg);
					}
				}
			}
			// Set only after the whole loop, so an exception leaves the previous flagsList in
			// place while the drop-down may be partly filled.
			form.setFlagsList(flagsToAdd);
		} catch (Exception t) {
			Logger.log("", t);
			MainServlet.LogStackTrace(t);
		}
	}

	/**
	 * A selected client ID of 0 means the placeholder, so only a positive ID enables the button.
	 */
	public void refreshButtonsEnable() {
		form.setSaveAndMoveNextEnabled(form.getSelectedClientID() > 0);
	}

	/**
	 * Does nothing while the scanned-ID field is disabled. It does not clear the selected client,
	 * selected flag or flagsList.
	 */
	private void resetFields() {
		if (!form.isDisabledScannedIDField()) {
			form.setSaveAndMoveNextEnabled(false);
			form.setScannedID("");
			form.setTakeOutClientName("");
			form.setTakeOutFinishingMethod("");
			form.setTakeOutProductDesc("");
			form.setClients(new ArrayList<SelectItem>());
			form.setFlags(new ArrayList<SelectItem>());
		}
	}

	public int getValidIdCodeState() {
		return validIdCodeState;
	}

	/**
	 * Entering the cancel state clears the form before the new state is stored.
	 */
	public void setValidIdCodeState(int validIdCodeState) {
		if (validIdCodeState == VALIDATION_STATE_CANCEL) {
			resetFields();
		}
		this.validIdCodeState = validIdCodeState;
	}

	public MoveItemToClientForm getForm() {
		return form;
	}

	public void setForm(MoveItemToClientForm form) {
		this.form = form;
	}

	public boolean isOkImageVisible() {
		return this.getValidIdCodeState() == VALIDATION_STATE_OK;
	}

	public boolean isErrorImageVisible() {
		return this.getValidIdCodeState() == VALIDATION_STATE_CANCEL;
	}
}
