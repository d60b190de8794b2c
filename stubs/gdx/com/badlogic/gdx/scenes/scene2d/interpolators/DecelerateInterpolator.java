// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Starts fast and slows down: 1 - (1 - t)^(2 * factor). */
public class DecelerateInterpolator implements Interpolator {
	private float factor = 1;

	public static DecelerateInterpolator $ () {
		return $(1);
	}

	public static DecelerateInterpolator $ (float factor) {
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		interpolator.factor = factor;
		return interpolator;
	}

	public float getInterpolation (float input) {
		if (factor == 1) return 1 - (1 - input) * (1 - input);
		return (float)(1 - Math.pow(1 - input, 2 * factor));
	}

	public void finished () {
	}

	public Interpolator copy () {
		return $(factor);
	}
}
