package com.pridenix.eatsaysolidsay;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
