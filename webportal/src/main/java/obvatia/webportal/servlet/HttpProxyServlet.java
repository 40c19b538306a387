/*
 * Relays GET requests under /reportserver/ to the report server. It builds the target URL from the
 * static host and port, the path after the mapping, and the query, then copies the status, content
 * type and body back. RPTSRV_HOST_AND_PORT must hold a value before the first request.
 */
package obvatia.webportal.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * forwards the browser's report requests (/reportserver/...) to the report server
 */
@SuppressWarnings("serial")
@WebServlet("/reportserver/*")
public class HttpProxyServlet extends HttpServlet {

	/** the report server's HTTP address, e.g. http://host:port; set when the portal logs in */
	public static String RPTSRV_HOST_AND_PORT;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String query = request.getQueryString();
		// Without a query string no "?" is added, so /reportserver/x becomes host+/x.
		HttpURLConnection connection = (HttpURLConnection) new URL(RPTSRV_HOST_AND_PORT + request.getPathInfo()
				+ (query == null ? "" : "?" + query)).openConnection();
		// getResponseCode sends the request.
		int status = connection.getResponseCode();
		response.setStatus(status);
		response.setContentType(connection.getContentType());
		// From 400 on, the body is in the error stream, and getInputStream would throw. That
		// stream may be null, and then nothing is copied.
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			if (in != null) in.transferTo(response.getOutputStream());
		}
	}
}
