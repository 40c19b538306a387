package obvatia.util;

import java.io.File;

/**
 * folders of an ABSSolute installation: the programs run in a folder beside the Config folder
 */
public class ABSFolders {

	private static ABSFolders instance;

	/**
	 * The parent of the working folder, so a program must be started in its own folder under the
	 * installation.
	 */
	private final File installationFolder = new File("").getAbsoluteFile().getParentFile();

	public static synchronized ABSFolders getInstance() {
		if (instance == null) instance = new ABSFolders();
		return instance;
	}

	public String getConfigFolder() {
		return new File(installationFolder, "Config").getPath();
	}
}
