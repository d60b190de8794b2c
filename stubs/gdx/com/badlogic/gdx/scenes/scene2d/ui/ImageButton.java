// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;

/** A button holding an image (in its first cell) that shows the style's patchUp, patchDown when pressed, patchChecked
 * when checked (each falling back to patchUp). */
public class ImageButton extends Button {
	private final Image image;

	public ImageButton (ImageButtonStyle style, String name) {
		super(style, name);
		image = new Image(style != null ? style.patchUp : null);
		add(image);
	}

	/** Shows the patch for the current state (the style's patches may have changed). */
	public void validate () {
		ImageButtonStyle style = getStyle();
		if (style != null) {
			NinePatch patch = style.patchUp;
			if (isPressed && style.patchDown != null)
				patch = style.patchDown;
			else if (isChecked && style.patchChecked != null) patch = style.patchChecked;
			if (image.getPatch() != patch) image.setPatch(patch);
		}
		super.validate();
	}

	public ImageButtonStyle getStyle () {
		return (ImageButtonStyle)style;
	}

	/** A button style with the patches of its image. */
	public static class ImageButtonStyle extends ButtonStyle {
		public NinePatch patchUp, patchDown, patchChecked;

		public ImageButtonStyle () {
		}
	}
}
