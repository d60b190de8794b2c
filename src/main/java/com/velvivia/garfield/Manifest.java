/*
 * Holds the package's custom C2D messaging permission name as a constant.
 */
package com.velvivia.garfield;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.velvivia.garfield.permission.C2D_MESSAGE";
  }
}
