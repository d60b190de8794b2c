// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * Touch and key input of an {@link AndroidApplication}. Nothing comes from a screen: the host injects touches (screen
 * pixels, origin top left, y down) and keys with the inject methods; touches update which pointers are down, and all go
 * at once to the input processor the game set. getTextInput keeps its listener pending until the host answers it; the
 * listener is then called on the next frame.
 */
public class AndroidInput implements Input {
	static final int NUM_TOUCHES = 10;

	final AndroidApplication app;
	final boolean[] touched = new boolean[NUM_TOUCHES];
	private long currentEventTimeStamp = System.nanoTime();
	private InputProcessor processor;

	private TextInputListener pendingTextListener;

	AndroidInput (AndroidApplication app) {
		this.app = app;
	}

	private void stamp () {
		currentEventTimeStamp = SystemClock.uptimeMillis() * 1000000L;
	}

	// ---- injection (called by the host) ----

	/** A finger goes down at x, y; returns what the input processor returned (false if there is none). */
	public boolean injectTouchDown (int x, int y, int pointer) {
		stamp();
		touched[pointer] = true;
		return processor != null && processor.touchDown(x, y, pointer, Buttons.LEFT);
	}

	/** A finger that is down moves to x, y. */
	public boolean injectTouchDragged (int x, int y, int pointer) {
		stamp();
		return processor != null && processor.touchDragged(x, y, pointer);
	}

	/** A finger goes up at x, y. */
	public boolean injectTouchUp (int x, int y, int pointer) {
		stamp();
		touched[pointer] = false;
		return processor != null && processor.touchUp(x, y, pointer, Buttons.LEFT);
	}

	/** A key goes down (an Android/libGDX key code, e.g. 4 for back). */
	public boolean injectKeyDown (int keycode) {
		stamp();
		return processor != null && processor.keyDown(keycode);
	}

	public boolean injectKeyUp (int keycode) {
		stamp();
		return processor != null && processor.keyUp(keycode);
	}

	/** Answers the pending text input request (its listener gets the text on the next frame); false if none is pending. */
	public boolean answerTextInput (final String text) {
		final TextInputListener listener = pendingTextListener;
		if (listener == null) return false;
		pendingTextListener = null;
		app.postRunnable(new Runnable() {
			public void run () {
				listener.input(text);
			}
		});
		return true;
	}

	// ---- Input ----

	public boolean isTouched (int pointer) {
		return pointer >= 0 && pointer < NUM_TOUCHES && touched[pointer];
	}

	/** Keeps the request pending until {@link #answerTextInput(String)}. */
	public void getTextInput (TextInputListener listener, String title, String text) {
		pendingTextListener = listener;
		if (Gdx.app != null) Gdx.app.log("AndroidInput", "text input requested: " + title);
	}

	public long getCurrentEventTime () {
		return currentEventTimeStamp;
	}

	/** Nothing to catch: keys only come from the host. */
	public void setCatchBackKey (boolean catchBack) {
	}

	public void setInputProcessor (InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor () {
		return processor;
	}
}
