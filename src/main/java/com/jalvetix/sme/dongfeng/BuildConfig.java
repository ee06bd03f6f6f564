package com.jalvetix.sme.dongfeng;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvetix.sme.dongfeng";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "develop";
    public static final int VERSION_CODE = 382;
    public static final String VERSION_NAME = "3.8.2";
}
