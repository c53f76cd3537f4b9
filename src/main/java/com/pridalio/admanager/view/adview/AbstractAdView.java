/*
 * Loads an ad model through a config, renders it through subclass hooks, and measures how much of
 * the view is on screen to decide when to record an impression and when to run or pause a refresh
 * countdown. loadAd shows the loading state and passes adLoadListener to the config; the default
 * listener then calls renderAdView or renderLoadFailedState. renderAdView stores the model, builds
 * the refresh timer, delegates drawing to renderAdViewInternal and then checks visibility. Scroll,
 * layout, attach, focus, visibility and lifecycle events all lead to calculateVisiblePercentage,
 * which compares the visible share with validVisiblePercentage and flips isVisible. Remaining
 * countdown time is saved in RecycledTimerManager under the model's hashCode by recycled() and
 * read back when a timer is rebuilt.
 */
package com.pridalio.admanager.view.adview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.R;
import com.pridalio.admanager.model.AbstractAdModel;
import com.pridalio.admanager.request.AdLoadListener;
import com.pridalio.admanager.request.NativeAdConfig;
import com.pridalio.admanager.view.timer.PauseableCountDownTimer;
import com.pridalio.admanager.view.timer.RecycledTimerManager;

public abstract class AbstractAdView<T extends AbstractAdModel> extends BaseFrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int BOTH = 2;
    private static final int DEFAULT_SAFE_CLICK_INTERVAL = 500;
    private static final int DEFAULT_VALID_VISIBLE_PERCENTAGE = 70;

    protected OnAdClickListener onAdClickListener;
    private AdLoadListener<T> adLoadListener;
    /**
     * Registered on attach and removed on detach, so every scroll while attached re-measures
     * visibility.
     */
    private final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this::calculateVisiblePercentage;
    /**
     * Runs once per attach: it removes itself after the first layout pass, which is why
     * removeViewTreeListeners does not remove it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            calculateVisiblePercentage();
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    protected T adModel;
    private NativeAdConfig<T> nativeAdConfig;
    /**
     * When true, visibility never records an impression; the caller must call recordImpression
     * itself.
     */
    private boolean useManualImpression = false;
    private PauseableCountDownTimer refreshTimer;
    /**
     * Minimum gap in milliseconds between two accepted clicks in onClickAd.
     */
    private int safeClickInterval = DEFAULT_SAFE_CLICK_INTERVAL;
    private long lastClickedTime = 0;

    private int viewOrientation = VERTICAL;
    private int validVisiblePercentage = DEFAULT_VALID_VISIBLE_PERCENTAGE;
    /**
     * -1 means "not measured yet", so the next calculation is never skipped as unchanged.
     */
    private int lastVisiblePercentage;
    /**
     * Guards onValidVisiblePercentage so the impression and timer start run once per visible
     * period.
     */
    private boolean isVisible;


    public AbstractAdView(Context context) {
        this(context, null);
    }

    public AbstractAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default listener that feeds results back into this view; setAdLoadListener replaces it,
        // and loadAd then passes the replacement, so rendering no longer happens automatically.
        adLoadListener = new AdLoadListener<T>() {
            @Override
            public void onAdLoaded(T model) {
                renderAdView(model);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                renderLoadFailedState();
            }
        };

        // Attributes are read before initViews so subclasses see the configured values.
        initAttributeSet(attrs);
        initViews();
    }

    private void initAttributeSet(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbstractAdView);

        // If reading fails, values already read are kept and the rest stay at their defaults; the
        // array is recycled in every case.
        try {
            viewOrientation = typedArray.getInt(R.styleable.AbstractAdView_parentOrientation, VERTICAL);
            validVisiblePercentage = typedArray.getInteger(R.styleable.AbstractAdView_validVisiblePercentage, DEFAULT_VALID_VISIBLE_PERCENTAGE);
            safeClickInterval = typedArray.getInteger(R.styleable.AbstractAdView_safeClickInterval, DEFAULT_SAFE_CLICK_INTERVAL);
            useManualImpression = typedArray.getBoolean(R.styleable.AbstractAdView_useManualImpression, false);
        } catch (Exception e) {
            AdLogger.w("Failed to get attribute set of AdView.");
        } finally {
            typedArray.recycle();
        }
    }

    protected abstract void initViews();

    public void loadAd(NativeAdConfig<T> config) {
        if (config == null || isContextNull()) {
            return;
        }

        // The loading state is drawn before the request; the result comes back through
        // adLoadListener.
        renderLoadingState();
        config.loadAd(getContext(), adLoadListener);
    }

    public abstract void renderLoadingState();

    public abstract void renderLoadFailedState();

    public final void renderAdView(T adModel) {
        if (adModel == null) {
            return;
        }

        if (isContextNull()) {
            AdLogger.w("Context is null. Rendering Ad is ignored.");
            return;
        }

        this.adModel = adModel;
        nativeAdConfig = adModel.getNativeAdConfig();
        // The timer is built before rendering and measuring, so the visibility logic below already
        // sees it.
        setupIntervalTimer(adModel.getRefreshInterval());

        // A failure in subclass rendering is only logged; impression checking still runs.
        try {
            renderAdViewInternal(adModel);
        } catch (Exception e) {
            printWarnLog("AdView :: Render Ad Error : " + e.getMessage());
        }

        checkImpressionCondition();

        if (this.adModel != null) {
            printDebugLog(String.format("renderAdView (hashCode: %s)", this.adModel.hashCode()));
        }
    }

    /**
     * True when there is no context, this view's lifecycle is DESTROYED, the Activity, itself or
     * wrapped, is destroyed, or the wrapper has no base context. Any other non-wrapper context counts as
     * usable.
     */
    private boolean isContextNull() {
        boolean result = true;
        Context context = getContext();

        if (context != null && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            result = false;
            if (context instanceof Activity) {
                result = ((Activity) context).isDestroyed();
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    result = ((Activity) baseContext).isDestroyed();
                } else {
                    result = baseContext == null;
                }
            }
        }

        return result;
    }

    private void checkImpressionCondition() {
        // An impression is recorded at once only in automatic mode with a threshold of 0 or less
        // while the view is VISIBLE; any other case resets the last value and measures.
        if (useManualImpression || validVisiblePercentage > 0 || getVisibility() != View.VISIBLE) {
            resetLastVisiblePercentage();
            calculateVisiblePercentage();
            return;
        }

        // With isVisible set, later valid measurements skip onValidVisiblePercentage until an
        // invalid one clears it.
        isVisible = true;
        recordImpression();
    }

    private void setupIntervalTimer(int interval) {
        // The previous countdown is reset before being replaced.
        if (refreshTimer != null) {
            refreshTimer.reset();
        }

        // An interval of 0 or less turns refreshing off.
        if (interval <= 0) {
            refreshTimer = null;
            return;
        }

        // Picks up time saved by recycled() for a model with the same hashCode; the timer is not
        // started here but when the view first counts as validly visible.
        long history = RecycledTimerManager.getInstance().popTimerHistory(adModel.hashCode());
        refreshTimer = new PauseableCountDownTimer(interval, history);
        refreshTimer.setHashCodeForLog(adModel.hashCode());
        // When the countdown ends, refreshAd runs.
        refreshTimer.setOnFinishListener(this::refreshAd);

        if (adModel != null) {
            printDebugLog(String.format("setupIntervalTimer: interval: %d, history: %d (hashCode: %s)", interval, history, adModel.hashCode()));
        }
    }

    public void refreshAd() {
        if (adModel != null && refreshTimer != null) {
            // Dropping the saved history keeps the next timer from resuming old remaining time.
            RecycledTimerManager.getInstance().removeHistory(adModel.hashCode());
            refreshTimer.reset();
        }

        if (nativeAdConfig != null) {
            nativeAdConfig.refreshAd(getContext());
            printDebugLog("Called refreshAd");
        }
    }

    protected abstract void renderAdViewInternal(T adModel);

    public void recordImpression() {
        if (adModel == null) {
            AdLogger.w("recordImpression() :: adModel is null");
            return;
        }

        adModel.recordImpression();
    }

    public void reportClick() {
        if (adModel != null) {
            adModel.reportClick();
        }
    }

    public void reportClick(String assetName) {
        if (adModel != null) {
            adModel.reportClick(assetName);
        }
    }

    protected void onClickAd() {
        if (adModel == null) {
            return;
        }

        onClickAd(adModel.getDefaultAssetName());
    }

    protected void onClickAd(String customAssetName) {
        // Clicks are ignored without a model, without a listener, or while the window lacks focus.
        if (adModel == null || onAdClickListener == null || !hasWindowFocus()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Debounce measured from the last accepted click: with 500, clicks at 1000 and 1300 ms
        // keep only the first, and one at 1600 ms is accepted.
        if ((currentTime - lastClickedTime) < safeClickInterval) {
            return;
        }
        lastClickedTime = currentTime;

        LandingType landingType = LandingType.getLandingType(adModel.getLandingType());
        String landingLink = adModel.getLandingLink();

        // The listener is notified before the click is reported to the model.
        onAdClickListener.onClickAd(landingType, landingLink);
        adModel.reportClick(customAssetName);
    }

    public void destroyAd() {
        // The model reference stays set after destroyAd; only its saved timer history and the
        // visibility state are cleared.
        if (adModel != null) {
            adModel.destroyAd();
            RecycledTimerManager.getInstance().removeHistory(adModel.hashCode());
        }
        resetLastVisiblePercentage();
    }

    private void resetLastVisiblePercentage() {
        // -1 never equals a computed percentage (0 to 100), so the next calculation always goes
        // through.
        lastVisiblePercentage = -1;
        isVisible = false;
    }

    public void setAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public void setAdLoadListener(AdLoadListener<T> adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setViewOrientation(int viewOrientation) {
        this.viewOrientation = viewOrientation;
    }

    public void setValidVisiblePercentage(int validVisiblePercentage) {
        this.validVisiblePercentage = validVisiblePercentage;
    }

    public void setUseManualImpression(boolean useManualImpression) {
        this.useManualImpression = useManualImpression;
    }

    final void calculateVisiblePercentage() {
        if (ignoreCalculatingPercentage()) {
            return;
        }

        int newPercentage = 0;

        Rect rect = new Rect();
        if (getGlobalVisibleRect(rect)) {
            newPercentage = calculateVisiblePercentage(rect);
        }

        // Without a timer an unchanged percentage is skipped; with one every call passes, so the
        // timer is re-checked each time.
        if (refreshTimer == null && lastVisiblePercentage == newPercentage) {
            return;
        }

        onVisiblePercentageChanged(newPercentage);
    }

    /**
     * With a refresh timer, measuring continues after the impression so the timer can be paused
     * and resumed; without one it stops once the impression is recorded or in manual mode.
     */
    private boolean ignoreCalculatingPercentage() {
        if (refreshTimer != null) {
            return (adModel == null);
        }
        return (adModel == null || adModel.isImpressionRecorded() || useManualImpression);
    }

    private int calculateVisiblePercentage(Rect rect) {
        // A GONE or unshown view counts as 0 even if a global rect was found.
        if (getVisibility() == View.GONE || !isShown()) {
            return 0;
        }
        // BOTH takes the smaller of the vertical and horizontal shares.
        if (viewOrientation == BOTH) {
            return calculateBothOrientationPercentage(rect);
        }
        return calculateSingleOrientationPercentage(rect);
    }

    private int calculateSingleOrientationPercentage(Rect rect) {
        return calculatePercentage(getLength(viewOrientation), getStart(rect, viewOrientation), getEnd(rect, viewOrientation));
    }

    private int calculateBothOrientationPercentage(Rect rect) {
        return Math.min(
                calculatePercentage(getLength(VERTICAL), getStart(rect, VERTICAL), getEnd(rect, VERTICAL)),
                calculatePercentage(getLength(HORIZONTAL), getStart(rect, HORIZONTAL), getEnd(rect, HORIZONTAL))
        );
    }

    /**
     * Example: height 200, rect top 50, bottom 190 gives (140 * 100) / 200 = 70; a zero length, a
     * negative edge or an empty span gives 0, and the result is clamped to 0..100.
     */
    private int calculatePercentage(int length, int start, int end) {
        if (length == 0 || start < 0 || end < 0 || start >= end) {
            return 0;
        }

        int percentage = 0;
        try {
            percentage = ((end - start) * 100) / length;
        } catch (Exception ignored) {
        }

        if (percentage > 100) {
            percentage = 100;
        } else if (percentage < 0) {
            percentage = 0;
        }

        return percentage;
    }

    private int getLength(int orientation) {
        return (orientation == VERTICAL) ? getHeight() : getWidth();
    }

    private int getStart(Rect rect, int orientation) {
        return (orientation == VERTICAL) ? rect.top : rect.left;
    }

    private int getEnd(Rect rect, int orientation) {
        return (orientation == VERTICAL) ? rect.bottom : rect.right;
    }

    private void onVisiblePercentageChanged(int newPercentage) {
        lastVisiblePercentage = newPercentage;
        // The threshold is inclusive: 70 with the default of 70 counts as valid.
        if (newPercentage >= validVisiblePercentage) {
            onValidVisiblePercentage();
        } else {
            onInvalidVisiblePercentage();
        }
    }

    private void onValidVisiblePercentage() {
        if (isVisible) { // 이미 onValidVisiblePercentage에서 run 한 경우
            return;
        }
        isVisible = true;

        // The countdown is started only when the timer reports itself stopped.
        if (refreshTimer != null && refreshTimer.isStopped()) {
            refreshTimer.start();
        }

        if (!useManualImpression) {
            recordImpression();
        }
    }

    private void onInvalidVisiblePercentage() {
        // Clearing isVisible lets the next valid measurement record and start the timer again.
        isVisible = false;
        if (refreshTimer != null && !refreshTimer.isStopped()) {
            refreshTimer.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on each attach, and the state is reset so the new position is
        // measured at once.
        addViewTreeListeners();
        resetLastVisiblePercentage();
        calculateVisiblePercentage();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The countdown is paused while the view is off the window.
        if (refreshTimer != null && !refreshTimer.isStopped()) {
            refreshTimer.pause();
        }
        removeViewTreeListeners();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            resetLastVisiblePercentage();
            calculateVisiblePercentage();
        } else {
            // Losing window focus is treated like becoming invisible and pauses the timer.
            onInvalidVisiblePercentage();
        }
    }

    private void addViewTreeListeners() {
        try {
            getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            printWarnLog("AdView :: Failed to add ScrollChangedListener and GlobalLayoutListener");
        }
    }

    private void removeViewTreeListeners() {
        try {
            getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
            // ViewTreeObserver.OnGlobalLayoutListener는 사용 직후 제거하기 때문에 여기서 작업 필요없다.
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the remaining countdown under the model's hashCode, so a later view rendering a model
     * with the same hashCode resumes it through setupIntervalTimer.
     */
    public void recycled() {
        resetLastVisiblePercentage();
        if (adModel != null && refreshTimer != null) {
            RecycledTimerManager.getInstance().saveTimerHistory(adModel.hashCode(), refreshTimer.getTimeRemaining());
            refreshTimer.reset();
        }
    }

    /**
     * Discards saved time, rebuilds the timer from the model's interval and starts it at once,
     * whatever the visibility.
     */
    public void restartRefreshTimer() {
        if (adModel == null) {
            return;
        }
        RecycledTimerManager.getInstance().removeHistory(adModel.hashCode());
        setupIntervalTimer(adModel.getRefreshInterval());
        if (refreshTimer != null) {
            refreshTimer.start();
        }
    }

    /**
     * These handlers run only while this view observes some lifecycle owner; BaseFrameLayout
     * mirrors the same events into its own registry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        if (adModel == null) {
            return;
        }
        resetLastVisiblePercentage();
        calculateVisiblePercentage();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        if (adModel == null) {
            return;
        }
        if (refreshTimer != null && !refreshTimer.isStopped()) {
            refreshTimer.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        destroyAd();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only becoming VISIBLE triggers re-measuring; hiding the view does not pause the timer
        // here.
        if (visibility == View.VISIBLE) {
            resetLastVisiblePercentage();
            calculateVisiblePercentage();
        }
    }

    private void printWarnLog(String message) {
        // Logs carry an empty unit id when no model is set.
        String adUnitId = (adModel == null) ? "" : adModel.getAdUnitId();
        AdLogger.w(adUnitId, message);
    }

    private void printDebugLog(String message) {
        String adUnitId = (adModel == null) ? "" : adModel.getAdUnitId();
        AdLogger.d(adUnitId, message);
    }

    /**
     * Receives the landing type and link of an accepted click.
     */
    public interface OnAdClickListener {
        void onClickAd(LandingType landingType, String landingLink);
    }
}
