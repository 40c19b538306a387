package obvatia.webportal.servlet;

import javax.servlet.http.HttpServlet;

/**
 * forwards the browser's report requests to the report server
 */
public class HttpProxyServlet extends HttpServlet {

	/** the report server's HTTP address, e.g. http://host:port; set when the portal logs in */
	public static String RPTSRV_HOST_AND_PORT;
}
