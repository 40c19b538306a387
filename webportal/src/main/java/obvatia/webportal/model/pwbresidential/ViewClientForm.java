/*
 * holds the client being viewed, with a department and room the page can change, and the inactive
 * date and flag id entered for him. setClient seeds the department and room from the client's own
 * room, so the choices start at his current place.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.pwb.ClientResident;

import java.io.Serializable;
import java.util.Date;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the client being viewed, with his department and room as chosen, and the date and flag he quits with
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ViewClientForm implements Serializable {

	private ClientResident client;
	private long selectedDepartmentId;
	private long selectedRoomId;
	private Date clientInactiveDate;
	private long flagID;

	public ClientResident getClient() {
		return client;
	}

	/** the client, his department and room chosen */
	public void setClient(ClientResident client) {
		this.client = client;
		// with a null client, or one without a room, both ids keep whatever they held before,
		// which may be another client's.
		if (client != null && client.getDepartmentRoom() != null) {
			selectedRoomId = client.getDepartmentRoom().getID();
			// the department comes from the room, so right after this call the two always match;
			// later setter calls may pair them differently.
			selectedDepartmentId = client.getDepartmentRoom().getDepartment().getID();
		}
	}

	public long getSelectedDepartmentId() {
		return selectedDepartmentId;
	}

	public void setSelectedDepartmentId(long selectedDepartmentId) {
		this.selectedDepartmentId = selectedDepartmentId;
	}

	public long getSelectedRoomId() {
		return selectedRoomId;
	}

	public void setSelectedRoomId(long selectedRoomId) {
		this.selectedRoomId = selectedRoomId;
	}

	public Date getClientInactiveDate() {
		return clientInactiveDate;
	}

	public void setClientInactiveDate(Date clientInactiveDate) {
		this.clientInactiveDate = clientInactiveDate;
	}

	public long getFlagID() {
		return flagID;
	}

	public void setFlagID(long flagID) {
		this.flagID = flagID;
	}
}
