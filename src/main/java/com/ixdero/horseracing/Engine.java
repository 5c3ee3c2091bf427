/*
 * Holds the game's global static state: the platform, display and input handlers, the cached
 * screen size and view offset, the loaded frames, the scene and the speed. init needs platform to
 * be set first. It reads the platform markers, runs Initializer, builds an ItemList and, once the
 * marker check passes, stores its frames, starts the platform and creates the scene sized from the
 * cached screenWidth and screenHeight. updateViewport refreshes that cache from the platform.
 */
package com.ixdero.horseracing;

abstract class Engine {
    static AbstractScreen display;
    static GameHandler input;
    static Gamepads platform;

    static int screenWidth = 0;
    static int screenHeight = 0;
    static int viewX = 0;
    static int viewY = 0;

    static RaceEntry[] frames = null;
    static RaceEntry scene = null;
    static int speed = 0;

    public static int getHeight() {
        return screenHeight;
    }

    public static int getWidth() {
        return screenWidth;
    }

    public static void clearError() {
        CommonUtils.fail("");
    }

    public static void init() {
        AbstractMarker[] markers = platform.getMarkers();
        new Initializer().init();
        ItemList itemList = new ItemList().initialize();
        // any marker aborts initialization
        if (CommonUtils.lengthOf(markers) > 0) {
            AbstractMarker marker = markers[0];
            throw null;
        }
        // frames is filled only after the marker check, and the scene is created only after
        // platform.startup.
        frames = itemList.toArray();
        platform.startup();
        scene = new RaceEntry().init(getWidth(), getHeight());
    }

    public static String getName() {
        return platform.getName();
    }

    public static String getString(String str) {
        return platform.getString(AssetPath.resolve(str));
    }

    public static int getTime() {
        return platform.getTime();
    }

    public static void setSpeed(int newSpeed) {
        // The value is stored in speed and the same value is forwarded to the platform.
        speed = newSpeed;
        platform.setSpeed(newSpeed);
    }

    public static void updateViewport(boolean force) {
        int i = platform.getViewX();
        int i2 = platform.getViewY();
        int g = platform.getWidth();
        int f = platform.getHeight();
        int i3 = screenWidth;
        int i4 = screenHeight;
        // The cache changes only when size or offset differ; with force false the new values are
        // stored but display.onResize is not called, so a later call with force true and no
        // further change will not trigger it either.
        if (g != i3 || f != i4 || i != viewX || i2 != viewY) {
            screenWidth = g;
            screenHeight = f;
            viewX = i;
            viewY = i2;
            if (force) {
                display.onResize();
            }
        }
    }
}
