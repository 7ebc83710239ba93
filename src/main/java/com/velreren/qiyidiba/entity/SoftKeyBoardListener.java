/*
 * setListener builds an instance whose constructor hooks a global layout callback onto the
 * activity's decor view. On each layout pass the callback compares the visible frame height with a
 * stored baseline and calls the listener when the change is large. The instance is not returned
 * and stays reachable through that callback.
 */
package com.velreren.qiyidiba.entity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing by watching how much of the activity's window is
 * visible: a drop of more than 200 px counts as the keyboard showing, a rise as it hiding. The
 * height passed on is the size of that change.
 */
public class SoftKeyBoardListener {
    private View rootView;
    /**
     * The baseline height; 0 means no layout has been seen yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only sets the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // E.g. with a baseline of 1800 and a visible height of 1000, the drop of 800 calls
                // keyBoardShow(800) and 1000 becomes the baseline.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // The mirror case: going from 1000 back to 1800 calls keyBoardHide(800).
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    // Only a report updates the baseline; changes of 200 px or less keep it. So
                    // 1800 to 1700 reports nothing, and a later 900 counts as a drop of 900 from
                    // 1800.
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Private, so a callback can only be attached through setListener.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }
}
