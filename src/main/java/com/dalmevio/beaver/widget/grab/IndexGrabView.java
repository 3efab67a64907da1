/*
 * Inline grab card: the caller takes its view from getGrabView and places it, since nothing is
 * attached here. fillData sets the action label and countdown seconds, then picks what the info
 * line and description list show by task type. The countdown text is a type-specific sentence, and
 * time-out is reported to an OnTimeListener together with the task type. Descriptions show two
 * lines, with the rest held in a second container that the more label opens.
 */
package com.dalmevio.beaver.widget.grab;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.entity.grab.IGrabContent;

import java.util.List;

public class IndexGrabView extends BaseGrabView {


    @InjectView(R.id.tv_more)
    TextView mTvMore;

    @InjectView(R.id.ll_container_more_info)
    LinearLayout mLlMore;


    public interface OnTimeListener {
        void onTimeIsOut(String type);
    }

    /**
     * Must be set with setListener before the countdown ends or accept is clicked, since timeOut
     * throws without it.
     */
    private OnTimeListener mListener;

    public IndexGrabView(Activity parentActivity) {
        super(parentActivity);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_index_page_grap;
    }

    @Override
    protected void setUpView() {

    }


    @Override
    protected void timeOut() {
        // A missing listener is a hard error here, unlike destory, which just skips the call.
        if ( mListener == null ) {
            throw new RuntimeException("please set callback method when time is out you can use this method named setListener()");
        }
        mListener.onTimeIsOut(mData.getType());
    }


    @Override
    public void fillData(BuyHouseCustomerEntity data) {
        mData = data;
        setActionTitle(mData.getActionTitle());
        setRemindTime(mData.getTime_remind());
        IGrabContent iGrabContent = mData.getGrabContent();
        List<SpannableStringBuilder> listDesc = iGrabContent.descriptionInfo(mContext);
        // Appointments take the info line from the entity's point time and list all descriptions.
        // Owner and customer tasks show only the first description, as the info line, and add no
        // description views. Other types change nothing further.
        switch (data.getType()) {
            case "appointment":
                setPointInfo(data.pointTime(mContext));
                setDescriptionInfo(iGrabContent.descriptionInfo(mContext));
                break;
            case "house_owner":
                // 收房源任务
                if ( listDesc != null && !listDesc.isEmpty() ) {
                    setPointInfo(listDesc.get(0));
                }
                break;


            case "customer":
                //新客户接待任务
                if ( listDesc != null && !listDesc.isEmpty() ) {
                    setPointInfo(listDesc.get(0));
                }
                break;
        }
    }


    public View getGrabView() {
        return mView;
    }

    /**
     * Reports the current type to the listener as a time-out would, if one is set.
     */
    public void destory() {
        if ( mListener != null ) {
            mListener.onTimeIsOut(mData.getType());
        }

    }


    /**
     * Each sentence keeps a two-character prefix so the red spans from getWarpReminedText land on
     * the digits; for example, 90 seconds for a customer gives 1分30秒 starting at index 2. An
     * unknown type yields an empty string.
     */
    @Override
    protected String makeRemindText() {
        String remind = "";
        switch (mData.getType()) {
            case "appointment":
                //预约带看任务
                remind = "您有" + remainTime(mRemindTime) + "的机会抢这个带看任务";
                break;
            case "customer":
                remind = "您有" + remainTime(mRemindTime) + "的机会接待这位客户";
                break;
            case "house_owner":
                remind = "您有" + remainTime(mRemindTime) + "的机会抢这个收房任务";
                break;
        }
        return remind;
    }

    public void setListener(OnTimeListener mListener) {
        this.mListener = mListener;
    }


    @Override
    protected void setDescriptionInfo(List<SpannableStringBuilder> listDes) {

        if ( listDes == null ) {
            mLlContainerDesc.setVisibility(View.GONE);
            return;
        }

        // Both containers are cleared, so a repeated call replaces lines rather than adding to
        // them. A null list returns early above and leaves the old lines as they were.
        mLlContainerDesc.removeAllViews();
        mLlMore.removeAllViews();

        // With five entries, indices 0 and 1 go to the main container, indices 2 to 4 go into the
        // more container, and the more label shows. With two or fewer entries the label stays
        // hidden.
        mTvMore.setVisibility( listDes.size() > 2 ? View.VISIBLE : View.GONE );
        for ( int index = 0 ; index < listDes.size() ; index++ ) {
            SpannableStringBuilder entity = listDes.get(index);
            String uid = mData.getItem().getData().getHouse_uid();
            if ( index <= 1 ) {
                mLlContainerDesc.addView(getDescriptionView(entity, uid));
            } else if ( index >= 2 ) {
                mLlMore.addView(getDescriptionView(entity, uid));
            }
        }
    }

    @OnClick(R.id.tv_more)
    public void onClickMore() {
        // One-way: the label hides itself and the extra lines are revealed; nothing here hides the
        // extra container again.
        mTvMore.setVisibility(View.GONE);
        mLlMore.setVisibility(View.VISIBLE);

    }

    protected void setPointInfo(SpannableStringBuilder info) {
        // TextUtils.isEmpty treats null and zero length alike, so either one hides the info line.
        if ( !TextUtils.isEmpty(info) ) {
            mTvInfoPoint.setText(info);
            mTvInfoPoint.setVisibility(View.VISIBLE);
        } else {
            mTvInfoPoint.setVisibility(View.GONE);
        }

    }


}
