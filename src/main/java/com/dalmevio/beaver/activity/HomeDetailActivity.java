/*
 * Shows the detail screen for one house listing. onCreate builds a scrolling column made of a
 * header, several section views and a button bar, then asks mControl for the detail using the id,
 * type and server_code extras of the launching intent. getHouseCallBack stores the returned
 * HouseDetail in detail, rebuilds the options menu from its permission flags and pushes the
 * listing into every section view. Most later handlers read detail, so they assume that callback
 * has already run. Clicks, menu items and dialogs either start other activities with extras taken
 * from detail and the intent, or send requests through mControl. The public callback methods take
 * in those results from a bundle or from mModel, while the share panel, the collection checkbox
 * and the anonymous-call flow each keep their own state in shared fields.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.actionprovider.CheckBoxActionProvider;
import com.dalmevio.beaver.adaper.ScrollImageAdapter;
import com.dalmevio.beaver.adaper.ShareAdapter;
import com.dalmevio.beaver.calculator.CalculatorsActivity;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.ImageEntity;
import com.dalmevio.beaver.entity.ModifyEntity;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.PhoneNumber;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.fragment.ImageFragment;
import com.dalmevio.beaver.proxy.ModelMap.GString;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.FormatUtil;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.NetWorkImagDialog;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.ShareTools;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.view.DetailCodeView;
import com.dalmevio.beaver.view.DetailCommentView;
import com.dalmevio.beaver.view.DetailDecorateView;
import com.dalmevio.beaver.view.DetailFactoryView;
import com.dalmevio.beaver.view.DetailOperateView;
import com.dalmevio.beaver.view.DetailTagView;
import com.dalmevio.beaver.view.HouseBasicView;
import com.dalmevio.beaver.view.HouseDelegateView;
import com.dalmevio.beaver.view.HouseIconView;
import com.dalmevio.beaver.view.HouseLocationView;
import com.dalmevio.beaver.widget.ActionSheet;
import com.dalmevio.beaver.widget.ActionSheet.ActionSheetListener;
import com.dalmevio.beaver.widget.AnonymouseBtn;
import com.dalmevio.beaver.widget.AnonymouseContain;
import com.dalmevio.beaver.widget.PhoneStyle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.FrameLayout;
import org.holoeverywhere.widget.GridView;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own listener for pager pages, clicks, share choices, the collection checkbox, the
 * anonymous-call button and the phone widget, so each handler below must tell apart which view or
 * id fired it.
 */
