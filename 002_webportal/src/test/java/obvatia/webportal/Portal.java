package obvatia.webportal;

import obvatia.stubs.appserver.DataStore;
import obvatia.stubs.appserver.StandInAppServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/**
 * The portal's WAR in embedded Jetty with its run configuration, against the stand-in application
 * server with the data file's data, on free loopback ports.
 */
public class Portal implements AutoCloseable {

	public final StandInAppServer appServer;
	public final WebAppContext context;
	private final Server jetty;

	/** starts both, the run configuration changed by the replacements (text, replacement, ...) */
	public Portal(Path dir, String... replacements) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int appServerPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			appServerPort = socket.getLocalPort();
		}
		appServer = new StandInAppServer(new DataStore(Paths.get("../stubs/appserver/data.json")));
		appServer.start(appServerPort);

		String override = Files.readString(Paths.get("src/main/jetty/override-web.xml")).replace("</servlet-class>",
				"</servlet-class><init-param><param-name>nsPort</param-name><param-value>" + appServerPort + "</param-value></init-param>");
		for (int i = 0; i < replacements.length; i += 2) override = override.replace(replacements[i], replacements[i + 1]);
		Path overrideFile = Files.writeString(dir.resolve("override-web.xml"), override);

		jetty = new Server(0);
		Configuration.ClassList.setServerDefault(jetty).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		context = new WebAppContext();
		context.setContextPath("/");
		context.setWar(new File("target/webportal-1.0-SNAPSHOT.war").getAbsolutePath());
		context.addOverrideDescriptor(overrideFile.toString());
		jetty.setHandler(context);
		jetty.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + path;
	}

	/** a browser for the portal's pages, which need no script */
	public static WebClient browser() {
		WebClient browser = new WebClient();
		browser.getOptions().setJavaScriptEnabled(false);
		return browser;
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
		for (HtmlElement row : customerSelection.getHtmlElementById("customerForm:customers_data").getElementsByTagName("tr")) {
			if (row.asNormalizedText().contains(customerName)) return row.getElementsByTagName("button").get(0).click();
		}
		throw new AssertionError(customerName + " is not on " + customerSelection.getUrl());
	}

	@Override
	public void close() throws Exception {
		jetty.stop();
		appServer.stop();
	}
}
