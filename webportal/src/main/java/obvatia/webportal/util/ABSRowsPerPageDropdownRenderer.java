/*
 * Before each render, when the pageable names no rows-per-page choices, the portal's choices from
 * the servlet parameters are filled in. The dropdown is then drawn as PrimeFaces draws it.
 */
package obvatia.webportal.util;

import obvatia.webportal.model.ServletInitParams;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.primefaces.component.api.Pageable;
import org.primefaces.component.paginator.RowsPerPageDropdownRenderer;

/**
 * the paginator's rows-per-page choice; a table that names no choices gets the portal's (RowsPerPageForGrids)
 */
public class ABSRowsPerPageDropdownRenderer extends RowsPerPageDropdownRenderer {

	@Override
	public void render(FacesContext context, Pageable pageable) throws IOException {
		// Only a UIComponent has an attribute map to hold the choices. A template that the table
		// names itself is left untouched.
		if (pageable.getRowsPerPageTemplate() == null && pageable instanceof UIComponent) {
			((UIComponent) pageable).getAttributes().put("rowsPerPageTemplate", ServletInitParams.getInstance().getRowsPerPageForGrids());
		}
		super.render(context, pageable);
	}
}
