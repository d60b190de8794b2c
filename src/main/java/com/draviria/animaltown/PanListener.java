package com.draviria.animaltown;

/**
 * Told when the town's camera pans, so things drawn over the town can follow it.
 */
public interface PanListener {

    /** The camera moved by a drag of deltaX, deltaY screen pixels (y down). */
    void pan(float deltaX, float deltaY);
}
