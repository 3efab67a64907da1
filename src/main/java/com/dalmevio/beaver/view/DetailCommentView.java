/*
 * Shows the memo and core memo of a house or client detail, and a separator view. getView inflates
 * the layout and binds the two text views and the separator. setValue hides each memo that is
 * empty and shows each one that has text through setMemo or setCoreMemo. The separator is visible
 * only when at least one memo was shown.
 */
package com.dalmevio.beaver.view;

import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class DetailCommentView extends DetailBase {

    private TextView memoView;
    private TextView coreMemoView;
    private View vSeperate;

    public DetailCommentView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        mView = LayoutInflater.inflate(mContext,
                R.layout.detail_comment_layout);
        memoView = (TextView) mView.findViewById(R.id.tv_memo);
        coreMemoView = (TextView) mView.findViewById(R.id.tv_core_memo);
        vSeperate = mView.findViewById(R.id.vseperate);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        // Set by either memo branch; it decides the separator's visibility at the end.
        boolean anyMemoShown = false;
        if(detail instanceof HouseDetail) {
            HouseDetail houseDetail = (HouseDetail)detail;
            // trim() means a memo of only whitespace counts as empty and is hidden.
            if(houseDetail.getMemo() == null || "".equals(houseDetail.getMemo().trim())){
                memoView.setVisibility(View.GONE);
            }else{
                anyMemoShown=true;
                setMemo(View.VISIBLE,houseDetail.getMemo());
            }
            if(houseDetail.getCore_memo() == null || "".equals(houseDetail.getCore_memo().trim())){
                coreMemoView.setVisibility(View.GONE);
            }else {
                anyMemoShown = true;
                setCoreMemo(View.VISIBLE, houseDetail.getCore_memo());
            }
        }
        if (detail instanceof ClientDetail) {
            ClientDetail clientDetail=(ClientDetail)detail;
            if(clientDetail.getMemo() == null || "".equals(clientDetail.getMemo().trim())){
                memoView.setVisibility(View.GONE);
            }else{
                anyMemoShown=true;
                setMemo(View.VISIBLE,clientDetail.getMemo());
            }
            if(clientDetail.getCore_memo() == null || "".equals(clientDetail.getCore_memo().trim())){
                coreMemoView.setVisibility(View.GONE);
            }else {
                anyMemoShown = true;
                setCoreMemo(View.VISIBLE,clientDetail.getCore_memo());
            }
        }
        // The separator is set explicitly in both cases, so its state always follows the memos of
        // the current detail.
        if(!anyMemoShown){
            vSeperate.setVisibility(View.GONE);
        }else{
            vSeperate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is set at once, but the visibility changes are posted to each view's message queue.
     * So the root section and the core memo view become visible only when the posted runnables run
     * on the UI thread, after the current call returns.
     */
    public void setCoreMemo(int visible, String memo) {
        if (mView.getVisibility() != View.VISIBLE) {
            // The root view is made visible only if it is not already; this makes sure a hidden
            // section is shown once it has a memo.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setVisibility(View.VISIBLE);
                }
            });
        }
        coreMemoView.setText(memo);
        coreMemoView.post(new Runnable() {
            @Override
            public void run() {
                coreMemoView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same steps as setCoreMemo, applied to the plain memo view: the root is shown if hidden, the
     * text is set immediately, and the view's visibility is posted.
     */
    public void setMemo(int visible, String memo) {
        if (mView.getVisibility() != View.VISIBLE) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setVisibility(View.VISIBLE);
                }
            });
        }
        memoView.setText(memo);
        memoView.post(new Runnable() {
            @Override
            public void run() {
                memoView.setVisibility(View.VISIBLE);
            }
        });

    }

}
