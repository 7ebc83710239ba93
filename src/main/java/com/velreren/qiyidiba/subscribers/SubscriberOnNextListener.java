package com.velreren.qiyidiba.subscribers;

/**
 * What a screen does with the result of a request run through ProgressSubscriber.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}
