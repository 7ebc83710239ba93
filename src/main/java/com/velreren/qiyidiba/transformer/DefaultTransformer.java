package com.velreren.qiyidiba.transformer;

import android.content.Context;

import com.velreren.qiyidiba.entity.HttpResult;
import com.velreren.qiyidiba.http.ApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs an HttpResult request on the io scheduler, delivers on the main thread and unwraps it:
 * a true status emits its result (which may be null), any other status fails with an
 * ApiException carrying the server's msg.
 */
public class DefaultTransformer<T> implements Observable.Transformer<HttpResult<T>, T> {

    private Context mContext;

    public DefaultTransformer(Context context) {
        mContext = context;
    }

    @Override
    public Observable<T> call(Observable<HttpResult<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (!Boolean.TRUE.equals(result.getStatus())) {
                        throw new ApiException(result.getStatus(), result.getMsg(), mContext);
                    }
                    return result.getResult();
                });
    }
}
