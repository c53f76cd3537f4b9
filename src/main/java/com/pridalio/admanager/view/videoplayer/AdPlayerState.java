/*
 * Holds the player's mutable flags and current state type. AbstractAdPlayerView writes them from
 * attributes, media settings and video callbacks, then passes the whole object to renderState for
 * drawing.
 */
package com.pridalio.admanager.view.videoplayer;

/**
 * 비디오 플레이어의 상태를 모델링한 클래스
 */
public class AdPlayerState {

    /**
     * 미디어 상태
     */
    private AdPlayerStateType stateType = AdPlayerStateType.INITIAL;
    /**
     * 자동 재생 여부
     */
    private boolean isAutoPlay;
    /**
     * 자동 진행 여부
     */
    private boolean isAutoResume;
    /**
     * 컨트롤러 표시 상태
     */
    private boolean isShowingControls;
    /**
     * 동영상 재생 경과시간  표시 여부
     */
    private boolean showPlayedTime;

    /**
     * 동영상 타이머 역순 표시 여부
     */
    private boolean reverseCountDownTimer;

    /**
     * 음소거 상태
     */
    private boolean isMuted;

    /**
     * 비디오 지속시간(second 단위)
     */
    private int videoDurationSec;

    /**
     * Starts as INITIAL and changes only through setStateType.
     */
    public AdPlayerStateType getStateType() {
        return stateType;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    /**
     * Set to false by a pause request and to true again by a successful play request, so a paused
     * video stays paused until the user asks to play.
     */
    public boolean isAutoResume() {
        return isAutoResume;
    }

    public boolean isShowingControls() {
        return isShowingControls;
    }

    /**
     * When false, the view creates no played-time timer and ignores timer calls.
     */
    public boolean isShowPlayedTime() {
        return showPlayedTime;
    }

    /**
     * When true, the time listener receives elapsed time instead of remaining time.
     */
    public boolean isReverseCountDownTimer() {
        return reverseCountDownTimer;
    }

    public boolean isMuted() {
        return isMuted;
    }

    /**
     * In seconds; a duration of 0 turns played-time display off in setAdMedia.
     */
    public int getVideoDurationSec() {
        return videoDurationSec;
    }

    public void setStateType(AdPlayerStateType stateType) {
        this.stateType = stateType;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setAutoResume(boolean autoResume) {
        isAutoResume = autoResume;
    }

    public void setShowingControls(boolean showingControls) {
        isShowingControls = showingControls;
    }

    public void setShowPlayedTime(boolean showPlayedTime) {
        this.showPlayedTime = showPlayedTime;
    }

    public void setReverseCountDownTimer(boolean reverseCountDownTimer) {
        this.reverseCountDownTimer = reverseCountDownTimer;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setVideoDurationSec(int videoDurationSec) {
        this.videoDurationSec = videoDurationSec;
    }
}
