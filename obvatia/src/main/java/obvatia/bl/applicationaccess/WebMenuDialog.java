package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * a screen in a group of the web portal's menu
 */
public class WebMenuDialog extends PersistentObject {

	/**
	 * The screen itself: its code and description come from this Dialog.
	 */
	private Dialog dialog;
	/**
	 * Each flag limits the screen to one kind of customer: residential or garment.
	 */
	private boolean showForResidentialCustOnly;
	private boolean showForGarmentCustOnly;
	/** which customers see the BI content: 0 all, 1/2 bill-to or not, 3/4 master account or not, 5/6 with or without common customer */
	private int biWebPortalContent;
	/** whose web portal ID filters the BI content: 0 customer, 1 bill-to, 2 master account, 3 common customer, 4 related customer */
	private int biFilter;
	private String biAnalysis;
	/**
	 * Neither the BI analysis nor these options are checked or converted here.
	 */
	private int optionsPrintExport;

	public Dialog getDialog() {
		return dialog;
	}

	public boolean isShowForResidentialCustOnly() {
		return showForResidentialCustOnly;
	}

	public boolean isShowForGarmentCustOnly() {
		return showForGarmentCustOnly;
	}

	public int getBiWebPortalContent() {
		return biWebPortalContent;
	}

	public int getBiFilter() {
		return biFilter;
	}

	public String getBiAnalysis() {
		return biAnalysis;
	}

	public int getOptionsPrintExport() {
		return optionsPrintExport;
	}
}
