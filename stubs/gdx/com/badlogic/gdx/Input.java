// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** Touch and key state, text input and the input processor. */
public interface Input {
	/** Callback for {@link Input#getTextInput(TextInputListener, String, String)}. */
	public interface TextInputListener {
		public void input (String text);

		public void canceled ();
	}

	/** Mouse buttons. */
	public static class Buttons {
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
		public static final int MIDDLE = 2;
	}

	/** Key codes (Android's). */
	public static class Keys {
		public static final int ANY_KEY = -1;
		public static final int BACK = 4;
		public static final int HOME = 3;
		public static final int MENU = 82;
		public static final int SEARCH = 84;
		public static final int ENTER = 66;
		public static final int DEL = 67;
		public static final int D = 32;
		public static final int CONTROL_LEFT = 129;
		public static final int CONTROL_RIGHT = 130;
	}

	public int getX ();

	public int getX (int pointer);

	public int getY ();

	public int getY (int pointer);

	public int getDeltaX ();

	public int getDeltaY ();

	public boolean isTouched ();

	public boolean justTouched ();

	public boolean isTouched (int pointer);

	public boolean isButtonPressed (int button);

	public boolean isKeyPressed (int key);

	public void getTextInput (TextInputListener listener, String title, String text);

	public void setOnscreenKeyboardVisible (boolean visible);

	public long getCurrentEventTime ();

	public void setCatchBackKey (boolean catchBack);

	public void setCatchMenuKey (boolean catchMenu);

	public void setInputProcessor (InputProcessor processor);

	public InputProcessor getInputProcessor ();
}
