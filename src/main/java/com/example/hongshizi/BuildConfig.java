package com.example.hongshizi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
