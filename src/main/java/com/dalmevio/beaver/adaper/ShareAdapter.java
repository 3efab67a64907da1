/*
 * Shows one tappable text cell per resolved share target, labelled with that target's label and
 * icon, and turns a tap into a share action. onClick matches the tapped label against string
 * resources. It then calls a ShareManager method with text built by the IShareDateCreate, starts
 * an activity, or, for the publish entry, opens a dialog offering two house types. Each tap
 * creates one fresh key from ShareManager.createNewKey(), hands it to the PrepareToShareListener
 * first, and passes it into every content builder and share call. The host activity must forward
 * its activity results through onActivityResultCallback so the ShareManager can finish the QQ and
 * Sina flows.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.CustomMatchResultActivity;
import com.dalmevio.beaver.activity.RecentContactsActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.IShareDateCreate;
import com.dalmevio.beaver.vo.FilterEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.TextView;

public class ShareAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater infalInflater;
	/**
	 * The share targets, kept by reference from the constructor argument, so later changes to that
	 * list change what getCount and getItem report.
	 */
	private List<ResolveInfo> mDate;
	private PackageManager pkgManager;
	private Activity mContext;
	private ShareManager shareManager;	
	/**
	 * Optional picture source for the two WeChat entries; while it is null or has no drawable,
	 * those shares get an empty string in place of a bitmap.
	 */
	private ImageView imageView;

	//发布房源选择窗口
	private LinearLayout.LayoutParams paramsBtn;
	private AlertDialog typeDialog;
	
	/**
	 * Read only by the custom-match entry; stays null if the three-argument constructor was used
	 * and setFilterItem was never called.
	 */
	private FilterEntity filterItem;
	/**
	 * Supplies the ids, type, pictures and the per-channel text for every share branch, and is
	 * itself passed whole to the inner-share and custom-match screens.
	 */
	private IShareDateCreate dateCreate;
	private PrepareToShareListener prepareToShareListener;
	
	public ShareAdapter(Activity context,LinkedList<ResolveInfo> shareList,IShareDateCreate date,FilterEntity filterItem){
		// Runs the common setup first, then stores the filter used by the custom-match entry.
		this(context,shareList,date);
		this.filterItem = filterItem;
	}
	public ShareAdapter(Activity context,
			LinkedList<ResolveInfo> shareList,IShareDateCreate date) {
		this.infalInflater = LayoutInflater.from(context);
		this.pkgManager = context.getPackageManager();
		mDate = shareList;
		mContext = context;
		dateCreate = date;
		// One ShareManager per adapter, bound to the activity; getShareMarage and getShareManager
		// both return this same instance.
		shareManager = new ShareManager(context);
	}
	
	public void setFilterItem(FilterEntity filterItem) {
		this.filterItem = filterItem;
	}
	
	public ShareManager getShareMarage(){
		return shareManager;
	}
	
	/**
	 * 设置当控件分享前监听
	 * 
	 * @param prepareToShareListener
	 */
	public void setPrepareToShareListener(
			PrepareToShareListener prepareToShareListener) {
		this.prepareToShareListener = prepareToShareListener;
	}
	
	public void setImageView(ImageView imageView){
		this.imageView = imageView;
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tView = (TextView) infalInflater
				.inflate(R.layout.share_item);
		ResolveInfo resilve = (ResolveInfo) getItem(position);
		String label = resilve.loadLabel(pkgManager).toString();
		Drawable icon = resilve.loadIcon(pkgManager);
		tView.setText(label);
		tView.setOnClickListener(this);
		tView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		// The cell whose label equals the publish-house string takes focus, so it is the one
		// selected when the list is shown.
		if (label.equals(mContext.getString(R.string.share_publishhouse))) {
			tView.requestFocus();
		}

		return tView;
	}

	@Override
	public void onClick(View v) {
		// Both analytics events are recorded on every tap, before dispatch, even when the label
		// matches no branch below.
		MobclickAgent.onEvent(mContext, "RESULT_HOUSE_SHARE");
		MobclickAgent.onEvent(mContext,"COUNT_HOUSE_SHARE");
		TextView tView = (TextView) v;
		String label = tView.getText().toString();
		// A new key is made per tap, and the listener receives it before any share call, so it can
		// record the key first.
		String mkey = shareManager.createNewKey();
		if (prepareToShareListener != null) {
			prepareToShareListener.onItemClick(mkey);
		}
		// Dispatch depends only on the visible label text. A label that equals none of these
		// resources ends the tap after the events and the listener call.
		if (label.equals(mContext.getString(R.string.share_xinlang))) {
			shareManager.shareToSinaWeibo(dateCreate.getIds(), dateCreate.getType(),dateCreate.createWeiBo(mContext,mkey), mkey);// 给新浪
		} else if (label.equals(mContext.getString(R.string.share_tengxun))) {// 给腾讯微博
			shareManager.shareToTengXun(dateCreate.getIds(), dateCreate.getType(),dateCreate.createWeiBo(mContext,mkey), mkey);
		} else if (label.equals(mContext.getString(R.string.share_weixin))) {
			// Falls back to the empty-string variant when there is no image view or it shows
			// nothing. Otherwise the drawable is read as a BitmapDrawable and its bitmap is sent.
			// The third argument is false here and true in the friend branch.
			if (imageView == null||imageView.getDrawable() == null) {
				shareManager.shareToWXin(dateCreate.createWeiXinTitle(mContext,mkey), dateCreate.createWeiXin(mContext,mkey), false,mkey,"");
			} else {
				Drawable drawable = imageView.getDrawable();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				
				shareManager.shareToWXin(dateCreate.createWeiXinTitle(mContext,mkey), dateCreate.createWeiXin(mContext,mkey), false,mkey,bitmap);
			}
			
		} else if (label.equals(mContext.getString(R.string.share_weixin_friend))) {
			if (imageView == null || imageView.getDrawable() == null) {
				shareManager.shareToWXin(dateCreate.createWeiXinTitle(mContext,mkey), dateCreate.createWeiXin(mContext,mkey), true,mkey,"");
			} else {
				Drawable drawable = imageView.getDrawable();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				shareManager.shareToWXin(dateCreate.createWeiXinTitle(mContext,mkey), dateCreate.createWeiXin(mContext,mkey), true,mkey,bitmap);
			}
			
		}else if(label.equals(mContext.getString(R.string.share_message))){
			shareManager.shareToMessage(dateCreate.createMessage(mContext,mkey),mkey,"");
		}else if(label.equals(mContext.getString(R.string.share_email))){
			shareManager.shareToEmail(dateCreate.createEmailTilte(mContext,mkey), dateCreate.createEmail(mContext,mkey),mkey);
		}else if(label.equals(mContext.getString(R.string.share_inner))){
			// The in-app share screen gets the whole content object, serialized under the key
			// "obj".
			Intent toInernerShare = new Intent(mContext,RecentContactsActivity.class);
			Bundle obj = new Bundle();
			obj.putSerializable("obj", dateCreate);
			toInernerShare.putExtras(obj);
			mContext.startActivity(toInernerShare);
		}else if (label.equals(mContext.getString(R.string.share_custom))) {
			// The custom-match screen receives the ids, the type, the current filter (possibly
			// null) and the content object as extras.
			Intent intent = new Intent(mContext, CustomMatchResultActivity.class);
			intent.putExtra("houseId", dateCreate.getIds());
			intent.putExtra("type", dateCreate.getType());
			intent.putExtra("filter", filterItem);
			intent.putExtra("recommend", dateCreate);
			mContext.startActivity(intent);
		}else if (label.equals(mContext.getString(R.string.share_qq))) {
			shareManager.shareToQQ(dateCreate.createWeiXinTitle(mContext,mkey), dateCreate.createWeiXin(mContext,mkey), mkey,dateCreate.getPics());
		}else if(label.equals(mContext.getString(R.string.share_publishhouse))){
			// Only a HouseDetail can be published, so for any other content type this tap does
			// nothing further.
			if(dateCreate instanceof HouseDetail){
				showAlert();
			}
		}

	}

	/**
	 * 显示房源类型选择窗口
	 * */
	private void showAlert() {
		// Kept in a field because addTypeButton reads it, so it must be set before the addTypeButton
		// calls.
		paramsBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is reused for both type buttons, so they share this 20-pixel
		// bottom margin.
		paramsBtn.bottomMargin = 20;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		org.holoeverywhere.widget.LinearLayout containView = (org.holoeverywhere.widget.LinearLayout)
				LayoutInflater.inflate(mContext, R.layout.alert_mutilphone);
		((TextView) containView.findViewById(R.id.title)).setText("请选择房源类型：");
		// Each call inserts at child index 1, so the button added second ends up above the first,
		// and both sit after the layout's first child.
		addTypeButton(containView, "出售", "sale");
		addTypeButton(containView, "出租", "rent");
		builder.setView(containView);
		// typeDialog must be assigned before any button is tapped, because every button listener
		// dismisses the dialog through this field.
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
	 * 添加房源类型按钮
	 * 
	 * @param container
	 *            : 父容器
	 * @param text
	 *            ：按钮文字
	 */
	private void addTypeButton(org.holoeverywhere.widget.LinearLayout container, String text,
			final String houseType) {
		TextView textView = (TextView) LayoutInflater.inflate(mContext, R.layout.layout_phone_btn);
		textView.setText(text);
		textView.setTag(text);
		textView.setTag(R.id.tag_phone, houseType);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "CLICK_HOUSE_SHARE_POST");
				// The cast relies on showAlert being reached only when dateCreate is a
				// HouseDetail.
				HouseDetail house = (HouseDetail) dateCreate;
				// Opens the add-house screen for the chosen type ("sale" or "rent") with the
				// house's id, then closes the chooser.
				NavigateManager.gotoAddGatherHouse(mContext, houseType, null,
						house.getId());
				typeDialog.dismiss();
			}
		});
		// Index 1 requires the inflated container to already hold at least one child; otherwise
		// addView throws IndexOutOfBoundsException.
		container.addView(textView, 1, paramsBtn);

	}

	public ShareManager getShareManager() {
		return shareManager;

	}

	/**
	 * Call this from the host activity's onActivityResult. Every result is handed to both the QQ
	 * handler and the Sina authorize handler.
	 */
	public void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		shareManager.onQQBack(requestCode, resultCode, data);
		shareManager.onSinaAuthorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Lets the host learn the share key before the share starts; onItemClick receives the same key
	 * that is passed to the share call.
	 */
	public interface PrepareToShareListener {
		/**
		 * 当点击分享项时触发
		 */
		void onItemClick(String shareId);
	}

}
