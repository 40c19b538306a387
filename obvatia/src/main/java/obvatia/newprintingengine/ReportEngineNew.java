package obvatia.newprintingengine;

import java.util.LinkedHashMap;

/**
 * a report to print: its template on the report server and the values of the template's parameters
 */
public class ReportEngineNew {

	private final String template;
	/**
	 * A LinkedHashMap keeps the parameters in the order first set. Setting a name again replaces
	 * its value but keeps its place.
	 */
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

	public ReportEngineNew(String template) {
		this.template = template;
	}

	/** @param name the template's parameter, such as {?PARAM_REPORT_RUN_ID} */
	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public String getTemplate() {
		return template;
	}

	public LinkedHashMap<String, String> getParameters() {
		return parameters;
	}
}
