package com.miberio.privacy.appLock2018;

/**
 * The build constants an Android build generates; the values match AndroidManifest.xml.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.miberio.privacy.appLock2018";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /**
     * Base URL of the app's server: the setting that points the app at the server stand-in
     * (stubs/appserver/AppServer.java) on this machine.
     */
    public static final String SERVER_URL = "http://127.0.0.1:8765/";
}
