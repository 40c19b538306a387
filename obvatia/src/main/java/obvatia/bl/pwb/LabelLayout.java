package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * the layout that residential items' labels are printed in
 */
public class LabelLayout extends PersistentObject {
}
