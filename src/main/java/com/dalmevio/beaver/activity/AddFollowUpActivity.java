/*
 * Lets the user write a follow-up for a task. A follow-way grid and a signed-or-not grid are
 * filled from string arrays, and the typed text shows a remaining-character counter. The commit
 * button sends the task id, both selected titles and the text to the SingleControl, and
 * addFollowUpCallBack shows the success tip and closes the screen.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galmerel.ui.ChowTitleBar;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.CAGridView;

/**
 * 添加跟进Activity（写跟进）
 */
public class AddFollowUpActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener{

    /**
     * These fields are package-private because the generated AddFollowUpActivity$$ViewInjector
     * assigns them directly.
     */
    @InjectView(R.id.cagv_follow_way)
    CAGridView cagv_follow_way;
    @InjectView(R.id.cagv_sign_result)
    CAGridView cagv_sign_result;
    @InjectView(R.id.tv_follow_content)
    EditText tv_follow_content;
    @InjectView(R.id.tv_commit)
    TextView tv_commit;
    //留言剩余字数
    @InjectView(R.id.left_word_num)
    TextView left_word_num;

    /**
     * Holds the text passed to beforeTextChanged; afterTextChanged reads its length for the
     * counter.
     */
    private CharSequence temp;

    // 任务ID
    private String task_id;

    // titleBar
    @InjectView(R.id.title_bar)
    ChowTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_followup);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);
        // A missing extra leaves task_id null, and it is still sent on commit.
        task_id = getIntent().getStringExtra("task_id");
        //初始化租房跟进方式
        cagv_follow_way.setAdapter(this, R.array.rent_follow_way);
        cagv_sign_result.setAdapter(this, R.array.sign_or_not);
        mTitleBar.setTitle("写跟进");
        initListener();
    }

    private void initListener() {
        mTitleBar.setParentActivity(this);
        tv_commit.setOnClickListener(this);
        tv_follow_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows 140 minus the text length; for example, 25 characters leave 115.
            @Override
            public void afterTextChanged(Editable s) {
                //动态修改剩余字数
                left_word_num
                        .setText(String.valueOf(140 - temp.length()));
            }
        });
    }

    /**
     * Success path: shows the add-success tip, then closes this screen.
     */
    public void addFollowUpCallBack() {
        TipTool.onCreateTip(this,getString(R.string.purchase_demand_add_success));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_commit:
                // Both titles are read from each grid's current selection at the moment of commit.
                mControl.addFollowUp(task_id,cagv_follow_way.getSelectionEntity().getTitle(),
                        cagv_sign_result.getSelectionEntity().getTitle(),
                        tv_follow_content.getText().toString());
                break;
        }
    }
}
