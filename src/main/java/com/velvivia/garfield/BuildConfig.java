package com.velvivia.garfield;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
