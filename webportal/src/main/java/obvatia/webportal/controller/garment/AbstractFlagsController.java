/*
 * Base controller for editing the flags attached to one parent item, limited to a single flag
 * type. initialize stores the parent id and code on the injected form and clears the selection,
 * then refreshFlagsFromDb asks the subclass for the assigned flags and rebuilds the form's choice
 * lists. Those lists cover flags of this type marked for web use, leaving out auto flags, and
 * label each flag with its description in the current user's language. Subclasses supply the
 * assigned collection and the add, create, update and remove actions, and the form carries all
 * state between requests.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.IUniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.model.garment.FlagsForm;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.inject.Inject;

public abstract class AbstractFlagsController<T extends Flag & IUniqueItemFlag> extends AbstractController {
    /**
     * Fixed at construction and used to filter which flags are offered; the no-argument
     * constructor uses type 1.
     */
    protected final int flagType;
    /**
     * Starts true and changes only through the setter; nothing else in this class reads or writes
     * it.
     */
    private boolean addButtonActive = true;

    @Inject
    private FlagsForm<T> form;


    public AbstractFlagsController() {
        this(1);
    }

    public AbstractFlagsController(int flagType) {
        this.flagType = flagType;
    }

    /**
     * Parent id and code must be on the form before refreshFlagsFromDb runs, because
     * getInitialFlagCollection is documented to rely on them.
     */
    public void initialize(long parentId, String parentPrimaryIdCode) throws ServerArchipelException {
        form.setParentId(parentId);
        form.setParentPrimaryIdCode(parentPrimaryIdCode);
        form.setSelectedObject(null);
        refreshFlagsFromDb();
    }

    /**
     * This method returns the initial flags for this item.
     * <p>
     * The resulting collection will be placed to <code>getForm().getFlags()</code>.
     * This method is called after <code>getForm().setParentId()</code> and <code>getForm().setParentPrimaryIdCode()</code>.
     * </p>
     */
    public abstract List<T> getInitialFlagCollection();

    /**
     * This method refreshes the flags for this item.
     * <p>
     * It will call {@link #getInitialFlagCollection()} and place the resulting collection to <code>getForm().getFlags()</code>
     */
    protected void refreshFlagsFromDb() throws ServerArchipelException {
        getForm().setFlags(getInitialFlagCollection());
        populateAllFlags();
    }

    private void populateAllFlags() {

        // The three results are built locally and written to the form after the try block, so if
        // loading fails the form still receives whatever was collected before the failure instead
        // of keeping earlier values.
        List<SelectItem> availableFlags = new ArrayList<SelectItem>();
        List<SelectItem> allFlags = new ArrayList<SelectItem>();
        Map<Long, String> flagCodes = new HashMap<Long, String>();
        try {
            WEBUser webUser = Utils.getCurrentWebUser();

            List<T> existingFlags = getForm().getFlags();
            // A null assigned list is treated as empty, so every loaded flag then counts as
            // available.
            if(existingFlags == null) {
                existingFlags = new ArrayList<T>();
            }

            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("flagType", SelectionCriteria.EQUAL, (long) flagType, 9);
            sc.addCondition("useinwebapplication", SelectionCriteria.EQUAL, Boolean.TRUE, 9);
            List<Flag> flags = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, Flag.class);
            if(flags == null) {
                flags = new ArrayList<Flag>();
            }

            for(Iterator<Flag> it = flags.iterator(); it.hasNext(); ) {
                Flag flag = it.next();
                // Auto flags are skipped before any output is written, so they appear in none of
                // the lists and not in flagCodes.
                if (flag.isAutoFlag()) {
                    continue;
                }

                flagCodes.put(flag.getID(), flag.getCode());

                // Get translated description
                String flagDescription = flag.getCode();
                DescriptionObject dObj = flag.getDescription(webUser.getLanguage());
                if (dObj != null) {
                    dObj.setLanguage(null);
                    flagDescription = dObj.getDescription();
                } else {
                    Logger.debug("FlagsController(" + flagType + "): Flag Description is NULL");
                }

                // Membership uses Flag.equals. With flags A, B and C loaded and B already
                // assigned, availableFlags gets A and C while allFlags gets A, B and C.
                if(!existingFlags.contains(flag)) {
                    // The option value is the flag id as a string, so a selection comes back as
                    // text and must be parsed to match an id.
                    availableFlags.add(new SelectItem(String.valueOf(flag.getID()), flagDescription));
                }
                allFlags.add(new SelectItem(String.valueOf(flag.getID()), flagDescription));
            }

            // Sort drop down lists
            Comparator<SelectItem> comparator = new Comparator<SelectItem>() {
                @Override
                public int compare(SelectItem o1, SelectItem o2) {
                    // Labels are ordered without regard to case, so "apron" sorts before "Belt".
                    return o1.getLabel().compareToIgnoreCase(o2.getLabel());
                }
            };
            Collections.sort(availableFlags, comparator);
            Collections.sort(allFlags, comparator);
        } catch (Exception e) {
            // The exception is logged and then reported through the current faces context instead
            // of being rethrown, so callers of refreshFlagsFromDb do not see it.
            Logger.log("", e);
            WEBUtilities.handleException("Exception loading flags from DB", e, FacesContext.getCurrentInstance());
        }

        // Set flag codes and description
        getForm().setFlagCodes(flagCodes);

        // Set the flags in the page
        getForm().setAvailableFlags(availableFlags);
        getForm().setAllFlags(allFlags);
    }


    public FlagsForm<T> getForm() {
        return form;
    }

    public void setForm(FlagsForm<T> form) {
        this.form = form;
    }

    public abstract void addButtonPressed();

    public void setEditMode() {
        getForm().setAddMode(false);
    }

    public abstract void createAction();

    public abstract void updateAction();

    public abstract void removeAction();

    /**
     * Returns an empty string for a null or empty list; with three flags it returns "(3)".
     */
    public String getNoOfFlagsAsString() {
        int no = 0;
        List<T> flags = getForm().getFlags();
        if(flags != null) {
            no = flags.size();
        }
        return no == 0 ? "" : "(" + no + ")";
    }

    public void validateDeleteAction() {

    }

    public boolean isAutoFlag() {
        // Reports false when nothing is selected, rather than failing on the missing selection.
        return getForm().getSelectedObject() != null ? getForm().getSelectedObject().isAutoFlag() : false;
    }

    public boolean isAddButtonActive() {
        return addButtonActive;
    }

    public void setAddButtonActive(boolean addButtonActive) {
        this.addButtonActive = addButtonActive;
    }
}
