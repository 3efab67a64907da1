/*
 * Builds explicit Intents for the app's screens, puts the needed values into extras under fixed
 * string keys and starts each screen either directly or for a result. The key names and the
 * request codes are what tie these helpers to the target activities and to the callers'
 * onActivityResult handlers. The results come back through the codes declared here or passed in by
 * the caller, except where a literal code is used. Every method is static and keeps no state, so
 * the calls are independent of one another. Chat holds the two ways of opening the chat screen.
 */
package com.dalmevio.beaver.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalmevio.beaver.activity.AddCommunityActivity;
import com.dalmevio.beaver.activity.AddFollowUpActivity;
import com.dalmevio.beaver.activity.AddGatherHouseActivity;
import com.dalmevio.beaver.activity.AddSpecificCommunityActivity;
import com.dalmevio.beaver.activity.AnonymouseAddPhone;
import com.dalmevio.beaver.activity.AppointmentRealServeyActivity;
import com.dalmevio.beaver.activity.CallEndActivity;
import com.dalmevio.beaver.activity.CustomDetailActivity;
import com.dalmevio.beaver.activity.EditorPasActivity;
import com.dalmevio.beaver.activity.FakeRecordActivity;
import com.dalmevio.beaver.activity.GrabAppointmentListActivity;
import com.dalmevio.beaver.activity.GrabBuyListActivity;
import com.dalmevio.beaver.activity.GrabSaleListActivity;
import com.dalmevio.beaver.activity.HomeDetailActivity;
import com.dalmevio.beaver.activity.InviteHouse2Activity;
import com.dalmevio.beaver.activity.ProfileActivity;
import com.dalmevio.beaver.activity.RateActivity;
import com.dalmevio.beaver.activity.RealServeyActivity;
import com.dalmevio.beaver.activity.ReportGrabTaskActivity;
import com.dalmevio.beaver.activity.ScoreActivity;
import com.dalmevio.beaver.activity.ScoreRuleActivity;
import com.dalmevio.beaver.activity.SelectDistrictBizActivity;
import com.dalmevio.beaver.activity.VideoPickerActivity;
import com.dalmevio.beaver.activity.VideoPreviewActivity;
import com.dalmevio.beaver.activity.WatchStepMonitorActivity;
import com.dalmevio.beaver.activity.WebViewActivity;
import com.dalmevio.beaver.activity.WriteViewActivity;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.ComeHouseCustomerOrderHouseContentEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.entity.SpecificBizEntity;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述:导航管理类<br>
 * 功能详细描述:
 * 提供通用的页面跳转方法,聊天相关跳转放在内部类 Chat 中
 */
public class NavigateManager {
	/**
	 * Paired request and result codes. goToAddCommunityActivity and
	 * goToAddSpecificCommunityActivity take both codes as parameters rather than reading these
	 * constants.
	 */
	public static final int ADD_COMMUNITY_REQUEST_CODE = 5;
	public static final int ADD_COMMUNITY_RESULT_CODE = 6;
	public static final int ADD_SPECIFIC_COMMUNITY_REQUEST_CODE = 7;
	public static final int ADD_SPECIFIC_COMMUNITY_RESULT_CODE = 8;
	/**
	 * ADD_DISTRICT_REQUEST_CODE is the request code used by gotoEditDistrictBizActivity.
	 */
	public static final int ADD_DISTRICT_REQUEST_CODE = 9;
	public static final int ADD_DISTRICT_RESULT_CODE = 10;
	public static final int IMAGE_PICK_FROM_PROFILE = 1;
	/**
	 * Request code of goToRealServeyActivity.
	 */
	public static final int GET_SURVEY_INFO_CODE = 666;
	/**
	 * Request code of gotoProfileActivity.
	 */
	public static final int GOTOPROFILEACTIVITY = 17;
	/**
	 * Request code shared by the entity overloads of gotoHouseDetail and gotoClientDetail, so a
	 * caller that uses both must tell the results apart another way.
	 */
	public static final int REQUEST_CODE_DETAIL = 500;
	/**
	 * Request code of gotoGetPhone; REQUEST_EIDT_PAS below is used by gotoEditPas.
	 */
	public static final int REQUEST_CODE_PHONE = 501;
	public static final int REQUEST_DIR_PHONE = 502;
	public static final int REQUEST_EIDT_PAS = 503;
	
	
	/**
	 * Sets no FLAG_ACTIVITY_NEW_TASK, so mContext should be an Activity; Android rejects a start
	 * from a plain application Context on most versions. The same holds for every Context-based
	 * method here.
	 */
	public static void gotoGrabBuyListActivity(Context mContext){
		Intent intent = new Intent(mContext,GrabBuyListActivity.class);
		mContext.startActivity(intent);
	}
	
