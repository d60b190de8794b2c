/*
 * Stacks an up button, a step-scrolling pane around an inner vertical container, and a down button
 * in one column. It registers itself as click listener, so the two button ids are routed to the
 * pane's step methods. Callers fill the inner container through getScrollBox.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.assets.UiAsset;

public class StepScrollBox extends VerticalContainer implements IClickListener{

	private StepScrollPane scrollPane;
	private StepScrollListener listener;
	
	public StepScrollBox(WidgetId scrollBoxId, WidgetId scrollBoxPaneId, int dParamWidth, int dParamHeight) {
		super(scrollBoxId);
		addImageButton(UiAsset.QUEST_SCROLL_UP_BUTTON, UiAsset.QUEST_SCROLL_UP_BUTTON, WidgetId.QUEST_SCROLL_UP_BUTTON);
		VerticalContainer questScrollBox = new VerticalContainer();
		scrollPane = new StepScrollPane(questScrollBox, scrollBoxPaneId.getName());
		register(scrollBoxPaneId.getName(), scrollPane);
		add(scrollPane).prefWidth(dParamWidth).prefHeight(dParamHeight);
		scrollPane.width = dParamWidth;
		addImageButton(UiAsset.QUEST_SCROLL_DOWN_BUTTON, UiAsset.QUEST_SCROLL_DOWN_BUTTON, WidgetId.QUEST_SCROLL_DOWN_BUTTON);
		
		// The pane is reached through its StepScrollListener interface, and click uses only this
		// field.
		listener = scrollPane;
		setListener(this);
	}
	public void revertToTop() {
		// Jumps at once and skips the timed step; a step already in progress keeps moving from the
		// new offset in the pane's act.
		scrollPane.setScrollY(0);
	}

	public VerticalContainer getScrollBox() {
		// The cast holds because the pane always wraps the VerticalContainer built in the
		// constructor.
		return (VerticalContainer) scrollPane.getWidget();
	}
	@Override
	public void focus() {

	}

	@Override
	public void unfocus() {

	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case QUEST_SCROLL_DOWN_BUTTON:
			listener.stepScrollUp();
			break;
		case QUEST_SCROLL_UP_BUTTON:
			listener.stepScrollDown();
			break;

		default:
			
		}
	}
}
