/*
 * Stores remaining-time values in a ConcurrentHashMap, keyed by an int hash, through a lazily
 * created single instance. This lets a reused player view resume its timer. A save replaces any
 * earlier entry, and a pop returns the value and removes it so each value is used once.
 */
package com.pridalio.admanager.view.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 재활용된 객체들에 대해 기존에 재생된 타이머 히스토리를 유지 할 수 있게 저장하는 곳 <br>
 * OutOfMemory 발생을 대비하여 매니저에서 try-catch 처리를 포함한다.
 * 동영상 광고 재생시간 복원 로직 적용.
 */
public class RecycledTimerManager {
    private static RecycledTimerManager instance;

    private final Map<Integer, Long> timerHistoryMap = new ConcurrentHashMap<>();

    private RecycledTimerManager() {
    }

    public static RecycledTimerManager getInstance() {
        if (instance == null) {
            instance = new RecycledTimerManager();
        }
        return instance;
    }

    public void saveTimerHistory(int hashCode, long timeRemaining) {
        // Key -1 is never stored.
        if (hashCode == -1) {
            return;
        }

        removeHistory(hashCode);

        try {
            timerHistoryMap.put(hashCode, timeRemaining);
        } catch (OutOfMemoryError error) {
            clear();
        }
    }

    public long popTimerHistory(int hashCode) {
        // Stays 0 when no entry exists; the PauseableCountDownTimer constructor treats 0 as a
        // full-length run.
        long popTimeRemaining = 0L;
        if (timerHistoryMap.containsKey(hashCode)) {
            Long timeRemaining = timerHistoryMap.get(hashCode);
            removeHistory(hashCode);
            if (timeRemaining != null) {
                popTimeRemaining = timeRemaining;
            }
        }
        return popTimeRemaining;
    }

    public void removeHistory(int hashCode) {
        try {
            timerHistoryMap.remove(hashCode);
        } catch (Exception ignore) {
        }
    }

    public void clear() {
        timerHistoryMap.clear();
    }
}
