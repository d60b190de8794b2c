// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** Which pointers are down, text input, the event time and the input processor. */
public interface Input {
	/** Callback for {@link Input#getTextInput(TextInputListener, String, String)}. */
	public interface TextInputListener {
		public void input (String text);

		public void canceled ();
	}

	/** Mouse buttons. */
	public static class Buttons {
		public static final int LEFT = 0;
	}

	public boolean isTouched (int pointer);

	public void getTextInput (TextInputListener listener, String title, String text);

	public long getCurrentEventTime ();

	public void setCatchBackKey (boolean catchBack);

	public void setInputProcessor (InputProcessor processor);

	public InputProcessor getInputProcessor ();
}
