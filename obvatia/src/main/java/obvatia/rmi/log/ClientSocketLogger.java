package obvatia.rmi.log;

/**
 * the socket logger of an ABSSolute client program; the web portal logs to its own files and
 * only asks it to stop when it shuts down
 */
public class ClientSocketLogger {

	/**
	 * Created when the class loads; every caller shares this one instance.
	 */
	private static final ClientSocketLogger instance = new ClientSocketLogger();

	public static ClientSocketLogger getInstance() {
		return instance;
	}

	public void stopLogging() {
		// the portal never starts socket logging: nothing to close
	}
}
