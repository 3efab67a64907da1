/*
 * Holds a front drawable and a back drawable, and the flipped flag picks which one is shown. Each
 * setter stores its side and displays it only if that side is facing, so the setters can be called
 * in any order. toggleFlip swaps sides at once. When animated is set, the new side then grows from
 * zero width to full width about the center over 200 ms.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 正反两面的图片，toggleFlip 在正面(setDrawable)和反面(setFlippedToDrawable)之间翻转。
 */
public class FlipImageView extends ImageView {

    private Drawable drawable;
    private Drawable flippedDrawable;
    private boolean flipped;
    private boolean animated;

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (!flipped) {
            setImageDrawable(drawable);
        }
    }

    public void setFlippedToDrawable(Drawable flippedDrawable) {
        this.flippedDrawable = flippedDrawable;
        if (flipped) {
            setImageDrawable(flippedDrawable);
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void toggleFlip() {
        flipped = !flipped;
        // If the side being turned to was never set, this clears the image.
        setImageDrawable(flipped ? flippedDrawable : drawable);
        if (animated) {
            Animation flip = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flip.setDuration(200);
            startAnimation(flip);
        }
    }
}
