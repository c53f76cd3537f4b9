package com.veltetor.teacher.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Carries the result code of PermissionCheckerActivity (AppConstants.resultCode141 granted,
 * resultCode142 denied) to the PermissionRequest that started it. Events are delivered on the
 * publishing thread and are not replayed to later subscribers.
 */
public class PermissionResultBus {

    private static PermissionResultBus instance;

    private final PublishSubject<Integer> subject = PublishSubject.create();

    public static synchronized PermissionResultBus getInstance() {
        if (instance == null) {
            instance = new PermissionResultBus();
        }
        return instance;
    }

    public void publish(Integer resultCode) {
        subject.onNext(resultCode);
    }

    public Observable<Integer> toObservable() {
        return subject;
    }
}
