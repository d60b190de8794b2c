package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;

/**
 * Frame-rate probe: log() is called once a frame and counts the frames; getFps() gives the
 * frames counted in the last full second (before the first second, the graphics' own rate).
 */
public class FPS {

    private long secondStart = System.nanoTime();
    private int frames = 0;
    private float fps = -1;

    public FPS() {
    }

    public void log() {
        frames++;
        long now = System.nanoTime();
        if (now - secondStart >= 1000000000L) {
            fps = frames * 1000000000f / (now - secondStart);
            frames = 0;
            secondStart = now;
        }
    }

    public float getFps() {
        return fps < 0 ? Gdx.graphics.getFramesPerSecond() : fps;
    }
}
