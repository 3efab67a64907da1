/*
 * Feeds a list view with one row per phone entry, showing its name, a checkbox and a status line.
 * Checking or unchecking a row adds or removes its entry in a collection owned by the adapter.
 * After each real change, a registered item-checked listener gets the new collection size. Entries
 * that have phone numbers show their first number and an enabled checkbox. Entries without numbers
 * get a disabled checkbox and a remaining-count or no-permission text. Clicks on the look button
 * are passed to the listener set through setOnClickListener.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.vo.MutilPhoneCollection;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class PhoneAdapter extends BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private ArrayList<PhoneLEntity> date;
	/**
	 * Holds the checked entries. It starts empty and outlives view recycling, so each bind
	 * restores the checkbox state from it.
	 */
	private MutilPhoneCollection mCollection;
	private View.OnClickListener onClickListener;
	private BaseListAdapter.OnAdapterItemCheckedChangeListener listener;
	
	public void setOnAdapterItemCheckedChangeListener(BaseListAdapter.OnAdapterItemCheckedChangeListener listener){
		this.listener = listener;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	

	public MutilPhoneCollection getCollection() {
		return mCollection;
	}


	public PhoneAdapter(Context context,ArrayList<PhoneLEntity> phoneList) {
		mContext = context;
		this.date = phoneList;
		this.mCollection = new MutilPhoneCollection();
	}
	
	
	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
	    
		if (convertView == null) {
			hold = new ViewHold();
	        convertView = LayoutInflater.inflate(mContext,R.layout.listitem_phone);
	        hold.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
	        hold.look = (TextView) convertView.findViewById(R.id.look_phone);
	        hold.name = (TextView) convertView.findViewById(R.id.tv_name);
	        hold.status = (TextView) convertView.findViewById(R.id.tv_status);
	        
	        convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		
		PhoneLEntity entity = date.get(position);
		
		hold.name.setText(entity.getName());
		hold.look.setOnClickListener(this);
		// The row position goes in the tag so the shared click handler, and the listener it
		// forwards to, can tell which row was tapped.
		hold.look.setTag(position);
		
		hold.checkBox.setOnCheckedChangeListener(this);
		// The tag and listener are set before the setChecked calls below, which may fire
		// onCheckedChanged. That call then resolves this row, and because the checked state
		// mirrors collection membership, the contains guards make it a no-op.
		hold.checkBox.setTag(position);
		if(entity.getPhone_numbers()!=null&&entity.getPhone_numbers().size()>0){
			hold.checkBox.setEnabled(true);
			if(mCollection.contains(entity)){
				hold.checkBox.setChecked(true);
			}else{
				hold.checkBox.setChecked(false);
			}
			hold.look.setVisibility(View.GONE);
			hold.status.setText(entity.getPhone_numbers().get(0));
		}
		else{
			hold.checkBox.setEnabled(false);
			hold.checkBox.setChecked(mCollection.contains(entity));
			// A positive count such as 3 shows the formatted count and the look button. Zero shows
			// the count without the button, and any negative value shows the no-permission text.
			int timesRemain = entity.getTimes_remain();
			if(timesRemain>0){
				hold.status.setText(String.format(mContext.getString(R.string.look_phone_num),timesRemain));
				hold.look.setVisibility(View.VISIBLE);
			}else if(timesRemain==0){
				hold.look.setVisibility(View.GONE);
				hold.status.setText(String.format(mContext.getString(R.string.look_phone_num),timesRemain));
			}else{
				hold.look.setVisibility(View.GONE);
				hold.status.setText(mContext.getString(R.string.look_phone_nopower));
			}
		}
		return convertView;
	}

	private static class ViewHold{
		CheckBox checkBox;
	    TextView name;
	    TextView look;
	    TextView status;
	}

	@Override
	public void onClick(View v) {
		if(onClickListener!=null){
			onClickListener.onClick(v);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag(); 
		
		PhoneLEntity entity = date.get(position);
		if(isChecked){
			if(!mCollection.contains(entity)){
				mCollection.add(entity);
				if(listener!=null){
					// Called only when membership really changes, so rebinding a recycled row
					// reports nothing.
					listener.onCheckedLeftChanged(mCollection.size());
				}
			}
		}else{
			if (mCollection.contains(entity)) {
				mCollection.remove(entity);
				if(listener!=null){
					listener.onCheckedLeftChanged(mCollection.size());
				}
			}
		}
	}

}
