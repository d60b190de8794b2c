// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

/**
 * Turns the touch events it is given into gestures for its {@link GestureListener}: touch down, tap (with a count for
 * quick repeats), long press (noticed on the next event after the finger stayed still long enough), pan (once the
 * finger leaves the tap square), fling (a quick release), and zoom/pinch with two fingers. Times are those of
 * Gdx.input.getCurrentEventTime().
 */
public class GestureDetector extends InputAdapter {
	/** Receives the gestures (coordinates in screen pixels, y down). */
	public static interface GestureListener {
		public boolean touchDown (int x, int y, int pointer);

		public boolean tap (int x, int y, int count);

		public boolean longPress (int x, int y);

		public boolean fling (float velocityX, float velocityY);

		public boolean pan (int x, int y, int deltaX, int deltaY);

		public boolean zoom (float originalDistance, float currentDistance);

		public boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer);
	}

	private final int tapSquareSize;
	private final long tapCountInterval;
	private final long longPressDuration;
	private final long maxFlingDelay;
	private final GestureListener listener;

	private boolean inTapSquare;
	private int tapCount;
	private long lastTapTime;
	private int lastTapX, lastTapY;
	private boolean longPressFired;
	private boolean pinching;
	private int tapSquareCenterX;
	private int tapSquareCenterY;
	private long gestureStartTime;

	private final VelocityTracker tracker = new VelocityTracker();
	private final Vector2 firstPointer = new Vector2();
	private final Vector2 secondPointer = new Vector2();
	private final Vector2 initialFirstPointer = new Vector2();
	private final Vector2 initialSecondPointer = new Vector2();

	public GestureDetector (GestureListener listener) {
		this(20, 0.4f, 1.5f, 0.15f, listener);
	}

	/**
	 * @param halfTapSquareSize half the width of the square in which a touch still counts as a tap
	 * @param tapCountInterval seconds between taps that count up
	 * @param longPressDuration seconds a finger stays down for a long press
	 * @param maxFlingDelay seconds a touch may last and still fling
	 */
	public GestureDetector (int halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay,
		GestureListener listener) {
		this.tapSquareSize = halfTapSquareSize;
		this.tapCountInterval = (long)(tapCountInterval * 1000000000L);
		this.longPressDuration = (long)(longPressDuration * 1000000000L);
		this.maxFlingDelay = (long)(maxFlingDelay * 1000000000L);
		this.listener = listener;
	}

	private static long now () {
		return Gdx.input != null ? Gdx.input.getCurrentEventTime() : System.nanoTime();
	}

	private static boolean isTouched (int pointer) {
		return Gdx.input != null && Gdx.input.isTouched(pointer);
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		if (pointer > 1) return false;
		if (pointer == 0) {
			firstPointer.set(x, y);
			gestureStartTime = now();
			tracker.start(x, y, gestureStartTime);
			if (isTouched(1)) {
				inTapSquare = false;
				pinching = true;
				initialFirstPointer.set(firstPointer);
				initialSecondPointer.set(secondPointer);
			} else {
				inTapSquare = true;
				pinching = false;
				longPressFired = false;
				tapSquareCenterX = x;
				tapSquareCenterY = y;
			}
		} else {
			secondPointer.set(x, y);
			inTapSquare = false;
			pinching = true;
			initialFirstPointer.set(firstPointer);
			initialSecondPointer.set(secondPointer);
		}
		return listener.touchDown(x, y, pointer);
	}

	private boolean checkLongPress (int x, int y) {
		if (!longPressFired && inTapSquare && !pinching && now() - gestureStartTime > longPressDuration) {
			longPressFired = listener.longPress(x, y);
			return longPressFired;
		}
		return false;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		if (pointer > 1) return false;
		if (checkLongPress(tapSquareCenterX, tapSquareCenterY)) return true;
		if (longPressFired) return false;

		if (pointer == 0)
			firstPointer.set(x, y);
		else
			secondPointer.set(x, y);

		if (pinching) {
			boolean result = listener.pinch(initialFirstPointer, initialSecondPointer, firstPointer, secondPointer);
			return listener.zoom(initialFirstPointer.dst(initialSecondPointer), firstPointer.dst(secondPointer)) || result;
		}

		tracker.update(x, y, now());

		if (inTapSquare && !isWithinTapSquare(x, y, tapSquareCenterX, tapSquareCenterY)) inTapSquare = false;

		if (!inTapSquare) {
			return listener.pan(tracker.lastX, tracker.lastY, tracker.deltaX, tracker.deltaY);
		}
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		if (pointer > 1) return false;
		checkLongPress(tapSquareCenterX, tapSquareCenterY);

		if (inTapSquare && !isWithinTapSquare(x, y, tapSquareCenterX, tapSquareCenterY)) inTapSquare = false;
		if (longPressFired) return false;

		long time = now();
		if (inTapSquare) {
			if (time - lastTapTime > tapCountInterval || !isWithinTapSquare(x, y, lastTapX, lastTapY)) tapCount = 0;
			tapCount++;
			lastTapTime = time;
			lastTapX = x;
			lastTapY = y;
			gestureStartTime = 0;
			return listener.tap(x, y, tapCount);
		}

		if (pinching) {
			pinching = false;
			if (pointer == 0)
				tracker.start((int)secondPointer.x, (int)secondPointer.y, time);
			else
				tracker.start((int)firstPointer.x, (int)firstPointer.y, time);
			return false;
		}

		tracker.update(x, y, time);
		if (time - gestureStartTime <= maxFlingDelay) {
			return listener.fling(tracker.getVelocityX(), tracker.getVelocityY());
		}
		return false;
	}

	private boolean isWithinTapSquare (int x, int y, int centerX, int centerY) {
		return Math.abs(x - centerX) < tapSquareSize && Math.abs(y - centerY) < tapSquareSize;
	}

	/** Tracks the last moves of a finger to give its velocity. */
	static class VelocityTracker {
		int sampleSize = 10;
		int lastX, lastY;
		int deltaX, deltaY;
		long lastTime;
		int numSamples;
		float[] meanX = new float[sampleSize];
		float[] meanY = new float[sampleSize];
		long[] meanTime = new long[sampleSize];

		public void start (int x, int y, long timeStamp) {
			lastX = x;
			lastY = y;
			deltaX = 0;
			deltaY = 0;
			numSamples = 0;
			for (int i = 0; i < sampleSize; i++) {
				meanX[i] = 0;
				meanY[i] = 0;
				meanTime[i] = 0;
			}
			lastTime = timeStamp;
		}

		public void update (int x, int y, long timeStamp) {
			long currTime = timeStamp;
			deltaX = x - lastX;
			deltaY = y - lastY;
			lastX = x;
			lastY = y;
			long deltaTime = currTime - lastTime;
			lastTime = currTime;
			int index = numSamples % sampleSize;
			meanX[index] = deltaX;
			meanY[index] = deltaY;
			meanTime[index] = deltaTime;
			numSamples++;
		}

		/** Pixels per second over the last samples (0 when no time passed). */
		public float getVelocityX () {
			float meanX = getAverage(this.meanX, numSamples);
			float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
			if (meanTime == 0) return 0;
			return meanX / meanTime;
		}

		public float getVelocityY () {
			float meanY = getAverage(this.meanY, numSamples);
			float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
			if (meanTime == 0) return 0;
			return meanY / meanTime;
		}

		private float getAverage (float[] values, int numSamples) {
			numSamples = Math.min(sampleSize, numSamples);
			if (numSamples == 0) return 0;
			float sum = 0;
			for (int i = 0; i < numSamples; i++)
				sum += values[i];
			return sum / numSamples;
		}

		private long getAverage (long[] values, int numSamples) {
			numSamples = Math.min(sampleSize, numSamples);
			if (numSamples == 0) return 0;
			long sum = 0;
			for (int i = 0; i < numSamples; i++)
				sum += values[i];
			return sum / numSamples;
		}
	}
}
