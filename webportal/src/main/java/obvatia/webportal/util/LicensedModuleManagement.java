package obvatia.webportal.util;

import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;

import java.io.Serializable;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * asks the server which modules a plant's licence holds, and keeps the answers in the session
 */
@SuppressWarnings("serial")
@ApplicationScoped
public class LicensedModuleManagement implements Serializable {

	/**
	 * @param overwrite true: asks again for a module already answered in the session
	 * @param logResult true: logs each answer
	 */
	public void storeLicensedModuleInfoIntoSessionAttributes(Plant plant, List<LicensedModuleEnum> modules, boolean overwrite,
			boolean logResult) {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		for (LicensedModuleEnum module : modules) {
			// Without overwrite, a module already answered is not asked again, whether the answer
			// was true or false.
			if (!overwrite && session.getAttribute(module.getSessionAttribute()) != null) continue;
			boolean licensed = false;
			try {
				licensed = ProxyAppServer.getInstance().hasModule(plant.getCode(), module.name());
			} catch (Exception ex) {
				Logger.log("Licence of module " + module + " for plant " + plant.getCode(), ex);
			}
			session.setAttribute(module.getSessionAttribute(), licensed);
			if (logResult) Logger.log("Module " + module + " of plant " + plant.getCode() + ": " + licensed);
		}
	}
}
