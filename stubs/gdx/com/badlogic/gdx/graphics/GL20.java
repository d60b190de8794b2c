// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** GL ES 2.0 (only the common part is used). */
public interface GL20 extends GLCommon {
}
