package com.draviria.animaltown;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Pans the town's camera smoothly: panOverTime starts a move of the camera by a world distance,
 * spread evenly over a time in seconds; updateCamera advances it every frame.
 */
public class PanHandler {

    private float remainingX;
    private float remainingY;
    private float remainingTime;
    private boolean panPending = false;

    public PanHandler() {
    }

    public boolean isPanPending() {
        return panPending;
    }

    /** Starts moving the camera by deltaX, deltaY world units over time seconds. */
    public void panOverTime(int deltaX, int deltaY, int time) {
        remainingX = deltaX;
        remainingY = deltaY;
        remainingTime = time;
        panPending = true;
    }

    /** Stops a pending pan where it is. */
    public void resetPanPending() {
        panPending = false;
        remainingX = 0;
        remainingY = 0;
        remainingTime = 0;
    }

    /**
     * Moves the camera by this frame's share of the remaining distance (all of it once the time
     * is up) and tells the pan listeners.
     */
    public void updateCamera(float delta) {
        if (!panPending) {
            return;
        }
        float fraction = (remainingTime <= delta || remainingTime <= 0) ? 1f : delta / remainingTime;
        float stepX = remainingX * fraction;
        float stepY = remainingY * fraction;
        OrthographicCamera camera = KiwiGame.gameStage.camera;
        camera.translate(stepX, stepY, 0);
        KiwiGame.gameStage.notifyToPanListeners(-stepX / camera.zoom, stepY / camera.zoom);
        remainingX -= stepX;
        remainingY -= stepY;
        remainingTime -= delta;
        if (fraction >= 1f) {
            resetPanPending();
        }
    }
}
