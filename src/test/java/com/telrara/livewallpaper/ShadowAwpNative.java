package com.telrara.livewallpaper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records on which thread each wallpaper script run starts, for the tests.
 */
@Implements(AwpNative.class)
public class ShadowAwpNative {

    /**
     * Filled from whichever thread runs the script and read from the test thread; static and never
     * cleared, so readers compare counts.
     */
    static final List<String> runs = new CopyOnWriteArrayList<String>();

    @Implementation
    protected static void runLwp(String filePath, String entry, boolean autoScroll) {
        runs.add(Thread.currentThread().getName());
    }
}
