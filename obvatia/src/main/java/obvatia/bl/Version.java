package obvatia.bl;

import obvatia.exceptions.InvalidVersionException;
import obvatia.proxy.IAppServerMgr;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.jar.Manifest;

/**
 * the version of an ABSSolute module (from its manifest) and of the server it works with
 */
public class Version {

	/**
	 * One shared instance, so every caller of fillVersionForWebModule overwrites the same fields.
	 */
	private static final Version instance = new Version();

	/**
	 * These start empty rather than null, so checkVersion can split them before anything is
	 * filled.
	 */
	private String absWebVersion = "";
	private String absWebVersionFull = "";
	private String serverVersion = "";

	public static Version getInstance() {
		return instance;
	}

	/**
	 * reads the web module's version from its manifest and the server's version
	 */
	public void fillVersionForWebModule(IAppServerMgr appServerMgr, PrintStream errorLog, String webModulePath, VersionEnum module) {
		// If the manifest is missing or unreadable, the web versions stay as they were and the
		// failure is only logged.
		try (InputStream in = new FileInputStream(webModulePath + "/META-INF/MANIFEST.MF")) {
			String version = new Manifest(in).getMainAttributes().getValue("Implementation-Version");
			// A manifest without Implementation-Version gives an empty version, not null.
			absWebVersion = version == null ? "" : version;
			absWebVersionFull = module.getDescription() + " " + absWebVersion;
		} catch (IOException ex) {
			errorLog.println("No version found for " + module.getDescription() + ": " + ex);
		}
		// This is a separate try, so the server version is still read when the manifest fails.
		try {
			serverVersion = appServerMgr.getServerVersion();
		} catch (Exception ex) {
			ex.printStackTrace(errorLog);
		}
	}

	/**
	 * the module and the server must agree on the first parts of their versions
	 *
	 * @param parts how many parts (separated by . or -) are compared
	 * @param noRevision true: the last of those parts, the revision, is not compared
	 */
	public void checkVersion(int parts, boolean noRevision) throws InvalidVersionException {
		String[] web = absWebVersion.split("[.-]");
		String[] server = serverVersion.split("[.-]");
		// With noRevision, one part fewer is compared: with parts 3, web "5.3-7" and server
		// "5.3.8" compare only 5 and 3, and they match. A missing part counts as empty, so "1.2"
		// and "1.2.0" differ at the third part. With parts 1 and noRevision, nothing is compared.
		for (int i = 0; i < parts - (noRevision ? 1 : 0); i++) {
			String webPart = i < web.length ? web[i] : "";
			String serverPart = i < server.length ? server[i] : "";
			if (!webPart.equals(serverPart)) {
				throw new InvalidVersionException("The web portal's version " + absWebVersion
						+ "\ndoes not match the ABSSolute server's version " + serverVersion);
			}
		}
	}

	public String getAbsWebVersion() {
		return absWebVersion;
	}

	public String getAbsWebVersionFull() {
		return absWebVersionFull;
	}
}
