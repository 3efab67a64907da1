/*
 * Slides views vertically by their own height over 300 ms. Sliding in goes from one height below
 * the view's place up to rest, and sliding out goes the other way. The in methods make the view
 * visible before animating so it is drawn during the slide. The out method hides it only once the
 * slide ends.
 */
package com.dalmevio.beaver.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部面板的进出动画：bottomInAnim 显示并从底部滑入，bottomOutAnim 滑出后隐藏(GONE)。
 */
public class AnimUtil {

    private static final int DURATION = 300;

    /**
     * from and to are fractions of the view's own height: 1 is fully below its place and 0 is in
     * place.
     */
    private static Animation slide(float from, float to) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        anim.setDuration(DURATION);
        return anim;
    }

    public static void bottomInAnim(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1, 0));
    }

    /** 背景淡入，内容从底部滑入。 */
    public static void bottomInAnim(View background, View content) {
        background.setVisibility(View.VISIBLE);
        // The background fades from transparent to opaque over the same 300 ms as the content
        // slide.
        Animation fade = new AlphaAnimation(0, 1);
        fade.setDuration(DURATION);
        background.startAnimation(fade);
        bottomInAnim(content);
    }

    public static void bottomOutAnim(final View view) {
        Animation anim = slide(0, 1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Hiding at the end keeps the view drawn while it slides out, and GONE then also
                // frees its layout space.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(anim);
    }
}
