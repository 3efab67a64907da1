/*
 * Base for a countdown card about a grab task: the constructor inflates the subclass layout, binds
 * its views and runs the subclass setup, and fillData then loads a BuyHouseCustomerEntity. A
 * Handler-driven Runnable counts mRemindTime down once per second and repaints the remaining-time
 * text through makeRemindText and getWarpReminedText. When the count passes zero it calls the
 * subclass timeOut. Callers set the time with setRemindTime (done inside the subclass fillData)
 * before calling startCountdown. Clicking the accept area notifies the OnActionListener, triggers
 * timeOut and marks the card as no longer showing.
 */
package com.dalmevio.beaver.widget.grab;

import android.app.Activity;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;

import java.util.List;

public abstract class BaseGrabView {
    protected Activity mContext;
    protected View mView;


    @InjectView(R.id.tv_info_point)
    TextView mTvInfoPoint;                              //info description

    @InjectView(R.id.ll_container_info)
    LinearLayout mLlContainerDesc;

    @InjectView(R.id.tv_remind_time)
    TextView mTvRemindTime;                            //reminded time textview

    @InjectView(R.id.tv_action)
    TextView mTvAction;                                //textview is used to indication button  click

    /**
     * Seconds left; the Runnable decrements it before each display.
     */
    protected int mRemindTime = 0;                      //reminded time
    /**
     * Cleared by onClickAccept and by the subclass close; read through isShow.
     */
    protected boolean isShowing = true;                 //whether show in screen
    /**
     * new Handler() needs the constructing thread to have a Looper, and the countdown Runnable
     * then runs on that thread.
     */
    protected Handler handler = new Handler();

    /**
     * Set by fillData; setDescriptionInfo and the subclasses read it, so it must be set before
     * they run.
     */
    public BuyHouseCustomerEntity mData;


    /**
     * getLayout and setUpView run here, inside the superclass constructor, so subclass field
     * initialisers and constructor bodies have not run yet when they are called.
     */
    public BaseGrabView(Activity parentActivity) {
        mContext = parentActivity;
        init();
    }

    protected abstract int getLayout();

    protected abstract void setUpView();

    protected abstract void timeOut();

    public abstract void fillData(BuyHouseCustomerEntity data);


    protected String makeRemindText() {
        StringBuilder remind = new StringBuilder();
        // The two-character prefix matters: getWarpReminedText starts its red span at index 2.
        remind.append("剩余").append(remainTime(mRemindTime));
        return remind.toString();
    }

    private void init() {
        // Inflated with no parent, so the root layout params of the resource are not applied until
        // the view is added somewhere.
        mView = LayoutInflater.from(mContext).inflate(getLayout(), null);
        // Must follow inflation, because the binder looks the ids up inside mView.
        ButterKnife.inject(this, mView);
        setUpView();
    }


    public void removeTimeCallBack() {
        if (handler != null) {
            // Drops any pending tick, which both stops the countdown and keeps a restart from
            // running two tick chains in parallel.
            handler.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrement happens before display: after setRemindTime(3) and startCountdown, the
            // first tick shows 2 seconds, then 1, then 0. The fourth tick reaches -1 and calls
            // timeOut, about three seconds after the start.
            mRemindTime--;
            if (mRemindTime >= 0) {
                mTvRemindTime.setText(getWarpReminedText(makeRemindText()));
                handler.postDelayed(this, 1000);
            } else {
                timeOut();
                removeTimeCallBack();
            }
        }
    };


    private OnActionListener mApplyListener;


    @OnClick(R.id.ll_action_accept)
    public void onClickAccept() {
        if (mApplyListener != null) {
            mApplyListener.onClickGrabAction();
        }
        // timeOut runs even without a listener; in IndexGrabView that timeOut throws if no
        // OnTimeListener is set.
        timeOut();
        isShowing = false;
    }

    public interface OnActionListener {
        void onClickGrabAction();
    }


    protected void setActionTitle(String title) {
        mTvAction.setText(title);
    }


    /**
     * A null list hides the container; otherwise each entry is appended below any children already
     * there. mData must be set first because the house uid is read through it for every entry.
     */
    protected void setDescriptionInfo(List<SpannableStringBuilder> descriptions) {
        if (descriptions == null) {
            mLlContainerDesc.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < descriptions.size(); i++) {
                SpannableStringBuilder entity = descriptions.get(i);
                String uid = mData.getItem().getData().getHouse_uid();
                mLlContainerDesc.addView(getDescriptionView(entity, uid));
            }
        }
    }


    protected TextView getDescriptionView(SpannableStringBuilder ssb, final String uid) {
        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 16 px above each line, none elsewhere.
        params.setMargins(0, 16, 0, 0);
        tv.setLayoutParams(params);
        tv.setMaxLines(2);
        // Index cards left-align their lines; every other subclass centres them.
        if (this instanceof IndexGrabView) {
            tv.setGravity(Gravity.LEFT);
        } else {
            tv.setGravity(Gravity.CENTER);
        }
        tv.setText(ssb);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return tv;
    }


    public void setPointTimeText(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null) {
            mTvInfoPoint.setVisibility(View.GONE);
        }
        mTvInfoPoint.setText(spannableStringBuilder);
    }


    public void setRemindTime(int time) {
        // Cancels the running countdown before replacing the value, so after this only
        // startCountdown resumes ticking.
        removeTimeCallBack();
        this.mRemindTime = time;
    }

    public void startCountdown() {
        // Posts with zero delay, so the first tick (and first decrement) happens on a later loop
        // pass rather than synchronously.
        handler.postDelayed(runnable, 0);
    }


    /**
     * Colours the minute and second numbers red. For 125 seconds the text is "剩余2分5秒": 分 is at
     * index 3 and 秒 at index 5, so the spans cover [2,3) and [4,5), the digits 2 and 5. Two span
     * objects are used because re-setting one span instance moves it instead of adding a second
     * range.
     */
    protected SpannableStringBuilder getWarpReminedText(String showText) {
        SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder(showText);
        ForegroundColorSpan fontSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_red));
        ForegroundColorSpan fontSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_red));
        int len = showText.length();
        int indexMinute = showText.indexOf("分");
        int indexSecond = showText.indexOf("秒");
        mSpannableBuilder.setSpan(fontSpan1, 2, indexMinute, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableBuilder.setSpan(fontSpan2, indexMinute + 1, indexSecond, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return mSpannableBuilder;
    }

    protected String remainTime(int time) {
        // Integer division: 125 gives 2 minutes and 5 seconds, and the seconds are not
        // zero-padded.
        int minute = time / 60;
        int second = time % 60;
        return minute + "分" + second + "秒";
    }

    public void setApplyListener(OnActionListener mApplyListener) {
        this.mApplyListener = mApplyListener;
    }

    public boolean isShow() {
        return isShowing;
    }
}
