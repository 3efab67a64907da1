/*
 * Full-screen overlay for a grab task that slides up from the bottom of the activity. During
 * construction it adds its inflated view to the window decor view and records the decor height. It
 * also makes its container swallow touches over a half-transparent black backdrop. fillData fills
 * the title, action label, countdown seconds, descriptions and info text, then adjusts parts by
 * task type. show and close animate the container's translationY between the recorded height and
 * zero. Time-out and the close label both call close, and the close label also stores the task id
 * on the application.
 */
package com.dalmevio.beaver.widget.grab;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.Colorize;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;

public class BottomPopGrabView extends BaseGrabView {

    @InjectView(R.id.tv_close)
    TextView mTvClose;

    @InjectView(R.id.rl_container)
    RelativeLayout mContainer;

    /**
     * Decor view height, read once in attachParent and used as the off-screen offset for both
     * animations.
     */
    private int mHeight;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.ll_grabed)
    LinearLayout mLlGrabed;



    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;

    @InjectView(R.id.sv_list_appointment)
    ScrollView mSvListAppointment;


    public BottomPopGrabView(Activity parentActivity) {
        super(parentActivity);
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_bottom_pop_grap;
    }

    @Override
    protected void setUpView() {
        attachParent();
        addListener();
    }

    @Override
    protected void timeOut() {
        close();
    }


    @Override
    public void fillData(BuyHouseCustomerEntity data) {
        mData = data;
        setTitle(mData.getGrabTitle());
        setActionTitle(mData.getActionTitle());
        // Only stores the seconds; the caller still has to call startCountdown.
        setRemindTime(mData.getTime_remind());
        setDescriptionInfo(mData.getGrabContent().descriptionInfo(mContext));
        setPointTimeText(mData.getGrabContent().pointTime(mContext));
        // Runs last so its type-specific changes win over the generic values set above.
        dealPopViewByType(this, data);
    }

    private void dealPopViewByType(BottomPopGrabView mPopView, BuyHouseCustomerEntity taskEntity) {
        mPopView.hideTitleIcon();
        mPopView.setListScrollVisible(View.VISIBLE);
        switch (taskEntity.getType()) {
            case "appointment"://预约带看任务
                // For appointments the entity's own point time replaces the text setPointTimeText
                // just put in place, and the view is forced visible.
                mTvInfoPoint.setText(taskEntity.pointTime(mContext));
                mTvInfoPoint.setVisibility(View.VISIBLE);
                break;
            case "customer"://新客户接待任务
                break;
            case "house_owner":    // 收房源任务
                break;
        }
    }


    private void addListener() {
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the container, so it does not fall
                // through to the activity views underneath.
                return true;
            }
        });
        mContainer.setBackgroundColor(Colorize.colorWithAlpha("#000000", 0.5));
    }


    private void attachParent() {
        // The decor view is the window's top-level view, so the overlay is drawn over the whole
        // activity content.
        ViewGroup mRootView = (ViewGroup) mContext.getWindow().getDecorView();
        mHeight = mRootView.getHeight();
        mRootView.addView(mView);
    }


    public void show() {
        // The container starts mHeight below its rest position and slides to 0 in 300 ms; the
        // backdrop colour is set again once it lands.
        mView.setVisibility(View.VISIBLE);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mContainer, "translationY", mHeight, 0);
        bottomAnim.setDuration(300);
        bottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mContainer.setBackgroundColor(Colorize.colorWithAlpha("#000000", 0.5));
            }
        });
        bottomAnim.start();
    }

    protected void close() {
        // Stops the countdown first so no tick can call timeOut, and thus close, again. The view
        // stays attached and visible, only moved down by mHeight, so show can bring it back.
        removeTimeCallBack();
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mContainer, "translationY", 0, mHeight);
        bottomAnim.setDuration(300);
        bottomAnim.start();
        isShowing = false;
    }

    @OnClick(R.id.tv_close)
    public void onClickClose() {
        close();
        // The cast requires the activity's Application to be an EallApplication, and mData must
        // have been set by fillData before a close click.
        EallApplication app = (EallApplication) mContext.getApplication();
        app.setTaskId(mData.getId());
        Logger.i("将task id 存储在Application 成功");
    }

    private void setTitle(String title) {
        mTvTitle.setText(title);
    }


    public void showGrabed() {
        mLlGrabed.setVisibility(View.VISIBLE);
    }

    public void hideGrabed() {
        mLlGrabed.setVisibility(View.GONE);
    }

    public void hideTitleIcon(){
        mIvIcon.setVisibility(View.GONE);
    }

    public void setListScrollVisible(int visible) {
        mSvListAppointment.setVisibility(visible);
    }


}
