package com.velreren.qiyidiba.subscribers;

import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * Shows a progress dialog from subscription until the request ends, and hands the result or the
 * error to the listener. Cancelling the dialog (back key) unsubscribes, dropping the request.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private SubscriberOnNextListener<T> mListener;
    private ProgressDialog mDialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        mListener = listener;
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("加载中...");
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(dialog -> unsubscribe());
    }

    @Override
    public void onStart() {
        mDialog.show();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        mListener.onError(e);
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }

    private void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
