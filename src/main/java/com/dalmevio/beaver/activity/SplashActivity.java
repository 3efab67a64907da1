package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.SplashAdapter;

import org.holoeverywhere.app.Activity;

/**
 * 引导页：五页介绍，最后一页显示“立即体验”进入登录
 */
public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final int[] PAGES = {R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3_1,
            R.drawable.splash_4, R.drawable.splash_5};
    private int mPosition;
    private Button mEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewPager pager = (ViewPager) findViewById(R.id.splash_pager);
        mEnter = (Button) findViewById(R.id.splash_enter);
        mEnter.setOnClickListener(this);
        pager.setAdapter(new SplashAdapter(getSupportFragmentManager(), PAGES));
        pager.addOnPageChangeListener(this);
    }

    /**
     * 每页建好视图时报告自己的页码（1-5）
     */
    public void setPosition(int position) {
        mPosition = Math.max(mPosition, position);
    }

    @Override
    public void onPageSelected(int position) {
        mEnter.setVisibility(position == PAGES.length - 1 && mPosition == PAGES.length ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }
}
