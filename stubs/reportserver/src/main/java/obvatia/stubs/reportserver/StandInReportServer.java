package obvatia.stubs.reportserver;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the ABSSolute report server (a renderer, not part of this project, see README): on
 * its HTTP port, POST /reports takes a report (form fields: template, parameter "name=value" for
 * each of its parameters, viewOption, and who prints it) and answers the path of the rendered
 * report; GET on that path gives the report as a plain PDF that lists the template and each
 * parameter with its value, or for the view options 4 (CSV) and 5 (XLS) as the same lines in text,
 * separated by semicolons.
 *
 * It stands in for Oracle BI's analytics (the BI server, a renderer outside this project) too: GET
 * /analytics/saw.dll answers a small HTML page naming the analysis path (Path) and the filter
 * (P2 column, P1 operator, P3 value) of the query.
 *
 * Start: StandInReportServer [port], by default 50122, on the loopback address.
 */
public class StandInReportServer {

	/** a rendered report and its content type */
	private static class Report {
		final String contentType;
		final byte[] content;

		Report(String contentType, byte[] content) {
			this.contentType = contentType;
			this.content = content;
		}
	}

	private final Map<Long, Report> reports = new ConcurrentHashMap<>();
	private final AtomicLong lastID = new AtomicLong();
	private HttpServer server;

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/reports", this::handle);
		server.createContext("/analytics/saw.dll", StandInReportServer::analysis);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				long id = lastID.incrementAndGet();
				reports.put(id, render(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				send(exchange, 200, "text/plain", ("/reports/" + id).getBytes(StandardCharsets.UTF_8));
			} else {
				Report report = reports.get(Long.parseLong(exchange.getRequestURI().getPath().substring("/reports/".length())));
				if (report == null) send(exchange, 404, "text/plain", "No such report".getBytes(StandardCharsets.UTF_8));
				else send(exchange, 200, report.contentType, report.content);
			}
		} catch (RuntimeException | DocumentException ex) {
			send(exchange, 400, "text/plain", ex.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** the BI analysis that the query names, with its filter */
	private static void analysis(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String field : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			int equals = field.indexOf('=');
			if (equals > 0) query.put(field.substring(0, equals), URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8)
					.replace("&", "&amp;").replace("<", "&lt;"));
		}
		String page = "<html><body><h1>" + query.get("Path") + "</h1><p>" + query.get("P2") + " " + query.get("P1") + " " + query.get("P3") + "</p></body></html>";
		send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** the form's template and parameters, as its view option asks */
	private static Report render(String form) throws DocumentException {
		String template = null, viewOption = "2";
		List<String> parameters = new ArrayList<>();
		for (String field : form.split("&")) {
			int equals = field.indexOf('=');
			String name = field.substring(0, equals), value = URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8);
			if (name.equals("template")) template = value;
			else if (name.equals("parameter")) parameters.add(value);
			else if (name.equals("viewOption")) viewOption = value;
		}
		if (template == null) throw new IllegalArgumentException("No template");
		if (viewOption.equals("4") || viewOption.equals("5")) {
			StringBuilder lines = new StringBuilder(template).append('\n');
			parameters.forEach(p -> lines.append(p.replaceFirst("=", ";")).append('\n'));
			return new Report(viewOption.equals("4") ? "text/csv" : "application/vnd.ms-excel", lines.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, pdf);
		document.open();
		document.add(new Paragraph(template, new Font(Font.HELVETICA, 16, Font.BOLD)));
		for (String parameter : parameters) document.add(new Paragraph(parameter));
		document.close();
		return new Report("application/pdf", pdf.toByteArray());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50122;
		new StandInReportServer().start(port);
		System.out.println("ABSSolute stand-in report server on port " + port);
	}
}
