package com.draviria.animaltown.ui.common;

/**
 * Receives the clicks of the widgets in a Container, by widget id. A Container calls focus() on a
 * listener when it becomes the container's listener and unfocus() when it is replaced or removed.
 */
public interface IClickListener {

	public void click(WidgetId widgetId);

	public void focus();

	public void unfocus();
}
