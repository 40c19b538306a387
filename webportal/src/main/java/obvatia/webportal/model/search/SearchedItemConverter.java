/*
 * Converts between a menu dialog's numeric ID string and a SearchedMenuItem, using the injected
 * MenuBean to look up the dialog and build the item.
 */
package obvatia.webportal.model.search;

import obvatia.webportal.model.MenuBean;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;
import javax.inject.Inject;

import org.primefaces.model.menu.DefaultMenuItem;

@FacesConverter(value = "searchedItemConverter", managed = true)
public class SearchedItemConverter implements Converter {

    @Inject
    private MenuBean menuBean;

    public SearchedItemConverter() {
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // Null, empty or whitespace-only input means no selection.
        if (value == null || "".equals(value.trim())) {
            return null;
        }

        DefaultMenuItem webMenuDialog = null;
        try {
            // For "42" this looks up dialog 42L; an ID with surrounding spaces passes the blank
            // check but fails Long.parseLong and yields null.
            webMenuDialog = menuBean.getWebMenuDialogById(Long.parseLong(value));
        } catch (final NumberFormatException nfe) {
            // a non-numeric value does not identify a menu dialog
            return null;
        }

        return menuBean.createSearchedMenuItem(webMenuDialog);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object o) {
        if (o == null) {
            return null;
        }

        // Any object other than a SearchedMenuItem gives null instead of a string.
        if (o instanceof SearchedMenuItem) {
            SearchedMenuItem searchedItem = (SearchedMenuItem) o;

            return String.valueOf(searchedItem.getWebMenuDialogId());
        }

        return null;
    }
}
