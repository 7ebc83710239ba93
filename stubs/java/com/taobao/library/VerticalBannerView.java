// Stand-in for com.taobao.library.VerticalBannerView: shows its adapter's items one at a time and,
// once started, flips to the next one every few seconds by sliding it up from below.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalBannerView extends FrameLayout {

    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 1000;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean mStarted;

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the adapter's first item; any earlier adapter's views are dropped.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        stop();
        removeAllViews();
        mAdapter = adapter;
        mPosition = 0;
        if (adapter == null || adapter.getCount() == 0) {
            mFirstView = null;
            mSecondView = null;
            return;
        }
        mFirstView = adapter.getView(this);
        mSecondView = adapter.getView(this);
        addView(mFirstView);
        addView(mSecondView);
        adapter.setItem(mFirstView, adapter.getItem(0));
        mSecondView.setVisibility(INVISIBLE);
    }

    /** Starts flipping; with fewer than two items there is nothing to flip to. */
    public void start() {
        if (mAdapter == null || mAdapter.getCount() < 2 || mStarted) {
            return;
        }
        mStarted = true;
        postDelayed(mFlip, GAP);
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mFlip);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFlip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mFlip);
            postDelayed(mFlip, GAP);
        }
    }

    private final Runnable mFlip = new Runnable() {
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (!mStarted) {
                return;
            }
            mPosition = (mPosition + 1) % mAdapter.getCount();
            mAdapter.setItem(mSecondView, mAdapter.getItem(mPosition));
            final View out = mFirstView;
            final View in = mSecondView;
            int height = getHeight();
            in.setTranslationY(height);
            in.setVisibility(VISIBLE);
            out.animate().translationY(-height).setDuration(ANIM_DURATION);
            in.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mFirstView != out) {
                        // setAdapter replaced the views meanwhile.
                        return;
                    }
                    // The view that slid out becomes the spare one for the next flip.
                    mFirstView = in;
                    mSecondView = out;
                    out.setVisibility(INVISIBLE);
                    out.setTranslationY(0);
                    if (mStarted) {
                        removeCallbacks(mFlip);
                        postDelayed(mFlip, GAP);
                    }
                }
            });
        }
    };
}
