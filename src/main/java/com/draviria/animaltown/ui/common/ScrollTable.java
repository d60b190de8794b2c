package com.draviria.animaltown.ui.common;

/**
 * Owner of a GameScrollPane. It fills the table that the pane scrolls; what the argument holds is
 * up to each owner.
 */
public interface ScrollTable {

	public void initializeItemsTable(Object obj);
}
