package com.melrorel.checker;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrorel.checker";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2000006000;
    public static final String VERSION_NAME = "6.00";
}
