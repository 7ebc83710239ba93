// Stand-in for com.lwj.widget.viewpagerindicator.ViewPagerIndicator: a row of dots, one per page,
// with a short bar over the current page's dot that slides along as the ViewPager scrolls.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float distance;
    private int count;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        distance = 16 * density;
        dotPaint.setColor(0xFFDDDDDD);
        indicatorPaint.setColor(0xFF333333); // dark, so it shows on every guide page
    }

    /**
     * Shows count dots and follows the pager's scrolling; the pager's adapter may be set later.
     */
    public void setViewPager(ViewPager viewPager, int count) {
        this.count = count;
        position = viewPager.getCurrentItem();
        offset = 0f;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count - 1) * distance + 2 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float rowWidth = (count - 1) * distance;
        float startX = (getWidth() - rowWidth) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * distance, cy, radius, dotPaint);
        }
        // The bar is centred on the current dot and slides towards the next one.
        float cx = startX + (position + offset) * distance;
        rect.set(cx - 2 * radius, cy - radius, cx + 2 * radius, cy + radius);
        canvas.drawRoundRect(rect, radius, radius, indicatorPaint);
    }
}
