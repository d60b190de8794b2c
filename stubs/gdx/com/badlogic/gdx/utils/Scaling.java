// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector2;

/** How a source size is scaled to a target size. */
public enum Scaling {
	/** Keeps the aspect ratio, fits inside the target. */
	fit,
	/** Keeps the aspect ratio, fills the target (may overflow). */
	fill,
	/** Keeps the aspect ratio, matches the target width. */
	fillX,
	/** Keeps the aspect ratio, matches the target height. */
	fillY,
	/** Takes the target size, ignoring the aspect ratio. */
	stretch,
	/** Takes the target width, keeps the source height. */
	stretchX,
	/** Takes the target height, keeps the source width. */
	stretchY,
	/** Keeps the source size. */
	none;

	private static final Vector2 temp = new Vector2();

	/** Returns the scaled size in a shared temporary vector. */
	public Vector2 apply (float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
		switch (this) {
		case fit: {
			float targetRatio = targetHeight / targetWidth;
			float sourceRatio = sourceHeight / sourceWidth;
			float scale = targetRatio > sourceRatio ? targetWidth / sourceWidth : targetHeight / sourceHeight;
			temp.x = sourceWidth * scale;
			temp.y = sourceHeight * scale;
			break;
		}
		case fill: {
			float targetRatio = targetHeight / targetWidth;
			float sourceRatio = sourceHeight / sourceWidth;
			float scale = targetRatio < sourceRatio ? targetWidth / sourceWidth : targetHeight / sourceHeight;
			temp.x = sourceWidth * scale;
			temp.y = sourceHeight * scale;
			break;
		}
		case fillX: {
			float scale = targetWidth / sourceWidth;
			temp.x = sourceWidth * scale;
			temp.y = sourceHeight * scale;
			break;
		}
		case fillY: {
			float scale = targetHeight / sourceHeight;
			temp.x = sourceWidth * scale;
			temp.y = sourceHeight * scale;
			break;
		}
		case stretch:
			temp.x = targetWidth;
			temp.y = targetHeight;
			break;
		case stretchX:
			temp.x = targetWidth;
			temp.y = sourceHeight;
			break;
		case stretchY:
			temp.x = sourceWidth;
			temp.y = targetHeight;
			break;
		case none:
			temp.x = sourceWidth;
			temp.y = sourceHeight;
			break;
		}
		return temp;
	}
}
