/*
 * Read-only screen showing the number from the "phone" extra under the anonymous-phone title; the
 * only interaction is the Up button, which finishes it.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;

import org.holoeverywhere.widget.TextView;

/**
 * 匿名直拨审核中
 */
public class AnonymousCallCheckingActivity extends BaseGrabActivity<BaseControl> {

	private TextView phoneTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymouse_call_checking_activity);
		phoneTextView = (TextView) findViewById(R.id.phone);

		// A missing extra yields null, which leaves the text view empty.
		phoneTextView.setText(getIntent().getStringExtra("phone"));

		getSupportActionBar().setTitle(R.string.your_anonymous_phone);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			// Returning true marks the Up press as handled, so the base class does not process it
			// as well.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
