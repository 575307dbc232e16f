package com.wiyun.engine.sound;

/**
 * Stand-in for WiEngine's audio manager: it plays nothing and keeps whether background music is
 * playing.
 */
public class AudioManager {

    private static boolean sBackgroundMusicPlaying;

    public static void resumeBackgroundMusic() {
        sBackgroundMusicPlaying = true;
    }

    public static void pauseBackgroundMusic() {
        sBackgroundMusicPlaying = false;
    }
}
