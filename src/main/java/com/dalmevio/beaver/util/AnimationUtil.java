/*
 * Static helpers that animate Android views in two ways. Some build NineOldAndroids property
 * animators that change a view's real translation, alpha or rotation values. Others run classic
 * view animations (translate, scale, alpha sets) that change only how the view is drawn while it
 * runs. Several helpers also switch the view's visibility from animation listeners, so a hidden
 * view appears as the motion starts and a faded or collapsed view can be set GONE when it ends.
 */
package com.dalmevio.beaver.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AnimationUtil {

    /**
     * Stype picks the properties: 0 moves translationX and fades, 1 moves translationY and fades,
     * 2 moves both axes and fades. Any other value adds no child animators. deplay is a start
     * delay in milliseconds, and deration is the duration in milliseconds.
     */
    public static void animateF(final View view, int deration, float alphastart, float alphaEnd, float trsstartX, float transendX, float trsstartY, float transendY, int Stype,long deplay){
        AnimatorSet animatorSet = new AnimatorSet();
        if (Stype == 0){
           animatorSet.playTogether(
                   ObjectAnimator.ofFloat(view, "translationX", trsstartX, transendX),

                   ObjectAnimator.ofFloat(view, "alpha", alphastart, alphaEnd)
           );
        }
        if (Stype == 1){
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", trsstartY, transendY),

                    ObjectAnimator.ofFloat(view, "alpha", alphastart, alphaEnd)
            );
        }
        if (Stype == 2) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", trsstartX, transendX),
                    ObjectAnimator.ofFloat(view, "translationY", trsstartY, transendY),

                    ObjectAnimator.ofFloat(view, "alpha", alphastart, alphaEnd)
            );
        }

        // Making the view VISIBLE when the set starts lets callers keep it hidden beforehand and
        // have it slide or fade in.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setStartDelay(deplay);
        // A duration set on the AnimatorSet replaces the duration of every child, so all
        // properties finish together.
        animatorSet.setDuration(deration).start();
    }
    public static void FlipAnimate(View in, View out){

    }

    public static void RotateLoading(View view){
        // rotation() animates toward an absolute angle of 360 degrees, so on a view already at 360
        // there is nothing left to turn.
        ViewPropertyAnimator.animate(view).rotation(360.0F).setDuration(2000L);

    }

    public static void RotateLoadingAlways(View view){
        // 3600 degrees over 20000 ms is ten turns at one turn per 2 s, and the linear interpolator
        // keeps that speed constant instead of easing at the ends.
        ViewPropertyAnimator.animate(view).rotation(3600.0F).setDuration(20000L).setInterpolator(new LinearInterpolator());
    }

    /**
     * The offsets are fractions of the view's own size, so transendY 1.0 moves it down by its full
     * height. Visibility and layout are not changed, and without fillAfter the view is drawn back
     * at its place when the animation ends.
     */
    public static  void AnimateGone(View view,int deration,float trsstartX, float transendX, float trsstartY, float transendY,final int Stype){
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,trsstartX,Animation.RELATIVE_TO_SELF,transendX,
                Animation.RELATIVE_TO_SELF,trsstartY,Animation.RELATIVE_TO_SELF,transendY);
        translateAnimation.setDuration(deration);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);

    }
    /**
     * This uses the same self-relative translation as AnimateGone. The view must already be
     * visible for the movement to show, because visibility is left untouched here.
     */
    public static  void AnimateVisiable(View view,int deration,float trsstartX, float transendX, float trsstartY, float transendY,int type){
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,trsstartX,Animation.RELATIVE_TO_SELF,transendX,
                Animation.RELATIVE_TO_SELF,trsstartY,Animation.RELATIVE_TO_SELF,transendY);
        translateAnimation.setDuration(deration);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }
    /**
     * With parent-relative Y, trsstartY 1.0 and transendY 0.0 slide the view up from one full
     * parent height below into its place.
     */
    public static  void AnimateVisiableUp(View view,int deration,float trsstartX, float transendX, float trsstartY, float transendY,int type){
        AnimationSet animationSet = new AnimationSet(true);
        // vertical offsets are relative to the parent
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,trsstartX,Animation.RELATIVE_TO_SELF,transendX,
                Animation.RELATIVE_TO_PARENT,trsstartY,Animation.RELATIVE_TO_PARENT,transendY);
        translateAnimation.setDuration(deration);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }
    public static void welcomeLoading(View view){
        // Stype 1 moves translationY from 200 px to 0 over 1500 ms with no delay, and alpha stays
        // at 1, so the view rises 200 px into place while fully opaque.
        AnimationUtil.animateF(view,1500,1,1,0,0,200,0,1,0);
    }

    public static void alphaAnimate(final View view,int deration,final float alphastart, final float alphaEnd){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", alphastart, alphaEnd)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An end alpha of exactly 0 sets GONE, so the faded view stops taking layout
                // space. A positive end keeps it VISIBLE, and a negative end leaves visibility as
                // it was.
                if(alphaEnd == 0){
                    view.setVisibility(View.GONE);
                }
                if(alphaEnd > 0){
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(deration).start();
    }

    /**
     * The scale pivots on the horizontal centre of the top edge, so the view grows or shrinks
     * downward from its top. delayTime is used as the duration of the whole set. fromY below 0.5
     * picks a fade-in, and otherwise a fade-out; for example fromY 0 and toY 1 grow and fade the
     * view in.
     */
    public static void animateScaleAlpha(final View v, int delayTime,float fromX,float toX,final float fromY,final float toY){

        ScaleAnimation scaleAnim = new ScaleAnimation(fromX,toX, fromY, toY,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnim;

        if(fromY < 0.5f){
            alphaAnim = new AlphaAnimation(0.0f,1.0f);

        }else{
            alphaAnim = new AlphaAnimation(1.0f,0.0f);
        }

        // 组建动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);

        animationSet.setDuration(delayTime);// 播放时间
        v.startAnimation(animationSet);// 开始动画

        // 动画监听
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(fromY < 0.5f){
                    v.setVisibility(View.VISIBLE);
                }else{
                    v.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // toY above 0.5 leaves the view VISIBLE, and any other value, including exactly
                // 0.5, sets it GONE, so a collapse to toY 0 also hides it.
                if(toY > 0.5f){
                    v.setVisibility(View.VISIBLE);
                }else{
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
