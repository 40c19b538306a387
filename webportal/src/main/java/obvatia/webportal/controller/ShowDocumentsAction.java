package obvatia.webportal.controller;

import obvatia.webportal.util.Logger;

import java.io.File;

/**
 * the documents that the laundry shares with a customer's web users, in folders per customer
 */
public class ShowDocumentsAction {

	/**
	 * makes the customer's document folder, and in it the web user's own folder unless he
	 * represents the laundry
	 */
	public static void autoCreateDocumentsFolderStructure(String documentFilePath, long customerNumber, boolean laundryRepresent,
			String loginName) {
		// A blank base path turns the feature off and creates nothing.
		if (documentFilePath == null || documentFilePath.trim().isEmpty()) return;
		File folder = new File(documentFilePath, String.valueOf(customerNumber));
		// E.g. base "/docs", customer 42, login "user1" gives "/docs/42/user1"; a laundry
		// representative gets only "/docs/42".
		if (!laundryRepresent) folder = new File(folder, loginName);
		// mkdirs also creates the missing parent folders; failure is only logged.
		if (!folder.isDirectory() && !folder.mkdirs()) Logger.log("Cannot create the document folder " + folder);
	}
}
