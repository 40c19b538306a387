package obvatia.webportal.servlet;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * sends the labels that a page made for the label printer (the session's labelsAsBytes) as a file
 */
@SuppressWarnings("serial")
@WebServlet("/printLabels")
public class PrintLabelsServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		byte[] labels = (byte[]) request.getSession().getAttribute("labelsAsBytes");
		// A session without labels, such as a new one, gets 404 rather than an empty file.
		if (labels == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// Octet-stream with an attachment disposition makes the browser save the bytes as
		// labels.txt rather than show them.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Disposition", "attachment; filename=\"labels.txt\"");
		response.getOutputStream().write(labels);
	}
}
