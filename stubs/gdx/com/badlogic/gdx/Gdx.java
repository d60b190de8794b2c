// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GLCommon;

/** Environment class holding references to the Application, Graphics, Audio, Files and Input instances. */
public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Audio audio;
	public static Input input;
	public static Files files;

	public static GLCommon gl;
}
