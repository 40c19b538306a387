package obvatia.webportal.model.pwbresidential;

import obvatia.dto.pwb.DTOResidentialItemScan;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

import org.primefaces.model.timeline.TimelineEvent;
import org.primefaces.model.timeline.TimelineModel;

/**
 * the scans of the residential item being viewed, on a timeline, one of them selected
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ViewResidentialGarmentScansForm implements Serializable {

	private ArrayList<DTOResidentialItemScan> scans = new ArrayList<>();
	private TimelineModel timeline = new TimelineModel();
	private DTOResidentialItemScan selectedScan;

	public ArrayList<DTOResidentialItemScan> getScans() {
		return scans;
	}

	/**
	 * Replacing the list does not touch the timeline. Call updateTimeline afterwards, or the
	 * timeline keeps showing the old scans.
	 */
	public void setScans(ArrayList<DTOResidentialItemScan> scans) {
		this.scans = scans;
	}

	/** the timeline of the scans: one event each, at its time, named by its transaction */
	public void updateTimeline() {
		// A fresh model is built rather than added to, so the old scans' events are dropped.
		timeline = new TimelineModel();
		// Each event carries the scan itself as its data, so a selected event leads straight back
		// to its scan.
		for (DTOResidentialItemScan scan : scans) timeline.add(new TimelineEvent(scan, scan.getScanDate()));
	}

	public TimelineModel getTimeline() {
		return timeline;
	}

	public DTOResidentialItemScan getSelectedScan() {
		return selectedScan;
	}

	public void setSelectedScan(DTOResidentialItemScan selectedScan) {
		this.selectedScan = selectedScan;
	}
}
