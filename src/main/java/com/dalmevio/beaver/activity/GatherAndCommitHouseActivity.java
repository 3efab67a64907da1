package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.fragment.HouseListFragment;
import com.dalmevio.beaver.fragment.HouseTwoTabPage;

/**
 * 采房/发房：采房的三页之外加发房页（本公司有图片的房源，售房/租房），
 * 菜单进入发布记录、发房端口与采集设置。
 */
public class GatherAndCommitHouseActivity extends ToolHouseGatherActivity {

    @Override
    int getTitleId() {
        return R.string.gather_and_commit;
    }

    @Override
    int[] getTabTitles() {
        return new int[]{R.string.gather_tab_collect, R.string.gather_tab_subscribe, R.string.top_tab_collected,
                R.string.gather_tab_publish};
    }

    @Override
    Fragment getPage(int index) {
        return index == 3 ? HouseTwoTabPage.getInstance(new PublishPages()) : super.getPage(index);
    }

    /**
     * 发房页的售房、租房两页
     */
    static class PublishPages implements HouseTwoTabPage.ItemAdapter {
        @Override
        public Fragment getItem(int index) {
            return HouseListFragment.getInstance(index == 0 ? "sale" : "rent");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gather, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_publish_record:
                startActivity(new Intent(this, ToolGatherPubishRecordActivity.class));
                return true;
            case R.id.menu_send_port:
                startActivity(new Intent(this, SendPortActivity.class));
                return true;
            case R.id.menu_gather_setting:
                startActivity(new Intent(this, GatherSettingActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
