/*
 * Backs a list widget with one ArrayList of T. Subclasses supply getView and read rows through
 * getDate or getData, which both return that same list. Item ids are the row positions. setDate
 * swaps the list, clearAll empties it and addALL extends it, but none of them calls
 * notifyDataSetChanged, so callers must refresh the view themselves.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{
	protected LayoutInflater inflater;
	protected Context mContext;
	private ArrayList<T> dateArrayList = new ArrayList<T>();
	public BaseListAdapter(Context context){
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return dateArrayList.size();
	}
	
	public void clearAll(){
		dateArrayList.clear();
	}
	public ArrayList<T> getDate(){
		return dateArrayList;
	}
	
	@Override
	public T getItem(int position) {
		return dateArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<T> getData(){
		return dateArrayList;
	}
	
	public void setDate(ArrayList<T> existedData){
		// Keeps the caller's list itself rather than a copy, so later changes to existedData show
		// through the adapter.
		this.dateArrayList = existedData;
	}
	
	public void addALL(List<T> lists){
		// Null or empty input returns early and leaves the current list untouched.
		if(lists == null||lists.size() == 0){
			return;
		}
		dateArrayList.addAll(lists);
	}

	public interface OnAdapterItemCheckedChangeListener{
		void onCheckedLeftChanged(int position);
		
	}
}
