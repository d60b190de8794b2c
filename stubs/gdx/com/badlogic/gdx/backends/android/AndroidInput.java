// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.util.HashSet;
import java.util.Set;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * Touch and key input of an {@link AndroidApplication}. Nothing comes from a screen: the host injects touches (screen
 * pixels, origin top left, y down) and keys with the inject methods; they update the touch/key state and go at once to
 * the input processor the game set. getTextInput keeps its listener pending until the host answers or cancels it; the
 * listener is then called on the next frame.
 */
public class AndroidInput implements Input {
	static final int NUM_TOUCHES = 10;

	final AndroidApplication app;
	final int[] touchX = new int[NUM_TOUCHES];
	final int[] touchY = new int[NUM_TOUCHES];
	final int[] deltaX = new int[NUM_TOUCHES];
	final int[] deltaY = new int[NUM_TOUCHES];
	final boolean[] touched = new boolean[NUM_TOUCHES];
	private final Set<Integer> keys = new HashSet<Integer>();
	private boolean justTouched;
	private long currentEventTimeStamp = System.nanoTime();
	private InputProcessor processor;
	private boolean catchBack;
	private boolean catchMenu;
	private boolean keyboardVisible;

	private TextInputListener pendingTextListener;
	private String pendingTextTitle;
	private String pendingTextDefault;

	AndroidInput (AndroidApplication app) {
		this.app = app;
	}

	/** Called at the start of each frame. */
	void frameStarted () {
		justTouched = false;
	}

	private void stamp () {
		currentEventTimeStamp = SystemClock.uptimeMillis() * 1000000L;
	}

	// ---- injection (called by the host) ----

	/** A finger goes down at x, y; returns what the input processor returned (false if there is none). */
	public boolean injectTouchDown (int x, int y, int pointer) {
		stamp();
		deltaX[pointer] = 0;
		deltaY[pointer] = 0;
		touchX[pointer] = x;
		touchY[pointer] = y;
		touched[pointer] = true;
		justTouched = true;
		return processor != null && processor.touchDown(x, y, pointer, Buttons.LEFT);
	}

	/** A finger that is down moves to x, y. */
	public boolean injectTouchDragged (int x, int y, int pointer) {
		stamp();
		deltaX[pointer] = x - touchX[pointer];
		deltaY[pointer] = y - touchY[pointer];
		touchX[pointer] = x;
		touchY[pointer] = y;
		return processor != null && processor.touchDragged(x, y, pointer);
	}

	/** A finger goes up at x, y. */
	public boolean injectTouchUp (int x, int y, int pointer) {
		stamp();
		deltaX[pointer] = x - touchX[pointer];
		deltaY[pointer] = y - touchY[pointer];
		touchX[pointer] = x;
		touchY[pointer] = y;
		touched[pointer] = false;
		return processor != null && processor.touchUp(x, y, pointer, Buttons.LEFT);
	}

	/** A key goes down (an Android/libGDX key code, e.g. {@link Keys#BACK}). */
	public boolean injectKeyDown (int keycode) {
		stamp();
		keys.add(keycode);
		return processor != null && processor.keyDown(keycode);
	}

	public boolean injectKeyUp (int keycode) {
		stamp();
		keys.remove(keycode);
		return processor != null && processor.keyUp(keycode);
	}

	public boolean injectKeyTyped (char character) {
		stamp();
		return processor != null && processor.keyTyped(character);
	}

	/** Whether a getTextInput request waits for an answer. */
	public boolean hasPendingTextInput () {
		return pendingTextListener != null;
	}

	/** The title of the pending text input request, or null. */
	public String getPendingTextInputTitle () {
		return pendingTextListener == null ? null : pendingTextTitle;
	}

	/** The text the pending request started with, or null. */
	public String getPendingTextInputText () {
		return pendingTextListener == null ? null : pendingTextDefault;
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

	/** Cancels the pending text input request (its listener is told on the next frame); false if none is pending. */
	public boolean cancelTextInput () {
		final TextInputListener listener = pendingTextListener;
		if (listener == null) return false;
		pendingTextListener = null;
		app.postRunnable(new Runnable() {
			public void run () {
				listener.canceled();
			}
		});
		return true;
	}

	// ---- Input ----

	public int getX () {
		return touchX[0];
	}

	public int getX (int pointer) {
		return touchX[pointer];
	}

	public int getY () {
		return touchY[0];
	}

	public int getY (int pointer) {
		return touchY[pointer];
	}

	public int getDeltaX () {
		return deltaX[0];
	}

	public int getDeltaY () {
		return deltaY[0];
	}

	public boolean isTouched () {
		return touched[0];
	}

	public boolean justTouched () {
		return justTouched;
	}

	public boolean isTouched (int pointer) {
		return pointer >= 0 && pointer < NUM_TOUCHES && touched[pointer];
	}

	public boolean isButtonPressed (int button) {
		return button == Buttons.LEFT && isTouched();
	}

	public boolean isKeyPressed (int key) {
		if (key == Keys.ANY_KEY) return !keys.isEmpty();
		return keys.contains(key);
	}

	/** Keeps the request pending until {@link #answerTextInput(String)} or {@link #cancelTextInput()}. */
	public void getTextInput (TextInputListener listener, String title, String text) {
		pendingTextListener = listener;
		pendingTextTitle = title;
		pendingTextDefault = text;
		if (Gdx.app != null) Gdx.app.log("AndroidInput", "text input requested: " + title);
	}

	public void setOnscreenKeyboardVisible (boolean visible) {
		keyboardVisible = visible;
	}

	public boolean isOnscreenKeyboardVisible () {
		return keyboardVisible;
	}

	public long getCurrentEventTime () {
		return currentEventTimeStamp;
	}

	public void setCatchBackKey (boolean catchBack) {
		this.catchBack = catchBack;
	}

	public boolean isCatchBackKey () {
		return catchBack;
	}

	public void setCatchMenuKey (boolean catchMenu) {
		this.catchMenu = catchMenu;
	}

	public boolean isCatchMenuKey () {
		return catchMenu;
	}

	public void setInputProcessor (InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor () {
		return processor;
	}
}
