// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** GL ES 1.0 (only the common part is used). */
public interface GL10 extends GLCommon {
}
