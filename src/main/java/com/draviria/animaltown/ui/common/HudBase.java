package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.draviria.animaltown.Config;

/**
 * Base of the bottom HUDs (the active-mode HUD and the edit-mode HUD). slideDown() moves the HUD
 * below the bottom edge of the screen, and slideUp() brings it back to where it was.
 */
public abstract class HudBase extends Container {
	private boolean slidDown = false;
	private boolean shownYTaken = false;
	private float shownY;

	public HudBase(int width, int height) {
		super(width, height);
		this.width((int) this.width);
		this.height((int) this.height);
	}

	public void slideUp() {
		slide(false, Config.HUD_HIDE_DURATION);
	}

	public void slideDown() {
		slide(true, Config.HUD_HIDE_DURATION);
	}

	/**
	 * The shown position is taken when the HUD first slides down from it.
	 */
	protected void slide(boolean down, float duration) {
		if (down) {
			if (!shownYTaken) {
				shownY = y;
				shownYTaken = true;
			}
			slidDown = true;
			clearActions();
			if (duration <= 0) {
				y = -height;
			} else {
				action(MoveTo.$(x, -height, duration));
			}
		} else if (slidDown) {
			slidDown = false;
			clearActions();
			if (duration <= 0) {
				y = shownY;
			} else {
				action(MoveTo.$(x, shownY, duration));
			}
		}
	}
}
