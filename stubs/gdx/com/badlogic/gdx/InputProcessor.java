// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** Receives input events (touch coordinates: origin top left, y down). */
public interface InputProcessor {
	public boolean keyDown (int keycode);

	public boolean keyUp (int keycode);

	public boolean keyTyped (char character);

	public boolean touchDown (int x, int y, int pointer, int button);

	public boolean touchUp (int x, int y, int pointer, int button);

	public boolean touchDragged (int x, int y, int pointer);

	public boolean touchMoved (int x, int y);

	public boolean scrolled (int amount);
}
