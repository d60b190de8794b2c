// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Told when a widget is tapped (touched down and released inside it); x and y are in the widget's coordinates. */
public interface ClickListener {
	public void click (Actor actor, float x, float y);
}
