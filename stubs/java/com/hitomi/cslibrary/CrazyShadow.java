// Stand-in for CrazyShadow (com.hitomi.cslibrary): gives a view a soft shadow with rounded
// corners, like a CardView. The "drawer" way the app asks for draws the shadow in the view's own
// background: the view's old background is drawn inset by the shadow radius and the shadow fills
// the margin around it.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CrazyShadow {

    /** The shadow surrounds the view on all four sides; the only direction the app uses. */
    public static final int DIRECTION_ALL = 4096;

    private final float shadowRadius;
    private final float corner;
    private final int baseShadowColor;

    private CrazyShadow(Builder builder) {
        shadowRadius = builder.shadowRadius;
        corner = builder.corner;
        baseShadowColor = builder.baseShadowColor;
    }

    /**
     * Puts the shadow around the view: its background becomes a shadow drawable holding the old
     * background, and its padding grows by the shadow radius so its content stays clear of the
     * shadow.
     */
    private void makeShadow(View view) {
        int r = (int) Math.ceil(shadowRadius);
        view.setBackground(new ShadowDrawable(view.getBackground(), shadowRadius, corner, baseShadowColor));
        view.setPadding(view.getPaddingLeft() + r, view.getPaddingTop() + r,
                view.getPaddingRight() + r, view.getPaddingBottom() + r);
        // Blurred shadows are drawn only in software on older hardware-accelerated views.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static class Builder {
        private Context context;
        private int direction = DIRECTION_ALL;
        private float shadowRadius;
        private float corner;
        private String impl = "drawer";
        private int baseShadowColor = Color.parseColor("#333333");

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Sides with a shadow; the app passes 4096, all sides, which is what is drawn. */
        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        /** Corner radius of the shadowed shape, like CardView's cardCornerRadius. */
        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        /** How the shadow is drawn; the app uses "drawer" (in the view's background). */
        public Builder setImpl(String impl) {
            this.impl = impl;
            return this;
        }

        public Builder setBaseShadowColor(int baseShadowColor) {
            this.baseShadowColor = baseShadowColor;
            return this;
        }

        /** Builds the shadow and applies it to the view at once. */
        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(this);
            shadow.makeShadow(view);
            return shadow;
        }
    }

    private static class ShadowDrawable extends Drawable {
        private final Drawable content;
        private final float radius;
        private final float corner;
        private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        ShadowDrawable(Drawable content, float radius, float corner, int shadowColor) {
            this.content = content;
            this.radius = radius;
            this.corner = corner;
            // The shape under the shadow is filled with the old background colour, or white.
            int fill = content instanceof ColorDrawable ? ((ColorDrawable) content).getColor() : Color.WHITE;
            shadowPaint.setColor(fill);
            shadowPaint.setShadowLayer(radius / 2f, 0, 0, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            rect.inset(radius, radius);
            canvas.drawRoundRect(rect, corner, corner, shadowPaint);
            if (content != null && !(content instanceof ColorDrawable)) {
                content.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                content.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            shadowPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            shadowPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
