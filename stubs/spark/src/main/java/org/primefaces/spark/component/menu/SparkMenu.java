package org.primefaces.spark.component.menu;

import org.primefaces.component.menu.Menu;

/**
 * Stand-in for the menu of the commercial PrimeFaces Spark layout (not part of this project, see
 * README): a plain PrimeFaces menu that holds the menu model.
 */
public class SparkMenu extends Menu {
}
