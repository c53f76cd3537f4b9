package com.pridalio.admanager.view.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.R;
import com.pridalio.admanager.model.AdMedia;
import com.pridalio.admanager.view.adview.AdMediaView;
import com.pridalio.admanager.view.timer.PauseableCountDownTimer;
import com.pridalio.admanager.view.timer.RecycledTimerManager;

/**
 * AdPlayer가 공통으로 가져야 하는 기능들을 추상화한 Base 클래스 <br>
 * 비디오 플레이어의 상태(playing, paused, stopped, ...)를 변경하거나 그에 따른 상태 변화를 감지하고 <br>
 * 필요한 콜백을 호출하는 기능을 제공한다. <br>
 * 실제 뷰는 이를 상속받아서 구성하기만 하면 된다.
 */
public abstract class AbstractAdPlayerView extends FrameLayout {
    /**
     * 구글 네이티브 광고 비디오 매니저
     */
    private VideoController videoController;
    /**
     * RecycledTimerManager 에서 사용할 hashCode 키 값
     */
    private int hashCode;
    /**
     * 광고 플레이어의 상태
     */
    protected final AdPlayerState state = new AdPlayerState();
    /**
     * 동영상 카운트타이머
     */
    private PauseableCountDownTimer videoCountDownTimer = new PauseableCountDownTimer(0, 0);
    /**
     * 동영상 카운트타이머 리스너
     */
    private PlayedTimeUpdateListener playedTimeUpdateListener;
    /**
     * 속성으로 지정된 재생 시간 표시 여부
     */
    private boolean showPlayedTimeAttribute;

    public AbstractAdPlayerView(Context context) {
        this(context, null);
    }

