/*
 * Single-text list over SettingDistrictChild entries. Each row is the filter_item_level TextView
 * showing the entry's title. The data list is kept by reference and returned by getDate for
 * callers to change.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SettingDistrictChild;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;

public class FilterLevelOneAdapter  extends BaseAdapter {
    private ArrayList<SettingDistrictChild> dateArrayList;
    private LayoutInflater inflater;
    public FilterLevelOneAdapter(Context mContext,ArrayList<SettingDistrictChild> date){
        inflater=LayoutInflater.from(mContext);
        this.dateArrayList=date;
    }
    /**
     * Returns the live list, so edits through it need notifyDataSetChanged before the view shows
     * them.
     */
    public ArrayList<SettingDistrictChild> getDate(){
        return dateArrayList;
    }
    @Override
    public int getCount() {
        return dateArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holderHold;
        if(convertView==null){
            holderHold=new ViewHold();
            convertView=inflater.inflate(R.layout.filter_item_level);
            // The layout's root is the TextView itself, so no child lookup is needed.
            holderHold.tView=(TextView)convertView;
            convertView.setTag(holderHold);
        }
        else{
            holderHold=(ViewHold)convertView.getTag();
        }
        // getItem returns Object, so the value is cast back to the list's element type.
        SettingDistrictChild item = (SettingDistrictChild)getItem(position);
        holderHold.tView.setText(item.getTitle());
        return convertView;
    }
    private static class ViewHold{
        TextView tView;
    }
}
