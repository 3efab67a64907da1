/*
 * Shows authorization ports as checkable rows and keeps the checked entities in a list that
 * outlives row recycling. getView restores each checkbox from that list, the shared listener
 * updates it by row position, and getIds and getCheckList read the selection back.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.AuthorizePortEntity;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

public class AuthorizePortCheckAdapter extends BaseListAdapter<AuthorizePortEntity>  implements OnCheckedChangeListener{
	public AuthorizePortCheckAdapter(Context context) {
		super(context);
	}

	class ViewHolder{
		TextView tv_WebName;
		TextView tv_Account;
		CheckBox cBox;

	}
	
	/** select checkbox list*/
	private ArrayList<AuthorizePortEntity> checkedList=new ArrayList<AuthorizePortEntity>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView=inflater.inflate(R.layout.listitem_publishportcheck, null);
			viewHolder.tv_WebName = (TextView) convertView.findViewById(R.id.tv_webName);
			viewHolder.tv_Account = (TextView) convertView.findViewById(R.id.tv_account);
			viewHolder.cBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// One listener, the adapter itself, serves every row and tells rows apart by the
			// position tag set below.
			viewHolder.cBox.setOnCheckedChangeListener(this);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_WebName.setText(getItem(position).getPort_name());
		viewHolder.tv_Account.setText(getItem(position).getAccount());
		// The tag must change before setChecked, because setChecked fires onCheckedChanged, which
		// reads this tag; otherwise a recycled row would toggle the entity it showed before.
		viewHolder.cBox.setTag(position);
		
		if(checkedList.contains(getItem(position))){
			viewHolder.cBox.setChecked(true);
		}else{
			viewHolder.cBox.setChecked(false);
		}
		
		return convertView;
	}

	/**
	 * 获取已授权的集合
	 * @return
	 */
	public ArrayList<AuthorizePortEntity> getCheckList() {
		// Returns the field itself, so a caller's changes alter the adapter's selection.
		return checkedList;
	}
	
	/**
	 * 获取拼接后的id
	 * @return ids joined with ";", or null when nothing is checked
	 */
	public String getIds(){
		// Ids keep checking order with ";" between them: checking ids 3 then 7 gives "3;7", one id
		// gives "3", none gives null.
		String Ids = null;
		if(null!=checkedList && checkedList.size()!=0){
			Ids = "";
			int size = checkedList.size();
			for(int i = 0;i<size;i++){
				AuthorizePortEntity entity = checkedList.get(i);
				if(i==size-1){
					Ids = Ids+entity.getId();
				}else{
					Ids = Ids+entity.getId()+";";
				}
			}
		}
		return Ids;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int index = (Integer) buttonView.getTag();
		AuthorizePortEntity entity = getItem(index);
		if(isChecked){
			// contains and remove use the entity's equals; the guards keep each entity in the list
			// at most once.
			if(!checkedList.contains(entity)){
				checkedList.add(entity);
			}
		}else{
			if(checkedList.contains(entity)){
				checkedList.remove(entity);
			}
		}

	}

}
