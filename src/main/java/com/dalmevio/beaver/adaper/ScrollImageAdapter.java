/*
 * Feeds a view pager with one fragment per image entry and opens a full viewer or a video player
 * when an image is tapped. When the list is empty the pager still reports one page, which is
 * backed by a placeholder fragment. Each image fragment calls back into this adapter on a click.
 * The adapter then checks the original path to either play a video or start the image pager
 * activity at the tapped position. setPrimaryItem records the fragment currently shown so that
 * getPrimaryItem can return it.
 */
package com.dalmevio.beaver.adaper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ImagePagerActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ImageEntity;
import com.dalmevio.beaver.fragment.DefaultFragment;
import com.dalmevio.beaver.fragment.ImageFragment;
import com.dalmevio.beaver.util.StringUtils;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import org.holoeverywhere.app.Activity;

public class ScrollImageAdapter extends FragmentStatePagerAdapter implements
		IconPagerAdapter,ImageFragment.OnImageClickListener{

	private ArrayList<ImageEntity> dateArrayList;
	private Fragment mFragment;
	private Activity mContext;
	private String title;

	public ScrollImageAdapter(Activity context, FragmentManager fm,ArrayList<ImageEntity> date,String title) {
		super(fm);
		dateArrayList = date;
		this.mContext = context;
		this.title = title;
	}
	
	/**
	 * Stores the page the pager reports as current; getPrimaryItem returns null until the pager
	 * has called this at least once.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mFragment = (Fragment)object;
	}
	
	public Fragment getPrimaryItem() {
		return mFragment;
	}
	
	public ArrayList<ImageEntity> getDate(){
		return dateArrayList;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// The empty case pairs with getCount returning 1, so position 0 gets the placeholder
		// instead of indexing into an empty list.
		if(dateArrayList.size()== 0){
			 fragment = new DefaultFragment();
		}else{
			ImageFragment fragment1 = ImageFragment.newInstance(
					dateArrayList.get(position).getOriginal(), dateArrayList.get(position).getImage(), position);
			fragment = fragment1;
			fragment1.setClickListener(this);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return (dateArrayList.size() == 0) ? 1 : dateArrayList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the list; with three images, position 4 reads entry 1.
		return (dateArrayList.size()==0) ? "default" :dateArrayList.get(position % dateArrayList.size()).getImage();
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	/**
	 * Called by the ImageFragment created in getItem with that fragment's page position.
	 */
	@Override
	public void onClickListener(int position) {
		if(StringUtils.isVideo(dateArrayList.get(position).getOriginal())){
			NavigateManager.gotoPlayVideo(mContext,dateArrayList.get(position).getOriginal());
		}else{
			Intent intent = new Intent(mContext,ImagePagerActivity.class);
			// The whole list goes as a single Serializable extra together with the tapped position
			// and the title, so the viewer can page through every image starting from the one
			// tapped.
			intent.putExtra("date", dateArrayList);
			intent.putExtra("position", position);
			intent.putExtra("title", title);
			mContext.startActivity(intent);
			mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		}
	}
	
}
