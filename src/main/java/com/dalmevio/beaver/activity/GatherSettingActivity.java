/*
 * Screen for editing a gather setting, which is a district and a sub-district chosen in two linked
 * spinners plus a list of ports that can be marked excluded. onCreate builds a custom action bar
 * with save and close buttons, shows a cancelable dialog and asks the control for the current
 * setting. validateCallback reads the stored entity and district list from mModel, fills the port
 * list and preselects both spinners. Choosing a district rebuilds the second spinner from that
 * district's children. Save sends both selected labels and the excluded port ids to the control,
 * saveCallback shows a tip and closes, and close warns first when isChanged sees an edit.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FilterSpinnerDistrictAdapter;
import com.dalmevio.beaver.adaper.PortSettingAdapter;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.GatherSettingEntity;
import com.dalmevio.beaver.entity.PortEntity;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.Spinner;

public class GatherSettingActivity extends
		BaseGrabActivity<SingleControl> implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, SpinnerAdapterHelper.AdapterHelperListener {

	private TextView saveButton;
	private RelativeLayout ll_add_more;
	private ListView portView;
	private PortSettingAdapter pAdapter;
	/**
	 * 区县下拉列表
	 */
	protected Spinner districtSpinner;

	/**
	 * 商圈下拉列表
	 */
	protected Spinner districtSpinner2;
	private SpinnerAdapterHelper<SettingDistrictChild> districtAdapter;
	private SpinnerAdapterHelper<String> districtAdapterChild;
	/**
	 * Holds at most one entry: the selected district and the child index to restore in the second
	 * spinner. onItemSelected clears it before each put.
	 */
	private Map<SettingDistrictChild, Integer> map = new HashMap<SettingDistrictChild, Integer>(
			1);
	private GatherSettingEntity entity;
	/**
	 * Excluded port ids as first loaded, in getPort_ids format. isChanged compares this against
	 * the adapter's current state.
	 */
	private String old_ports;
	private LayoutInflater layoutInflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gather_setting);
		getSupportActionBar().setTitle(R.string.gather_setting);
		initActionBar();
		initView();
		initListener();
		MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_SETTING");
		showCancelableDialog();
		mControl.GetGatherSetting();
	}
	/**
	 * Hides the default home icon and title and shows an inflated custom view instead. Its save
	 * and close buttons both route to onClick.
	 */
	private void initActionBar() {

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		layoutInflater = LayoutInflater.from(this);
		View mBarView = layoutInflater.inflate(
				R.layout.gather_setting_actionbar, null);
		saveButton = (TextView) mBarView.findViewById(R.id.save_setting);
		ImageView closeButton = (ImageView) mBarView.findViewById(R.id.iv_close);
		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		actionBar.setCustomView(mBarView);
		actionBar.setDisplayShowCustomEnabled(true);
	}
	private void initView() {
		ll_add_more = (RelativeLayout) findViewById(R.id.add_more);
		portView = (ListView) findViewById(R.id.source_list);
		districtSpinner = (Spinner) findViewById(R.id.filter_spinner_district);
		districtSpinner2 = (Spinner) findViewById(R.id.filter_spinner_district_child);
	}

	private void initListener() {
		ll_add_more.setOnClickListener(this);
		// Only the district spinner gets a selection listener. The second spinner is read directly
		// when saving or checking for changes.
		districtSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Reads the "entity" and "district" values from mModel, so they must already be stored when
	 * this runs. The district list needs at least one item, because index 0 is used when no title
	 * matches.
	 */
	public void validateCallback() {

		entity = mModel.get(new ModelMap.GString("entity"));
		old_ports = getPort_ids(entity.getPorts());
		pAdapter = new PortSettingAdapter(this, entity.getPorts());
		portView.setAdapter(pAdapter);
		// Both indexes default to 0, so an unmatched district1 or district2 selects the first
		// entry.
		int sectionDistrict = 0;
		int sectionDistrictChild = 0;
		List<SettingDistrictChild> districtChilds = mModel.getList(new ModelMap.GString("district"));
		for (int i = 0; i < districtChilds.size(); i++) {
			SettingDistrictChild item = districtChilds.get(i);
			if (item.getTitle().equals(entity.getDistrict1())) {
				sectionDistrict = i;
				ArrayList<String> children = item.getChildren();
				for (int j = 0; j < children.size(); j++) {
					String dString = children.get(j);
					if (dString.equals(entity.getDistrict2())) {
						sectionDistrictChild = j;
						break;
					}
				}
				// Records the matched child index so that onItemSelected restores it for this
				// district instead of falling back to 0.
				map.put(item, sectionDistrictChild);
				break;
			}
		}
		// The second spinner starts with the children of the preselected district, or of the first
		// district when nothing matched.
		ArrayList<String> children = districtChilds.get(sectionDistrict)
				.getChildren();

		districtAdapterChild =
				new SpinnerAdapterHelper<String>(getApplicationContext(),
						R.layout.simple_list_item, children);
		districtAdapterChild.addHelperListener(this);
		// Unlike the child adapter built in onItemSelected, this one has change notification
		// turned off.
		districtAdapterChild.setAutoSetNotifyFlag(false);
		districtAdapterChild.setNotifyOnChange(false);
		districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		districtSpinner2.setAdapter(districtAdapterChild);
		districtSpinner2.setSelection(sectionDistrictChild);

		districtAdapter =
				new FilterSpinnerDistrictAdapter(getApplicationContext(),
						R.layout.simple_list_item, districtChilds);
		districtAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		districtAdapter.addHelperListener(this);
		districtSpinner.setAdapter(districtAdapter);
		districtSpinner.setSelection(sectionDistrict);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_setting:
				// Does nothing until validateCallback has created pAdapter and both spinners have
				// a selection.
				if (pAdapter == null || districtSpinner.getSelectedItem() == null
						|| districtSpinner2.getSelectedItem() == null) {
					break;
				}
				String port_ids = getPort_ids(pAdapter.getEntities());
				// Sends the selected items' toString labels, not their indexes, together with the
				// semicolon-joined excluded ids.
				mControl.saveGatherSetting(districtSpinner.getSelectedItem()
						.toString(), districtSpinner2.getSelectedItem()
						.toString(), port_ids);
				break;
			case R.id.iv_close:
				if (isChanged()) {
					TipDialog.onWarningDialog(GatherSettingActivity.this,
							"您尚未保存采集设置，确定要放弃么？");
				} else {
					finish();
				}
				break;
			case R.id.add_more:
				Intent intent = new Intent(this, VoteActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
		}

	}

	/**
	 * Joins the ids of ports marked excluded with ';' and then strips the leading separator. For
	 * example, excluded ids 3 and 7 give ";3;7", which becomes "3;7". A null list, or one with no
	 * excluded ports, gives "".
	 */
	private String getPort_ids(ArrayList<PortEntity> entities) {
		String s = "";
		if (entities != null) {
			StringBuffer sb = new StringBuffer();
			int count = entities.size();
			for (int i = 0; i < count; i++) {
				if (entities.get(i).isExclude()) {
					sb.append(";" + entities.get(i).getId());
				}
			}
			s = sb.toString().length() > 0 ? sb.toString().substring(1) : "";
		}
		return s;
	}

	public void saveCallback() {
		TipTool.onCreateTip(this, "保存成功");
		finish();

	}

	/**
	 * Reports no change while either spinner has no selection. Otherwise it compares both labels
	 * with the loaded districts, and the current excluded ids with old_ports.
	 */
	private boolean isChanged() {
		if (districtSpinner.getSelectedItem() == null
				|| districtSpinner2.getSelectedItem() == null) {
			return false;
		}

		String district1 = districtSpinner.getSelectedItem().toString();
		String district2 = districtSpinner2.getSelectedItem().toString();

		String preD1 = entity.getDistrict1();
		String preD2 = entity.getDistrict2();
		// A missing district, either null or the text "null", is compared as "不限". An unset
		// setting therefore counts as unchanged while the spinner shows that label.
		if (preD1 == null || "null".equals(preD1)) {
			preD1 = "不限";
		}
		if (preD2 == null || "null".equals(preD2)) {
			preD2 = "不限";
		}
		if (district1.equals(preD1) && district2.equals(preD2)
				&& old_ports.equals(getPort_ids(pAdapter.getEntities()))) {
			return false;
		}

		return true;

	}

	@Override
	public void onCreateDropDownView(Object item, View rootView, TextView tv,
			SpinnerAdapterHelper adapter) {
	}

	@Override
	public void onCreateView(Object item, View rootView, TextView tv,
			SpinnerAdapterHelper adapter) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the district spinner is handled. Selections in the second spinner need no reaction
		// here.
		switch (parent.getId()) {
			case R.id.filter_spinner_district:
				SettingDistrictChild item =
						(SettingDistrictChild) parent.getAdapter().getItem(
								position);
				// Only the most recently stored district has an entry. Going back to an earlier
				// district therefore starts at its first child.
				Integer section = map.get(item);
				if (section == null) {
					section = 0;
				}
				map.clear();
				map.put(item, section);
				ArrayList<String> children = item.getChildren();

				// A fresh adapter replaces the old one, so the second spinner lists only this
				// district's children.
				districtAdapterChild =
						new SpinnerAdapterHelper<String>(getApplicationContext(),
								R.layout.simple_list_item, children);
				districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
				districtAdapterChild.addHelperListener(this);
				districtSpinner2.setAdapter(districtAdapterChild);
				districtSpinner2.setSelection(section);
				break;
			default:
				break;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
