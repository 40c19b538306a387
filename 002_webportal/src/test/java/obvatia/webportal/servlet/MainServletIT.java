package obvatia.webportal.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.stubs.appserver.DataStore;
import obvatia.stubs.appserver.StandInAppServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.ServletContext;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.WebClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The portal's start: the WAR in embedded Jetty, with the run configuration, against the
 * stand-in application server on a free loopback port.
 */
class MainServletIT {

	private static StandInAppServer appServer;
	private static int appServerPort;

	@TempDir
	Path dir;

	private Server jetty;
	private WebAppContext portal;

	@BeforeAll
	static void startAppServer() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		try (ServerSocket socket = new ServerSocket(0)) {
			appServerPort = socket.getLocalPort();
		}
		appServer = new StandInAppServer(new DataStore(Paths.get("../stubs/appserver/data.json")));
		appServer.start(appServerPort);
	}

	@AfterAll
	static void stopAppServer() throws Exception {
		appServer.stop();
	}

	@AfterEach
	void stopPortal() throws Exception {
		jetty.stop();
	}

	/** starts the portal, its run configuration changed by the replacements (text, replacement, ...) */
	private ServletContext startPortal(String... replacements) throws Exception {
		String override = Files.readString(Paths.get("src/main/jetty/override-web.xml")).replace("</servlet-class>",
				"</servlet-class><init-param><param-name>nsPort</param-name><param-value>" + appServerPort + "</param-value></init-param>");
		for (int i = 0; i < replacements.length; i += 2) override = override.replace(replacements[i], replacements[i + 1]);
		Path overrideFile = Files.writeString(dir.resolve("override-web.xml"), override);

		jetty = new Server(0);
		Configuration.ClassList.setServerDefault(jetty).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		portal = new WebAppContext();
		portal.setContextPath("/");
		portal.setWar(new File("target/webportal-1.0-SNAPSHOT.war").getAbsolutePath());
		portal.addOverrideDescriptor(overrideFile.toString());
		jetty.setHandler(portal);
		jetty.start();
		return portal.getServletContext();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + path;
	}

	@Test
	void startLogsInToTheApplicationServerAndLoadsTheWorkstation() throws Exception {
		ServletContext context = startPortal();

		assertEquals(Boolean.TRUE, context.getAttribute("communication_with_ABS_server_is_ok"));
		assertEquals("ABS", context.getAttribute("dbcode"));
		assertEquals("1.0-SNAPSHOT", context.getAttribute("version"));
		assertNull(context.getAttribute("invalidVersionFound"));
		assertTrue(context.getAttribute("workstation").getClass().getName().endsWith("Workstation"));
		assertTrue(portal.getServletHandler().getServlet("MainServlet").isAvailable());
		assertEquals("http://localhost:50122", context.getClassLoader().loadClass(HttpProxyServlet.class.getName())
				.getField("RPTSRV_HOST_AND_PORT").get(null));
		try (WebClient browser = new WebClient()) {
			assertTrue(browser.getPage(url("/login.xhtml")).getWebResponse().getContentAsString().contains("Main laundry"));
		}
	}

	@Test
	void startWithAWrongPasswordLeavesThePortalUnavailable() throws Exception {
		ServletContext context = startPortal("portal-secret", "wrong");

		assertEquals(Boolean.FALSE, context.getAttribute("communication_with_ABS_server_is_ok"));
		assertFalse(portal.getServletHandler().getServlet("MainServlet").isAvailable());
	}
}
