package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.assets.UiAsset;

/**
 * Tile that is selected or deselected by tapping it, as in the neighbour and friend pickers. It
 * shows its up background while not selected, its down background while pressed and its selected
 * background while selected. Subclasses override setSelected to keep their own selection lists.
 */
public class ContainerSelectButton extends Container {
	private UiAsset upAsset;
	private UiAsset downAsset;
	private UiAsset selectedAsset;
	private boolean selected = false;

	public ContainerSelectButton(UiAsset upAsset, UiAsset downAsset, UiAsset selectedAsset, WidgetId widgetId) {
		super(upAsset, widgetId);
		this.upAsset = upAsset;
		this.downAsset = downAsset;
		this.selectedAsset = selectedAsset;
	}

	/**
	 * Returns true when the state was applied.
	 */
	public boolean setSelected(boolean selected) {
		this.selected = selected;
		setBackground(selected ? selectedAsset : upAsset);
		return true;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * A gift, invite or request selection may be taken only when it changes the tile's state, so
	 * that selecting an already selected tile (for example through "select all") does not count it
	 * twice.
	 */
	public boolean canTakeGiftsAction(boolean selected) {
		return canChangeSelection(selected);
	}

	public boolean canTakeInviteAction(boolean selected) {
		return canChangeSelection(selected);
	}

	public boolean canTakeRequestAction(boolean selected) {
		return canChangeSelection(selected);
	}

	private boolean canChangeSelection(boolean selected) {
		return selected != this.selected;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		boolean isTouched = super.touchDown(x, y, pointer);
		if (isTouched) {
			setBackground(downAsset);
		}
		return isTouched;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		// The pressed background is dropped before the release is handled, so a click that
		// changes the selection sets the final background.
		setBackground(selected ? selectedAsset : upAsset);
		super.touchUp(x, y, pointer);
	}

	/**
	 * A tap toggles the selection through setSelected, so subclass overrides take part.
	 */
	@Override
	public void click(Actor actor, float x, float y) {
		setSelected(!selected);
		super.click(actor, x, y);
	}
}
