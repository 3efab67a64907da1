/*
 * Shows a pull-to-refresh list of clients, either recent or collected according to the "listType"
 * extra, narrowed by the "filteritem" extra. FilterControl does the loading: a first load on
 * create, a refreshed load on pull, and more rows when the list scrolls to its end. All three
 * calls pass the same filterItem and listType. Tapping a row opens that client's detail. The
 * bottom button returns the adapter's chosen clients to the caller as "entitylist" with RESULT_OK.
 */
package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvClientLeftCheckAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.vo.FilterEntity;

import java.util.ArrayList;

public class ClientMaxActivity extends BasePullListActivity<FilterControl,ClientEntity,LvClientLeftCheckAdapter<ClientEntity>> {
    public enum ClientListType {
        RECENT, COLLECT
    }

    private ClientListType listType;
    private FilterEntity filterItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and both extras are set here, before onViewCreate and initDate use them.
        inilizeDate();
        setContentView(R.layout.activity_houserecommend);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // Loading starts in initDate only after the views are created.
        onViewCreate(savedInstanceState, MODE_BOTTOMBTN_YES);
        initDate();
    }

    private void inilizeDate() {
        mAdapter=new LvClientLeftCheckAdapter<>(this);
        listType=(ClientListType)getIntent().getSerializableExtra("listType");
        filterItem=(FilterEntity)getIntent().getSerializableExtra("filteritem");
    }

    @Override
    protected int getBottomText() {
        return R.string.invite_sure;
    }

    @Override
    protected int textForEmptyList() {
        int resId;
        // RECENT and COLLECT get their own empty-list text; any other value defers to the base
        // class.
        switch (listType) {
            case RECENT:
                resId = R.string.null_customrecent;
                break;
            case COLLECT:
                resId = R.string.null_customfav;
                break;
            default:
                resId = super.textForEmptyList();
        }
        return resId;
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void initDate()
    {
      initMainDate();
      initListener();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }




    /* *************************************************监听动作************************************************* */

    private void initListener() {
        mAdapter.setListener(this);
    }


    /***************************************** 控制器交互 **********************************************************/

    private void initMainDate() {
       // Passes false on this first load, while onRefreshStarted passes true for the same query.
       mControl.getClientMaxResult(filterItem, listType, false);

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClientEntity item = (ClientEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoClientDetail(this, item);
    }

    @Override void onBottomClick() {
        // The selection comes from the adapter's recommends, so rows checked in the list are what
        // the caller receives.
        ArrayList<ClientEntity> chooseItems = mAdapter.getRecommends().getClientEntities();
        setResult(Activity.RESULT_OK, getIntent().putExtra("entitylist", chooseItems));
        finish();
    }

    @Override public void finish() {
        super.finish();
        // Running the slide animation after super.finish applies it to every exit, including the
        // one after onBottomClick.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override public void onRefreshStarted(View view) {
        mControl.getClientMaxResult(filterItem, listType, true);
    }

    @Override void onScrollLast() {
        // Loads the next page with the same filter and list type used for the first page.
        mControl.getClientMaxMoreResult(filterItem, listType);
    }

}
