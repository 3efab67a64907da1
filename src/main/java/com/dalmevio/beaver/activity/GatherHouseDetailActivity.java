/*
 * Shows one gathered house listing, received as the serializable extra "detail", and lets the user
 * call its owner, open its source page, enter it into the ERP, publish it, bookmark it or report
 * it. onCreate asks the controller to load the listing when the network is up, and views are
 * looked up and filled only in viewHouseCallback, so until that runs every view field is null.
 * Menu actions go through mControl or start other activities; addBookmarkSuccess, reportSuccess
 * and onActivityResult then change the shared entity and its counters. Back, or any menu item not
 * handled here, sends the changed entity back as "update_entity".
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.view.CallKeyboardView;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.widget.GifImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class GatherHouseDetailActivity extends
		BaseGrabActivity<SingleControl> implements View.OnClickListener {
	

    /**
     * These four values serve as menu item ids in updateMenu and onOptionsItemSelected; INTO_ERP
     * is also the request code that onActivityResult checks.
     */
    private static final int INTO_ERP  = 100;
    private static final int ANNOUNCE_PORT = 101;
    private static final int ADD_BOOKMARK = 102;
    private static final int REPORT = 103;

	/**
	 * Holds the listing for the whole screen. Its viewed, bookmarked, reported and count fields
	 * are changed in place so the caller gets them back through the result.
	 */
	private HouseTransceiverEntity entity;

	private Menu mMenu;

	private TextView tvTitle, tvCommunity, tvPurpose, tvType, tvClick,
			tvReport, tvGather, tvMoney, tvRoom, tvArea, tvFloor, tvMemo,
			tvbookmarked, tvsource, tvorigin, tvDate;

	private NetWorkUtil netWorkUtil;

	private LinearLayout fullLayout, call, bottomLayout;

	private RelativeLayout ll_warning_title;

	private TextView btnlook;

	/**
	 * Fades images in over 200 ms and caches them in memory and on disc; the GIF fallback in
	 * initValue reads that disc cache.
	 */
	private DisplayImageOptions options;

	private TextView tvPhoneNumber, tvPhoneName;

	private ImageView ivPhoneImage;

	private GifImageView ivTelGif;

	/**
	 * While visible, this view marks the keyboard overlay in bottomLayout as open: a tap on it or
	 * Back closes the overlay.
	 */
	private View grayView;

	private CallKeyboardView keyboardView;

	/**
	 * Shared layout for the type buttons that addPhone inserts: full width, wrapped height, 20 px
	 * bottom margin.
	 */
	private android.widget.LinearLayout.LayoutParams paramsBtn;

	/**
	 * Kept in a field so the cancel button and each type button built in addPhone can dismiss the
	 * same dialog.
	 */
	private AlertDialog typeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gather_house_detail_layout);

		initMenu();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.home_detail_title);

		netWorkUtil = new NetWorkUtil(this);
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200)).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// With no entity or no network, only a toast is shown, so viewHouseCallback has nothing to
		// bind.
		entity = (HouseTransceiverEntity) getIntent().getSerializableExtra(
				"detail");
		if (entity != null && netWorkUtil.isNetConnected()) {
			showDialog();
			// The owner's type and phone are sent only for tel type 1; any other type requests the
			// listing by id alone.
			if (entity.getTel_type() == 1) {
				mControl.viewHouse(entity.getId(), entity.getType(),
						entity.getOwner_tel());
			} else {
				mControl.viewHouse(entity.getId(), null, null);
			}

		} else {
			TipTool.onCreateToastDialog(this,
					getString(R.string.network_error));
		}
		
		MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE");

		initDate();
	}

	/**
	 * Must run before showAlert can use paramsBtn; onCreate calls it.
	 */
	private void initDate() {
		paramsBtn = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBtn.bottomMargin = 20;
	}

	private void initListener() {
		tvorigin.setOnClickListener(this);
		btnlook.setOnClickListener(this);
		call.setOnClickListener(this);
		grayView.setOnClickListener(this);
	}

	/**
	 * Setting the private static flag to false makes the action bar show an overflow button even
	 * on devices with a hardware menu key. Any reflection failure is ignored and the menu keeps
	 * its default behaviour.
	 */
	private void initMenu() {

		try {
			ViewConfiguration mconfig = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (Exception e) {
		}
	}

	private void initView() {
		keyboardView = new CallKeyboardView(this);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		ll_warning_title = (RelativeLayout) findViewById(R.id.warning_title);
		btnlook = (TextView) findViewById(R.id.look);
		call = (LinearLayout) findViewById(R.id.call);
		tvbookmarked = (TextView)findViewById(R.id.tvbookmarked);
		tvsource = (TextView) findViewById(R.id.tvsource);
		tvorigin = (TextView) findViewById(R.id.tvlink);
		tvDate = (TextView) findViewById(R.id.tvdate);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvCommunity = (TextView) findViewById(R.id.tvcommunity);
		tvPurpose = (TextView) findViewById(R.id.tvpurpose);
		tvType = (TextView) findViewById(R.id.tvtype);
		tvClick = (TextView) findViewById(R.id.tv_click);
		tvReport = (TextView) findViewById(R.id.tv_report);
		tvGather = (TextView) findViewById(R.id.tv_collect);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvRoom = (TextView) findViewById(R.id.tv_room);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvFloor = (TextView) findViewById(R.id.tv_floor);
		tvMemo = (TextView) findViewById(R.id.tv_memo);
		tvPhoneNumber = (TextView) findViewById(R.id.phone_num);
		ivPhoneImage = (ImageView) findViewById(R.id.phone_pic);
		tvPhoneName = (TextView) findViewById(R.id.phone_name);
		grayView = findViewById(R.id.gray_bk);

	}

	/**
	 * Set from the model in viewHouseCallback; 1 shows the warning bar that another listing has
	 * the same phone.
	 */
	private int same_tel_exist = 0;

	private void initValue() {
		if (same_tel_exist == 1) {
			ll_warning_title.setVisibility(View.VISIBLE);
		} else {
			ll_warning_title.setVisibility(View.GONE);
		}

		// The first visit marks the entity as viewed and counts it once, so the click count shown
		// below already includes this visit.
		if (entity.getViewed() == 0) {
			entity.setViewed(1);
			entity.setView_count(entity.getView_count() + 1);
		}
		if (entity.getBookmarked() == 1) {
			tvbookmarked.setVisibility(View.VISIBLE);
		} else {
			tvbookmarked.setVisibility(View.GONE);
		}
		tvsource.setText(entity.getPort_name());

		SpannableString spannableString;

		// The span runs from index 1 to length minus 2, so only the link text is tinted, not the
		// brackets or comma. With a 4-character label the string has 7 characters and the span
		// covers 1 to 5.
		spannableString = new SpannableString("（" + getString(R.string.origin_link) + "），");
		spannableString.setSpan(new ForegroundColorSpan(
				Color.parseColor("#207DDA")), 1, spannableString.length() - 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvorigin.setText(spannableString);

		// The 1000L multiplier makes the product a long, so the creation time is scaled by 1000
		// without int overflow before friendly_time gets it as a string.
		tvDate.setText(StringUtils.friendly_time(entity.getCreate_time() * 1000L
				+ "", this));
		tvTitle.setText(entity.getTitle());

		// City, the two districts and community are joined with no separator; the line is hidden
		// only when all four are empty.
		StringBuffer sb = new StringBuffer();
		boolean flagCommunity = false;
		if (!IsNullOrEmpty.isEmpty(entity.getCity())) {
			flagCommunity = true;
			sb.append(entity.getCity());
		}
		if (!IsNullOrEmpty.isEmpty(entity.getDistrict1())) {
			flagCommunity = true;
			sb.append(entity.getDistrict1());
		}
		if (!IsNullOrEmpty.isEmpty(entity.getDistrict2())) {
			flagCommunity = true;
			sb.append(entity.getDistrict2());
		}

		if (!IsNullOrEmpty.isEmpty(entity.getCommunity())) {
			flagCommunity = true;
			sb.append(entity.getCommunity());
		}

		if (flagCommunity) {
			tvCommunity.setVisibility(View.VISIBLE);
			tvCommunity.setText(" " + sb.toString());
		} else {
			tvCommunity.setVisibility(View.GONE);
		}

		if (IsNullOrEmpty.isEmpty(entity.getHouse_type())) {
			tvPurpose.setVisibility(View.GONE);
		} else {
			tvPurpose.setVisibility(View.VISIBLE);
			tvPurpose.setText(" " + entity.getHouse_type());

		}

		if (IsNullOrEmpty.isEmpty(entity.getType())) {
			tvType.setVisibility(View.GONE);
		} else {
			tvType.setVisibility(View.VISIBLE);
			// "sale" picks the first label, and any other non-empty type picks the second.
			tvType.setText(new StringBuilder()
					.append(" ")
					.append("sale".equals(entity.getType()) ? "出售"
							: "出租")
					.toString());

		}
		tvClick.setText("点击 " + entity.getView_count());
		tvReport.setText("举报 " + entity.getReport_count());
        tvGather.setText("已录入 " + entity.getTo_erp_count());

		if (IsNullOrEmpty.isEmpty(entity.getTotal_price())) {
			tvMoney.setVisibility(View.GONE);
		} else {
			tvMoney.setVisibility(View.VISIBLE);
			tvMoney.setText(StringUtils.getPriceFormat(entity.getType(),
					entity.getTotal_price()));
		}
		if (IsNullOrEmpty.isEmpty(entity.getRoom() + "")
				&& IsNullOrEmpty.isEmpty(entity.getHall() + "")) {
			tvRoom.setVisibility(View.GONE);
		} else {
			tvRoom.setVisibility(View.VISIBLE);
			// For room 3 and hall 2 the text is "3室2厅".
			tvRoom.setText(entity.getRoom() + "室" + entity.getHall() + "厅");
		}

		if (IsNullOrEmpty.isEmpty(entity.getArea())) {
			tvArea.setVisibility(View.GONE);
		} else {
			tvArea.setVisibility(View.VISIBLE);
			tvArea.setText(StringUtils.getAreaFormat(entity.getArea()));
		}
		// Hidden only when both floor values are empty. Floor 5 with total 18 gives "5层/18层"; if
		// one is missing, only the other is shown.
		if (IsNullOrEmpty.isEmpty(entity.getFloor())
				&& IsNullOrEmpty.isEmpty(entity.getTotal_floor()))
			tvFloor.setVisibility(View.GONE);
		else {
			tvFloor.setVisibility(View.VISIBLE);
			if (IsNullOrEmpty.isEmpty(entity.getFloor())) {
				tvFloor.setText("总" + entity.getTotal_floor() + "层");
			} else if (IsNullOrEmpty.isEmpty(entity.getTotal_floor())) {
				tvFloor.setText(entity.getFloor() + "层");
			} else {
				tvFloor.setText(entity.getFloor() + "层" + "/"
						+ entity.getTotal_floor() + "层");
			}

		}

		if (IsNullOrEmpty.isEmpty(entity.getRemark())) {
			tvMemo.setVisibility(View.GONE);
		} else {
			tvMemo.setVisibility(View.VISIBLE);
			tvMemo.setText(entity.getRemark());
		}

		// Tel type 1 shows the number as text, type 3 shows an image of the number, and type 2
		// shows the number but disables the call row. Any other type leaves the call row as the
		// layout sets it.
		if (entity.getTel_type() == 1) {
			call.setVisibility(View.VISIBLE);
			tvPhoneNumber.setVisibility(View.VISIBLE);
			tvPhoneNumber.setText(entity.getOwner_tel());
			tvPhoneName.setText(entity.getOwner_name());
			ivPhoneImage.setVisibility(View.GONE);
		} else if (entity.getTel_type() == 3) {
			call.setVisibility(View.VISIBLE);
			tvPhoneNumber.setVisibility(View.GONE);
			ivPhoneImage.setVisibility(View.VISIBLE);
			tvPhoneName.setText(entity.getOwner_name());
			ImageLoader.getInstance().displayImage(entity.getOwner_tel_img(),
					ivPhoneImage, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						// The phone image may be a GIF; show it from the disc cache instead
						@Override
						public void onLoadingFailed(String url, View arg1,
								FailReason arg2) {
							try {
								File file = ImageLoader.getInstance()
										.getDiscCache().get(url);
								InputStream input = new FileInputStream(file);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								ivTelGif = new GifImageView(
										GatherHouseDetailActivity.this, input);
								// Replaces the child at position 2 of the call row, so the layout
								// must keep the phone image in that slot.
								call.removeViewAt(2);
								call.addView(ivTelGif, 2, params);
							} catch (FileNotFoundException e) {
							}
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		} else if (entity.getTel_type() == 2) {
			call.setVisibility(View.VISIBLE);
			call.setEnabled(false);
			tvPhoneNumber.setVisibility(View.VISIBLE);
			tvPhoneNumber.setText(entity.getOwner_tel());
			tvPhoneName.setText(entity.getOwner_name());
			ivPhoneImage.setVisibility(View.GONE);
		}
		// The extra defaults to 1; only the value 3 opens the keyboard overlay right away, as a
		// click on the call row does for non-type-1 numbers.
		if (getIntent().getIntExtra("showKeyboard", 1) == 3) {
			bottomLayout.removeAllViews();
			bottomLayout.addView(keyboardView.getView());
			keyboardView.setPhoneNumber(entity.getOwner_tel_img());
			bottomLayout.setVisibility(View.VISIBLE);
			grayView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// Hides the overlay but keeps its views, unlike a tap on the gray background.
			bottomLayout.setVisibility(View.GONE);
			grayView.setVisibility(View.GONE);
			break;
		case R.id.look:
			// Opens a search for other listings with the same owner phone and the same sale or
			// rent type.
			FilterEntity filterEntity = new FilterEntity();
			filterEntity.setType(entity.getType());
			filterEntity.setKeyword_type("tel");
			filterEntity.setKeyword(entity.getOwner_tel());
			Intent intent = new Intent(this, HouseFilterResultActivity.class);
			intent.putExtra("filter", filterEntity);
			intent.putExtra("state", filterEntity.getType());
			intent.putExtra("title", getString(R.string.warning_title_string_2));
			startActivity(intent);
			break;
		case R.id.tvlink:
			// Nothing happens when the listing has no URL.
			if (!IsNullOrEmpty.isEmpty(entity.getUrl())) {
				Intent intent2 = new Intent(this, ViewOutDetailActivity.class);
				intent2.putExtra("url", entity.getUrl());
				intent2.putExtra("id", entity.getId());
				intent2.putExtra("removable", false);
				startActivity(intent2);
			}
			break;

		case  R.id.call:
			MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE_CALL");
			if(entity.getTel_type() == 1){
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent tellIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+entity.getOwner_tel()));
				startActivity(tellIntent);
			}else{
				// Numbers not shown as plain text are handled by the keyboard view, which gets the
				// phone image URL.
				bottomLayout.removeAllViews();
				bottomLayout.addView(keyboardView.getView());
				keyboardView.setPhoneNumber(entity.getOwner_tel_img());
				bottomLayout.setVisibility(View.VISIBLE);
				grayView.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.gray_bk:
			bottomLayout.removeAllViews();
			bottomLayout.setVisibility(View.GONE);
			grayView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both callbacks rebuild the menu, so the bookmark item label follows the current
		// bookmarked state each time the menu is shown.
		updateMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// When offline, every item, including up navigation, only shows a toast and goes to the
		// default handling, and no result is set.
		if (netWorkUtil.isNetConnected()) {
			switch (item.getItemId()) {
			case INTO_ERP:
				MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE_ADD");
				gotoInputErp();
				break;
			case ANNOUNCE_PORT:
				MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE_POST");
				showAlert();
				break;
			case ADD_BOOKMARK:
				MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE_BOOKMARK");
				addToBookmark();
				break;
			case REPORT:
				MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_HOUSE_REPORT");
				reportGatherHouse();
				break;
			default:
				// Items not defined here, such as up navigation, first set the changed entity as
				// the result, as Back does.
				Intent i = new Intent();
				i.putExtra("update_entity", entity);
				setResult(RESULT_OK, i);
				result = super.onOptionsItemSelected(item);
				break;
			}
		} else {
			TipTool.onCreateToastDialog(this,
					getString(R.string.network_error));
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this,
				R.layout.alert_mutilphone);

		((TextView) containView.findViewById(R.id.title))
				.setText(R.string.pls_seltype);

		// Each button is inserted at index 1, so the second call pushes the first down: the rent
		// button ends up above the sale button.
		addPhone(containView, getString(R.string.sale2), "sale");
		addPhone(containView, getString(R.string.rent2), "rent");

		builder.setView(containView);
		typeDialog = builder.create();
		containView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						typeDialog.dismiss();
					}
				});

		typeDialog.show();
	}

	/**
	 * The plain tag holds the label and the tag_phone tag holds "sale" or "rent". The click passes
	 * that type and the listing id to NavigateManager, then closes the type dialog.
	 */
	private void addPhone(LinearLayout rootView, String text, String type) {
		// textview
		TextView phone = (TextView) LayoutInflater.inflate(this,
				R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(text);
		phone.setTag(R.id.tag_phone, type);

		// 事件
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateManager.gotoAddGatherHouse(GatherHouseDetailActivity.this,
						(String) v.getTag(R.id.tag_phone),entity.getId(), "");
                typeDialog.dismiss();
			}
		});

		// 添加
		rootView.addView(phone, 1, paramsBtn);
	}


	private void gotoInputErp() {
        // Fills the entry form with this listing's source, type, owner and a fixed residential
        // purpose and title.
        Intent intent = new Intent(this, AddFirstStepActivity.class);
        intent.putExtra("from","gather");
        intent.putExtra("relate_house_id",entity.getId());
        intent.putExtra("media",entity.getPort_name());
        intent.putExtra("type",entity.getType());
        intent.putExtra("phone",entity.getOwner_tel());
        intent.putExtra("name",entity.getOwner_name());
        intent.putExtra("title","房源－住宅");
        intent.putExtra("purpose","住宅");
        // onActivityResult matches INTO_ERP to raise the entry count.
        startActivityForResult(intent, INTO_ERP);
	}

	private void updateMenu(Menu menu) {
		// Clearing first keeps items from piling up, since this runs on both create and prepare.
		menu.clear();
        // The ERP entry item appears only when the stored privilege flag is set; it defaults to
        // false.
        boolean hasPrivate = eallSharePreferenceWrap.getBoolean("house_has_add_privilege",false);
        if (hasPrivate){
            menu.add(0, INTO_ERP, 0, "录入ERP");
        }

		menu.add(0, ANNOUNCE_PORT, 0, "发布到端口");
        // One item id serves both actions, and addBookmarkSuccess flips the state according to the
        // current value.
        if(entity.getBookmarked() == 0)
            menu.add(0, ADD_BOOKMARK, 0, "加入书签");
        else
            menu.add(0, ADD_BOOKMARK, 0, "移出书签");

        menu.add(0, REPORT, 0, "举报");

		mMenu = menu;
	}

	/**
	 * Reads same_tel_exist first because initValue uses it. initView must come before initListener
	 * and initValue, which use the views it finds.
	 */
	public void viewHouseCallback() {
		same_tel_exist = (Integer) mModel.get(new ModelMap.GString("same_tel_exist"));
		initView();
		initListener();
		initValue();
	}

    private void addToBookmark(){
        mControl.addGatherHouseToBookmark(entity.getId());
    }

    public void addBookmarkSuccess(){
        // Flips the state that was current when the request was sent. The null checks cover a
        // result arriving before viewHouseCallback has bound the views.
        if(entity.getBookmarked() == 0){
            entity.setBookmarked(1);
            if (tvbookmarked != null)
                tvbookmarked.setVisibility(View.VISIBLE);
            TipTool.onCreateToastDialog(this, "已加入书签");
        }else{
            entity.setBookmarked(0);
            if (tvbookmarked != null)
                tvbookmarked.setVisibility(View.GONE);
            TipTool.onCreateToastDialog(this, "已移出书签");
        }
    }


    private void reportGatherHouse(){
        // A listing already reported shows a notice; otherwise the report is sent only after the
        // user confirms.
        if (entity.getReported() == 0) {
            TipDialog.onWarningDialog(this,"您确定要举报当前房源么？","举报房源","确定",new TipDialog.SureListener(){

                @Override
                public void onClick(View view) {
                    mControl.reportGatherHouse(entity.getId());
                }
            });
        }else{
            TipDialog.onOKDialog(this,"您已经举报过当前房源");
        }
    }

    public void reportSuccess(){
        // Marks the listing as reported so a second report is refused, and adds one to the count
        // shown, without reloading.
        entity.setReported(1);
        entity.setReport_count(entity.getReport_count() + 1);
        tvReport.setText("举报 " +entity.getReport_count());
        TipTool.onCreateTip(this, "举报成功", TipTool.Status.RIGHT);
    }

    public void reportFailed(){
        TipTool.onCreateTip(this, "举报失败", TipTool.Status.WRONG);
    }

	/**
	 * Back first closes an open keyboard overlay. Otherwise it returns the updated entity and
	 * finishes. Other keys reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The null check covers Back pressed before viewHouseCallback has bound the views.
			if (grayView != null && grayView.getVisibility() == View.VISIBLE) {
				bottomLayout.removeAllViews();
				bottomLayout.setVisibility(View.GONE);
				grayView.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent();
				intent.putExtra("update_entity", entity);
				setResult(RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled entries leave the count as it is.
		if(requestCode == INTO_ERP && resultCode == RESULT_OK){
			entity.setTo_erp_count(entity.getTo_erp_count() + 1);
			tvGather.setText("已录入 " + entity.getTo_erp_count());
		}
	}
}
