package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * the system user a program logged in to the ABSSolute server with
 */
public class SysUserProfile implements Serializable {

	/**
	 * Fixed at construction; there is no setter.
	 */
	private final String name;

	public SysUserProfile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
