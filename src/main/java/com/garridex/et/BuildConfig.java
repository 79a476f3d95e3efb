package com.garridex.et;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
