package com.wiyun.engine.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WiEngine's selector registry: keeps each selector by name and calls one the way the
 * wallpaper script does.
 */
public class SelectorManager {

    private static final SelectorManager sInstance = new SelectorManager();

    private final Map<String, TargetSelector> mSelectors = new HashMap<String, TargetSelector>();

    public static SelectorManager getInstance() {
        return sInstance;
    }

    public void setSelector(String name, TargetSelector selector) {
        mSelectors.put(name, selector);
    }

    /**
     * Calls the selector registered under name with the script's arguments.
     */
    public Object invoke(String name, Object... args) {
        TargetSelector selector = mSelectors.get(name);
        if (selector == null) {
            throw new IllegalArgumentException("no selector " + name);
        }
        return selector.invoke(args);
    }
}
