// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

/** How a source size is scaled to a target size (nothing is drawn, so no scaled size is worked out). */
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
}
