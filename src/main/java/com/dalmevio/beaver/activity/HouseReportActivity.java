package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.TipTool;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;

/**
 * 举报房源：详情页选好举报类型（reportType）后填写原因提交，另有 house_id 与 type（sale/rent）。
 */
public class HouseReportActivity extends BaseGrabActivity<DetailControl> {

	private EditText reasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_report);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.report_title);
		((TextView) findViewById(R.id.tv_report_type)).setText(String.format(getString(R.string.report_type_format),
				getIntent().getStringExtra("reportType")));
		reasonEdit = (EditText) findViewById(R.id.et_report_reason);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_save) {
			return super.onOptionsItemSelected(item);
		}
		String reason = reasonEdit.getText().toString().trim();
		if (IsNullOrEmpty.isEmpty(reason)) {
			TipTool.onCreateTip(getApplicationContext(), getString(R.string.report_reason_hint), TipTool.Status.WRONG);
		} else {
			showDialog();
			mControl.sendHouseReport(getIntent().getStringExtra("house_id"), getIntent().getStringExtra("type"),
					getIntent().getStringExtra("reportType"), reason);
		}
		return true;
	}

	public void sendHouseReportCallBack() {
		TipTool.onCreateTip(getApplicationContext(), getString(R.string.report_ok), TipTool.Status.RIGHT);
		finish();
	}
}
