/*
 * Final step of publishing a house: the user picks authorized ports, can choose a scheduled time,
 * and then submits. When a "publish_id" extra is present, only the publish time is edited and the
 * port list is hidden; otherwise ports load through getAuthPortList, and getPortBack shows them
 * all checked. submit merges the intent's "pairs" with photo, port and time fields and calls
 * publishHouse. addGatherBack then tags the local images with the returned id, starts their
 * background upload and opens the finish page. localFile carries the images that still need
 * uploading from submit to addGatherBack.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.AuthorizePortCheckAdapter;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.AuthorizePortEntity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.service.UpLoadImgService;
import com.dalmevio.beaver.util.NameValueUtil.NameValue;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widgetext.DateTimeTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.Switch;

public class SendPortSelectActivity extends
		BaseGrabActivity<SingleControl> implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private ArrayList<UploadImageItemEntity> localFile;
	private Switch timeSwitch;
	private AuthorizePortCheckAdapter adapter;
	private ListView lView;
	private DateTimeTextView timeTextView;
	private LinearLayout llcontainerLayout;
	private View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sendportsel);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// initTimeSelect runs first so llcontainerLayout exists before initView attaches the
		// switch listener that toggles it.
		initTimeSelect();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		intDate();
	}

	/**
	 * With a publish_id, no port request is made, so adapter stays null and submit sends a null
	 * auth_ids.
	 */
	private void intDate() {
		// 编辑已发布时间用到的时候
		if (getIntent().getStringExtra("publish_id") != null) {
			lView.setVisibility(View.GONE);
			findViewById(R.id.div_hint).setVisibility(View.GONE);
			getSupportActionBar().setTitle(R.string.edit_publish_time);
		}
		// 新发布的时候，将调用下面函数
		else {
			lView.setVisibility(View.VISIBLE);
			showDialog();
			mControl.getAuthPortList();
		}
	}

	private void initView() {
		timeSwitch = (Switch) findViewById(R.id.time_switch);
		timeSwitch.setOnCheckedChangeListener(this);
		timeSwitch.setChecked(false);
		lView = (ListView) findViewById(R.id.house_port_list);
	}

	// 时间选择相关控制的初始化
	private void initTimeSelect() {
		llcontainerLayout = (LinearLayout) findViewById(R.id.time_container);
		LayoutInflater mLayoutInflater = (LayoutInflater) superGetSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeTextView = (DateTimeTextView) mLayoutInflater.inflate(
				R.layout.datetimeview, null);
		timeTextView.setlayoutInflater(mLayoutInflater);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		llcontainerLayout.addView(timeTextView, params);
		// The picker stays hidden until the switch is turned on.
		llcontainerLayout.setVisibility(View.GONE);
	}

	public void getPortBack() {
		List<AuthorizePortEntity> list = (List<AuthorizePortEntity>) mModel
				.getList("ports");
		adapter = new AuthorizePortCheckAdapter(SendPortSelectActivity.this);
		// The previous footer is removed before a new one is added, so repeated resumes do not
		// stack footers.
		lView.removeFooterView(footView);
		footView = getLayoutInflater().inflate(R.layout.tv_sendportadd);
		footView.setOnClickListener(this);
		// The footer is not selectable as a list item; its own click listener routes to onClick,
		// which acts only on the add_port id.
		lView.addFooterView(footView, null, false);
		if (list != null && list.size() != 0) {
			adapter.getDate().clear();
			adapter.getCheckList().clear();
			adapter.getDate().addAll(list);
			// Every port is also placed in the check list, so all ports start selected.
			adapter.getCheckList().addAll(list);
			lView.setAdapter(adapter);
		} else {
			lView.setAdapter(adapter);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_submit:
			submit();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void submit() {
		// Ports are required only for a new publish; an edit skips this check.
		if (getIntent().getStringExtra("publish_id") == null
				&& (adapter == null || adapter.getCheckList() == null || adapter
						.getCheckList().size() == 0)) {
			TipTool.onCreateToastDialog(SendPortSelectActivity.this, "请选择发房端口");
		} else {
			ArrayList<NameValue> nameValue = (ArrayList<NameValue>) getIntent()
					.getSerializableExtra("pairs");
			ArrayList<UploadImageItemEntity> images = (ArrayList<UploadImageItemEntity>) getIntent()
					.getSerializableExtra("images");
			localFile = new ArrayList<UploadImageItemEntity>();
			if (images != null) {
				// 将已上传的图片和未上传的图片分开
				String urlString = "";
				for (UploadImageItemEntity uploadImageItemEntity : images) {
					if (uploadImageItemEntity != null
							&& uploadImageItemEntity.getImagePath() != null) {
						if (uploadImageItemEntity.getImagePath().startsWith(
								"file")) {
							localFile.add(uploadImageItemEntity);
						} else if (uploadImageItemEntity.getImagePath()
								.startsWith("http")) {
							urlString += uploadImageItemEntity.getImagePath()
									+ ";";
						}
					}
				}
				nameValue.add(new NameValue("photo_urls", urlString));
				nameValue.add(new NameValue("upload_count", localFile.size()
						+ ""));
			}
			// publish_id is null for a new publish, which publishHouse also receives as its second
			// argument.
			nameValue.add(new NameValue("publish_id", getIntent()
					.getStringExtra("publish_id")));
			// 选择发房端口的id，如果是编辑发布时，此项为null
			nameValue.add(new NameValue("auth_ids", adapter != null ? adapter
					.getIds() : null));
			// The time is sent in whole seconds; for example, 90,500 ms becomes "90".
			if (timeSwitch.isChecked()) {
				// 定时发布的时间
				nameValue.add(new NameValue("order_time", timeTextView
						.getCalendar().getTimeInMillis() / 1000 + ""));
			}
			showDialog();
			mControl.publishHouse(
					StringUtils.transformation(nameValue, NameValuePair.class),
					getIntent().getStringExtra("publish_id"));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			llcontainerLayout.setVisibility(View.VISIBLE);
		} else {
			llcontainerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_port:
			Intent intent = new Intent(SendPortSelectActivity.this,
					AddPublishHousePortActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void addGatherBack() {
		// Each local image gets the id from the model before the upload service starts, and the
		// service starts only when local files exist. The finish page opens either way.
		String id = (String) mModel.get("id");
		if (localFile != null && localFile.size() > 0) {
			for (UploadImageItemEntity itemEntity : localFile) {
				itemEntity.setHouse_id(id);
			}
			// 启动后台上传本地图片
			UpLoadImgService.startService(this, "addGather", localFile,
					getIntent().getStringExtra("type"));
		}
		// 跳转到发布完成页面
		Intent intent = new Intent(SendPortSelectActivity.this,
				PublishHouseFinishSure.class);
		startActivity(intent);
	}
}
