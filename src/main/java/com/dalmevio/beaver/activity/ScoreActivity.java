package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.fragment.ScoreFragment;

/**
 * 积分界面：当前积分与积分流水，右上角进入积分规则
 */
public class ScoreActivity extends BaseGrabActivity<SingleControl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.profile_score);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new ScoreFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.score_rule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_score_rule) {
            NavigateManager.gotoScoreRuleActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
