package com.draviria.animaltown.ui.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Radio group of tab containers. A FriendContainer deactivates itself when it is clicked (the
 * deactivated look is the selected tab). The group becomes the click listener of each container
 * that has none and then reactivates all of them before the clicked one deactivates itself, so
 * only the clicked one ends up selected. Owners that handle the tab clicks themselves call
 * initializeAllContainers() before deactivating the chosen tab.
 */
public class ContainerGroup implements IClickListener {
	public List<FriendContainer> containerList;

	public ContainerGroup(FriendContainer... containers) {
		this(Arrays.asList(containers));
	}

	public ContainerGroup(List<? extends FriendContainer> containers) {
		containerList = new ArrayList<FriendContainer>(containers);
		for (FriendContainer container : containerList) {
			container.containerGroup = this;
			if (container.getListener() == null) {
				container.setListener(this);
			}
		}
	}

	/**
	 * Activates every container; locked ones keep their deactivated look.
	 */
	public void initializeAllContainers() {
		for (FriendContainer container : containerList) {
			container.activateContainer();
		}
	}

	@Override
	public void click(WidgetId widgetId) {
		initializeAllContainers();
	}

	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}
}
