package obvatia.webportal.util;

import javax.enterprise.context.ApplicationScoped;
import javax.faces.annotation.FacesConfig;

/**
 * the portal runs JSF 2.3 with CDI: a managed converter, such as the menu search's, gets its beans injected
 */
@FacesConfig
@ApplicationScoped
public class FacesConfiguration {
}
