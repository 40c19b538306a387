package obvatia.stubs.appserver;

import obvatia.proxy.IAppServer;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for the ABSSolute application server (a host program, not part of this project, see
 * README): it answers the portal's ProxyAppServer over Java RMI, in an RMI registry on the given
 * port, with its managers working on data loaded from a JSON file.
 *
 * Start: StandInAppServer [port [data file]], by default 50111 and stubs/appserver/data.json.
 */
public class StandInAppServer implements IAppServer {

	private final DataStore store;
	private final Managers managers;
	private Registry registry;

	public StandInAppServer(DataStore store) {
		this.store = store;
		this.managers = new Managers(store);
	}

	public DataStore getStore() {
		return store;
	}

	/** binds the server in a new RMI registry on the port */
	public void start(int port) throws RemoteException {
		registry = LocateRegistry.createRegistry(port);
		registry.rebind(BINDING_NAME, UnicastRemoteObject.exportObject(this, 0));
	}

	public void stop() throws Exception {
		registry.unbind(BINDING_NAME);
		UnicastRemoteObject.unexportObject(this, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	@Override
	public Object invoke(String manager, String method, Class<?>[] parameterTypes, Object[] args) throws Exception {
		try {
			return Class.forName("obvatia.proxy." + manager).getMethod(method, parameterTypes).invoke(managers, args);
		} catch (InvocationTargetException ex) {
			throw (Exception) ex.getCause();
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50111;
		Path dataFile = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "appserver", "data.json");
		new StandInAppServer(new DataStore(dataFile)).start(port);
		System.out.println("ABSSolute stand-in application server on port " + port + " with " + dataFile);
		Thread.currentThread().join();
	}
}
