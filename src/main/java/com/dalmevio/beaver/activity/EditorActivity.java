/*
 * Editor screen built on the base edit class: it turns the name-value list from the launching
 * intent into request pairs, loads the edit parameters for a client or a house, and on submit
 * sends those pairs plus the user's changes. saveBack shows a tip, sets RESULT_OK and closes, and
 * the launching screen reacts to that result.
 */
package com.dalmevio.beaver.activity;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.NameValueUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class EditorActivity extends BaseEditActivity {


	private NameValuePair[] nameValuePairs;


	@Override
	void initData() {
		ArrayList<NameValueUtil.NameValue> list = (ArrayList<NameValueUtil.NameValue>) getIntent().getSerializableExtra
				("namevalue");
		// Kept in a field so submit can put these identifying pairs in front of the edited values.
		nameValuePairs = StringUtils.transformation(list, NameValuePair.class);
		showDialog();
		if ("client".equals(getIntent().getStringExtra("from"))) {
			mControl.getClientEditParams(nameValuePairs);
		} else {
			mControl.getHouseEditParams(nameValuePairs);
		}
	}

	@Override
	int getMenuItemLayout() {
		return R.menu.menu_submit;
	}

	@Override
	void submit(ArrayList<NameValuePair> result) {
		// The identifying pairs come first, followed by the edited result pairs.
		NameValuePair[] results = StringUtils.concat(nameValuePairs, StringUtils.transformation(result,
						NameValuePair.class),
				NameValuePair.class);
		showDialog();
		if ("client".equals(getIntent().getStringExtra("from"))) {
			mControl.updateClient(results);
			// Logs an analytics event named for the kind of edit.
			MobclickAgent.onEvent(this, "CLICK_CLIENT_EDIT");
		} else {
			mControl.updateHouse(results);
			MobclickAgent.onEvent(this, "CLICK_HOUSE_EDIT");
		}
	}

	public void saveBack() {
		TipTool.onCreateTip(this, "修改成功");
		// 设置返回值
		setResult(RESULT_OK);
		finish();
	}

}
