/*
 * Push service backed by Firebase Cloud Messaging. Constructing it initializes analytics and the
 * SDK initializer under the "push-fcm" name. requestToken asks the token manager for a token on a
 * shared background executor. It then posts back to the main thread and turns the outcome into a
 * PushResult: success with the token, or code 101 when the fetch fails or yields a null token.
 */
package com.cynovio.android.push.fcm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.push.analytics.PushAnalytics;

import pushcore.BasePushService;
import pushcore.PushLogger;
import pushcore.PushResult;
import pushcore.TokenRequestCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import fcmmessaging.TokenManager;
import corebootstrap.PushInitializer;
import threadutil.MainThread;

/**
 * Firebase Push Service.<br/>
 * Firebase Cloud Message(FCM) 를 활용한 Push service
 */
public class FirebasePushService extends BasePushService {
    public static final String TAG = FirebasePushService.class.getSimpleName();
    /**
     * Static single-thread executor shared by every instance, so token fetches run one at a time.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Push service 를 생성합니다.
     *
     * @param context application 의 context
     */
    public FirebasePushService(@NonNull Context context) {
        super(context);
        PushAnalytics.init(context);
        PushInitializer.initialize(context, "push-fcm");
    }

    @Override
    public String getPushType() {
        return "FCM";
    }

    @Override
    public void requestToken(@NonNull Context context, @NonNull final TokenRequestCallback callback) {
        TokenManager.getInstance().fetchToken(executor, new TokenFetcher.TokenFetchCallback() {
            @Override
            public void onTokenFetched(@NonNull final TokenFetcher.TokenFetchResult result) {
                // The caller's callback always runs on the main thread, whichever thread delivered
                // the fetch result.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        PushResult pushResult;
                        if (!result.isSuccess()) {
                            Throwable error = result.getError();
                            String message = "Fail to get a token";
                            if (error != null) {
                                // An error message of "timeout" produces "Fail to get a token
                                // caused by timeout".
                                message += String.format(" caused by %s", error.getMessage());
                            }
                            PushLogger.error(getTag(), message, error);
                            callback.onTokenResult(new PushResult(101, message, error), null);
                            return;
                        }

                        String token = result.getToken();
                        // A fetch can report success but still carry no token; that case is also
                        // answered with code 101, and the callback receives the null token.
                        if (token != null) {
                            pushResult = PushResult.success();
                        } else {
                            pushResult = new PushResult(101, "Fail to get a token (token is null)");
                        }

                        callback.onTokenResult(pushResult, token);
                    }
                });
            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
