// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

/** A one-line text input. Headless: typed text reaches the game through Gdx.input.getTextInput. */
public class TextField extends Widget {
	public TextField (Skin skin) {
		super(null);
	}
}
