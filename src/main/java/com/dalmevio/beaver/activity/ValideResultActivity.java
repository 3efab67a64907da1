/*
 * Lists the houses or clients passed in the intent under "list", with a red notice header, and
 * lets the user stop or continue. The "can_continue" extra picks the notice text and decides
 * whether the cancel/continue bar is shown. Continue sends the same intent, minus the list, on to
 * the next add step. Cancel either closes the page or asks the control to finish the task, after
 * which finishStatusCallback returns to the main tabs.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvClientOrginAdapter;
import com.dalmevio.beaver.adaper.LvHomeOrginAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.HouseEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class ValideResultActivity extends BaseGrabActivity<SingleControl> implements
        AdapterView.OnItemClickListener, View.OnClickListener {


    private ListView lv_listview;
    private TextView tv_notice;
    private String task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_valideresult);
        // initView must run before initData, because it creates tv_notice and adds it as the
        // header that initData fills in and places above the adapter.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.ll_cancel).setOnClickListener(this);
        findViewById(R.id.ll_continue).setOnClickListener(this);
    }

    private void initData() {
        String from = getIntent().getStringExtra("from");
        // Defaults to false, which picks the "no" notice and hides the bottom bar.
        boolean can_continue = getIntent().getBooleanExtra("can_continue",false);
        task_id = getIntent().getStringExtra("task_id");

        // Any "from" other than "client", null included, is handled as a house.
        if ("client".equals(from)) {
            dealWithClient(can_continue);
        } else {
            dealWithHouse(can_continue);
        }

        findViewById(R.id.ll_bottom).setVisibility(can_continue ? View.VISIBLE : View.GONE);
    }

    private void dealWithHouse(boolean can_continue) {
        tv_notice.setText(can_continue ? R.string.house_same : R.string.house_same_no);
        ArrayList<HouseEntity> list = (ArrayList<HouseEntity>) getIntent()
                .getSerializableExtra("list");
        LvHomeOrginAdapter mAdapter = new LvHomeOrginAdapter(this);
        // The passed list is copied into the adapter's data before the adapter is attached.
        mAdapter.getDate().addAll(list);
        lv_listview.setAdapter(mAdapter);
    }

    private void dealWithClient(boolean can_continue) {
        tv_notice.setText(can_continue ? R.string.client_same : R.string.client_same_no);

        ArrayList<ClientEntity> list = (ArrayList<ClientEntity>) getIntent().getSerializableExtra(
                "list");
        LvClientOrginAdapter mAdapter = new LvClientOrginAdapter(this);
        mAdapter.getDate().addAll(list);
        lv_listview.setAdapter(mAdapter);
    }

    private void initView() {
        lv_listview = (ListView) findViewById(R.id.lv_houses);
        lv_listview.setOnItemClickListener(this);
        // The notice is built in code with padding and red text and becomes the list's first row.
        tv_notice = new TextView(this);
        tv_notice.setPadding(20, 20, 20, 20);
        tv_notice.setTextColor(Color.rgb(219, 71, 71));
        // The header is added before any adapter is set, which older ListView versions require.
        lv_listview.addHeaderView(tv_notice);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so the item is read from the adapter the list actually
        // uses; the instanceof checks ignore anything else, such as the header.
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof ClientEntity) {
            NavigateManager.gotoClientDetail(this, (ClientEntity) obj);
        } else if (obj instanceof HouseEntity) {
            NavigateManager.gotoHouseDetail(this, (HouseEntity) obj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                // With a task id the control marks the task finished; without one the page simply
                // closes.
                if(!TextUtils.isEmpty(task_id)) mControl.setTaskFinishStatus(task_id);
                else finish();
                break;
            case R.id.ll_continue:
                gotoNext();
                break;
        }

    }

    private void gotoNext() {
        Intent intent = getIntent();

        // free all
        intent.removeExtra("list");
        intent.removeExtra("can_continue");

        // Extras other than the two removed, such as "from", "secondstep" and "task_id", travel on
        // to the next step.
        String from = intent.getStringExtra("from");
        Serializable secondstep = intent.getSerializableExtra("secondstep");

        // A present "secondstep" or a client source goes to AddThridStepActivity; a house without
        // "secondstep" goes to AddHouseSecondStepActivity.
        if (secondstep != null || "client".equals(from)) {
            intent.setClass(this, AddThridStepActivity.class);
        } else {
            intent.setClass(this, AddHouseSecondStepActivity.class);
        }

        startActivity(intent);
        finish();
    }

    public void finishStatusCallback(){
        // Brings the existing main tab screen to the front with "sellHouse" set, clearing the
        // activities above it.
        Intent intent = new Intent(this,MainTabActivity.class);
        intent.putExtra("sellHouse",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
