/*
 * Carries the state of a detail form listing the flags of a parent item, generic over a type that
 * is both a Flag and an IUniqueItemFlag. The parent is identified by parentId and
 * parentPrimaryIdCode, and the flags themselves sit in flags. Two option lists feed the flag
 * picker: availableFlags in add mode and allFlags otherwise.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.IUniqueItemFlag;
import obvatia.webportal.model.GenericDetailForm;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class FlagsForm<T extends Flag & IUniqueItemFlag> extends GenericDetailForm<T>{

    private long                    parentId;
    private String parentPrimaryIdCode;

    private String logRepairFreeText;

    private List<T>                 flags;

    private List<SelectItem>        availableFlags    = new ArrayList<SelectItem>();
    private List<SelectItem>        allFlags          = new ArrayList<SelectItem>();

    /**
     * Stays null until setFlagCodes is called, so readers of getFlagCodes must allow for null.
     */
    private Map<Long, String>       flagCodes         = null;

    /**
     * Held as a String and starts at "-1", meaning no flag is chosen until the page sets it.
     */
    private String                  selectedFlagId    = "-1";

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentPrimaryIdCode() {
        return parentPrimaryIdCode;
    }

    public void setParentPrimaryIdCode(String parentPrimaryIdCode) {
        this.parentPrimaryIdCode = parentPrimaryIdCode;
    }

    public List<SelectItem> getAvailableFlags() {
        return availableFlags;
    }

    public void setAvailableFlags(List<SelectItem> availableFlags) {
        this.availableFlags = availableFlags;
    }

    public List<SelectItem> getAllFlags() {
        return allFlags;
    }

    public void setAllFlags(List<SelectItem> allFlags) {
        this.allFlags = allFlags;
    }

    public List<SelectItem> getAllFlagsDependingOnDialogMode() {
        // Switches on the dialog mode inherited from GenericDetailForm: add mode offers only
        // availableFlags, and every other mode offers allFlags.
        return this.isAddMode() ? availableFlags : allFlags;
    }

    public Map<Long, String> getFlagCodes() {
        return flagCodes;
    }

    public void setFlagCodes(Map<Long, String> flagCodes) {
        this.flagCodes = flagCodes;
    }

    public List<T> getFlags() {
        return flags;
    }

    public void setFlags(List<T> flags) {
        this.flags = flags;
    }

    public String getSelectedFlagId() {
        return selectedFlagId;
    }

    public void setSelectedFlagId(String selectedFlagId) {
        this.selectedFlagId = selectedFlagId;
    }

    public void initSearchModel() {
    }

    public String getExportFilename() {
        return "Flags";
    }

    public String getExportTitle() {
        // The title is looked up through Utils.translate with a fixed message key, while the
        // export file name stays constant.
        return Utils.translate("app.garmentdetail.flagsTitle");
    }

    public String getLogRepairFreeText() {
        return logRepairFreeText;
    }

    public void setLogRepairFreeText(String logRepairFreeText) {
        this.logRepairFreeText = logRepairFreeText;
    }

}
