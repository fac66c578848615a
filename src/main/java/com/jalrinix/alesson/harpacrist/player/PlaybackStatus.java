package com.jalrinix.alesson.harpacrist.player;

/**
 * [PlaybackStatus] is a convenience class which contains all possible playback statuses
 */
public class PlaybackStatus {
    /**
     * These are Strings, so compare statuses with equals rather than ==.
     */
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String IDLE = "PlaybackStatus_IDLE";
    public static final String LOADING = "PlaybackStatus_LOADING";

}
