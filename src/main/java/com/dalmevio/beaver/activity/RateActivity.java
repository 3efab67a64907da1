/*
 * Rating screen: inflates activity_rate, binds its container with ButterKnife, shows the up arrow
 * and places a RateFragment in the container.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.fragment.RateFragment;

/**
 * 评价界面
 */
public class RateActivity extends BaseGrabActivity<SingleControl> {

    @InjectView(R.id.fl_container)
    FrameLayout flContainer;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Injection must follow setContentView so that fl_container exists to be bound.
        ButterKnife.inject(this);

        initActionBar();
        addContentFragment();

    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 添加内嵌Fragment
     */
    private void addContentFragment() {
        fragmentManager = getSupportFragmentManager();
        // When the container already holds a fragment, such as one the FragmentManager restored
        // after re-creation, it is kept and no second RateFragment is stacked on top.
        fragment = fragmentManager.findFragmentById(R.id.fl_container);
        if (fragment != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new RateFragment();
        fragmentTransaction.add(R.id.fl_container, fragment);
        fragmentTransaction.commit();
    }
}
