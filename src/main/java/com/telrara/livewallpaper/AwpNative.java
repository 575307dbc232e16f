/*
 * Loads the wallpaper's native libraries and declares the native calls that start, force-start and
 * end a live wallpaper from a file path and entry name. loadLibraries must run before any native
 * method here is called; AwpService does this in its static initializer.
 */
package com.telrara.livewallpaper;

public class AwpNative {
    /**
     * Libraries load in the listed order, and a library that can't be found throws
     * UnsatisfiedLinkError, so none of the later ones load.
     */
    public static void loadLibraries() {
        System.loadLibrary("ezbase");
        System.loadLibrary("wiskia");
        System.loadLibrary("wiengine");
        System.loadLibrary("wisound");
        System.loadLibrary("box2d");
        System.loadLibrary("ezinterpolator");
        System.loadLibrary("ezpathiterator");
        System.loadLibrary("ezaction");
        System.loadLibrary("ezparticle");
        System.loadLibrary("eztransition");
        System.loadLibrary("ezphysics");
        System.loadLibrary("ezrt");
        System.loadLibrary("ezlwp");

        System.loadLibrary("adklwp");
    }

    public static native void runDefaultLwp();

    public static native void runLwp(String filePath, String entry, boolean autoScroll);

    public static native void forceRunLwp(String filePath, String entry, boolean autoScroll);

    public static native void endLwp();
}
