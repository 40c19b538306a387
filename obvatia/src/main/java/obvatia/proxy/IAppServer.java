package obvatia.proxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * the ABSSolute server as it answers over RMI: a call of one of its managers' methods
 */
public interface IAppServer extends Remote {

	/** the name the server is bound under in its RMI registry */
	String BINDING_NAME = "ABSSolute";

	/**
	 * @param manager the manager interface's name, e.g. ICustomerMgr
	 * @return the method's answer; the method's own exceptions are thrown as they are
	 */
	Object invoke(String manager, String method, Class<?>[] parameterTypes, Object[] args) throws RemoteException, Exception;
}
