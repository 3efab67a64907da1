package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示方式（newowork_img）：0 每次询问，1 仅WiFi下显示，2 总是显示图片；在移动网络下立即作用于图片加载。
 */
public class PicControlActivity extends BaseGrabActivity<BaseControl> implements RadioGroup.OnCheckedChangeListener {
	private static final int[] MODES = {R.id.rb_every, R.id.rb_auto, R.id.rb_default};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_control);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.screens_photo_mode);
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_photo_mode);
		group.check(MODES[eallSharePreferenceWrap.getInt("newowork_img", 0)]);
		group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int mode = 0; mode < MODES.length; mode++) {
			if (MODES[mode] == checkedId) {
				eallSharePreferenceWrap.putInt("newowork_img", mode);
				if (eallSharePreferenceWrap.getBoolean("network_type", false)) {
					ImageLoader.getInstance().denyNetworkDownloads(mode != 2);
				}
			}
		}
	}
}
