// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.util.List;

/** Key frames shown one after the other, each for frameDuration seconds. */
public class Animation {
	final TextureRegion[] keyFrames;
	public float frameDuration;
	public float animationDuration;

	public Animation (float frameDuration, List<? extends TextureRegion> keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = new TextureRegion[keyFrames.size()];
		for (int i = 0, n = keyFrames.size(); i < n; i++)
			this.keyFrames[i] = keyFrames.get(i);
		this.animationDuration = keyFrames.size() * frameDuration;
	}

	/** The frame for the time; looping wraps around, otherwise the last frame stays. */
	public TextureRegion getKeyFrame (float stateTime, boolean looping) {
		int frameNumber = (int)(stateTime / frameDuration);
		if (!looping)
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		else
			frameNumber = frameNumber % keyFrames.length;
		return keyFrames[Math.max(0, frameNumber)];
	}

	/** True once the time is past the last frame (for a non-looping animation). */
	public boolean isAnimationFinished (float stateTime) {
		int frameNumber = (int)(stateTime / frameDuration);
		return keyFrames.length - 1 < frameNumber;
	}
}
