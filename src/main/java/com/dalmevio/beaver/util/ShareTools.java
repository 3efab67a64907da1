/*
 * Builds lists of share targets and hands them to the share adapters. Each target is an anonymous
 * ResolveInfo whose label and icon come from this activity's resources instead of an installed
 * package, and the PackageManager argument is ignored. The general list has nine entries. The
 * new-house list has eight, leaving out share_inner. For a HouseDetail the single-argument
 * getShareAdapter appends one more entry, and because every call builds a fresh list these extras
 * never pile up.
 */
package com.dalmevio.beaver.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.NewHouseShareAdapter;
import com.dalmevio.beaver.adaper.ShareAdapter;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.IShareDateCreate;
import com.dalmevio.beaver.entity.NewHouseShareEntity;
import com.dalmevio.beaver.vo.FilterEntity;

import java.util.LinkedList;

public class ShareTools {
	
	private Activity mContext;
	public ShareTools(Activity mContext){
		this.mContext = mContext;
	}
	
	private LinkedList<ResolveInfo> getShareList() {
		LinkedList<ResolveInfo> mList =new LinkedList<ResolveInfo>();
		mList.add(createResolveInfo(R.string.share_weixin , R.drawable.share_weixin));
		mList.add(createResolveInfo(R.string.share_weixin_friend, R.drawable.share_weixin_friend));
		mList.add(createResolveInfo(R.string.share_qq, R.drawable.share_qq));
		mList.add(createResolveInfo(R.string.share_xinlang, R.drawable.share_xinlang));
		mList.add(createResolveInfo(R.string.share_tengxun, R.drawable.share_tengxun));
		mList.add(createResolveInfo(R.string.share_message, R.drawable.share_message));
		mList.add(createResolveInfo(R.string.share_email, R.drawable.share_email));
		mList.add(createResolveInfo(R.string.share_inner, R.drawable.share_inner));
		mList.add(createResolveInfo(R.string.share_custom, R.drawable.share_custom));
		return mList;
	}
	
	public ShareAdapter getShareAdapter(IShareDateCreate create){
		LinkedList<ResolveInfo> mList = getShareList();
		ShareAdapter adapter ;
		// Both branches build the adapter the same way; the only difference is the appended
		// publish entry, which ends up last, tenth.
		if (create instanceof HouseDetail) {
			mList.add(createResolveInfo(R.string.share_publishhouse, R.drawable.share_gather));
			adapter = new ShareAdapter(mContext, mList, create);
		} else {
			adapter = new ShareAdapter(mContext, mList, create);
		}
		return adapter;
	}
	
	
	public ShareAdapter getShareAdapter(IShareDateCreate create,FilterEntity filterEntity){
		// This overload never adds the publish entry, whatever type create is.
		return new ShareAdapter(mContext, getShareList(), create,filterEntity);
	}
	
	public NewHouseShareAdapter getNewHouseShareAdapter(NewHouseShareEntity newHouseShareEntity){
		return new NewHouseShareAdapter(mContext, getNewHouseShareList(), newHouseShareEntity);
	}
	private LinkedList<ResolveInfo> getNewHouseShareList() {
		LinkedList<ResolveInfo> mList =new LinkedList<ResolveInfo>();
		mList.add(createResolveInfo(R.string.share_weixin , R.drawable.share_weixin));
		mList.add(createResolveInfo(R.string.share_weixin_friend, R.drawable.share_weixin_friend));
		mList.add(createResolveInfo(R.string.share_qq, R.drawable.share_qq));
		mList.add(createResolveInfo(R.string.share_xinlang, R.drawable.share_xinlang));
		mList.add(createResolveInfo(R.string.share_tengxun, R.drawable.share_tengxun));
		mList.add(createResolveInfo(R.string.share_message, R.drawable.share_message));
		mList.add(createResolveInfo(R.string.share_email, R.drawable.share_email));
		mList.add(createResolveInfo(R.string.share_custom, R.drawable.share_custom));
		return mList;
	}
	
	/**
	 * name and img are captured by the anonymous class. The resources are looked up on each
	 * loadLabel or loadIcon call, not when the object is created.
	 */
	private ResolveInfo createResolveInfo(final int name, final int img){
		return new ResolveInfo() {
			@Override
			public CharSequence loadLabel(PackageManager pm) {
				return mContext.getResources().getString(name);
			}
			@Override
			public Drawable loadIcon(PackageManager pm) {
				// A zero image id yields no icon instead of a resource lookup.
				return img != 0 ? mContext.getResources().getDrawable(img) : null;
			}
		};
	}
}
