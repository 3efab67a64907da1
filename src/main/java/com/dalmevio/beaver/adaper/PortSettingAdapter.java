/*
 * Lists port entries, each row with a name and a switch, and keeps each entry's exclude flag equal
 * to the inverse of its switch state.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.PortEntity;

import java.util.ArrayList;

import org.holoeverywhere.widget.Switch;
import org.holoeverywhere.widget.TextView;

public class PortSettingAdapter extends BaseAdapter{
	private ArrayList<PortEntity> ports;
	
	private LayoutInflater inflater;

	public PortSettingAdapter(Context context,ArrayList<PortEntity> ports) {
		this.inflater =LayoutInflater.from(context);
		this.ports =ports;
	}

	@Override
	public int getCount() {
		return ports.size();
	}

	@Override
	public PortEntity getItem(int position) {
		return ports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    public  ArrayList<PortEntity> getEntities(){
    	return ports;
    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PortEntity entity =getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView =inflater.inflate(R.layout.gather_setting_list_item, null);
			holder=new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.gather_name);
			holder.switchSource = (Switch) convertView.findViewById(R.id.gather_switch);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(entity.getName());
		
		// A new listener that captures this position is attached on every bind, replacing the one
		// from the row's previous use. As a result, a recycled switch writes to the right entry.
		final ViewHolder finalHolder = holder;
		holder.switchSource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ports.get(position).setExclude(!finalHolder.switchSource.isChecked());
			}
		});
		// Runs after the listener is replaced. If the state changes, the callback writes the
		// inverse of the new state back to this same entity, leaving its flag as it was. An
		// excluded entry shows as switched off.
		holder.switchSource.setChecked(!entity.isExclude());
		return convertView;
	}
	
	public class ViewHolder{
		public TextView tvName;
		public Switch switchSource;
	}
}
