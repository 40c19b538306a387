package obvatia.webportal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebUserEvent;
import obvatia.stubs.appserver.DataStore;
import obvatia.stubs.appserver.StandInAppServer;
import obvatia.stubs.reportserver.StandInReportServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.HttpMethod;
import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;

/**
 * The portal's WAR in embedded Jetty with its run configuration, against the stand-in application
 * server with the data file's data and the stand-in report server, on free loopback ports.
 */
public class Portal implements AutoCloseable {

	public final StandInAppServer appServer;
	private final StandInReportServer reportServer = new StandInReportServer();
	public final int reportServerPort;
	public final WebAppContext context;
	private final Server jetty;

	/** starts both, the run configuration changed by the replacements (text, replacement, ...) */
	public Portal(Path dir, String... replacements) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// each server takes its port as soon as it is picked, so that the next pick is another
		reportServerPort = freePort();
		reportServer.start(reportServerPort);
		int appServerPort = freePort();
		appServer = new StandInAppServer(new DataStore(Paths.get("../stubs/appserver/data.json")));
		appServer.start(appServerPort);

		// String.replace changes every </servlet-class>, so each servlet in the override gets both
		// port parameters.
		String override = Files.readString(Paths.get("src/main/jetty/override-web.xml")).replace("</servlet-class>",
				"</servlet-class>" + initParam("nsPort", appServerPort) + initParam("NSReportServerHTTPPort", reportServerPort));
		// The pairs are applied in order, after the ports are added, and each replaces every
		// occurrence. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replacements.length; i += 2) override = override.replace(replacements[i], replacements[i + 1]);
		Path overrideFile = Files.writeString(dir.resolve("override-web.xml"), override);

		// Port 0 lets Jetty pick a free port; url reads the chosen one back after start.
		jetty = new Server(0);
		// Annotation scanning is added so the WAR's @WebServlet and other annotated classes are
		// found, placed before the jetty-web.xml step.
		Configuration.ClassList.setServerDefault(jetty).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		context = new WebAppContext();
		context.setContextPath("/");
		// The path is relative to the module directory, and the WAR must already be built there.
		context.setWar(new File("target/webportal-1.0-SNAPSHOT.war").getAbsolutePath());
		context.addOverrideDescriptor(overrideFile.toString());
		jetty.setHandler(context);
		jetty.start();
	}

	private static int freePort() {
		// The port is free only when the socket closes; another bind could take it before the
		// server does.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static String initParam(String name, int value) {
		return "<init-param><param-name>" + name + "</param-name><param-value>" + value + "</param-value></init-param>";
	}

	public String url(String path) {
		// Only the first connector is used; its port is known only after jetty.start.
		return "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + path;
	}

	/** a browser for the portal's pages, which need no script; without style sheets, what a script would show (dialogs) is there */
	public static WebClient browser() {
		WebClient browser = new WebClient();
		// Without scripts, the menu's links do nothing; menu and post send what those scripts
		// would.
		browser.getOptions().setJavaScriptEnabled(false);
		browser.getOptions().setCssEnabled(false);
		return browser;
	}

	/** a browser with the pages' scripts on, which waits for the requests they make */
	public static WebClient scriptedBrowser() {
		WebClient browser = new WebClient();
		browser.getOptions().setCssEnabled(false);
		// Waits for the Ajax requests the pages make before a call returns.
		browser.setAjaxController(new NicelyResynchronizingAjaxController());
		return browser;
	}

	/** true when the stand-in logged the web event, with that text unless it is null */
	public boolean logged(WebEventType type, String info) {
		// A null info matches any text of that event type.
		return appServer.getStore().getAll(WebUserEvent.class).stream()
				.anyMatch(e -> e.getEventType() == type && (info == null || info.equals(e.getInfo())));
	}

	/** the page after logging in on the login page with the name and password */
	public HtmlPage logIn(WebClient browser, String loginName, String password) throws Exception {
		HtmlPage login = browser.getPage(url("/login.xhtml"));
		((HtmlInput) login.getHtmlElementById("loginForm:loginName")).setValue(loginName);
		((HtmlInput) login.getHtmlElementById("loginForm:password")).setValue(password);
		return login.getHtmlElementById("loginForm:login").click();
	}

	/** the page after choosing the customer of that name on the customer selection */
	public static HtmlPage choose(HtmlPage customerSelection, String customerName) throws Exception {
		return clickInRow(customerSelection, "customerForm:customers", customerName);
	}

	/** the page after clicking the button of the table's row that shows the text */
	public static <P extends Page> P clickInRow(HtmlPage page, String table, String text) throws Exception {
		for (HtmlElement row : page.getHtmlElementById(table + "_data").getElementsByTagName("tr")) {
			// Matching uses contains, so "Ann" also matches a row showing "Anna". The row's first
			// button is clicked.
			if (row.asNormalizedText().contains(text)) return row.getElementsByTagName("button").get(0).click();
		}
		throw new AssertionError(text + " is not in " + table + " on " + page.getUrl());
	}

	/** the text of the PDF that the page is */
	public static String pdfText(Page pdf) throws Exception {
		assertEquals("application/pdf", pdf.getWebResponse().getContentType());
		return new PdfTextExtractor(new PdfReader(pdf.getWebResponse().getContentAsStream())).getTextFromPage(1);
	}

	/** the page after posting the page's form (by id) with its view state, the hidden fields and the parameters (name, value, ...) */
	public static Page post(HtmlPage page, String form, String... parameters) throws Exception {
		// JSF takes a parameter named like the form, with the form's id as its value, as the sign
		// of which form was submitted.
		List<NameValuePair> fields = new ArrayList<>(List.of(new NameValuePair(form, form),
				new NameValuePair("javax.faces.ViewState", page.getElementByName("javax.faces.ViewState").getAttribute("value"))));
		for (int i = 0; i < parameters.length; i += 2) fields.add(new NameValuePair(parameters[i], parameters[i + 1]));
		WebRequest request = new WebRequest(page.getUrl(), HttpMethod.POST);
		request.setRequestParameters(fields);
		return page.getWebClient().getPage(request);
	}

	/** the page after choosing the menu item: what its link's script sends */
	public static Page menu(HtmlPage page, String item) throws Exception {
		for (HtmlElement link : page.getHtmlElementById("menuForm:menu").getElementsByTagName("a")) {
			if (!link.asNormalizedText().equals(item)) continue;
			List<String> parameters = new ArrayList<>();
			// Each "name":"value" pair in the link's onclick becomes one posted parameter.
			Matcher parameter = Pattern.compile("\"([^\"]*)\":\"([^\"]*)\"").matcher(link.getAttribute("onclick"));
			while (parameter.find()) List.of(parameter.group(1), unescape(parameter.group(2))).forEach(parameters::add);
			return post(page, "menuForm", parameters.toArray(new String[0]));
		}
		throw new AssertionError(item + " is not in the menu of " + page.getUrl());
	}

	/** the script's string with its escapes (\/, \x26) undone */
	private static String unescape(String text) {
		// "\/" becomes "/", and \x followed by two hex digits becomes the character of that code.
		return Pattern.compile("\\\\(?:x(\\p{XDigit}{2})|(.))").matcher(text)
				.replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null ? String.valueOf((char) Integer.parseInt(m.group(1), 16)) : m.group(2)));
	}

	@Override
	public void close() throws Exception {
		jetty.stop();
		appServer.stop();
		reportServer.stop();
	}
}
