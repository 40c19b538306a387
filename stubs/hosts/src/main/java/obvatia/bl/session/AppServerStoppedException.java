package obvatia.bl.session;

/**
 * Stand-in for the ABSSolute application server's exception (a host class, see README):
 * thrown when the server is asked for live data while it is stopped.
 */
public class AppServerStoppedException extends Exception {

	public AppServerStoppedException(String message) {
		super(message);
	}
}
