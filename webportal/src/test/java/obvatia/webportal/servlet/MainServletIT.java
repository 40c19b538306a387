/*
 * Starts the portal through Portal in a fresh temporary directory and checks what the start leaves
 * in the servlet context. With the default credentials, the start records working communication,
 * the database code, the version and a workstation, makes MainServlet available, and serves the
 * login page. With a wrong password, the communication flag is false and MainServlet is
 * unavailable. Each test sets the portal field, and stopPortal closes it after the test.
 */
package obvatia.webportal.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;

import java.nio.file.Path;

import javax.servlet.ServletContext;

import org.htmlunit.WebClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The portal's start: the WAR in embedded Jetty, with the run configuration, against the
 * stand-in application server on a free loopback port.
 */
class MainServletIT {

	@TempDir
	Path dir;

	private Portal portal;

	@AfterEach
	void stopPortal() throws Exception {
		portal.close();
	}

	@Test
	void startLogsInToTheApplicationServerAndLoadsTheWorkstation() throws Exception {
		portal = new Portal(dir);
		ServletContext context = portal.context.getServletContext();

		assertEquals(Boolean.TRUE, context.getAttribute("communication_with_ABS_server_is_ok"));
		assertEquals("ABS", context.getAttribute("dbcode"));
		assertEquals("1.0-SNAPSHOT", context.getAttribute("version"));
		assertNull(context.getAttribute("invalidVersionFound"));
		assertTrue(context.getAttribute("workstation").getClass().getName().endsWith("Workstation"));
		assertTrue(portal.context.getServletHandler().getServlet("MainServlet").isAvailable());
		// Loads HttpProxyServlet through the web application's class loader and reads its static
		// field by reflection. The value seen is therefore the one set in the portal's copy of the
		// class, which may differ from the test's own copy.
		assertEquals("http://localhost:" + portal.reportServerPort, context.getClassLoader().loadClass(HttpProxyServlet.class.getName())
				.getField("RPTSRV_HOST_AND_PORT").get(null));
		try (WebClient browser = Portal.browser()) {
			assertTrue(browser.getPage(portal.url("/login.xhtml")).getWebResponse().getContentAsString().contains("Main laundry"));
		}
	}

	@Test
	void startWithAWrongPasswordLeavesThePortalUnavailable() throws Exception {
		portal = new Portal(dir, "portal-secret", "wrong");

		assertEquals(Boolean.FALSE, portal.context.getServletContext().getAttribute("communication_with_ABS_server_is_ok"));
		assertFalse(portal.context.getServletHandler().getServlet("MainServlet").isAvailable());
	}
}
