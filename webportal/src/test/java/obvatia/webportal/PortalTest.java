package obvatia.webportal;

import obvatia.stubs.appserver.DataStore;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test of web users' jobs on the real pages: one portal, with the stand-ins' data fresh, for the test class.
 */
public abstract class PortalTest {

	protected static Portal portal;

	@BeforeAll
	static void startPortal(@TempDir Path dir) throws Exception {
		portal = new Portal(dir);
	}

	/** the stand-in application server's data */
	protected static DataStore store() {
		return portal.appServer.getStore();
	}

	@AfterAll
	static void stopPortal() throws Exception {
		portal.close();
	}
}
