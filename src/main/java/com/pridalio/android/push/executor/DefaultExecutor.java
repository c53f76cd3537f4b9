package com.pridalio.android.push.executor;

import java.util.concurrent.ExecutorService;

/**
 * TOAST Push 를 위한 Default ExecutorService 객체.
 */
public class DefaultExecutor {

    /**
     * Created once when the class loads and shared by every caller, so tasks from all users queue
     * on the same pool.
     */
    private static final ExecutorService executor
            = new NamedThreadPool("push-default").getExecutor();

    /**
     * TOAST Push 에서 사용하는 기본 ExecutorService 를 반환함.
     *
     * @return ExecutorService 객체.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

}