    public AbstractAdPlayerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AbstractAdPlayerView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);

        // Attributes are read before initViews, so subclasses already see the showPlayedTime and
        // reverse flags there.
        initAttributeSet(attr);
        initViews();
    }

    /**
     * View 생성자로부터 전달 받은 TypedArray 값을 래핑하듯 접근한다.
     */
    private void initAttributeSet(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedAttributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbstractAdPlayerView);
        try {
            showPlayedTimeAttribute = typedAttributeArray.getBoolean(R.styleable.AbstractAdPlayerView_showPlayedTime, false);
            state.setShowPlayedTime(showPlayedTimeAttribute);
            state.setReverseCountDownTimer(typedAttributeArray.getBoolean(R.styleable.AbstractAdPlayerView_reverseCountDownTimer, false));
        } catch (Exception e) {
            // Flags that were not read yet keep their earlier values, which default to false.
            AdLogger.w("Failed to get attribute set of AdPlayerView.");
        } finally {
            // The TypedArray is recycled even when reading fails.
            typedAttributeArray.recycle();
        }
    }

    /**
     * 광고 미디어 등록
     */
    public void setAdMedia(AdMedia adMedia) {
        // adMedia must not be null. Without content the call returns early and any earlier
        // controller and timer stay in place.
        if (!adMedia.hasContent()) {
            AdLogger.w("AdMedia has not content.");
            return;
        }
        videoController = adMedia.getVideoController();
        // This hash is the RecycledTimerManager key, so a recycled view given the same controller
        // can resume its timer.
        hashCode = videoController.hashCode();

        // 비디오 지속시간 설정
        final int videoDurationSec = adMedia.getVideoDurationSec();
        state.setVideoDurationSec(videoDurationSec);

        // 지속시간이 없으면 재생 시간 표시를 끈다
        final boolean isShowPlayedTime = showPlayedTimeAttribute && videoDurationSec > 0;
        // This flag must be settled before configureVideoContent, because the timer setup reads
        // it.
        state.setShowPlayedTime(isShowPlayedTime);

        // 무음 설정
        state.setMuted(videoController.isMuted());

        // 최초 자동 진행 여부
        state.setAutoResume(true);  // 내부 플레이어 컨트롤용
        state.setAutoPlay(isPlayable()); // 외부 플레이어 스타일 컨트롤용

        // 비디오 콘텐츠 설정
        configureVideoContent(videoController);
        // 비디오 미디어를 광고 타입에 맞는 뷰에 추가
        addMediaView(adMedia.getVideoView());

        // Renders once after all media state is set.
        renderState(state);
    }

    /**
     * 동영상 자동재생이 사용 가능 할 경우를 대비하여 플레이 타이머 생성 <br/>
     * 사용하지 않을 경우 아예 불필요한 객체들을 생성하지 않음
     */
    private void configureVideoContent(VideoController videoController) {

        // 사용 가능하지 않을 시 비디오 전체의 영역 감추기
        if (!videoController.hasVideoContent() || !videoController.isCustomControlsEnabled()) {
            // If either controller check fails, no callbacks or timer are set up and this view
            // is hidden.
            AdLogger.w("Custom video controls not allowed. Please check NativeAdOptions.VideoOptions.");
            setVisibility(GONE);
            return;
        }

        setVideoLifecycleCallbacks();
        initPlayTimer();
    }

    /**
     * 플레이 타이머 처리
     */
    private void initPlayTimer() {
        // 비디오 플레이 타이머 매니저 처리
        if (!state.isShowPlayedTime()) {
            // Without the played-time display no timer is built, and every other timer call is
            // guarded by the same flag.
            return;
        }
        // 플레이 타이머 생성
        final long popTimeRemaining = RecycledTimerManager.getInstance().popTimerHistory(hashCode);
        videoCountDownTimer = new PauseableCountDownTimer(state.getVideoDurationSec(), popTimeRemaining, state.isReverseCountDownTimer());
        videoCountDownTimer.setOnTimeChangedListener(playedSec -> {
            if (playedTimeUpdateListener != null) {
                playedTimeUpdateListener.onUpdatePlayedTime((int) (playedSec / 1000));
            }
        });
    }

    /**
     * 영상 미디어 등록 <br>
     * 사전에 광고뷰에 세팅된 MediaView 에 비디오 컨텐츠를 추가한다. <br>
     */
    private void addMediaView(MediaView mediaView) {
        // AdMediaView 가 세팅되어 있어야함
        if (getAdMediaView() == null) {
            // Without an AdMediaView the video is not attached and visibility is unchanged.
            AdLogger.w("Video container must be AdMediaView");
            return;
        }

        AdMediaView adMediaView = getAdMediaView();
        adMediaView.addVideoView(mediaView);
        adMediaView.setVisibility(VISIBLE);
    }

    /**
     * 미디어의 라이프사이클 콜백 등록.
     */
    private void setVideoLifecycleCallbacks() {
        if (videoController == null) {
            return;
        }
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoStart() {
                super.onVideoStart();
                AbstractAdPlayerView.this.onVideoStart();
            }

            @Override
            public void onVideoPlay() {
                // 자동 미디어 컨트롤
                if (isAutoResume()) {
                    // A play event passes through unless the player is PAUSED with autoResume
                    // cleared. In that case it is turned back into a pause and waits for
                    // requestPlay.
                    super.onVideoPlay();
                    AbstractAdPlayerView.this.onVideoPlay();

                } else {
                    // 수동 미디어 컨트롤 (대기 요청이 오면 사용자 재생 트리거 입력 기다리도록 처리)
                    AbstractAdPlayerView.this.requestPause();
                }
            }

            // These events are always forwarded, whatever autoResume says.
            @Override
            public void onVideoPause() {
                super.onVideoPause();
                AbstractAdPlayerView.this.onVideoPause();
            }

            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
                AbstractAdPlayerView.this.onVideoEnd();
            }

            @Override
            public void onVideoMute(boolean isMuted) {
                super.onVideoMute(isMuted);
                AbstractAdPlayerView.this.onVideoMute(isMuted);
            }
        });
    }

    /******************************************************************************************************************
     * 미디어 컨트롤 상태 관리
     ******************************************************************************************************************/

    /**
     * 비디오 시작
     */
    final void onVideoStart() {
        // Without autoPlay the first start is paused at once, and autoResume is cleared. The state
        // is still recorded as STARTED.
        if (!state.isAutoPlay()) {
            requestPause();
        }
        state.setStateType(AdPlayerStateType.STARTED);
        renderState(state);
    }

    /**
     * 비디오 재생
     */
    final void onVideoPlay() {
        state.setStateType(AdPlayerStateType.PLAYING);
        renderState(state);

        // 비디오 재생타이머 처리
        if (state.isShowPlayedTime()) {
            // Each play builds a new CountDownTimer from the saved remaining time, so play after
            // pause resumes instead of restarting.
            videoCountDownTimer.start();
        }
    }

    /**
     * 비디오 일시정지
     */
    final void onVideoPause() {
        state.setStateType(AdPlayerStateType.PAUSED);
        renderState(state);

        // 비디오 재생타이머 처리
        if (state.isShowPlayedTime()) {
            videoCountDownTimer.pause();
        }
    }

    /**
     * 비디오 종료
     */
    final void onVideoEnd() {
        // 미디어 라이프사이클 처리
        state.setStateType(AdPlayerStateType.STOPPED);
        renderState(state);

        // 비디오 재생타이머 처리
        if (state.isShowPlayedTime()) {
            // Reset restores the full length, and the saved history for this controller is removed
            // next. A replay or a recycled view then counts from the beginning.
            videoCountDownTimer.reset();
        }
        // 비디오 타이머 관리 맵에서 즉시 제거
        RecycledTimerManager.getInstance().removeHistory(hashCode);
    }

    /**
     * 비디오 무음처리 변경
     *
     * @param isMuted flag
     */
    final void onVideoMute(boolean isMuted) {
        // 미디어 라이프사이클 처리
        state.setStateType(AdPlayerStateType.MUTE_CHANGED);
        // 음소거 상태 저장
        state.setMuted(isMuted);
        renderState(state);
    }

    /******************************************************************************************************************
     * 동작 관련
     ******************************************************************************************************************/

    /**
     * 비디오 자동 진행 여부 확인
     */
    final boolean isAutoResume() {
        // This is false only when the state is PAUSED and autoResume is false. For example, PAUSED
        // with autoResume true gives true.
        return !isVideoPaused() || state.isAutoResume();
    }

    /**
     * 비디오 플레이 요청
     */
    protected void requestPlay() {
        if (videoController == null) {
            return;
        }
        // When the view is not playable, only the state type changes and nothing is rendered.
        if (isPlayable()) {
            videoController.play();
            // Set to true so the following onVideoPlay is passed through.
            state.setAutoResume(true);
        } else {
            state.setStateType(AdPlayerStateType.NON_PLAYABLE);
        }
    }

    /**
     * 비디오 일시정지 요청
     */
    protected void requestPause() {
        if (videoController == null) {
            return;
        }
        videoController.pause();
        // Cleared so that play events arriving while paused are paused again until requestPlay.
        state.setAutoResume(false);
    }

    /**
     * 비디오 무음 토글
     */
    protected void requestToggleMute() {
        if (videoController == null) {
            return;
        }
        videoController.mute(!videoController.isMuted());
    }

    /**
     * 재생 시간 리스너 등록
     *
     * @param playedTimeUpdateListener listener
     */
    protected void setPlayedTimeUpdateListener(PlayedTimeUpdateListener playedTimeUpdateListener) {
        this.playedTimeUpdateListener = playedTimeUpdateListener;
    }

    /**
     * Playing 상태 확인
     */
    protected final boolean isVideoPlaying() {
        return AdPlayerStateType.PLAYING.equals(state.getStateType());
    }

    /**
     * Pause 상태 확인
     */
    protected final boolean isVideoPaused() {
        return AdPlayerStateType.PAUSED.equals(state.getStateType());
    }

    /******************************************************************************************************************
     * 라이프사이클
     ******************************************************************************************************************/

    /**
     * 뷰 재활용 전 호출됨
     */
    public void recycled() {
        if (state.isShowPlayedTime()) {
            // Saves the remaining milliseconds under the controller hash. initPlayTimer in a view
            // given the same controller reads it back.
            RecycledTimerManager.getInstance().saveTimerHistory(hashCode, videoCountDownTimer.getTimeRemaining());
        }
    }

    /**
     * 플레이어 리셋.
     */
    public abstract void reset();

    @Override
    protected void onDetachedFromWindow() {
        if (state.isShowPlayedTime()) {
            // Pausing keeps timeRemaining, so recycled() can still save the position after detach.
            videoCountDownTimer.pause();
        }
        super.onDetachedFromWindow();
    }

    /******************************************************************************************************************
     * 추상메서드
     ******************************************************************************************************************/

    /**
     * 뷰 초기화
     */
    protected abstract void initViews();

    /**
     * AdMediaView 접근 처리
     *
     * @return 비디오를 담을 수 있는 핵심 MediaView
     */
    protected abstract AdMediaView getAdMediaView();

    /**
     * 동영상이 재생가능한 타입인지 체크 <br/>
     * AdPlayerView 구조에 따라 자동/수동의 기준점이 다를 수 있어서 <br/>
     * 조건을 명확히 하기 위해 추상 메서드로 생성함. <br/>
     *
     * @return AdView 에서 자동 재생과 수동 재생을 구분하기 수행하는 플래그
     */
    abstract protected boolean isPlayable();

    /**
     * 비디오 플레이어의 상태를 UI에 매핑하여 보여줘야할 때 호출됨
     *
     * @param state AdPlayerState
     */
    abstract protected void renderState(AdPlayerState state);

    /******************************************************************************************************************
     * 리스너
     ******************************************************************************************************************/

    public interface PlayedTimeUpdateListener {
        void onUpdatePlayedTime(int playedTimeSeconds);
    }
}