	public static void gotoGrabSaleListActivity(Context mContext){
		Intent intent = new Intent(mContext,GrabSaleListActivity.class);
		mContext.startActivity(intent);
	}
	
	public static void gotoGrabAppointmentListActivity(Context mContext){
		Intent intent = new Intent(mContext,GrabAppointmentListActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Both values are String extras, read under "type" and "taskId".
	 */
	public static void gotoReportGrabTaskActivity(Context mContext,String type,String taskId){
		Intent intent = new Intent(mContext,ReportGrabTaskActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("taskId", taskId);
		mContext.startActivity(intent);
	}
	
	public static void gotoCallEndActivity(Context mContext,Serializable serializable){
		Intent intent = new Intent(mContext,CallEndActivity.class);
		// Any Serializable can be passed; the receiver must cast it back to the type it expects.
		intent.putExtra("serializable",serializable);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到状态详情录入
	 * 
	 * @param mActivity
	 * @param type
	 * @param realte_id
	 * @param erp_id
	 */
	public static void gotoAddGatherHouse(Activity mActivity, String type,
			String realte_id, String erp_id) {
		Intent intent = new Intent(mActivity, AddGatherHouseActivity.class);
		intent.putExtra("type", type);
		// The realte_id parameter is stored under the key "relate_id".
		intent.putExtra("relate_id", realte_id);
		intent.putExtra("erp_id", erp_id);
		mActivity.startActivity(intent);
	}

	/**
	 * A variant that sends publish_id in place of relate_id and erp_id, so the receiver must
	 * handle whichever key set is present.
	 */
	public static void gotoAddGatherHouse(Activity mActivity, String type,
			String publish_id) {
		Intent intent = new Intent(mActivity, AddGatherHouseActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("publish_id", publish_id);
		mActivity.startActivity(intent);
	}

	/**
	 * Description: 备案房详情页面跳转<br/>
	 * 
	 * @param mActivity
	 * @param entity
	 */
	public static void gotoHouseDetail(Activity mActivity, HouseEntity entity) {
		Intent intent = new Intent(mActivity, HomeDetailActivity.class);
		intent.putExtra("id", entity.getId());
		// The type extra is the string that ResourceUtil.formatSalRentString builds from the
		// entity's rental state, so it matches what the String overload receives directly.
		intent.putExtra("type",
				ResourceUtil.formatSalRentString(entity.getRentalState()));
		// Started for result with REQUEST_CODE_DETAIL, unlike the String overload below, which
		// returns no result.
		mActivity.startActivityForResult(intent, REQUEST_CODE_DETAIL);
	}

	/**
	 * 跳转到备案房详情
	 * 
	 * @param mActivity
	 * @param id
	 * @param type
	 */
	public static void gotoHouseDetail(Activity mActivity, String id,
			String type) {
		Intent intent = new Intent(mActivity, HomeDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		mActivity.startActivity(intent);
	}

	/**
	 * 带intent跳转到备案房详情
	 * 
	 * @param mActivity
	 * @param intent
	 */
	public static void gotoHouseDetail(Activity mActivity, Intent intent) {
		// setClass changes only the target, so every extra and flag the caller already put on the
		// intent is kept.
		intent.setClass(mActivity, HomeDetailActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * 客源详情页面跳转
	 */
	public static void gotoClientDetail(Activity mActivity, Intent intent) {
		intent.setClass(mActivity, CustomDetailActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * Same extras as the entity overload, but started without a result.
	 */
	public static void gotoClientDetail(Activity mActivity, String id,
			String type) {
		Intent intent = new Intent(mActivity, CustomDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		mActivity.startActivity(intent);
	}

	/**
	 * 客源详情页面跳转
	 * 
	 * @param mActivity
	 * @param entity
	 */
	public static void gotoClientDetail(Activity mActivity, ClientEntity entity) {
		Intent intent = new Intent(mActivity, CustomDetailActivity.class);
		intent.putExtra("id", entity.getId());
		intent.putExtra("type",
				ResourceUtil.formatSalRentString(entity.getRental_state()));
		mActivity.startActivityForResult(intent, REQUEST_CODE_DETAIL);
	}

	/**
	 * 获取电话 anonymous-->匿名报备
	 * 
	 * @param mActivity
	 * @param position
	 */
	public static void gotoGetPhone(Activity mActivity, int position) {
		Intent toPhone = new Intent(mActivity, AnonymouseAddPhone.class);
		// The int position is sent under "type" as an int extra, not a String.
		toPhone.putExtra("type", position);
		mActivity.startActivityForResult(toPhone, REQUEST_CODE_PHONE);
	}

	/**
	 * 去验证界面
	 * 
	 * @param mActivity
	 * @param clazz
	 * @param phone
	 */
	public static void gotoVerifyActivity(Activity mActivity,
			Class<? extends Activity> clazz, String phone) {
		// The target is chosen by the caller; this method only adds the phone extra.
		Intent verify = new Intent(mActivity, clazz);
		verify.putExtra("phone", phone);
		mActivity.startActivity(verify);
	}
	
	/**
	 * 修改密码界面
	 * 
	 * @param mActivity
	 */
	public static void gotoEditPas(Activity mActivity) {
		Intent intent = new Intent(mActivity, EditorPasActivity.class);
		mActivity.startActivityForResult(intent, REQUEST_EIDT_PAS);
	}

	/**
	 * Description: 网页链接跳转<br/>
	 * 
	 * @param ctx
	 * @param url
	 */
	public static void gotoMLWWeb(org.holoeverywhere.app.Activity ctx,
			String url) {
		Intent mlw = new Intent(ctx, WebViewActivity.class);
		mlw.putExtra("url", url);
		ctx.startActivity(mlw);
	}

	/**
	 * Description: 跳转至播放视频<br/>
	 * 
	 * @param mContext
	 * @param url
	 *            视频地址
	 */
	public static void gotoPlayVideo(Context mContext, String url) {
		// An implicit view intent with the MIME type video/mp4, so any installed app that plays
		// that type may handle it. If no app matches, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri, "video/mp4");
		mContext.startActivity(intent);
	}

	/**
	 * Description: 去视频预览界面<br/>
	 * 
	 * @param context
	 * @param uploadVideoItemEntity
	 */
	public static void gotoVideoPreviewActivity(Activity context,
			UploadImageItemEntity uploadVideoItemEntity) {
		Intent intent = new Intent(context, VideoPreviewActivity.class);
		intent.putExtra("uploadEntity", uploadVideoItemEntity);
		// Request code QUIT_PICKER. The caller's onActivityResult must match it.
		context.startActivityForResult(intent, VideoPickerActivity.QUIT_PICKER);
	}

	/**
	 * 跳转到话后选择界面
	 * 
	 * @param context
	 * @param serveyInfo
	 * @param isHouse
	 */
	public static void goToFakeRecordActivity(Activity context,
			ServeyInfoEntity serveyInfo, Boolean isHouse) {
		// The Boolean is boxed, so a null isHouse is stored as a null extra rather than false.
		Intent intent = new Intent(context, FakeRecordActivity.class);
		intent.putExtra("is_house", isHouse);
		intent.putExtra("serveyInfo", serveyInfo);
		// The literal 100 is the request code, so the caller's onActivityResult must check for
		// 100. The String overload below uses the same code.
		context.startActivityForResult(intent, 100);
	}

	/**
	 * 跳转到话后选择界面
	 * 
	 * @param context
	 * @param house_uid
	 * @param appointment_id
	 */
	public static void goToFakeRecordActivity(Activity context,
			String house_uid, String appointment_id) {
		Intent intent = new Intent(context, FakeRecordActivity.class);
		intent.putExtra("house_uid", house_uid);
		intent.putExtra("appointment_id", appointment_id);
		context.startActivityForResult(intent, 100);
	}

	/**
	 * Description: 新建跟进<br/>
	 * 
	 * @param mContext
	 * @param task_id
	 */
	public static void gotoAddFollowUpActivity(Context mContext, String task_id) {
		Intent intent2 = new Intent(mContext, AddFollowUpActivity.class);
		intent2.putExtra("task_id", task_id);
		mContext.startActivity(intent2);
	}

	/**
	 * 去看房报告
	 * 
	 * @param mContext
	 * @param customer_id
	 * @param entity
	 * @param cls
	 */
	public static void gotoWriteViewActivity(Context mContext,
			String customer_id, ComeHouseCustomerOrderHouseContentEntity entity,
			Class cls) {
		Intent intent = new Intent(mContext, WriteViewActivity.class);
		intent.putExtra("customer_id", customer_id);
		intent.putExtra("entity", entity);
		// Class implements Serializable, so the class object travels as a Serializable extra.
		intent.putExtra("cls", cls);
		mContext.startActivity(intent);
	}

	/**
	 * 去陪看页面
	 * 
	 * @param mContext
	 * @param cls
	 * @param id
	 */
	public static void goToWithLookEntranceActivity(Context mContext, Class cls,
			String id) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("id", id);
		// CLEAR_TOP together with SINGLE_TOP means that an instance of cls already in the task is
		// brought to the front, with the activities above it finished, and receives this intent
		// through onNewIntent instead of being created again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(intent);
	}

	/**
	 * 去积分流水页面
	 * 
	 * @param mContext
	 */
	public static void gotoScoreActivity(Context mContext) {
		Intent intent = new Intent(mContext, ScoreActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 去积分规则页面
	 * 
	 * @param mContext
	 */
	public static void gotoScoreRuleActivity(Context mContext) {
		Intent intent = new Intent(mContext, ScoreRuleActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 去等级页面
	 * 
	 * @param mContext
	 */
	public static void gotoRateActivity(Context mContext) {
		Intent intent = new Intent(mContext, RateActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转行政区商圈界面
	 * 
	 * @param context
	 * @param entities
	 * @param isSingle
	 *            多选或者是单选
	 */
	public static void gotoEditDistrictBizActivity(Activity context,
			ArrayList<SpecificBizEntity> entities, boolean isSingle,
			boolean isUpdate) {
		Intent intent = new Intent(context, SelectDistrictBizActivity.class);
		// The list goes out as a Serializable extra under "biz_area"; isUpdate is sent beside
		// isSingle without further handling here.
		intent.putExtra("biz_area", entities);
		intent.putExtra("isSingle", isSingle);
		intent.putExtra("isUpdate", isUpdate);
		context.startActivityForResult(intent, ADD_DISTRICT_REQUEST_CODE);
	}

	/**
	 * 跳转到小区编辑界面
	 */
	public static void goToAddCommunityActivity(Activity context,
			int requestCode, int resultCode,
			ArrayList<SpecificCommunityEntity> list, int type) {
		Intent intent = new Intent(context,AddCommunityActivity.class);
		// The result code goes along only as an extra, while requestCode is the one given to
		// startActivityForResult.
		intent.putExtra("resultCode", resultCode);
		// When the list is null or empty the "list" key is left out, so the receiver must cope
		// with a missing extra.
		if (list != null && !list.isEmpty()) {
			intent.putExtra("list", list);
		}
		intent.putExtra("type",type);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 去个人信息页面
	 * 
	 * @param activity
	 * @param accountPersonalInfoEntity
	 * @param from
	 */
	public static void gotoProfileActivity(Activity activity,
			AccountPersonalInfoEntity accountPersonalInfoEntity, int from) {
		Intent intent = new Intent(activity, ProfileActivity.class);
		intent.putExtra("accountPersonalInfoEntity", accountPersonalInfoEntity);
		intent.putExtra("from", from);
		// Returns under GOTOPROFILEACTIVITY; from is sent as an int so that the profile screen can
		// tell callers apart.
		activity.startActivityForResult(intent, GOTOPROFILEACTIVITY);

	}

	/**
	 * 去小区编辑界面
	 * 
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 * @param title
	 */
	public static void goToAddSpecificCommunityActivity(Activity context,
			int requestCode, int resultCode, String title) {
		Intent intent = new Intent(context, AddSpecificCommunityActivity.class);
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("title", title);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 去预约实勘界面
	 * 
	 * @param context
	 * @param house_uid
	 * @param location
	 */
	public static void goToAppointmentRealServeyActivity(Activity context,
			String house_uid, String location, String customer_id) {
		// Delegates to the five-argument overload with show_time set to an empty string.
		goToAppointmentRealServeyActivity(context, house_uid, location,
				"", customer_id);
	}

	/**
	 * 去预约实勘界面
	 * 
	 * @param context
	 * @param house_uid
	 * @param location
	 */
	public static void goToAppointmentRealServeyActivity(Activity context,
			String house_uid, String location) {
		// Resolves to the four-argument overload with customer_id set to an empty string, which in
		// turn passes an empty show_time. In the end both show_time and customer_id are "".
		goToAppointmentRealServeyActivity(context, house_uid, location, "");
	}

	/**
	 * 去预约实勘界面
	 * 
	 * @param context
	 * @param house_uid
	 * @param location
	 * @param show_time
	 * @param customer_id
	 */
	public static void goToAppointmentRealServeyActivity(Activity context,
			String house_uid, String location, String show_time,
			String customer_id) {
		Intent intent = new Intent(context,
				AppointmentRealServeyActivity.class);
		intent.putExtra("house_uid", house_uid);
		intent.putExtra("location", location);
		intent.putExtra("show_time", show_time);
		intent.putExtra("customer_id", customer_id);
		// Started without a result, unlike goToRealServeyActivity below.
		context.startActivity(intent);
	}

	/**
	 * 添加知客界面
	 * 
	 * @param context
	 * @param serveyInfoEntity
	 * @param house_id
	 * @param customer_id
	 */
	public static void goToRealServeyActivity(Activity context,
			ServeyInfoEntity serveyInfoEntity, String house_id,
			String customer_id) {
		Intent intent = new Intent(context, RealServeyActivity.class);
		intent.putExtra("servey_info_entity", serveyInfoEntity);
		intent.putExtra("house_id", house_id);
		intent.putExtra("customer_id", customer_id);
		context.startActivityForResult(intent, GET_SURVEY_INFO_CODE);
	}

	/**
	 * 
	 * @param context
	 * @param watch_type
	 * @param mServeyInfoEntity
	 * @param house_id
	 */
	public static void gotoWatchStepActivity(Activity context,
			String watch_type, ServeyInfoEntity mServeyInfoEntity,
			String house_id) {
		// Puts the survey entity under "serveyInfo", while the other overload puts a history
		// entity under "house", so the receiver can tell which overload started it.
		Intent intent = new Intent(context, WatchStepMonitorActivity.class);
		intent.putExtra("serveyInfo", mServeyInfoEntity);
		intent.putExtra("watch_type", watch_type);
		intent.putExtra("house_id", house_id);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 * @param watch_type
	 * @param house
	 * @param index
	 */
	public static void gotoWatchStepActivity(Activity context,
			String watch_type, ClientViewLogHistoryEntity house, int index,
			String owner_id, String title) {
		Intent intent = new Intent(context, WatchStepMonitorActivity.class);
		intent.putExtra("house", house);
		intent.putExtra("watch_type", watch_type);
		intent.putExtra("index", index);
		intent.putExtra("owner_id", owner_id);
		intent.putExtra("title", title);
		// Started for result with request code 0, while the overload above starts the screen
		// without a result.
		context.startActivityForResult(intent, 0);
	}

	/**
	 * Description: 邀请他人页面<br/>
	 * 
	 * @param mContexts
	 * @param detail
	 * @param house_ids
	 * @param district
	 */
	public static void gotoInviteHouse2Activity(Activity mContexts,
			ClientDetail detail, String house_ids, String district) {
		Intent intent = new Intent(mContexts, InviteHouse2Activity.class);
		intent.putExtra("detail", detail);
		intent.putExtra("house_ids", house_ids);
		intent.putExtra("district", district);
		mContexts.startActivity(intent);
	}

	public static void gotoModifyInviteHouse2Activity(Activity mContexts,
			ClientDetail detail, String house_ids, String district,
			String appointment_id, String time) {
		Intent intent = new Intent(mContexts, InviteHouse2Activity.class);
		intent.putExtra("detail", detail);
		intent.putExtra("house_ids", house_ids);
		intent.putExtra("district", district);
		intent.putExtra("appointment_id", appointment_id);
		intent.putExtra("time", time);
		// The extra type 2 marks this start as an edit of an existing appointment;
		// gotoInviteHouse2Activity puts no type extra.
		intent.putExtra("type", 2);
		mContexts.startActivity(intent);
	}

	/**
	 * 聊天跳转类
	 * <p>
	 * 功能详细描述:本类为聊天跳转,参数从外部传入,
	 * 本类只包含了跳转方法,并不负责处理业务逻辑
	 */
	public static class Chat {

		/**
		 * 
		 * 描述:跳转至聊天界面
		 * 
		 * @param context
		 * @param userEntity
		 */
		public static void gotoChat(Context context, UserEntity userEntity) {
			Intent intent2 = new Intent(context, EALLChatActivity.class);
			intent2.putExtra("user_entity", userEntity);
			// getUser_uid is called on userEntity, so it must not be null. The uid is sent both
			// inside the entity and separately under "user_id".
			intent2.putExtra("user_id", userEntity.getUser_uid());
			context.startActivity(intent2);
		}

		/**
		 * Sends only "user_id" with no "user_entity", so the chat screen must work when that extra
		 * is missing.
		 */
		public static void gotoChat(Context context, String owner_im) {
			Intent intent2 = new Intent(context, EALLChatActivity.class);
			intent2.putExtra("user_id", owner_im);
			context.startActivity(intent2);
		}

	}

}
