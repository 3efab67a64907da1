/*
 * Offers three edit sections (owner, basic, further info) for a house or a client record and sends
 * each tap to an editor screen. The "from" extra picks house or client mode, which sets the title
 * text, whether the owner row shows, which control call fetches the phone and which detail screen
 * is reopened. Owner and basic taps go through checkPermission, which either proceeds at once,
 * spends one daily phone view by asking the control to fetch the phone (its success path ends in
 * getPhoneCallBack), or shows a refusal dialog. gotoNext starts the editor for a result, and
 * onActivityResult reopens the detail screen when the edit succeeds.
 */
package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.util.NameValueUtil;

import java.util.ArrayList;

public class EditHouseInfoActivity extends BaseNormalActivity<DetailControl> implements View
		.OnClickListener {

	/**
	 * Shared by gotoNext and onActivityResult; results under any other request code are ignored.
	 */
	private static final int REQUEST_CODE = 999;
	private LinearLayout mOwnerLayout;
	private LinearLayout mBasicInfoLayout;
	private LinearLayout mFurtherInfoLayout;
	private String mDialogMsg = "";
	private TextView tv_furtherInfoDesc;
	private TextView tv_basicInfoDesc;
	private AlertDialog dlg;
	/**
	 * Phone views left for today, parsed from the launching intent and lowered by one after the
	 * first successful fetch.
	 */
	private int times_remain;
	private String bartitle = "房源";
	/**
	 * Label of the chosen section; it appears in the refusal dialog text and in the editor title.
	 */
	private String edittype = "";
	/**
	 * Set after the first successful phone fetch, so later owner or basic taps skip the fetch and
	 * the counter is lowered only once.
	 */
	private boolean isChanged = false;
	/**
	 * Section number: 1 owner, 2 basic, 3 further; gotoNext sends it unchanged for houses and
	 * minus one for clients.
	 */
	private int chunk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView; the custom title layout
		// is then applied once the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_edit_houseinfo);

		// 初始化title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout
				.custom_title);

		initView();
		initListener();

	}

	private void initView() {
		//初始化title
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.edit_house_info_actionbar_title));
		// Any "from" value other than "HomeDetail", including a missing one, puts the screen in
		// client mode.
		if (!"HomeDetail".equals(getIntent().getStringExtra("from"))) {
			((TextView) findViewById(R.id.title)).setText(getString(R.string.edit_custom_info_actionbar_title));
			bartitle = "客户";
		}
		findViewById(R.id.iv_close).setOnClickListener(this);

		// Integer.valueOf throws NumberFormatException if the extra is missing or not numeric, so
		// the caller must pass "times_remain" as a number string.
		times_remain = Integer.valueOf(getIntent().getStringExtra("times_remain"));
		mOwnerLayout = (LinearLayout) findViewById(R.id.edit_owner);
		mBasicInfoLayout = (LinearLayout) findViewById(R.id.edit_basicInfo);
		mFurtherInfoLayout = (LinearLayout) findViewById(R.id.edit_furtherInfo);

		tv_basicInfoDesc = (TextView) findViewById(R.id.edit_basicInfo_describe);
		tv_furtherInfoDesc = (TextView) findViewById(R.id.edit_furtherInfo_describe);
		if (!"HomeDetail".equals(getIntent().getStringExtra("from"))) {
			// Client mode has no owner section, so that row is hidden and the two descriptions
			// switch to client text.
			mOwnerLayout.setVisibility(View.GONE);
			tv_basicInfoDesc.setText(getString(R.string.edit_custom_info_describe2));
			tv_furtherInfoDesc.setText(R.string.edit_custom_info_describe3);
		}
	}

	private void initListener() {
		mOwnerLayout.setOnClickListener(this);
		mBasicInfoLayout.setOnClickListener(this);
		mFurtherInfoLayout.setOnClickListener(this);
	}

	// 自定义对话框
	private void callDialog(String dialogMsg,boolean isSingleButton) {

		// Builds the warning dialog from a custom layout; with isSingleButton the confirm area is
		// hidden and the cancel button reads as a plain acknowledgement.
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = inflater.inflate(R.layout.warning_dialog, null);

		RelativeLayout cancelRL = (RelativeLayout) dialogView.findViewById(R.id.cancel_rl);
		RelativeLayout comfirmRL = (RelativeLayout) dialogView.findViewById
				(R.id.confirm_rl);

		TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) dialogView.findViewById(R.id.warning_words);
		TextView tvCancel = (TextView) dialogView.findViewById(R.id.cancel);
		TextView tvConfirm = (TextView) dialogView.findViewById(R.id.confirm);


		tvTitle.setText(R.string.alert_title);
		tvMessage.setText(dialogMsg);
		tvMessage.setGravity(Gravity.CENTER);

		tvConfirm.setTextColor(getResources().getColor(R.color.home_special_lv_item_location));
		tvConfirm.setText(R.string.share_con);
		dlg = builder.create();
		dlg.setView(dialogView, -2, -2, -2, -2);
		dlg.show();

		if (isSingleButton) {
			comfirmRL.setVisibility(View.GONE);
			tvCancel.setText("好的");
		}

		cancelRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// Confirm dismisses the dialog and starts the house or client phone fetch, the same call
		// as checkPermission's middle branch.
		comfirmRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
					mControl.getHousePhone(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
				} else {
					mControl.getClientPhone(getIntent().getStringExtra("id"),
							getIntent().getStringExtra("type"));
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_CODE with RESULT_OK acts; a cancelled editor leaves this screen open.
		switch (requestCode) {
			case EditHouseInfoActivity.REQUEST_CODE:
				switch (resultCode) {
					case Activity.RESULT_OK:
						Intent intent;
						if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
							intent = new Intent(this, HomeDetailActivity.class);
						} else {
							intent = new Intent(this, CustomDetailActivity.class);
						}
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("type", getIntent().getStringExtra("type"));
						// CLEAR_TOP with SINGLE_TOP reuses a detail activity already in the task,
						// clearing the activities above it, instead of stacking a new copy; this
						// screen then finishes.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
						break;

					default:
						break;
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				finish();
				break;
			case R.id.edit_owner:
				chunk = 1;
				edittype = "业主";
				checkPermission();
				break;
			case R.id.edit_basicInfo:
				chunk = 2;
				edittype = "基本";
				checkPermission();
				break;
			// Further info needs no phone view and goes straight to the editor.
			case R.id.edit_furtherInfo:
				edittype = "详细";
				chunk = 3;
				gotoNext();
				break;
		}
	}

	private void checkPermission() {
		ArrayList<String> phoneNumbers = getIntent().getStringArrayListExtra("phone_numbers");
		// Since && binds tighter than ||, this reads (non-empty phone list) || isChanged: no view
		// is spent when numbers were passed in or a fetch already succeeded.
		if ((phoneNumbers != null) && (phoneNumbers).size() > 0 || isChanged) {
			gotoNext();
		} else if (times_remain > 0) {
			if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
				mControl.getHousePhone(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
			} else {
				mControl.getClientPhone(getIntent().getStringExtra("id"),
						getIntent().getStringExtra("type"));
			}
		} else {
			// With zero views left, a single-button dialog explains that editing this section
			// costs a daily phone view.
			mDialogMsg = "很抱歉，编辑" + edittype + "信息需消耗“当日看电话个数”，"
					+ " 您今天还可查看 0 个，所以无法操作。\n您可以联系贵公司 ERP管理员，请其以 admin 身份登录 ERP， 在“手机 APP管理”下调整“看电话设置”。";
			callDialog(mDialogMsg,true);
		}
	}

	/**
	 * 获取电话成功
	 */
	public void getPhoneCallBack() {
		// Counts down from the intent value rather than the field, so a "times_remain" of "3"
		// becomes 2; the isChanged guard stops repeat successes from recounting.
		if(!isChanged){
			times_remain = Integer.valueOf(getIntent().getStringExtra("times_remain")) - 1;
			isChanged=true;
		}
		gotoNext();
	}

	/**
	 * Delegates to getPhoneCallBack, so either callback opens the editor.
	 */
	public void callPhoneBack() {
		getPhoneCallBack();
	}

	public void hideDialog() {

	}


	private void gotoNext() {
		Intent intent = new Intent(this, EditorActivity.class);
		// Editor parameters are type, house_id or client_id, and chunk; a client basic tap (chunk
		// 2) sends chunk "1".
		NameValueUtil.NameValue type = new NameValueUtil.NameValue("type", getIntent().getStringExtra("type"));
		NameValueUtil.NameValue id;
		NameValueUtil.NameValue chunkn;
		if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
			intent.putExtra("from", "house");
			id = new NameValueUtil.NameValue("house_id", getIntent().getStringExtra("id"));
			chunkn = new NameValueUtil.NameValue("chunk", chunk + "");
		} else {
			intent.putExtra("from", "client");
			id = new NameValueUtil.NameValue("client_id", getIntent().getStringExtra("id"));
			chunkn = new NameValueUtil.NameValue("chunk", (chunk - 1) + "");
		}

		ArrayList<NameValueUtil.NameValue> list = new ArrayList<NameValueUtil.NameValue>(3);
		list.add(type);
		list.add(id);
		list.add(chunkn);
		intent.putExtra("namevalue", list);
		// Title is "编辑" + bartitle + edittype + "信息", without bartitle for the owner section:
		// house basic gives "编辑房源基本信息", owner gives "编辑业主信息".
		intent.putExtra("title", "编辑" + ("业主".equals(edittype) ? "" : bartitle) + edittype + "信息");
		startActivityForResult(intent, REQUEST_CODE);
	}
}