public class HomeDetailActivity extends BaseGrabActivity<DetailControl> implements ViewPager.OnPageChangeListener,
		android.view.View.OnClickListener, ShareAdapter.PrepareToShareListener, CompoundButton.OnCheckedChangeListener,
		AnonymouseContain.CallAnonymouse, PhoneStyle.SeePhoneClick {

	/**
	 * Menu last built by updateMenu. It stays null until onCreateOptionsMenu has run, and
	 * getHouseCallBack rebuilds it once permissions arrive.
	 */
	private Menu mMenu;

	/**
	 * Item ids for the menu entries that updateMenu adds at runtime. onOptionsItemSelected
	 * switches on them, and 101 also serves as the request code when the status screen is started.
	 */
	private static final int Operate_ID_edit = 100;
	private static final int Operate_ID_change_status = 101;
	private static final int Operate_ID_change_recommendation = 102;
	private static final int Operate_ID_report = 103;

	/**
	 * Listing currently shown. It is null until the first getHouseCallBack and is replaced on each
	 * reload. The phone and collection callbacks change it in place, and finish hands it back to
	 * the caller.
	 */
	private HouseDetail detail;
	private TextView tv_imgDes;
	private LinearLayout rlShare;
	private GridView gvShare;
	private ImageView iv_uploadImage;
	private TextView tv_title;
	private TextView tv_valide;
	private TextView tv_public;
	private TextView tv_gather;
	private TextView tv_rentStatus;
	/**
	 * Pager fed by mAdapter. Its page changes reach onPageSelected through imageViewCircle, which
	 * addHeadView registers as the listener.
	 */
	private org.holoeverywhere.widget.ViewPager imageViewPager;
	private CirclePageIndicator imageViewCircle;
	private View mask;
	private NetWorkUtil netWorkUtil;
	/**
	 * Cached collection state. It seeds the checkbox when updateMenu runs before detail exists and
	 * is refreshed on each load.
	 */
	private boolean menuCheck;

	/**
	 * True when the original of the first picture is a video. gotoUpload uses it to choose the
	 * label of the video action.
	 */
	private boolean containsVideo;

	/**
	 * Built lazily by the first showShare, so it is null until the share panel has been opened
	 * once.
	 */
	private ShareAdapter mShareAdapter;
	/**
	 * Created once in dealWithPic from the first non-empty picture list. Later reloads don't
	 * replace it.
	 */
	private ScrollImageAdapter mAdapter;

	/**
	 * Permission flags from detail.getHouse_pri(). When it is null or all false, updateMenu adds
	 * no operate items.
	 */
	private ModifyEntity houseOperate;

	private ScrollView scrollView;
	private TextView noDate;
	private View iconView;
	private View factoryView;
	private View tagView;
	private View basicView;
	private View decorateView;
	private View locationView;
	private View commentView;
	private View operateView;
	private View delegateView;
	private View codeView;
	private FrameLayout recommentLayout;
	private FrameLayout marked;
	private LinearLayout waitRealServey;
	private TextView tvWaitRealServey;
	private LinearLayout takeLook;
	private LinearLayout followLook;
	private LinearLayout match;
	private CheckBox checkBox;
	/**
	 * Dialog shared by the report chooser and both phone pickers. Each new dialog overwrites it,
	 * so the button listeners dismiss whichever one was created last.
	 */
	AlertDialog createAlertDialog;
	/**
	 * Phone-type chooser built in showEditorDialog. Its type buttons and its cancel button dismiss
	 * it.
	 */
	private AlertDialog modifyDialog;
	private Bitmap bitmap;
	private Intent intentReport;
	private LinearLayout ll_phone_anonymouseLayout;
	private LinearLayout ll_nopower;
	private boolean from_gather;
	private PhoneStyle phoneStyle;
	/**
	 * Set when a PICCONTROL message arrives while the screen is paused, so that onResume can show
	 * the deferred dialog once the screen is visible again.
	 */
	private boolean shouldShowImageControl = false;

	private final int SEND_MESSAGE = 0;
	private final int IDEL_PHONE = 1;
	private LinearLayout fullLayout;
	private AnonymouseBtn anonymouseBtn;
	/**
	 * One shared params object for every button inserted into the dialogs: full width, wrapped
	 * height, and a bottom margin of 20 set by the instance initializer.
	 */
	private android.widget.LinearLayout.LayoutParams paramsBtn = new android.widget.LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private HouseIconView houseIconView;
	private DetailFactoryView houseFactoryView;
	private DetailTagView houseTagView;
	private HouseBasicView houseBasicView;
	private DetailDecorateView houseDecorateView;
	private HouseLocationView houseLocationView;
	private DetailCommentView houseCommentView;
	private DetailOperateView houseOperateView;
	private HouseDelegateView houseDelegateView;
	private DetailCodeView houseCodeView;

	{
		// Instance initializers run before the constructor body, so the margin is in place before
		// any dialog button uses paramsBtn.
		paramsBtn.bottomMargin = 20;
	}

	private int getLayoutId() {
		return R.layout.detail_house_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// Registered before any view exists. onDestroy removes the same registration, and notifyed
		// handles these messages.
		EventCenter.getInstance().regiestListener(this, MessageType.PICCONTROL);
		netWorkUtil = new NetWorkUtil(this);
		// Order matters here. initView creates the views that initListener wires up, and initDate
		// starts the request whose callback fills them.
		initView();
		initListener();
		initDate();
		intActionBar();
		// Pretend there is no hardware menu key so the overflow menu is always shown
		try {
			ViewConfiguration mconfig = ViewConfiguration.get(this);
			// getDeclaredField throws when the field doesn't exist, and the empty catch below then
			// leaves the platform's own menu-key behaviour unchanged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The deferred dialog appears only when the newowork_img_ask preference is true, and the
		// flag is cleared first so it shows once. When the preference is false, the flag stays
		// set.
		if (shouldShowImageControl && eallSharePreferenceWrap.getBoolean("newowork_img_ask", false)) {
			shouldShowImageControl = false;
			NetWorkImagDialog.getInstance().showDialog(HomeDetailActivity.this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share adapter sees every result first, whatever the request code. The switch then
		// handles this screen's own codes, and the superclass still receives the result at the
		// end.
		if (mShareAdapter != null) {
			mShareAdapter.onActivityResultCallback(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case 1009:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK, request 1009 opens WeiboActivity with a bundle holding a new share
				// key, the ACCESS_TOKEN and OPEN_ID values read through Util.getSharePersistent,
				// and fields of detail. Both mShareAdapter and detail are dereferenced here.
				String key = mShareAdapter.getShareManager().createNewKey();
				Intent intent = new Intent(this, WeiboActivity.class);
				intent.putExtra("title", getString(R.string.share_tengxun_title));
				Bundle bundle = new Bundle();
				bundle.putString("share_from", "qq");
				bundle.putString("token", Util.getSharePersistent(this, "ACCESS_TOKEN"));
				bundle.putString("open_id", Util.getSharePersistent(this, "OPEN_ID"));
				bundle.putString("key", key);
				bundle.putString("id", detail.getId());
				bundle.putString("rent_type", getIntent().getStringExtra("type"));
				bundle.putString("content", detail.createWeiBo(this, key));
				intent.putExtra("weibo_data", bundle);
				startActivity(intent);
			}
			break;
		// REQUEST_CODE_PHONE and REQUEST_DIR_PHONE are handled the same way. REQUEST_DIR_PHONE is
		// the request code used when the anonymous-call number has no status yet.
		case NavigateManager.REQUEST_CODE_PHONE:
			if (resultCode == RESULT_OK) {
				// With need_verify set, the type extra picks the SMS or the voice verification
				// screen. Without it, only an empty type places the call at once, and any other
				// type does nothing.
				if (data.getBooleanExtra("need_verify", false)) {
					String phone = data.getStringExtra("phone");
					if ("sms".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmMsgActivity.class, phone);
					} else if ("voice".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmAudioActivity.class, phone);
					}
				} else {
					if ("".equals(data.getStringExtra("type"))) {
						call();
					}
				}
			}
			break;
		case NavigateManager.REQUEST_DIR_PHONE:
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("need_verify", false)) {
					String phone = data.getStringExtra("phone");
					if ("sms".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmMsgActivity.class, phone);
					} else if ("voice".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmAudioActivity.class, phone);
					}
				} else {
					if ("".equals(data.getStringExtra("type"))) {
						call();
					}
				}
			}
			break;
		case NavigateManager.GET_SURVEY_INFO_CODE:
			if (resultCode == RESULT_OK) {
				// A successful survey-info result only shows the delete-ok tip.
				TipTool.onCreateTip(this, getString(R.string.delete_ok_string));
			}
			break;
		case 2014:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK, request 2014 places the anonymous call directly.
				call();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without an images extra reloads the current listing by its id and rental
		// state. One that carries images is ignored, and nothing happens before the first load
		// because detail is still null. server_code is read from getIntent(), which still returns
		// the launching intent because setIntent is never called.
		Serializable imagesSerializable = intent.getSerializableExtra("images");
		if (imagesSerializable == null) {
			if (detail != null) {
				from_gather = intent.getBooleanExtra("from_gather", false);
				mControl.getHouseDetail(detail.getId(), ResourceUtil.formatSalRentString(detail.getRental_state()),
						getIntent().getStringExtra("server_code"), false);
			}
		}

	}

	private void intActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initDate() {
		// Shows a cancelable progress dialog and then requests the detail. On failure,
		// errorCallBack hides the dialog and closes the screen.
		showCancelableDialog();
		mControl.getHouseDetail(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), getIntent()
				.getStringExtra("server_code"), false);
	}

	private void initListener() {
		// Requires initView to have run, because these views come from addButtonView and
		// addHeadView. The mask comes from the activity layout, and tapping it toggles the share
		// panel through showShare.
		waitRealServey.setOnClickListener(this);
		takeLook.setOnClickListener(this);
		followLook.setOnClickListener(this);
		marked.setOnClickListener(this);
		match.setOnClickListener(this);
		recommentLayout.setOnClickListener(this);
		iv_uploadImage.setOnClickListener(this);
		phoneStyle.setOnPhoneClickListener(this);
		mask = findViewById(R.id.full_mask);
		mask.setOnClickListener(this);
	}

	private void initView() {
		// Builds the column in a fixed order: header, icon, factory, tag, basic, decorate,
		// location and comment sections, then the button bar, then the operate, delegate and code
		// sections. Each section wrapper is kept so that getHouseCallBack can call setValue on it.
		scrollView = (ScrollView) findViewById(R.id.sc_container);
		fullLayout = (LinearLayout) findViewById(R.id.full_layout);
		addHeadView();
		houseIconView = new HouseIconView(HomeDetailActivity.this);
		iconView = houseIconView.getView();
		fullLayout.addView(iconView);
		houseFactoryView = new DetailFactoryView(this);
		factoryView = houseFactoryView.getView();
		fullLayout.addView(factoryView);
		houseTagView = new DetailTagView(this);
		tagView = houseTagView.getView();
		fullLayout.addView(tagView);
		houseBasicView = new HouseBasicView(this);
		basicView = houseBasicView.getView();
		fullLayout.addView(basicView);
		houseDecorateView = new DetailDecorateView(this);
		decorateView = houseDecorateView.getView();
		fullLayout.addView(decorateView);
		houseLocationView = new HouseLocationView(this);
		locationView = houseLocationView.getView();
		fullLayout.addView(locationView);
		houseCommentView = new DetailCommentView(this);
		commentView = houseCommentView.getView();
		fullLayout.addView(commentView);
		addButtonView();
		houseOperateView = new DetailOperateView(this);
		operateView = houseOperateView.getView();
		fullLayout.addView(operateView);
		houseDelegateView = new HouseDelegateView(this);
		delegateView = houseDelegateView.getView();
		fullLayout.addView(delegateView);
		houseCodeView = new DetailCodeView(this);
		codeView = houseCodeView.getView();
		fullLayout.addView(codeView);
		// Replaces the noDate reference taken in addHeadView with the first view matching that id
		// in the whole content view.
		noDate = (TextView) findViewById(R.id.nodate);
		rlShare = (LinearLayout) findViewById(R.id.contentPanel);
		gvShare = (GridView) findViewById(R.id.gv_share);
	}

	private void addButtonView() {
		// Inflates the action button bar and keeps references to its controls for initListener,
		// setRealServeyStatus and the phone methods. It is appended between the comment section
		// and the operate section.
		View view = getLayoutInflater().inflate(R.layout.detail_house_button_layout);
		waitRealServey = (LinearLayout) view.findViewById(R.id.ll_wait_real_servey);
		tvWaitRealServey = (TextView) view.findViewById(R.id.tv_wait_real_servey);
		takeLook = (LinearLayout) view.findViewById(R.id.ll_takeLook);
		followLook = (LinearLayout) view.findViewById(R.id.ll_follow);
		marked = (FrameLayout) view.findViewById(R.id.ll_markedClient);
		match = (LinearLayout) view.findViewById(R.id.ll_matchClient);
		recommentLayout = (FrameLayout) view.findViewById(R.id.ll_recommentClient);
		ll_nopower = (LinearLayout) view.findViewById(R.id.ll_nopower);
		ll_phone_anonymouseLayout = (LinearLayout) view.findViewById(R.id.ll_phone_anonymouse);
		phoneStyle = (PhoneStyle) view.findViewById(R.id.style_phone);
		anonymouseBtn = (AnonymouseBtn) view.findViewById(R.id.ll_anonmousePhone);
		fullLayout.addView(view);
	}

	private void addHeadView() {
		// Inflates the header holding the pager, the title, the status labels and the upload
		// button. It becomes the first child of fullLayout, so fullLayout must already be set.
		LinearLayout headLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.detail_house_head_layout);
		tv_imgDes = (TextView) headLayout.findViewById(R.id.tv_imgDes);
		iv_uploadImage = (ImageView) headLayout.findViewById(R.id.upload_image);
		tv_title = (TextView) headLayout.findViewById(R.id.tv_title);
		tv_gather = (TextView) headLayout.findViewById(R.id.tv_gather);
		tv_valide = (TextView) headLayout.findViewById(R.id.home_prop_vailde);
		tv_public = (TextView) headLayout.findViewById(R.id.home_prop_public);
		noDate = (TextView) headLayout.findViewById(R.id.nodate);
		imageViewPager = (org.holoeverywhere.widget.ViewPager) headLayout.findViewById(R.id.images_pager);
		imageViewCircle = (CirclePageIndicator) headLayout.findViewById(R.id.images_indicator);

		// The page listener goes on the indicator rather than the pager, and onPageSelected fires
		// through it. With snap on, the indicator dot moves only when a page is selected, not
		// while it scrolls.
		imageViewCircle.setOnPageChangeListener(this);
		imageViewCircle.setSnap(true);
		tv_rentStatus = (TextView) headLayout.findViewById(R.id.tv_status);
		fullLayout.addView(headLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// updateMenu clears the menu and rebuilds it, so the same menu can be rebuilt again later
		// from getHouseCallBack.
		updateMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Without a network, every item, including the home button, shows the error toast and then
		// goes to the superclass. With a network, the runtime ids open their screens using the
		// type and id of the launching intent plus fields of detail, which must already be loaded.
		boolean result = true;
		if (netWorkUtil.isNetConnected()) {
			switch (item.getItemId()) {
			case Operate_ID_edit:
				Intent intent = new Intent(this, EditHouseInfoActivity.class);
				intent.putExtra("from", "HomeDetail");
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("id", getIntent().getStringExtra("id"));

				intent.putExtra("access", detail.getAccess());
				intent.putExtra("inputByMe", detail.isInput_by_me());
				intent.putStringArrayListExtra("phone_numbers", detail.getPhone_numbers());
				// Appending an empty string turns times_remain into a String extra.
				intent.putExtra("times_remain", detail.getTimes_remain() + "");
				startActivity(intent);
				break;
			case Operate_ID_change_status:
				intent = new Intent(this, HouseChangeStatusActivity.class);
				intent.putExtra("from", "HomeDetail");
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("id", getIntent().getStringExtra("id"));

				intent.putExtra("access", detail.getAccess());
				intent.putExtra("status", detail.getStatus());
				startActivityForResult(intent, Operate_ID_change_status);
				break;
			case Operate_ID_change_recommendation:
				intent = new Intent(this, HouseChangeRecommendActivity.class);
				intent.putExtra("from", "HomeDetail");
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("recommendTag", detail.getRecommend_tag());

				startActivity(intent);
				break;
			case Operate_ID_report:
				chooseReportType();
				break;
			case R.id.menu_share:
				// The share click is logged to analytics before the share panel is toggled.
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_SHARE");
				showShare();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		} else {
			TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.network_error));
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Opening the options menu hides a visible share panel with the same hide animation
		// showShare uses and removes the mask, so the menu and the panel never show together.
		if (rlShare != null && rlShare.getVisibility() == View.VISIBLE) {
			AnimationUtil.animateF(rlShare, 200, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, rlShare.getHeight(), 1, 0L);
			rlShare.setVisibility(View.INVISIBLE);
			mask.setVisibility(View.GONE);

		}
		return true;
	}

	AlertDialog confirmDialog;

	/**
	 * Builds the report dialog from the house_report_type JSON array stored in preferences, with
	 * one button per entry. If no array is stored, no dialog appears at all. An entry that can't
	 * be read as a string is logged and skipped, and the cancel button loses its top margin.
	 */
	private void chooseReportType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this, R.layout.alert_report);
		JSONArray report_typeJsonArray = eallSharePreferenceWrap.getJSONArray("house_report_type", null);
		if (report_typeJsonArray != null) {
			for (int i = 0; i < report_typeJsonArray.length(); i++) {
				try {
					String text = report_typeJsonArray.getString(i);
					addReportButton(containView, text, i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) containView.findViewById(R.id.btn_cancel)
					.getLayoutParams();
			param.topMargin = 0;
			containView.findViewById(R.id.btn_cancel).setLayoutParams(param);
			containView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					createAlertDialog.dismiss();

				}
			});
			builder.setView(containView);
			createAlertDialog = builder.create();
			createAlertDialog.show();
		}
	}

	/**
	 * Each button is inserted at index+1, so the buttons follow the first child in array order;
	 * for example, entries A and B land at positions 1 and 2. Tapping a button closes the dialog
	 * and opens HouseReportActivity with the tapped text as reportType.
	 */
	private void addReportButton(LinearLayout rootView, final String text, int index) {
		TextView button = (TextView) LayoutInflater.inflate(this, R.layout.layout_phone_btn);
		button.setText(text);
		button.setTag(index);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();
				intentReport = new Intent(getApplicationContext(), HouseReportActivity.class);
				intentReport.putExtra("type", getIntent().getStringExtra("type"));
				intentReport.putExtra("house_id", getIntent().getStringExtra("id"));
				intentReport.putExtra("reportType", text);
				startActivity(intentReport);

			}
		});
		rootView.addView(button, index + 1, paramsBtn);

	}

	/**
	 * Clears the menu and reinflates it every time, so repeated calls don't duplicate items. The
	 * collection item gets a checkbox action view, which is rewired to this activity each time.
	 */
	private void updateMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.share_no, menu);
		SupportMenuItem menuItem = (SupportMenuItem) menu.findItem(R.id.menu_collection);
		MenuItemCompat.setActionProvider(menuItem, new CheckBoxActionProvider(this));
		checkBox = (CheckBox) menuItem.getActionView().findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(this);
		if (detail != null) {
			menuCheck = detail.isCollect();
		}
		// setChecked triggers onCheckedChanged, but that only sends a request when the value
		// differs from detail.isCollect(). Restoring the cached value therefore sends nothing.
		checkBox.setChecked(menuCheck);
		SupportMenuItem editItem;
		// When only modify is allowed, a single edit item shows as an action icon. Otherwise each
		// allowed operation becomes a menu entry. Every branch stores the menu in mMenu.
		if (houseOperate != null && !houseOperate.isAll_False()) {
			if (houseOperate.onlyModifyTrue()) {
				editItem = (SupportMenuItem) menu.add(0, Operate_ID_edit, 0, "编辑房源信息");
				editItem.setIcon(R.drawable.edit_special);
				editItem.setShowAsAction(SupportMenuItem.SHOW_AS_ACTION_ALWAYS);
				mMenu = menu;
			} else {
				if (houseOperate.isModify())
					menu.add(0, Operate_ID_edit, 0, "编辑房源信息");

				if (houseOperate.isModify_status())
					menu.add(0, Operate_ID_change_status, 0, "变更状态");
				if (houseOperate.isModify_recommend_tag())
					menu.add(0, Operate_ID_change_recommendation, 0, "变更推荐标签");
				// houseOperate is only ever set from a loaded detail, so detail is non-null here.
				// Report is offered only for listings the user doesn't own.
				if (houseOperate.isModify_report() && !detail.isOwn_by_me())
					menu.add(0, Operate_ID_report, 0, "举报");
				mMenu = menu;
			}
		} else {
			mMenu = menu;
		}

	}

	/**
	 * Toggles the share panel. The adapter is built once from detail on first use. Hiding animates
	 * the panel out and removes the mask. Showing first gives the adapter the image view of the
	 * pager's current page when there are pictures, then animates the panel in and shows the mask.
	 */
	private void showShare() {
		if (gvShare.getAdapter() == null) {
			mShareAdapter = new ShareTools(this).getShareAdapter(detail);
			mShareAdapter.setPrepareToShareListener(this);
			gvShare.setAdapter(mShareAdapter);
		}
		// The panel counts as shown unless it is GONE or INVISIBLE. onBackPressed and onItemClick
		// set GONE, while the animated hide sets INVISIBLE.
		if (rlShare.getVisibility() != View.GONE && rlShare.getVisibility() != View.INVISIBLE) {
			AnimationUtil.animateF(rlShare, 200, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, rlShare.getHeight(), 1, 0L);
			rlShare.setVisibility(View.INVISIBLE);
			mask.setVisibility(View.GONE);
		} else {
			if (detail.getPictures().size() > 0) {
				// Only the view of an ImageFragment is handed to the share adapter. Any other
				// fragment type is left alone.
				Fragment fragment = mAdapter.getPrimaryItem();
				if (fragment instanceof ImageFragment) {
					ImageFragment imageFragment = (ImageFragment) fragment;
					mShareAdapter.setImageView((ImageView) imageFragment.getView().findViewById(R.id.iv));
				}
			}

			AnimationUtil.animateF(rlShare, 200, 0.0f, 1.0f, 0.0f, 0.0f, rlShare.getHeight(), 0, 1, 0L);
			mask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible share panel, without animation. Only when the panel is
		// hidden does back leave the screen.
		if (rlShare.getVisibility() == View.VISIBLE) {
			rlShare.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, recycles the bitmap if one is held and not yet
		// recycled, and clears the memory cache of the ImageLoader singleton.
		EventCenter.getInstance().unregiestListener(this, MessageType.PICCONTROL);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// When a listing has been loaded, its converted entity is returned with RESULT_OK on the
		// launching intent. If loading never finished, no result is set.
		if (detail != null) {
			getIntent().putExtra("entity", detail.transforHouseEntity());
			setResult(RESULT_OK, getIntent());
		}
		super.finish();
	}

	/**
	 * A load failure closes the progress dialog and ends the screen.
	 */
	public void errorCallBack() {
		hideDialog();
		finish();
	}

	/**
	 * Expects a HouseDetail under the key detail in the bundle. Replaces detail, re-enables the
	 * survey button, titles the action bar with the contract code, syncs the menu and the
	 * checkbox, then fills each section view and the header labels.
	 */
	public void getHouseCallBack(Bundle bundle) {
		detail = (HouseDetail) bundle.get("detail");
		setRealServeyStatus();
		getSupportActionBar().setTitle(detail.getContract_code());
		houseOperate = detail.getHouse_pri();
		// If the menu doesn't exist yet, onCreateOptionsMenu builds it later with houseOperate
		// already set.
		if (houseOperate != null && mMenu != null) {
			updateMenu(mMenu);
		}
		// The checkbox is set again from the fresh detail, and the cache is updated.
		if (checkBox != null) {
			checkBox.setChecked(detail.isCollect());
		}
		menuCheck = detail.isCollect();
		houseIconView.setValue(detail);
		houseFactoryView.setValue(detail);
		houseTagView.setValue(detail);
		houseBasicView.setValue(detail);
		houseDecorateView.setValue(detail);
		houseLocationView.setValue(detail);
		houseCommentView.setValue(detail);
		houseOperateView.setValue(detail);
		houseDelegateView.setValue(detail);
		tv_rentStatus.setText(ResourceUtil.formatSaleRent2(getApplicationContext(), detail.getRental_state()));
		// A null or empty status hides the label. Otherwise the label shows the status text.
		if (detail.getStatus() != null && !"".equals(detail.getStatus())) {
			tv_valide.setText(detail.getStatus());
		} else {
			tv_valide.setVisibility(View.GONE);
		}
		tv_valide.setBackgroundResource(R.drawable.shape_border_rect_valide);
		tv_valide.setTextColor(getResources().getColor(R.color.border_font_valide));
		tv_public.setText(ResourceUtil.formatString(getApplicationContext(), detail.getAccess()));
		tv_title.setText(detail.getTitle());
		// The gather line shows only when media is non-empty and not "0". Its text is the
		// gather_from format with media filled in.
		if (!IsNullOrEmpty.isEmpty(detail.getMedia()) && !"0".equals(detail.getMedia())) {
			tv_gather.setVisibility(View.VISIBLE);
			tv_gather.setText(String.format(getString(R.string.gather_from), detail.getMedia()));
		} else {
			tv_gather.setVisibility(View.GONE);
		}
		ArrayList<ImageEntity> pictures = detail.getPictures();
		dealWithPic(pictures);
		dealWithPhoneNumber();
		if (detail.isMarked()) {
			marked.findViewById(R.id.marked_icon).setVisibility(View.VISIBLE);
		} else {
			marked.findViewById(R.id.marked_icon).setVisibility(View.GONE);
		}
		if (detail.isRecommended()) {
			recommentLayout.findViewById(R.id.rocommend_icon).setVisibility(View.VISIBLE);
		} else {
			recommentLayout.findViewById(R.id.rocommend_icon).setVisibility(View.GONE);
		}
		// The scroll view is made visible and reset to the top, and the code section is filled
		// last.
		scrollView.setVisibility(View.VISIBLE);
		scrollView.scrollTo(0, 0);
		houseCodeView.setValue(detail);
	}

	private void setRealServeyStatus() {
		waitRealServey.setEnabled(true);
		tvWaitRealServey.setEnabled(true);
	}

	/**
	 * An empty list shows the no-data label and clears containsVideo. Otherwise the first entry
	 * decides containsVideo. The adapter, the indicator and the first caption are set up only the
	 * first time, and a single picture hides the indicator.
	 */
	private void dealWithPic(ArrayList<ImageEntity> pictures) {
		if (pictures.size() == 0) {
			containsVideo = false;
			noDate.setVisibility(View.VISIBLE);
		} else {
			if (StringUtils.isVideo(pictures.get(0).getOriginal())) {
				containsVideo = true;
			} else {
				containsVideo = false;
			}
			noDate.setVisibility(View.GONE);
			if (mAdapter == null) {
				mAdapter = new ScrollImageAdapter(this, getSupportFragmentManager(), pictures, detail.getContract_code());
				imageViewPager.setAdapter(mAdapter);
				imageViewCircle.setViewPager(imageViewPager);
				ImageEntity imageEntity = pictures.get(0);
				tv_imgDes.setText(imageEntity.getDescription());
			}
			if (pictures.size() == 1) {
				imageViewCircle.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * A negative times_remain means no viewing rights, and the no-power panel replaces the phone
	 * area. With zero or more, the phone area shows. The anonymous button is wired only when
	 * anonymous calls are enabled and the company has balance; otherwise the button is hidden and
	 * the phone widget's side margins are zeroed.
	 */
	private void dealWithPhoneNumber() {
		if (detail.getTimes_remain() < 0) {
			ll_nopower.setVisibility(View.VISIBLE);
			ll_phone_anonymouseLayout.setVisibility(View.GONE);
		} else {
			ll_nopower.setVisibility(View.GONE);
			ll_phone_anonymouseLayout.setVisibility(View.VISIBLE);
			if (detail.isEnable_anonymous_call() && detail.isCompany_has_balance()) {
				anonymouseBtn.setListenerAnonymouse(this);
				anonymouseBtn.setName(detail.getName());

			} else {
				anonymouseBtn.setVisibility(View.GONE);
				android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) phoneStyle
						.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = 0;
				phoneStyle.setLayoutParams(params);
			}
			dealPhoneCommon();
		}
	}

	/**
	 * Numbers that are already present are shown directly. Otherwise dealWithPhoneNum sets a
	 * subtitle about viewing them.
	 */
	private void dealPhoneCommon() {
		if (detail.getPhone_numbers() != null && detail.getPhone_numbers().size() > 0) {
			showPhoneAndAddress();
		} else {
			dealWithPhoneNum();
		}
	}

	/**
	 * Own listings show the self-house subtitle. For other listings, the remaining count is
	 * formatted into one of two strings; for example, 3 left produces the look_phone_num text with
	 * 3 filled in when anonymous calls are enabled and the company has balance.
	 */
	private void dealWithPhoneNum() {
		if (detail.isInput_by_me() || detail.isOwn_by_me()) {
			phoneStyle.setSubTitle(R.string.detail_self_house);
		} else {
			int timesRemain = detail.getTimes_remain();
			if (detail.isCompany_has_balance() && detail.isEnable_anonymous_call()) {
				phoneStyle.setSubTitle(String.format(getString(R.string.look_phone_num), timesRemain));
			} else {
				phoneStyle.setSubTitle(String.format(getString(R.string.look_phone_num2), timesRemain));
			}

		}
	}

	private void showPhoneAndAddress() {
		phoneStyle.setPhone(detail.getPhoneEntity());
	}

	/**
	 * Only a non-blank address updates the location section, with the district joined in front
	 * without a separator: district "A" and address "B 12" give "AB 12". The core memo is then
	 * shown when present.
	 */
	private void showAddress() {
		if (detail.getAddress() != null && !"".equals(detail.getAddress().trim())) {
			houseLocationView.setAddress(detail.getDistrict() + detail.getAddress());
			if (!IsNullOrEmpty.isEmpty(detail.getCore_memo()))
				houseCommentView.setCoreMemo(0, detail.getCore_memo());

		}
	}

	/**
	 * Copies the fetched numbers, address, name and memo onto detail and shows them. Unless the
	 * listing is the user's own, one view is deducted locally, so times_remain goes from 3 to 2,
	 * matching the check in onPhoneClick.
	 */
	public void getPhoneCallBack(Bundle bundle) {
		PhoneEntity entity = (PhoneEntity) bundle.getSerializable("phone");
		detail.setPhone_numbers(entity.getPhone_numbers());
		if (!detail.isInput_by_me() && !detail.isOwn_by_me()) {
			detail.setTimes_remain(detail.getTimes_remain() - 1);
		}
		detail.setAddress(entity.getAddress());
		detail.setName(entity.getName());
		detail.setCore_memo(entity.getCore_memo());
		showAddress();
		phoneStyle.setPhone(entity);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Shows the caption of the selected page below the pager. For example, position 7 with
		// three pictures shows the caption at index 1.
		ArrayList<ImageEntity> list = mAdapter.getDate();
		// The modulo keeps the index inside the list. Pages come from the list the adapter was
		// built with, so the list is non-empty here.
		ImageEntity imageEntity = list.get(position % list.size());
		tv_imgDes.setText(imageEntity.getDescription());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	public void notifyed(EventMessage message) {
		// PICCONTROL messages show the image-network dialog. While the screen is paused, the
		// dialog is parked in shouldShowImageControl for onResume. runOnUiThread makes the dialog
		// open on the UI thread whichever thread delivered the message. Other message types go to
		// the superclass.
		if (message.messageType == MessageType.PICCONTROL) {
			if (isPaused()) {
				shouldShowImageControl = true;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkImagDialog.getInstance().showDialog(HomeDetailActivity.this);
					}
				});
			}
		} else {
			super.notifyed(message);
		}
	}

	@Override
	public void onClick(View v) {
		// With a network, each id opens its screen or starts a request. The ids
		// tv_house_same_direct, iv_map, iv_calculte and tv_delegation are not registered in
		// initListener; they fire only from views that set this activity as their listener
		// elsewhere.
		if (netWorkUtil.isNetConnected()) {
			switch (v.getId()) {
			case R.id.full_mask:
				showShare();
				break;
			case R.id.ll_takeLook:
				gotoClient(CustomVisitLogActivity.class);
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_TAKE_LOOK_RECORDS");
				break;
			case R.id.ll_follow:
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_MARKED_GJ_LIST");
				gotoClient(FollowActivity.class);
				break;
			case R.id.ll_wait_real_servey:
				// The waiting dialog stays up until getSurveyInfoCallBack hides it.
				showDialogWithTitle(R.string.waiting, true);
				mControl.getServeyInfoData(detail.getId());
				break;
			case R.id.ll_matchClient:
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_MATCH_CLIENTS");
				gotoClient(CustomMatchResultActivity.class);
				break;
			case R.id.ll_markedClient:
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_MARKED_CLIENTS");
				gotoClient(CustomMarkResultActivity.class);
				break;
			case R.id.ll_recommentClient:
				gotoClient(CustomRecommendResultActivity.class);
				break;
			case R.id.upload_image:
				gotoUpload();
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_UPLOAD");
				break;
			case R.id.tv_house_same_direct:
				Intent intent = new Intent(HomeDetailActivity.this, HouseSameDisActivity.class);
				intent.putExtra("type", HomeDetailActivity.this.getIntent().getStringExtra("type"));
				intent.putExtra("community", detail.getCommunity());
				intent.putExtra("dis", detail.getDistrict());
				// CLEAR_TOP reuses an existing HouseSameDisActivity in the back stack and drops
				// the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_SAME_DISTRICT");
				break;
			case R.id.iv_map:
				gotoMap();
				break;
			case R.id.iv_calculte:
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_LOAN_CALCULATOR");
				gotoCalculte();
				break;
			case R.id.tv_delegation:
				// Opens the context menu registered for that view. onCreateContextMenu only defers
				// to the superclass.
				v.showContextMenu();

				break;
			}
		} else {
			// Offline, only upload and the calculator still work, because they need no request
			// from this screen. Any other click shows the network-error toast.
			switch (v.getId()) {
			case R.id.upload_image:
				gotoUpload();
				break;
			case R.id.iv_calculte:
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_LOAN_CALCULATOR");
				gotoCalculte();
				break;
			default:
				TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.network_error));
				break;
			}
		}

	}

	/**
	 * With no survey, or a survey without a uid, the user goes to book a survey for this listing.
	 * Otherwise the existing survey opens.
	 */
	public void getSurveyInfoCallBack() {
		hideDialog();
		ServeyInfoEntity serveyInfoEntity = (ServeyInfoEntity) mModel.get("survey");
		if (serveyInfoEntity == null || serveyInfoEntity.getUid() == null)
			stepIntoAppointmentRealSurvey();
		else
			NavigateManager.goToRealServeyActivity(this, serveyInfoEntity, detail.getId(),
					detail.getCustomer_id());
	}

	private void stepIntoAppointmentRealSurvey() {
		String location = detail.getCommunity();
		NavigateManager.goToAppointmentRealServeyActivity(this, detail.getId(), location,
				detail.getCustomer_id());
	}

	private void uploadVideo() {
		Intent intent = new Intent(this, VideoPickerActivity.class);
		intent.putExtra("house_id", detail.getId());
		startActivity(intent);
	}

	private void gotoMap() {
		Intent intent = new Intent(HomeDetailActivity.this, ShowMapViewActivity.class);
		intent.putExtra("search", detail.getCommunity());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * A pri_upload_video value of "1" adds a video action labelled for re-upload when
	 * containsVideo is set. Index 0 is photos and index 1 is video, and any other value offers
	 * photos only.
	 */
	private void gotoUpload() {
		if ("1".equals(detail.getPri_upload_video())) {
			ActionSheet.createBuilder(this, getSupportFragmentManager()).setOtherButtonTitles("上传照片",
					containsVideo ? "重新上传视频" : "上传视频").setCancelButtonTitle("取消").setListener(new ActionSheetListener() {

				@Override
				public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					actionSheet.dismiss();
				}

				@Override
				public void onOtherButtonClick(ActionSheet actionSheet, int index) {
					switch (index) {
					case 0:
						actionSheet.dismiss();
						uploadImage();
						break;
					case 1:
						actionSheet.dismiss();
						uploadVideo();
						break;
					}
				}
			}).show();
		} else {
			ActionSheet.createBuilder(this, getSupportFragmentManager()).setOtherButtonTitles("上传照片").setCancelButtonTitle("取消")
					.setListener(new ActionSheetListener() {

						@Override
						public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
							actionSheet.dismiss();
						}

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet, int index) {
							switch (index) {
							case 0:
								actionSheet.dismiss();
								uploadImage();
								break;
							}
						}
					}).show();
		}
	}

	/**
	 * Refuses once the pager holds 10 items. Otherwise it does nothing until detail is loaded,
	 * then passes the existing picture count as countExtract and 10 as count; for example, 7
	 * existing pictures go with the limit of 10.
	 */
	public void uploadImage() {
		if (mAdapter != null && mAdapter.getCount() >= 10) {
			TipTool.onCreateToastDialog(HomeDetailActivity.this, String.format(getString(R.string.select_full), 10));
		} else {
			if (detail != null) {
				Intent intent = new Intent(HomeDetailActivity.this, UploadImagePickActivity.class);
				intent.putExtra("countExtract", detail.getPictures() != null ? detail.getPictures().size() : 0);
				intent.putExtra("count", 10);
				intent.putExtra("house_id", detail.getId());
				intent.putExtra("type", ResourceUtil.formatSalRentString(detail.getRental_state()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.holding);
			}
		}
	}

	/**
	 * The sale price goes along as a double only when it parses. A null, empty or unparsable
	 * amount opens the calculator without it: "120.5" is passed as 120.5, while "abc" is dropped
	 * by the empty catch.
	 */
	private void gotoCalculte() {
		Intent intent = new Intent(HomeDetailActivity.this, CalculatorsActivity.class);
		SalePriceEntity salePrice = detail.getSell_price();
		if (salePrice != null) {
			String amoutString = salePrice.getAmount();
			if (amoutString != null && !"".equals(amoutString)) {
				try {
					Double amountDouble = Double.valueOf(amoutString);
					intent.putExtra("amount", amountDouble);
				} catch (Exception e) {

				}
			}
		}
		startActivity(intent);
	}

	/**
	 * Common extras for the client-list screens: contract code, house id, the launch type and the
	 * whole detail object.
	 */
	private void gotoClient(Class<?> clazz) {
		Intent intent = new Intent(HomeDetailActivity.this, clazz);
		intent.putExtra("contractcode", detail.getContract_code());
		intent.putExtra("houseId", detail.getId());
		intent.putExtra("type", getIntent().getStringExtra("type"));
		intent.putExtra("detail", detail);
		startActivity(intent);
	}

	@Override
	public void onItemClick(String key) {
		// A chosen share target closes the panel and the mask at once, then reports the share key
		// for this listing through mControl.
		rlShare.setVisibility(View.GONE);
		mask.setVisibility(View.GONE);
		mControl.shareBack(ResourceUtil.formatSalRentString(detail.getRental_state()), detail.getId(), key);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a real change against detail sends a request. The checkbox stays disabled until
		// checkEnable runs, so a second tap can't start an overlapping request.
		if (detail != null && detail.isCollect() != isChecked) {
			MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_FAVORITES");
			checkBox.setEnabled(false);
			if (isChecked) {
				mControl.houseCollection(detail.getId(), true);
			} else {
				mControl.houseCollection(detail.getId(), false);
			}
		}
	}

	public void checkEnable() {
		checkBox.setEnabled(true);
	}

	/**
	 * A confirmed add or delete only updates detail, because the checkbox already shows the new
	 * state.
	 */
	public void addCallback() {
		TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.collect_sure_ok));
		detail.setCollect(true);
	}

	public void deleteCallBack() {
		TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.collect_cancel_ok));
		detail.setCollect(false);
	}

	/**
	 * detail is reverted before the checkbox, so the onCheckedChanged caused here sees no
	 * difference and sends no new request. Example: a failed add sets both back to uncollected.
	 */
	public void addCollectError() {
		TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.collect_sure_error));
		detail.setCollect(false);
		checkBox.setChecked(false);
	}

	public void deleteCollectError() {
		TipTool.onCreateToastDialog(HomeDetailActivity.this, getString(R.string.collect_cancel_err));
		detail.setCollect(true);
		checkBox.setChecked(true);
	}

	/**
	 * Tells the user that the anonymous call request succeeded.
	 */
	public void callPhoneBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.anonymouse_success);
		builder.setPositiveButton(R.string.okey, null);
		builder.show();
	}

	@Override
	public void call() {
		// With exactly one number, that number is used directly. With several, the user picks one
		// in showAlertPhone. With none, the call is requested with empty md5 and number strings.
		if (detail.getPhone_numbers() != null && detail.getPhone_numbers().size() != 0) {
			if (detail.getPhone_numbers().size() == 1) {
				showDialog();
				mControl.houseAnonmouseCall(getIntent().getStringExtra("type"), detail.getContract_code(),
						detail.getId(), "", detail.getPhone_numbers().get(0));
			} else {
				showAlertPhone();
			}
		} else {
			showDialog();
			mControl.houseAnonmouseCall(getIntent().getStringExtra("type"), detail.getContract_code(), detail.getId(), "",
					"");
		}
	}

	/**
	 * Numbers starting with 0 use the tel_format label and all others use phone_format, each
	 * masked through makePhoneNumberSafe. Each button is inserted at index 1, so the list [a, b,
	 * c] is shown as c, b, a.
	 */
	private void showAlertPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this, R.layout.alert_mutilphone);
		ArrayList<String> phone_numbers = detail.getPhone_numbers();
		for (String phone : phone_numbers) {
			String text;
			if (phone.startsWith("0")) {
				text = getString(R.string.tel_format, FormatUtil.makePhoneNumberSafe(phone));
			} else {
				text = getString(R.string.phone_format, FormatUtil.makePhoneNumberSafe(phone));
			}
			addPhone(containView, text, phone, "");
		}
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();

			}
		});
		builder.setView(containView);
		createAlertDialog = builder.create();
		createAlertDialog.show();

	}

	public void callPhoneBackMutil() {
		// Builds a picker from phoneResult in mModel. Here each number_index goes in the md5 slot
		// and the number is left empty, the reverse of showAlertPhone.
		List<PhoneNumber> arrayList = mModel.getList(new GString("phoneResult"));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this, R.layout.alert_mutilphone);
		for (PhoneNumber phone : arrayList) {
			addPhone(containView, phone.getDesc(), "", phone.getNumber_index());
		}
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();

			}
		});
		builder.setView(containView);
		createAlertDialog = builder.create();
		createAlertDialog.show();
	}

	/**
	 * Both values are stored as view tags, so the click handler reads them back from the tapped
	 * view, dismisses the shared dialog and requests the call with them.
	 */
	private void addPhone(LinearLayout rootView, String text, final String number, String md5) {
		TextView phone = (TextView) LayoutInflater.inflate(this, R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(R.id.tag_phone, number);
		phone.setTag(R.id.tag_phone_md5, md5);
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();
				mControl.houseAnonmouseCall(getIntent().getStringExtra("type"), detail.getContract_code(),
						detail.getId(), (String) v.getTag(R.id.tag_phone_md5), (String) v.getTag(R.id.tag_phone));
			}
		});
		rootView.addView(phone, 1, paramsBtn);
	}

	@Override
	public void onPhoneClick() {
		// Own listings, or a positive remaining count, fetch the number behind a progress dialog.
		// A count of 0 shows the no-permission dialog instead.
		if (detail.isInput_by_me() || detail.isOwn_by_me() || detail.getTimes_remain() > 0) {
			MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_VIEW_NUMBER");
			showDialog();
			mControl.getHousePhone(detail.getId(), getIntent().getStringExtra("type"));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.seephone_no);
			builder.setPositiveButton(R.string.okey, null);
			builder.show();
		}

	}

	@Override
	public void startUnchecked() {
		// Logs the click and asks for the anonymous-call status, which getAnonymousStatusCallBack
		// takes in.
		MobclickAgent.onEvent(getApplicationContext(), "CLICK_HOUSE_MARKED_ANONYMOUSE");
		mControl.getAnonymousStatus();
	}

	public void getAnonymousStatusCallBack() {
		// Maps the status to -1 when there is no anonymous number, 1 when it can be shown and 0
		// otherwise, and stores both the status and the number in preferences. -1 opens the
		// unchecked screen for a result, 0 opens the checking screen and 1 asks for confirmation.
		AnonymousStatusEntity anonymousEntity = mModel.get(new GString("status"));
		String currentPhone = anonymousEntity.getAnonymous_call_number();
		int anonymousStatus;
		if (anonymousEntity.getAnonymous_call_number() == null || "".equals(anonymousEntity.getAnonymous_call_number())) {
			anonymousStatus = -1;
		} else {
			if (anonymousEntity.isCan_show_number()) {
				anonymousStatus = 1;
			} else {
				anonymousStatus = 0;
			}
		}
		eallSharePreferenceWrap.putInt("anonymous_verify", anonymousStatus);
		eallSharePreferenceWrap.putString("anonymouse_phone", anonymousEntity.getAnonymous_call_number());
		switch (anonymousStatus) {
		case -1:
			Intent intent = new Intent(this, AnonymousCallUncheckedActivity.class);
			// Reads back the number just stored. When it is empty, the user_phone preference is
			// used instead.
			String anony_call = eallSharePreferenceWrap.getString("anonymouse_phone", "");
			if (anony_call != null && !"".equals(anony_call)) {
				intent.putExtra("phone", anony_call);
			} else {
				intent.putExtra("phone", eallSharePreferenceWrap.getString("user_phone", ""));
			}
			// Handled under case REQUEST_DIR_PHONE in onActivityResult.
			startActivityForResult(intent, NavigateManager.REQUEST_DIR_PHONE);
			break;
		case 0:
			intent = new Intent(this, AnonymousCallCheckingActivity.class);
			intent.putExtra("phone", currentPhone);
			startActivity(intent);
			break;
		case 1:
			showConfirmDialog();
			break;
		}

	}

	private void showConfirmDialog() {
		// Shows the number that will be used. Yes places the call, and no opens showEditorDialog
		// to choose another phone type.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this, R.layout.anonymous_confirm_dialog);
		TextView tv = (TextView) containView.findViewById(R.id.number);
		String anony_call = eallSharePreferenceWrap.getString("anonymouse_phone", "");
		if (anony_call == null || "".equals(anony_call)) {
			anony_call = eallSharePreferenceWrap.getString("user_phone", "");
		}
		tv.setText(anony_call);
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();

			}
		});
		containView.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmDialog.dismiss();
				call();
			}
		});
		containView.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmDialog.dismiss();
				showEditorDialog();

			}
		});
		builder.setView(containView);
		confirmDialog = builder.create();
		confirmDialog.show();
	}

	private void addPhone(LinearLayout rootView, String text, int position) {
		// Each type button stores its position as a tag. Tapping it closes modifyDialog and hands
		// the position to NavigateManager.gotoGetPhone.
		TextView phone = (TextView) LayoutInflater.inflate(this, R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(R.id.tag_phone, position);
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyDialog.dismiss();
				int position = (Integer) v.getTag(R.id.tag_phone);
				NavigateManager.gotoGetPhone(HomeDetailActivity.this, position);
			}
		});
		rootView.addView(phone, 1, paramsBtn);
	}

	private void showEditorDialog() {

		// Lists the phone_type entries after the first child of the layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(this, R.layout.alert_mutilphone);
		((TextView) containView.findViewById(R.id.title)).setText(R.string.anonymouse_alert_title);
		String[] stringArray = getResources().getStringArray(R.array.phone_type);
		boolean enable_extension = eallSharePreferenceWrap.getBoolean("enable_extension_number", true);
		int length = stringArray.length;
		for (int i = 0; i < length; i++) {
			// Index 1 is skipped when enable_extension_number is false; the default is true. Each
			// item gets position length-i-1 and is inserted at index 1. With three types, the
			// display order is items 2, 1, 0, carrying positions 0, 1, 2 from the top down.
			if (enable_extension || i != 1)
				addPhone(containView, stringArray[i], length - i - 1);
		}
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyDialog.dismiss();
			}
		});
		builder.setView(containView);
		modifyDialog = builder.create();
		modifyDialog.show();
	}

	public void invokeVerifyCallBack() {
		// After verification, an empty type in mModel places the call. Any other type leaves the
		// next step to the user.
		String type = mModel.get(new GString("type"));
		if ("".equals(type)) {
			call();
		}

	}
}
