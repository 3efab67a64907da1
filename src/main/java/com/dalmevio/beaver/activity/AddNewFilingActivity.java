package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.FilingControl;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;

/**
 * 新房报备：为新房页上的楼盘（"project_id"、"project_name"）报备一位客户。
 */
public class AddNewFilingActivity extends BaseGrabActivity<FilingControl> implements View.OnClickListener {
	private EditText name, phone, note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_filing);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.filing_new_house);
		((TextView) findViewById(R.id.project_name)).setText(getIntent().getStringExtra("project_name"));
		name = (EditText) findViewById(R.id.client_name);
		phone = (EditText) findViewById(R.id.client_phone);
		note = (EditText) findViewById(R.id.memo);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		showDialog();
		mControl.submitNewFiling(getIntent().getStringExtra("project_id"), getIntent().getStringExtra("project_name"),
				name.getText().toString().trim(), phone.getText().toString().trim(), note.getText().toString().trim());
	}

	public void addNewCallBackSuccess() {
		hideDialog();
		finish();
	}
}
