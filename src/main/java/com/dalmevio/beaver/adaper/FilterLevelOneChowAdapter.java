/*
 * Single-choice filter list over IFilterEntitySelections entries, each row showing the title of
 * the entry's first wrapped SelectionEntity. The row whose title equals selectItem is drawn in the
 * primary colour and the others in black. One optional position can be disabled: it is drawn grey
 * and reported as not enabled. Every setter calls notifyDataSetChanged, so the list redraws at
 * once.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.dalmevio.beaver.R;

import java.util.List;

public class FilterLevelOneChowAdapter<T extends IFilterEntitySelections>
		extends com.galmerel.core.adapter.BaseListAdapter<T>{
	/**
	 * Holds the title of the chosen row, matched by string equality; null matches no row.
	 */
	private String selectItem;
	/**
	 * -1 means no row is disabled, since no position is negative.
	 */
	private int disablePosition=-1;
	
	public FilterLevelOneChowAdapter(Context context) {
		super(context);
	}
	
	public FilterLevelOneChowAdapter(Context context, List<T> data) {
		super(context);
		addALL(data);
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holderHold;
		if(convertView==null){
			holderHold=new ViewHold();
			convertView=mInflater.inflate(R.layout.filter_item_level, null);
			holderHold.titleView=(TextView)convertView;
			convertView.setTag(holderHold);
		}
		else{
			holderHold=(ViewHold)convertView.getTag();
		}
		IFilterEntitySelections entity = getItem(position);
		// Only element 0 of warpEntity is read; an empty array throws here.
		SelectionEntity selectionEntity = entity.warpEntity()[0];
		String title = selectionEntity.getTitle();
		holderHold.titleView.setText(title);
		if (title.equals(selectItem)) {
			holderHold.titleView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
		} else {
			holderHold.titleView.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
		}
		// This check runs after the selection colour is set, so a disabled row is drawn grey even
		// when it is selected.
		if(position==disablePosition){
			holderHold.titleView.setTextColor(mContext.getResources().getColor(R.color.font_black_4));
		}
		return convertView;
	}

	private static class ViewHold{
		TextView titleView;
	}
	
	/** 
	 * 更新adapter的数据
	 * @param list
	 */
	public void resetData(List<T> list) {
		// The list is cleared before adding, so it ends up holding exactly the new entries.
		getData().clear();
		addALL(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置指定position的view不可点击
	 * @param position
	 */
	public void setDisableByPosition(int position){
		disablePosition=position;
		notifyDataSetChanged();
	}
	
	public void removeDisablePosition(){
		setDisableByPosition(-1);
	}
	
	/**
	 * 取消不可点击的位置，并删除标题为"附近"的首项
	 */
	public void removeDisableView(){
		setDisableByPosition(-1);
		// Reads getFilterTitle, not the getTitle that getView displays, and requires at least one
		// item.
		String filterTitle = getItem(0).getFilterTitle();
		if("附近".equals(filterTitle)){
			getData().remove(0);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean isEnabled(int position) {
		// The disabled position reports false, so the list treats it as not enabled; every other
		// position defers to the parent.
		return position==disablePosition?false:super.isEnabled(position);
	}
}
