/*
 * Hides the wrapped view once a nineoldandroids animation ends, so a slide-out animation leaves it
 * GONE; start, cancel and repeat events do nothing.
 */
package com.dalmevio.beaver.listener;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class SlideOutDownAnimatorListener implements Animator.AnimatorListener {

    View mView;

    public SlideOutDownAnimatorListener(View view) {
        mView = view;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
