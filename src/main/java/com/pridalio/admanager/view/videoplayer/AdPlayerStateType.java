package com.pridalio.admanager.view.videoplayer;

/**
 * Media state of an ad player, kept in AdPlayerState and handed to renderState.
 */
public enum AdPlayerStateType {
    /**
     * No video event yet.
     */
    INITIAL,
    STARTED,
    PLAYING,
    PAUSED,
    /**
     * The video played to its end.
     */
    STOPPED,
    /**
     * Muting was toggled; AdPlayerState.isMuted() holds the new value.
     */
    MUTE_CHANGED,
    /**
     * Play was requested but the player cannot play this video.
     */
    NON_PLAYABLE
}
