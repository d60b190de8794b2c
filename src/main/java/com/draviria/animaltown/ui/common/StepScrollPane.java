/*
 * Extends a flick scroll pane with row-by-row scrolling. A step request measures one row of the
 * wrapped container and sets a velocity so that row's height is covered in
 * Config.STEP_SCROLL_TIMER seconds. act then shifts scrollY by velocity times delta until the
 * timer runs out. scrollDirection doubles as a lock, so requests made while a step is running are
 * ignored.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;

public class StepScrollPane extends FlickScrollPane implements StepScrollListener {

	enum ScrollState {
		SCROLL_DOWN, SCROLL_UP, SCROLL_NONE
	};

	/**
	 * Both defaults are replaced by setScrollParamaters on every accepted step.
	 */
	private int stepLen = 20;
	private ScrollState scrollDirection = ScrollState.SCROLL_NONE;
	private float scrollTimer = 0;
	private int stepScrollVelocity = 100;
	private VerticalContainer container;

	public StepScrollPane(Actor widget, String widgetName) {
		super(widget, widgetName);
		container = (VerticalContainer) widget;
	}

	@Override
	public void act(float delta) {
		if(scrollTimer > 0) {
			switch (scrollDirection) {
			case SCROLL_DOWN:
				setScrollY(getScrollY() - stepScrollVelocity * delta);
				break;
			case SCROLL_UP:
				setScrollY(getScrollY() + stepScrollVelocity * delta);
				break;
			default:
				break;
			}
			// The final frame still moves by a full delta, so a step can overshoot by up to one
			// frame's movement.
			scrollTimer -= delta;
			if(scrollTimer <= 0) {
				scrollDirection = ScrollState.SCROLL_NONE; // assigning it here to disable any button press in between
			}
		}
		super.act(delta);
	}

	/**
	 * Touches within the quest icon background's width get the superclass result unchanged.
	 * Elsewhere, an accepted touch that leaves the pane holding pointer 0's focus makes it drop
	 * focus and report false; otherwise the result is true if the touch was accepted or some actor
	 * holds that focus.
	 */
	@Override
	public boolean touchDown (float x, float y, int pointer) {
		boolean tapStatus = false;
		if(x <= UiAsset.QUEST_ICON_BG.getWidth()){
			tapStatus = super.touchDown(x, y, pointer);
		} else {
			boolean isTap = super.touchDown(x, y, pointer);
			if(isTap) {
				if(stage.getTouchFocus(0) == this) {
					stage.unfocus(this);
				} else
					tapStatus = true;
			} else if(stage.getTouchFocus(0) != null) {
				tapStatus = true;
			}
		}
		return tapStatus;
	}

	@Override
	public void stepScrollUp() {

        if (scrollDirection == ScrollState.SCROLL_NONE) {
            // Picks the row 10 units below the viewport's top edge; with container height 500 and
            // scrollY 100 that is y = 390.
            setScrollParamaters(container.height - getScrollY() - 10);
			scrollDirection = ScrollState.SCROLL_UP;
		}
	}

	@Override
	public void stepScrollDown() {
        if (scrollDirection == ScrollState.SCROLL_NONE) {
            // Picks the row 10 units above the viewport's bottom edge; with container height 500,
            // scrollY 100 and pane height 200 that is y = 210.
            setScrollParamaters(container.height - getScrollY() - this.height + 10);
			scrollDirection = ScrollState.SCROLL_DOWN;
		}
	}

	private void setScrollParamaters(float posY){
        int cellToVisit = container.getRow(posY);
		// A y beyond the last row is clamped to the last cell.
		if(cellToVisit >= container.getCells().size()) {
			cellToVisit = container.getCells().size() - 1;
		}
		
		Cell c = container.getCells().get(cellToVisit);
		stepLen = getCellVLength(c);
        // Velocity is truncated to int; a 60-unit row with a 0.5 second timer gives 120 units per
        // second.
        stepScrollVelocity = (int)(stepLen / Config.STEP_SCROLL_TIMER);
        scrollTimer = Config.STEP_SCROLL_TIMER;
	}
	
	private int getCellVLength(Cell cell) {
		// Height plus top and bottom padding, which the cell reports as strings. Null counts as 0,
		// and a string that is not an integer makes parseInt throw NumberFormatException.
		int len = cell.getWidgetHeight();
		int padB = Integer.parseInt(cell.getPadBottom()==null ? "0":cell.getPadBottom());
		len+= padB;
		int padT = Integer.parseInt(cell.getPadTop()==null ? "0":cell.getPadTop());
		len+= padT;
		return len;
	}
}
