// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** Only the type: the game keeps a field of it but never makes one. */
public class FPSLogger {
}
