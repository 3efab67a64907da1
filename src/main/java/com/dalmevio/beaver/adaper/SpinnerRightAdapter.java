/*
 * Base spinner adapter that puts a fixed title beside each item and leaves the item's own text to
 * two hooks, one for the closed spinner and one for drop-down rows. Every constructor forwards to
 * ArrayAdapter and then runs init, which stores the text-view id and resolves the title string.
 * getView lets ArrayAdapter build the row, writes the title into R.id.text_title, passes
 * android.R.id.text1 to createSpinnerView, and colours that text when the item equals the default
 * entry. Subclasses override the hooks, which do nothing here.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import java.util.List;

import org.holoeverywhere.widget.ArrayAdapter;

public class SpinnerRightAdapter<T> extends ArrayAdapter<T>{

	private int mTextViewResourceId;
	/**
	 * The entry placed at position 0 by setDefaultText; while it is null no row gets the highlight
	 * colour.
	 */
	private T defaultT;
	/**
	 * Resolved once from the title resource and written into every closed-spinner row.
	 */
	protected String mTextTitle;
	
	public SpinnerRightAdapter(Context context, int textViewResourceId,int title) {
		super(context, textViewResourceId);
		init(context,textViewResourceId,title);
	}

	public SpinnerRightAdapter(Context context, int textViewResourceId,
			T[] objects,int title) {
		super(context, textViewResourceId, objects);
		init(context,textViewResourceId,title);
	}

	public SpinnerRightAdapter(Context context, int resource,
			int textViewResourceId, T[] objects,int title) {
		super(context, resource, textViewResourceId, objects);
		init(context,textViewResourceId,title);
	}

	public SpinnerRightAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects,int title) {
		super(context, resource, textViewResourceId, objects);
		init(context,textViewResourceId,title);
	}

	public SpinnerRightAdapter(Context context, int resource,
			int textViewResourceId,int title) {
		super(context, resource, textViewResourceId);
		init(context,textViewResourceId,title);
	}

	public SpinnerRightAdapter(Context context, int textViewResourceId,
			List<T> objects,int title) {
		super(context, textViewResourceId, objects);
		init(context,textViewResourceId,title);
		
	}
	
	/**
	 * Inserts at the front, so existing items shift down by one position; calling it twice leaves
	 * both entries in the list, and only the later one is highlighted.
	 */
	public void setDefaultText(T t){
		insert(t, 0);
		defaultT = t;
	}
	
	private void init(Context context, int textViewResourceId,int title){
		mTextViewResourceId = textViewResourceId;
		// The title argument is a string resource id, not text.
		mTextTitle = context.getString(title);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				mTextViewResourceId);
	}
	
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		// ArrayAdapter builds or reuses the row, so the layout must contain both R.id.text_title
		// and android.R.id.text1.
		View view = super.getView(position, convertView, parent);
		TextView text_title = (TextView) view.findViewById(R.id.text_title);
		text_title.setText(mTextTitle);
		TextView rightView = (TextView) view.findViewById(android.R.id.text1);
		createSpinnerView(rightView,getItem(position));
		// Matching uses equals, so an item equal to the default entry is coloured even if it is a
		// different object.
		if(getItem(position).equals(defaultT)){
			rightView.setTextColor(view.getContext().getResources().getColor(R.color.home_special_top_tip));
		}
		return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		TextView rightTextView = (TextView) view.findViewById(android.R.id.text1);
		// Drop-down rows are right-aligned on a white background before the subclass hook sets
		// their text.
		rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightTextView.setBackgroundColor(Color.WHITE);
		createDropDownView(rightTextView,getItem(position));
		return view;
	}
	
	protected void createSpinnerView(TextView rightTextView,T t){}
	
	protected void createDropDownView(TextView rightTextView,T t){}
	
	
}
