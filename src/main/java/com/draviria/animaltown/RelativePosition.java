package com.draviria.animaltown;

/**
 * Where something (a pointer, a menu) is placed relative to its target.
 */
public enum RelativePosition {
    TOPCENTER,
    BOTTOMCENTER,
    LEFTCENTER,
    RIGHTCENTER
}
