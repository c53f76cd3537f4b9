package com.veltetor.teacher.util;

/**
 * Told once an AppRatePrompt is over: after its dialog closes, or right away when it is not shown.
 */
public interface PromptDismissListener {
    void onDismissed();
}
