/*
 * Shows an evaluation summary in a list header above a paged list of evaluations. onCreate and
 * each pull-to-refresh send two requests through the PageControl, and getEvaluationInfoCallBack
 * fills the header from the summary entity in mModel. The header is inflated and its fields bound
 * in beforeSetAdapter. getDateComplete adds or removes the header as the list fills or empties,
 * and headViewAdded keeps those calls balanced. Reaching the end of the list asks for the next
 * page.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.EvaluationEntityAdapter;
import com.dalmevio.beaver.control.PageControl;
import com.dalmevio.beaver.entity.EvaluationEntity;
import com.dalmevio.beaver.entity.TotalEvaluationEntity;
import com.dalmevio.beaver.util.SpecialViewUtil;

public class RateFragment extends BaseAsynListPullFragment<PageControl, EvaluationEntity, EvaluationEntityAdapter> {
    @InjectView(R.id.tv_good_evaluation_rate)
    TextView tvGoodEvaluationRate;
    @InjectView(R.id.tv_evaluation_count)
    TextView tvEvaluationCount;
    @InjectView(R.id.rb_service_grade)
    RatingBar rbServiceGrade;
    @InjectView(R.id.tv_service_text)
    TextView tvServiceText;
    @InjectView(R.id.rb_professional_grade)
    RatingBar rbProfessionalGrade;
    @InjectView(R.id.tv_professional_text)
    TextView tvProfessionalText;
    @InjectView(R.id.rb_honest_grade)
    RatingBar rbHonestGrade;
    @InjectView(R.id.tv_honest_text)
    TextView tvHonestText;
    private View headView;
    /**
     * True while headView is attached to the list. Adding and removing are guarded by it, so the
     * header is never added twice or removed when absent.
     */
    private boolean headViewAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before the requests below are sent.
        mAdapter = new EvaluationEntityAdapter(getActivity());
        mControl.getEvaluationInfo();
        mControl.getCustomerEvaluationList();
    }

    public void getEvaluationInfoCallBack() {
        // Key 0: the evaluation list, requested at the same time, is stored under key 1.
        TotalEvaluationEntity tee = (TotalEvaluationEntity) mModel.get(0);
        // The cast to int drops the fraction, so 96.7 becomes "96%".
        String goodRate = (int) tee.getGood_evaluation_rate() + "%";
        tvGoodEvaluationRate.setText(SpecialViewUtil.getSpannableString("好评率" + goodRate, goodRate));
        tvEvaluationCount.setText("已有" + tee.getEvaluation_count() + "人评价");
        rbServiceGrade.setRating(tee.getService_grade());
        rbProfessionalGrade.setRating(tee.getProfessional_grade());
        rbHonestGrade.setRating(tee.getHonest_grade());
        tvServiceText.setText(getEvaluationGrade(tee.getService_grade()));
        tvProfessionalText.setText(getEvaluationGrade(tee.getProfessional_grade()));
        tvHonestText.setText(getEvaluationGrade(tee.getHonest_grade()));
    }

    private String getEvaluationGrade(Float grade) {
        // Strict greater-than bands: above 4, above 3, above 2 and above 1 each get a label, and
        // anything else gets the lowest. For example, 4.0 gets the second label and 1.0 the
        // lowest.
        return grade > 4F ? "特别好" : (grade > 3F ? "比较好" : (grade > 2F ? "一般" : (grade > 1F ? "比较差" : "特别差")));
    }

    @Override
    public void beforeSetAdapter() {
        super.beforeSetAdapter();
        initHeadView();
    }

    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_score_layout, null);
        // Binds the @InjectView fields to views inside the header, so the summary callback writes
        // into the header.
        ButterKnife.inject(this, headView);
        // The header is attached here, so headViewAdded starts out true to match.
        pullToRefreshView.addHeaderView(headView);
        headViewAdded = true;
    }

    @Override
    public void onRefreshStarted(View view) {
        // Sends the same two requests as onCreate, so a refresh reloads the summary and the first
        // page of the list.
        mControl.getEvaluationInfo();
        mControl.getCustomerEvaluationList();
    }

    @Override
    public void getDateComplete() {
        super.getDateComplete();
        // With no evaluations the header is removed, so the summary does not sit above an empty
        // list; it is added back once evaluations arrive.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            if (headViewAdded) {
                pullToRefreshView.removeHeaderView(headView);
                headViewAdded = false;
            }
        } else if (!headViewAdded) {
            // Re-adds the same header instance, so the fields bound in initHeadView still point at
            // the views on screen.
            pullToRefreshView.addHeaderView(headView);
            headViewAdded = true;
        }
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    int getTitleNoDate() {
        return R.string.no_data;
    }

    @Override
    void onScrollLast() {
        // Reaching the last row requests the next page of evaluations.
        mControl.getCustomerEvaluationListMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
