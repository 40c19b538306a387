package obvatia.util;

import java.io.Serializable;

/**
 * where an ABSSolute server answers: its host and naming port
 */
public class ServerConfiguration implements Serializable {

	private final String host;
	private final int port;

	public ServerConfiguration(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		// For example abs-server:50111.
		return host + ":" + port;
	}
}
